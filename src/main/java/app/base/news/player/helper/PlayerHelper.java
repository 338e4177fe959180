package app.base.news.player.helper;

import app.util.AppLog;
import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * The player pages' small helpers: their log and the network check before playing.
 */
public class PlayerHelper {

    public static void log(String tag, String msg, Throwable tr) {
        AppLog.log(tag, msg, tr);
    }

    public static boolean isWifi() {
        return NetStatusUtils.isWifi();
    }
}
