/*
 * Read-only view of one report: its identifying strings, an int code and parameter maps, plus the
 * ReportState int constants.
 */
package app.report.api;

import androidx.annotation.Nullable;

import java.util.Map;

public interface ReportInfo2 {
    String getGuid();

    int getCode();

    String getTitle();

    String getUrl();

    String getSource();

    String getCategory();

    String getChannel();

    String getArticleId();

    String getUserId();

    String getTopicId();

    String getPageName();

    String getTabName();

    String getSection();

    String getExtra();

    /**
     * Callers must null-check this and getExtras; getAllParams carries no such annotation.
     */
    @Nullable
    Map<String, Object> getParams();

    @Nullable
    Map<String, Object> getExtras();

    Map<String, Object> getAllParams();

    String getRefer();

    String getTrace();

    /**
     * Holds the int states -1 (invalid), 0 (none) and 1 (on) as compile-time constants.
     */
    @interface ReportState {
        public static final int STATE_INVALID = -1;
        public static final int STATE_NONE = 0;
        public static final int STATE_ON = 1;
    }
}
