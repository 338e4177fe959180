/*
 * Defines constants only, with no state or behavior: integer load types and codes, plus string
 * keys and values for emoji settings.
 */
package app.emoji.config;

public class EmojiConfigKeys {

    /**
     * Load types are the consecutive values 0 to 3, so anything that stores or compares them
     * depends on these exact numbers.
     */
    public static final int LOAD_TYPE_NONE =0;
    public static final int LOAD_TYPE_ONE = 1;
    public static final int LOAD_TYPE_TWO = 2;
    public static final int LOAD_TYPE_THREE = 3;

    public static final String  KEY_LOAD_TYPE = "load_type";
    public static final String KEY_LOAD_IMAGE = "load_image";
    public static final String VALUE_IMAGE = "image";
    public static final String VALUE_GIF = "gif";

    public static final String KEY_VERSION = "version";
    public static final String KEY_ID = "id";
    public static final String KEY_CHECK_EMOJI_VERSION = "check_emoji_version";

    public static final String KEY_EMOJI_VERSION = "emojiVersion";
    public static final String KEY_EMOJI_SWITCH = "emojiSwitch";
    public static final String KEY_EMOJI_RELATED_SWITCH = "emojiRelatedSwitch";
    public static final String KEY_EMOJI_GIF_SWITCH = "emojiGifSwitch";

    /**
     * Groups three integer codes, 0 to 2, which share numbers with the load types, so a bare int
     * cannot show which set it belongs to.
     */
    public static class Code
    {
        public static final int CODE_ZERO = 0;
        public static final int CODE_ONE = 1;
        public static final int CODE_TWO = 2;
    }
}
