/*
 * Holds the title and background color for the list's header row, whose view type is the header
 * layout resource id.
 */
package app.hottopic.list;

import android.text.TextUtils;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class HotTopicHeaderItem extends CellDataHolder {
    public String title;
    public String bgColor;

    public void setTitle(String title) {
        // Null or empty titles are ignored, which leaves any earlier title in place.
        if (!TextUtils.isEmpty(title)) {
            this.title = "" + title;
        }
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return R.layout.item_layout_hot_topic_list_header;
    }
}
