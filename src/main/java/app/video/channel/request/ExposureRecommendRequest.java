/*
 * Builds the channel feed request from the parent cache and adds two body parameters. When
 * exposure is enabled and the request type is not 1, it adds the ids that ReuseNewsUploader
 * returns for this channel as unRealExpoIds. Every request also carries queryPage set to the
 * scene. Types 0 and 2 count as refresh queries.
 */
package app.video.channel.request;

import android.text.TextUtils;

import app.channel.content.NewsChannelLog;
import app.channel3.ChannelModel;
import app.net.request.HttpRequest2;
import app.report2.ReuseNewsUploader;
import app.video.cache.kk.WelmeMexNewsItemCache;

import java.util.List;

public class ExposureRecommendRequest extends WelmeMexNewsItemCache {

    /**
     * Starts false, so the unexposed-id list is sent only after setExposureEnabled(true).
     */
    public boolean exposureEnabled = false;

    public ExposureRecommendRequest(ChannelModel channelItemBean, String chlid,
                                    String jsonNameKey, int refreshType, String redData, String tv, String logicType) {

        super(channelItemBean, chlid, jsonNameKey, refreshType, redData, tv, logicType);
    }

    @Override
    public HttpRequest2 buildRequest(int type) {
        HttpRequest2 request = super.buildRequest(type);
        if (exposureEnabled && type != 1) {
            final List<String> unReportItems = ReuseNewsUploader.takeItemsToReport(channelId);
            // Example: ids a and b are sent as "a,b". An empty list is sent as an empty string
            // rather than leaving the parameter out.
            request.addBodyParams("unRealExpoIds", TextUtils.join(",", unReportItems));
            NewsChannelLog.logInfo(channelId, "VisionRecommendAddVideo", "未曝光文章：" + unReportItems);
        }
        // Concatenating with an empty string turns the scene into text. Unlike unRealExpoIds, this
        // parameter is added for every type.
        request.addBodyParams("queryPage", "" + scene);
        NewsChannelLog.logInfo(channelId, "queryPage", "请求发起页面类型：" + scene);
        return request;
    }

    @Override
    public boolean isRefreshQuery(int queryType) {
        // Example: type 0 or 2 returns true, while type 1 or any other value returns false.
        return queryType == 0 || 2 == queryType;
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }
}
