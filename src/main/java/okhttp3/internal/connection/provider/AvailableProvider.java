package okhttp3.internal.connection.provider;

/**
 * Any pooled connection that is free for the request's address.
 */
public class AvailableProvider implements Provider {

    @Override
    public String name() {
        return "AvailableProvider";
    }

    @Override
    public String toString() {
        return name();
    }
}
