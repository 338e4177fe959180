/*
 * Holds the user's current page and channel as shared static state that reporters read, such as
 * the sub-channel sent with play clicks. Page changes go through setCurrentPage, which shifts the
 * old page into previousPage. The getters replace empty values with "other" or with the default
 * recommend channel.
 */
package app.video.report2;

import android.text.TextUtils;

import app.channel.data.ChannelDataManager;
import app.news.request.NewsRequestFactory;

/**
 * 上报页面状态记录
 */

public class VideoPageState {
    /**
     * 当前页面
     */
    public static String currentPage = "other";
    /**
     * 上个页面
     */
    public static String previousPage = "other";

    /**
     * 当前频道
     */
    public static String channel = ChannelDataManager.getInstance().getDefaultRecommendId();
    /**
     * 当前子频道
     */
    public static String subChannel = "";
    /**
     * 当前频道备份
     */
    public static String savedChannel = "";

    /**
     * Non-main video channels set the page to "videoChannelPage"; any other channel sets it to
     * "other" and clears the sub-channel. Both paths record the old page as previous.
     */
    public static void setChannel(String channel) {
        VideoPageState.channel = channel;
        if (NewsRequestFactory.isNonMainVideoChannel(channel)) {
            setCurrentPage("videoChannelPage");
        } else {
            setCurrentPage("other");
            setSubChannel("");
        }
    }

    public static String getChannel() {
        return TextUtils.isEmpty(channel) ? ChannelDataManager.getInstance().getDefaultRecommendId() : channel;
    }

    public static String getCurrentPage() {
        return TextUtils.isEmpty(currentPage) ? "other" : currentPage;
    }

    public static void setSubChannel(String subChannel) {
        VideoPageState.subChannel = subChannel;
    }

    public static String getSavedChannel() {
        return savedChannel;
    }

    public static void resetVideoChannel() {
        VideoPageState.setCurrentPage("videoChannelPage");
        // setChannelName is used so that setChannel's page logic does not run a second time;
        // unlike resetState, this also reports the page name.
        VideoPageState.setChannelName("news_video_top");
        VideoPageState.setSubChannel("");
        VideoEventReporter.reportBossPageName("videoChannelPage");
    }

    public static void saveChannel() {
        savedChannel = channel;
    }

    public static void setChannelName(String channel) {
        VideoPageState.channel = channel;
    }

    public static void setCurrentPage(String currentPage) {
        // Example: with current "other", calling with "" leaves "other" in both fields, and
        // calling with "videoChannelPage" makes previous "other". Calling twice with the same page
        // makes previous equal current.
        String fixCurrentPage = TextUtils.isEmpty(currentPage) ? "other" : currentPage;

        VideoPageState.previousPage = VideoPageState.currentPage;
        VideoPageState.currentPage = fixCurrentPage;
    }

    public static String getSubChannel() {
        return subChannel;
    }

    public static String getPreviousPage() {
        return TextUtils.isEmpty(previousPage) ? "other" : previousPage;
    }

    public void resetState() {
        setCurrentPage("videoChannelPage");
        setChannelName("news_video_top");
        setSubChannel("");
    }
}
