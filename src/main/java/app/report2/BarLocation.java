/*
 * Source-retained annotation type used only to hold string constants naming bar locations, such as
 * the comment box.
 */
package app.report2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BarLocation {

    // 评论框
    String COMMENT_BOX = "commentBox";
    // 标题栏
    String TITLE_BAR   = "titleBar";
    // 底部导航栏
    String TINGTING_BOTTOM_BAR = "tingtingBottomBar";

}
