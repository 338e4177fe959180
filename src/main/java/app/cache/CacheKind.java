/*
 * String constants naming the three cache kinds: news, favor and RSS.
 */
package app.cache;

public class CacheKind
{
    public static final String NEWS = "news";
    public static final String FAVOR = "favor";
    public static final String RSS = "rss";
}
