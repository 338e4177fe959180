package app.news.tab.recommend;

import app.tabbar.factory.TabConfigUtil;

/**
 * Style checks of the recommend tab's channels (the tab bar's configuration).
 */
public class RecommendTabUtil {

    public static boolean isRecommendMainSubStyle(String channelId) {
        return TabConfigUtil.isRecommendMainSubStyle(channelId);
    }
}
