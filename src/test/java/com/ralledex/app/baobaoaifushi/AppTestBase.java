package com.ralledex.app.baobaoaifushi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the backend stand-in, reached through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private BackendServer server;

    @Before
    public void startBackend() {
        // With no variants, only the default data is served.
        useData();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void stopBackend() {
        server.close();
        // Cleared so later code does not send requests to the closed server's port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Serves the default data, with the files of the given variant folders (stubs/backend/NAME) first. */
    protected void useData(String... variants) {
        // Tests call this again to switch data, so the previous server is closed first.
        if (server != null) server.close();
        Path[] dirs = new Path[variants.length + 1];
        for (int i = 0; i < variants.length; i++) dirs[i] = Paths.get("stubs/backend", variants[i]);
        // The variant folders come first and win over the default data, which always comes last.
        dirs[variants.length] = Paths.get("stubs/backend/data");
        // Port 0 lets the system pick a free port, read back below.
        server = BackendServer.start(0, dirs);
        // The app's plain HTTP goes through this proxy, so hosts such as recipes.example are
        // answered by the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // 1000 rounds of 10 ms give the 10 s limit.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            run(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Lets the given time pass in real time first, then moves the main looper's clock. Robolectric's
     * frames can move the clock further than asked, and that much more real time is let pass then,
     * so the clock never runs ahead of real time.
     */
    protected static void run(long millis) {
        sleep(millis);
        long before = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Example: if 10 ms was asked and the clock moved 16 ms, another 6 ms of real time is
        // slept.
        sleep(Math.max(0, SystemClock.uptimeMillis() - before - millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt turns into a test failure instead of a shortened wait.
            throw new AssertionError(e);
        }
    }

    /** The next activity that the given one starts, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        waitUntil("an activity started by " + activity, () -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued, while get removes it, so the next call waits for a newer
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would. */
    protected static <T extends Activity> T start(Intent intent) {
        // The intent must name its class explicitly, because it is resolved by name below.
        assertNotNull(intent.getComponent());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher screen and returns the intent of the screen that it goes on to. */
    protected static Intent startAppIntent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return nextStarted(splash);
    }

    /** Starts the launcher screen and returns the screen that it goes on to. */
    protected <T extends Activity> T startApp() {
        return start(startAppIntent());
    }
}
