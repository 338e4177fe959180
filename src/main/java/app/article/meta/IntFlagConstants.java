package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Two flags only, 0 and 1, inlined into callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IntFlagConstants {
    int INT_FLAG_0 = 0;
    int INT_FLAG_1 = 1;
}
