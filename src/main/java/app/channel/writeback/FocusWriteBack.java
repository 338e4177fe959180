/*
 * Tracks topic focus events posted on the RxBus as a toggled set of ids. subscribe attaches one
 * listener that adds an event's id when absent and removes it when present, so following and then
 * unfollowing cancel out. hasFocusedMedia reports whether anything is recorded and clearFocus
 * empties the set. unsubscribe detaches the listener and lets a later subscribe attach again.
 */
package app.channel.writeback;

import android.text.TextUtils;

import com.tencent.news.framework.list.base.ListWriteBackEvent;

import app.rx.RxBus;

import java.util.HashSet;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Requirement : 细节页反写
 */
public class FocusWriteBack {

    /**
     * Holds ids seen an odd number of times since the last clear; events with a null or empty id
     * are ignored.
     */
    public Set<String> focusedIds = new HashSet<>();
    public Subscription subscription;

    public void subscribe() {
        // A second subscribe is ignored while subscribed; two listeners would each toggle the same
        // event, so every change would cancel itself.
        if (subscription == null) {
            subscription = RxBus.getInstance().toObservable(ListWriteBackEvent.class).subscribe(new Action1<ListWriteBackEvent>() {
                @Override
                public void call(ListWriteBackEvent event) {
                    // Only topic-type focusMedia events count; null events and all other types are
                    // dropped.
                    if (event != null && event.getMediaType() == ListWriteBackEvent.MediaType.topic && event.getActionType() == ListWriteBackEvent.ActionType.focusMedia) {
                        String focusedId = event.getText();
                        if (!TextUtils.isEmpty(focusedId)) {
                            // Example: three events for "a" leave "a" in the set, while two events
                            // leave the set empty.
                            if (!getFocusedIds(FocusWriteBack.this).contains(focusedId)) {
                                getFocusedIds(FocusWriteBack.this).add(focusedId);
                            } else {
                                getFocusedIds(FocusWriteBack.this).remove(focusedId);
                            }
                        }
                    }
                }
            });
        }
    }

    public void clearFocus() {
        focusedIds.clear();
    }

    /**
     * Static accessor returning the live raw-typed set, which the bus listener uses.
     */
    public static Set getFocusedIds (FocusWriteBack writeBack) {
        return writeBack.focusedIds;
    }

    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Resetting to null lets a later subscribe attach a fresh subscription.
            subscription = null;
        }
    }

    public boolean hasFocusedMedia() {
        if (focusedIds.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
