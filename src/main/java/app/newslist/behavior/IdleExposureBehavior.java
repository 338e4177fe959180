/*
 * Calls the holder's onFullIdleInScreen when its item view lies wholly inside the list or spans
 * all of it. The check runs when the list is shown and whenever scrolling settles to idle.
 */
package app.newslist.behavior;

import androidx.recyclerview.widget.RecyclerView;

import app.list.cell.AttachAwareViewHolder;

public class IdleExposureBehavior extends ListListenerAdapter {

    public AttachAwareViewHolder holder;

    public IdleExposureBehavior(AttachAwareViewHolder holder) {
        this.holder = holder;
    }

    /**
     * item 完全处于列表范围内，或 item 覆盖整个列表时回调
     */
    private void notifyIfFullyVisible(RecyclerView recyclerView, String channel) {
        int itemTop = this.holder.itemView.getTop();
        int itemBottom = this.holder.itemView.getBottom();
        int listTop = 0;
        int listBottom = recyclerView.getHeight();

        // Coordinates are relative to the list, whose top is 0. With height 1000: item 200..600 is
        // inside, item -100..1200 covers the list, and item -50..300 matches neither, so no
        // callback.
        if ((itemTop >= listTop && itemBottom <= listBottom)
            || (itemTop <= listTop && itemBottom >= listBottom)) {
            this.holder.onFullIdleInScreen(this.holder, channel, itemTop, itemBottom, listTop, listBottom);
        }
    }

    @Override
    public void onListShow(RecyclerView recyclerView, String channel) {
        super.onListShow(recyclerView, channel);
        notifyIfFullyVisible(recyclerView, channel);
    }

    @Override
    public void onListScrollStateIdle(RecyclerView recyclerView, String channel) {
        super.onListScrollStateIdle(recyclerView, channel);
        notifyIfFullyVisible(recyclerView, channel);
    }
}
