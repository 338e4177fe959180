package okhttp3.internal.connection.provider;

/**
 * One step of the connection selector: where a request looks for its connection (a pooled one,
 * a route of the route list, a new one...). Steps are tried in the order of the chain.
 */
public interface Provider {
    /**
     * Name of the step, as it shows in the request records.
     */
    String name();
}
