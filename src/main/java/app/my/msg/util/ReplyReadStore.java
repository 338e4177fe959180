package app.my.msg.util;

/**
 * Remembers the publish time of the newest reply message seen.
 */
public class ReplyReadStore {

    public static final String KEY = "reply_last_read";

    public static String getLastRead() {
        return MsgReadTimes.get(KEY);
    }

    public static long getLastReadTime() {
        return MsgReadTimes.toLong(getLastRead());
    }

    public static void saveLastRead(String pubTime) {
        MsgReadTimes.put(KEY, pubTime);
    }

    public static long toTime(String pubTime) {
        return MsgReadTimes.toLong(pubTime);
    }
}
