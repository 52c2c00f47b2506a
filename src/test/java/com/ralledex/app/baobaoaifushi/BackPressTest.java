/*
 * Robolectric tests of the second-back-to-exit behaviour of the main and master screens, including
 * after a tab switch and after recreation, and of which page the master screen loads under
 * different backend data variants.
 */
package com.ralledex.app.baobaoaifushi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BackPressTest extends AppTestBase {

    private static void assertWarns(Activity a, int toasts) {
        // The first back press must return false from onKeyDown, raise the total toast count to
        // the given number with the exit hint as the latest toast, and leave the activity running.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("再按一次返回键即可关闭App", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    private static void assertLeaves(Activity a, int toasts) {
        // Down and up go through dispatchKeyEvent as a full back press; no new toast may appear
        // and the activity must be finishing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainWarnsOnFirstBackAndAgainAfterATabSwitch() {
        MainActivity main = startApp();
        assertWarns(main, 1);
        main.findViewById(R.id.navigation_guard).performClick();
        // After the tab switch the next back press warns again, so the count reaches 2 before a
        // further press leaves.
        assertWarns(main, 2);
        assertLeaves(main, 2);
    }

    @Test
    public void masterShowsConfiguredPageAlsoWhenRecreatedAndWarnsOnFirstBack() {
        useData("data-master");
        ActivityController<MasterActivity> c = Robolectric.buildActivity(MasterActivity.class, startAppIntent()).setup();
        // Recreating checks that the configured URL survives a configuration change, not only the
        // first create.
        c.recreate();
        MasterActivity master = c.get();
        assertEquals("http://recipes.example/master/index.html", SplashTest.webUrl(master));
        assertWarns(master, 1);
        assertLeaves(master, 1);
    }

    @Test
    public void masterWithEmptyUrlShowsBuiltInPage() {
        useData("data-master-empty");
        // An empty configured URL makes the master screen fall back to the built-in home page.
        assertEquals("http://recipes.example/home/baobaoaifushi/index.html", SplashTest.webUrl(startApp()));
    }
}
