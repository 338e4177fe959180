/*
 * Numeric event ids for the player's listener callbacks, each named EVENT_ plus its own value,
 * with all values distinct. getEventName turns an id back into a label for logging. The
 * declarations are not in numeric order, so scan the whole list before adding an id to avoid a
 * duplicate value, and keep new names in the same form.
 */
package app.player.event;

import app.player.wrapper2.ConstantDescriber;

/**
 * Event ids passed to {@link EventListener#onEvent}.
 */
@ConstantDescriber.Description
public class EventCode {
    /**
     * These are compile-time int constants, inlined into any class that reads them, so changing a
     * value needs those classes rebuilt as well.
     */
    public static final int EVENT_10005 = 10005;
    public static final int EVENT_10201 = 10201;
    public static final int EVENT_10900 = 10900;
    public static final int EVENT_10901 = 10901;
    public static final int EVENT_11000 = 11000;
    public static final int EVENT_12001 = 12001;
    public static final int EVENT_13000 = 13000;
    public static final int EVENT_13001 = 13001;
    public static final int EVENT_13002 = 13002;
    public static final int EVENT_13003 = 13003;
    public static final int EVENT_13004 = 13004;
    public static final int EVENT_14000 = 14000;
    public static final int EVENT_15100 = 15100;
    public static final int EVENT_15300 = 15300;
    public static final int EVENT_15301 = 15301;
    public static final int EVENT_15302 = 15302;
    public static final int EVENT_15303 = 15303;
    public static final int EVENT_15304 = 15304;
    public static final int EVENT_15305 = 15305;
    public static final int EVENT_15306 = 15306;
    public static final int EVENT_15308 = 15308;
    public static final int EVENT_15401 = 15401;
    public static final int EVENT_15402 = 15402;
    public static final int EVENT_10006 = 10006;
    public static final int EVENT_15501 = 15501;
    public static final int EVENT_10304 = 10304;
    public static final int EVENT_15502 = 15502;
    public static final int EVENT_15503 = 15503;
    /**
     * PluginManager.logEvent rate-limits logging of this id together with EVENT_15505, and both
     * share one counter.
     */
    public static final int EVENT_15504 = 15504;
    /**
     * Shares the throttled progress counter with EVENT_15503 in PluginManager.logEvent, so the two
     * together count towards one logged line per configured interval.
     */
    public static final int EVENT_15505 = 15505;
    public static final int EVENT_15600 = 15600;
    public static final int EVENT_15601 = 15601;
    public static final int EVENT_15602 = 15602;
    public static final int EVENT_15701 = 15701;
    public static final int EVENT_15702 = 15702;
    public static final int EVENT_15800 = 15800;
    public static final int EVENT_15801 = 15801;
    public static final int EVENT_15802 = 15802;
    public static final int EVENT_15803 = 15803;
    /**
     * PluginManager.logEvent logs this id only once per interval, set by the position log
     * frequency config, and prints obj as the position.
     */
    public static final int EVENT_16000 = 16000;
    public static final int EVENT_16100 = 16100;
    public static final int EVENT_16200 = 16200;
    public static final int EVENT_16201 = 16201;
    public static final int EVENT_16400 = 16400;
    public static final int EVENT_16401 = 16401;
    public static final int EVENT_16500 = 16500;
    public static final int EVENT_10007 = 10007;
    public static final int EVENT_16501 = 16501;
    public static final int EVENT_16550 = 16550;
    public static final int EVENT_10303 = 10303;
    public static final int EVENT_16551 = 16551;
    public static final int EVENT_16552 = 16552;
    public static final int EVENT_16700 = 16700;
    public static final int EVENT_16701 = 16701;
    public static final int EVENT_15200 = 15200;
    public static final int EVENT_10016 = 10016;
    public static final int EVENT_10302 = 10302;
    public static final int EVENT_10100 = 10100;
    public static final int EVENT_10300 = 10300;
    public static final int EVENT_10101 = 10101;
    public static final int EVENT_10401 = 10401;
    public static final int EVENT_10102 = 10102;
    public static final int EVENT_10501 = 10501;
    public static final int EVENT_10103 = 10103;
    public static final int EVENT_10500 = 10500;
    public static final int EVENT_10104 = 10104;
    public static final int EVENT_10503 = 10503;
    public static final int EVENT_10107 = 10107;
    public static final int EVENT_10502 = 10502;
    public static final int EVENT_10108 = 10108;
    public static final int EVENT_10600 = 10600;
    public static final int EVENT_10109 = 10109;
    public static final int EVENT_10510 = 10510;
    public static final int EVENT_10110 = 10110;
    public static final int EVENT_10601 = 10601;
    public static final int EVENT_10111 = 10111;
    public static final int EVENT_10701 = 10701;
    public static final int EVENT_10112 = 10112;
    public static final int EVENT_10400 = 10400;
    public static final int EVENT_10113 = 10113;
    public static final int EVENT_10114 = 10114;
    public static final int EVENT_10115 = 10115;
    public static final int EVENT_10200 = 10200;
    public static final int EVENT_10800 = 10800;
    public static final int EVENT_10700 = 10700;
    public static final int EVENT_10802 = 10802;
    /**
     * Looks the id up through ConstantDescriber against this class; PluginManager.logEvent calls
     * it for each event line it prints.
     */
    public static String getEventName(int eventId) {
        return ConstantDescriber.describe(EventCode.class, eventId);
    }
}
