/*
 * Derives reporting fields from a news Item: which live-video type it is, which vid, pid or
 * broadcast program id identifies it, and a status code that combines the item with loaded detail
 * data. isBroadcast is the shared test that getLiveVideoType and getVideoVid both consult first,
 * so a broadcast item yields type 1 and its progid as the vid. reportLiveVideo gathers these
 * values into a properties map and sends the event. logLive writes to the upload log under the
 * LiveReport tag.
 */
package app.live.util;

import android.content.Context;
import android.text.TextUtils;

import app.log.upload.UploadLog;
import app.valtalio.CommonParams;

import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoChannel;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideoDetailData;

public class LiveItemHelper {

    /**
     * 获取 item 的pid
     *
     * @param item
     * @return
     */
    public static String getVideoPid(Item item) {
        // Returns an empty string rather than null when the item or any link of
        // video_channel.video is missing, so the result can go straight into report properties.
        String pid = "";
        if (item != null && item.video_channel != null && item.video_channel.video != null) {
            pid = item.video_channel.video.pid;
        }

        return pid;
    }

    /**
     * 获取视屏类型
     *
     * @param item
     * @return
     */
    public static int getLiveVideoType(Item item) {
        //type值：1:广播直播;2:点播视频;3:图文直播;4:混合直播
        // 默认图文
        int type = 3;
        // A null item, or one matching no branch, keeps the default 3. Example: an item that is
        // not a video live, with articletype "102", gives 4. A video live with live_status 3 and a
        // non-empty vid gives 2.
        if (item != null) {
            if (isBroadcast(item)) {// 广播直播
                type = 1;
            } else if (!item.isVideoLive() && "102".equals(item.articletype)) {// 混合直播
                type = 4;
            } else if (item.isVideoLive() && item.live_info != null && item.live_info.live_status == 3
                    && item.video_channel != null &&  item.video_channel.video != null
                    && !TextUtils.isEmpty( item.video_channel.video.vid)) {// 点播直播
                type = 2;
            }
        }

        return type;
    }

    /**
     * 获取 item 的vid
     *
     * @param item
     * @return
     */
    public static String getVideoVid(Item item) {
        String vid = "";
        // A true isBroadcast guarantees that the whole video_channel.video.broadcast chain is
        // non-null, so no further checks are needed before reading progid.
        if (isBroadcast(item)) {//广播直播取progid
            vid = item.video_channel.video.broadcast.progid;
        } else {
            // The plain vid is returned as stored, so it can be null if the field itself is unset.
            if (item.video_channel != null && item.video_channel.video != null) {
                vid = item.video_channel.video.vid;
            }
        }

        return vid;
    }


    /**
     * item是否广播直播
     *
     * @param item
     * @return
     */
    public static boolean isBroadcast(Item item) {
        // Broadcast means three things: the item is a video live with live_info, it is not a
        // replay (live_status 3 with a non-empty vid), and it carries a non-empty broadcast
        // progid. The replay test is the same one getLiveVideoType uses for type 2, so the two
        // cases never both match.
        boolean rel = false;
        if (item != null && item.isVideoLive() && item.live_info != null) {
            if (!(item.live_info.live_status == 3 && item.video_channel != null
                    && item.video_channel.video != null && !TextUtils.isEmpty(item.video_channel.video.vid))) {
                //不是点播
                if (item.video_channel != null && item.video_channel.video != null
                        && item.video_channel.video.broadcast != null && !TextUtils.isEmpty( item.video_channel.video.broadcast.progid)) {
                    //有广播直播信息
                    rel = true;
                }
            }
        }
        return rel;
    }

    /**
     * 上报直播
     *
     * @param context
     * @param event
     * @param channel
     * @param item
     * @param properties
     */
    public static void reportLiveVideo(Context context, String event, String channel,
                                       Item item, PropertiesSafeWrapper properties) {
        // Without an item, an event name or a context, nothing is sent. A null properties map is
        // replaced, so the caller may pass none.
        if (item == null || TextUtils.isEmpty(event) || context == null) {
            return;
        }

        if (properties == null) {
            properties = new PropertiesSafeWrapper();
        }

        properties.put("live_video_type", Integer.valueOf(getLiveVideoType(item)));

        properties.put("vid", getVideoVid(item));
        properties.put("pid", getVideoPid(item));

        properties.put("newsId", item.id);
        properties.put("channel", channel);
        CommonParams.reportEventForced(context, event, properties);
    }

    public static void logLive(String msg) {
        UploadLog.logInfoAlt("LiveReport", msg);
    }

    /**
     * Unlike getLiveVideoType, this reads live_status and the video set from the loaded detail
     * data rather than from the item. For a video live, status 3 gives 2 when an ext video exists
     * and 8 otherwise. Status 1 gives 7 with a live video and 6 without. Status 2 with a replay,
     * any other status, or missing live info or videos keeps 1. For other items, articletype "111"
     * gives 3 and "102" gives 4.
     */
    public static int getLiveStatusType(Item item, LiveVideoDetailData videoDetailData) {
        int type = 1;
        if (item == null || videoDetailData == null) {
            return type;
        }
        if (item.isVideoLive() && videoDetailData.getLiveInfo() != null && videoDetailData.getVideos() != null) {
            if (3 == videoDetailData.getLiveInfo().live_status) {
                if (videoDetailData.getVideos().getExtVideo() != null) {// 混合视频
                    type = 2;
                } else {
                    type = 8; // 直播视频
                }
            } else if (2 == videoDetailData.getLiveInfo().live_status && videoDetailData.getVideos().getReplayVideo() != null) {
                // 保持默认类型
            } else if (1 == videoDetailData.getLiveInfo().live_status) {
                if (videoDetailData.getVideos().getLiveVideo() != null) {// 视频直播
                    type = 7;
                } else {// 图文直播
                    type = 6;
                }
            }
        } else {
            if ("111".equals(item.articletype)) // 图文直播
            {
                type = 3;
            } else if ("102".equals(item.articletype)) // 混合直播
            {
                type = 4;
            }
        }
        return type;
    }

    /**
     * Does nothing with msg.
     */
    public static void logNoop(String msg) {
    }
}
