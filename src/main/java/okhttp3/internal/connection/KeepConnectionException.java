package okhttp3.internal.connection;

import java.io.IOException;

/**
 * A failure after which the connection stays usable.
 */
public class KeepConnectionException extends IOException {

    public KeepConnectionException(String message) {
        super(message);
    }
}
