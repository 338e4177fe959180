package app.base.news.share.helper;

import app.share.ShareUtils;

/**
 * Keeps share data for the share page that opens next.
 */
public class ShareDataCache {

    public static boolean put(String tag, Object value) {
        return ShareUtils.saveShareData(tag, value);
    }
}
