package video.player.sdk.core.util.error;

import media.player.kit.core.tools.utils.ExceptionUtil;

/**
 * Maps the cause of a failed request to the player's error code.
 */
public class ErrorCodeMapper {

    /**
     * The code of the exception's kind (unknown host, timeout, connect, SSL...); 0 for null.
     */
    public static int toErrorCode(Throwable e) {
        return ExceptionUtil.getErrorCode(e);
    }
}
