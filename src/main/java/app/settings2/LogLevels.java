/*
 * Keeps one global mutable log level, from verbose as 1 to none as 6, read and written through
 * static accessors with no range check.
 */
package app.settings2;

/**
 * 日志等级配置
 */
public class LogLevels {

    public static int level = LogLevels.LEVEL_VERBOSE;

    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    public static final int LEVEL_NONE = 6;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }
}
