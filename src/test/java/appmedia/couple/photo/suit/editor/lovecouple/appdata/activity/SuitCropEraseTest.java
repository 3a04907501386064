/*
 * Robolectric tests that walk a photo through the couple-suit flow. A slot on the suit screen
 * picks a gallery image, the crop screen keeps the traced outline, and a choice dialog sends the
 * cut either to the manual eraser or to auto erasing through a segmentation server; the suit
 * screen then shows the result. Screens pass results through static fields on SuitActivity,
 * BackgroundMode and EraserCoupleActivity, which the suit screen reads when it resumes, so the
 * tests pause and resume it before checking the slots. Background loading, uploads and saves are
 * awaited by idling the main looper, and one test covers the whole-frame couple eraser and its
 * path to editing.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;
import app.eraser.view.BackgroundMode;
import appmedia.couple.photo.suit.editor.lovecouple.R;
import segment.SegmentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitCropEraseTest {
    /**
     * Kept so the tests can pause and resume the suit screen, which is when it takes in a finished
     * cut.
     */
    ActivityController<SuitActivity> suitController;
    SuitActivity suit;
    /**
     * Only the auto-erase tests create a server; stop() shuts it down after them.
     */
    SegmentServer server;

    @Before
    public void start() {
        // These statics outlive a single test, so leftovers from an earlier test would otherwise
        // fill the slots.
        SuitActivity.manBitmap = SuitActivity.girlBitmap = null;
        ImageSessionCache.clear();
        suitController = Robolectric.buildActivity(SuitActivity.class).setup();
        suit = suitController.get();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each round (about 10 s in
     * all), so that results posted by background threads get delivered; the last assert fails the
     * test if the condition never became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A 512x512 white picture (Glide's target size) with a red square left and a blue one right of x 256. */
    static Uri picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        // Rows and columns 128..383 form the square: columns below 256 are red and columns from
        // 256 up are blue, so each half is 128 px wide.
        for (int y = 128; y < 384; y++) for (int x = 128; x < 384; x++) b.setPixel(x, y, x < 256 ? Color.RED : Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        // The pick result carries this file URI back to the suit screen.
        return Uri.fromFile(f);
    }

    /**
     * Builds a single-pointer event at the current time with no meta state, and recycles it once
     * it has been dispatched.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One finger down at the first point, one batched move through the others, up. */
    static void trace(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        MotionEvent move = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[0], xy[1], 0);
        // When i reaches xy.length the index wraps to 0, so the last batched sample returns to the
        // first point and closes the outline; with the eight values from cropSquare the samples
        // are (200,120), (200,220), (100,220), (100,120).
        for (int i = 2; i <= xy.length; i += 2) move.addBatch(t + i, xy[i % xy.length], xy[(i + 1) % xy.length], 1, 1, 0);
        // Adds one more sample at the start point with a later timestamp.
        move.addBatch(t + xy.length + 2, xy[0], xy[1], 1, 1, 0);
        v.dispatchTouchEvent(move);
        move.recycle();
        touch(v, MotionEvent.ACTION_UP, xy[0], xy[1]);
    }

    /** Pinches to twice the scale about x 125, lifts the second finger and drags on with the first. */
    static void pinchLiftAndDrag(View v, float y) {
        touch(v, MotionEvent.ACTION_DOWN, 100, y);
        // The second finger lands at x 150, 50 px from the first; moving it to 200 doubles the
        // spacing to 100, which gives the 2x scale, centred on the starting midpoint 125.
        MyAlbumActivityTest.touch(v, MotionEvent.ACTION_POINTER_2_DOWN, 100, y, 150, y);
        MyAlbumActivityTest.touch(v, MotionEvent.ACTION_MOVE, 100, y, 200, y);
        MyAlbumActivityTest.touch(v, MotionEvent.ACTION_POINTER_2_UP, 100, y, 200, y);
        // Only the first finger is left down, and it is dragged 10 px.
        touch(v, MotionEvent.ACTION_MOVE, 110, y);
        touch(v, MotionEvent.ACTION_UP, 110, y);
    }

    /** Picks the picture for a slot on the suit screen and opens the crop screen on it, loaded. */
    FreeCropActivity crop(int slot) throws Exception {
        // Clicking the slot starts ACTION_PICK; the test feeds the result back by hand, and the
        // suit screen answers by starting the crop screen.
        suit.findViewById(slot).performClick();
        Intent pick = shadowOf(suit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(suit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        Intent next = shadowOf(suit).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), next.getComponent().getClassName());
        // Only created at this point, so the reset click below runs before any image is loaded.
        ActivityController<FreeCropActivity> controller = Robolectric.buildActivity(FreeCropActivity.class, next).create();
        controller.get().findViewById(R.id.reset).performClick(); // before the image has loaded: nothing to reset
        FreeCropActivity crop = controller.start().postCreate(null).resume().visible().get();
        // The source bitmap loads in the background, and the tests need it before they trace.
        waitFor(() -> crop.cutView.sourceBitmap != null);
        return crop;
    }

    /** Traces the image square 160..320 x 168..328 (the view shows the 512 px picture at 0.625, 15 px down) and taps Done. */
    Dialog cropSquare(FreeCropActivity crop) {
        // From view to image: x 100 → 100/0.625 = 160, x 200 → 320, y 120 → (120−15)/0.625 = 168,
        // y 220 → (220−15)/0.625 = 328.
        trace(crop.cutView, 100, 120, 200, 120, 200, 220, 100, 220);
        // Done with an outline shows the manual/auto choice dialog rather than leaving the screen.
        crop.findViewById(R.id.done).performClick();
        return ShadowDialog.getLatestDialog();
    }

    <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent, checks its target, and builds that screen from it through
        // the full lifecycle.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void suitChoiceAndCropKeepTheTracedRegionOnly() throws Exception {
        suit.findViewById(R.id.lyt_suits).performClick();
        RecyclerView suits = suit.findViewById(R.id.rvSuits);
        // Idled so the list lays out its rows before a holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 3 is the fourth suit, which the frame must then show as suit_4; picking
        // a suit also hides the list.
        suits.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(View.GONE, suit.findViewById(R.id.layoutSuit).getVisibility());
        assertSame(suit.getDrawable(R.drawable.suit_4).getConstantState(), suit.frameImage.getDrawable().getConstantState());

        FreeCropActivity crop = crop(R.id.lyt_man);
        // Done before any tracing only shows a warning.
        crop.findViewById(R.id.done).performClick();
        assertEquals("Please Crop Image First", ShadowToast.getTextOfLatestToast());

        Dialog choice = cropSquare(crop);
        assertTrue(choice.isShowing());
        Bitmap cut = BackgroundMode.croppedBitmap;
        // The cut keeps the picture's full 512 px size, and only pixels outside the outline become
        // transparent: x 200 and 300 lie inside 160..320, x 140 and 340 lie outside it, and y 140
        // and 350 lie outside 168..328.
        assertEquals(512, cut.getWidth());
        assertEquals(Color.RED, cut.getPixel(200, 250));
        assertEquals(Color.BLUE, cut.getPixel(300, 250));
        assertEquals(0, cut.getPixel(140, 250));
        assertEquals(0, cut.getPixel(340, 250));
        assertEquals(0, cut.getPixel(250, 140));
        assertEquals(0, cut.getPixel(250, 350));

        choice.dismiss();
        // Reset drops the outline, so Done warns again.
        crop.findViewById(R.id.reset).performClick();
        ShadowToast.reset();
        crop.findViewById(R.id.done).performClick();
        assertEquals("Please Crop Image First", ShadowToast.getTextOfLatestToast());

        // the same square traced with moves that carry no batched samples
        float[] square = {100, 120, 200, 120, 200, 220, 100, 220, 100, 120};
        // Each move carries a single sample, and the array ends at the start point so the square
        // closes.
        touch(crop.cutView, MotionEvent.ACTION_DOWN, 100, 120);
        for (int i = 2; i < square.length; i += 2) touch(crop.cutView, MotionEvent.ACTION_MOVE, square[i], square[i + 1]);
        touch(crop.cutView, MotionEvent.ACTION_UP, 100, 120);
        crop.findViewById(R.id.done).performClick();
        assertEquals(Color.RED, BackgroundMode.croppedBitmap.getPixel(200, 250));
        assertEquals(0, BackgroundMode.croppedBitmap.getPixel(140, 250));
    }

    @Test
    public void manualEraseFillsTheManSlot() throws Exception {
        FreeCropActivity crop = crop(R.id.lyt_man);
        cropSquare(crop).findViewById(R.id.btnmanual).performClick();
        assertTrue(crop.isFinishing());
        EraserActivity eraser = next(crop, EraserActivity.class);
        View view = eraser.eraserView;
        ((SeekBar) eraser.findViewById(R.id.seek_distance)).setProgress(0); // the brush 50 px above the finger
        // brush: a stroke along y 250 from x 200 to 300
        touch(view, MotionEvent.ACTION_DOWN, 200, 300);
        // The finger moves along y 300, 50 px below the line that gets erased.
        touch(view, MotionEvent.ACTION_MOVE, 300, 300);
        touch(view, MotionEvent.ACTION_UP, 300, 300);
        assertTrue(Color.alpha(eraser.eraserView.getErasedBitmap().getPixel(250, 250)) < 8); // the brush's blurred edge leaves a trace
        // The finger's own row, 50 px below the stroke, is untouched and still blue.
        assertEquals(Color.BLUE, eraser.eraserView.getErasedBitmap().getPixel(300, 300));
        // Undo restores the stroke's pixels and redo clears them again.
        eraser.findViewById(R.id.undolayout).performClick();
        assertEquals(Color.RED, eraser.eraserView.getErasedBitmap().getPixel(250, 250));
        eraser.findViewById(R.id.redolayout).performClick();
        assertTrue(Color.alpha(eraser.eraserView.getErasedBitmap().getPixel(250, 250)) < 8);
        // threshold: a tap on red clears every red pixel
        eraser.findViewById(R.id.l_autoerase).performClick();
        // The tap lands at (200,250), so the sampled point is (200,200) on red; checking
        // (170,300), far from that point, shows the whole red area went and not just the brush's
        // spot.
        touch(view, MotionEvent.ACTION_DOWN, 200, 250);
        touch(view, MotionEvent.ACTION_UP, 200, 250);
        assertEquals(0, eraser.eraserView.getErasedBitmap().getPixel(170, 300));
        eraser.findViewById(R.id.undolayout).performClick();
        assertEquals(Color.RED, eraser.eraserView.getErasedBitmap().getPixel(170, 300));
        eraser.findViewById(R.id.redolayout).performClick();
        assertEquals(0, eraser.eraserView.getErasedBitmap().getPixel(170, 300));

        eraser.findViewById(R.id.iv_done).performClick();
        // The save triggered by Done gets a second of looper time to finish before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(eraser.isFinishing());
        Bitmap result = BackgroundMode.croppedBitmap;
        assertEquals(64, result.getWidth(), 2); // trimmed to what is left: the blue part, x 256..320, y 168..328
        assertEquals(160, result.getHeight(), 2);
        // On resume the suit screen puts the cut into the man slot as the same instance, and the
        // girl slot stays empty.
        suitController.pause().resume();
        assertSame(result, SuitActivity.manBitmap);
        assertSame(result, ((BitmapDrawable) suit.manImage.getDrawable()).getBitmap());
        assertNull(SuitActivity.girlBitmap);
    }

    @Test
    public void erasingEverythingThenDoneLeavesAnEmptyCut() throws Exception {
        FreeCropActivity crop = crop(R.id.lyt_man);
        cropSquare(crop).findViewById(R.id.btnmanual).performClick();
        EraserActivity eraser = next(crop, EraserActivity.class);
        ((SeekBar) eraser.findViewById(R.id.seek_distance)).setProgress(0); // the brush 50 px above the finger
        eraser.findViewById(R.id.l_autoerase).performClick();
        // With the 50 px offset the taps sample (200,250) on red and (300,250) on blue, which
        // clears the whole cut.
        for (float x : new float[] {200, 300}) { // the red part, then the blue one
            touch(eraser.eraserView, MotionEvent.ACTION_DOWN, x, 300);
            touch(eraser.eraserView, MotionEvent.ACTION_UP, x, 300);
        }
        eraser.findViewById(R.id.iv_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(eraser.isFinishing());
        // With nothing left to trim to, the result is a bitmap 1 px wide.
        assertEquals(1, BackgroundMode.croppedBitmap.getWidth());
    }

    @Test
    public void autoEraseFillsTheGirlSlotWithTheServersImage() throws Exception {
        server = new SegmentServer();
        FreeCropActivity crop = crop(R.id.lyt_girl);
        // Points the crop screen at the local server before the choice is made, so the upload goes
        // there.
        crop.segmentUrl = server.url();
        cropSquare(crop).findViewById(R.id.btnauto).performClick();
        // Auto erase finishes the crop screen once the server's answer has been turned into the
        // result.
        waitFor(crop::isFinishing);
        Bitmap result = BackgroundMode.autoResultBitmap;
        assertEquals(512, result.getWidth());
        int red = result.getPixel(200, 250), blue = result.getPixel(300, 250); // the upload is a JPEG: colours come back near
        assertTrue(Color.alpha(red) == 255 && Color.red(red) > 200 && Color.blue(red) < 50);
        assertTrue(Color.alpha(blue) == 255 && Color.blue(blue) > 200 && Color.red(blue) < 50);
        assertEquals(0, Color.alpha(result.getPixel(20, 20))); // outside the outline: white in the photo
        assertEquals(0, Color.alpha(result.getPixel(140, 250))); // outside the outline: red in the photo
        // The auto result lands in the girl slot, the slot this crop was opened from.
        suitController.pause().resume();
        assertSame(result, SuitActivity.girlBitmap);
        assertNull(SuitActivity.manBitmap);
    }

    @Test
    public void autoEraseFailuresSaySoAndFillNoSlot() throws Exception {
        server = new SegmentServer();
        FreeCropActivity crop = crop(R.id.lyt_man);
        crop.segmentUrl = server.url();
        Dialog choice = cropSquare(crop);
        ConnectivityManager cm = (ConnectivityManager) crop.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original network can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the button only warns, and the dialog stays open.
        choice.findViewById(R.id.btnauto).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertTrue(choice.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        for (int status : new int[] {500, 200}) { // an HTTP error, an answer with no image
            // The server fails the next request with this status.
            server.failStatus = status;
            ShadowToast.reset();
            choice.findViewById(R.id.btnauto).performClick();
            // The request runs in the background, so the test waits until its failure toast
            // appears.
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("Auto Eraser Failed Please Try Manual Eraser", ShadowToast.getTextOfLatestToast());
            assertFalse(crop.isFinishing());
            // Done on the crop screen, which is still open, brings the choice back for the next
            // round.
            crop.findViewById(R.id.done).performClick();
            choice = ShadowDialog.getLatestDialog();
        }
        // A failed attempt must not fill any slot.
        suitController.pause().resume();
        assertNull(SuitActivity.manBitmap);
        assertNull(SuitActivity.girlBitmap);
    }

    @Test
    public void suitDoneNeedsBothPhotosThenTheFrameGoesThroughTheCoupleEraserToEditing() throws Exception {
        // Done with empty slots only warns.
        suit.findViewById(R.id.iv_done).performClick();
        assertEquals("Please Select Photo", ShadowToast.getTextOfLatestToast());
        for (String slot : new String[] {"1", "2"}) { // a finished cut for each slot, as the erasers leave it
            Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.GREEN);
            // Each round fakes an eraser's output (slot id, cut and ready flag), which the suit
            // screen takes in on resume.
            BackgroundMode.selectedSlot = slot;
            BackgroundMode.croppedBitmap = photo;
            BackgroundMode.cropReady = true;
            suitController.pause().resume();
        }
        Bitmap man = SuitActivity.manBitmap, girl = SuitActivity.girlBitmap;
        // Each slot took its own cut.
        assertNotSame(man, girl);
        // Dragging the man image moves it by the finger's 20 px through translationY.
        touch(suit.manImage, MotionEvent.ACTION_DOWN, 50, 50); // drag the man 20 px down
        touch(suit.manImage, MotionEvent.ACTION_MOVE, 50, 70);
        touch(suit.manImage, MotionEvent.ACTION_UP, 50, 70);
        assertEquals(20f, suit.manImage.getTranslationY(), 0);
        suit.findViewById(R.id.lyt_flip_girl).performClick();
        assertEquals(180f, suit.girlImage.getRotationY(), 0);
        // Swap exchanges the two images, and a second swap puts them back.
        suit.findViewById(R.id.lyt_swipe).performClick();
        assertSame(girl, ((BitmapDrawable) suit.manImage.getDrawable()).getBitmap());
        suit.findViewById(R.id.lyt_swipe).performClick();
        assertSame(man, ((BitmapDrawable) suit.manImage.getDrawable()).getBitmap());

        suit.findViewById(R.id.iv_done).performClick();
        // The frame is captured in the background; peek leaves the started intent in place for
        // next() to take.
        waitFor(() -> shadowOf(suit).peekNextStartedActivity() != null);
        View frame = suit.findViewById(R.id.mainframlayout);
        Bitmap captured = SuitActivity.frameBitmap;
        // The capture is the frame layout at its own size, with the man's green cut at its left
        // middle.
        assertEquals(frame.getWidth(), captured.getWidth());
        assertEquals(Color.GREEN, captured.getPixel(10, frame.getHeight() / 2));
        EraserCoupleActivity couple = next(suit, EraserCoupleActivity.class);
        // No distance is set, so the brush works 170 px above the finger, and this stroke clears
        // row H/2 from x 20 to 60.
        touch(couple.eraserView, MotionEvent.ACTION_DOWN, 20, frame.getHeight() / 2 + 170);
        touch(couple.eraserView, MotionEvent.ACTION_MOVE, 60, frame.getHeight() / 2 + 170);
        touch(couple.eraserView, MotionEvent.ACTION_UP, 60, frame.getHeight() / 2 + 170);
        assertTrue(Color.alpha(couple.eraserView.getErasedBitmap().getPixel(40, frame.getHeight() / 2)) < 8);
        // Done saves the erased frame, trimmed of its clear edges, and opens editing.
        couple.findViewById(R.id.iv_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PhotoEditActivity.class.getName(), shadowOf(couple).getNextStartedActivity().getComponent().getClassName());
        assertTrue(EraserCoupleActivity.erasedBitmap.getHeight() < captured.getHeight()); // trimmed
        // everything erased with the widest brush: the cut is one empty pixel
        ((SeekBar) couple.findViewById(R.id.seek_brush)).setProgress(100);
        ((SeekBar) couple.findViewById(R.id.seek_distance)).setProgress(0); // the brush 50 px above the finger
        // Strokes run on rows from −20 to past the frame's bottom, 20 px apart, each reaching 60
        // px past both sides with the finger 50 px below, so the widest brush leaves nothing
        // behind.
        for (int y = -20; y <= frame.getHeight() + 30; y += 20) {
            touch(couple.eraserView, MotionEvent.ACTION_DOWN, -60, y + 50);
            touch(couple.eraserView, MotionEvent.ACTION_MOVE, frame.getWidth() + 60, y + 50);
            touch(couple.eraserView, MotionEvent.ACTION_UP, frame.getWidth() + 60, y + 50);
        }
        couple.findViewById(R.id.iv_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An empty cut comes out 1 px wide.
        assertEquals(1, EraserCoupleActivity.erasedBitmap.getWidth());
    }

    @Test
    public void erasersKeepTheImageWhenStepFilesCannotBeSavedAndTheZoomWhenAFingerLifts() throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp"); // a plain file: no step file can be saved
        // Asserted so the test fails if a file or folder already has this name.
        assertTrue(temp.createNewFile());
        FreeCropActivity crop = crop(R.id.lyt_man);
        cropSquare(crop).findViewById(R.id.btnmanual).performClick();
        EraserActivity eraser = next(crop, EraserActivity.class);
        eraser.findViewById(R.id.l_autoerase).performClick();
        touch(eraser.eraserView, MotionEvent.ACTION_DOWN, 200, 420); // the brush 170 px above the finger, on red
        touch(eraser.eraserView, MotionEvent.ACTION_UP, 200, 420);
        // The couple eraser reads this static frame when it is built: 300 by 300, all green.
        SuitActivity.frameBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        SuitActivity.frameBitmap.eraseColor(Color.GREEN);
        EraserCoupleActivity couple = Robolectric.buildActivity(EraserCoupleActivity.class).setup().get();
        couple.findViewById(R.id.l_autoerase).performClick();
        // A tap 170 px below (100,100), which is on green, clears the whole frame.
        touch(couple.eraserView, MotionEvent.ACTION_DOWN, 100, 270);
        touch(couple.eraserView, MotionEvent.ACTION_UP, 100, 270);
        // Since no step files can be saved, undo and redo must leave both erased images as they
        // are rather than losing them.
        for (int button : new int[] {R.id.undolayout, R.id.redolayout}) {
            eraser.findViewById(button).performClick();
            assertEquals(0, eraser.eraserView.getErasedBitmap().getPixel(170, 300));
            couple.findViewById(button).performClick();
            assertEquals(0, couple.eraserView.getErasedBitmap().getPixel(10, 10));
        }
        eraser.findViewById(R.id.l_zoom).performClick();
        pinchLiftAndDrag(eraser.eraserView, 300);
        // After the pinch and drag the bitmap is 1024 wide, twice 512, so the zoom survived the
        // finger lift; likewise 600 below is twice the 300 px frame.
        assertEquals(1024, eraser.eraserView.getErasedBitmap().getWidth());
        couple.findViewById(R.id.l_zoom).performClick();
        pinchLiftAndDrag(couple.eraserView, 150);
        assertEquals(600, couple.eraserView.getErasedBitmap().getWidth());
    }
}
