package app.my.msg.util;

/**
 * Remembers the publish time of the newest like (thumb-up) message seen.
 */
public class ThumbupReadStore {

    public static final String KEY = "thumbup_last_read";

    public static String getLastRead() {
        return MsgReadTimes.get(KEY);
    }

    public static void saveLastRead(String pubTime) {
        MsgReadTimes.put(KEY, pubTime);
    }
}
