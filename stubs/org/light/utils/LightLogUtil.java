// Stand-in for the Light SDK's org.light.utils.LightLogUtil: routes the engine's log to the app's logger.
package org.light.utils;

public class LightLogUtil {

    public interface ILogger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile ILogger logger;

    public static void initLogger(ILogger l) {
        logger = l;
    }
}
