/*
 * Assembles the search guide list from four sources: suggestion terms, a followed-CP entry, daily
 * hot words and hot topics. Callers fill these through the set methods and then call buildItems,
 * which picks what to show. Suggestions win outright, an empty state appears when there is no
 * other content, and otherwise the CP entry, a divider, a header and the hot items are shown. The
 * set methods return this so they can be chained before buildItems.
 */
package search.guide;

import android.widget.EditText;

import com.tencent.news.ui.search.guide.SearchDailyHotListView;
import com.tencent.news.ui.search.guide.SugInfo;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import news.list.item.BaseDividerItem;
import app.util.CollectionUtils2;
import rx.functions.Action1;
import search.result.holder.SearchHistoryItemHolder;
import search.guide.model.PrivaTroHistoryItem;
import search.guide.model.SearchDailyHeader;
import search.guide.model.SearchDailyHotItem;
import search.guide.model.SearchDailyHotTopicItem;
import search.guide.model.SearchHistoryItem;
import app.search.result.item.NoContentItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public static final int NO_POSITION = -1;
    public static final String TAG = "NewsSearchAdapter";
    public static final int TYPE_HOT = 1;

    /**
     * Holds at most one item, because setCpList wraps the whole id list in a single
     * PrivaTroHistoryItem.
     */
    public final List<PrivaTroHistoryItem> cpItems = new ArrayList<>();
    public final List<SearchDailyHotItem> dailyHotItems = new ArrayList<>();
    public final List<SearchDailyHotTopicItem> topicItems = new ArrayList<>();
    public final List<SearchHistoryItem> sugItems = new ArrayList<>();

    public Action1<SearchHistoryItemHolder> itemClickListener;
    public EditText searchInput;

    /**
     * Only stored by setHeaderVisible. Nothing in this class reads it.
     */
    public boolean headerVisible = false;

    public SearchAdapter() {
        super("_qqnews_custom_search", new SearchViewHolderFactory());
    }

    public SearchAdapter setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
        return this;
    }

    public SearchAdapter setCpList(List<String> cpList) {
        cpItems.clear();
        if (!CollectionUtils2.isEmpty(cpList)) {
            cpItems.add(new PrivaTroHistoryItem(cpList));
        }
        return this;
    }

    /**
     * Must run after the set methods. For example, with non-empty suggestions the list contains
     * only suggestion rows, even if hot data was also set.
     */
    public SearchAdapter buildItems() {
        List<CellDataHolder> itemList = new ArrayList<>();

        if (!CollectionUtils2.isEmpty(sugItems)) {
            // 联想词模式
            itemList.addAll(sugItems);
        } else if (!hasAnyContent()) {
            itemList.add(new NoContentItem());
        } else {
            if (!CollectionUtils2.isEmpty(cpItems)) {
                itemList.addAll(cpItems);
                itemList.add(new BaseDividerItem());
            }

            List<CellDataHolder> mergedList = mergeItems(dailyHotItems, topicItems);
            if (!CollectionUtils2.isEmpty(mergedList)) {
                itemList.addAll(mergedList);
            }
        }

        // NO_POSITION is passed as the insert position for the whole assembled list.
        addDataList(itemList, NO_POSITION);
        return this;
    }

    /**
     * @return true: 有兴趣词、热点或话题数据
     */
    private boolean hasAnyContent() {
        return !CollectionUtils2.isEmpty(cpItems)
                || !CollectionUtils2.isEmpty(dailyHotItems)
                || !CollectionUtils2.isEmpty(topicItems);
    }

    /**
     * Both hot lists are cleared first, so an empty or null input leaves no hot content and
     * buildItems then falls back to NoContentItem unless a CP entry exists.
     */
    public SearchAdapter setDailyHotList(List<SearchDailyHotListView.HotWordItem> list) {
        dailyHotItems.clear();
        topicItems.clear();

        if (CollectionUtils2.isEmpty(list)) {
            return this;
        }

        int dailyHotType = TYPE_HOT;
        if (list.get(0) != null) {
            // The first entry's index field picks the mode for the whole list. A null first entry
            // keeps TYPE_HOT.
            dailyHotType = list.get(0).index;
        }
        int count = list.size();
        int position = 0;
        int topicPos = 0;

        for (SearchDailyHotListView.HotWordItem item : list) {
            if (item == null) {
                continue;
            }

            // In TYPE_HOT mode, entries with an item become hot rows numbered 1, 2, …, and entries
            // without one become topic rows with their own count. For example, [A, topic-only B,
            // C] gives hot rows A=1, C=2 and topic B=1. In mode 2 every non-null entry becomes a
            // hot row. Any other mode adds nothing.
            switch (dailyHotType) {
                case TYPE_HOT: {
                    if (item.item == null || position >= count) {
                        if (item.topicItem != null) {
                            topicPos++;
                            topicItems.add(new SearchDailyHotTopicItem(item, topicPos));
                        }
                        break;
                    }

                    position++;
                    dailyHotItems.add(new SearchDailyHotItem(dailyHotType, position, item));
                    break;
                }
                case 2: {
                    if (position < count) {
                        position++;
                        dailyHotItems.add(new SearchDailyHotItem(dailyHotType, position, item));
                    }
                    break;
                }
            }
        }

        return this;
    }

    /**
     * Each suggestion keeps the typed text as a string. input is only dereferenced when items is
     * non-empty, and must not be null then.
     */
    public SearchAdapter setSugList(CharSequence input, List<SugInfo> items) {
        sugItems.clear();
        if (CollectionUtils2.isEmpty(items)) {
            return this;
        }

        for (SugInfo item : items) {
            sugItems.add(new SearchHistoryItem(item.getSuggestTerm(), true, input.toString()));
        }

        return this;
    }


    /**
     * Only the hot items are emitted here. The topicItems list is passed in but never added to the
     * returned list.
     */
    private List<CellDataHolder> mergeItems(List<SearchDailyHotItem> hotItems,
                                            List<SearchDailyHotTopicItem> hotTopicItems) {
        List<CellDataHolder> items = new ArrayList<>();

        if (!CollectionUtils2.isEmpty(hotItems)) {
            int dailyHotType = TYPE_HOT;
            if (hotItems.get(0) != null) {
                // setDailyHotList puts the list type in position (the item's showType), so this passes that type.
                dailyHotType = hotItems.get(0).position;
            }
            // 添加头部
            items.add(new SearchDailyHeader(TYPE_HOT, dailyHotType));
            // These are the same objects held in dailyHotItems, so the isLastItem flags set below
            // stay on them for later builds.
            items.addAll(hotItems);

            int size = CollectionUtils2.sizeOf(hotItems);
            // 偶数条时最后两条都标记为末行
            if (size % 2 == 0) {
                SearchDailyHotItem lastItem = CollectionUtils2.getLast(hotItems);
                if (lastItem != null) {
                    // For example, with 6 items both the 5th and 6th are flagged, while with 5
                    // items only the 5th is. The flag is never reset to false here.
                    lastItem.isLastItem = true;
                }

                SearchDailyHotItem secondLastItem = CollectionUtils2.get(hotItems, size - 2);
                if (secondLastItem != null) {
                    secondLastItem.isLastItem = true;
                }
            } else {
                SearchDailyHotItem lastItem = CollectionUtils2.getLast(hotItems);
                if (lastItem != null) {
                    lastItem.isLastItem = true;
                }
            }
        }
        return items;
    }

    /**
     * Does nothing until setItemClickListener has supplied a listener.
     */
    public void onItemClicked(SearchHistoryItemHolder holder) {
        if (itemClickListener != null) {
            itemClickListener.call(holder);
        }
    }

    public SearchAdapter setItemClickListener(Action1<SearchHistoryItemHolder> listener) {
        this.itemClickListener = listener;
        return this;
    }
}
