/*
 * String constants naming three guest tab pages; MyCommentFragment uses COMMENT as its page id.
 */
package app.guest.profile2;

public @interface GuestTab
{
    String ALL = "guest_all";
    String ENJOY_SHOW = "guest_enjoyshow";
    String COMMENT = "guest_comment";
}
