/*
 * A Volley string request that ignores the charset in the response headers and always decodes the
 * body as UTF-8. It strips one leading U+FEFF mark and keeps Volley's cache headers.
 */
package com.ralledex.app.baobaoaifushi.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * A StringRequest that always decodes UTF-8 and drops a leading byte order mark.
 */
public class StringWithBomRequest extends StringRequest {

    public StringWithBomRequest(String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener, int method) {
        // The method is the last argument here but the first one for StringRequest.
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, StandardCharsets.UTF_8);
        // Only one mark at the very start is removed; for example, the mark followed by {"a":1}
        // becomes {"a":1}.
        if (parsed.startsWith("\uFEFF")) {
            parsed = parsed.substring(1);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
