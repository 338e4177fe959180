/*
 * Annotation type holding share type strings, two of them deprecated, plus an error event name.
 */
package app.report2;

public @interface ShareType {
    @Deprecated
    String SHARE_SINA_LEGACY = "sina";
    String SHARE_WX_FRIENDS_ALT = "wxfriends";
    @Deprecated
    String SHARE_QQ_WEIBO_LEGACY = "qqweibo";
    String SHARE_QQ_FRIENDS = "qqfriends";
    String SHARE_FRIENDS = "friends";
    String SHARE_QA = "qa";
    String SHARE_QQ_COMMENT = "qqcomment";

    String SHARE_TYPE_ERROR_EVENT = "getShareTypeError";
}
