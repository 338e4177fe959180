/*
 * Loads the list shown on a video detail page: subclasses build the first-page and load-more
 * HttpRequests and turn responses into list items, while this base submits them through
 * TaskDispatcher as their HttpCallback and posts each successful response to ControllerHandler,
 * whose thread runs applyData. loadDetailData first resets everything through onDestroy, then
 * either requests straight away or reads a cached WelmeMexDetailItemModel on the IO pool and
 * continues on the UI thread. Every submitted request is tagged with a generation counter shared
 * under the requestGenerations lock; onDestroy raises the counter, so success callbacks for
 * requests sent before a reset are ignored. Outcomes reach the page through DetailListCallback.
 */
package app.album.detail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.news.kkvideo.detail.data.VideoDetailListItemDataWrapper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.WelmeMexDetailItemModel;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import app.video.cache.DetailCache;
import app.video.detail.PageState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 视频详情数据控制器基类。
 * 子类负责构建请求并解析返回的数据。
 *
 * @param <T> 数据类型
 */
public abstract class BaseDetailDataController<T> implements HttpCallback, DetailDataProvider {

    /**
     * Log tag for every UploadLog.logDebug call in this class.
     */
    public static final String TAG = "KkBaseDetailDataController";

    /**
     * requestType is compared against REQUEST_REFRESH in onDataLoaded, and handleMessage treats a
     * message whose what equals REQUEST_REFRESH as a refresh.
     */
    public static final int REQUEST_REFRESH = 1;

    public static final int REQUEST_MORE = 2;

    public static final int STATE_INIT = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_SUCCESS = 2;

    public static final int STATE_ERROR = 3;

    public static final int TYPE_REFRESH = 1;

    public static final int TYPE_LOAD_MORE = 2;

    public final int msgRefresh = 1;

    public final int msgLoadMore = 2;

    /**
     * 当前请求类型，0 表示尚未请求
     */
    public int requestType;

    /**
     * 页码
     */
    public int pageIndex;

    /**
     * Reset to an empty string by onDestroy; onLoadError treats an empty or null value as the end
     * of the list.
     */
    public String nextPageId;

    /**
     * Must be true for loadNextPage to submit anything; onLoadError clears it when no next page id
     * is known, and onDataLoaded forwards it to the page.
     */
    public boolean hasMoreData;

    /**
     * 是否正在加载数据，防止重复请求
     */
    public boolean isLoading;

    public boolean isNeedRefresh;

    /**
     * 详情数据模型
     */
    public WelmeMexDetailItemModel detailModel;

    /**
     * 详情数据缓存管理器
     */
    public DetailCache dataHolder;

    /**
     * 当前频道ID
     */
    public String channelId;

    /**
     * 数据列表缓存
     */
    public ArrayList<VideoDetailListItemDataWrapper> dataList = new ArrayList<>();

    /**
     * 数据索引映射表
     */
    public HashMap<String, Integer> indexMap = new HashMap<>();

    /**
     * UI回调接口
     */
    public DetailListCallback listCallback;

    /**
     * 异步消息处理
     */
    public ControllerHandler handler;

    /**
     * 已提交请求对应的数据代次
     */
    private final WeakHashMap<HttpRequest, Integer> requestGenerations = new WeakHashMap<>();

    /**
     * Raised by onDestroy under the requestGenerations lock; submit stores the value current at
     * send time for each request, and the WeakHashMap holds request keys weakly so unanswered
     * requests do not stay reachable through it.
     */
    private int generation;

    /**
     * 创建数据控制器实例。
     * @param callback UI 回调接口
     */
    public BaseDetailDataController(DetailListCallback callback) {
        this.listCallback = callback;
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the controller must be built on a thread that has one, and applyData then runs on that
        // thread.
        handler = new ControllerHandler(this);
    }

    /**
     * 将返回的数据解析为视频详情列表项列表。
     * @param data 返回的数据
     * @return 视频详情列表项列表
     */
    public abstract ArrayList<VideoDetailListItemDataWrapper> parseDataList(Object data);

    /**
     * 处理返回的数据，在主线程调用。
     * @param isRefresh 是否为刷新
     * @param data      返回的数据
     */
    public abstract void applyData(boolean isRefresh, Object data);

    /**
     * 创建加载更多的 HTTP 请求。
     * 默认返回 null，此时不加载更多。
     *
     * @return 加载更多的 {@link HttpRequest} 实例，可能为 null
     */
    public HttpRequest createLoadMoreRequest() {
        // With null, loadNextPage returns without submitting anything.
        return null;
    }

    /**
     * 由详情数据模型构建列表数据，默认返回空列表。
     *
     * @param model 详情数据模型
     * @return 列表数据
     */
    public ArrayList<VideoDetailListItemDataWrapper> buildDataList(WelmeMexDetailItemModel model) {
        return new ArrayList<>();
    }

    /**
     * 创建第一页数据的 HTTP 请求。
     *
     * @return 构建好的 {@link HttpRequest} 实例
     */
    public abstract HttpRequest createRequest();

    /**
     * 提交第一页数据请求，结果通过 {@link #onHttpRecvOK} 或 {@link #onHttpRecvError} 回调返回。
     */
    public void startRequest() {
        submit(createRequest());
    }

    private void submit(HttpRequest request) {
        // Locked because onDestroy may raise generation from another thread; the entry is stored
        // before dispatch so even an immediate callback finds it.
        synchronized (requestGenerations) {
            requestGenerations.put(request, generation);
        }
        TaskDispatcher.submitRequest(request, this);
    }

    /**
     * 移除 handler 上所有待处理的消息和回调。
     */
    public void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 在没有进行中的请求、已发起过请求且 hasMoreData 为 true 时，
     * 发起加载更多请求。
     */
    @Override
    public void loadNextPage() {
        // requestType is 0 after onDestroy, so paging stays off until requestType is set to a
        // non-zero value. isLoading is set before the request is built so a second call cannot
        // submit in parallel; onHttpRecvError and onDestroy clear it.
        if (!isLoading && requestType != 0 && hasMoreData) {
            isLoading = true;
            HttpRequest request = createLoadMoreRequest();
            if (request == null) {
                return;
            }
            submit(request);
        }
    }

    /* ──────────────────────────────────────────────
     *  请求回调
     * ──────────────────────────────────────────────*/

    /**
     * HTTP 请求成功回调。
     * 通过 Handler 将结果发送到主线程处理。
     * @param request  原始请求对象
     * @param response 服务端返回的响应数据
     */
    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        // Without a request there is nothing to match against a generation, so the current list is
        // shown again and no response is applied.
        if (request == null) {
            listCallback.showData(dataList);
            UploadLog.logDebug(TAG, "pull video data error !! --> onHttpRecvOk -->" + (request != null ? request.getUrl() : "") + "  tag=" + (request != null ? request.getTag() : ""));
            return;
        }
        synchronized (requestGenerations) {
            // Removing the entry keeps the map from growing. A request with no entry is not
            // rejected; one sent before the latest onDestroy is. Example: sent at generation 3,
            // onDestroy raises it to 4, the response arrives and is dropped.
            Integer sentIn = requestGenerations.remove(request);
            if (sentIn != null && sentIn != generation) {
                return;
            }
            // A null response posts nothing, so applyData never receives null from this path.
            if (response != null) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = REQUEST_MORE;
                // Posting inside the lock closes a race with onDestroy: if onDestroy raised the
                // generation first this callback returned above, otherwise its later
                // removeCallbacksAndMessages drops the message unless it was already handled.
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * HTTP 请求错误回调。
     * 将当前数据列表重新交给 UI 显示。
     * @param request 原始请求对象
     * @param code    HTTP 响应码
     * @param msg     错误描述信息
     */
    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        // Errors are not checked against the generation; the current list is shown again and
        // isLoading is cleared so loadNextPage can try again.
        listCallback.showData(dataList);
        isLoading = false;
        UploadLog.logDebug(TAG, "pull video data error --> onHttpRecvError " +
                (request != null ? request.getUrl() : "") + "  code=" + (code != null ? code.getNativeInt() : "") + "  error msg:=" + msg);
    }

    /**
     * HTTP 请求取消回调，默认实现为空。
     *
     * @param request 被取消的请求对象
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void loadDetailData(Item item, boolean forceNetwork) {
        // Page article types 207 and 208 are left alone, without resetting the current data.
        if (!isNormalArticle(item)) {
            return;
        }
        // Clears the previous list and raises the generation so replies to earlier requests are
        // discarded.
        onDestroy();

        if (dataHolder != null) {
            // The cache file is built for this item and channel before any load or save uses it.
            dataHolder.buildFile(item, channelId);
        }
        // forceNetwork, or no cache holder, skips the cache. Otherwise the cache is read on an IO
        // thread and the rest runs back on the UI thread.
        if (forceNetwork || dataHolder == null) {
            startRequest();
        } else {
            TaskDispatcher.runOnIoPool(new NamedTask() {
                @Override
                public void run() {
                    // dataHolder is a public field and is read again here because it may have
                    // changed before the IO task runs.
                    if (dataHolder != null) {
                        final Object cached = dataHolder.loadData();
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The request starts before the cached model is applied; if the
                                // handler runs on this same main looper, a network response can
                                // only be applied after this runnable returns, so cached data is
                                // shown first.
                                startRequest();
                                // A null or differently typed cache result is ignored and only the
                                // network response fills the list.
                                if (cached instanceof WelmeMexDetailItemModel) {
                                    WelmeMexDetailItemModel model = (WelmeMexDetailItemModel) cached;
                                    applyData(true, model);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    public ArrayList<VideoDetailListItemDataWrapper> getData() {
        // Returns the live list, which onDestroy clears in place, not a copy.
        return dataList;
    }

    @Override
    public WelmeMexDetailItemModel getDetailModel() {
        return detailModel;
    }

    @Override
    // 清除列表数据和计数器
    public void onDestroy() {
        synchronized (requestGenerations) {
            // Raised first, so success callbacks already in flight see a new generation and return
            // without posting.
            generation++;
        }
        // Drops responses already posted to the handler but not yet applied.
        handler.removeCallbacksAndMessages(null);
        requestType = 0;
        pageIndex = 0;
        nextPageId = "";
        indexMap.clear();
        isLoading = false;
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * 在主线程处理网络返回的数据。
     */
    public class ControllerHandler extends Handler {

        /**
         * handleMessage returns without doing anything once this referent has been collected.
         */
        public WeakReference<DetailDataProvider> controllerRef;

        public ControllerHandler(DetailDataProvider controller) {
            this.controllerRef = new WeakReference<>(controller);

        }

        @Override
        public void handleMessage(Message msg) {
            DetailDataProvider controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            if (msg.obj != null) {
                // isRefresh is true only when msg.what equals REQUEST_REFRESH; messages without an
                // object are skipped.
                applyData(msg.what == REQUEST_REFRESH, msg.obj);
            }
        }

    }

    /**
     * 数据加载完成时调用，将解析后的数据通知给 listCallback。
     */
    public void onDataLoaded(boolean isRefresh, KkVideosEntity data, ArrayList<VideoDetailListItemDataWrapper> videoDetailItems, PageState state) {
        // The last argument is hasMoreData.
        listCallback.showDetailData(videoDetailItems, data, state, isRefresh, hasMoreData);
        // onPostExecute runs on the network pool, off the thread that called onDataLoaded, so
        // subclass work there must not touch views.
        TaskDispatcher.runOnNetworkPool(new NamedTask("KkBaseDetailDataController#doPostExecute") {
            @Override
            public void run() {
                onPostExecute();
            }
        });
        // Only refresh results are written to the cache, when a cache holder is set.
        if (requestType == REQUEST_REFRESH && dataHolder != null) {
            dataHolder.saveData(detailModel);
        }
    }

    /**
     * 子类钩子方法，数据加载完成后在后台线程回调。
     */
    public void onPostExecute() {

    }

    public void onLoadError(String msg, Object data) {
        // Example: nextPageId null or empty gives hasMoreData false and a plain showData; a
        // pending id such as p2 keeps hasMoreData and shows the list with status 1.
        if (TextUtils.isEmpty(nextPageId)) {
            nextPageId = "";
            hasMoreData = false;
            listCallback.showData(dataList);
        } else {
            listCallback.showDataWithStatus(dataList, 1);
        }
        UploadLog.logDebug(TAG, "error msg =" + data);
    }

    private boolean isNormalArticle(Item item) {
        // Every page article type except the strings 207 and 208 counts as normal.
        return !StringUtils.isEqual(item.getPageArticleType(), "207") && !StringUtils.isEqual(item.getPageArticleType(), "208");
    }

    public abstract boolean checkHasMore(boolean isRefresh, Object data);
}
