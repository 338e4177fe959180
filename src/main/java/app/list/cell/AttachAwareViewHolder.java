package app.list.cell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

import app.newslist.behavior.DelegatingListBehavior;
import app.newslist.behavior.ListEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holder that hears the events of its list (shown, hidden, scrolled...) and of its own
 * item view (attached, detached, fully visible while idle) and hands each of them to its
 * behaviors. Subclasses add behaviors in onRegisterLifecycleBehavior, and the ones that must run
 * after those in onRegisterLifecyclePostProcessBehavior; the lists are built on the first event.
 * ListDataAdapter reports attach and detach through notifyAttachedToWindow and
 * notifyDetachedFromWindow.
 */
public abstract class AttachAwareViewHolder extends RecyclerViewHolderEx implements ListEventListener {

    private List<ListEventListener> behaviors;

    public AttachAwareViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The default behavior forwards the events to a listener kept on the item view (its tag or
     * the view itself).
     */
    public void onRegisterLifecycleBehavior(List<ListEventListener> listeners) {
        listeners.add(new DelegatingListBehavior(this));
    }

    public void onRegisterLifecyclePostProcessBehavior(List<ListEventListener> listeners) {
    }

    private List<ListEventListener> getBehaviors() {
        if (behaviors == null) {
            List<ListEventListener> list = new ArrayList<>();
            onRegisterLifecycleBehavior(list);
            onRegisterLifecyclePostProcessBehavior(list);
            behaviors = list;
        }
        return behaviors;
    }

    public void notifyAttachedToWindow() {
        onAttachedToWindow(this);
    }

    public void notifyDetachedFromWindow() {
        onDetachedFromWindow(this);
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onAttachedToWindow(holder);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onDetachedFromWindow(holder);
        }
    }

    @Override
    public void onStableAttachedToWindow(RecyclerView.ViewHolder holder) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onStableAttachedToWindow(holder);
        }
    }

    @Override
    public void onStableDetachedFromWindow(RecyclerView.ViewHolder holder) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onStableDetachedFromWindow(holder);
        }
    }

    @Override
    public void onFullIdleInScreen(RecyclerView.ViewHolder holder, String channel, int topEdge, int bottomEdge, int top, int bottom) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onFullIdleInScreen(holder, channel, topEdge, bottomEdge, top, bottom);
        }
    }

    @Override
    public void onListShow(RecyclerView recyclerView, String channel) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onListShow(recyclerView, channel);
        }
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channel) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onListHide(recyclerView, channel);
        }
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, String channel, int dx, int dy) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onListScrolled(recyclerView, channel, dx, dy);
        }
    }

    @Override
    public void onListScrollStateIdle(RecyclerView recyclerView, String channel) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onListScrollStateIdle(recyclerView, channel);
        }
    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, String channel, int newState) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onListScrollStateChanged(recyclerView, channel, newState);
        }
    }

    @Override
    public void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int currentHeight) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onListHeaderHeightChange(recyclerView, channel, currentHeight);
        }
    }

    @Override
    public void onListDestroy(RecyclerView recyclerView, String channel) {
        for (ListEventListener listener : getBehaviors()) {
            listener.onListDestroy(recyclerView, channel);
        }
    }
}
