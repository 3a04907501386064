/*
 * Lets the user place two cropped photos, one per slot, over a chosen suit frame and export the
 * composite. Tapping a slot layout stores "1" or "2" in BackgroundMode.selectedSlot and opens the
 * gallery picker. onActivityResult keeps the picked URI in the static selectedImageUri and starts
 * FreeCropActivity, and onResume later moves BackgroundMode.croppedBitmap into the matching slot
 * once cropReady is set. The suit grid reports a position through onPositionSelected, which
 * changes the frame drawable. Done renders mainFrame into the static frameBitmap on SaveFrameTask
 * and then opens EraserCoupleActivity.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import app.adapter.SuitAdapter;
import app.eraser.view.BackgroundMode;
import app.listener.PositionListener;
import app.touch.DragTouchListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves both as the click listener for each control wired in onCreate and as the PositionListener
 * handed to SuitAdapter.
 */
public class SuitActivity extends AppCompatActivity implements PositionListener, View.OnClickListener {

    /**
     * Static, so these outlive this activity instance. onBackPressed nulls girlBitmap and
     * manBitmap but leaves frameBitmap and selectedImageUri as they are.
     */
    public static Bitmap frameBitmap;
    public static Uri selectedImageUri;
    public static Bitmap girlBitmap;
    public static Bitmap manBitmap;

    public RecyclerView suitRecycler;

    public ArrayList<String> suitPaths;

    public ArrayList<String> framePaths;


    public ImageView manImage, girlImage, frameImage, backButton, doneButton;

    public LinearLayout manLayout, girlLayout, flipManLayout ,flipGirlLayout, swipeLayout, suitsLayout,suitPanel;

    public SuitAdapter suitAdapter;

    public ArrayList<Integer> suitThumbs;

    public ArrayList<Integer> suitFrames;

    /**
     * Each slot or image tap sets one of these flags and clears the other. Before any tap both are
     * false, and onActivityResult then starts no crop.
     */
    public boolean manSelected = false;

    public boolean girlSelected = false;

    public FrameLayout mainFrame;
    /**
     * False means each view currently shows the other slot's photo; onResume sets it back to true.
     */
    public boolean notSwapped = true;
    /**
     * True while the view is unmirrored; each flip tap alternates rotationY between 180 and 360
     * degrees.
     */
    public boolean manNotFlipped = true;
    public boolean girlNotFlipped=true;

    public Animation slideUp, slideDown;
    @Override
    public void onBackPressed() {
        // Clears the shared state without calling super, so the activity stays open; the iv_back
        // case calls finish() itself afterwards.
        girlBitmap = null;
        manBitmap = null;
        BackgroundMode.croppedBitmap = null;

        manImage.setImageBitmap(null);
        girlImage.setImageBitmap(null);

        try {
            // Removes a sign.png in the external storage root if one exists; any exception here is
            // ignored, so the cache is still cleared.
            String sign = Environment.getExternalStorageDirectory() + "/sign.png";
            File f = new File(sign);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception ignored) {
        }

        ImageSessionCache.clear();
    }

    @Override
    public void onClick(View view) {
        // Defaults to "2". Only lyt_man and lyt_girl break out of the switch to reach the picker
        // code below; every other case returns.
        String slot = "2";
        switch (view.getId()) {
            case R.id.img1:
                manSelected = true;
                girlSelected = false;
                // Only the tapped image gets a drag listener and the other loses its own, so a
                // drag moves just the selected photo.
                manImage.setOnTouchListener(new DragTouchListener());
                girlImage.setOnTouchListener(null);
                return;
            case R.id.img2:
                manSelected = false;
                girlSelected = true;
                manImage.setOnTouchListener(null);
                girlImage.setOnTouchListener(new DragTouchListener());
                return;
            case R.id.iv_back:
                onBackPressed();
                finish();
                return;
            case R.id.iv_done:
                // Both slots must hold a cropped photo before the frame is rendered.
                if (girlBitmap == null || manBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Photo", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    new SaveFrameTask().execute();
                    return;
                }
            case R.id.lyt_flip_girl:
                if (girlNotFlipped) {
                    // Rotating 180 degrees around the Y axis mirrors the image; 360 looks the same
                    // as 0, so a second tap restores it.
                    girlImage.setRotationY(180f);
                    girlNotFlipped = false;
                } else {
                    girlImage.setRotationY(360f);
                    girlNotFlipped = true;
                }
                return;

            case R.id.lyt_flip_man:
                if (manNotFlipped) {
                    manImage.setRotationY(180f);
                    manNotFlipped = false;
                } else {
                    manImage.setRotationY(360f);
                    manNotFlipped = true;
                }
                return;

            case R.id.lyt_girl:
                slot = "2";
                girlSelected = true;
                manSelected = false;
                break;
            case R.id.lyt_man:
                slot = "1";
                manSelected = true;
                girlSelected = false;
                break;
            case R.id.lyt_suits:
                // Showing sets VISIBLE before the slide-up starts; hiding starts the slide-down
                // and then sets GONE.
                if(suitPanel.getVisibility()==View.VISIBLE)
                {
                    suitPanel.startAnimation(slideDown);
                    suitPanel.setVisibility(View.GONE);
                }
                else {

                    suitPanel.setVisibility(View.VISIBLE);
                    suitPanel.startAnimation(slideUp);
                }



                return;

            case R.id.lyt_swipe:
                // Alternates which photo is shown in which of the two slots.
                if (girlBitmap != null && manBitmap != null) {
                    // Only the displayed bitmaps trade places; the manBitmap and girlBitmap fields
                    // keep their own photos.
                    if(notSwapped)
                    {
                            manImage.setImageBitmap(girlBitmap);
                            girlImage.setImageBitmap(manBitmap);
                            notSwapped=false;
                    }else {
                           manImage.setImageBitmap(manBitmap);
                           girlImage.setImageBitmap(girlBitmap);
                           notSwapped=true;
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Photo", Toast.LENGTH_SHORT).show();
                    return;
                }
            // The lyt_swipe case falls through to here after swapping, so it returns without
            // opening the picker.
            default:
                return;
        }
        // The slot is stored before the picker opens so that onResume knows which image the
        // finished crop belongs to.
        BackgroundMode.selectedSlot = slot;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fullscreen flag is set before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_suit);

        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        frameImage = (ImageView) findViewById(R.id.img_frame);
        manImage = (ImageView) findViewById(R.id.img1);
        girlImage = (ImageView) findViewById(R.id.img2);
        manLayout = (LinearLayout) findViewById(R.id.lyt_man);
        girlLayout = (LinearLayout) findViewById(R.id.lyt_girl);
        flipManLayout = (LinearLayout) findViewById(R.id.lyt_flip_man);
        flipGirlLayout = (LinearLayout) findViewById(R.id.lyt_flip_girl);
        swipeLayout = (LinearLayout) findViewById(R.id.lyt_swipe);
        suitsLayout = (LinearLayout) findViewById(R.id.lyt_suits);
        backButton = (ImageView) findViewById(R.id.iv_back);
        doneButton = (ImageView) findViewById(R.id.iv_done);
        mainFrame = (FrameLayout) findViewById(R.id.mainframlayout);

        suitPanel = (LinearLayout) findViewById(R.id.layoutSuit);
        suitRecycler = (RecyclerView) findViewById(R.id.rvSuits);
        suitPaths = new ArrayList<>();
        suitPaths.clear();
        suitThumbs = new ArrayList<>();
        suitThumbs.clear();
        // Grid thumbnails. suitFrames below lists the same 20 drawables in the same order, and
        // onPositionSelected indexes suitFrames with the adapter position, so both lists must stay
        // aligned in length and order.
        suitThumbs.add(Integer.valueOf(R.drawable.suit_1));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_2));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_3));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_4));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_5));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_6));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_7));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_8));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_9));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_10));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_11));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_12));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_13));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_14));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_15));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_16));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_17));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_18));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_19));
        suitThumbs.add(Integer.valueOf(R.drawable.suit_20));

        // Two columns with vertical scrolling; the adapter receives this activity both as its
        // context and as its PositionListener.
        suitRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false));
        suitRecycler.setItemAnimator(new DefaultItemAnimator());
        suitAdapter = new SuitAdapter(this, suitThumbs, this);
        suitRecycler.setAdapter(suitAdapter);

        framePaths = new ArrayList<>();
        framePaths.clear();
        suitFrames = new ArrayList<>();
        suitFrames.add(Integer.valueOf(R.drawable.suit_1));
        suitFrames.add(Integer.valueOf(R.drawable.suit_2));
        suitFrames.add(Integer.valueOf(R.drawable.suit_3));
        suitFrames.add(Integer.valueOf(R.drawable.suit_4));
        suitFrames.add(Integer.valueOf(R.drawable.suit_5));
        suitFrames.add(Integer.valueOf(R.drawable.suit_6));
        suitFrames.add(Integer.valueOf(R.drawable.suit_7));
        suitFrames.add(Integer.valueOf(R.drawable.suit_8));
        suitFrames.add(Integer.valueOf(R.drawable.suit_9));
        suitFrames.add(Integer.valueOf(R.drawable.suit_10));
        suitFrames.add(Integer.valueOf(R.drawable.suit_11));
        suitFrames.add(Integer.valueOf(R.drawable.suit_12));
        suitFrames.add(Integer.valueOf(R.drawable.suit_13));
        suitFrames.add(Integer.valueOf(R.drawable.suit_14));
        suitFrames.add(Integer.valueOf(R.drawable.suit_15));
        suitFrames.add(Integer.valueOf(R.drawable.suit_16));
        suitFrames.add(Integer.valueOf(R.drawable.suit_17));
        suitFrames.add(Integer.valueOf(R.drawable.suit_18));
        suitFrames.add(Integer.valueOf(R.drawable.suit_19));
        suitFrames.add(Integer.valueOf(R.drawable.suit_20));

        // The first suit, index 0, is shown as the frame until the user picks another.
        frameImage.setImageResource(suitFrames.get(0));
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        manLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        flipManLayout.setOnClickListener(this);
        flipGirlLayout.setOnClickListener(this);
        swipeLayout.setOnClickListener(this);
        suitsLayout.setOnClickListener(this);
        // layoutSuit has no case in onClick, so taps on the panel reach default and do nothing.
        suitPanel.setOnClickListener(this);
    }

    public final Bitmap createViewBitmap(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1080 frame needs 1080 × 1080 × 4 =
        // 4,665,600 bytes. The view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onPositionSelected(int position) {
        // The position comes from SuitAdapter. With 20 frames it must be 0 to 19, since get throws
        // outside that range. The panel is then hidden.
        frameImage.setImageResource(suitFrames.get(position));
        suitPanel.startAnimation(slideDown);
        suitPanel.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On cancel nothing changes, including selectedImageUri. The request code is not checked.
        if (resultCode == RESULT_OK) {
            // The picked image's URI is stored in the static field before FreeCropActivity starts.
            selectedImageUri = intent.getData();
            // Both branches start the same activity. If neither flag is set, the URI is still
            // stored but no crop begins.
            if (manSelected) {
                try {
                    startActivity(new Intent(this, FreeCropActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (girlSelected) {
                try {
                    startActivity(new Intent(this, FreeCropActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // cropReady is set outside this class. It is cleared only after a known slot has been
            // filled, so any other slot value leaves it set and this block runs again on the next
            // resume.
            if (BackgroundMode.cropReady) {
                // A new photo ends a swap, so each view shows its own photo again.
                manImage.setImageBitmap(manBitmap);
                girlImage.setImageBitmap(girlBitmap);
                notSwapped = true;
                // Slot "1" holds the man's photo, slot "2" the girl's.
                if (BackgroundMode.selectedSlot.equals("1")) {
                    manBitmap = BackgroundMode.croppedBitmap;
                    manImage.setImageBitmap(manBitmap);
                    manImage.setOnTouchListener(new DragTouchListener());
                } else if (BackgroundMode.selectedSlot.equals("2")) {
                    girlBitmap = BackgroundMode.croppedBitmap;
                    girlImage.setImageBitmap(girlBitmap);
                    girlImage.setOnTouchListener(new DragTouchListener());
                } else {
                    return;
                }
                BackgroundMode.cropReady = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute shows a dialog that cannot be cancelled, doInBackground renders mainFrame, and
     * onPostExecute dismisses the dialog and opens the eraser screen.
     */
    public class SaveFrameTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public SaveFrameTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            // The composite is left in the static frameBitmap rather than passed in the Intent.
            frameBitmap = createViewBitmap(mainFrame);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // progressDialog is always set here, because AsyncTask runs onPreExecute before
            // doInBackground and onPostExecute.
            progressDialog.dismiss();
            startActivity(new Intent(SuitActivity.this, EraserCoupleActivity.class));
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(SuitActivity.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
