package app.news.core.prefs;

import app.prefs.ForbiddenCommentNewsStore;

/**
 * Per-article flags kept on the device, under the name the comment pages use: the articles whose
 * comments are closed (ForbiddenCommentNewsStore).
 */
public class NewsStoreHelper {

    public static void saveForbidden(String articleId) {
        ForbiddenCommentNewsStore.saveForbiddenCommentNews(articleId);
    }

    public static void log(String format, Object... args) {
        ForbiddenCommentNewsStore.logFormatted(format, args);
    }
}
