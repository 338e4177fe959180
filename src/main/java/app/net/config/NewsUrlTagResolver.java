/*
 * Assigns a request priority from its URL: URLs containing any listed news API path fragment get
 * 13, and all others get 15.
 */
package app.net.config;

import app.news.request.NewsRequestFactory;
import net.braretro.NetSystem;

public class NewsUrlTagResolver implements NetSystem.ProviderPolicy {
    public static final String[] NEWS_API_PATHS = {
            "getFullNews", "getSimpleNews", "getSubNewsContent", "hobby/homePage/list", "getTwentyFourHourNews",
            "getQQNewsIndexAndItems", "getQQNewsListItems", "getRecommendList", "getQQNewsSpecialListItems",
            "getLiveNewsIndexAndItems", "getLiveNewsListItems", "getLiveNewsContent", "getQQNewsRoseContent",
            NewsRequestFactory.FINGER_SEARCH_URL, "search", "searchMore",
    };

    /**
     * Matching is by substring, so a fragment anywhere in the URL counts. For example,
     * "/api/getSimpleNews?id=1" matches. A null URL matches nothing and returns false.
     */
    public static boolean containsNewsApi(String url) {
        for (int n= 0; n < NEWS_API_PATHS.length; ++n) {
            if (url != null && url.contains(NEWS_API_PATHS[n])) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getPolicyPriority(String url) {
        if (containsNewsApi(url)) {
            return 13;
        }

        return 15;
    }

}
