package feature.toggle.sdk.util;

/**
 * Whether a feature value may still be used. Type 0: no limit. Type 1: until the time limit
 * (milliseconds since the epoch). Type 2: for limit milliseconds after the store was last synced
 * (syncTime; 0 when it has to be synced again).
 */
public class TimeLimitChecker {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEADLINE = 1;
    public static final int TYPE_DURATION = 2;

    public static boolean isWithinLimit(int type, long limit, long syncTime) {
        long now = System.currentTimeMillis();
        switch (type) {
            case TYPE_DEADLINE:
                return limit <= 0 || now < limit;
            case TYPE_DURATION:
                return syncTime > 0 && (limit <= 0 || now - syncTime < limit);
            default:
                return true;
        }
    }
}
