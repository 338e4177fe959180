/*
 * Keeps at most one event-bus subscription at a time, so a caller can replace or drop it with a
 * single call.
 */
package app.player.tips;

import app.rx.StickyEventBus;

import rx.Subscription;
import rx.functions.Action1;

public class SubscriptionHolder {
    private Subscription subscription;

    /**
     * Any previous subscription is dropped first, so the new one always replaces it.
     */
    public <T> void subscribe(Class<T> tClazz, Action1<? super T> onNext) {
        unsubscribe();
        subscription = StickyEventBus.getInstance().observe(tClazz).subscribe(onNext);
    }

    /**
     * Unlike subscribe, an active subscription, even to a different type, is kept and this call
     * does nothing.
     */
    public <T> void subscribeSticky(Class<T> tClazz, Action1<? super T> onNext) {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = StickyEventBus.getInstance().observeSticky(tClazz).subscribe(onNext);
        }
    }

    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Only unsubscribes the one passed in; the held field is unaffected.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
