/*
 * Requests the focus category list, turns each returned category into a CpCategoryInfo with its
 * channels, and passes the list to a single listener. loadCategories makes a plain request.
 * loadCategoriesRefresh stores its refresh flag as the request's extra info, and that flag later
 * decides whether the result is written to AddFocusCache. Only the last submitted request is kept,
 * and cancelRequest marks that one as cancelled.
 */
package app.focus.request;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.model.pojo.topic.MyFocusInfo;
import com.tencent.news.model.pojo.topic.Response4GetSubAndTagAndTopicList;
import com.tencent.news.ui.cp.model.CpCategoryInfo;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.my.focusfans.focus.cache.AddFocusCacheObject;
import com.tencent.renews.network.base.command.HttpCode;

import app.focus.cache.AddFocusCache;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.SubAndTopicApi;
import app.prefs.AppPreferences;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求兴趣分类数据
 */
public class FocusCategoryRequestController implements HttpCallback {

    public interface CategoryListener {
        void onCategoriesLoaded(List<CpCategoryInfo> categoryInfoList);
    }

    /**
     * Receives the converted list, or null after an HTTP error. If it is unset, the results are
     * dropped.
     */
    public CategoryListener listener;

    /**
     * Holds only the most recent request. Each load overwrites it, so cancelRequest cannot reach
     * an earlier load still in flight.
     */
    public HttpRequest request;

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    public void loadCategories() {
        request = SubAndTopicApi.getSubAndTagAndTopicList();
        // When the API returns no request, nothing is submitted and no callback ever fires.
        if (request != null) {
            TaskDispatcher.submitRequest(request, this);
        }
    }

    public void loadCategoriesRefresh(boolean isRefresh) {
        request = SubAndTopicApi.getSubAndTagAndTopicListOnly(isRefresh);
        // The Boolean set here is read back in onHttpRecvOK, where true means the result is not
        // cached.
        request.setExtraInfo(isRefresh);
        if (request != null) {
            TaskDispatcher.submitRequest(request, this);
        }
    }

    public void cancelRequest() {
        if (request != null) {
            request.setCancelled(true);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        // Cancellation is only logged, and the listener is not notified.
        FocusCategoryActivity.log("FocusCategoryRequestController #onHttpRecvCancelled, request: %s", httpRequest);
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errorMsg) {
        FocusCategoryActivity.log("FocusCategoryRequestController #onHttpRecvError, request: %s, code: %s, msg: %s",
                httpRequest, httpCode, errorMsg);
        if (listener != null) {
            // Errors report null, which lets the listener tell a failure apart from an empty list.
            listener.onCategoriesLoaded(null);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object data) {
        // Responses with any other tag are ignored, so they can never reach the listener or the
        // cache.
        if (request == null || !HttpTagDispatch.HttpTag.GET_SUB_AND_TAG_AND_TOPIC_LIST.equals(request.getTag())) {
            return;
        }
        FocusCategoryActivity.log("FocusCategoryRequestController #onHttpRecvOK, request: %s", request);
        Response4GetSubAndTagAndTopicList response = (Response4GetSubAndTagAndTopicList) data;
        // Only ret "0" with non-null data counts as success. Any other response is dropped without
        // notifying the listener.
        if (response != null && "0".equals(response.getRet()) && response.getData() != null) {
            FocusCategoryActivity.log("兴趣分类页数据刷新");
            if (DeviceConfig.isDebugMode() && AppPreferences.isTopicDebugEnabled()) {
                TipsToast2.getInstance().showGatedTips("兴趣分类页数据刷新");
            }
            List<CpCategoryInfo> categoryInfoList = new ArrayList<>();
            for (MyFocusInfo category : response.getData()) {
                // Null entries are skipped, so the list can be shorter than the response data.
                if (category != null) {
                    CpCategoryInfo info = new CpCategoryInfo();
                    info.catId = category.catId;
                    info.catName = category.catName;
                    info.catDesc = category.catDesc;
                    info.catIcon = category.catIcon;
                    info.setChannels(MediaModelConverter.cpTagList2CpInfos(category));
                    categoryInfoList.add(info);
                }
            }
            // The cache is written when extra info is absent, as after loadCategories, or is
            // Boolean false. A refresh request tagged true is not cached.
            if (request.getExtraInfo() == null
                    || (request.getExtraInfo() instanceof Boolean) && !(Boolean) request.getExtraInfo()) {//非刷新请求才写缓存
                cacheCategories(categoryInfoList);
            }
            if (listener != null) {
                listener.onCategoriesLoaded(categoryInfoList);
            }
        }
    }

    /**
     * 缓存兴趣数据
     */
    private void cacheCategories(List<CpCategoryInfo> infoList) {
        // Wraps the converted list in a new cache object and hands it to the shared AddFocusCache
        // instance.
        AddFocusCacheObject cache = new AddFocusCacheObject();
        cache.data = infoList;
        AddFocusCache.getInstance().setCache(cache);
    }
}
