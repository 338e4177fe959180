package okhttp3.internal.connection.provider;

/**
 * Reuse of a pooled connection to a route marked important (stable).
 */
public class ImportantReuseProvider implements Provider {

    @Override
    public String name() {
        return "ImportantReuseProvider";
    }

    @Override
    public String toString() {
        return name();
    }
}
