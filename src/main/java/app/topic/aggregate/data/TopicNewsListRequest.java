/*
 * Loads pages of a tag's news list and passes them to the callback inherited from RssItemsLoader.
 * Each loadFirstPageData call asks for the page in pageIndex. A response with code 0 advances the
 * index, so repeated calls walk through the pages until resetPageIndex sets it back to 0.
 * requestNextPage and the cancel hook do nothing here.
 */
package app.topic.aggregate.data;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import androidx.annotation.NonNull;

import app.net.request.HttpRequest;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;
import rx.functions.Action1;
import rss.list.RssItemsLoader;

public class TopicNewsListRequest extends RssItemsLoader {

    // 当前请求的页码
    public int pageIndex = 0;
    public static final String NEWS_LIST_PATH = "fentario/newsCenter/news/getNewsInfoByTagId";

    public TopicNewsListRequest(@NonNull ViewCallback callback) {
        super(callback);
    }

    /**
     * Page 0 gets RSS_INDEX_ANDITEMS_OLD, later pages RSS_LIST_ITEMS, so callers can tell a first
     * page from an appended one.
     */
    private HttpTagDispatch.HttpTag getHttpTag() {
        return pageIndex == 0 ? HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD : HttpTagDispatch.HttpTag.RSS_LIST_ITEMS;
    }

    @Override
    public void loadFirstPageData(String itemId, String channelKey, String channelUrl, String channelType, String atlasGuestId) {

        //加载channelKey 给的是标签id
        new TnRequest.GetRequest<ItemsByLoadMore>(NetGlobals.getHostProvider().getHost() + NEWS_LIST_PATH)
                .addUrlParams("tagId", channelKey)
                .addUrlParams("page", String.valueOf(pageIndex))
                .addUrlParams("tabId", channelType)
                .setResultHandler(new ResponseParser<ItemsByLoadMore>() {
                    @Override
                    public ItemsByLoadMore parser(String result) throws Exception {
                        ItemsByLoadMore res = GsonProvider.getFullGson().fromJson(result, ItemsByLoadMore.class);
                        return res;
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<ItemsByLoadMore>() {
                    @Override
                    public void call(ItemsByLoadMore res) {
                        // With no callback the response is dropped and pageIndex stays the same.
                        if (callback != null) {
                            if (res.code == 0) {
                                // The tag is read before the increment. Example: the first success
                                // reports RSS_INDEX_ANDITEMS_OLD for page=0 and sets pageIndex to
                                // 1, so the next call asks for page=1 and reports RSS_LIST_ITEMS.
                                callback.onDataLoaded(getHttpTag(),
                                        res.getNewslist(),
                                        res.isHasMore());
                                pageIndex++;
                            } else {
                                // A non-zero code does not advance pageIndex, so the next call
                                // asks for the same page again.
                                callback.onRequestFailed(getHttpTag());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parse errors report failure with the tag for the current
                        // page and leave pageIndex unchanged.
                        if (callback != null) {
                            callback.onRequestFailed(getHttpTag());
                        }
                    }
                });
    }

    public void resetPageIndex() {
        // TopicItemListView.resetLoader calls this so the next load starts again at page 0.
        pageIndex = 0;
    }

    @Override
    public void requestNextPage(String itemId, String channelKey, String channelUrl, String channelType, String atlasGuestId) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpReq) {
    }
}
