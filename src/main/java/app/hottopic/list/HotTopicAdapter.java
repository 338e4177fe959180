/*
 * Turns a topic list into adapter rows: one header row followed by one numbered row per topic.
 * Callers set items, title and background color, then call build, which assembles the rows and
 * passes them to initData. The header is created inside build, so title and color must be set
 * before it.
 */
package app.hottopic.list;

import android.text.TextUtils;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;
import app.util.CollectionUtils2;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class HotTopicAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public HotTopicViewHolderCreator viewHolderCreator;

    public List<HotTopicItem> items = new ArrayList<>();
    public String title;
    public String bgColor;

    public HotTopicAdapter() {
        super(new HotTopicViewHolderCreator());
        // The base class keeps the creator passed to super, and casting it back gives typed access
        // for setHeaderAlpha.
        viewHolderCreator = (HotTopicViewHolderCreator) mViewHolderCreator;
    }

    public HotTopicAdapter setItems(List<TopicItem> items) {
        this.items.clear();
        if (!CollectionUtils2.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                // Numbering starts at 1, so three topics get positions 1, 2 and 3.
                this.items.add(new HotTopicItem(i + 1, items.get(i)));
            }
        }
        return this;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    @NonNull
    public HotTopicHeaderItem createHeaderItem() {
        HotTopicHeaderItem item = new HotTopicHeaderItem();
        if (!TextUtils.isEmpty(title)) {
            item.setTitle(title);
        }
        if (!TextUtils.isEmpty(bgColor)) {
            item.setBgColor(bgColor);
        }
        return item;
    }

    public HotTopicAdapter build() {
        // With no items nothing is passed to initData, so a header row never appears on its own.
        if (!CollectionUtils2.isEmpty(items)) {
            List<CellDataHolder> list = new ArrayList<>();
            list.add(createHeaderItem());
            list.addAll(items);
            initData(list);
        }
        return this;
    }

    /**
     * When built this way, viewHolderCreator stays null and setHeaderAlpha does nothing.
     */
    public HotTopicAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);
    }

    public void setHeaderAlpha(float alpha) {
        if (viewHolderCreator != null) {
            viewHolderCreator.setHeaderAlpha(alpha);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
