/*
 * String constants naming detail-page origins and tags, which implementers such as the stay-time
 * reporter use unqualified.
 */
package app.video.detail;

import app.newslist.behavior.ListEventMarker;

public interface DetailPageConstants extends ListEventMarker {
    String NEWS_DETAIL = "news_detail";
    String APP = "app";
    String COMMENT = "comment";
    String PUSH = "push";
    String TAB_CHANNEL = "tab_channel";
    String CHANNEL = "channel";
}
