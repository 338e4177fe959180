/*
 * Loads the daily hot search words over HTTP and turns the response into a list of hot-word
 * entries, and also keeps a lookup from each displayed word to its search words. fetch stores the
 * caller's callback and origin, raises the fetching flag and submits a request with this object as
 * its HttpCallback, and whichever receive method runs clears the flag. A valid, non-empty response
 * replaces the shared results, notifies the callback, posts a sticky SearchHotEvent and refreshes
 * SearchHotReport's text. Cancel or error returns the previous results instead. Only the show-info
 * map is guarded by LOCK.
 */
package search.dailyhot;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.search.guide.SearchDailyHotData;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;
import com.tencent.news.ui.search.guide.SearchDailyHotListView.HotWordItem;
import com.tencent.news.ui.search.guide.SearchDailyHotShowInfo;
import com.tencent.renews.network.base.command.HttpCode;

import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDailyHotDataProvider implements HttpCallback {
    public static final String TAG = "SearchDailyHotDataProvider";
    public static final boolean DEBUG = false;

    /**
     * Shared list handed to callbacks and to getResults; it is cleared and refilled in place, so
     * anyone holding the reference sees each new result.
     */
    public final List<SearchDailyHotListView.HotWordItem> results;
    /**
     * True from the moment fetch submits a request until any receive callback runs;
     * SearchHotReport reads it to decide whether to defer its history-page report.
     */
    public boolean fetching;
    public ResultCallback callback;
    public String origin;

    public interface ResultCallback {
        void onResult(List<SearchDailyHotListView.HotWordItem> results);
    }

    public static SearchDailyHotDataProvider instance;

    /**
     * Maps a show-info description (the displayed word) to its show info, so getSearchWords can
     * turn a tapped word back into its search words; guarded by LOCK.
     */
    public final HashMap<String, SearchDailyHotShowInfo> showInfoMap;
    public static Object LOCK = new Object();

    /**
     * Lazily creates one shared provider; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized SearchDailyHotDataProvider getInstance() {
        if (instance == null) {
            instance = new SearchDailyHotDataProvider();
        }
        return instance;
    }


    public SearchDailyHotDataProvider() {
        results = new ArrayList<>();
        showInfoMap = new HashMap<>();
        fetching = false;

    }

    /**
     * Builds twelve fixed entries that all share one empty Item and carry no index or topic.
     */
    @NonNull
    private List<SearchDailyHotListView.HotWordItem> createPlaceholderList() {
        List<SearchDailyHotListView.HotWordItem> list = new ArrayList<SearchDailyHotListView.HotWordItem>();
        Item item = new Item();

        HotWordItem hotWordItem1 = new HotWordItem();
        hotWordItem1.word = "纪委“内鬼”落马仍为共犯掩罪 曾在央媒讲办案经验";
        hotWordItem1.tag = "热";
        hotWordItem1.item = item;
        list.add(hotWordItem1);

        HotWordItem hotWordItem2 = new HotWordItem();
        hotWordItem2.word = "美前FBI局长回应被炒鱿鱼：总统想开我 不怕没理由";
        hotWordItem2.tag = "荐";
        hotWordItem2.item = item;
        list.add(hotWordItem2);

        HotWordItem hotWordItem3 = new HotWordItem();
        hotWordItem3.word = "他听从了司法部部长和副部长的建议";
        hotWordItem3.tag = "新";
        hotWordItem3.item = item;
        list.add(hotWordItem3);

        HotWordItem hotWordItem4 = new HotWordItem();
        hotWordItem4.word = "纪委“内鬼”落马仍为共犯掩罪";
        hotWordItem4.tag = "呵";
        hotWordItem4.item = item;
        list.add(hotWordItem4);

        HotWordItem hotWordItem5 = new HotWordItem();
        hotWordItem5.word = "曾在央媒讲办案经验";
        hotWordItem5.tag = "";
        hotWordItem5.item = item;
        list.add(hotWordItem5);

        HotWordItem hotWordItem6 = new HotWordItem();
        hotWordItem6.word = "曾在央媒讲办案经验";
        hotWordItem6.tag = "";
        hotWordItem6.item = item;
        list.add(hotWordItem6);

        HotWordItem hotWordItem7 = new HotWordItem();
        hotWordItem7.word = "曾在央媒讲办案经验";
        hotWordItem7.tag = "";
        hotWordItem7.item = item;
        list.add(hotWordItem7);

        HotWordItem hotWordItem8 = new HotWordItem();
        hotWordItem8.word = "曾在央媒讲办案经验";
        hotWordItem8.tag = "";
        hotWordItem8.item = item;
        list.add(hotWordItem8);

        HotWordItem hotWordItem9 = new HotWordItem();
        hotWordItem9.word = "曾在央媒讲办案经验";
        hotWordItem9.tag = "";
        hotWordItem9.item = item;
        list.add(hotWordItem9);

        HotWordItem hotWordItem10 = new HotWordItem();
        hotWordItem10.word = "曾在央媒讲办案经验";
        hotWordItem10.tag = "";
        hotWordItem10.item = item;
        list.add(hotWordItem10);

        HotWordItem hotWordItem11 = new HotWordItem();
        hotWordItem11.word = "曾在央媒讲办案经验";
        hotWordItem11.tag = "";
        hotWordItem11.item = item;
        list.add(hotWordItem11);

        HotWordItem hotWordItem12 = new HotWordItem();
        hotWordItem12.word = "曾在央媒讲办案经验";
        hotWordItem12.tag = "";
        hotWordItem12.item = item;
        list.add(hotWordItem12);


        return list;

    }

    /**
     * Cancellation and error both hand back the previous results unchanged and clear the reported
     * hot-word text; that clearing path does not flush, so a deferred history-page report keeps
     * waiting.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        fetching = false;
        UploadLog.logWarning(TAG, "Fetch Data Cancelled.");
        if (null != callback) {
            callback.onResult(results);
        }
        SearchHotReport.setHotwordsFromList(null);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {
        fetching = false;
        UploadLog.logWarning(TAG, "Fetch Data Receive Error: " + errMsg);
        if (null != callback) {
            callback.onResult(results);
        }
        SearchHotReport.setHotwordsFromList(null);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object rspData) {
        // Cleared before validation so a rejected response still lets the next fetch through; an
        // invalid or empty response leaves results and report text unchanged and never calls the
        // callback.
        fetching = false;
        if (rspData == null || !(rspData instanceof SearchDailyHotData)) {
            UploadLog.logWarning(TAG, "Invalid Received Data: Result is Null or Wrong Type.");
            return;
        }

        SearchDailyHotData data = (SearchDailyHotData) rspData;
        // The lookup map is refreshed even when no entries can be built from this response.
        cacheShowInfo(data);
        List<SearchDailyHotListView.HotWordItem> list = buildAllItems(data);

        if (CollectionUtils2.isEmpty(list)) {
            return;
        }

        results.clear();
        results.addAll(list);
        if (null != callback) {
            callback.onResult(results);
        }
        if (!CollectionUtils2.isEmpty(results)) {
            // moreDetail is true only when the fetch's origin was exactly "moreHotDetail".
            StickyEventBus.getInstance().post(new SearchHotEvent(true, "moreHotDetail".equals(origin)));
        }
        // Runs after fetching was cleared, so a history-page report deferred during the fetch is
        // sent now rather than deferred again.
        SearchHotReport.setHotwordsFromList(results);
    }

    /**
     * A call made while a request is in flight is ignored entirely: the earlier callback and
     * origin stay, and the new callback never hears back.
     */
    public void fetch(ResultCallback callback, String origin) {
        if (fetching) {
            return;
        }
        this.callback = callback;
        this.origin = origin;
        fetching = true;
        TaskDispatcher.submitRequest(NewsRequestFactory.getSearchPageRequest(origin), this);
    }

    public boolean isResultEmpty() {
        return CollectionUtils2.isEmpty(results);
    }

    public boolean isFetching() {
        return fetching;
    }

    /**
     * Builds the new map outside the lock and swaps its contents in under it, so getSearchWords
     * never sees a half-filled map. Entries lacking a description or search words are skipped, and
     * a later entry with the same description overwrites an earlier one. A response with no show
     * info leaves the previous map in place.
     */
    private void cacheShowInfo(SearchDailyHotData data) {
        if (null == data) {
            return;
        }
        final List<SearchDailyHotShowInfo> list = data.showInfo;
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }

        HashMap<String, SearchDailyHotShowInfo> cacheMap = new HashMap<>();
        for (SearchDailyHotShowInfo showInfo : list) {
            if (null == showInfo || TextUtils.isEmpty(showInfo.desc)|| TextUtils.isEmpty(showInfo.searchWords)) {
                continue;
            }
            cacheMap.put(showInfo.desc, showInfo);
        }

        synchronized (LOCK) {
            showInfoMap.clear();
            showInfoMap.putAll(cacheMap);
        }

    }

    public List<SearchDailyHotListView.HotWordItem> getResults() {
        return results;
    }

    private HotWordItem buildNewsEntry(int origin, SearchDailyHotShowInfo show, Item item) {
        return buildEntry(origin, show, item, null);
    }

    /**
     * Returns null when show is missing, has an empty id or description, or when neither item nor
     * topic is given. The origin value becomes the entry's index: origin 2 with a topic gives
     * index 2 and keeps the topic, while origin 1 with a topic gives index 1 and drops the topic,
     * leaving only the item.
     */
    private HotWordItem buildEntry(int origin, SearchDailyHotShowInfo show, Item item, TopicItem topic) {
        if (null == show || TextUtils.isEmpty(show.id) || TextUtils.isEmpty(show.desc) ||
                (null == item && null == topic)) {
            return null;
        }
        HotWordItem hotWordItem = new HotWordItem();
        hotWordItem.word = show.desc;
        hotWordItem.tag = show.tag;
        hotWordItem.item = item;
        // only data of type 2 keeps the topic on the entry
        if (2 == origin) {
            hotWordItem.topicItem = topic;
        }
        hotWordItem.index = origin;
        return hotWordItem;
    }

    /**
     * Topic-frame entries always get index 1 and take their word from the topic name; their tag
     * stays unset.
     */
    private HotWordItem buildTopicEntry(TopicItem topic) {
        if (null == topic) {
            return null;
        }
        HotWordItem hotWordItem = new HotWordItem();
        hotWordItem.word = topic.getTpname();
        hotWordItem.topicItem = topic;
        hotWordItem.index = 1;
        return hotWordItem;
    }


    /**
     * Show-info entries come first, followed by topic-frame entries. Never returns null: it gives
     * an empty list when neither part yields anything.
     */
    public List<SearchDailyHotListView.HotWordItem> buildAllItems(SearchDailyHotData data) {
        List<SearchDailyHotListView.HotWordItem> showInfoList = buildShowInfoList(data);
        if (null == showInfoList) {
            showInfoList = new ArrayList<>();
        }

        List<SearchDailyHotListView.HotWordItem> topicList = buildTopicList(data);
        if (!CollectionUtils2.isEmpty(topicList)) {
            showInfoList.addAll(topicList);
        }

        return showInfoList;

    }


    private List<SearchDailyHotListView.HotWordItem> buildShowInfoList(SearchDailyHotData data) {
        if (null == data) {
            return null;
        }

        List<SearchDailyHotListView.HotWordItem> hotList = new ArrayList<SearchDailyHotListView.HotWordItem>();

        List<SearchDailyHotShowInfo> showList = data.showInfo;
        // The response-level type, not each show's own type, becomes the index of every entry
        // built here.
        int index = data.type;
        if (CollectionUtils2.isEmpty(showList)) {
            return null;
        }

        List<Item> newsList = data.newslist;
        List<TopicItem> topicList = data.topiclist;

        for (SearchDailyHotShowInfo show : showList) {
            if (null == show) {
                continue;
            }
            int type = show.type;
            // A show's type decides where its id is looked up: type 1 in the news list, type 2 in
            // the topic list. Any other type, and any id with no match, is dropped.
            switch (type) {
                case 1: {
                    Item item = findNews(newsList, show.id);
                    if (null == item) {
                        break;
                    }
                    HotWordItem hotWordItem = buildNewsEntry(index, show, item);
                    if (null == hotWordItem) {
                        break;
                    }
                    hotList.add(hotWordItem);
                    break;
                }
                case 2: {
                    TopicItem item = findTopic(topicList, show.id);
                    if (null == item) {
                        break;
                    }
                    HotWordItem hotWordItem = buildEntry(index, show, null, item);
                    if (null == hotWordItem) {
                        break;
                    }
                    hotList.add(hotWordItem);
                    break;
                }
            }
        }

        return hotList;
    }

    /**
     * Returns null when data is missing, when its type is 2 or when it has no topics; null topics
     * are skipped.
     */
    private List<SearchDailyHotListView.HotWordItem> buildTopicList(SearchDailyHotData data) {
        if (null == data || 2 == data.type) {//热点模块已有topic则topic frame忽略

            return null;
        }
        List<SearchDailyHotListView.HotWordItem> list = new ArrayList<>();
        List<TopicItem> topicList = data.topiclist;
        if (CollectionUtils2.isEmpty(topicList)) {
            return null;
        }
        for (TopicItem topic : topicList) {
            HotWordItem hotWordItem = buildTopicEntry(topic);
            if (null == hotWordItem) {
                continue;
            }
            list.add(hotWordItem);
        }
        return list;
    }

    /**
     * Linear scan that returns the first news whose id equals the given id, so with duplicate ids
     * the earliest wins; an empty id or list gives null.
     */
    private Item findNews(List<Item> newsList, String id) {
        if (TextUtils.isEmpty(id) || CollectionUtils2.isEmpty(newsList)) {
            return null;
        }
        for (Item news : newsList) {
            if (null == news) {
                continue;
            }
            if (id.equals(news.id)) {
                return news;
            }
        }
        return null;
    }

    /**
     * Same first-match scan as findNews, comparing against each topic's tpid.
     */
    private TopicItem findTopic(List<TopicItem> topicList, String id) {
        if (TextUtils.isEmpty(id) || CollectionUtils2.isEmpty(topicList)) {
            return null;
        }
        for (TopicItem topic : topicList) {
            if (null == topic) {
                continue;
            }
            if (id.equals(topic.getTpid())) {
                return topic;
            }
        }
        return null;
    }

    /**
     * Looks up the exact displayed text cached by cacheShowInfo; an unknown word yields an empty
     * string, never null.
     */
    public String getSearchWords(String hotWords) {
        SearchDailyHotShowInfo show;
        synchronized (LOCK) {

            show = showInfoMap.get(hotWords);
        }
        return null != show ? show.searchWords : "";
    }
}
