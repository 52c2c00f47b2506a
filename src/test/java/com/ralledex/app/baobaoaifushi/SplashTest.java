/*
 * Robolectric tests of SplashActivity and HttpRequest. The data set named to useData picks the
 * splash kind. "data-splash-api" shows a clickable image that opens a WebView page.
 * "data-splash-gdt" shows an ad screen gated on four runtime permissions, with a skip countdown
 * that waits for resume and a minimum wait when no ad arrives. Other tests check leaving early, a
 * config request that cannot connect, and how HttpRequest reports non-success status, non-JSON
 * bodies and failures. The helpers build the activity with an optional pos_id, grant the
 * permissions in advance, or take the network away.
 */
package com.ralledex.app.baobaoaifushi;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledex.app.baobaoaifushi.http.HttpRequest;
import com.ralledex.app.baobaoaifushi.http.HttpRequestListener;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {

    /**
     * The WebView sits two levels down: it is the first child of the first child of
     * browser_container. The shadow gives the last URL it was told to load.
     */
    static String webUrl(Activity a) {
        ViewGroup c = a.findViewById(R.id.browser_container);
        return shadowOf((WebView) ((ViewGroup) c.getChildAt(0)).getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * The pos_id extra is added only when posId is non-null, so the null and "" cases differ.
     * Robolectric's setup() drives the activity through create, start and resume.
     */
    private static ActivityController<SplashActivity> splash(String posId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (posId != null) i.putExtra("pos_id", posId);
        return Robolectric.buildActivity(SplashActivity.class, i).setup();
    }

    private static void assertStarted(Class<?> type, Activity from) {
        assertEquals(type.getName(), nextStarted(from).getComponent().getClassName());
    }

    private static PermissionsRequest request(SplashActivity s) {
        waitUntil("the permission request", () -> shadowOf(s).getLastRequestedPermission() != null);
        return shadowOf(s).getLastRequestedPermission();
    }

    /**
     * Grants all four permissions before the activity is built, so it goes straight to the ad
     * without a permission request.
     */
    private static ActivityController<SplashActivity> gdtGranted(String posId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                READ_PHONE_STATE, ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        return splash(posId);
    }

    /**
     * A null active network makes the app see no connection.
     */
    private static void networkOff() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void waitForAd(Activity s) {
        ViewGroup ad = s.findViewById(R.id.splash_container);
        waitUntil("the ad", () -> ad.getChildCount() > 0);
    }

    @Test
    public void apiScreenShowsImageThatOpensTheWebViewAndGoesOnToMain() {
        useData("data-splash-api");
        SplashActivity s = splash(null).get();
        // MainActivity is the first intent started, before the image has loaded. Clicking the
        // image then starts a second intent.
        assertStarted(MainActivity.class, s);
        ImageView holder = s.findViewById(R.id.splash_holder);
        waitUntil("the screen image", () -> holder.getDrawable() != null);
        holder.performClick();
        assertEquals("http://recipes.example/promo/screen.html", webUrl(start(nextStarted(s))));
    }

    @Test
    public void gdtScreenWithPermissionsShowsAdCountsDownAndGoesOnToMain() {
        useData("data-splash-gdt");
        SplashActivity s = gdtGranted(null).get();
        waitForAd(s);
        TextView skip = s.findViewById(R.id.skip_view);
        assertEquals("点击跳过 5", skip.getText().toString());
        // The label counts down from 5, and the test waits for the first tick to reach 4.
        waitUntil("the count down", () -> skip.getText().toString().equals("点击跳过 4"));
        skip.performClick();
        assertStarted(MainActivity.class, s);
    }

    @Test
    public void gdtScreenDeniedToastsOpensAppSettingsAndFinishes() {
        useData("data-splash-gdt");
        SplashActivity s = splash(null).get();
        PermissionsRequest r = request(s);
        // The same four permissions that gdtGranted grants up front.
        assertEquals(4, r.requestedPermissions.length);
        int[] denied = new int[4];
        Arrays.fill(denied, PERMISSION_DENIED);
        // Feeds the answer straight to the activity, because Robolectric does not answer the
        // request by itself.
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, denied);
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(s).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own details page through a "package:" URI.
        assertEquals("package:" + s.getPackageName(), settings.getDataString());
        assertTrue(s.isFinishing());
    }

    @Test
    public void permissionAnswerCountsAsGrantedOnlyWhenEveryPermissionIs() {
        useData("data-splash-gdt");
        SplashActivity s = splash(null).get();
        PermissionsRequest r = request(s);
        // Three of four granted still counts as denied, so the settings page opens just as it does
        // when all four are denied.
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());

        SplashActivity t = splash(null).get();
        r = request(t);
        // new int[4] is all zeros, and PERMISSION_GRANTED is 0, so every permission counts as
        // granted and the ad loads.
        t.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[4]);
        waitForAd(t);
        assertFalse(t.isFinishing());
    }

    @Test
    public void gdtGateWaitsForResumeAndEmptyPosIdAndTickRounding() throws Exception {
        useData("data-splash-gdt");
        ActivityController<SplashActivity> c = gdtGranted("");
        SplashActivity s = c.get();
        // getPosId's value reaches only the SDK stand-in, which ignores it: reflection
        Method posId = SplashActivity.class.getDeclaredMethod("getPosId");
        posId.setAccessible(true);
        // An empty pos_id extra falls back to the default id.
        assertEquals("YOUR_GDT_POS_ID", posId.invoke(s));
        waitForAd(s);
        TextView skip = s.findViewById(R.id.skip_view);
        // The remaining milliseconds are rounded to the nearest second. 2600 gives 3 and 2400
        // gives 2, whereas flooring would give 2 both times and ceiling 3 both times.
        s.onADTick(2600);
        assertEquals("点击跳过 3", skip.getText().toString());
        s.onADTick(2400);
        assertEquals("点击跳过 2", skip.getText().toString());
        // While paused, skipping starts nothing and does not finish. The jump to MainActivity
        // waits until the activity resumes.
        c.pause();
        skip.performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(s.isFinishing());
        c.resume();
        assertStarted(MainActivity.class, s);
    }

    @Test
    public void gdtWithoutAdWaitsTheNoAdTimeThenMainOrMaster() {
        useData("data-splash-gdt");
        networkOff();
        SplashActivity s = gdtGranted(null).get();
        TextView skip = s.findViewById(R.id.skip_view);
        long beforeFetch = 0;
        // Steps 10 ms at a time until the skip view is shown, with at most 1000 steps. beforeFetch
        // then holds the time of the last step before it appeared.
        for (int i = 0; i < 1000 && !skip.isShown(); i++) {
            beforeFetch = System.currentTimeMillis();
            run(10);
        }
        assertStarted(MainActivity.class, s);
        // MainActivity must start no sooner than 2000 ms after that point: without an ad, the
        // splash waits out this minimum.
        assertTrue(System.currentTimeMillis() - beforeFetch >= 2000);
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.splash_container)).getChildCount());

        // With "data-master" ahead of the splash data, the same path ends in MasterActivity
        // instead.
        useData("data-master", "data-splash-gdt");
        assertStarted(MasterActivity.class, gdtGranted(null).get());
    }

    @Test
    public void leavingBeforeTheConfigsArriveStartsNothing() {
        ActivityController<SplashActivity> c = splash(null);
        // Destroyed before any config reply arrives. The 200 steps of 10 ms give late replies time
        // to come in and be ignored.
        c.pause().stop().destroy();
        for (int i = 0; i < 200; i++) run(10);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void aConfigRequestThatFailsClosesTheSplash() throws Exception {
        // Port 0 binds a free port, and closing the socket frees it again, so the proxy port then
        // points at a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        SplashActivity s = splash(null).get();
        waitUntil("the splash to close", s::isFinishing);
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void requestsReportOtherStatusNonJsonAndFailuresAndToastFailures() {
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        // Records each outcome as "ok <data>" or "<code> <msg>" in a synchronized list, since the
        // callbacks may come from another thread.
        HttpRequestListener l = new HttpRequestListener() {
            public void onSuccess(String data) { got.add("ok " + data); }
            public void onError(int code, String msg) { got.add(code + " " + msg); }
        };
        // An empty keyword gets a status-0 reply with a message, which reaches onError with code
        // 0.
        HttpRequest.post("search/gravida_article", Collections.singletonMap("keyword", ""), l);
        waitUntil("the answer", () -> !got.isEmpty());
        // A body that is not JSON is reported as onError(0, null), which the list records as "0
        // null".
        l.onResponse("<html>not json</html>");
        assertEquals(List.of("0 请输入关键词", "0 null"), got);

        HttpRequest.post("no/such/endpoint", null, l);
        waitUntil("the error toast", () -> ShadowToast.shownToastCount() == 1);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The first failure's toast text is left open. With the network off, the toast text is
        // fixed, and both failures reach onError with code 0.
        networkOff();
        HttpRequest.post("no/such/endpoint", null, l);
        waitUntil("the offline toast", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        waitUntil("both failures", () -> got.size() == 4);
        assertTrue(got.get(2).startsWith("0 ") && got.get(3).startsWith("0 "));
    }
}
