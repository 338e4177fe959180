/*
 * Loads a user's short-video list for a guest tab and passes each result to an Action3 callback as
 * (success, first page, response). For type "master", fetchVideoList first loads local pending
 * items through the inherited loadItems on a heavy background scheduler, keeps only video posts
 * and reports them, then asks the server for the first page; any other type goes straight to the
 * server. On master's first server page the server items are merged into the local video list.
 * pageTime is set to the last item's timestamp so refreshVideoList can request the following page.
 */
package app.guest.profile2;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.shortvideotab.ShortVideoResponse4GuestTab;

import app.net.request.BaseRequestBuilder;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.news.request.NewsRequestFactory;
import app.alvelia.cache.WeiboDbCacheHelper;
import app.rx.scheduler.NewsSchedulers;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 小视频数据控制器
 */
public class ShortVideoDataController extends MyWeiBoDataController
{
    /**
     * Appended to the base request URL to form the endpoint.
     */
    public static final String METHOD_GET_USER_VIDEO_LIST = "getUserVideoList";

    /**
     * Paging cursor taken from the last successful page; first-page requests send an empty value
     * instead.
     */
    public String pageTime = "";
    public String channelId;
    public String type;
    public String coralUin;
    public String coralUid;

    /**
     * Local pending videos, filled only for "master"; for other types it stays null and the first
     * callable returns null.
     */
    public List<Item> videoItems;

    /**
     * Receives (succeeded, isFirstPage, response); the response is null after a network error.
     */
    public rx.functions.Action3<Boolean, Boolean, ShortVideoResponse4GuestTab> callback;

    /**
     * 用户视频列表数据控制器
     *
     * @param cb        数据回调接口
     * @param chlid     频道 id
     * @param type      请求类型
     * @param coralUin  coralUin 标识
     * @param coralUid  coralUid 标识
     */
    public ShortVideoDataController(rx.functions.Action3<Boolean, Boolean,
            ShortVideoResponse4GuestTab> cb, String chlid, String type,
                                    String coralUin, String coralUid)
    {
        this.logTag = "ShortVideoDataController";
        this.callback = cb;
        this.channelId = chlid;
        this.type = type;
        this.coralUin = coralUin;
        this.coralUid = coralUid;

        // Set here so inherited database work does not depend on loadItems having run first.
        dbHelper = WeiboDbCacheHelper.getInstance();
    }

    public void fetchVideoList()
    {
        // The callable runs on a heavy scheduler and the result is handled on the Android main
        // thread. The local list is reported as a first-page success only when non-empty, and the
        // server's first page is requested in either case.
        rx.Observable.fromCallable(new Callable<List<Item>>() {
            @Override
            public List<Item> call() throws Exception {

                if (isMaster()) {
                    videoItems = loadItems();
                    removeNonVideo(videoItems);
                }

                return videoItems;
            }
        }).subscribeOn(NewsSchedulers.createHeavy(logTag + "loadVideoWeiBoData"))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<Item>>() {
                    @Override
                    public void call(List<Item> list) {
                        if (!CollectionUtils2.isEmpty(list)) {
                            callback.call(true, true, new ShortVideoResponse4GuestTab(list));
                        }
                        requestPage(true);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isMaster()) {
                            // On error, master gets an empty list so the later first-page merge
                            // has a list to add the server items to.
                            videoItems = new ArrayList<Item>();
                        }
                        requestPage(true);
                    }
                });
    }

    public void refreshVideoList()
    {
        requestPage(false);
    }

    private boolean isMaster()
    {
        // Exact, case-sensitive match; a null type counts as not master.
        return "master".equals(type);
    }

    /**
     * Drops null entries and every item whose isVideoWeiBo is false, changing the list in place.
     */
    private void removeNonVideo(List<Item> items)
    {
        if (CollectionUtils2.isEmpty(items)) {
            return;
        }

        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item current = iterator.next();
            if (current == null || !current.isVideoWeiBo()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void mergeFirstPage(List<Item> localItems, List<Item> modelItems)
    {
        // Same merge as the base version, but with no database rewrite; localItems must not be
        // null because it is used without a check.
        applyAuditState(extractUnauditedItems(localItems), modelItems);
        if (modelItems != null) {
            localItems.addAll(modelItems);
        }
    }

    private void requestPage(final boolean isFirstPage)
    {
        DeviceConfig.isDebugMode();

        // page_time is empty for the first page and the saved cursor for later pages;
        // setIgnoreCache(true) makes each call go to the network.
        BaseRequestBuilder<ShortVideoResponse4GuestTab> request =
                new TnRequest.Builder<ShortVideoResponse4GuestTab>(NewsRequestFactory.RL_BASE_URL + METHOD_GET_USER_VIDEO_LIST)
                .addUrlParams("page_time", isFirstPage ? "" : pageTime + "")
                .addUrlParams("logintype", UserInfoManager.getLoginType() + "")
                .addUrlParams("coral_uin", coralUin)
                .addUrlParams("coral_uid", coralUid)
                .addUrlParams("type", type)
                .addUrlParams("chlid", channelId)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<ShortVideoResponse4GuestTab>() {
                    @Override
                    public ShortVideoResponse4GuestTab parser(String data) throws Exception {
                        return GsonProvider.getFullGson().fromJson(data, ShortVideoResponse4GuestTab.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<ShortVideoResponse4GuestTab>() {

                    @Override
                    public void onSuccess(TnRequest<ShortVideoResponse4GuestTab> request,
                                          NetworkResponse<ShortVideoResponse4GuestTab> response) {
                        ShortVideoResponse4GuestTab ret = response.getData();
                        // Only ret == 0 counts as success; another code, or a null response, is
                        // reported as a failure.
                        if (ret != null && ret.ret == 0) {

                            // For master's first page, the list reported becomes videoItems: the
                            // local videos left after the audit-stage items are removed, followed
                            // by the server items.
                            if (isMaster() && isFirstPage) {
                                mergeFirstPage(videoItems, ret.newslist);
                                ret.newslist = videoItems;
                            }

                            updatePageTime(ret.newslist);
                            callback.call(true, isFirstPage, ret);
                        } else {
                            callback.call(false, isFirstPage, ret);
                        }
                    }

                    @Override
                    public void onError(TnRequest<ShortVideoResponse4GuestTab> request,
                                        NetworkResponse<ShortVideoResponse4GuestTab> response) {
                        callback.call(false, isFirstPage, null);
                    }

                    @Override
                    public void onCanceled(TnRequest<ShortVideoResponse4GuestTab> request,
                                           NetworkResponse<ShortVideoResponse4GuestTab> response) {
                    }
                });

        request.newRequest().execute();
    }

    private void updatePageTime(List<Item> newsItems)
    {
        // A null or empty page leaves the previous cursor in place, and so does a null last item.
        if (newsItems == null || newsItems.size() <= 0) {
            return;
        }

        // Example: a page whose last item has timestamp "100" sets pageTime to "100", which the
        // next refreshVideoList sends as page_time.
        Item tailItem = newsItems.get(newsItems.size() - 1);
        if (tailItem != null) {
            pageTime = tailItem.timestamp;
        }
    }

    /** The first page: local pending videos first for "master", then the server's first page. */
    public void loadFirstPage()
    {
        fetchVideoList();
    }

    /** The server's next page. */
    public void loadMore()
    {
        refreshVideoList();
    }
}
