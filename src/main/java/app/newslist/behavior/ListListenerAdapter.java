/*
 * Gives every ListEventListener callback an empty body, so a subclass overrides only the events it
 * needs and inherits no-ops for the rest. The behaviors in this package call super before their
 * own logic, and here that call does nothing.
 */
package app.newslist.behavior;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表各种事件的监听器空实现
 */
public class ListListenerAdapter implements ListEventListener {

    @Override
    public void onListShow(RecyclerView recyclerView, String channel) {
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channel) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, String channel, int dx, int dy) {
    }

    @Override
    public void onListScrollStateIdle(RecyclerView recyclerView, String channel) {
    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, String channel, int newState) {
    }

    @Override
    public void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int currentHeight) {
    }

    @Override
    public void onListDestroy(RecyclerView recyclerView, String channel) {
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onStableAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onStableDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    /**
     * topEdge and bottomEdge carry the item view's edges, while top and bottom carry the list's
     * bounds, as IdleExposureBehavior passes them.
     */
    @Override
    public void onFullIdleInScreen(RecyclerView.ViewHolder holder, String channel, int topEdge, int bottomEdge, int top, int bottom) {
    }
}
