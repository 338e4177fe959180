/*
 * Holds three int page-type constants and a source-retained annotation, which the compiler
 * discards, so it carries nothing at runtime.
 */
package app.cp.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PageTypes {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageTypeSource {
    }

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
}
