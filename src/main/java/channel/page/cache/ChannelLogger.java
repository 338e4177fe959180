/*
 * Logs under the "ChannelShowType" tag through the shared error handler. It also treats only show
 * types 1 and 4 as valid backend values.
 */
package channel.page.cache;

import app.common.utils.CommonUtils2;

public class ChannelLogger {
    public static void log(String message, Object... extra) {
        CommonUtils2.getErrorHandler().log("ChannelShowType", message, extra);
    }

    public static boolean isValidShowType(int channelShowType) {
        return channelShowType == 1 || channelShowType == 4;
    }
}
