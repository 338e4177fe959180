/*
 * Shared integer codes and helpers for the ad module: ad kinds (AD_ values 1 to 6), playback
 * states (STATE_ values 1 to 8), assorted CODE_ and FLAG_ values, and two small data holders. The
 * static helpers classify or name a code by comparing it with these constants, so a value outside
 * the listed ones gets a default result rather than an error. AdParams carries one ad's settings
 * and AdStatus pairs an index with an enabled flag.
 */
package app.ad.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdDefs {

    /**
     * Each marker has SOURCE retention, so it only tags int parameters and fields for readers and
     * source tools; nothing reads it at run time and it places no check on the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdTagMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdHintMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdScopeMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdLevelMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdKindMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdModeMarker {}

    /**
     * Sentinel for an unset index; AdStatus starts with it and isValid rejects it.
     */
    public static final int INVALID_ID = -1;
    public static final int CODE_ZERO = 0b0;
    public static final int CODE_ONE = 0b1;
    public static final int CODE_TWO = 0b10;
    public static final int CODE_THREE = 0b11;
    public static final int CODE_FOUR = 0b100;
    public static final int CODE_FIVE_A = 0b101;
    public static final int CODE_SIX = 0b110;
    public static final int CODE_SEVEN = 0b111;
    public static final int CODE_EIGHT = 0b1000;
    public static final int CODE_NINE = 0b1001;

    public static final int CODE_ONE_B = 0b1;
    public static final int CODE_TWO_B = 0b10;
    public static final int CODE_THREE_B = 0b11;
    public static final int CODE_FOUR_B = 0b100;
    public static final int CODE_FIVE_B = 0b101;
    public static final int CODE_SIX_B = 0b110;
    public static final int CODE_SEVEN_B = 0b111;
    public static final int CODE_EIGHT_B = 0b1000;
    public static final int CODE_ZERO_B = 0b0;
    public static final int LIMIT_10000 = 10000;
    /**
     * These aliases take their value from the earlier CODE_ constants, so changing one of those
     * changes the alias too.
     */
    public static final int CODE_ONE_C = CODE_ONE;
    public static final int CODE_TWO_C = CODE_TWO;
    public static final int CODE_THREE_C = CODE_THREE;
    public static final int CODE_FOUR_C = CODE_FOUR;
    public static final int CODE_SEVEN_C = CODE_SEVEN;
    public static final int CODE_ONE_D = CODE_ONE;
    public static final int CODE_ONE_E = CODE_ONE;
    public static final int CODE_TWO_D = CODE_TWO;

    /**
     * States run from 1 to 8 in binary and no state uses 0; isActiveState and getStateName depend
     * on these exact values.
     */
    public static final int STATE_NONE = 0b1;
    public static final int STATE_CGIING = 0b10;
    public static final int STATE_CGIED = 0b11;
    public static final int STATE_PREPARING = 0b100;
    public static final int STATE_PREPARED = 0b101;
    public static final int STATE_RUNNING = 0b110;
    public static final int STATE_PAUSED = 0b111;
    public static final int STATE_DONE = 0b1000;

    public static final int FLAG_ZERO = 0x0;
    public static final int FLAG_TWO = 0x2;

    /**
     * Ad kinds 1 to 6; only the first three count as ad phases in isAdPhase, while getAdTypeName
     * names all six.
     */
    public static final int AD_PRE = 0x1;
    public static final int AD_MID = 0x2;
    public static final int AD_POSTTROLL_ALT = 0x3;
    public static final int AD_IVB = 0x4;
    public static final int AD_SIVB = 0x5;
    public static final int AD_PAUSE = 0x6;

    /**
     * Returns true only for AD_PRE, AD_MID and AD_POSTTROLL_ALT; for example AD_IVB (4), AD_PAUSE
     * (6) or an unknown value such as 0 all give false.
     */
    public static boolean isAdPhase(@AdKindMarker int phase) {
        boolean isAdPhase = false;
        if (phase == AD_PRE) {
            isAdPhase = true;
        } else if (phase == AD_MID) {
            isAdPhase = true;
        } else if (phase == AD_POSTTROLL_ALT) {
            isAdPhase = true;
        }
        return isAdPhase;
    }

    /**
     * Treats every value except STATE_NONE and STATE_DONE as active, including values outside the
     * defined range: 0 or 9 both return true.
     */
    public static boolean isActiveState(@AdTagMarker int state) {
        return state != STATE_NONE && state != STATE_DONE;
    }

    public static String getStateName(@AdTagMarker int state) {
        String adState = "unknow";
        switch(state) {
            case STATE_NONE:
                adState = "none";
                break;
            case STATE_CGIING:
                adState = "cgiing";
                break;
            case STATE_CGIED:
                adState = "cgied";
                break;
            case STATE_PREPARING:
                adState = "preparing";
                break;
            case STATE_PREPARED:
                adState = "prepared";
                break;
            case STATE_RUNNING:
                adState = "running";
                break;
            case STATE_PAUSED:
                adState = "paused";
                break;
            case STATE_DONE:
                adState = "done";
                break;
        }
        return adState;
    }

    public static String getAdTypeName(@AdKindMarker int type) {
        // Unknown kinds keep this default; each matched kind, 1 to 6, replaces it.
        String adType = "unknow";
        switch(type) {
            case AD_PRE:
                adType = "pre ad";
                break;
            case AD_MID:
                adType = "mid ad";
                break;
            case AD_POSTTROLL_ALT:
                adType = "posttroll ad";
                break;
            case AD_IVB:
                adType = "IVB ad";
                break;
            case AD_SIVB:
                adType = "SIVB ad";
                break;
            case AD_PAUSE: {
                adType = "pause ad";
            }
        }
        return adType;
    }

    /**
     * Plain mutable holder with public fields and only Java's defaults: type starts at 0, which
     * matches no AD_ kind, and url starts null.
     */
    public static class AdParams {
        public @AdKindMarker int type;
        public boolean skippable;
        public int position;
        public int count;
        public String url;
        public long duration;
        public boolean preload;
    }

    public static class AdStatus {

        public boolean enabled;
        public int index;

        /**
         * Starts unset and disabled, so isValid is false until both fields are changed.
         */
        public AdStatus() {
            this.index = INVALID_ID;
            this.enabled = false;
        }

        public AdStatus(int index, boolean enabled) {
            this.index = index;
            this.enabled = enabled;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Valid needs both a set index and enabled: AdStatus(0, true) is valid, while AdStatus(-1,
         * true) or AdStatus(0, false) is not.
         */
        public boolean isValid() {
            return index != INVALID_ID && enabled;
        }
    }
}
