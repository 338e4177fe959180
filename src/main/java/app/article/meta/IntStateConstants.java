package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IntStateConstants {
    int INT_STATE_0 = 0;
    int INT_STATE_1 = 1;
    /**
     * Deprecated but defined; giving 2 a new meaning would clash with old states.
     */
    @Deprecated
    int INT_STATE_2 = 2;
    int INT_STATE_3 = 3;
    int INT_STATE_4 = 4;
    int INT_STATE_5 = 5;
}
