/* Stand-in for the TVK player SDK's tools (not served by any registry): the error code reported for an exception of a network request. */
package media.player.kit.core.tools.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ExceptionUtil {

    private static final int ERR_NONE = 0;
    private static final int ERR_UNKNOWN_HOST = 1;
    private static final int ERR_TIMEOUT = 2;
    private static final int ERR_CONNECT = 3;
    private static final int ERR_SSL = 4;
    private static final int ERR_SOCKET = 5;
    private static final int ERR_MALFORMED_URL = 6;
    private static final int ERR_FILE_NOT_FOUND = 7;
    private static final int ERR_INTERRUPTED = 8;
    private static final int ERR_IO = 9;
    private static final int ERR_OTHER = 10;

    /** Code of the exception's kind; 0 for null. */
    public static int getErrorCode(Throwable e) {
        if (e == null) {
            return ERR_NONE;
        }
        if (e instanceof UnknownHostException) {
            return ERR_UNKNOWN_HOST;
        }
        if (e instanceof SocketTimeoutException) {
            return ERR_TIMEOUT;
        }
        if (e instanceof ConnectException) {
            return ERR_CONNECT;
        }
        if (e instanceof SSLException) {
            return ERR_SSL;
        }
        if (e instanceof SocketException) {
            return ERR_SOCKET;
        }
        if (e instanceof MalformedURLException) {
            return ERR_MALFORMED_URL;
        }
        if (e instanceof FileNotFoundException) {
            return ERR_FILE_NOT_FOUND;
        }
        if (e instanceof InterruptedIOException) {
            return ERR_INTERRUPTED;
        }
        if (e instanceof IOException) {
            return ERR_IO;
        }
        return ERR_OTHER;
    }
}
