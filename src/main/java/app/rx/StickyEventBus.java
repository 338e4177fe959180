package app.rx;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func0;

import rx.subjects.PublishSubject;

/**
 * Event bus over one subject. Sticky events are kept one per exact runtime class, and the newest
 * replaces any older one.
 */
public class StickyEventBus {

    public static final class InstanceHolder {

        public static final StickyEventBus INSTANCE = new StickyEventBus();

        public static StickyEventBus getInstance() {
            return INSTANCE;
        }

    }

    public final rx.subjects.SerializedSubject<Object, Object> subject;
    public final ConcurrentHashMap<Class<?>, Object> stickyEvents;

    public StickyEventBus() {
        subject = PublishSubject.create().toSerialized();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public static StickyEventBus getInstance() {
        return InstanceHolder.getInstance();
    }

    public static StickyEventBus get() {
        return getInstance();
    }

    public <T> Observable<T> ofType(Class<T> clazz) {
        return observe(clazz);
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        return takeSticky(eventType);
    }

    public void post(Object event) {
        // Null events are dropped rather than pushed into the subject.
        if (event == null) {
            return;
        }
        subject.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> clazz) {
        return subject.ofType(clazz).onBackpressureBuffer().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> toObservable(Class<T> clazz) {
        return observe(clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> T getSticky(Class<T> clazz) {
        // The map is concurrent, but this lock keeps get, put, clear and the compare-then-remove
        // in removeSticky atomic against each other.
        synchronized (stickyEvents) {
            return clazz.cast(stickyEvents.get(clazz));
        }
    }

    /**
     * Posts the given event to the event bus and holds on to the event (because it is sticky). The
     * most recent sticky event of an event's type is kept in memory for future access by
     * subscribers using {@link #observeSticky(Class)} .
     */
    public void postSticky(Object event) {
        if (event == null) {
            return;
        }
        synchronized (stickyEvents) {
            // Keyed by runtime class, so a subclass event is found only through its own class, not
            // through a superclass.
            stickyEvents.put(event.getClass(), event);
        }
        // The event is stored before it is posted, so a sticky subscription made in between still
        // sees it.
        post(event);
    }

    /**
     * 订阅事件，订阅时可先得到最新的粘性事件（类似BehaviourSubject）
     */
    public <T> Observable<T> observeSticky(final Class<T> clazz) {
        // defer保证subscriber一订阅就获得StickyEvent（类似于BehaviourSubject）
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                T stick;
                synchronized (stickyEvents) {
                    // Read when a subscriber subscribes, not when observeSticky is called, because
                    // the lookup runs inside the deferred factory.
                    stick = clazz.cast(stickyEvents.get(clazz));
                }
                if (stick != null) {
                    // If a sticky event exists, combine it with the event stream.
                    return Observable.merge(Observable.just(stick),
                            subject.ofType(clazz))
                            .onBackpressureBuffer().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                } else {
                    // With no sticky event stored, this is the same stream that observe returns.
                    return observe(clazz);
                }
            }
        });
    }

    /**
     * Remove and gets the recent value of the given event type. Note: this only removes the most
     * recent event of the given type.
     */
    public <T> T takeSticky(final Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.remove(eventType));
        }
    }

    /**
     * Remove the sticky event if it equals to the given event.
     *
     * @return true if the events matched and the sticky event was removed.
     */
    public boolean removeSticky(Object event) {
        // The event must not be null. The match uses equals, so an equal but distinct instance
        // also clears the entry.
        synchronized (stickyEvents) {
            Class<?> eventType = event.getClass();
            Object existingEvent = stickyEvents.get(eventType);
            if (event.equals(existingEvent)) {
                stickyEvents.remove(eventType);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Removes all sticky events.
     * Remove the cache from memory only
     */
    public void clearSticky() {
        // Clears stored events only. Existing subscribers and the live stream are untouched.
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    /**
     * Drops the sticky event of that type, so later subscribers no longer receive it.
     */
    public <T> T remove(Class<T> eventType) {
        return removeStickyEvent(eventType);
    }
}
