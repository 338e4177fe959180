/*
 * Gathers fixed values for the loader: a log tag, progress levels from 0 to 80, and a short and a
 * long timeout.
 */
package app.lyric.loader;

public class LyricConstants {
    public static final String LOADER_TAG = "LyricLoader";
    public static final int PROGRESS_NONE = 0;
    public static final int PROGRESS_40 = 40;
    public static final int PROGRESS_60 = 60;
    public static final int PROGRESS_70 = 70;
    public static final int PROGRESS_80 = 80;
    public static final int TIMEOUT_SHORT = 1000;
    public static final int TIMEOUT_LONG = 2000;
}
