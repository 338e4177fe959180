/*
 * Builds the flat list of cells a search result list shows: an optional header, then wiki cells
 * taken from sections of type "102", then news cells taken from sections of type "0". setData
 * clears and rebuilds that pending list, and addSearchResult appends only news cells, for further
 * pages. Neither call reaches the base adapter: rows change only when applyItems hands over a copy
 * through initData. So callers fill the list first and then apply it.
 */
package app.related.view;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.ui.search.model.NewsSearchResultFromNet;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.feed.holder.CellViewFactory;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.aldemex.AldeMexHeaderItem;
import app.aldemex.AldeMexWikiItem;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultAdapter extends ListDataAdapter {

    /**
     * Pending cells, written by setData and addSearchResult and read by applyItems; changing it
     * does not change the shown rows by itself.
     */
    public List<CellDataHolder> items = new ArrayList<>();
    /**
     * Starts at 1 and becomes 2 as soon as buildWikiItems meets one non-null wiki entry; setData
     * does not set it back to 1.
     */
    public int sectionType = 1;
    public SearchViewHolderCreator creator;

    public SearchResultAdapter() {
        super(new SearchViewHolderCreator());
        // Keeps the base class's creator under its concrete type, so callers can use
        // SearchViewHolderCreator methods without casting.
        creator = (SearchViewHolderCreator)mViewHolderCreator;
    }

    /**
     * Returns null when either the tag info or the result is null. The suffix is non-empty only
     * when the section info map has the key "102"; for example, a result whose map holds "102"
     * gives a header with the suffix, and any other result gives one with "".
     */
    private CellDataHolder createHeader(String tag, TagLinkInfo tagInfo, NewsSearchResultFromNet data)
    {
        if (tagInfo == null || data == null)
        {
            return null;
        }

        HashMap<String, NewsSearchResultSection> secValue = data.getSecInfo();

        String suffix = "";
        if (!CollectionUtils2.isEmpty(secValue) && (secValue.containsKey("102")))
        {
            suffix = "-百科";
        }
        return new AldeMexHeaderItem(tag, tagInfo, suffix);
    }

    /**
     * Adds news cells only, with no header or wiki cells, behind the existing ones; call
     * applyItems afterwards to show them.
     */
    public SearchResultAdapter addSearchResult(NewsSearchResultFromNet result) {
        List<CellDataHolder> addedList = buildNewsItems(result);
        items.addAll(addedList);
        return this;
    }
    public SearchResultAdapter applyItems() {
        // When the pending list is empty the base adapter is left alone, so the rows shown before
        // stay on screen.
        if (!CollectionUtils2.isEmpty(items)) {
            // Passing a copy means later edits to items cannot reach the adapter's data until the
            // next applyItems.
            List<CellDataHolder> newList = new ArrayList<>();
            newList.addAll(items);
            initData(newList);
        }
        return this;
    }

    /**
     * The order is fixed as header, then wiki cells, then news cells. Whatever items held before
     * is dropped.
     */
    public SearchResultAdapter setData(String tag, TagLinkInfo info, NewsSearchResultFromNet result) {
        items.clear();
        items.add(createHeader(tag, info,result));
        items.addAll(buildWikiItems(info, result));
        items.addAll(buildNewsItems(result));
        return this;
    }

    /**
     * Returns a new empty list for a null result or one with no sections. Sections of any type
     * other than "0" are skipped, and null entries in a news list are skipped. Each remaining item
     * becomes one cell through CellViewFactory, in server order.
     */
    private List<CellDataHolder> buildNewsItems(NewsSearchResultFromNet netData)
    {
        if (netData == null || CollectionUtils2.isEmpty(netData.getSecList())) {
            return new ArrayList<>();
        }
        List<NewsSearchSectionData> sectionDatas = netData.getSecList();
        List<CellDataHolder> retList = new ArrayList<>();
        for (NewsSearchSectionData data:sectionDatas)
        {
            if ("0".equals(data.getSecType())) {
                List<Item> newsList = data.getNewsList();
                for (Item item:newsList)
                {
                    if (item!=null) {
                        retList.add(CellViewFactory.createCellByItem(item));
                    }
                }
            }
        }
        return retList;
    }

    /**
     * Works like buildNewsItems, but for sections of type "102", and gives every wiki cell the
     * same tag info.
     */
    private List<CellDataHolder> buildWikiItems(TagLinkInfo tagInfo, NewsSearchResultFromNet netData)
    {
        if (netData == null || CollectionUtils2.isEmpty(netData.getSecList())) {
            return new ArrayList<>();
        }
        List<NewsSearchSectionData> sectionDatas = netData.getSecList();
        List<CellDataHolder> retList = new ArrayList<>();
        for (NewsSearchSectionData data : sectionDatas) {
            if ("102".equals(data.getSecType())) {
                List<NewsSearchSectionData.SectionWiki> wikiList = data.getWikiList();
                for (NewsSearchSectionData.SectionWiki wiki : wikiList) {
                    if (null != wiki) {
                        sectionType = 2;
                        retList.add(new AldeMexWikiItem(tagInfo, wiki));
                    }
                }
            }
        }
        return retList;
    }
}
