/*
 * Loads the user's followed questions page by page over HTTP, keeps the accumulated items in
 * memory and mirrors them to a per-user JSON file. loadFirstPageAsync first restores the cache on
 * a network thread and posts the cached items to the callback on the UI thread. It then requests
 * the page at pageIndex; onHttpRecvOK merges the reply, rewrites the cache, reports the page and
 * advances pageIndex. requestFirstPage reloads page 0 through its own handler and sets pageIndex
 * to 1, while requestCurrentPage fetches the page pageIndex points at. File reads and writes are
 * serialized on cacheLock.
 */
package app.focus.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.my.focusfans.focus.qa.model.Response4GetMyFocusQaList;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.util.FileUtil;
import app.netutil.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFocusQaDataManager implements HttpCallback {

    /**
     * 数据及分页信息回调接口
     */
    public interface DataLoadCallback {
        void onLoadSuccess(List<Item> data, int pageIndex, boolean hasMore);

        void onLoadError(int pageIndex);
    }

    /**
     * Index of the next page to request. 0 means no page has loaded yet; it rises by one after
     * each successful response.
     */
    public int pageIndex;
    /**
     * Stays null until a cache is read or a response arrives, and remains null if no cache could
     * be read. onHttpRecvError uses that null to decide whether a first-page failure is reported.
     */
    public List<Item> qaItems;
    /**
     * A zero-length array used only as the monitor for cache file access.
     */
    public final byte[] cacheLock = new byte[0];
    public DataLoadCallback callback;

    public MyFocusQaDataManager(@NonNull DataLoadCallback callback) {
        this.callback = callback;
    }

    public void loadFirstPageAsync() {
        TaskDispatcher.runOnNetworkPool(new NamedTask("loadFirstPageData") {
            @Override
            public void run() {
                restoreFromCache();
                // Sent after restoreFromCache returns, so any cached items are already in qaItems
                // when the response is merged. The UI post of the cache may run before or after
                // the response.
                TaskDispatcher.submitRequest(NewsRequestFactory.buildUserSubQaList(pageIndex), MyFocusQaDataManager.this);
            }
        });
    }

    public void requestFirstPage() {
        TaskDispatcher.submitRequest(NewsRequestFactory.buildUserSubQaList(0), new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object res) {
                if (HttpTagDispatch.HttpTag.GET_USER_SUB_QA_LIST.equals(request.getTag())) {
                    if (res != null && (res instanceof Response4GetMyFocusQaList)) {
                        Response4GetMyFocusQaList response = (Response4GetMyFocusQaList) res;
                        if ("0".equals(response.getRet())) {
                            List<Item> newsList = response.getListData();
                            if (qaItems == null) {
                                qaItems = new ArrayList<>();
                            }
                            // A full refresh: the in-memory list is replaced, not extended.
                            qaItems.clear();
                            if (newsList != null) {
                                qaItems.addAll(newsList);
                            }
                            writeCache(qaItems);
                            // The callback gets this response's list, which may be null, not the
                            // accumulated qaItems.
                            callback.onLoadSuccess(newsList, 0, response.isMore());
                            // Set after the callback, so the next requestCurrentPage asks for page
                            // 1.
                            pageIndex=1;
                        }
                    }
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {

            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {

            }
        });
    }

    public void requestCurrentPage(){
        // With nothing loaded, no request is made; the first page has to come through
        // loadFirstPageAsync or requestFirstPage.
        if (pageIndex==0){
            return;
        }
        TaskDispatcher.submitRequest(NewsRequestFactory.buildUserSubQaList(pageIndex),this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object res) {
        if (HttpTagDispatch.HttpTag.GET_USER_SUB_QA_LIST.equals(request.getTag())) {
            if (res != null && (res instanceof Response4GetMyFocusQaList)) {
                Response4GetMyFocusQaList response = (Response4GetMyFocusQaList) res;
                if ("0".equals(response.getRet())) {
                    List<Item> newsList = response.getListData();
                    if (qaItems == null) {
                        qaItems = new ArrayList<>();
                    }
                    // Page 0 replaces items restored from the cache; later pages append. Example:
                    // page 0 with 20 items and then page 1 with 20 leaves 40 in the cache.
                    if (pageIndex == 0) {
                        qaItems.clear();
                    }
                    if (newsList != null) {
                        qaItems.addAll(newsList);
                    }
                    writeCache(qaItems);
                    // Reports the index of the page just received, then moves on to the next one.
                    callback.onLoadSuccess(newsList, pageIndex, response.isMore());
                    pageIndex++;
                } else {
                    // A ret other than "0" counts as a failure. pageIndex is unchanged, so a retry
                    // asks for the same page again.
                    callback.onLoadError(pageIndex);
                }
            } else {
                callback.onLoadError(pageIndex);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {
        if (HttpTagDispatch.HttpTag.GET_USER_SUB_QA_LIST.equals(request.getTag())) {
            if (pageIndex == 0) {
                //首页仅在没有缓存数据时回调失败
                if (qaItems == null) {
                    callback.onLoadError(pageIndex);
                }
            } else {
                callback.onLoadError(pageIndex);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }

    /**
     * 获取本地存储文件路径
     */
    private String buildCacheFilePath() {
        StringBuilder path = new StringBuilder();
        // The user id, made file-safe, is part of the file name, so each account gets its own
        // file: USER_DATA_DIR + "focus_head" + separator + "qa" + uid + ".json".
        String uid = StringUtils.toFileSafeName(UserInfoManager.getQqOrWxUserId());
        path.append(StoragePaths.USER_DATA_DIR)
                .append("focus_head").append(File.separator)
                .append("qa").append(uid).append(".json");
        return path.toString();
    }


    /**
     * 恢复缓存数据
     */
    private void restoreFromCache() {
        // Reads the file only while nothing is in memory, so a later call, or one made after a
        // response, does nothing.
        if (qaItems == null) {
            qaItems = readCache();
            if (qaItems != null) {
                // The UI gets a copy, so responses that change qaItems later do not alter the
                // posted list.
                final List<Item> cachedItems = new ArrayList<>(qaItems);
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once the first page has already arrived from the network.
                        if (pageIndex == 0) {
                            // Cached data is reported as page 0 with hasMore false.
                            callback.onLoadSuccess(cachedItems, 0, false);
                        }
                    }
                });
            }
        }
    }

    public List<Item> readCache() {
        List<Item> items = null;
        // Reads under the same lock as writeCache's IO task, so a read does not overlap a write.
        synchronized (cacheLock) {
            try {
                String data = FileUtil.readFile(buildCacheFilePath());
                if (data != null && data.length() > 0) {
                    Gson gson = new Gson();
                    items = gson.fromJson(data, new TypeToken<List<Item>>() {
                    }.getType());
                }
            } catch (Throwable throwable) {
                // Any failure, such as a missing file or bad JSON, is swallowed and null is
                // returned.
                throwable.printStackTrace();
            }
        }
        return items;
    }

    /**
     * 保存本地缓存
     */
    private void writeCache(List<Item> items) {
        Gson gson = new Gson();
        // Serialized on the calling thread, so the file gets a snapshot of qaItems as it is now,
        // even if later responses change the list before the IO task runs.
        final String json = gson.toJson(items, new TypeToken<List<Item>>() {
        }.getType());

        TaskDispatcher.runOnIoPool(new NamedTask("MyFocusQaData-writeNewsToFile") {
            @Override
            public void run() {
                synchronized (cacheLock) {
                    try {
                        if (json != null && json.length() > 0) {
                            FileUtil.writeFile(buildCacheFilePath(), json, false);
                        }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }

    public void replaceQaItems(List<Item> items) {
        qaItems = items;
        if (qaItems == null) {
            // A null list becomes an empty one, so an empty JSON array is written and qaItems
            // stays non-null.
            qaItems = new ArrayList<>();
        }
        writeCache(qaItems);
    }
}
