/*
 * Runs PhotoEditActivity under Robolectric with a flat 60x60 figure handed over in
 * EraserCoupleActivity.erasedBitmap. It drives the screen through real clicks and synthetic
 * MotionEvents: the background and effect lists, sticker picking through StickerActivity and its
 * result, and the text dialog with its font list and colour wheel. It also covers dragging,
 * pinching and deleting on StickerView, text fitting, back and saving. Every test must call
 * start() first, because it sets the figure and builds a visible activity. layout() gives dialog
 * windows a bounded size so their children have positions to click and touch. shot() and pixels()
 * turn views into pixel arrays for colour checks.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.StickerFragment;
import app.text.TextSticker;
import app.widget.StickerImageView;
import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.newstickerview.StickerView;
import com.flask.colorpicker.ColorPickerView;
import editor.base.core.common.shared.lib.data.storage.ImagePathHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The editing screen (job 6), started as EraserCoupleActivity starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {
    /**
     * Set by start(). The effect and save tests compare against this same bitmap.
     */
    Bitmap figure;

    PhotoEditActivity start() {
        figure = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // One colour that is not grey, (100, 120, 140), so a desaturating filter visibly changes
        // every pixel to r = g = b.
        figure.eraseColor(Color.rgb(100, 120, 140));
        // The editor reads this static handoff when it is created; the back test checks that it is
        // cleared.
        EraserCoupleActivity.erasedBitmap = figure;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoEditActivity.class);
        // visible() attaches the window so views are laid out and can be touched. The idle call
        // then runs any posted work.
        PhotoEditActivity a = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Sends a single pointer in window coordinates, with down time and event time set to now and
     * meta state 0.
     */
    static void touch(View root, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    // A finger goes down at (x, y), moves by (dx, dy) in two steps and lifts.
    static void drag(View root, float x, float y, float dx, float dy) {
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(root, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(root, MotionEvent.ACTION_UP, x + dx, y + dy);
        // Runs any work the gesture posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Uses window coordinates because the events are sent to the decor view.
     */
    static float[] centre(View v) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        return new float[]{l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f};
    }

    /**
     * AT_MOST specs let the view choose its own size up to w by h; it is then laid out at the
     * origin.
     */
    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Searches depth-first with the view itself checked first, and returns null when nothing
     * matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // Stride equals width, so the array is row-major.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // Opens the sticker screen from the editor, taps an item of a category tab and hands the result back.
    StickerActivity pickSticker(PhotoEditActivity a, int tab, int item) {
        // The sticker button starts StickerActivity for a result, and the shadow keeps that
        // request's intent.
        a.findViewById(R.id.lyt_stickerbtn).performClick();
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        StickerActivity s = Robolectric.buildActivity(StickerActivity.class, i).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) s.tabLayout.getChildAt(0)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shot(s.getWindow().getDecorView()); // frames that finish the pager's scroll to the page
        shot(s.getWindow().getDecorView());
        StickerFragment f = (StickerFragment) ((StickerActivity.StickerPagerAdapter) s.viewPager.getAdapter()).getItem(tab);
        float[] c = centre(f.recyclerView.getChildAt(item));
        // A down and up at the item's centre count as a tap, after which StickerActivity must
        // finish with RESULT_OK.
        touch(s.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(s.getWindow().getDecorView(), MotionEvent.ACTION_UP, c[0], c[1]);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The two activities are built separately, so the result is handed to the editor here with
        // the request's intent and an empty data intent.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        return s;
    }

    // Fills the text dialog: text, a font row, the colour under the right edge of the wheel; returns the colour.
    int fillText(PhotoEditActivity a, String text, int font) {
        a.findViewById(R.id.lyt_textbtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Bounds the dialog's decor to 480 by 800 so the font list and button have positions.
        layout(d.getWindow().getDecorView(), 480, 800);
        ((EditText) d.findViewById(R.id.edt_text)).setText(text);
        ((RecyclerView) d.findViewById(R.id.rvFontStyle)).getChildAt(font).performClick();
        d.findViewById(R.id.tvPickColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        layout(picker.getWindow().getDecorView(), 480, 800);
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // Touches 15 px inside the wheel's right edge at mid height. The colour selected there is
        // read back so callers can count pixels of exactly that colour.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 15, wheel.getHeight() / 2f);
        int colour = wheel.getSelectedColor();
        // The positive button applies the colour to the text input.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return colour;
    }

    void done(PhotoEditActivity a) {
        // Runs after the text dialog was opened; with an empty text it shows a toast instead of
        // adding a sticker.
        a.textDialog.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backgroundTapChangesBackground() {
        PhotoEditActivity a = start();
        a.findViewById(R.id.lyt_bgbtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.backgroundLayout.getVisibility());
        assertEquals(18, a.bgList.getAdapter().getItemCount());
        // Child 2 maps to bg_3, because resource names start at 1. The selected state only updates
        // after the idle below.
        a.bgList.getChildAt(2).performClick();
        assertEquals(R.drawable.bg_3, shadowOf(a.bgImage.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper();
        assertTrue(a.bgList.getChildAt(2).isSelected());
        assertFalse(a.bgList.getChildAt(0).isSelected());
    }

    @Test
    public void effectTapFiltersFigureAndBackgroundAndNoneRestores() {
        PhotoEditActivity a = start();
        a.findViewById(R.id.lyt_bgbtn).performClick();
        ShadowLooper.idleMainLooper();
        // Background child 1 is bg_2; choosing "none" later must bring bg_2 back, not keep the
        // filtered copy.
        a.bgList.getChildAt(1).performClick();
        a.findViewById(R.id.lyt_effectbtn).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView effects = a.effectList;
        assertEquals(13, effects.getAdapter().getItemCount());
        // A 2000 by 200 bound gives room for the items up to index 9 to be laid out and clicked.
        layout(effects, 2000, 200);
        effects.getChildAt(9).performClick(); // adele: saturation -100
        Bitmap shown = ((BitmapDrawable) a.frameImage.getDrawable()).getBitmap();
        // The shown figure must equal the filter applied to the original figure, pixel for pixel.
        assertArrayEquals(pixels(a.effectItems.get(9).filter.apply(figure)), pixels(shown));
        int p = shown.getPixel(30, 30);
        // (100, 120, 140) must turn into a grey, with red, green and blue equal.
        assertTrue(p != figure.getPixel(30, 30) && Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        Bitmap bg = ((BitmapDrawable) a.bgImage.getDrawable()).getBitmap();
        int q = bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2);
        assertTrue(Color.red(q) == Color.green(q) && Color.green(q) == Color.blue(q));
        // Item 0 restores the figure's exact pixels and the drawable made from bg_2.
        effects.getChildAt(0).performClick();
        assertArrayEquals(pixels(figure), pixels(((BitmapDrawable) a.frameImage.getDrawable()).getBitmap()));
        assertEquals(R.drawable.bg_2, shadowOf(a.bgImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickedStickerLandsInMainFrame() {
        PhotoEditActivity a = start();
        // Tab 2, item 1 is the Crown category's crown2 drawable.
        StickerActivity s = pickSticker(a, 2, 1);
        assertEquals(6, s.tabLayout.getTabCount());
        assertEquals("Crown", s.tabLayout.getTabAt(2).getText().toString());
        StickerImageView sticker = find(a.mainFrame, StickerImageView.class);
        assertEquals(R.drawable.crown2, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        assertTrue(sticker.isSelected());
    }

    @Test
    public void textWithFontAndColourLandsOnStickerView() {
        PhotoEditActivity a = start();
        int colour = fillText(a, "Love", 2);
        EditText input = a.textDialog.findViewById(R.id.edt_text);
        // The picked colour and font are already applied to the input before done.
        assertEquals(colour, input.getCurrentTextColor());
        assertNotNull(input.getTypeface());
        done(a);
        assertFalse(a.textDialog.isShowing());
        TextSticker t = a.textSticker;
        assertTrue(a.stickerView.stickers.contains(t));
        assertEquals("Love", t.text.toString());
        // The sticker must use the very same Typeface object as the input.
        assertSame(input.getTypeface(), t.textPaint.getTypeface());
        a.stickerView.setEditingEnabled(false);
        int n = 0;
        for (int px : pixels(shot(a.stickerView))) if (px == colour) n++;
        // Needs more than 50 pixels exactly equal to the picked colour, so blended edge pixels
        // alone would not pass.
        assertTrue("text pixels in the picked colour: " + n, n > 50);
        // Every font of the list loads from the assets.
        for (int i = 1; i < a.fontFiles.length; i++) a.onValueSelected(i);
    }

    @Test
    public void emptyTextIsRefused() {
        PhotoEditActivity a = start();
        a.findViewById(R.id.lyt_textbtn).performClick();
        done(a);
        // Done with no text shows the toast, keeps the dialog open and adds nothing.
        assertEquals("Please Insert Text First.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.textDialog.isShowing());
        assertTrue(a.stickerView.stickers.isEmpty());
    }

    @Test
    public void backClearsTheFigureAndCloses() {
        PhotoEditActivity a = start();
        // Back clears the static figure and finishes the editor.
        a.findViewById(R.id.iv_back).performClick();
        assertNull(EraserCoupleActivity.erasedBitmap);
        assertTrue(a.isFinishing());
    }

    @Test
    public void stickerAndTextMoveWithFinger() {
        PhotoEditActivity a = start();
        View root = a.getWindow().getDecorView();
        pickSticker(a, 0, 0);
        StickerImageView sticker = find(a.mainFrame, StickerImageView.class);
        float[] c = centre(sticker);
        // A drag from the sticker's centre by (-60, -70) must move its translation by exactly that
        // amount.
        drag(root, c[0], c[1], -60, -70);
        assertEquals(-60, sticker.getTranslationX(), 0.01);
        assertEquals(-70, sticker.getTranslationY(), 0.01);
        fillText(a, "Hi", 0);
        done(a);
        float[] m = new float[9];
        a.textSticker.matrix.getValues(m);
        // Matrix values at index 2 and 5 are the x and y translation.
        float x = m[2], y = m[5];
        float[] sv = centre(a.stickerView);
        // Starts 40 px right of and 20 px below the view's centre. The text sticker must move by
        // (30, 40) while the image sticker keeps its -60.
        drag(root, sv[0] + 40, sv[1] + 20, 30, 40);
        a.textSticker.matrix.getValues(m);
        assertEquals(x + 30, m[2], 0.01);
        assertEquals(y + 40, m[5], 0.01);
        assertEquals(-60, sticker.getTranslationX(), 0.01);
    }

    @Test
    public void doneSavesJpegAndOpensShare() throws Exception {
        PhotoEditActivity a = start();
        // Set so the test can see that only a successful save clears it.
        SuitActivity.manBitmap = figure;
        // storage that can't take the file: nothing is published and the editor stays
        File folder = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit");
        folder.getParentFile().mkdirs();
        // A plain file takes the folder's name, so the folder cannot be created and the save
        // fails.
        assertTrue(folder.createNewFile());
        String before = ImagePathHolder.imagePath;
        a.findViewById(R.id.iv_done).performClick();
        // On failure no activity starts, the saved path stays unchanged and the figure is kept.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(before, ImagePathHolder.imagePath);
        assertSame(figure, SuitActivity.manBitmap);
        // Removes the blocking file so the second save can succeed.
        assertTrue(folder.delete());

        a.findViewById(R.id.iv_done).performClick();
        File[] files = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit").listFiles();
        assertEquals(1, files.length);
        // The name is eight digits, an underscore, six digits and ".jpeg", the same form as SAVED
        // in the album test.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(files[0].getAbsolutePath(), ImagePathHolder.imagePath);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(files[0]));
        // The saved image has exactly the main frame's size.
        assertEquals(a.mainFrame.getWidth(), saved.getWidth());
        assertEquals(a.mainFrame.getHeight(), saved.getHeight());
        // Success clears manBitmap and opens ShareActivity.
        assertNull(SuitActivity.manBitmap);
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // StickerView's rules in the screen: pinch scales, a sticker can't leave the view, a tap beside it ends
    // editing (then touches pass through), the corner handle deletes it.
    @Test
    public void stickerViewPinchConstrainEditingAndDelete() {
        PhotoEditActivity a = start();
        fillText(a, "Hi", 0);
        done(a);
        TextSticker t = a.textSticker;
        StickerView v = a.stickerView;
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids 0 and 1; the second finger's id must differ from the first's.
        pp[1].id = 1;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        for (int step = 0; step < 2; step++) {
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // Step 0 puts the fingers at ±20 around the centre (span 40), and step 1 at ±40 (span
            // 80). 80 / 40 gives the scale of 2 checked below.
            pc[0].x = cx - 20 * (step + 1); pc[0].y = cy; pc[1].x = cx + 20 * (step + 1); pc[1].y = cy;
            // The first step brings the second finger down at pointer index 1; the next step moves
            // both fingers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(v, MotionEvent.ACTION_UP, cx - 40, cy);
        float[] m = new float[9];
        t.matrix.getValues(m);
        assertEquals(2f, m[0], 0.01);
        // Even a drag of 5000 px leaves the sticker's centre clamped to the view's bottom-right
        // corner.
        drag(v, cx, cy, 5000, 5000);
        float[] centre = {t.getWidth() / 2f, t.getHeight() / 2f};
        t.matrix.mapPoints(centre);
        assertEquals(v.getWidth(), centre[0], 0.5);
        assertEquals(v.getHeight(), centre[1], 0.5);
        assertTrue(v.editing);
        // A tap at (5, 5), beside the sticker, ends editing.
        drag(v, 5, 5, 0, 0);
        assertFalse(v.editing);
        // After that, a down event returns false, so the touch passes through.
        assertFalse(v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        v.setEditingEnabled(true);
        float[] corner = v.corners(t);
        // A down at the point given by corner[0] and corner[1] removes the sticker.
        touch(v, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        assertTrue(v.stickers.isEmpty());
    }

    // applyTextToSticker fits the text: a longer text gets a smaller size, and one too long even at the
    // smallest size is cut with an ellipsis so that it fits the sticker.
    @Test
    public void longTextShrinksThenIsEllipsized() {
        PhotoEditActivity a = start();
        fillText(a, "Together forever, you and me, in every little moment of our life", 0);
        done(a);
        TextSticker t = a.textSticker;
        // The size must lie strictly between the minimum and maximum, with the text unchanged.
        assertTrue(t.textPaint.getTextSize() < t.maxTextSize && t.textPaint.getTextSize() > t.minTextSize);
        assertEquals("Together forever, you and me, in every little moment of our life", t.text.toString());
        StringBuilder text = new StringBuilder();
        // Eighty copies of "love " give 400 characters, too long even at the minimum size.
        for (int i = 0; i < 80; i++) text.append("love ");
        fillText(a, text.toString(), 0);
        done(a);
        t = a.textSticker;
        assertEquals(t.minTextSize, t.textPaint.getTextSize(), 0.01);
        assertTrue(t.text.toString(), t.text.toString().endsWith("…"));
        // The cut text must still fit its rectangle in height.
        assertTrue(t.staticLayout.getHeight() <= t.textRect.height());
    }
}
