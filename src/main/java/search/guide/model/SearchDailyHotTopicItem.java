/*
 * Cell for one hot topic row, which SearchViewHolderFactory builds as a DailyHotTopicHolder.
 */
package search.guide.model;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.CellDataHolder;

public class SearchDailyHotTopicItem extends CellDataHolder {

    public SearchDailyHotListView.HotWordItem listener;
    public int position;
    /**
     * The same word under the name the hot topic cells read it by.
     */
    public SearchDailyHotListView.HotWordItem hotWord;
    /**
     * A third reference to the constructor's argument; reassigning any one of the three fields
     * later leaves the other two pointing at the old object.
     */
    public SearchDailyHotListView.HotWordItem hotWordItem;

    /**
     * The same HotWordItem is stored in listener, hotWord and hotWordItem, so any holder reading
     * one of those names sees the one object.
     */
    public SearchDailyHotTopicItem(SearchDailyHotListView.HotWordItem listener, int position) {
        this.listener = listener;
        this.position = position;
        this.hotWord = listener;
        this.hotWordItem = listener;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.search_daily_hot_topic_item_view;
    }

}
