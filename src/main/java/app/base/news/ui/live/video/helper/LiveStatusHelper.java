package app.base.news.ui.live.video.helper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideoDetailData;

import app.live.util.LiveItemHelper;

/**
 * The live video's status: its log and the live video type of an item and its detail.
 */
public class LiveStatusHelper {

    public static void logStatus(String msg) {
        LiveItemHelper.logLive(msg);
    }

    public static void log(String msg) {
        LiveItemHelper.logLive(msg);
    }

    public static int getLiveVideoType(Item item, LiveVideoDetailData detailData) {
        return LiveItemHelper.getLiveStatusType(item, detailData);
    }
}
