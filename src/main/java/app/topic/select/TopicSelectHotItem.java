/*
 * Describes one selectable topic row for the recent, hot or search lists. TopicSelectHotViewHolder
 * reads these fields to choose the title style, the rank badge and the selected mark. Its view
 * type is the view_topic_select_hot_topic layout id.
 */
package app.topic.select;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;
import app.netutil.StringUtils;

public class TopicSelectHotItem extends CellDataHolder {
    public TopicItem item;
    public boolean selected;
    /**
     * 1-based rank within its section, counted by TopicSelectListBuilder over kept entries only;
     * drives the hot badge and the exposure reports.
     */
    public int position;
    public int type;
    /**
     * The currently chosen topic, the same for every row built in one pass; a row whose tpid
     * equals it shows the selected icon.
     */
    public TopicItem selectedItem;
    public String keyword;

    /**
     * Values for type; any other value matches no case in the view holder's switch, so no title
     * text is set.
     */
    public static final class SelectType{
        public static final int TYPE_RECENT = 0;
        public static final int TYPE_HOT = 1;
        public static final int TYPE_SEARCH = 2;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TopicItem getSelectedItem() {
        return selectedItem;
    }

    public int getPosition4() {
        return position;
    }

    /**
     * Only the five-argument constructor sets keyword, so for recent and hot rows a null keyword
     * is what gets normalized.
     */
    public String getHighlightKeyword(){
        return StringUtils.normalizeKeyword(keyword);
    }

    public TopicItem getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public TopicSelectHotItem(int position, TopicItem item, int type, TopicItem selectedItem) {
        this.position = position;
        this.item = item;
        this.type = type;
        this.selectedItem = selectedItem;
    }

    public TopicSelectHotItem(int position, TopicItem item, int type, String keyword, TopicItem selectedItem) {
        this.position = position;
        this.item = item;
        this.type = type;
        this.keyword = keyword;
        this.selectedItem = selectedItem;
    }

    @Override
    public int getViewType() {
        return R.layout.view_topic_select_hot_topic;
    }
}
