package okhttp3.internal.connection;

/**
 * No connection could be made; socketAddress names the address that was tried.
 */
public class NewsSocketConnectionException extends NewsIOException {
    public String socketAddress;

    public NewsSocketConnectionException(String message, int reportCode, String socketAddress) {
        super(message, reportCode);
        this.socketAddress = socketAddress;
    }
}
