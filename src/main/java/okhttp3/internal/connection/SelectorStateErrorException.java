package okhttp3.internal.connection;

/**
 * The connection selector could not hand out a connection (queue too long, no healthy
 * connection, waited too long).
 */
public class SelectorStateErrorException extends NewsIOException {

    public SelectorStateErrorException(String message, int reportCode) {
        super(message, reportCode);
    }
}
