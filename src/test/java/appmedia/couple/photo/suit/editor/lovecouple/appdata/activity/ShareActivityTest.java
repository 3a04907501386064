/*
 * Robolectric tests of the screen shown after a picture is saved. Before each test, a JPEG of the
 * static PhotoEditActivity.sharedBitmap is written under external storage,
 * ImagePathHolder.imagePath is pointed at it, and ShareActivity is then built. The static bitmap
 * and path are how the screen learns what to show and share. The tests check that the preview and
 * its full-screen dialog show that same bitmap, that the share button and the per-app buttons send
 * the file as a content URI, and where the home and creations buttons lead.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.FirstActivity;

import editor.base.core.common.shared.lib.data.storage.ImagePathHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: the share screen after a picture was saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * The content URI the app's FileProvider is expected to give for the file written in saved();
     * the space in the folder name appears as %20, so the folder and file names here must match
     * those used in saved().
     */
    static final String URI = "content://appmedia.couple.photo.suit.editor.lovecouple.provider/external_files/Couple%20Photo%20Suit/20240102_030405.jpeg";
    ShareActivity activity;

    @Before
    public void saved() throws Exception {
        // FileProvider caches the roots it read first, and each test has its own external storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The folder must exist before FileOutputStream opens the file, or the write fails with
        // FileNotFoundException.
        File dir = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit");
        dir.mkdirs();
        File file = new File(dir, "20240102_030405.jpeg");
        // Set before the activity is built, because the preview test checks by identity that the
        // screen shows this very instance.
        PhotoEditActivity.sharedBitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            PhotoEditActivity.sharedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before setup() so that the content URIs the tests expect come from this file.
        ImagePathHolder.imagePath = file.getAbsolutePath();
        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /**
     * Clicks a view and returns the intent it started, consuming it, or null when nothing was
     * started.
     */
    Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void previewShowsSavedPictureAndOpensFullScreen() {
        ImageView preview = activity.findViewById(R.id.main_share_image);
        assertSame(PhotoEditActivity.sharedBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        preview.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView full = dialog.findViewById(R.id.iv_image);
        assertSame(PhotoEditActivity.sharedBitmap, ((BitmapDrawable) full.getDrawable()).getBitmap());
    }

    @Test
    public void shareSendsContentUriThroughChooser() {
        Intent chooser = click(R.id.ivMore);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(URI), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void appButtonsSendToTheirAppOrToastWhenMissing() throws Exception {
        // With checking on, startActivity throws when no activity resolves the intent, so each
        // button's first click finds no app and must show a toast instead of starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] buttons = {R.id.ivFacebook, R.id.ivInsta, R.id.ivWhatsapp};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        String[] toasts = {"Facebook doesn't installed", "Instragram doesn't installed", "WhatsApp doesn't installed"};
        for (int i = 0; i < 3; i++) {
            assertNull(click(buttons[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());

            ComponentName share = new ComponentName(packages[i], packages[i] + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
            // Cleared so the final null check proves the second click showed no toast.
            ShadowToast.reset();
            Intent sent = click(buttons[i]);
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Uri.parse(URI), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeGoesToFirstActivityAndCreationsToAlbum() {
        Intent home = click(R.id.icHome);
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        // Home starts the home screen and also finishes the share screen; creations then opens the
        // album.
        assertTrue(activity.isFinishing());
        assertEquals(MyAlbumActivity.class.getName(), click(R.id.icCreation).getComponent().getClassName());
    }
}
