/*
 * Lets the user erase parts of the bitmap taken from SuitActivity.frameBitmap, then crops the
 * result to its visible content and opens PhotoEditActivity. onCreate builds the screen and sizes
 * the paint container once before its first draw. It also places an EraserView2 at child index 0
 * and wires three seek bars that forward brush size, offset distance and threshold to that view.
 * onClick switches among auto-erase, manual erase and zoom by setting three static mode flags and
 * showing or hiding the brush and threshold panels. cropAndProceed waits one second behind a
 * progress dialog, trims the zero-valued margins and hands the bitmap on through the static
 * erasedBitmap field.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.SplashActivity;

import app.eraser.view.BackgroundMode;
import app.eraser.view.EraserView2;

import java.io.File;

/**
 * Erase image area
 */
public class EraserCoupleActivity extends AppCompatActivity implements OnClickListener {
    /**
     * The erasing view built over sourceBitmap in onCreate; cropAndProceed reads its result, and
     * its fallback path expects this view to be child 0 of the paint container.
     */
    public EraserView2 eraserView;

    public SeekBar brushSeekBar, distanceSeekBar;
    public SeekBar thresholdSeekBar;
    public ImageView doneButton, backButton;
    /**
     * These three hold the last values the seek bar listeners forwarded to eraserView. They stay 0
     * until a bar is moved, because each initial setProgress call runs before its listener is
     * attached.
     */
    public int brushSize;
    public int offsetDistance;
    public int thresholdSize;
    public RelativeLayout backgroundLayout;
    public RelativeLayout paintLayout;
    /**
     * sourceBitmap is the input shared from SuitActivity. cropAndProceed reassigns
     * processedBitmap, first to the full erased image and then to its cropped copy.
     */
    public Bitmap sourceBitmap, processedBitmap;

    /**
     * Static, so the cropped result stays reachable after this activity starts PhotoEditActivity.
     */
    public static Bitmap erasedBitmap;

    /**
     * Static mode flags. Each mode button in onClick sets exactly one of them true. onCreate
     * resets them to manual erase, because static values survive from an earlier visit.
     */
    public static boolean eraseMode = true, zoomMode = true, autoEraseMode = false;
    public RelativeLayout seekbarLayout, thresholdLayout, undoLayout, redoLayout, guideLayout;
    /**
     * Height given to the paint container. onCreate first stores the screen width here, then
     * overwrites it with the screen height minus 120 dp.
     */
    public int paintHeight;
    public ProgressDialog progressDialog;
    public LinearLayout autoEraseLayout, eraserLayout, zoomLayout, brushLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView adds content; after
        // that it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser_couple);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        paintHeight = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        brushSeekBar = (SeekBar) findViewById(R.id.seek_brush);
        distanceSeekBar = (SeekBar) findViewById(R.id.seek_distance);
        thresholdSeekBar = (SeekBar) findViewById(R.id.seek_thresold);
        thresholdLayout = (RelativeLayout) findViewById(R.id.Threshold_layout);
        // The threshold panel starts hidden and is shown only by the auto-erase button.
        thresholdLayout.setVisibility(RelativeLayout.INVISIBLE);
        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundlayout);
        undoLayout = (RelativeLayout) findViewById(R.id.undolayout);
        redoLayout = (RelativeLayout) findViewById(R.id.redolayout);
        autoEraseLayout = (LinearLayout) findViewById(R.id.l_autoerase);
        eraserLayout = (LinearLayout) findViewById(R.id.l_eraser);
        zoomLayout = (LinearLayout) findViewById(R.id.l_zoom);
        brushLayout = (LinearLayout) findViewById(R.id.l_brush);

        TextView tvautoerase = (TextView) findViewById(R.id.tvautoerase);
        TextView tverase = (TextView) findViewById(R.id.tverase);
        TextView tvzoom = (TextView) findViewById(R.id.tvzoom);
        TextView tvbrush = (TextView) findViewById(R.id.tvbrush);

        seekbarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        // The brush panel starts hidden; the eraser and brush buttons toggle it through
        // toggleBrushLayout.
        seekbarLayout.setVisibility(RelativeLayout.INVISIBLE);

        paintLayout = (RelativeLayout) findViewById(R.id.paintlayout);

        guideLayout = (RelativeLayout) findViewById(R.id.layGuide);
        // Tapping the guide overlay removes it from layout for the rest of this activity.
        guideLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
            }
        });
        backButton = (ImageView) findViewById(R.id.iv_back);
        doneButton = (ImageView) findViewById(R.id.iv_done);

        // Starts the background toggle at state 1, matching the transparent_1 background set next;
        // onClick flips between states 1 and 2.
        BackgroundMode.backgroundMode = 1;
        paintLayout
                .setBackgroundResource(R.drawable.transparent_1);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);

        autoEraseLayout.setOnClickListener(this);
        eraserLayout.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);
        brushLayout.setOnClickListener(this);

        sourceBitmap = SuitActivity.frameBitmap;

        zoomMode = false;
        eraseMode = true;
        autoEraseMode = false;

        final RelativeLayout paintContainer = (RelativeLayout) findViewById(R.id.paintlayout);
        DisplayMetrics displaymetrics1 = getResources().getDisplayMetrics();
        int w = displaymetrics1.widthPixels;

        int h = displaymetrics1.heightPixels;
        // Reserves 120 dp for the toolbars. For example, a 1080 by 1920 screen at density 3 gives
        // h1 360 and paintHeight 1560.
        int h1 = (int) (120 * displaymetrics1.density);
        h = h - h1;

        paintHeight = h;
        final int w1 = w;
        paintContainer.getViewTreeObserver().addOnPreDrawListener(
                new OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the resize runs once; otherwise it
                        // would run before every draw, including the one its own requestLayout
                        // causes.
                        paintContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        paintContainer.getMeasuredHeight();
                        paintContainer.getMeasuredWidth();
                        // Forces the container to the full screen width and paintHeight. Returning
                        // true lets the current frame draw.
                        paintContainer.getLayoutParams().width = w1;
                        paintContainer.getLayoutParams().height = paintHeight;
                        paintContainer.requestLayout();
                        return true;
                    }
                }
        );

        eraserView = new EraserView2(EraserCoupleActivity.this, sourceBitmap);
        // Index 0 matters: the fallback in cropAndProceed captures getChildAt(0) of this
        // container.
        paintContainer.addView(eraserView, 0);
        eraserView.setBackgroundColor(Color.TRANSPARENT);
        brushSeekBar.setMax(100);
        // setProgress(80) runs before the listener exists, so the view keeps the brush size 30 set
        // below until the bar is moved.
        brushSeekBar.setProgress(80);
        brushSeekBar.setVisibility(SeekBar.VISIBLE);
        eraserView.setBrushSize(30);

        brushSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                brushSize = progress;
                // Progress passes straight through as the brush size, from 0 to 100.
                eraserView.setBrushSize(brushSize);

            }
        });

        distanceSeekBar.setMax(200);
        // As with the brush bar, this starting position is not forwarded to the view.
        distanceSeekBar.setProgress(170);
        distanceSeekBar.setVisibility(SeekBar.VISIBLE);

        distanceSeekBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // Shifts the 0 to 200 range to 50 to 250, so the offset never falls below
                        // 50; for example, progress 170 gives 220.
                        offsetDistance = progress + 50;
                        eraserView.setOffsetDistanceSize(offsetDistance);

                    }
                });

        thresholdSeekBar.setMax(50);
        // Range 0 to 50; the starting value 25 is not forwarded until the bar moves.
        thresholdSeekBar.setProgress(25);
        thresholdSeekBar.setVisibility(SeekBar.VISIBLE);

        thresholdSeekBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        thresholdSize = progress;
                        eraserView.setThresholdSize(thresholdSize);

                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Clears ImageSessionCache and finishes without calling super. The back icon in onClick
        // routes here too.
        ImageSessionCache.clear();
        finish();
    }

    @Override
    public void onDestroy() {
        try {
            // Empties the app cache directory. Any exception, including one from a directory whose
            // listing fails, is swallowed so that super.onDestroy still runs.
            deleteRecursive(getCacheDir());
        } catch (Exception ignored) {

        }
        // Asks the runtime to run pending finalizers and collect garbage; both are requests, not
        // guarantees.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    // delete temp files method
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // child that fails makes the method return false at once, leaving the remaining entries in
        // place.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // File.list returns null when the listing fails; the loop then throws a
            // NullPointerException to the caller.
            for (String child : fileOrDirectory.list()) {
                boolean b = deleteRecursive(new File(fileOrDirectory, child));
                if (!b) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        }

        // A null argument, a missing path, or anything that is neither a file nor a directory
        // returns false.
        return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_done:
                cropAndProceed();
                break;
            case R.id.backgroundlayout:
                // Any backgroundMode value other than 1 or 2 leaves the background unchanged.
                if (BackgroundMode.backgroundMode == 1) {
                    paintLayout.setBackgroundResource(R.drawable.transparent_2);
                    BackgroundMode.backgroundMode = 2;
                } else if (BackgroundMode.backgroundMode == 2) {
                    paintLayout.setBackgroundResource(R.drawable.transparent_1);
                    BackgroundMode.backgroundMode = 1;
                }
                break;
            case R.id.undolayout:
                eraserView.undo();
                break;
            case R.id.redolayout:
                eraserView.redo();
                break;
            case R.id.l_autoerase:
                // Auto-erase draws the cursor, offset circle and crosshair, hides the brush panel
                // and shows the threshold panel.
                zoomMode = false;
                eraseMode = false;
                autoEraseMode = true;
                eraserView.drawBrushCursor();
                eraserView.drawOffsetCircle();
                eraserView.drawCrosshair();
                seekbarLayout.setVisibility(RelativeLayout.INVISIBLE);
                thresholdLayout.setVisibility(RelativeLayout.VISIBLE);
                break;
            case R.id.l_eraser:
                zoomMode = false;
                eraseMode = true;
                autoEraseMode = false;
                // showMarkers receives true here, since eraseMode was just set.
                eraserView.showMarkers(eraseMode);
                thresholdLayout.setVisibility(RelativeLayout.INVISIBLE);
                eraserView.drawBrushCursor();
                eraserView.drawOffsetCircle();
                // falls through to also toggle the brush settings
            case R.id.l_brush:
                // Reached from the brush button and, through the fall-through, from the eraser
                // button.
                toggleBrushLayout();
                break;
            case R.id.l_zoom:
                // Zoom hides only the brush panel; the threshold panel keeps whatever visibility
                // it had.
                zoomMode = true;
                eraseMode = false;
                autoEraseMode = false;
                seekbarLayout.setVisibility(RelativeLayout.INVISIBLE);
                break;
        }

    }

    public final void toggleBrushLayout() {

        // The threshold panel is hidden in both branches while the brush panel flips. For example,
        // pressing the eraser button while the brush panel is open closes it.
        thresholdLayout.setVisibility(RelativeLayout.INVISIBLE);
        if (seekbarLayout.getVisibility() == RelativeLayout.VISIBLE) {
            seekbarLayout.setVisibility(RelativeLayout.INVISIBLE);
        } else {
            seekbarLayout.setVisibility(RelativeLayout.VISIBLE);
            thresholdLayout.setVisibility(RelativeLayout.INVISIBLE);
        }

    }

    public void cropAndProceed() {
        try {
            // startZoomAnimation is called only when eraserView reports an active touch.
            if (eraserView.isTouchActive())
                eraserView.startZoomAnimation();

            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Image is processing");

            progressDialog.show();
            // A Handler built without a Looper binds to the current thread, here the main thread,
            // so the Runnable runs on the UI thread 1000 ms later, after the dialog has shown. The
            // surrounding try covers only this scheduling. Exceptions inside run happen later and
            // are not caught there, and the dialog is dismissed only if run completes.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    processedBitmap = eraserView.getErasedBitmap();
                    // When the view returns null, the code captures the drawing cache of child 0,
                    // the eraserView added in onCreate.
                    if (processedBitmap == null) {
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.paintlayout);
                        View view = relativeLayout.getChildAt(0);
                        view.setDrawingCacheEnabled(true);
                        processedBitmap = view.getDrawingCache();
                    }

                    Bitmap bitmap = processedBitmap;
                    // Finds the bounding box of visible content. Each scan stops at the first row
                    // or column holding a pixel whose ARGB value is non-zero; 0 is fully
                    // transparent black. -1 marks an edge not yet found.
                    int hi, wi, loi, roi, toi, boi, wid, hit;
                    hi = bitmap.getHeight();
                    wi = bitmap.getWidth();
                    loi = -1;
                    roi = -1;
                    toi = -1;
                    boi = -1;
                    // Image Dimensions with left
                    for (int i = 0; i < wi; i++) {
                        if (loi == -1) {
                            for (int j = 0; j < hi; j++) {
                                if (bitmap.getPixel(i, j) != 0) {
                                    loi = i;
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // with right
                    for (int i = wi - 1; i >= 0; i--) {
                        if (roi == -1) {
                            for (int j = 0; j < hi; j++) {
                                if (bitmap.getPixel(i, j) != 0) {
                                    roi = i;
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // with top
                    for (int i = 0; i < hi; i++) {
                        if (toi == -1) {
                            for (int j = 0; j < wi; j++) {
                                if (bitmap.getPixel(j, i) != 0) {
                                    toi = i;
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // with bottom
                    for (int i = hi - 1; i >= 0; i--) {
                        if (boi == -1) {
                            for (int j = 0; j < wi; j++) {
                                if (bitmap.getPixel(j, i) != 0) {
                                    boi = i;
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }

                    // The crop size counts both found edges. For example, loi 12 and roi 300
                    // give wid 289.
                    wid = roi - loi + 1;
                    // For example, toi 40 and boi 500 give hit 461.
                    hit = boi - toi + 1;

                    // When no non-zero pixel is found, every edge is -1 and the crop is the
                    // single pixel at 0,0.
                    processedBitmap = Bitmap.createBitmap(bitmap, Math.max(loi, 0), Math.max(toi, 0), wid, hit);
                    // The result is published to the static field before the next activity starts.
                    erasedBitmap = processedBitmap;
                    // The dialog is dismissed before leaving, on the one path that completes.
                    progressDialog.dismiss();
                    startActivity(new Intent(getApplicationContext(), PhotoEditActivity.class));
                    SplashActivity.afterScreenChange();
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
