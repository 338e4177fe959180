/*
 * Collects share-related analytics reporting. Share dialog clicks go through onShareMoreItemClick,
 * which maps a numeric share target to reportShareTarget, reportMoreToolsShare, or a tool-button
 * event. reportShareTarget sends a forced event carrying the item, target, channel and position.
 * reportMoreToolsShare sends a video-layer click event. The other methods report exposures and
 * clicks for the share entry points, topic shares and list share buttons. Every method is static
 * and no state is kept. When no channel is given, the channel last recorded by ItemExposeReporter
 * is used.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.channel.data.ChannelDataManager;
import app.report2.ItemExposeReporter;
import app.report2.NewsListBossHelper;
import app.netutil.StringUtils;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;

import java.util.Properties;

/**
 * 分享打点汇总
 */

public class ShareReporter {

    //视频播放完成事件
    public static final String VIDEO_PLAY_COMPLETE_EVENT = "tl_video_play_complete";

    @Deprecated
    public static void onShareMoreItemClick(Context context, int shareTarget, String urlScene, ShareData shareData) {
        // Targets 23, 24 and 25 only send the generic share-target event. Targets 3, 4, 1 and 5
        // also send a platform-named more-tools event. Targets 10, 8, 11 and 6 report tool
        // buttons, and 12 and 13 report collect switched on or off. Any other value reports
        // nothing.
        switch (shareTarget) {
            case 23:
                // urlScene is passed as the target value, so an empty urlScene makes
                // reportShareTarget return without sending anything.
                reportShareTarget(context, urlScene, shareData);
                break;
            case 3:
                reportShareTarget(context, urlScene, shareData);
                reportMoreToolsShare("shareToWXfriend", shareData);
                break;
            case 4:
                reportShareTarget(context, urlScene, shareData);
                reportMoreToolsShare("shareToWXcircle", shareData);
                break;
            case 1:
                reportShareTarget(context, urlScene, shareData);
                reportMoreToolsShare("shareToQQzone", shareData);
                break;
            case 5:
                reportShareTarget(context, urlScene, shareData);
                reportMoreToolsShare("shareToQQ", shareData);
                break;
            case 24:
                reportShareTarget(context, urlScene, shareData);
                break;
            case 10:
                VideoEventReporter.reportEventWithPage("moreToolsLayer", "reportBtn");
                break;
            case 8:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_share_dialog_click_doodle_btn");
                VideoEventReporter.reportEventWithPage("moreToolsLayer", "screenShotBtn");
                break;
            case 11:
                VideoEventReporter.reportEventWithPage("moreToolsLayer", "copyLinkBtn");
                break;
            case 25:
                reportShareTarget(context, urlScene, shareData);
                break;
            case 12:
                // The collect branches read fields of shareData directly, so shareData must be
                // non-null for targets 12 and 13.
                VideoEventReporter.reportCollect(shareData.newsItem, shareData.kkVideosEntity, "selected", VideoPageState.getSubChannel());
                break;
            case 13:
                VideoEventReporter.reportCollect(shareData.newsItem, shareData.kkVideosEntity, "unselected", VideoPageState.getSubChannel());
                break;
            case 6:
                // A mail click sends a forced event keyed by the item id before the video-layer
                // report; shareData and its newsItem must be non-null here.
                Properties properties = new PropertiesSafeWrapper();
                properties.put("newsId", shareData.newsItem.getId());
                CommonParams.reportEventForced(Application.getInstance(), "boss_share_dialog_click_mail_btn", properties);
                VideoEventReporter.reportEventWithPage("moreToolsLayer", "mailBtn");
                break;
        }
    }

    /**
     * Exposure event for the share entry, tagged with the item and with the channel last recorded
     * by ItemExposeReporter.
     */
    public static void reportShareExposure(Context context, Item newsItem) {
        new BossReportBuilder("boss_share_exposure")
                .setContext(context)
                .putItem(newsItem)
                .put2("channel", ItemExposeReporter.getLastChannel())
                .send();
    }

    public static void reportShareTarget(Context context, String target, ShareData shareData) {
        // An empty target or a missing shareData sends nothing. A null target is not empty under
        // this check, so it still continues.
        if ("".equals(target) || shareData == null) return;

        Properties properties = new PropertiesSafeWrapper();
        CommonParams.putItemParams(properties, shareData.newsItem);
        properties.put("boss_share_dialog_click_share_to", target);

        // Channel id and name are added only when they are known. The name is looked up in
        // ChannelDataManager and left out when the channel or its name is missing.
        if (shareData.channelId != null) {
            properties.put("boss_share_dialog_click_channel_id", shareData.channelId);
            ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(shareData.channelId);
            if (channelInfo != null) {
                String channelName = channelInfo.getChannelName();
                if (channelName != null) {
                    properties.put("boss_share_dialog_click_channel_name", channelName);
                }
            }
        }

        // sharePosition is added after the optional channel fields, whatever value ShareData
        // holds.
        properties.put("boss_share_dialog_click_position", shareData.sharePosition);

        CommonParams.reportEventForced(context, "boss_share_dialog_click_btn", properties);
    }

    public static void reportMoreToolsShare(String sharePlatform, ShareData shareData) {
        // vid and alg stay empty unless every link in the item's video chain, or the video entity,
        // is present, so the report never needs a null check.
        String vid = "";
        if (shareData != null && shareData.newsItem != null && shareData.newsItem.getVideoChannel() != null
                && shareData.newsItem.getVideoChannel().getVideo() != null) {
            vid = shareData.newsItem.getVideoChannel().getVideo().getVid();
        }
        String alg = "";
        if (shareData != null && shareData.kkVideosEntity != null) {
            alg = shareData.kkVideosEntity.getAlginfo();
        }
        String subChannel = VideoPageState.getSubChannel();
        // The last argument depends on the current page. On the two immersive detail pages it
        // repeats the vid; on any other page it is the sub-channel. For example, on
        // ImmerseAlbumDetailPage with vid "v1", both the fourth and sixth arguments are "v1".
        VideoEventReporter.reportClickSixArgs("moreToolsLayer", "shareBtn", sharePlatform,
                vid, alg, TextUtils.equals(VideoPageState.getCurrentPage(), "ImmerseVideodetailPage") || TextUtils.equals(VideoPageState.getCurrentPage(), "ImmerseAlbumDetailPage") ? vid : subChannel);
    }

    /**
     * Same reports as reportTopMoreClick, sent without an item.
     */
    public static void reportShareClick(Context context) {
        reportTopMoreClick(context, null);
    }

    /**
     * One click sends two events: a boss_share_click event and a detailTopMoreClick list event,
     * both tagged with the last exposed channel.
     */
    public static void reportTopMoreClick(Context context,Item item) {
        new BossReportBuilder("boss_share_click").setContext(context)
                .putItem(item)
                .put2("channel", ItemExposeReporter.getLastChannel())
                .send();
        NewsListBossHelper.reportWithExtras("detailTopMoreClick", ItemExposeReporter.getLastChannel(), item, null);
    }

    /**
     * 专题的分享点击打点
     */
    public static void reportTopicShareClick(String page, TopicItem topicItem) {
        if (topicItem == null) return;
        // A null topic sends nothing, while a null page is reported as an empty string.
        if (page == null) page = "";
        Properties properties = new PropertiesSafeWrapper();
        properties.put("topic_id", topicItem.getTpid());
        properties.put("page", page);
        //专题页是否展示过视频tab
        properties.put("showVideoTab", topicItem.showVideoTab);
        CommonParams.reportEventForced(Application.getInstance(), "boss_share_click_extended", properties);
    }

    public static void reportShareBtnClick(Context context, Item item, String channel) {
        // When channel is empty, the last exposed channel is reported instead.
        NewsListBossHelper.report("shareBtnClick", StringUtils.isEmpty((CharSequence) channel) ? ItemExposeReporter.getLastChannel() : channel, item);
    }
}
