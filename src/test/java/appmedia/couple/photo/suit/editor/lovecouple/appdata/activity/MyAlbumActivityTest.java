/*
 * Runs MyAlbumActivity and FullScreenViewActivity under Robolectric on real JPEG files in the
 * "Couple Photo Suit" folder of the emulated external storage. save() writes the first N names of
 * SAVED, each with its own width and a modification time one day apart, and only then builds the
 * album, so tests can tell pictures apart by width or by name. row(), rowNames() and menu() first
 * drain the main looper and then act through the album's view holders. touch() builds
 * multi-pointer events for the viewer's pinch and pan. Each test gets a fresh folder because each
 * test has its own external storage.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.mytouch.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** Job 8: my creations, its row menu and the full-screen viewer, on pictures saved as the editor names them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAlbumActivityTest {
    // Saved oldest first; the album must list them newest first.
    static final String[] SAVED = {"20230105_101500.jpeg", "20231120_080000.jpeg", "20240101_000001.jpeg", "20240315_121212.jpeg"};
    /**
     * Points to the folder for the current test; save() creates it on disk.
     */
    File dir;
    /**
     * The album under test, assigned by save() or directly by a test.
     */
    MyAlbumActivity album;

    @Before
    public void folder() {
        // This is recomputed in every @Before because the external storage root differs from test
        // to test.
        dir = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit");
        // FileProvider caches the roots it read first, and each test has its own external storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    void save(int count) throws Exception {
        // The folder is created only here, so an album built before save() finds no folder at all.
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, SAVED[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Widths are 100 + 10 * i, so SAVED[0] to SAVED[3] are 100, 110, 120 and 130 px
                // wide. The viewer test uses these widths to tell which page is shown.
                Bitmap.createBitmap(100 + 10 * i, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Times are one day apart in the same order as the names, so the highest index is both
            // the newest file and the last name.
            file.setLastModified(1_700_000_000_000L + i * 86_400_000L);
        }
        // A new activity is built after the files exist so that its listing includes them. It
        // replaces any album a test built earlier.
        album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
    }

    RecyclerView.ViewHolder row(int position) {
        // Idling first lets pending adapter updates and layout finish.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        ShadowLooper.idleMainLooper();
        return album.recyclerView.findViewHolderForAdapterPosition(position);
    }

    List<String> rowNames() {
        List<String> names = new ArrayList<>();
        // getItemCount is read again on every pass, so the loop always matches the adapter's
        // current size.
        for (int i = 0; i < album.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).itemView.findViewById(R.id.tvImageName)).getText().toString());
        }
        return names;
    }

    Dialog menu(int position, int item) {
        // The row's layLast view opens the popup, and performIdentifierAction picks an item by id
        // as a tap would. For items that open no Dialog, the returned value is whatever dialog was
        // shown last.
        row(position).itemView.findViewById(R.id.layLast).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsNewestFirstOrEmptyView() throws Exception {
        // Built before any save(), so the folder is missing: the empty view is visible and the
        // list is gone.
        album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, album.emptyView.getVisibility());
        assertEquals(View.GONE, album.recyclerView.getVisibility());

        save(4);
        assertEquals(View.GONE, album.emptyView.getVisibility());
        // Rows come in reverse of SAVED: index 3 first, index 0 last.
        assertEquals(Arrays.asList(SAVED[3], SAVED[2], SAVED[1], SAVED[0]), rowNames());
    }

    @Test
    public void rowOpensViewerAtItsPictureAndPages() throws Exception {
        save(4);
        // In the newest-first list, position 2 is SAVED[1]. The viewer must open at item 2, with
        // the same path order and a 110 px wide picture.
        row(2).itemView.performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(new File(dir, SAVED[1]).getAbsolutePath(), viewer.pagerAdapter.paths.get(2));
        assertEquals(110, page(viewer.pager).getDrawable().getIntrinsicWidth());

        // Page 0 is SAVED[3], 130 px wide. Passing false jumps straight there without a scroll
        // animation.
        viewer.pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(130, page(viewer.pager).getDrawable().getIntrinsicWidth());
    }

    /**
     * Returns the page whose left edge equals the pager's scroll offset, which is the page in
     * view. The child index cannot be used because neighbouring pages are children as well.
     */
    static TouchImageView page(ViewPager pager) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child.findViewById(R.id.imgDisplay);
            }
        }
        throw new AssertionError("no page in view");
    }

    /**
     * Takes xy as x,y pairs with one pointer per pair and ids 0 to count-1; an odd last value is
     * ignored.
     */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, x and y precision are 1, and every other flag is 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static float[] values(TouchImageView image) {
        float[] v = new float[9];
        new Matrix(image.getImageMatrix()).getValues(v);
        return v;
    }

    @Test
    public void viewerZoomsWithTwoFingersAndPansWithOne() throws Exception {
        save(2);
        // Built without an intent; page() still finds whichever page is in view.
        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class).setup().get();
        TouchImageView image = page(viewer.pager);
        float fitted = values(image)[Matrix.MSCALE_X];
        float cx = viewer.pager.getWidth() / 2f, cy = viewer.pager.getHeight() / 2f;

        // The fingers start 100 px apart (cx - 50 to cx + 50) and spread in steps of 40 to 280 px,
        // a span ratio of 2.8. The assertion below only needs more than 1.3.
        touch(viewer.pager, MotionEvent.ACTION_DOWN, cx - 50, cy);
        // Pointer index 1 is put into the action bits because the second finger is the one coming
        // down.
        touch(viewer.pager, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy);
        for (int d = 60; d <= 140; d += 20) {
            touch(viewer.pager, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy);
        }
        // The second finger lifts first, then the first finger, which ends the gesture.
        touch(viewer.pager, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 140, cy, cx + 140, cy);
        touch(viewer.pager, MotionEvent.ACTION_UP, cx - 140, cy);
        float zoomed = values(image)[Matrix.MSCALE_X];
        assertTrue("zoom " + fitted + " -> " + zoomed, zoomed > fitted * 1.3f);

        float x = values(image)[Matrix.MTRANS_X];
        touch(viewer.pager, MotionEvent.ACTION_DOWN, cx, cy);
        touch(viewer.pager, MotionEvent.ACTION_MOVE, cx - 20, cy);
        touch(viewer.pager, MotionEvent.ACTION_MOVE, cx - 40, cy);
        touch(viewer.pager, MotionEvent.ACTION_UP, cx - 40, cy);
        // After zooming, a one-finger drag 40 px to the left must move the image's translation by
        // -40, within 0.5.
        assertEquals(x - 40, values(image)[Matrix.MTRANS_X], 0.5f);
        // A scroll offset still at 0 shows that the image used the drag and the pager did not turn
        // the page.
        assertEquals(0, viewer.pager.getScrollX());
    }

    @Test
    public void menuSharesAndShowsDetails() throws Exception {
        save(2);
        menu(0, R.id.menu_share);
        // The started activity carries the real send intent in EXTRA_INTENT. Row 0 of two saved
        // files is the newer one, SAVED[1], and the space in the folder name appears as %20 in the
        // content URI.
        Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://appmedia.couple.photo.suit.editor.lovecouple.provider/external_files/Couple%20Photo%20Suit/" + SAVED[1]),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Row 1 is the older picture, SAVED[0].
        Dialog details = menu(1, R.id.menu_details);
        assertEquals("Image Name : " + SAVED[0], ((TextView) details.findViewById(R.id.tvImageName)).getText().toString());
        assertEquals("Location : " + new File(dir, SAVED[0]).getAbsolutePath(), ((TextView) details.findViewById(R.id.tvImagePath)).getText().toString());
        details.findViewById(R.id.btn_ok).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void renameRefusesEmptyNameThenRenamesFile() throws Exception {
        save(2);
        Dialog rename = menu(1, R.id.menu_rename);
        EditText name = rename.findViewById(R.id.etRename);
        // An empty name sets an error on the field and keeps the dialog open.
        rename.findViewById(R.id.ren_ok).performClick();
        assertEquals("Please Enter File Name", name.getError().toString());
        assertTrue(rename.isShowing());

        // The trailing space is dropped and ".jpeg" is added, so the file becomes beach.jpeg,
        // listed first.
        name.setText("beach ");
        rename.findViewById(R.id.ren_ok).performClick();
        assertFalse(rename.isShowing());
        assertFalse(new File(dir, SAVED[0]).exists());
        assertTrue(new File(dir, "beach.jpeg").exists());
        assertEquals(Arrays.asList("beach.jpeg", SAVED[1]), rowNames());

        // a listed picture that is not a saved .jpeg is left as it is
        File png = new File(dir, "other.png");
        // The file is renamed outside the app, so the listing now holds a name that does not end
        // in .jpeg.
        assertTrue(new File(dir, SAVED[1]).renameTo(png));
        // reloadAlbum rescans the folder so that the other.png row appears.
        MyAlbumActivity.reloadAlbum(album);
        // The row's position after the reload is looked up by name.
        rename = menu(rowNames().indexOf("other.png"), R.id.menu_rename);
        ((EditText) rename.findViewById(R.id.etRename)).setText("sea");
        rename.findViewById(R.id.ren_ok).performClick();
        // The .png file keeps its name, and no sea.jpeg is created.
        assertTrue(png.exists());
        assertFalse(new File(dir, "sea.jpeg").exists());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        save(2);
        menu(0, R.id.menu_delete);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling keeps both the file and its row.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, rowNames().size());
        assertTrue(new File(dir, SAVED[1]).exists());

        menu(0, R.id.menu_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList(SAVED[0]), rowNames());
        assertFalse(new File(dir, SAVED[1]).exists());
        // The RecyclerView holds just one child view after the removal.
        assertEquals(1, album.recyclerView.getChildCount());
    }
}
