/*
 * Holds the text for a placeholder cell drawn with view_topic_nothing; the "无" initializer is
 * always overwritten by the constructor argument, even when that is null.
 */
package app.topic.choice.view;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class TopicNothingItem extends CellDataHolder {

    public String text = "无";

    public TopicNothingItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return R.layout.view_topic_nothing;
    }
}
