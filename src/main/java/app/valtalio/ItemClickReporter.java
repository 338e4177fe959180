/*
 * Reports a click on a news item at most once per channel, then sends it as a POST request. A
 * single static map, shared by every caller, remembers which exposure keys were already reported
 * in each channel, and nothing here removes entries. `sendClickReport` builds the request URL from
 * device and item values, adds interceptors and parameters, and attaches a callback that only logs
 * the outcome.
 */
package app.valtalio;

import com.tencent.news.model.pojo.Item;

import app.list.item.ModuleNestHelper;
import app.net.interceptor.BucketParamInterceptor;
import app.net.interceptor.ItemParamsInterceptor;
import app.net.interceptor.LocationParamsInterceptor;
import app.net.request.ResponseCallback;
import app.net.request.TagHolder;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.news.request.NewsRequestFactory;
import app.prefs.RecommendSrcPrefs;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Item点击上报
 */
public class ItemClickReporter {

    public static final String TAG = "NewItemClickReport";

    /**
     * Maps a channel id to the exposure keys already reported in that channel; `reportClickOnce`
     * creates a channel's set on first use.
     */
    public static HashMap<String, HashSet<String>> exposedItems = new HashMap<String, HashSet<String>>();

    /**
     * Returns true only when the item's exposure key is new for this channel and a report was
     * sent. It returns false for an empty channel, a null item, an empty key or a repeat. The key
     * is recorded before sending, so a request that fails is not retried through this method.
     */
    public static boolean reportClickOnce(String channelId, Item item, Map<String, String> ext_params) {
        if (StringUtils.isEmpty(channelId) ||
                item == null || StringUtils.isEmpty(Item.getExposureKey(item))) {
            return false;
        }

        if (!exposedItems.containsKey(channelId)) {
            exposedItems.put(channelId, new HashSet<String>());
        }
        HashSet<String> items = exposedItems.get(channelId);

        String key = Item.getExposureKey(item);
        if (items.contains(key)) {
            return false;
        } else {
            items.add(key);
        }

        sendClickReport(channelId, item, ext_params);

        return true;
    }


    /**
     * Applies the same input guard but keeps no record of what was sent, so each call sends
     * another report.
     */
    public static void sendClickReport(String channelId, Item item, Map<String, String> ext_params) {
        if (StringUtils.isEmpty(channelId) ||
                item == null || StringUtils.isEmpty(Item.getExposureKey(item))) {
            return;
        }
        final String id = Item.safeGetId(item);
        final String expId = null == item ? "" : item.getExpid();
        final String articleType = Item.safeGetArticleType(item);
        final String title = item.getTitle();
        TnRequest.PostRequest request = null;
        try {
            request = new TnRequest.PostRequest<>(NewsRequestFactory.RL_BASE_URL + "getSimpleNews");
            // The URL given to the constructor is replaced by this one, for example
            // `DEFAULT_RL_URL` followed by `getSimpleNews/<encoded
            // version_android_channel>/<channelId>/<id>/<label>/<width>`. Only the first segment
            // is URL-encoded; `channelId` and `id` are appended raw.
            StringBuilder url = new StringBuilder(NewsRequestFactory.DEFAULT_RL_URL + "getSimpleNews");
            url.append("/" + URLEncoder.encode(DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel(), "UTF-8"));
            url.append("/" + channelId);
            url.append("/" + id);
            url.append("/" + (NetStatusUtils.isRoaming() ? "wifi" : "gsm"));
            url.append("/" + DeviceConfig.getScreenWidth());
            request.setUrl(url.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == request) {
            return;
        }
        request.addInterceptor(new ItemParamsInterceptor(true, item));
        request.addInterceptor(new LocationParamsInterceptor());
        request.addInterceptor(new BucketParamInterceptor(channelId));
        // A failure while adding parameters is printed and the request is still sent with whatever
        // parameters were already added.
        try {
            request.addParam("articalType", articleType);
            request.addParam("expid", expId);
            if (DeviceConfig.isDebugMode()) {
                request.addParam("relateVideoBucket", RecommendSrcPrefs.getVideoDetailPageBucket());
                request.addParam("pluginBucket", RecommendSrcPrefs.getNewsPlugin());
            }
            request.addParams(ext_params);
            ModuleNestHelper.setIdentifyItem((TagHolder) null, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancellation is ignored; errors and successes are only logged with the item id and title
        // captured above.
        request.setResponseCallback(new ResponseCallback() {
            @Override
            public void onError(TnRequest tnRequest, NetworkResponse response) {
                UploadLog.logVerbose(TAG, "上报失败, id:" + id + ", title:" + title);

            }

            @Override
            public void onSuccess(TnRequest tnRequest, NetworkResponse response) {
                UploadLog.logVerbose(TAG, "上报成功, id:" + id + ", title:" + title);
            }

            @Override
            public void onCanceled(TnRequest request, NetworkResponse response) {

            }
        });
        // Interceptors, parameters and the callback must all be attached before this final call.
        request.buildRequest();
    }
}
