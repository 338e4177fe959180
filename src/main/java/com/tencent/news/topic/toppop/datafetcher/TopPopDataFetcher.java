package com.tencent.news.topic.toppop.datafetcher;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.topic.activitytag.LoadMoreItemsParser;
import app.topic.activitytag.RefreshItemsParser;
import app.topic.aggregate.data.TopicNewsListRequest;
import net.braretro.NetGlobals;
import rx.functions.Action1;

import java.util.List;

/**
 * Pages through the items of one tag for the top-pop topic screen. refresh asks for page 0 again;
 * loadMore asks for the next page. The page number only moves on after a response with code 0, so
 * a failed page is asked for again by the next call.
 */
public class TopPopDataFetcher {

    public interface OnDataResponseListener {

        void itemFirstDataResponse(List<Item> listItem, boolean isHasMore);

        void itemMoreDataResponse(List<Item> listItem, boolean isHasMore);

        void itemDataResponseError(boolean isFirstPage, String message);
    }

    public OnDataResponseListener listener;

    // 下一次请求的页码
    public int page;

    public TopPopDataFetcher(OnDataResponseListener listener) {
        this.listener = listener;
    }

    public void refresh(String tagId) {
        page = 0;
        request(tagId, true);
    }

    public void loadMore(String tagId) {
        request(tagId, false);
    }

    private void request(String tagId, final boolean isFirstPage) {
        final int requestPage = page;
        ResponseParser<ItemsByLoadMore> parser = isFirstPage ? RefreshItemsParser.instance : LoadMoreItemsParser.instance;
        new TnRequest.GetRequest<ItemsByLoadMore>(NetGlobals.getHostProvider().getHost() + TopicNewsListRequest.NEWS_LIST_PATH)
                .addUrlParams("tagId", tagId)
                .addUrlParams("page", String.valueOf(requestPage))
                .setResultHandler(parser)
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<ItemsByLoadMore>() {
                    @Override
                    public void call(ItemsByLoadMore res) {
                        if (res == null || res.code != 0) {
                            listener.itemDataResponseError(isFirstPage, res != null ? res.msg : null);
                            return;
                        }
                        List<Item> items = res.getNewsList();
                        if (items != null) {
                            for (Item item : items) {
                                item.articlePage = requestPage;
                            }
                        }
                        page = requestPage + 1;
                        if (isFirstPage) {
                            listener.itemFirstDataResponse(items, res.isHasMore());
                        } else {
                            listener.itemMoreDataResponse(items, res.isHasMore());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.itemDataResponseError(isFirstPage, throwable != null ? throwable.getMessage() : null);
                    }
                });
    }
}
