package lib.news.core.webcell.url;

import android.text.TextUtils;

/**
 * Last step in building a web cell's url for a channel: query parameters the cell page reads
 * itself are already in place, so only an empty url is turned into the blank page.
 */
public class WebCellUrlReplacer {
    public static final String BLANK_PAGE = "about:blank";
    public static final WebCellUrlReplacer INSTANCE = new WebCellUrlReplacer();

    public static WebCellUrlReplacer getInstance() {
        return INSTANCE;
    }

    public String replaceWebCellUrl(String channel, String url) {
        return TextUtils.isEmpty(url) ? BLANK_PAGE : url;
    }
}
