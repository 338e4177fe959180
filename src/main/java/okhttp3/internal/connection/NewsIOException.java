package okhttp3.internal.connection;

import java.io.IOException;

/**
 * An I/O failure of a request, with the code it is reported under.
 */
public class NewsIOException extends IOException {
    public int mReportCode;

    public NewsIOException(String message, int reportCode) {
        super(message);
        this.mReportCode = reportCode;
    }

    public NewsIOException(String message, int reportCode, Throwable cause) {
        super(message, cause);
        this.mReportCode = reportCode;
    }
}
