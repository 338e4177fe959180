/*
 * Holds the relative path of the activity tag list endpoint.
 */
package app.topic.activitytag;

public final class ActivityTagUrls {
    public static final String activityTagListUrl = "fentario/newsCenter/news/activityTagList";
}
