package app.news.core.comment.bottom.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the detail page's lower part has shown so far: the related news and "guess you like" items
 * that were exposed (id and position) and how many typed items were exposed.
 */
public class DetailExposeRecorder {
    public static final Map<String, Integer> relateNews = new LinkedHashMap<>();
    public static final Map<String, Integer> guessLike = new LinkedHashMap<>();
    public static int typedItemCount;

    public static synchronized void recordRelateNews(String id, int position) {
        relateNews.put(id, position);
    }

    public static synchronized void recordGuessLike(String id, int position) {
        guessLike.put(id, position);
    }

    public static synchronized void recordTypedItem() {
        typedItemCount++;
    }
}
