/*
 * Integer codes used across comments, in three families: actions such as like, reply, share and
 * publish; content types, each with an _EXTRA twin; and scope modes paired with codes. Values
 * repeat across families, so a bare int only has a meaning once its family is known.
 */
package comment.constants;

/**
 * Comment action and type constants
 */
public class CommentAction {
    // Base action
    public static final int ACTION_BASE = 0;

    // List operations
    public static final int ACTION_LIST_REFRESH = 20;

    // Action types
    public static final int ACTION_LIKE = 8;
    /**
     * Equals MODE_ALL (9), just as ACTION_LIKE equals MODE_NONE (8).
     */
    public static final int ACTION_REPLY = 9;

    // Share and operations
    public static final int ACTION_SHARE = ACTION_BASE + 101;
    /**
     * ACTION_SHARE and the constants below are offsets from ACTION_BASE, so with the base at 0
     * DELETE is 103 and PUBLISH_RETRY is 112; changing the base shifts every one of them but
     * leaves LIKE, REPLY and LIST_REFRESH alone.
     */
    public static final int ACTION_DELETE = ACTION_BASE + 103;
    public static final int ACTION_REPORT = ACTION_BASE + 104;

    public static final int ACTION_COPY = ACTION_BASE + 107;
    public static final int ACTION_EDIT = ACTION_BASE + 108;
    public static final int ACTION_PUBLISH = ACTION_BASE + 109;
    public static final int ACTION_PUBLISH_DONE = ACTION_BASE + 110;
    public static final int ACTION_PUBLISH_FAIL = ACTION_BASE + 111;
    public static final int ACTION_PUBLISH_RETRY = ACTION_BASE + 112;

    // Comment type constants
    public static final int TYPE_TEXT = 1;
    /**
     * Each content type has an _EXTRA partner whose value follows no arithmetic rule from the
     * base, for example TEXT 1 with 22 and LINK 5 with 1001.
     */
    public static final int TYPE_TEXT_EXTRA = 22;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_IMAGE_EXTRA = 21;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_VOICE_EXTRA = 24;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_VIDEO_EXTRA = 23;
    public static final int TYPE_LINK = 5;
    public static final int TYPE_LINK_EXTRA = 1001;
    public static final int TYPE_FILE = 6;
    public static final int TYPE_FILE_EXTRA = 201;
    public static final int TYPE_EMOJI = 7;
    public static final int TYPE_EMOJI_EXTRA = 1002;

    // Comment scope modes
    public static final int MODE_NONE = 8;
    public static final int CODE_NONE = 0;

    public static final int MODE_ALL = 9;
    /**
     * Same value as CODE_FIVE, so a code of 25 cannot tell ALL from FIVE.
     */
    public static final int CODE_ALL = 25;

    public static final int MODE_ONE = 11;
    public static final int CODE_ONE = 2;

    public static final int MODE_TWO = 12;
    public static final int CODE_TWO = 1;

    public static final int MODE_THREE = 13;
    public static final int CODE_THREE = 3;

    public static final int MODE_FOUR = 14;
    public static final int CODE_FOUR = 5;

    public static final int MODE_FIVE = 15;
    public static final int CODE_FIVE = 25;

    public static final int MODE_SIX = 16;
    public static final int MODE_SEVEN = 17;
    public static final int MODE_EIGHT = 18;
    public static final int MODE_NINE = 19;
    public static final int CODE_SIX = 6;
    public static final int CODE_FOUR_ALT = 4;
    public static final int CODE_SEVEN = 7;
}
