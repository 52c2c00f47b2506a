/*
 * Stand-in for the Android host's start of the app: runs it in Robolectric from the manifest's
 * MAIN/LAUNCHER intent, with the backend stand-in as the JVM's HTTP proxy, lets the main looper run
 * until the next screen is up and its data is in, and saves a PNG of that window under
 * target/screenshots/. Run: mvn -B test -Dtest=AppLauncher
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        try (BackendServer server = BackendServer.start(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            // the host installs the providers of the manifest, as Android does at the app's start
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity first = start(launch);
            Intent next = null;
            for (int i = 0; i < 1000 && next == null; i++) {
                run(10);
                next = shadowOf(first).getNextStartedActivity();
            }
            if (next == null) throw new IllegalStateException("no next screen after " + first);
            Activity screen = start(next);
            System.out.println("screen up: " + screen.getClass().getName());
            run(3000);
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/start.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the app's own threads run for about the given time. */
    private static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            // the main looper's clock moves with real time, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
