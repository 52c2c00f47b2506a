/*
 * Tests of the app's HTTP layer: which common parameters its interceptors add to queries and form
 * bodies, and how a non-2xx reply reaches the callback. The first test points the JVM's HTTP proxy
 * at a local HttpServer, records the raw query and body of each request, and compares them to the
 * expected parameter sets. The second runs against the default backend data, whose reply to the
 * hot query must surface as a 404 error toast.
 */
package com.ralledex.app.baobaoaifushi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import jacky.http.CommonApi;
import jacky.http.HttpCallback;
import jacky.http.HttpClient;
import jacky.util.PreferenceUtils;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;

public class JackyHttpTest extends AppTestBase {

    private static final String URL = "http://api.service.example/fushi/x";

    /** The app's OkHttp client, with its interceptors. */
    private static Call.Factory client() throws ReflectiveOperationException {
        Field m = HttpClient.class.getDeclaredField("mHttpManager");
        Field r = HttpClient.class.getDeclaredField("mRetrofit");
        m.setAccessible(true);
        r.setAccessible(true);
        // mHttpManager is a static field, read with a null target; its mRetrofit holds the
        // configured Retrofit, whose call factory lets raw requests here pass through the same
        // interceptors as the API calls.
        return ((Retrofit) r.get(m.get(null))).callFactory();
    }

    private static void has(String s, String parts) {
        // Each space-separated part must appear somewhere in s; order is not checked.
        for (String p : parts.split(" ")) assertTrue(s + " lacks " + p, s.contains(p));
    }

    @Test
    public void commonParamsReachTheServerWithoutOverridingTheCallersOwn() throws Exception {
        List<String> seen = new ArrayList<>(); // query, then body, of each request
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            seen.add(ex.getRequestURI().getRawQuery());
            seen.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // Every request gets a 200 reply with rs_code 1000 and empty data so each API call
            // completes.
            byte[] b = "{\"rs_code\":1000,\"data\":{}}".getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        proxy.start();
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        CommonApi api = HttpClient.create(CommonApi.class);
        api.zhinanMore("2", 1).blockingFirst();
        // did is stored only after the first call, so the first request must lack it and every
        // later one carries d7.
        PreferenceUtils.put("file_common", "did", "d7");
        api.search("汤").blockingFirst();
        // The raw requests check that a caller's own channel wins over the default one the
        // interceptor adds.
        client().newCall(new Request.Builder().url(URL + "?channel=mine").build()).execute().close();
        client().newCall(new Request.Builder().url(URL)
                .post(new FormBody.Builder().add("channel", "mine").build()).build()).execute().close();
        api.hotQuery().blockingFirst();
        client().newCall(new Request.Builder().url(URL)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"channel\":\"mine\"}")).build()).execute().close();
        proxy.stop(0);

        String common = "app_v=150 appid=1 os_type=1 ";
        // Entries come in query-then-body pairs: 0 is the first call's query, 3 the search body, 4
        // the raw GET's query, 7 the form POST's body, 9 the hotQuery body, and 11 the JSON POST's
        // body.
        has(seen.get(0), common + "channel=meizu tid=2 page=1");
        assertFalse(seen.get(0).contains("did="));
        // The search sends no query string at all; its parameters travel in the body.
        assertNull(seen.get(2));
        // %E6%B1%A4 is the UTF-8 URL encoding of the keyword 汤.
        has(seen.get(3), common + "channel=meizu did=d7 keyword=%E6%B1%A4");
        has(seen.get(4), common + "did=d7 channel=mine");
        has(seen.get(7), common + "did=d7 channel=mine");
        assertFalse(seen.get(4).contains("meizu") || seen.get(7).contains("meizu"));
        has(seen.get(9), common + "did=d7 channel=meizu");
        // A JSON body passes through unchanged, with no parameters merged into it.
        assertEquals("{\"channel\":\"mine\"}", seen.get(11));
    }

    @Test
    public void aNon2xxReplyShowsTheServerConnectionError() {
        boolean[] done = {false};
        // The reply must end in onFinish without ever reaching onResponse, and its error code must
        // be shown in a toast.
        HttpClient.create(CommonApi.class).hotQuery().compose(HttpClient.get())
                .subscribe(new HttpCallback<JsonObject>() {
                    @Override public void onResponse(JsonObject data) {
                        fail("a 404 reached onResponse");
                    }

                    @Override public void onFinish() {
                        done[0] = true;
                    }
                });
        // done is a one-element array so the anonymous callback can set it and the lambda can read
        // it.
        waitUntil("the error", () -> done[0]);
        assertEquals("服务器连接错误，错误码：404", ShadowToast.getTextOfLatestToast());
    }
}
