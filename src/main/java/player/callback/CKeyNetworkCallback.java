package player.callback;

import java.util.Map;
import java.util.Properties;

/**
 * How the request-key generator reaches the network: it hands its requests to the app.
 */
public interface CKeyNetworkCallback {

    /**
     * Sends a request to url with the given headers; true when it succeeded.
     */
    boolean request(String url, Map<String, String> headers);

    String getUserAgent();

    /**
     * Extra settings for the generator, or null for none.
     */
    Properties getProperties();
}
