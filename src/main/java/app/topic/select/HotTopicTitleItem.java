/*
 * Carries the heading text for a section header cell; its view type, view_hot_topic_title, is what
 * TopicSelectViewFactory maps to HotTopicTitleViewHolder.
 */
package app.topic.select;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class HotTopicTitleItem extends CellDataHolder {

    public String title;

    public HotTopicTitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return R.layout.view_hot_topic_title;
    }
}
