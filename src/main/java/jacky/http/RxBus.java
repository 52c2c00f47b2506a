/*
 * Process-wide event bus: send wraps an event code and an optional payload in a private EventType
 * and pushes it into one shared PublishSubject, and subscribe hands each such event to a listener
 * on the Android main thread. A PublishSubject keeps no history, so a listener sees only events
 * sent after it subscribed. Each subscribe returns a Disposable that the caller passes to release
 * to stop delivery.
 */
package jacky.http;

import com.ralledex.app.baobaoaifushi.EventCode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    //按照 Event 和 Object 来区分所有发送的事件，因为泛型的不同会导致在收到数据的时候有些麻烦，
    //所以尽可能的封装出来，以便隐藏这些信息--只能在同一个对象这里才能解开这个对象。。。。
    private static class EventType{
        private int code;
        private Object object;
        EventType(@EventCode int code, Object object){
            this.code = code;
            this.object = object;
        }
    }
    public interface OnEventListener{
        void onEventAccept(@EventCode int code, Object object);
    }
    private static RxBus rxBus = new RxBus();
    private Subject<Object> bus;
    private RxBus() {
        // toSerialized lets send be called from several threads at once without overlapping onNext
        // calls.
        bus = PublishSubject.create().toSerialized();
    }
    public static RxBus get() {
        return rxBus;
    }

    public void send(@EventCode int code) {
        send(code, null);
    }
    public void send(@EventCode int code, Object object) {
        bus.onNext(new EventType(code, object));
    }
    private Observable<EventType> toObservable() {
        return bus.ofType(EventType.class);
    }

    //区间订阅
    public Disposable subscribe(@NonNull final OnEventListener listener) {
        return toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EventType>() {
            @Override
            public void accept(EventType eventType) throws Exception {
                listener.onEventAccept(eventType.code, eventType.object);
            }
        });
    }

    public static void release(Disposable disposable) {
        // Null or already-disposed handles are ignored, so release can be called more than once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
