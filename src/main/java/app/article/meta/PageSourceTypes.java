/*
 * String constants naming a page source, inlined into callers at compile time and absent at
 * runtime.
 */
package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 页面来源
@Retention(RetentionPolicy.SOURCE)
public @interface PageSourceTypes {
    String EMPTY = "";
    // 详情页
    String DETAIL = "detail";
    // 首页Timeline
    String TIMELINE = "timeline";
    // 二级页Timeline
    String SECOND_TIMELINE = "second_timeline";
    // 其他
    String OTHER = "other";
}
