/*
 * Holds one process-wide Retrofit setup: OkHttp with parameter and logging interceptors, 30-second
 * timeouts, an in-memory cookie jar keyed by host, Gson conversion and RxJava2 call adapters.
 * create() returns service proxies cached per interface through weak references. get() supplies
 * the shared transformer that retries timeouts, subscribes on the io scheduler and delivers on the
 * main thread. Callers chain create(...).method().map(...).compose(get()).subscribe(callback).
 * Helpers build multipart file parts and a consumer that only logs errors.
 */
package jacky.http;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jacky.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
  private Retrofit mRetrofit;
  private Map<Class, WeakReference<Object>> mMap;
  /**
   * Built once when the class loads; every static method uses this instance.
   */
  private static HttpClient mHttpManager = new HttpClient();

  private HttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Application interceptors run in the order added, so LogInterceptor sees the request as
    // ParamInterceptor left it.
    builder.addInterceptor(new ParamInterceptor());
    builder.addInterceptor(new LogInterceptor());
    builder.connectTimeout(30, TimeUnit.SECONDS);
    builder.readTimeout(30, TimeUnit.SECONDS);
    builder.writeTimeout(30, TimeUnit.SECONDS);
    builder.retryOnConnectionFailure(true);
    builder.cookieJar(new CookieJar() {
      // Cookies live only in memory and are lost when the process ends.
      Map<String, List<Cookie>> cookieStore = new HashMap<>();

      @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Replaces the host's whole list, so cookies not repeated in a later response are dropped.
        cookieStore.put(url.host(), cookies);
      }

      @Override public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        // A host with no stored cookies gets an empty list rather than null.
        return cookies != null ? cookies : new ArrayList<Cookie>();
      }
    });
    mRetrofit = new Retrofit.Builder().baseUrl("http://api.service.example/fushi/").client(builder.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();

    mMap = new ArrayMap<>();
  }

  public static <T> T create(Class<T> t) {
    return mHttpManager.createClass(t);
  }

  @SuppressWarnings("unchecked,unused") private <T> T createClass(Class<T> t) {
    if (t == null) return null;
    WeakReference<Object> obj = mMap.get(t);
    // The proxy is rebuilt when none was cached or the garbage collector cleared the weak
    // reference.
    if (obj == null || obj.get() == null) {
      Object body = mRetrofit.create(t);
      mMap.put(t, new WeakReference<>(body));
      return (T) body;
    } else {
      return (T) obj.get();
    }
  }

  private ObservableTransformer transformer = new ObservableTransformer() {
    @Override public ObservableSource apply(@NonNull Observable upstream) {
      // retryWhen sits before subscribeOn, so each retry resubscribes the request on the io
      // scheduler.
      return upstream.retryWhen(new RetryFunction())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    }
  };

  /**
   * One raw transformer is shared for every T; it changes threading and retries, not item types.
   */
  @SuppressWarnings("unchecked") public static <T> ObservableTransformer<T, T> get() {
    return mHttpManager.transformer;
  }

  /**
   * 上传图片
   */
  public static MultipartBody.Part createPart(String name, String file) {
    return createPart(name, new File(file));
  }

  public static MultipartBody.Part createPart(String name, File file) {
    // The whole file becomes the part body with type multipart/form-data, and File.getName() gives
    // the part's file name.
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
  }

  public static Consumer<Throwable> ERROR_CONSUMER() {
    return new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        Logger.e(throwable);
      }
    };
  }

  private class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {

    @Override public ObservableSource<?> apply(Observable<Throwable> throwableObservable)
        throws Exception {
      // only socket timeouts are retried, with a growing delay, up to the third attempt
      return throwableObservable.zipWith(Observable.range(1, 3), (throwable, integer) -> {
        if (!(throwable instanceof SocketTimeoutException) || integer == 3) {
          // Trace: the first timeout pairs with 1 and the second with 2, and both retry. A third
          // timeout pairs with 3 and is rethrown, so HttpCallback gets an IOException and calls
          // onFailure. Any other error is rethrown at once.
          throw (Exception) throwable;
        }
        return integer;
      }).flatMap(integer -> {
        if (integer == -1) {
          return refreshToken();
        } else {
          Logger.w("delay retry count", integer);
          // The delay is the attempt number in seconds: 1 s, then 2 s.
          return Observable.timer(integer * 1, TimeUnit.SECONDS);
        }
      });
    }

    private Observable<?> refreshToken() {
      return null;
    }
  }
}
