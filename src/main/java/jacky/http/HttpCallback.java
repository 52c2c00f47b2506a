/*
 * Base observer for requests made through HttpClient. Subclasses implement onResponse and may
 * override onStart, onMsg, onFailure and onFinish. A ResponseBody with code CODE_OK hands its data
 * to onResponse, while other codes go to onMsg, which shows a toast by default. Errors are turned
 * into messages by exception type. Every callback is skipped once the owning Activity is finishing
 * or the Fragment is detached. Static helpers map the payload inside a ResponseBody and read
 * optional JSON values.
 */
package jacky.http;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import jacky.util.AppUtils;
import jacky.util.Logger;
import com.ralledex.app.baobaoaifushi.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;

public abstract class HttpCallback<T> implements Observer<Object> {

  public static final int CODE_LOGIN = 1003;
  public static final int CODE_MONEY = 1002;
  public static final int CODE_OK = 1000;
  public static final int ERR_DATA_PARSE = -2;
  public static final int ERR_DATA_PARSE_OTHER = -3;
  public static final int ERR_NETWORK = -1;
  String node;
  String url;
  /**
   * Outer instance of the anonymous subclass; set at subscription and cleared at the end.
   */
  private Object owner;

  public HttpCallback() {
    this(null);
  }

  public HttpCallback(String node) {
    this.node = node;
  }

  public void onStart() {
  }

  public abstract void onResponse(T data);

  public void onMsg(int code, String msg) {
    ToastUtils.showToast(msg);
  }

  public void onFailure(Throwable throwable) {
    onMsg(ERR_NETWORK, "网络请求出现异常");
  }

  public void onFinish() {
  }

  @Override public final void onSubscribe(Disposable d) {
    // enclosing Activity/Fragment of the anonymous callback, used to skip callbacks once it is gone
    owner = AppUtils.getFieldValue(this, "this$0");
    // Runs once at subscription, before any onNext.
    this.onStart();
  }

  @Override public final void onNext(Object value) {
    if (isFinish()) return;
    if (value instanceof ResponseBody) {
      ResponseBody data = (ResponseBody) value;
      // Example: code CODE_LOGIN (1003) shows the server msg and skips onResponse; onFinish still
      // follows via onComplete.
      if (data.code != CODE_OK) {
        onMsg(data.code, data.msg);
        return;
      }
      this.onResponse((T) data.data);
    } else {
      // Values that are not wrapped, such as items emitted by the source flatMapResponseBody
      // returns, are passed through as they are.
      this.onResponse((T) value);
    }
  }

  @Override public final void onError(Throwable e) {
    if (isFinish()) {
      // Drops the owner reference even when the callbacks are skipped.
      owner = null;
      return;
    }
    Logger.e(e);
    // HttpCodeException extends IOException, so it must be tested before IOException; otherwise it
    // would reach onFailure without its code.
    if (e instanceof JsonParseException || e instanceof JSONException) {
      onMsg(ERR_DATA_PARSE, "网络数据解析错误");
    } else if (e instanceof HttpCodeException) {
      onMsg(ERR_NETWORK, "服务器连接错误，错误码：" + ((HttpCodeException) e).getCode());
    } else if (e instanceof IOException) {
      onFailure(e);
    } else {
      onMsg(ERR_DATA_PARSE_OTHER, "网络数据解析其他错误");
    }
    // RxJava sends no onComplete after onError, so this is the only onFinish on the error path.
    this.onFinish();
  }

  @Override public final void onComplete() {
    if (isFinish()) {
      owner = null;
      return;
    }
    this.onFinish();
    owner = null;
  }

  public final Type getSuperclassTypeParameter() {
    Type superclass = getClass().getGenericSuperclass();
    // A subclass that gives no type argument yields String.class; new HttpCallback<List<Foo>>(){}
    // yields List<Foo>.
    if (superclass instanceof Class) return String.class;
    return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
  }

  private boolean isFinish() {
    if (owner instanceof Activity) {
      return ((Activity) owner).isFinishing();
    } else if (owner instanceof Fragment) {
      return !((Fragment) owner).isAdded();
    }
    return false;
  }

  public static <T, R> Function<ResponseBody<T>, ResponseBody<R>> mapResponseBody(
      final Function<T, R> with) {
    return new Function<ResponseBody<T>, ResponseBody<R>>() {
      @Override public ResponseBody<R> apply(ResponseBody<T> data) throws Exception {
        ResponseBody out = new ResponseBody();
        // The mapper runs only on success, so a non-OK response carries null data while its code
        // and msg pass through for onMsg.
        if (data.code == CODE_OK) {
          out.data = with.apply(data.data);
        }
        out.code = data.code;
        out.msg = data.msg;
        return out;
      }
    };
  }

  public static <T> Function<ResponseBody<T>, ObservableSource<?>> flatMapResponseBody(
      final Function<T, ObservableSource<?>> with) {
    return new Function<ResponseBody<T>, ObservableSource<?>>() {
      @Override public ObservableSource<?> apply(ResponseBody<T> data) throws Exception {
        if (data.code == CODE_OK) {
          return with.apply(data.data);
        }
        // A non-OK body is re-emitted unchanged, so onNext still routes it to onMsg.
        return Observable.just(data);
      }
    };
  }

  public static String optString(JsonObject data, String key) {
    // A missing key or a JSON null gives "" instead of throwing.
    if (!data.has(key)) return "";
    JsonElement it = data.get(key);
    return it.isJsonNull() ? "" : it.getAsString();
  }

  public static double optDouble(JsonObject data, String key) {
    // A missing key or a JSON null gives 0.
    if (!data.has(key)) return 0;
    JsonElement it = data.get(key);
    return it.isJsonNull() ? 0 : it.getAsDouble();
  }
}
