package app.base.news.welmemex.darkmode;

import com.tencent.news.model.pojo.Item;

import app.report2.LikeReporter;

/**
 * Like events of the dark-mode video detail.
 */
public class DarkModeLikeReporter {

    /**
     * A like given; likeType "0" is a single tap.
     */
    public static void report(String actionName, Item item, String channelId, String praiseType, String likeType) {
        LikeReporter.sendLikeEvent(actionName, item, channelId, praiseType, false);
    }

    /**
     * A like taken back.
     */
    public static void report(String actionName, Item item, String channelId) {
        LikeReporter.sendLikeEvent(actionName, item, channelId, "", true);
    }
}
