package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The whole set is deprecated. No constants exist for 14 to 19, so 20 follows 13.
 */
@Retention(RetentionPolicy.SOURCE)
@Deprecated
public @interface IntTypeConstants {
    int INT_TYPE_0 = 0;
    int INT_TYPE_1 = 1;
    int INT_TYPE_2 = 2;
    int INT_TYPE_3 = 3;
    int INT_TYPE_4 = 4;
    int INT_TYPE_5 = 5;
    int INT_TYPE_6 = 6;
    int INT_TYPE_7 = 7;
    int INT_TYPE_8 = 8;
    int INT_TYPE_9 = 9;
    int INT_TYPE_10 = 10;
    int INT_TYPE_11 = 11;
    int INT_TYPE_12 = 12;
    int INT_TYPE_13 = 13;
    int INT_TYPE_20 = 20;
    int INT_TYPE_21 = 21;
}
