/*
 * Keeps one static string tag that starts empty, with clear resetting it to empty.
 */
package app.news.request;

public class RequestTagHolder {
    public static String tag = "";

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static String getTag() {
        return tag;
    }

    public static void clear() {
        setTag("");
    }
}
