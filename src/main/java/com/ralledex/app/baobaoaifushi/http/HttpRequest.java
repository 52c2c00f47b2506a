/*
 * Sends Volley string requests to the app's server and routes the results to an
 * HttpRequestListener. get and post turn a path into a full URL with the server format string,
 * while getSystemConfig sends the given URL unchanged. Every request carries a fresh map of common
 * fields (device, system version, time stamp, app version and appid) merged with the caller's map
 * as its params. On failure a toast is shown through onSystemError, then the listener's onError
 * gets HTTP_ERROR. Each request is added to the application's shared queue, and one static
 * instance holds the helper methods.
 */
package com.ralledex.app.baobaoaifushi.http;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralledex.app.baobaoaifushi.BabyApplication;
import com.ralledex.app.baobaoaifushi.api.API;
import com.ralledex.app.baobaoaifushi.utils.LogUtils;
import com.ralledex.app.baobaoaifushi.utils.TimeUtils;
import com.ralledex.app.baobaoaifushi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private static HttpRequest instance = new HttpRequest();

    /**
     * As true, generateRequestUrl picks API.SERVER_DEBUG_URI and each final URL is logged.
     */
    private static boolean isDebug = true;

    /**
     * HTTP_OK is the success status checked in HttpRequestListener, and HTTP_ERROR the code that
     * onError gets for a failed request or a body that is not JSON.
     */
    static final int HTTP_ERROR = 0;
    static final int HTTP_OK = 1;

    public static void get(String url, Map<String, String> data,
                           HttpRequestListener listener) {
        request(url, data, listener, Request.Method.GET);
    }
    public static void get(String url, HttpRequestListener listener ) {
        request(url, null, listener, Request.Method.GET);
    }
    public static void getSystemConfig(String urlPath, HttpRequestListener listener) {

        request(urlPath, null, listener, Request.Method.GET, false);
    }

    public static void post(String url, Map<String, String> data,
                            HttpRequestListener listener) {
        request(url, data, listener, Request.Method.POST);
    }

    private static void request(String uri, final Map<String, String> data,
                                HttpRequestListener listener, int method) {

        request(uri, data, listener, method, true);

    }

    private static void request(String uri, final Map<String, String> data,
                                final HttpRequestListener listener, int method, boolean generate) {

        String realUrl = instance.generateRequestUrl(uri);

        // With generate false, the uri is taken as the full URL and the formatted one is dropped.
        if (!generate) realUrl = uri;

        if (isDebug) LogUtils.writeToConsole(realUrl);

        StringWithBomRequest req = new StringWithBomRequest(realUrl, listener, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                instance.onSystemError(error);
                listener.onError(HTTP_ERROR, error.getMessage());
            }
        }, method) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The hook is empty here, so the base class alone decides the parsed result.
                instance.preParseNetworkResponse(response);
                return super.parseNetworkResponse(response);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // getCommonHead builds a new map on each call, so adding appid and the caller's
                // data never carries over between requests. Caller entries win on a shared key: a
                // data entry named "time" replaces the time stamp.
                Map<String, String> commonParams = instance.getCommonHead();
                commonParams.put("appid", "1");

                if (data != null) commonParams.putAll(data);
                LogUtils.writeToConsoleWithErrorStyle(commonParams.toString());
                return commonParams;
            }
        };

        // The first attempt waits 5000 ms and the one retry waits 5000 + 5000 × 2 = 15000 ms; POST
        // requests keep Volley's default policy.
        if (method == Request.Method.GET){
            req.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    2.0F));
        }

        instance.addQueue(req);
    }

    public void preParseNetworkResponse(NetworkResponse response) {

    }

    private String generateRequestUrl(String uri) {

        String sub_url = isDebug ? API.SERVER_DEBUG_URI : API.SERVER_URI;

        // sub_url is a format string whose %s receives the path.
        return String.format(sub_url, uri);
    }
    /**
     * With a network, shows Volley's message (or the error's name when it has none); without one,
     * shows a fixed notice.
     */
    private void onSystemError(VolleyError error) {
        String errMsg = error.getMessage() != null ? error.getMessage() : error.toString();
        if (NetworkState.isNetworkAvailable()) {
            ToastUtils.showToast(BabyApplication.getApplication().getApplicationContext(), errMsg);
        } else {
            ToastUtils.showToast("Network unavailable");
        }
    }

    private Map<String, String> getCommonHead() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("device", "Android");
        map.put("sys_ver", Build.VERSION.RELEASE);
        // The time stamp is taken when Volley asks for the params, not when request is called.
        map.put("time", String.valueOf(TimeUtils.getCurrentTimeStamp()));
        map.put("app_v", "160");

        return map;
    }
    private void addQueue(Request request) {

        // The application context is used so that the queue does not depend on any activity.
        Context applicationContext = BabyApplication.getApplication().getApplicationContext();
        BabyApplication.getRequestQueue(applicationContext).add(request);
    }
}
