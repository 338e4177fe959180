/*
 * Groups three integer mode constants, valued 1 to 3, on one annotation.
 */
package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeFlags {
    int modeOne = 1;
    int modeTwo = 2;
    int modeThree = 3;
}
