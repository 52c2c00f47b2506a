/*
 * Passes each request down the OkHttp chain and turns any response outside the 2xx range into an
 * HttpCodeException carrying the status code and the body text. I/O failures have their stack
 * trace printed and are rethrown unchanged. The private printLog path logs the request line and
 * body, then the response content type, then the full response text unless the type is zip or mp4;
 * bodyToString supplies the request body text for it.
 */
package jacky.http;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import jacky.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

class LogInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so the exception
                    // carries the server's error text and the response itself is not returned.
                    throw new HttpCodeException(response.code(),response.body().string());
            }
            return response;
        }catch (IOException e){
            ThrowableExtension.printStackTrace(e);
            throw e;
        }
    }

    private Response printLog(Chain chain, Request request) throws IOException {
        Log.d(TAG, "request: " + request.toString());
        Log.d(TAG, "request body: " + bodyToString(request.body()));
        Response response = chain.proceed(request);
        // Failed responses pass through without their body being logged.
        if (!response.isSuccessful()) return response;
        okhttp3.ResponseBody body = response.body();
        okhttp3.MediaType mediaType = body.contentType();
        String type = mediaType.toString();
        Log.d(TAG, "response mediaType : " + type);
        if ("application/zip".equals(type)) {
            Log.d(TAG, "response is one zip.....");
            return response;
        }
        if ("video/mp4".equals(type)) {
            Log.d(TAG, "response is one mp4.....");
            return response;
        }
        BufferedSource source = body.source();
        // Asking for Long.MAX_VALUE buffers the entire body; reading a clone of that buffer leaves
        // the bytes in place for whoever consumes the response next.
        source.request(Long.MAX_VALUE);
        Logger.longD(TAG, "response: " + source.buffer().clone().readString(UTF8));
        return response;
    }

    private static String bodyToString(RequestBody request) {
        if (request == null) {
            return "";
        }
        if (request instanceof MultipartBody) {
            return "Uploading file don't output content.....";
        }
        // Writing into a fresh Buffer turns the body into text; a write failure is reported as an
        // empty string rather than failing the request.
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }
}
