/*
 * Sends live-video analytics events through CommonParams, either with no properties or with a
 * PropertiesSafeWrapper built from an Item, a channel or detail data. Every reporting method
 * except reportLandscapeVideo uses the application instance as context. Null handling differs per
 * method: some return without reporting, others send empty strings. The pid, status type and vid
 * values come from LiveItemHelper.
 */
package app.video.livereport;

import android.content.Context;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoChannel;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideoDetailData;

import app.launch.source.LaunchState;
import app.live.util.LiveItemHelper;
import app.valtalio.CommonParams;

public class LiveVideoReporter {
    public static final String PAGE_SPECIFIC = "live_specific_page";
    public static final String PAGE_CATEGORY = "live_category_page";
    public static final String CHANNEL_EXPOSE = "live_channel_expose";
    public static final String SUBSCRIBE_CLICK_FROM_FORECAST = "live_subscribe_click_from_forecast_page";
    public static final String SUBSCRIBE_CLICK = "live_subscribe_click";
    public static final String SUBSCRIBE_TIP_CLICK = "live_subscribe_tip_click";
    public static final String SPECIFIC_PAGE_ENTRY = "live_specific_page_entry";

    /**
     * Property keys for channel exposure; the other reports use literal keys such as vid, pid and
     * newsId.
     */
    public static final String CHANNEL_ID = "live_channel_id";
    public static final String CHANNEL_NAME = "live_channel_name";
    public static final String FROM_TAB = "live_from_tab";

    /**
     * Returns fallbackFrom only when the launch entry source is "icon" in any letter case, for
     * example "Icon". Any other source, including null, is returned unchanged.
     */
    public static String resolveFromTab(String fallbackFrom) {
        String entrySource = LaunchState.getEntrySource();
        if ("icon".equalsIgnoreCase(entrySource)) {
            return fallbackFrom;
        } else {
            return entrySource;
        }
    }

    /**
     * 订阅提示点击上报
     */
    public static void reportSubscribeTipClick() {
        // Sent with no properties at all, as is the forecast exposure below.
        CommonParams.reportEventNoPropsForced(Application.getInstance(), SUBSCRIBE_TIP_CLICK);
    }

    public static void reportForecastExpose(){
        CommonParams.reportEventNoPropsForced(Application.getInstance(),"live_forecast_expose");
    }

    public static void reportChannelExpose(ChannelInfo channel) {
        if (channel == null) {
            return;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // A null channel id or name is sent as an empty string.
        properties.put(CHANNEL_ID, channel.getChannelId() == null ? "" : channel.getChannelId());
        properties.put(CHANNEL_NAME, channel.getChannelName() != null ? channel.getChannelName() : "");
        CommonParams.reportEventForced(Application.getInstance(), CHANNEL_EXPOSE, properties);
    }


    /**
     * 预告页订阅按钮点击
     */
    public static void reportSubscribeClick(Item item, boolean isSubscribe) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // type is fixed to forecast_page here, while the three-argument overload derives it from
        // isFromRose. Both send under SUBSCRIBE_CLICK, with is_subscribed as the string "1" or
        // "0".
        properties.put("newsId", item != null ? item.getId() : ""); //视频新闻id
        properties.put("is_subscribed", isSubscribe ? "1" : "0"); //是否被订阅
        properties.put("type", "forecast_page");
        // item goes to LiveItemHelper even when it is null.
        properties.put("pid", LiveItemHelper.getVideoPid(item));
        CommonParams.reportEventForced(Application.getInstance(), SUBSCRIBE_CLICK, properties);
    }

    /**
     * 订阅按钮点击，按是否来自 rose 直播区分类型
     */
    public static void reportSubscribeClick(Item item, boolean isSubscribe, boolean isFromRose) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("newsId", item != null ? item.getId() : ""); //视频新闻id
        properties.put("is_subscribed", isSubscribe ? "1" : "0"); //是否被订阅
        properties.put("type", isFromRose ? "rose_live" : "live_video"); //统计来源
        properties.put("pid", LiveItemHelper.getVideoPid(item));
        CommonParams.reportEventForced(Application.getInstance(), SUBSCRIBE_CLICK, properties);
    }


    /**
     * 直播视频详情页的视频类型上报
     */
    public static void reportDetailVideoType(Item item, LiveVideoDetailData data) {
        // Both the item and the detail data are required, since the status type is derived from
        // the pair.
        if (item == null || data == null) {
            return;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("live_video_type", LiveItemHelper.getLiveStatusType(item, data));
        properties.put("vid", LiveItemHelper.getVideoVid(item));
        properties.put("pid", LiveItemHelper.getVideoPid(item));
        properties.put("newsId", item.id);

        CommonParams.reportEventForced(Application.getInstance(), "live_detail_video_type", properties);
    }

    public static void reportSpecificPageEntry(Item item) {
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // Only the item id is sent.
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), SPECIFIC_PAGE_ENTRY, properties);
    }

    public static void reportLandscapeVideo(Context context, Item item) {
        if (context == null || item == null) {
            return;
        }
        // videoValue stays null when the item has no video channel, which leaves vid empty.
        VideoValue videoValue = null;
        if (item != null) {
            VideoChannel videoChannel = item.video_channel;
            if (videoChannel != null) {
                videoValue = videoChannel.video;
            }
        }
        String vid = "";
        if (videoValue != null) {
            // A live-online item reports the broadcast progid as vid; otherwise the plain vid is
            // used.
            if (item.isVideoLiveOnline()) {
                vid = videoValue.broadcast.progid;
            } else {
                vid = videoValue.vid;
            }
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("vid", vid);
        if (item != null) {
            properties.put("pid", LiveItemHelper.getVideoPid(item));
            properties.put("newsId", item.id);
        } else {
            properties.put("pid", "");
            properties.put("newsId", "");
        }
        properties.put("live_video_type", LiveItemHelper.getLiveVideoType(item));
        // Reported through the caller's context rather than the application instance.
        CommonParams.reportEventForced(context, "live_video_landscape", properties);
    }

}
