/*
 * Loads paged data from a disk cache and the network, and tracks the page number in pageIndex.
 * load resets pageIndex to 1. It can first read a cached response on the network pool, then hand
 * it to handleResponse on the UI thread before requesting page 1. loadPage builds the request and
 * its callback through the subclass's createRequest and getRequestAdapter. handleResponse and
 * handleRefreshResponse turn a response's status flags into LoadCallback events, page updates and
 * the onResponse hook. Cache reads and background writes of this loader are serialized on the
 * shared lock.
 */
package app.base.paging;

import android.text.TextUtils;

import com.tencent.news.system.Application;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import tips.toast.TipsToast2;

/**
 * 支持分页的数据加载器，自动管理页码和缓存
 */
public abstract class PagedDataLoader<ResponseData extends ResponseBean> implements PageLoader {

    /**
     * 记录当前的页码
     */
    public int pageIndex = 1;
    /**
     * Both loadFromDisk and the write task in saveToDisk hold this lock, so a cache read of this
     * loader never overlaps its write.
     */
    public final Object lock = new Object();

    /**
     * May be null; every use below is null-checked, so responses are still processed without a
     * listener.
     */
    public LoadCallback<ResponseData> callback;

    public PagedDataLoader(LoadCallback<ResponseData> callback) {
        this.callback = callback;
    }

    /**
     * 更新页码
     */
    private void updatePageState(ResponseData responseData, boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex = 2;
        } else {
            pageIndex++;
        }
    }

    /**
     * Sends no request and only reports a finish. When canLoad is true and the callback still has
     * more, pageIndex is set to 2.
     */
    public void loadMore(boolean canLoad) {
        if (canLoad) {
            if (callback != null) {
                callback.onFinish(true, true);
                if (callback.hasMore()) {
                    updatePageState(null, true);
                }
            }
        } else {
            if (callback != null) {
                callback.onFinish(false, true);
            }
        }

    }

    @Override
    public void refresh() {
        // Requests the page at the current pageIndex. After handleResponse succeeds, that page is
        // 2.
        loadPage(pageIndex);
    }

    /**
     * 首次加载，默认重置当前的页码为1
     * 先读取缓存数据，然后请求网络数据
     *
     * @param needNetRefresh 是否需要从网络刷新
     */
    @Override
    public void load(boolean needNetRefresh) {
        // 重置页码
        pageIndex = 1;
        // True skips the disk cache and requests page 1 directly.
        if (needNetRefresh) {
            // 直接加载
            loadPage(1);
        } else {
            // 在后台线程加载缓存数据，然后切换到主线程
            TaskDispatcher.runOnNetworkPool(new NamedTask("ResponseData#loadFromDisk") {
                @Override
                public void run() {
                    // Read off the UI thread because it may block on lock while a cache write is
                    // running.
                    final ResponseData cached = loadFromDisk();
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cached data is shown before the network reply. Page 1 is still
                            // requested explicitly, even though a cached success moves pageIndex
                            // to 2.
                            if (cached != null) {
                                // 缓存是第一页，所以特殊处理
                                handleResponse(cached, false);
                            }
                            // Page 1 is requested whether or not a cache entry was found.
                            loadPage(1);
                        }
                    });
                }
            });
        }
    }

    /**
     * 从缓存中加载数据
     */
    public ResponseData loadFromDisk() {
        String cachePath = getCacheKey();
        // A null or empty key means no cache, so nothing is read.
        if (TextUtils.isEmpty(cachePath)) return null;
        synchronized (lock) {
            Object cacheObj = FileUtil.readObject(cachePath);
            if (cacheObj != null) {
                // Because of erasure, the cast only checks ResponseBean at runtime.
                return (ResponseData) cacheObj;
            }
            return null;
        }
    }

    /**
     * 处理响应的数据
     */
    public void handleResponse(ResponseData responseData, boolean isloadMore) {
        // On error, finish is reported without onData. pageIndex moves to 2 only if the callback
        // still has more, and the server message is shown only in debug mode.
        if (responseData.isError()) {
            if (callback != null) {
                callback.onFinish(true, true);
                if (callback.hasMore()) {
                    updatePageState(responseData, true);
                }
            }
            if (DeviceConfig.isDebugMode()) {
                TipsToast2 tips = TipsToast2.getInstance();
                tips.showTips("server error msg=" + responseData.getErrorMsg());
            }

            return;
        }
        // Clearing does not return, so the hasData check below still decides what comes next.
        if (responseData.isEmpty()) {
            if (callback != null) {
                callback.onClear();
            }
        }
        // No data ends the load with onFinish(true, false), and onResponse is skipped.
        if (!responseData.hasData()) {
            if (callback != null) {
                callback.onFinish(true, false);
                if (callback.hasMore()) {
                    updatePageState(responseData, true);
                }
            }
            return;
        }

        // 更新页码
        updatePageState(responseData, true);

        // onResponse runs before onData, so the subclass's work on the response comes before the
        // callback's data handling.
        onResponse(responseData, true);
        // 处理数据
        if (callback != null) {
            callback.onData(true, responseData, responseData.hasMoreData());
        }
    }

    /**
     * 保存数据
     *
     * @param saveData 需要保存到磁盘的数据
     */
    public void saveToDisk(final ResponseData saveData) {
        final String cachePath = getCacheKey();
        // Only a null key skips the write here.
        if (cachePath == null) return;

        // saveData is captured by reference, so whatever state it holds when the task runs is what
        // gets written.
        TaskDispatcher.runOnNetworkPool(new NamedTask("writeNewsToFile") {
            @Override
            public void run() {
                synchronized (lock) {
                    FileUtil.writeObject(saveData, cachePath);
                }
            }
        });
    }

    /**
     * 刷新数据时的处理
     *
     * @param responseData 后台请求返回的数据
     */
    public void handleRefreshResponse(ResponseData responseData) {
        // On a refresh error, finish is reported and pageIndex is left unchanged.
        if (responseData.isError()) {
            if (callback != null) {
                callback.onFinish(false, true);
            }
            if (DeviceConfig.isDebugMode()) {
                TipsToast2 tips = TipsToast2.getInstance();
                tips.showTips("server error msg=" + responseData.getErrorMsg());
            }
            return;
        }
        // Without data, the finish flag follows the server's hasMoreData. A debug tip flags a
        // reply that promised more but carried none.
        if (!responseData.hasData()) {
            if (responseData.hasMoreData()) {
                if (callback != null) {
                    callback.onFinish(false, true);
                }
                if (DeviceConfig.isDebugMode()) {
                    TipsToast2 tips = TipsToast2.getInstance();
                    tips.showTips("hasMore=true,but return no data!");
                }
            } else {
                if (callback != null) {
                    callback.onFinish(false, false);
                }
            }
            return;
        }

        //更新页码
        updatePageState(responseData, false);

        onResponse(responseData, false);
        if (callback != null) {
            callback.onData(false, responseData, responseData.hasMoreData());
        }
    }

    /**
     * 加载对应页码页数据
     *
     * @param pageIndex 页码
     */
    public void loadPage(int pageIndex) {
        // The parameter shadows the field, and the field is not changed here.
        HttpRequest request = createRequest(pageIndex);
        TaskDispatcher.submitRequest(request, getRequestAdapter());
    }

    /**
     * 创建请求
     *
     * @param pageIndex 需要加载的页码
     */
    public abstract HttpRequest createRequest(int pageIndex);

    /**
     * 请求适配器
     */
    public abstract HttpCallback getRequestAdapter();

    /**
     * 缓存的key
     */
    public abstract String getCacheKey();

    /**
     * @param responseBean 数据请求结果
     */
    public abstract void onResponse(final ResponseData responseBean, boolean isLoadMore);

}
