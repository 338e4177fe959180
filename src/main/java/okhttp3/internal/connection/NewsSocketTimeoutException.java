package okhttp3.internal.connection;

/**
 * A connect or read timed out; socketAddress names the address that was tried.
 */
public class NewsSocketTimeoutException extends NewsIOException {
    public String socketAddress;

    public NewsSocketTimeoutException(String message, int reportCode, String socketAddress) {
        super(message, reportCode);
        this.socketAddress = socketAddress;
    }
}
