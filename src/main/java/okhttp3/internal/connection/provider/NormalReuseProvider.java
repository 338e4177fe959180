package okhttp3.internal.connection.provider;

/**
 * Reuse of any pooled connection to the request's address.
 */
public class NormalReuseProvider implements Provider {

    @Override
    public String name() {
        return "NormalReuseProvider";
    }

    @Override
    public String toString() {
        return name();
    }
}
