/*
 * Reuses TagFollowPresenter, built with a null second argument, and turns its notifyAdapter call
 * into a Listener.onConfirm callback; with a null listener the call does nothing.
 */
package app.related.view;

import android.content.Context;

import search.follow.TagFollowPresenter;

public class TopicHeaderView extends TagFollowPresenter {

    public Listener listener;

    public interface Listener {
        void onConfirm();
    }

    public TopicHeaderView(Context context, Listener listener) {
        super(context, null);
        this.listener = listener;
    }

    @Override
    public void notifyAdapter() {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
