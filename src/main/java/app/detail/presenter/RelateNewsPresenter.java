/*
 * Serves a video pager whose position 0 is always the detail item and whose positions 1..n are
 * related news fetched for that item. Each loadMore call sends one GET request keyed by the detail
 * item's id and returns listSubject. When the request finishes, listSubject emits the whole
 * accumulated list on success, or an empty list on an empty response, an error or a cancel.
 * getItem, getCount and getItems all use the same one-slot offset. prefetch publishes the position
 * on positionSubject and sends an exposure report for that item.
 */
package app.detail.presenter;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.report2.ItemExposeReporter;
import app.feed.holder.FeedItemUtils;
import app.list.item.ModuleNestHelper;
import app.news.request.JsonParser;
import app.news.request.NewsRequestFactory;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.shortvideo.vertical.VideoDataProvider2;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import rx.subjects.PublishSubject;

/**
 * 视频详情页面的 相关新闻的 Presenter
 */

public class RelateNewsPresenter implements VideoDataProvider2 {

    /**
     * Replays the latest position to each new subscriber of observePosition; setPosition and
     * prefetch feed it.
     */
    public rx.subjects.BehaviorSubject<Integer> positionSubject = rx.subjects.BehaviorSubject.create();
    /**
     * A PublishSubject replays nothing, so a subscriber only gets emissions made after it
     * subscribed.
     */
    public PublishSubject<List<Item>> listSubject = PublishSubject.create();
    /**
     * Related items without the detail item. It stays null until the first non-empty response, and
     * each later success appends to it with no de-duplication across responses.
     */
    public List<Item> relateItems;
    public Item detailItem;
    public String channel;

    public RelateNewsPresenter() {
    }

    public RelateNewsPresenter(Item detailItem, String channel) {
        this.detailItem = detailItem;
        this.channel = channel;
    }

    @Override
    public Observable<List<Item>> loadFirst() {
        return null;
    }

    @Override
    public Observable<List<Item>> loadPrevious() {
        return null;
    }

    /**
     * With no detail item no request is sent, so listSubject emits nothing for that loadMore.
     */
    private void requestRelateNews() {
        if (detailItem == null) {
            return;
        }
        String id = detailItem.getId();
        BaseRequestBuilder<ItemsByLoadMore> builder = new TnRequest.GetRequest<ItemsByLoadMore>(NewsRequestFactory.RL_BASE_URL
                + "taf/getXSPRelateNews")
                .addUrlParams("relate_id", id)
                .setResponseCallback(new ResponseCallback<ItemsByLoadMore>() {
                    @Override
                    public void onSuccess(TnRequest<ItemsByLoadMore> request, NetworkResponse<ItemsByLoadMore> response) {
                        final ItemsByLoadMore data = response.getData();
                        // A missing or empty news list goes through onError, so subscribers get an
                        // empty list rather than nothing.
                        if (data == null || data.getNewsList() == null || data.getNewsList().isEmpty()) {
                            onError(request, response);
                            return;
                        }
                        if (relateItems == null) {
                            relateItems = new ArrayList<>();
                        }
                        List<Item> filteredItems = excludeCurrentItem(data.getNewsList());
                        relateItems.addAll(filteredItems);
                        checkItems();
                        // Emits the shared relateItems list itself, not a copy, so later appends
                        // show up in a list a subscriber already holds.
                        listSubject.onNext(relateItems);
                    }

                    @Override
                    public void onError(TnRequest<ItemsByLoadMore> request, NetworkResponse<ItemsByLoadMore> response) {
                        listSubject.onNext(new ArrayList<Item>());
                    }

                    @Override
                    public void onCanceled(TnRequest<ItemsByLoadMore> tnRequest, NetworkResponse<ItemsByLoadMore> response) {
                        listSubject.onNext(new ArrayList<Item>());
                    }

                    // Drops null items, items with a null id and items whose id matches the detail
                    // id ignoring case. For example, ids a, B, c with detail id b give a, c. Empty
                    // input or a null detailItem returns the input unchanged.
                    private List<Item> excludeCurrentItem(List<Item> newsList) {
                        if (CollectionUtils2.isEmpty(newsList) || detailItem == null) {
                            return newsList;
                        }

                        List<Item> items = new ArrayList<Item>();
                        for (Item item : newsList) {
                            if (item == null
                                    || item.id == null
                                    || item.id.equalsIgnoreCase(detailItem.id)) {
                                continue;
                            }
                            items.add(item);
                        }
                        return items;
                    }
                })
                .setResultHandler(new ResponseParser<ItemsByLoadMore>() {
                    @Override
                    public ItemsByLoadMore parser(String responseStr) throws Exception {
                        // Parsing is given the presenter's channel.
                        return JsonParser.parseLoadMoreItems(responseStr, channel);
                    }
                });

        // These tags and the channel go onto the builder before newRequest, so the request is
        // built with them.
        ModuleNestHelper.setIdentifyItem(builder, detailItem);
        ModuleNestHelper.setPageTypeTag(builder, "detail");
        ModuleNestHelper.setContextTypeTag(builder, "relate_news");
        FeedItemUtils.setNewsChannel(builder, channel);
        builder.newRequest().execute();
    }


    @Override
    public Item getItem(int position) {
        // Zero or below maps to the detail item, and position p maps to relateItems[p-1]. With 3
        // related items, getItem(3) is relateItems[2] and getItem(4) is null.
        if (position <= 0) {
            return detailItem;
        }
        if (relateItems != null && (position - 1) >= 0 && (position - 1) <= relateItems.size() - 1) {
            return relateItems.get(position - 1);
        }
        return null;
    }

    @Override
    public Observable<List<Item>> refresh() {
        return listSubject;
    }

    @Override
    public int getCount() {
        // Adds one for the detail item, so the count is 1 even before any load.
        if (relateItems != null) {
            return relateItems.size() + 1;
        }
        return 1;
    }

    @Override
    public Observable<Integer> observePosition() {
        return positionSubject;
    }

    @Override
    public List<Item> getItems() {
        // Builds a new list on each call, with detailItem inserted at index 0 even when it is
        // null.
        List<Item> items = new ArrayList<>();
        if (relateItems != null) {
            items.addAll(relateItems);
        }
        items.add(0, detailItem);
        return items;
    }

    @Override
    public void setActive(int pos) {
    }

    /**
     * The position the pager shows now; observers of observePosition get it.
     */
    public void setPosition(int position) {
        positionSubject.onNext(position);
    }

    @Override
    public Observable<List<Item>> loadMore() {
        // Sends a new request on every call and returns the same subject each time.
        requestRelateNews();
        return listSubject;
    }

    @Override
    public void prefetch(int position) {
        positionSubject.onNext(position);
        List<Item> items = getItems();
        if (items != null && items.size() > 0) {
            // position must lie in 0..getCount()-1, because items.get throws outside that range.
            Item item = items.get(position);
            ItemExposeReporter.getInstance()
                    .newImmediateExposeRequest(item, channel, position)
                    .send();
        }
    }

    private void checkItems() {
        if (!DeviceConfig.isDebugMode()) {
            return;
        }

        for (Item item : getItems()) {

        }
    }
}
