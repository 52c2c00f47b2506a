/*
 * Merges a fixed set of common parameters, plus a stored device id when present, into outgoing
 * requests, never overwriting a name the request already carries. POST requests with a form or
 * empty body get a rebuilt form body. Multipart POSTs keep their body and get the parameters in
 * the query string only when the url-get header is "append"; every other method gets them in the
 * query string. newUrl and formToNew each copy the existing names into a TreeMap first and use it
 * to skip duplicates.
 */
package jacky.http;

import android.text.TextUtils;

import jacky.util.Logger;
import jacky.util.PreferenceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the common parameters from getNeedParam to every request: to the query string for non-POST
 * requests, to the form body for POST requests with a form or an empty body. Other POST bodies,
 * such as JSON, are sent as they are.
 */
class ParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The comparison is exact and case-sensitive, so PUT or PATCH requests with bodies take
        // the query-string branch below.
        if (request.method().equals("POST")) {
            RequestBody body = request.body();
            FormBody formBody = null;
            if (body instanceof FormBody) {
                formBody = formToNew((FormBody) request.body());
            }else if (body instanceof MultipartBody){
                String urlOption = request.header("url-get");
                Logger.d(urlOption);
                // The url-get header itself stays on the rebuilt request, since newBuilder keeps
                // all headers.
                if ("append".equals(urlOption)) {
                    HttpUrl url = request.url();
                    Request.Builder builder = request.newBuilder();
                    builder.url(newUrl(url));
                    request = builder.build();
                }
            }
            else if (body == null || body.contentLength() == 0) formBody = formToNew(null);
            if (formBody != null) {
                Request.Builder builder = request.newBuilder();
                builder.method(request.method(), formBody);
                request = builder.build();
            }
        } else {
            HttpUrl url = request.url();
            Request.Builder builder = request.newBuilder();
            builder.url(newUrl(url));
            request = builder.build();
        }
        return chain.proceed(request);
    }

    private HttpUrl newUrl(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        TreeMap<String,String> treeMap = new TreeMap<>();
        // Existing query names are recorded so a value the caller set, e.g. ?appid=7, is kept
        // while app_v=150, os_type=1 and channel=meizu are appended.
        for (int i=0, size=url.querySize(); i<size; i++) {
            String name = url.queryParameterName(i);
            String value = url.queryParameterValue(i);
            treeMap.put(name,value);
        }

        Map<String, String> needParam = getNeedParam();
        for (Map.Entry<String, String> entry : needParam.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (!treeMap.containsKey(name)) {
                builder.addQueryParameter(name, value);
                treeMap.put(name, value);
            }
        }
        return builder.build();
    }

    private FormBody formToNew(FormBody oldForm) {
        TreeMap<String, String> treeMap = new TreeMap<>();

        FormBody.Builder builder = new FormBody.Builder();
        // Existing fields are copied with their already-encoded names and values so they are not
        // encoded twice; the common parameters below go through add, which encodes them.
        int size = oldForm == null ? 0 : oldForm.size();
        for (int i = 0; i < size; i++) {
            String name = oldForm.encodedName(i);
            String value = oldForm.encodedValue(i);
            treeMap.put(name, value);
            builder.addEncoded(name, value);
        }

        // New fields follow HashMap iteration order, not sorted order; the TreeMap only tracks
        // which names are present.
        Map<String, String> needParam = getNeedParam();
        for (Map.Entry<String, String> entry : needParam.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (!treeMap.containsKey(name)) {
                treeMap.put(name,value);
                builder.add(name, value);
            }
        }
        return builder.build();
    }

    /**
     * 签名可能用到的参数
     *
     * @return map...
     */
    private Map<String, String> getNeedParam() {
        Map<String, String> map = new HashMap<>();
        map.put("app_v", String.valueOf(150));
        map.put("appid", "1");
        map.put("os_type", "1");
        map.put("channel", "meizu");
        // did is included only when a non-empty value is stored under file_common.
        String did = PreferenceUtils.getString("file_common", "did");
        if (!TextUtils.isEmpty(did))
            map.put("did", did);
        return map;
    }

    /**
     * Returns an empty string for any map.
     */
    private String signParam(TreeMap<String,String> treeMap){
        return "";
    }

}
