/*
 * Names the guest tab channel and page ids as string constants, read by the tab adapter, fragment
 * cache and base fragment.
 */
package app.guest.constant;

/**
 * As an annotation type, its fields are implicitly public static final constants.
 */
public @interface GuestChannelKeys {
    String ALL_CHANNEL = "guest_all";
    String COMMENT_CHANNEL = "guest_comment";
    String QA_CHANNEL = "guest_qa";

    String WEIBO_CHANNEL = "guest_weibo";
    String VIDEO_CHANNEL = "guest_video";
    String DIFFUSED_CHANNEL = "guest_diffused";
    String ENJOYSHOW_CHANNEL = "guest_enjoyshow";
    String REPRODUCE_CHANNEL = "guest_reproduce";

    String MINE_DIFFUSED_CHANNEL = "mine_guest_diffused";
    // 动态
    String DYNAMIC_CHANNEL = "dynamic";
    // 相册
    String ALBUM_CHANNEL = "album";
}
