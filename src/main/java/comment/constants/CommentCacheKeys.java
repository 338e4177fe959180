/*
 * Comment cache key strings plus a default count; only ERROR_PUBLISH lacks final and is
 * reassignable.
 */
package comment.constants;

/**
 * Comment cache key constants
 */
public class CommentCacheKeys {
    public static final String ALL_CACHED = "all_cached";
    public static final String EMPTY = "";
    public static final int DEFAULT_COUNT = 1;
    public static String ERROR_PUBLISH = "error_publish";
}
