package app.feed.holder.item;

import android.view.View;

import app.ui.list.item.news.SingleImageViewHolder;

/**
 * Holder of the hot event delivery row: one image with title, label and abstract.
 */
public class HotEventDeliveryHolder extends SingleImageViewHolder {

    public HotEventDeliveryHolder(View itemView) {
        super(itemView);
    }
}
