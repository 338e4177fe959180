/*
 * Starts detail-page loads ahead of navigation and parks each one in a shared map keyed by an id,
 * so the page that opens later can take the presenter that is already running. Each prefetch entry
 * point builds RelatedItemParams from its arguments, creates a DeletedArticleDetailManager through
 * createRequest and passes it to submitRequest. submitRequest skips ids already in the map;
 * otherwise it stores the request and calls loadDetail. takeRequest hands one stored request to
 * its consumer and empties the map. All map access locks on requestMap, and getInstance returns
 * the one holder instance.
 */
package app.detail.simple.cache;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.NewsDetailActivity;

import app.article.meta.ActivityRouter;
import comment.detail.RelatedItemParams;
import news.detail.content.BaseNewsDetailPresenter;
import news.detail.content.DeletedArticleDetailManager;
import app.detail.push.PushTraceInfo;
import app.rx.StickyEventBus;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.util.HashMap;

public class DetailPrefetcher {

    /**
     * Holds the shared instance; the JVM initialises this nested class, and so creates the
     * instance, when it is first used.
     */
    public static final class InstanceHolder {

        public static final DetailPrefetcher instance = new DetailPrefetcher();

        public static DetailPrefetcher getInstance() {
            return instance;
        }
    }

    public static DetailPrefetcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public PushTraceInfo detailCache;
    /**
     * The trace of the detail being shown: a push detail sets its own, else it is detailCache.
     */
    public PushTraceInfo traceInfo;
    /**
     * Prefetched presenters keyed by params.getUid3(), or by target_id for the id-based prefetch;
     * every access synchronizes on the map itself.
     */
    public HashMap<String, BaseNewsDetailPresenter> requestMap;

    public DetailPrefetcher() {
        // traceInfo refers to this same object, not a copy, so until traceInfo is reassigned,
        // changes made through either field are seen through both.
        detailCache = new PushTraceInfo(-1);
        traceInfo = detailCache;
        requestMap = new HashMap<String, BaseNewsDetailPresenter>();
    }

    private void putRequest(String uid3, BaseNewsDetailPresenter request) {
        synchronized (requestMap) {
            requestMap.put(uid3, request);
        }
    }

    /**
     * An empty id returns null and leaves the map alone. Otherwise the matching request is removed
     * and every other pending request is dropped as well, so the map is empty after one take and a
     * second take of the same id returns null.
     */
    public BaseNewsDetailPresenter takeRequest(String uid3) {
        if (StringUtils.isEmpty(uid3)) {
            return null;
        }
        synchronized (requestMap) {
            BaseNewsDetailPresenter result = requestMap.remove(uid3);
            requestMap.clear();
            return result;
        }
    }

    private boolean isRequestPending(String uid3) {
        synchronized (requestMap) {
            boolean result = requestMap.containsKey(uid3);
            // A repeated id is not an error here; in debug mode it only shows a tip naming the id.
            if (result && DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showTips("底层页数据预请求重复：" + uid3);
            }
            return result;
        }
    }

    /**
     * Only non-null items that are not deleted articles and that route to NewsDetailActivity
     * qualify. The entry points that take an Item check this first and do nothing when it fails.
     */
    public static boolean isDetailActivityItem(Item item) {
        return item != null && !item.isDeleteArticle() && ActivityRouter.getItemActivityClass(item) == NewsDetailActivity.class;
    }

    public void submitRequest(String uid3, BaseNewsDetailPresenter request) {
        // The lock is reentrant, so the nested locks in isRequestPending and putRequest succeed.
        // Holding it across the check, the put and loadDetail means two submits of the same id
        // cannot both start, and a concurrent take waits until loadDetail returns.
        synchronized (requestMap) {
            if (isRequestPending(uid3)) {
                return;
            }
            putRequest(uid3, request);
            request.loadDetail();
        }
    }

    /**
     * 新闻预拉取
     */
    public void prefetchDetail(Item item, String commentID, String channelId, String pageName, boolean showAllComments, boolean scollToSimilar, boolean clickBack2Similar, boolean showMoreComments) {
        if (isDetailActivityItem(item)) {
            // When scollToSimilar is set, nothing is prefetched for this item.
            if (scollToSimilar) {
                return;
            }
            RelatedItemParams params = new RelatedItemParams.Builder()
                    .withItem(item)
                    .withSessionId(commentID)
                    .withPageIndex(0)
                    .withChannel(channelId)
                    .withSourceName(pageName)
                    .withLoaded(showAllComments)
                    .withHeader(scollToSimilar)
                    .withShowAvatar(clickBack2Similar)
                    .withHasMore(showMoreComments)
                    .build();

            StickyEventBus eventBus = new StickyEventBus();
            // 获取新闻详情用于预拉取
            BaseNewsDetailPresenter request = createRequest(item, params, eventBus);
            submitRequest(params.getUid3(), request);
        }
    }

    /**
     * The item argument is not used; every path builds the same presenter type from params and the
     * event bus.
     */
    private BaseNewsDetailPresenter createRequest(Item item, RelatedItemParams params, StickyEventBus eventBus) {
        return new DeletedArticleDetailManager(params, eventBus);
    }

    public void prefetchDetailWithDefaults(Item item, String commentID, String channelId, String pageName, boolean showAllComments, boolean scollToSimilar, boolean clickBack2Similar) {
        // showMoreComments is forced to false.
        prefetchDetail(item, commentID, channelId, pageName, showAllComments, scollToSimilar, clickBack2Similar, false);
    }

    /**
     * 新闻预拉取
     */
    public void prefetch(int position, String target_id, String target_url, String chlid, String page, String page_name,
                                 int showAllComments, String relArticle_name, String tdName,
                                 String _pid) {
        // An empty target_id prefetches nothing. This path keys the map by target_id, not by
        // getUidKey(), so the taker must use the same id.
        if (!StringUtils.isEmpty(target_id)) {
            StickyEventBus eventBus = new StickyEventBus();
            RelatedItemParams params = new RelatedItemParams.Builder()
                    .withArticleId(target_id)
                    .withPageIndex(position)
                    .withSourceUrl(chlid)
                    .withQueryString(page_name)
                    .withChannel(target_url)
                    .withSessionId(page)
                    .withPageSize(showAllComments)
                    .withItemTitle(relArticle_name)
                    .withComeFrom(tdName)
                    .withModule(_pid)
                    .build();
            BaseNewsDetailPresenter request = createRequest(null, params, eventBus);
            submitRequest(target_id, request);
        }
    }

    /**
     * 评论预拉取
     */
    public void prefetchCommentDetail(Item item, Comment commentDetail, String page, int showAllComments, String page_name) {
        // item.getTitle() below is reached only after this check has ruled out a null item.
        if (isDetailActivityItem(item)) {
            RelatedItemParams params = new RelatedItemParams.Builder()
                    .withItem(item)
                    .withChannel(item.getTitle())
                    .withComment(commentDetail)
                    .withPageIndex(0)
                    .withSessionId(page)
                    .withSourceName(Integer.toString(showAllComments))
                    .withReplyUid(page_name)
                    .build();
            StickyEventBus eventBus = new StickyEventBus();
            // 获取新闻详情用于预拉取
            BaseNewsDetailPresenter request = createRequest(item, params, eventBus);
            submitRequest(params.getUid3(), request);
        }
    }

    /**
     * 评论预拉取
     */
    public void prefetchCommentById(String target_id, Comment commentDetail, int showMoreComments, String page, String _jp_origin_id,
                                    String _jp_ref_id, String _jp_payload) {
        // Unlike the other entry points, this one has no item check and no empty-id check, so the
        // request is always built and submitted under params.getUid3().
        RelatedItemParams params = new RelatedItemParams.Builder()
                .withArticleId(target_id)
                .withComment(commentDetail)
                .withPageIndex(showMoreComments)
                .withChannel(page)
                .withSourceUrl(_jp_origin_id)
                .withSessionId(_jp_ref_id)
                .withQueryString(_jp_payload)
                .build();

        // A bare Item holding only target_id and a fixed article type is built and handed to
        // createRequest, which does not read it.
        Item item = new Item();
        item.id = target_id;
        item.articletype = "334";
        StickyEventBus eventBus = new StickyEventBus();
        BaseNewsDetailPresenter request = createRequest(item, params, eventBus);
        submitRequest(params.getUid3(), request);
    }

    /**
     * Prefetches the detail of a list item opened from the given channel and page, with no
     * comment to jump to.
     */
    public void prefetch(Item item, String channelId, String pageName, String position, boolean showAllComments, boolean scollToSimilar, boolean clickBack2Similar) {
        // position is ignored, and commentID is passed as an empty string.
        prefetchDetailWithDefaults(item, "", channelId, pageName, showAllComments, scollToSimilar, clickBack2Similar);
    }
}
