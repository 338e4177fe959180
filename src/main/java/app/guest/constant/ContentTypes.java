/*
 * Holds the string tags that name kinds of content: four carry short Chinese notes, and four
 * video, show and attention kinds carry none. There is no logic.
 */
package app.guest.constant;

public class ContentTypes {
    public static final String ARTICLE_TYPE = "article";  // 文章
    public static final String COMMENT_TYPE = "comment";  // 评论
    public static final String ANSWER_TYPE = "answer";    // 问答
    public static final String WEIBO_TYPE = "weibo";      // 微博

    public static final String SHORT_VIDEO_TYPE = "short_video";
    public static final String DETAIL_VIDEO_TYPE = "detail_video";
    public static final String ISHOW_TYPE = "ishow";
    public static final String ATTENTION_TYPE = "attention";
}
