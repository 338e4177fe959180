/*
 * Turns a list of search-result sections into the flat list of cells shown for one search tab.
 * bindSections walks each section and picks cell types from the section's type string and the
 * tab's isMainTab flag. It appends every cell through addItem3, which stamps the cell with the tab
 * id, tab name, query and a per-section counter. reloadItems or addPlaceholderIfEmpty then push
 * the built list to the base adapter with MODE_REFRESH_ALL. The hot-word section goes through
 * setHotItems and then buildHotItems, which share the hotItems and hotExtraItems fields, while
 * mode and sectionPositions are shared between bindSections and addItem3.
 */
package app.privatro.view;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.tencent.R;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.guide.SearchDailyHotData;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.resultpage.model.pojo.SearchChannelItem;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.feed.holder.CellViewFactory;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.item.ItemCell;
import app.list.item.ModuleNestHelper;
import app.log.upload.UploadLog;
import app.channel.data.ChannelDataManager;
import app.news.list.item.FocusTopicItem;
import app.search.result.item.CpAggregationItem;
import app.search.result.item.ModuleBottomItem;
import app.search.result.item.ModuleHeaderItem;
import app.search.result.item.NoContentItem;
import app.search.result.item.NoResultDailyHeaderItem;
import app.search.result.item.NoResultDailyHotTopicItem;
import app.search.result.item.NoResultHotItem;
import app.search.result.item.NoResultTipItem;
import app.search.result.item.OmAggregationItem;
import app.search.result.item.OmItem;
import app.search.result.item.OmListItem;
import app.search.result.item.RelateHintItem;
import app.search.result.item.RelateModuleItem;
import app.search.result.item.SearchTagItem;
import app.search.result.item.WebViewModuleItem;
import app.search.result.item.WikiItem;
import app.search.result.item.ZhiHuItem;
import app.search.result.item.BTopicHeaderItem;
import app.search.result.item.ChannelItem;
import news.list.item.BaseDividerItem;
import search.dailyhot.SearchDailyHotDataProvider;
import search.guide.SearchViewHolderFactory;
import search.guide.model.SearchNoResultDailyHotTopicHeader;
import app.util.CollectionUtils2;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 适配器
 */
public class NewsSearchAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public static final String TAG = "NewsSearchAdapter";

    /**
     * Values passed as mode to bindSections: MODE_NORMAL (0) ends the call with no cells, while
     * MODE_REFRESH_ALL and MODE_LOAD_MORE build cells; MODE_REFRESH_ALL is also what reloadItems
     * and addPlaceholderIfEmpty hand to addDataList.
     */
    public static final int MODE_REFRESH_ALL = -1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_LOAD_MORE = 1;

    /**
     * Cells built by the latest bindSections call; it is cleared at the start of each call, so a
     * bind replaces earlier cells rather than appending, and it is read by reloadItems,
     * addPlaceholderIfEmpty and findLastItem.
     */
    public final List<CellDataHolder> items = new ArrayList<>();

    /**
     * Hot-word cells and hot-topic cells from the most recent hot-list section; setHotItems clears
     * and refills both before buildHotItems reads them.
     */
    public final List<NoResultHotItem> hotItems = new ArrayList<>();
    public final List<NoResultDailyHotTopicItem> hotExtraItems = new ArrayList<>();

    /**
     * Set by the constructor and read on nearly every build step for tabId, tabName, queryString
     * and isMainTab.
     */
    public SearchTabInfo tabInfo;

    /**
     * Maps a section counter (the pos value in bindSections) to the mode that was active when that
     * section got its first cell; a missing key reads as 0.
     */
    public SparseIntArray sectionPositions = new SparseIntArray();

    /**
     * Mode of the last bindSections call, stored before any cells are added because addItem3
     * records it into sectionPositions.
     */
    public int mode = MODE_LOAD_MORE;

    /**
     * construction method
     *
     * @param tabInfo SearchTabInfo pojo object
     */
    public NewsSearchAdapter(SearchTabInfo tabInfo) {
        // The base adapter is keyed by a cache key derived from the tab and builds its views
        // through SearchViewHolderFactory.
        super(SearchTabInfo.buildCacheKey(tabInfo), new SearchViewHolderFactory());
        this.tabInfo = tabInfo;

    }

    /**
     * reset cpInfo relevant variable for ReportShow
     *
     * @param oms List of cpInfo object
     */
    private void reportCpInfo(List<CpInfo> oms) {
        if (CollectionUtils2.isEmpty(oms)) {
            return;
        }
        for (CpInfo info : oms) {
            if (info == null) {
                continue;
            }
            // Each non-null entry gets a new FocusReportExtraInfo from the current channel and
            // this tab's id, replacing any earlier one; null or empty lists are ignored.
            info.reportExtraInfo = new FocusReportExtraInfo("second_timeline",
                    getChannel(), tabInfo.tabId, "");
        }
    }

    /**
     * Splits the hot-word list into numbered hot-word cells and numbered hot-topic cells, with the
     * split decided once from the first entry's index. Both output lists are cleared first, so an
     * empty or null input leaves them empty.
     */
    private void setHotItems(List<SearchDailyHotListView.HotWordItem> hotItemList) {
        hotItems.clear();
        hotExtraItems.clear();
        if (!CollectionUtils2.isEmpty(hotItemList)) {
            // A null first entry falls back to type 1; any type other than 1 or 2 adds nothing at
            // all.
            int type = hotItemList.get(0) != null ? hotItemList.get(0).index : 1;
            final int hotLimitAll = hotItemList.size();
            int hotCountOfItem = 0;
            int hotCountOfTopic = 0;
            for (SearchDailyHotListView.HotWordItem hotItem : hotItemList) {
                if (hotItem == null) {
                    continue;
                }
                switch (type) {
                    case 1:
                        // Type 1: an entry with an item becomes a hot-word cell, otherwise one
                        // with a topicItem becomes a topic cell with its own numbering. For
                        // example, entries [item, topic, item] give hot cells 1 and 2 and topic
                        // cell 1; an entry with neither is dropped.
                        if (hotItem.item != null && hotCountOfItem < hotLimitAll) {
                            hotItems.add(new NoResultHotItem(type, ++hotCountOfItem, hotItem));
                        } else if (hotItem.topicItem != null) {
                            hotExtraItems.add(new NoResultDailyHotTopicItem(hotItem, ++hotCountOfTopic));
                        }
                        break;
                    case 2:
                        // Type 2: every non-null entry becomes a hot-word cell, whether or not it
                        // carries an item or a topic.
                        if (hotCountOfItem < hotLimitAll) {
                            hotItems.add(new NoResultHotItem(type, ++hotCountOfItem, hotItem));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * create array list of CellDataHolder obj
     *
     * @param mode     mode
     * @param sections NewsSearchSectionData list
     * @return return self obj
     */
    public NewsSearchAdapter bindSections(int mode, List<NewsSearchSectionData> sections) {
        // Every bind starts from an empty list, so callers must pass all the sections to show, not
        // just new ones.
        items.clear();

        this.mode = mode;
        // For -1, 0 and 1 the section-to-mode map is wiped; larger mode values keep the earlier
        // entries.
        if (mode <= MODE_LOAD_MORE) {
            sectionPositions.clear();
        }

        // MODE_NORMAL (0) is the only value caught by the range test, so it ends the bind with no
        // cells, as does an empty or null section list, but in both cases mode and
        // sectionPositions are already updated.
        if (CollectionUtils2.isEmpty(sections) || mode > MODE_REFRESH_ALL && mode < MODE_LOAD_MORE) {
            return this;
        }

        // Section counter passed to addItem3. It starts at 1 and goes up once per standalone cell,
        // or once per whole module when a header, its children and a footer are grouped. For
        // example, a news section with 2 items followed by a main-tab video module gives positions
        // 1 and 2, then 3 for the module's header, videos and bottom.
        int pos = 1;

        for (NewsSearchSectionData sec : sections) {
            NewsSearchResultSection section = sec.getSection();

            // 112 新闻联想词
            if ("112".equals(sec.getSecType())) {
                // The related-words module needs at least three entries and the remote switch on.
                // A blank related keyword falls back to the tab's query, so keyword "a" with
                // description "b" gives the hint "a—b".
                if (!CollectionUtils2.isEmpty(sec.getRelateList())
                        && sec.getRelateList().size() >= 3
                        && RemoteValuesHelper.getEnableShowRelateModule()) {
                    String keyWord = sec.getRelateKeyWord();
                    if (TextUtils.isEmpty(keyWord)) {
                        keyWord = tabInfo.queryString;
                    }
                    String hintWord = String.format("%s—%s", keyWord, sec.getRelateDescWordOrDefault());
                    addItem3(items, new RelateModuleItem(sec.getRelateList(), hintWord), pos);
                    pos++;
                }
            }

            if ("111".equals(sec.getSecType())) {
                if (RemoteValuesHelper.getEnableShowCarAladdin()) {
                    // Only entries with both a carUrl and a height become web-view cells, each
                    // stamped with the current query. Non-null entries missing either are logged
                    // and skipped, and null entries are skipped without a log.
                    for (NewsSearchSectionData.WebViewModule i : sec.getCarList()) {
                        if (i != null && !TextUtils.isEmpty(i.carUrl) && !TextUtils.isEmpty(i.height)) {
                            i.query = tabInfo.queryString;
                            addItem3(items, new WebViewModuleItem(i), pos);
                            pos++;
                        } else {
                            if (i != null) {
                                UploadLog.logDebug("NewsSearchSectionData.CarAladdin", "section.getMoreWord:" + section.getSecMoreWord() + " section.secType:" + section.secType + " carUrl:" + i.carUrl + "  i.height:" + i.height);
                            }
                        }
                    }
                }
            }

            // news
            if ("0".equals(sec.getSecType())) {
                // Each non-null news item becomes its own cell through CellViewFactory and takes
                // its own position.
                for (Item item : sec.getNewsList()) {
                    if (item != null) {
                        addItem3(items, CellViewFactory.createCellByItem(item), pos);
                        pos++;
                    }
                }
            }

            // video
            if ("4".equals(sec.getSecType()) && !CollectionUtils2.isEmpty(sec.getVideoList())) {
                // On the main tab the videos are wrapped in a header and a bottom cell, and the
                // whole module takes one position. On other tabs each video is a standalone cell
                // with its own position.
                if (tabInfo.isMainTab) {
                    addItem3(items, new ModuleHeaderItem(sec), pos);
                    for (Item item : sec.getVideoList()) {
                        if (item != null) {
                            addItem3(items, CellViewFactory.createCellByItem(item), pos);
                        }
                    }
                    addItem3(items, new ModuleBottomItem(sec), pos);
                    pos++;
                } else {
                    for (Item item : sec.getVideoList()) {
                        if (item != null) {
                            addItem3(items, CellViewFactory.createCellByItem(item), pos);
                            pos++;
                        }
                    }
                }
            }

            // 问答
            if ("88".equals(sec.getSecType()) && !CollectionUtils2.isEmpty(sec.getQaList())) {
                // Same grouping rule as the video section: one position for the whole module on
                // the main tab, one position per answer elsewhere.
                if (tabInfo.isMainTab) {
                    addItem3(items, new ModuleHeaderItem(sec), pos);
                    for (Item i : sec.getQaList()) {
                        if (i != null) {
                            addItem3(items, CellViewFactory.createCellByItem(i), pos);
                        }
                    }
                    addItem3(items, new ModuleBottomItem(sec), pos);
                    pos++;
                } else {
                    for (Item i : sec.getQaList()) {
                        if (i != null) {
                            addItem3(items, CellViewFactory.createCellByItem(i), pos);
                            pos++;
                        }
                    }
                }
            }

            // tag
            if ("101".equals(sec.getSecType())) {
                // All tags share one position, and pos advances even when the tag list yields no
                // cells.
                for (TagItem i : sec.getTags()) {
                    if (i != null) {
                        addItem3(items, new SearchTagItem(i), pos);
                    }
                }
                pos++;
            }


            // wiki
            if ("102".equals(sec.getSecType())) {
                for (NewsSearchSectionData.SectionWiki i : sec.getWikiList()) {
                    if (i != null) {
                        addItem3(items, new WikiItem(i), pos);
                        pos++;
                    }
                }
            }

            // cp
            if ("103".equals(sec.getSecType())) {
                // Reporting info is attached to every CP entry before any cell is built, on the
                // main tab and other tabs alike.
                reportCpInfo(sec.getOmList());
                if (tabInfo.isMainTab) {
                    List<CpInfo> omList = sec.getOmList();
                    // On the main tab more than one CP collapses into a single OmListItem. Exactly
                    // one becomes an aggregation cell whose class depends on
                    // ModuleNestHelper.isPlugCpInfo, and zero adds nothing and leaves pos
                    // unchanged.
                    int size = CollectionUtils2.sizeOf(omList);
                    if (size > 1) {
                        addItem3(items, new OmListItem(omList, section), pos);
                        pos++;
                    } else if (size == 1) {
                        CpInfo cpInfo = omList.get(0);
                        if (ModuleNestHelper.isPlugCpInfo(cpInfo)) {
                            OmItem omNewsItem = new OmItem(cpInfo, tabInfo);
                            addItem3(items, new CpAggregationItem(cpInfo, omNewsItem), pos);
                        } else {
                            OmItem omNewsItem = new OmItem(cpInfo, tabInfo);
                            addItem3(items, new OmAggregationItem(cpInfo, omNewsItem), pos);
                        }
                        pos++;
                    }
                } else {
                    // Other tabs show each non-null CP as its own OmItem with its own position.
                    for (CpInfo i : sec.getOmList()) {
                        if (i != null) {
                            addItem3(items, new OmItem(i, tabInfo), pos);
                            pos++;
                        }
                    }
                }
            }

            // zhihu
            if ("104".equals(sec.getSecType())) {
                for (NewsSearchSectionData.SectionZhiHu i : sec.getZhihuList()) {
                    if (i != null) {
                        addItem3(items, new ZhiHuItem(i), pos);
                        pos++;
                    }
                }
            }

            // relate key word hint list
            if ("105".equals(sec.getSecType()) && !CollectionUtils2.isEmpty(sec.getHintList())) {
                addItem3(items, new ModuleHeaderItem(sec), pos);
                List<String> hintList = sec.getHintList();
                boolean isBottom = false;
                // Hints are numbered from 1. Once isBottom turns true it stays true, and it turns
                // true at the last hint, or at the second-to-last when that index is odd. So 4
                // hints mark hints 3 and 4, while 5 hints mark only hint 5.
                for (int i = 1; i <= hintList.size(); i++) {
                    if (i == hintList.size() || (i == hintList.size() - 1 && i % 2 != 0)) {
                        isBottom = true;
                    }
                    addItem3(items, new RelateHintItem(hintList.get(i - 1), i, isBottom), pos);
                }
                // A divider closes the hint module and shares its position.
                addItem3(items, new BaseDividerItem(), pos);
                pos++;
            }

            // special
            if ("106".equals(sec.getSecType()) && !CollectionUtils2.isEmpty(sec.getSpecialList())) {
                addItem3(items, new ModuleHeaderItem(sec), pos);
                for (Item i : sec.getSpecialList()) {
                    if (i != null) {
                        addItem3(items, CellViewFactory.createCellByItem(i), pos);
                    }
                }
                addItem3(items, new ModuleBottomItem(sec), pos);
                pos++;
            }

            // btopic
            if ("120".equals(sec.getSecType()) && !CollectionUtils2.isEmpty(sec.getBTopicList())) {
                // Topics get reporting info first. The main tab then groups them under a header,
                // ending with a D6-sized divider, as one position; other tabs give each topic its
                // own position.
                reportTopicInfo(sec.getBTopicList());
                if (tabInfo.isMainTab) {
                    addItem3(items, new BTopicHeaderItem(sec), pos);
                    final int size = CollectionUtils2.sizeOf(sec.getBTopicList());
                    for (int i = 0; i < size; i++) {
                        final TopicItem bTopic = sec.getBTopicList().get(i);
                        if (bTopic != null) {
                            addItem3(items, new FocusTopicItem(true, bTopic, getChannel(), "focus", tabInfo.queryString), pos);
                        }
                    }
                    addItem3(items, new BaseDividerItem(Application.getInstance().getResources()
                            .getDimensionPixelOffset(R.dimen.D6)), pos);
                    pos++;
                } else {
                    final int size = CollectionUtils2.sizeOf(sec.getBTopicList());
                    for (int i = 0; i < size; i++) {
                        final TopicItem bTopic = sec.getBTopicList().get(i);
                        if (bTopic != null) {
                            addItem3(items, new FocusTopicItem(true, bTopic, getChannel(), "focus", tabInfo.queryString), pos);
                            pos++;
                        }
                    }
                }
            }

            // channel
            if ("108".equals(sec.getSecType())) {
                for (SearchChannelItem channel : sec.getChannelList()) {
                    // A channel is shown only if ChannelDataManager already knows its chlid;
                    // unknown channels are dropped without advancing pos.
                    if (channel != null
                            && ChannelDataManager.getInstance().getChannelInfo(channel.chlid) != null) {
                        addItem3(items, new ChannelItem(channel), pos);
                        pos++;
                    }
                }
            }


            // no result tip
            if ("109".equals(sec.getSecType()) && sec.getTipList().size() > 0) {
                // Only the first tip is used, and only when it has tip text.
                NewsSearchSectionData.SectionNoResultTip tip = sec.getTipList().get(0);
                if (tip != null && tip.hasTipStr()) {
                    addItem3(items, new NoResultTipItem(tip, tabInfo), pos);
                    pos++;
                }
            }

            // hot list
            if ("110".equals(sec.getSecType()) && sec.getHotList().size() > 0) {
                // Only the first hot-data entry is used. The local hotItems holds the raw words,
                // which setHotItems converts into the hotItems and hotExtraItems fields (hence the
                // this. prefix); buildHotItems then assembles those fields with their headers.
                SearchDailyHotData hotData = sec.getHotList().get(0);
                if (hotData != null) {
                    List<SearchDailyHotListView.HotWordItem> hotItems = SearchDailyHotDataProvider.getInstance().buildAllItems(hotData);
                    setHotItems(hotItems);
                    List<CellDataHolder> hots = buildHotItems(this.hotItems, this.hotExtraItems, sec);
                    if (!CollectionUtils2.isEmpty(hots)) {
                        for (CellDataHolder itemData : hots) {
                            if (itemData != null) {
                                addItem3(items, itemData, pos);
                            }
                        }
                        // All hot cells share one position, which advances only if something was
                        // built.
                        pos++;
                    }
                }
            }
        }
        return this;
    }

    /**
     * reload item list
     *
     * @return return self obj
     */
    public NewsSearchAdapter reloadItems() {
        // The built cells are copied into a new list and handed over with MODE_REFRESH_ALL. When
        // items is empty, addPlaceholderIfEmpty runs first and pushes a single NoContentItem,
        // after which this empty list is still passed to addDataList.
        List<CellDataHolder> list = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(items)) {
            list.addAll(items);
        } else {
            addPlaceholderIfEmpty();
        }
        addDataList(list, MODE_REFRESH_ALL);
        return this;
    }

    /**
     * Pushes a copy of items as a full refresh, or a single NoContentItem with top margin -1 when
     * items is empty. Unlike the cells from addItem3, the placeholder carries no tab or query
     * data.
     */
    public void addPlaceholderIfEmpty() {
        List<CellDataHolder> cells = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(items)) {
            cells.addAll(items);
        }

        if (CollectionUtils2.isEmpty(cells)) {
            cells.add(new NoContentItem().setBaseParam(new CellDataHolder.CellParam().setMarginTop(-1)));
        }
        addDataList(cells, MODE_REFRESH_ALL);
    }

    public Item findLastItem() {
        // Scans from the end and returns the Item of the last ItemCell. Headers, dividers and
        // other non-ItemCell cells are passed over, and null comes back when no ItemCell exists.
        for (int i = items.size() - 1; i >= 0; i--) {
            CellDataHolder isLdh = items.get(i);
            if (isLdh instanceof ItemCell) {
                return ((ItemCell) isLdh).getItem();
            }
        }
        return null;
    }

    /**
     * When the list is non-null, records the current mode for this position if none is recorded
     * yet. It then replaces the cell's base params with the tab id and name, the query as caption,
     * pos as left margin and the recorded value as top margin.
     */
    private void addItem3(List<CellDataHolder> list, @NonNull CellDataHolder ldh, int pos) {
        if (list != null) {
            recordSectionPosition(pos, mode);
            list.add(ldh.setBaseParam(new CellDataHolder.CellParam()
                    .setLeftAndRightText(tabInfo.tabId, tabInfo.tabName)
                    .setCaption(tabInfo.queryString)
                    .setMarginLeft(pos)
                    .setMarginTop(getSectionPosition(pos))
            ));
        }
    }

    /**
     * Gives every non-null topic a fresh FocusReportExtraInfo built from the current channel and
     * tab id; null or empty lists are ignored.
     */
    private void reportTopicInfo(List<TopicItem> topicList) {
        if (CollectionUtils2.isEmpty(topicList)) {
            return;
        }
        for (TopicItem topic : topicList) {
            if (topic == null) {
                continue;
            }
            topic.reportExtraInfo = new FocusReportExtraInfo("second_timeline",
                    getChannel(), tabInfo.tabId, "");
        }
    }

    /**
     * Orders the hot cells as a type-1 header carrying the first hot cell's type (or 1), then the
     * hot-word cells. If topic cells exist, it adds a divider only when hot-word cells came
     * before, then a type-2 topic header and the topic cells. Two empty inputs give an empty list.
     */
    private List<CellDataHolder> buildHotItems(List<NoResultHotItem> tempHotItems,
                                               List<NoResultDailyHotTopicItem> tempHotExtraItems,
                                               NewsSearchSectionData sec) {
        List<CellDataHolder> result = new ArrayList<>();

        if (!CollectionUtils2.isEmpty(tempHotItems)) {
            int curShowType = tempHotItems.get(0) != null ? tempHotItems.get(0).type : 1;
            result.add(new NoResultDailyHeaderItem(1, curShowType, sec));
            result.addAll(tempHotItems);
        }

        if (!CollectionUtils2.isEmpty(tempHotExtraItems)) {
            if (!CollectionUtils2.isEmpty(tempHotItems)) {
                result.add(new BaseDividerItem());
            }
            result.add(new SearchNoResultDailyHotTopicHeader(2));
            result.addAll(tempHotExtraItems);
        }

        return result;
    }

    /**
     * Stores sectionPosition only when the key reads as 0, so within a bind the first mode
     * recorded for a section wins. A stored 0 cannot be told apart from a missing key and can be
     * overwritten later.
     */
    private void recordSectionPosition(int section, int sectionPosition) {
        if (getSectionPosition(section) == 0) {
            sectionPositions.put(section, sectionPosition);
        }
    }

    private int getSectionPosition(int section) {
        return sectionPositions.get(section, 0);
    }
}
