package app.video.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内容组件类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContentTypes {
    /**
     * 空
     */
    String TYPE_NONE = "";
    /**
     * 视频播放组件
     */
    String TYPE_VIDEO = "video";
    /**
     * 详情标题组件
     */
    String TYPE_TITLE = "title";
    /**
     * 评论组件
     */
    String TYPE_COMMENT = "comment";
    /**
     * 热门评论组件
     */
    String TYPE_HOT_COMMENT = "hot_comment";
    /**
     * 空白占位组件
     */
    String TYPE_BLANK = "blank";
}
