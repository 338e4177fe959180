package okhttp3.internal.tls;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * The server's certificate does not name the host that was asked for (a DNS or proxy answer led
 * to the wrong server).
 */
public class HostMissmatchException extends SSLPeerUnverifiedException {

    public HostMissmatchException(String message) {
        super(message);
    }
}
