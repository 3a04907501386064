/*
 * Robolectric tests of the screens around the editor. They cover the manifest's launcher splash,
 * which moves on to home by itself; home's buttons and native ad; the promoted-app lists on the
 * splash, home and exit screens; and the exit screen, whose dialog either stays or closes. The
 * splash's static interstitial is shared with the exit dialog, so the last test goes through the
 * launcher first. Helpers build each screen through its full lifecycle and idle the main looper,
 * so work posted during setup has run before any check.
 */
package appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.MyAlbumActivity;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.SuitActivity;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Starts the manifest's launcher and lets it move on by itself; returns the screen it started.
    private FirstActivity launchToHome() {
        // Resolves the launcher from the manifest, so the test also proves the splash is the
        // launch screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing may start within the first second; after four more seconds home must have
        // started and the splash must be finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("the splash stays a moment", shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Home is built from the very intent the splash sent.
        return Robolectric.buildActivity(FirstActivity.class, next).setup().get();
    }

    private <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs work the screen posted during setup before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String startedClass(Activity activity) {
        // Consumes the next started intent; this throws a NullPointerException if none was
        // started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertAdShown(ViewGroup container) {
        // There must be exactly one child: the filled ad view, with its three texts non-empty and
        // an icon drawable set.
        assertEquals(1, container.getChildCount());
        NativeAppInstallAdView adView = (NativeAppInstallAdView) container.getChildAt(0);
        for (int id : new int[] {R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action}) {
            assertTrue(((TextView) adView.findViewById(id)).getText().length() > 0);
        }
        assertNotNull(((ImageView) adView.findViewById(R.id.ad_icon)).getDrawable());
    }

    @Test
    public void launcherMovesOnToHome() {
        assertNotNull(launchToHome());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // With checking on, starting a screen that no activity resolves would throw, so both
        // buttons must reach declared screens.
        shadowOf(app).checkActivities(true);
        FirstActivity home = start(FirstActivity.class);
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(SuitActivity.class.getName(), startedClass(home));
        home.findViewById(R.id.btn_creation).performClick();
        assertEquals(MyAlbumActivity.class.getName(), startedClass(home));
    }

    @Test
    public void nativeAdFillsHomeAndExitDialog() {
        FirstActivity home = start(FirstActivity.class);
        assertAdShown((ViewGroup) home.findViewById(R.id.native_advance_container));
        BackActivity back = start(BackActivity.class);
        back.findViewById(R.id.btn_exit).performClick();
        assertAdShown((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.native_advance_container));
    }

    // Each screen's list has its own adapter and click listener: a tap opens the row's link, or
    // says so when no app can open it.
    @Test
    public void promotedRowOpensItsLink() {
        // The link at index 1 is checked against the row at adapter position 1 on every screen.
        String link = app.getResources().getStringArray(R.array.promo_links)[1];
        Activity[] screens = {start(SplashActivity.class), start(FirstActivity.class), start(BackActivity.class)};
        int[] lists = {R.id.rv_splash, R.id.rv_popular, R.id.rv_back};
        for (int s = 0; s < screens.length; s++) {
            RecyclerView list = (RecyclerView) screens[s].findViewById(lists[s]);
            // The rows exist because start() idled the looper after setup.
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            row.performClick();
            Intent sent = shadowOf(screens[s]).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(Uri.parse(link), sent.getData());

            // Now nothing resolves the VIEW intent, so the same tap must show a toast instead.
            shadowOf(app).checkActivities(true);
            row.performClick();
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // Turned off again so the next screen's first tap is recorded normally.
            shadowOf(app).checkActivities(false);
        }
    }

    @Test
    public void backFromHomeReachesExitScreenWhoseDialogExitsOrStays() {
        FirstActivity home = launchToHome();
        // Back on home opens the exit screen rather than closing the app.
        home.onBackPressed();
        BackActivity back = Robolectric.buildActivity(BackActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        back.findViewById(R.id.btn_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and keeps the exit screen open.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(back.isFinishing());

        back.findViewById(R.id.btn_exit).performClick();
        // The splash showed the interstitial and loaded the next one, which exit shows before closing.
        assertTrue(SplashActivity.interstitialAd.isLoaded());
        // Yes shows the interstitial, so it is no longer loaded, and then closes the exit screen.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(SplashActivity.interstitialAd.isLoaded());
        assertTrue(back.isFinishing());
    }
}
