/*
 * Holds the header cell's topics and a count, uses R.layout.my_focus_header as its view type and
 * has no bottom divider. decrementCount lowers the count but never below zero: 1 becomes 0, and 0
 * stays 0.
 */
package myfocus.cell;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.NewTopics;

import app.list.cell.CellDataHolder;

public class MyFocusHeaderData extends CellDataHolder {
    public NewTopics topics;
    public int count;

    public MyFocusHeaderData(NewTopics topics, int count) {
        this.topics = topics;
        this.count = count;
    }

    public NewTopics getTopics() {
        return topics;
    }

    public int getCount() {
        return count;
    }

    public void decrementCount() {
        count = Math.max(0,--count);
    }

    @Override
    public int getViewType() {
        return R.layout.my_focus_header;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
