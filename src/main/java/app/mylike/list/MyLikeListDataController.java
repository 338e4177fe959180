/*
 * Fetches pages of the signed-in user's liked videos and fills in a like count on each returned
 * item. A caller picks the first-page or later-page path by setting the matching LoadCallback, and
 * setting it immediately sends a POST for the current page. The response is parsed with Gson, each
 * news item gets its like count, and the result goes to one of the two callbacks. The `page`
 * counter is the state shared by all of this: it chooses which callback is notified and goes up by
 * one only after a success.
 */
package app.mylike.list;

import app.news.request.NewsRequestFactory;
import app.vote.VoteCache;
import app.net.interceptor.HeaderParamsInterceptor;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import com.tencent.news.welmemex.shortvideo.likelist.Model.LikeListDetail;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的赞 数据接口实现
 */
public class MyLikeListDataController {

    public static final String TAG = "MyLikeListDataController";
    public static final String CHANNEL_XIAOSHIPIN = "xiaoshipin";
    public static final String CHANNEL_DUANSHIPIN = "duanshipin";
    public static final String CHANNEL_COMMON = "common";
    public static final String EMPTY = "";
    /**
     * One-based number of the next page to fetch. It starts at 1, and while it is still 1 the
     * responses are sent to firstPageCallback rather than otherPageCallback.
     */
    public int page = 1;
    /**
     * Chooses the request's `type` parameter, its header tag and whether items are voted up in
     * VoteCache.
     */
    public String channel = EMPTY;
    /**
     * Holds only the most recent request, because each loadPage call replaces it, so cancelRequest
     * can stop only that one.
     */
    public TnRequest<LikeListDetail> request;

    public interface LoadCallback {
        void onSuccess2(Object o);

        void onError2();
    }

    /**
     * Only one callback of each kind is held, so setting a new one replaces the old one for every
     * later response.
     */
    public LoadCallback firstPageCallback;
    public LoadCallback otherPageCallback;

    public MyLikeListDataController(String channel) {
        this.channel = channel;
    }

    /**
     * Assigning a callback also starts a load of the current `page`, so the callback must be set
     * before the response can come back.
     */
    public void setOtherPageCallback(LoadCallback otherPageCallback) {
        this.otherPageCallback = otherPageCallback;
        loadPage(page);
    }

    public void setFirstPageCallback(LoadCallback firstPageCallback) {
        this.firstPageCallback = firstPageCallback;
        loadPage(page);
    }

    private void updateDetail(LikeListDetail detail) {
        attachLikeInfo(detail);
    }

    /**
     * Does nothing before the first load. The callbacks are left in place, so a request that has
     * already been delivered is not undone.
     */
    public void cancelRequest() {
        if (request != null) {
            request.doCancel();
        }
    }

    public void loadPage(int pageNumber) {
        // Builds a new POST request on every call with caching ignored. `type` becomes
        // "duanshipin" only when channel matches "common" regardless of case, and is the empty
        // string otherwise.
        request = new TnRequest.PostRequest<LikeListDetail>(NewsRequestFactory.RL_BASE_URL + "getLikeVideoList")
                .addUrlParams("page", pageNumber + EMPTY)
                .addUrlParams("logintype", UserInfoManager.getLoginType() + EMPTY)
                .addUrlParams("type", CHANNEL_COMMON.equalsIgnoreCase(channel) ? CHANNEL_DUANSHIPIN : EMPTY)
                .addInterceptor(new HeaderParamsInterceptor(CHANNEL_COMMON.equals(channel) ? "mine_like_video" : "mine_like_short_video", "second_timeline", ""))
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<LikeListDetail>() {
                    @Override
                    public LikeListDetail parser(String responseData) throws Exception {
                        return GsonProvider.getFullGson().fromJson(responseData, LikeListDetail.class);
                    }
                }).setResponseCallback(new ResponseCallback<LikeListDetail>() {
                    @Override
                    public void onError(TnRequest<LikeListDetail> request, NetworkResponse<LikeListDetail> response) {
                        // Routing goes by the `page` field and not by pageNumber. A failed page is
                        // not counted, so the next load asks for the same page again.
                        if (1 == page) {
                            if (null != firstPageCallback) {
                                firstPageCallback.onError2();
                            }
                        } else if (null != otherPageCallback) {
                            otherPageCallback.onError2();
                        }
                    }

                    @Override
                    public void onCanceled(TnRequest<LikeListDetail> request, NetworkResponse<LikeListDetail> response) {
                    }

                    @Override
                    public void onSuccess(TnRequest<LikeListDetail> request, NetworkResponse<LikeListDetail> response) {
                        LikeListDetail detail = response.getData();
                        // Like counts are attached before either callback runs, so listeners
                        // always see items with likeInfo already set. A null detail passes through
                        // unchanged.
                        updateDetail(detail);
                        if (1 == page) {
                            if (null != firstPageCallback) {
                                firstPageCallback.onSuccess2(detail);
                            }
                        } else if (null != otherPageCallback) {
                            otherPageCallback.onSuccess2(detail);
                        }
                        // the page counter only advances after a successful response
                        page++;
                    }
                }).newRequest();
        request.execute();
    }


    private void attachLikeInfo(LikeListDetail detail) {
        // When there are no like ids or no news items, nothing is changed, not even the "0"
        // default.
        if (detail == null || detail.data == null || CollectionUtils2.isEmpty(detail.data.list) || CollectionUtils2.isEmpty(detail.data.newslist)) {
            return;
        }

        // like counts arrive in a separate id list and are copied onto the matching news items
        Map<String, Integer> idToLikeInfo = new HashMap<>();
        for (LikeListDetail.IdItem idItem : detail.data.list) {
            if (idItem != null) {
                // If an id appears twice, the later like_info value replaces the earlier one in
                // the map.
                idToLikeInfo.put(idItem.id, idItem.like_info);
            }
        }

        for (Item item : detail.data.newslist) {
            if (item != null) {
                Integer likeInfo = idToLikeInfo.get(item.id);
                // For example, with ids {a→5}, item "a" gets "5" and an unmatched item "b" gets
                // "0".
                item.likeInfo = likeInfo != null ? likeInfo + EMPTY : "0";
                // Both the "xiaoshipin" and "common" channels mark each item as voted up in
                // VoteCache, because these are items the user has liked.
                if (CHANNEL_XIAOSHIPIN.equalsIgnoreCase(channel)) {
                    VoteCache.voteUp(item);
                }
                if (CHANNEL_COMMON.equalsIgnoreCase(channel)) {
                    VoteCache.voteUp(item);
                }
            }
        }
    }
}
