/*
 * Holds process-wide mutable settings for retry behaviour and definition switching, plus a list of
 * HLS tag strings.
 */
package app.player.wrapper2;

public class PlayerConfig {

    public static final int INVALID = -1;
    public static int currentMode;
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public static int retryMode = MODE_FIRST;

    public static int maxRetry = 2;
    /**
     * These evaluate to 101 and 102, the same values as PlayerState's ACTION_SWITCH_DEFINITION and
     * its reopen variant.
     */
    public static int SWITCH_DEFINITION = PlayerState.STATE_NONE + 1;
    public static int SWITCH_DEFINITION_REOPEN = PlayerState.STATE_NONE + 2;

    public static final String[] HLS_CUSTOM_TAGS = {
            "#EXT-QQHLS-AD",
            "#EXT-X-PROGRAM-DATE-TIME"
    };

}
