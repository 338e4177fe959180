/*
 * Builds and runs the GET request for the home channel tab list, then reports its outcome through
 * TabListCallback. buildTabListRequest aims the request at the hobby API host and attaches a
 * ResponseParser that hands the body to HomeChannelTabListParser. requestTabList executes that
 * request; when the body's code is 0, it converts the tab entries through convertTabs and
 * toChannelInfos into ChannelInfo objects. Every member is static, so an instance made with the
 * constructor holds no state.
 */
package app.news.request;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.HomeChannelTab;
import com.tencent.news.model.pojo.HomeChannelTabListData;

import app.log.upload.UploadLog;
import app.net.request.HttpRequest2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeChannelTabRequestHelper implements HomeChannelTabSource {
    public static final String LOG_TAG = "HomeChannelTabRequestHelper";
    public static final String TAB_LIST_PATH = "hobby/tab/list";

    /**
     * Receives the result of requestTabList; a body whose code is nonzero is reported through
     * onError, with the same request and response a transport error would pass.
     */
    public interface TabListCallback {
        void onTabsLoaded(List<ChannelInfo> tabs);

        void onCanceled(TnRequest originalRequest, NetworkResponse response);

        void onError(TnRequest originalRequest, NetworkResponse response);
    }

    public HomeChannelTabRequestHelper() {
    }

    public static HttpRequest2 buildTabListRequest() {
        String hobbyApi = NewsRequestFactory.hobbyApiHost;
        // The path is appended with no separator, so any slash between host and path must come
        // from the host value.
        String url = hobbyApi + TAB_LIST_PATH;
        return new TnRequest.GetRequest<HomeChannelTabListData>(url)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<HomeChannelTabListData>() {
                    @Override
                    public HomeChannelTabListData parser(String data) throws Exception {
                        // Returns null for an empty body, as HomeChannelTabListParser does.
                        return HomeChannelTabListParser.parse(data);
                    }
                });
    }

    public static void requestTabList(final TabListCallback callback) {
        HttpRequest2.NetworkExecutor.execute(buildTabListRequest(), new ResponseCallback() {
            @Override
            public void onCanceled(TnRequest originalRequest, NetworkResponse networkResponse) {
                UploadLog.logInfoAlt(LOG_TAG, "getHomeChannelTabList onCanceled!");
                callback.onCanceled(originalRequest, networkResponse);
            }

            @Override
            public void onError(TnRequest originalRequest, NetworkResponse networkResponse) {
                UploadLog.logWarning(LOG_TAG, "getHomeChannelTabList onError! retCode: " + networkResponse.getHttpCode().getNativeInt());
                callback.onError(originalRequest, networkResponse);
            }

            @Override
            public void onSuccess(TnRequest originalRequest, NetworkResponse networkResponse) {
                UploadLog.logInfoAlt(LOG_TAG, "getHomeChannelTabList onSuccess!");

                Object data = networkResponse.getData();
                // When the response data is null or of another type, no callback method is
                // invoked.
                if (data != null && data instanceof HomeChannelTabListData) {
                    HomeChannelTabListData tabListData = (HomeChannelTabListData) data;
                    if (tabListData.getCode() == 0) {
                        List<ChannelInfo> tabs = convertTabs(tabListData.getData());
                        callback.onTabsLoaded(tabs);
                    } else {
                        UploadLog.logInfoAlt(LOG_TAG, "getHomeTabList error, code = " + tabListData.getCode() + ", msg = " + tabListData.getMsg());
                        callback.onError(originalRequest, networkResponse);
                    }
                }
            }
        });
    }

    /**
     * Maps each tab to a ChannelInfo with its id and name and the fixed values 4 and 44; a null or
     * empty list yields an empty list, never null.
     */
    public static List<ChannelInfo> toChannelInfos(List<HomeChannelTab> tabs) {
        List<ChannelInfo> channelInfos = new ArrayList<>();

        if (tabs != null && tabs.size() > 0) {
            for (HomeChannelTab tab : tabs) {
                String tabId = tab.getId();
                String tabName = tab.getName();
                channelInfos.add(new ChannelInfo(tabId, tabName, 4, 44));
            }
        }

        return channelInfos;
    }

    /**
     * 以原始类型List转换为频道列表
     */
    public static List convertTabs(List tabs) {
        // The raw list is passed on unchecked, so each element must be a HomeChannelTab or the
        // loop in toChannelInfos throws ClassCastException.
        List<ChannelInfo> outTabs = HomeChannelTabRequestHelper.toChannelInfos(tabs);
        return outTabs;
    }

}
