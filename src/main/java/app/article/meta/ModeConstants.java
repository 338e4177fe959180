package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Four modes, 0 to 3, inlined into callers at compile time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ModeConstants {
    int MODE_0 = 0;
    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_3 = 3;
}
