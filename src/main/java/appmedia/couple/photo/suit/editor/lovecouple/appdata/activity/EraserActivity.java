/*
 * Lets the user erase parts of the image in BackgroundMode.croppedBitmap and returns the trimmed
 * result through the same static field. onCreate wraps that bitmap in an EraserView, sizes the
 * paint area, and wires the tool buttons and three seek bars to the view. The public static mode
 * flags zoomMode, manualEraseMode and autoEraseMode hold which tool is active; onClick switches
 * them, and onCreate resets them to manual erase. On done, saveResult waits one second, takes the
 * erased bitmap and crops it to its non-transparent bounds. It then sets BackgroundMode.cropReady
 * and finishes with RESULT_OK.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import app.resources.base.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import app.eraser.view.BackgroundMode;
import app.eraser.view.EraserView;

import java.io.File;

/**
 * Screen for erasing parts of BackgroundMode.croppedBitmap. On done it crops the result to its
 * non-transparent bounds and hands it back through BackgroundMode's static fields.
 */
public class EraserActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton, doneButton;

    public RelativeLayout seekBarLayout;
    public RelativeLayout paintLayout;

    public LinearLayout autoEraseLayout, zoomLayout, eraserLayout, brushLayout;
    public SeekBar brushSeekBar, thresholdSeekBar, distanceSeekBar;

    public int brushSize;
    public int thresholdSize;
    public int offsetDistance;

    public ProgressDialog progressDialog;
    public Bitmap sourceBitmap, resultBitmap;
    public static boolean zoomMode = true;
    public static boolean manualEraseMode = true;
    public static boolean autoEraseMode = false;
    public EraserView eraserView;
    public int paintHeight;
    public RelativeLayout backgroundLayout, undoLayout, redoLayout;
    public RelativeLayout thresholdLayout;

    /**
     * Finishing here without setResult leaves the caller with the platform default result,
     * RESULT_CANCELED, so BackgroundMode.croppedBitmap keeps its old value.
     */
    @Override
    public void onBackPressed() {
        ImageSessionCache.reset();
        finish();
    }

    /**
     * Failures while clearing the cache are swallowed so that super.onDestroy is still reached;
     * the finalization and gc calls are only requests to the runtime.
     */
    public void onDestroy() {
        try {
            deleteRecursive(getCacheDir());
        } catch (Exception e) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Returns true only if the file or directory was actually removed; null or a missing path
     * gives false. A directory is deleted only after every child has been deleted; the first child
     * that fails stops the loop and leaves the directory in place, returning false.
     */
    public static boolean deleteRecursive(File file) {
        boolean deleted = false;
        if ((file != null) && (file.isDirectory())) {
            String[] children = file.list();
            int i = children.length;
            // Each child is handled depth-first, so nested directories are emptied before their
            // parent's delete is tried.
            for (int j = 0; ; j++) {
                if (j >= i) {
                    deleted = file.delete();
                    break;
                }
                if (!deleteRecursive(new File(file, children[j]))) {
                    break;
                }
            }
        }
        // After a directory has been deleted it no longer exists, so this branch runs only when
        // the argument was a plain file.
        if ((file != null) && (file.isFile())) {
            deleted = file.delete();
        }
        return deleted;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            // Flips the checkerboard drawable between the two transparency patterns, 1 to 2 and 2
            // to 1; any other stored mode is left unchanged.
            case R.id.backgroundlayout:
                if (BackgroundMode.backgroundMode == 1) {
                    paintLayout.setBackgroundResource(R.drawable.transparent_2);
                    BackgroundMode.backgroundMode = 2;
                } else if (BackgroundMode.backgroundMode == 2) {
                    paintLayout.setBackgroundResource(R.drawable.transparent_1);
                    BackgroundMode.backgroundMode = 1;
                }
                break;


            case R.id.undolayout:
                eraserView.undoStep();
                break;

            case R.id.redolayout:
                eraserView.redoStep();
                break;


            // Zoom mode hides the brush seek bar panel but does not call eraserView.showMarkers or
            // redraw the cursor as the other modes do.
            case R.id.l_zoom:
                EraserActivity.zoomMode = true;
                EraserActivity.manualEraseMode = false;
                EraserActivity.autoEraseMode = false;
                seekBarLayout.setVisibility(RelativeLayout.INVISIBLE);
                break;


            // This case has no break, so after switching to manual erase it falls through into the
            // brush case and toggles the brush seek bar panel too.
            case R.id.l_eraser:
                EraserActivity.zoomMode = false;
                EraserActivity.manualEraseMode = true;
                EraserActivity.autoEraseMode = false;
                eraserView.showMarkers(manualEraseMode);
                thresholdLayout.setVisibility(View.INVISIBLE);
                eraserView.refreshBrushOutline();
                eraserView.drawCursor();
            case R.id.l_brush:
                toggleSeekBarLayout();
                break;

            // Auto-erase shows the threshold panel in place of the brush panel and draws the
            // crosshair in addition to the brush outline and cursor.
            case R.id.l_autoerase:
                EraserActivity.zoomMode = false;
                EraserActivity.manualEraseMode = false;
                EraserActivity.autoEraseMode = true;
                eraserView.refreshBrushOutline();
                eraserView.drawCursor();
                eraserView.drawCrosshair();
                seekBarLayout.setVisibility(RelativeLayout.INVISIBLE);
                thresholdLayout.setVisibility(RelativeLayout.VISIBLE);
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_done:
                saveResult();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // This first value is overwritten further down by the screen height minus 120dp before
        // paintHeight is read.
        paintHeight = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        //Brush,distance and tolerence bar
        brushSeekBar = (SeekBar) findViewById(R.id.seek_brush);
        distanceSeekBar = (SeekBar) findViewById(R.id.seek_distance);
        thresholdSeekBar = (SeekBar) findViewById(R.id.seek_thresold);
        thresholdLayout = findViewById(R.id.Threshold_layout);
        thresholdLayout.setVisibility(View.INVISIBLE);
        //Show and hide buttons

        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundlayout);

        undoLayout = (RelativeLayout) findViewById(R.id.undolayout);
        redoLayout = (RelativeLayout) findViewById(R.id.redolayout);
        autoEraseLayout = (LinearLayout) findViewById(R.id.l_autoerase);
        eraserLayout = (LinearLayout) findViewById(R.id.l_eraser);
        zoomLayout = (LinearLayout) findViewById(R.id.l_zoom);
        brushLayout = (LinearLayout) findViewById(R.id.l_brush);
        TextView autoEraseText = (TextView) findViewById(R.id.tvautoerase);
        TextView eraserText = (TextView) findViewById(R.id.tverase);
        TextView zoomText = (TextView) findViewById(R.id.tvzoom);
        TextView brushText = (TextView) findViewById(R.id.tvbrush);
        seekBarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        seekBarLayout.setVisibility(RelativeLayout.INVISIBLE);

        paintLayout = (RelativeLayout) findViewById(R.id.paintlayout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        doneButton = (ImageView) findViewById(R.id.iv_done);

        //Initializing values of background mode to 1
        BackgroundMode.backgroundMode = 1;
        paintLayout.setBackgroundResource(R.drawable.transparent_1);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        backgroundLayout.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);
        autoEraseLayout.setOnClickListener(this);
        eraserLayout.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);
        brushLayout.setOnClickListener(this);

        // The eraser works on whatever bitmap the previous screen left in this static field.
        this.sourceBitmap = BackgroundMode.croppedBitmap;
        // Resets the static mode flags on each launch, overriding their field initializers, so the
        // screen always opens in manual erase.
        EraserActivity.zoomMode = false;
        EraserActivity.manualEraseMode = true;
        EraserActivity.autoEraseMode = false;
        final RelativeLayout paintContainer = (RelativeLayout) findViewById(R.id.paintlayout);

        //Desired width and height to be set here
        DisplayMetrics displaymetrics1 = getResources().getDisplayMetrics();
        int width = displaymetrics1.widthPixels;
        // The paint area gets the full screen height minus 120dp for the toolbars; for example, a
        // height of 2340px at density 3 gives 2340 - 360 = 1980px.
        paintHeight = displaymetrics1.heightPixels - (int) ((120 * (getResources().getDisplayMetrics().density)));

        paintContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the size is applied once, before the first
                // draw, and later layout passes don't reapply it.
                paintContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                int finalHeight = paintContainer.getMeasuredHeight();
                int finalWidth = paintContainer.getMeasuredWidth();
                paintContainer.getLayoutParams().width = width;
                paintContainer.getLayoutParams().height = paintHeight;
                paintContainer.requestLayout();
                // Returning true lets the current frame draw; the requested layout takes effect on
                // the next pass.
                return true;
            }
        });

        this.eraserView = new EraserView(this, this.sourceBitmap);
        // Index 0 places the eraser view below the layout's other children, and saveResult relies
        // on finding it at child 0 for its drawing cache fallback.
        paintContainer.addView(eraserView, 0);
        this.eraserView.setBackgroundColor(Color.TRANSPARENT);

        //Seekbars
        //Brush Seekbar
        brushSeekBar.setMax(100);
        // setProgress runs before the listener is attached, so no callback fires here; the bar
        // shows 80 while the view starts with the brush size of 30 set below.
        brushSeekBar.setProgress(80);
        brushSeekBar.setVisibility(View.VISIBLE);

        eraserView.setBrushSize(30);

        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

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
                eraserView.setBrushSize(brushSize);
            }
        });


        //distance seekbar
        distanceSeekBar.setMax(200);
        // The listener is attached only after this call, so offsetDistance stays 0 and the view
        // keeps its own default until the user moves the bar.
        distanceSeekBar.setProgress(170);
        distanceSeekBar.setVisibility(View.VISIBLE);
        distanceSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Shifts the 0 to 200 bar range to a 50 to 250 offset, so progress 0 sends
                        // 50 and progress 170 sends 220.
                        progress = progress + 50;

                        offsetDistance = progress;
                        eraserView.setOffsetDistanceSize(offsetDistance);
                    }
                });


        // Threshold values run from 0 to 50; like the other bars, the initial 25 is not sent to
        // the view until the bar is moved.
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(25);
        thresholdSeekBar.setVisibility(View.VISIBLE);
        thresholdSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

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

    /**
     * Hides the threshold panel either way, then shows the brush panel if it is hidden or hides it
     * if shown, so repeated taps alternate.
     */
    public final void toggleSeekBarLayout() {


        thresholdLayout.setVisibility(RelativeLayout.INVISIBLE);

        if (seekBarLayout.getVisibility() != RelativeLayout.VISIBLE) {
            seekBarLayout.setVisibility(RelativeLayout.VISIBLE);
            thresholdLayout.setVisibility(RelativeLayout.INVISIBLE);
        } else
            seekBarLayout.setVisibility(RelativeLayout.INVISIBLE);

    }


    public void saveResult() {
        try {


            // If a touch is still in progress, the view's zoom animation is started before the
            // result is read.
            if (eraserView.isTouching()) {
                eraserView.startZoomAnimation();
            }
            progressDialog = new ProgressDialog(EraserActivity.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Image is processing");
            progressDialog.show();

            Handler handler = new Handler();
            // The one-second delay lets the progress dialog appear before the pixel scans run; a
            // no-argument Handler posts to the looper of the thread that called saveResult.
            handler.postDelayed(new Runnable() {
                public void run() {
                    resultBitmap = eraserView.getErasedBitmap();

                    // Falls back to the drawing cache of paintlayout's first child, the eraser
                    // view added at index 0 in onCreate.
                    if (resultBitmap == null) {
                        RelativeLayout loadedView = (RelativeLayout) findViewById(R.id.paintlayout);
                        View viewMain = loadedView.getChildAt(0);
                        viewMain.setDrawingCacheEnabled(true);
                        resultBitmap = viewMain.getDrawingCache();

                    }

                    // crop to the bounds of the non-transparent pixels
                    Bitmap bitmap = resultBitmap;
                    int imgHeight = bitmap.getHeight();
                    int imgWidth = bitmap.getWidth();
                    int smallX = 0, largeX = 0, smallY = 0, largeY = 0;

                    // Scans columns from the left; the labelled break leaves both loops at the
                    // first pixel whose whole ARGB int is non-zero. A pixel is empty only when
                    // that int is 0, so a colored pixel with alpha 0 still counts as content.
                    M:
                    for (int i = 0; i < imgWidth; i++) {
                        for (int j = 0; j < imgHeight; j++) {
                            if (bitmap.getPixel(i, j) != 0) {
                                smallX = i;
                                break M;
                            }
                        }
                    }

                    // Scans columns from the right for the last column that holds content.
                    M:
                    for (int i = imgWidth - 1; i >= 0; i--) {
                        for (int j = 0; j < imgHeight; j++) {
                            if (bitmap.getPixel(i, j) != 0) {
                                largeX = i;
                                break M;
                            }
                        }
                    }

                    // Scans rows from the top, reading each row across its full width.
                    M:
                    for (int i = 0; i < imgHeight; i++) {
                        for (int j = 0; j < imgWidth; j++) {
                            if (bitmap.getPixel(j, i) != 0) {
                                smallY = i;
                                break M;
                            }
                        }
                    }

                    // Scans rows from the bottom for the last row with content.
                    M:
                    for (int i = imgHeight - 1; i >= 0; i--) {
                        for (int j = 0; j < imgWidth; j++) {
                            if (bitmap.getPixel(j, i) != 0) {
                                largeY = i;
                                break M;
                            }
                        }
                    }

                    // Width and height count both bounds. For example, smallX 10 and largeX 60
                    // give a 51px-wide crop starting at column 10.
                    resultBitmap = Bitmap.createBitmap(bitmap, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);

                    // Callers read cropReady together with croppedBitmap, so both are set before
                    // the activity finishes.
                    BackgroundMode.cropReady = true;
                    BackgroundMode.croppedBitmap = resultBitmap;

                    // The dialog is dismissed before finish so it is not left attached to a
                    // closing window.
                    progressDialog.dismiss();
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            }, 1000);

        } catch (Exception e) {
            // An exception thrown while the dialog is being set up or shown is only logged; the
            // activity stays open without a result.
            e.printStackTrace();
        }

    }


}
