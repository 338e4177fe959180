package app.feed.holder.item;

import android.view.View;

import app.ui.list.item.news.SingleImageViewHolder;

/**
 * Holder of the topic series row; it binds like the hot event delivery row (TopicSeriesItem is one).
 */
public class TopicSeriesHolder extends SingleImageViewHolder {

    public TopicSeriesHolder(View itemView) {
        super(itemView);
    }
}
