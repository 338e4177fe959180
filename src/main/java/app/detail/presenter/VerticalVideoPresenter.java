/*
 * Serves a video pager using the same layout as RelateNewsPresenter: the detail item at position 0
 * and loaded items after it. The constructor builds a LiveVideoDataLoader for the detail item and
 * channel, and initChannel gives it a fixed channel info and registers result callbacks. Each
 * result batch is filtered, replaces the stored items when non-empty, and is emitted on
 * listSubject. loadMore and refreshList ask the loader to refresh, and cancelLoad releases its
 * cache. prefetch publishes the index, reports exposure and records the item for reuse upload.
 */
package app.detail.presenter;

import com.tencent.news.live.model.LiveChannelInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.shortvideo.channel.LiveVideoDataLoader;
import app.report2.ItemExposeReporter;
import app.report2.ReuseNewsUploader;
import app.exclusive.channel.ExclusiveContract;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.shortvideo.vertical.VideoDataProvider2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action2;

import rx.subjects.PublishSubject;

/**
 * 视频详情页面的 VerticalVideo 的 Presenter
 */

public class VerticalVideoPresenter implements VideoDataProvider2 {
    public static final String TAG = "TLVerticalVideoPresenter";
    public rx.subjects.BehaviorSubject<Integer> indexSubject = rx.subjects.BehaviorSubject.create();
    public PublishSubject<List<Item>> listSubject = PublishSubject.create();
    public List<Item> items;
    public LiveChannelInfo channelInfo;
    /**
     * Created once in the constructor and shared by every load call.
     */
    public final LiveVideoDataLoader loader;
    public Item detailItem;
    public String channel;

    public VerticalVideoPresenter(Item detailItem, String channel) {
        this.detailItem = detailItem;
        this.channel = channel;
        this.loader = new LiveVideoDataLoader(detailItem, channel);
        this.loader.removeCacheItem(1);
        // Runs last, after the loader exists, because initChannel registers callbacks on it.
        initChannel();
    }

    @Override
    public Observable<List<Item>> loadFirst() {
        return null;
    }

    @Override
    public Observable<List<Item>> loadPrevious() {
        return null;
    }

    private String getChannel() {
        return channel;
    }

    private void loadItems() {
        loader.setDataCallback(new rx.functions.Action1<ExclusiveContract.ResultBuilder>() {
            @Override
            public void call(ExclusiveContract.ResultBuilder resultBuilder) {
                // An empty result emits nothing, so a caller waiting on loadMore gets no value.
                if (resultBuilder.listEmpty) {
                    return;
                }
                List<Item> items = resultBuilder.items;
                // Batches with queryType 3 skip preProcessList; all others are pre-processed with
                // the channel.
                if (resultBuilder.queryType != 3) {
                    ListItemHelper.preProcessList(items, getChannel());
                }
                List<Item> excludedItems = excludeCurrentItem(resultBuilder.items);
                // A batch left empty by filtering keeps the previous items, yet the filtered list
                // is still emitted. getCount and the emitted list can then differ.
                if (!CollectionUtils2.isEmpty(excludedItems)) {
                    VerticalVideoPresenter.this.items = excludedItems;
                }
                if (excludedItems != null) {
                    logStatus("@loader success.size:" + excludedItems.size());
                }
                listSubject.onNext(excludedItems);
            }
        }).setPageCallback(new Action2<Integer, String>() {
            @Override
            public void call(Integer integer, String s) {
                // A page callback ignores both of its arguments and emits an empty list.
                listSubject.onNext(new ArrayList<Item>());
            }
        });
    }


    @Override
    public Item getItem(int position) {
        // Same offset as getCount: position p maps to items[p-1], and out of range gives null.
        if (position <= 0) {
            return detailItem;
        }
        if (items != null && (position - 1) >= 0
                && (position - 1) <= items.size() - 1) {
            return items.get(position - 1);
        }
        return null;
    }

    @Override
    public Observable<List<Item>> refresh() {
        return listSubject;
    }

    @Override
    public List<Item> getItems() {
        // A new list on each call, with the detail item at index 0.
        List<Item> items = new ArrayList<>();
        if (this.items != null) {
            items.addAll(this.items);
        }
        items.add(0, detailItem);
        return items;
    }

    @Override
    public void setActive(int pos) {
    }

    @Override
    public Observable<List<Item>> loadMore() {
        // Each call asks the loader for another refresh and returns the shared subject.
        loader.refresh(6, false);
        return listSubject;
    }

    @Override
    public int getCount() {
        if (this.items != null) {
            return this.items.size() + 1;
        }
        return 1;
    }

    @Override
    public Observable<Integer> observePosition() {
        return indexSubject;
    }

    public void refreshList() {
        // With no items it calls refresh(9, true). Otherwise the second argument evaluates to
        // false, so it calls refresh(1, false).
        if (CollectionUtils2.isEmpty(this.items)) {
            this.loader.refresh(9, true);
        } else {
            this.loader.refresh(1, CollectionUtils2.isEmpty(this.items));
        }
    }

    public void cancelLoad() {
        this.loader.releaseCache();
    }


    private List<Item> excludeCurrentItem(List<Item> newsList) {
        if (CollectionUtils2.isEmpty(newsList) || detailItem == null) {
            return newsList;
        }

        List<Item> items = new ArrayList<>();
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

    /**
     * The channel info is created only once, but callbacks are registered again on every call.
     */
    public void initChannel() {
        if (channelInfo == null) {
            channelInfo = new LiveChannelInfo();
            channelInfo.chlid = "news_video_child_xiaoshipin";
            channelInfo.chlname = "小视频";
            loader.setChannelInfo(channelInfo);
        }
        loadItems();
    }

    private List<Item> setDetailPageType(List<Item> items) {
        if (items != null && !items.isEmpty()) {
            for (Item item : items) {
                item.changePageType("detail");
            }
        }
        return items;
    }

    @Override
    public void prefetch(int position) {
        indexSubject.onNext(position);
        List<Item> items = getItems();
        if (items != null && items.size() > 0) {
            // position must be within 0..getCount()-1.
            Item item = items.get(position);
            ItemExposeReporter.getInstance()
                    .newImmediateExposeRequest(item, getChannel(), position)
                    .send();
            // Uses the fixed channel id set in initChannel, not the presenter's channel.
            ReuseNewsUploader.recordItem("news_video_child_xiaoshipin", item, true);
        }
    }

    private void logStatus(String message) {
        if (!DeviceConfig.isDebugMode()) {
            return;
        }
    }
}
