/*
 * Holds user action names as string constants declared on an annotation type, where they behave
 * like interface constants and are inlined into each caller at compile time. Code elsewhere
 * matches or reports these exact strings, so changing a value changes what existing callers send
 * or match.
 */
package app.article.meta;

public @interface ActionNameConstants {
    String ACTION_VIDEO_PLAY = "video_play";
    String ACTION_CONTENT_VIDEO_PLAY = "content_video_play";
    String ACTION_AUDIO_PLAY = "audio_play";
    String ACTION_PICSHOT = "picshot";
    String ACTION_DETAIL_PICK = "detail_pick";
    String ACTION_DETAIL_DIS_PICK = "detail_dis_pick";
    String ACTION_POST_INTEREST = "post_interest";
    String ACTION_CIRCLE_CLICK = "circle_click";
    String ACTION_AVATAR_CLICK = "avatar_click";
    String ACTION_IMAGE_PREVIEW_ENTER = "image_preview_enter";
    String ACTION_ADD_FAVOR = "add_favor";
    String ACTION_DEL_FAVOR = "del_favor";
    String ACTION_LIKE = "like";
    String ACTION_DISLIKE = "dislike";
    String ACTION_DELETE = "delete";

    /**
     * The push group covers disliking an article or a channel and undoing each of those, followed
     * by the read count action.
     */
    String ACTION_PUSH_DISLIKE_ARTICLE = "push_dislike_article";
    String ACTION_PUSH_DISLIKE_CHANNEL = "push_dislike_channel";
    String ACTION_PUSH_CANCEL_DISLIKE_ARTICLE = "push_cancel_dislike_article";
    String ACTION_PUSH_CANCEL_DISLIKE_CHANNEL = "push_cancel_dislike_channel";
    String ACTION_READCOUNT = "readcount";
}
