/*
 * Follows the app's automatic chain of screens under Robolectric. It starts from the package's
 * launch intent, fully sets up each activity, and draws its decor view into a PNG named
 * "N-ClassName". It then advances the main looper one second at a time, for up to 30 seconds,
 * until the next startActivity is recorded. The walk ends when no screen starts in that time or
 * after 10 screens, so a chain that loops back to an earlier screen cannot run forever. Files of
 * the same name from an earlier run are overwritten.
 */
package appmedia.couple.photo.suit.editor.lovecouple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a launcher would, under Robolectric: the manifest's launcher activity, then each
 * screen the app moves on to by itself. Prints each screen's name and saves a PNG of it under
 * target/screens. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity; the loop then never runs and no
        // file is written.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // setup() runs create, start, postCreate, resume and visible, so the decor view is
            // laid out and has a size before it is drawn.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            String name = activity.getClass().getSimpleName();
            View view = activity.getWindow().getDecorView();
            // createBitmap throws when the width or height is zero, so a window that was never
            // measured fails the test here.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File png = new File(dir, screen + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + screen + ": " + name + " (" + png + ")");
            // The intent is cleared before waiting, so if nothing starts within 30 seconds the
            // null ends the outer loop.
            intent = null;
            for (int second = 0; intent == null && second < 30; second++) {
                // Each call moves the main looper clock one second ahead and runs the work that
                // falls due. SplashActivity's 3000 ms post therefore fires on the third pass, when
                // second is 2.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // getNextStartedActivity removes the oldest recorded start, so only the first
                // activity a screen starts is followed.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }
}
