/*
 * Names the two sort-order strings, latest and selection, as SOURCE-retained compile-time
 * constants.
 */
package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SortOrder {
    /** 按最新排序 */
    String LATEST = "latest";
    /** 按精选排序 */
    String SELECTION = "selection";
}
