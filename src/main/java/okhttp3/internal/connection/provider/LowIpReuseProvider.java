package okhttp3.internal.connection.provider;

/**
 * Reuse of a pooled connection to a low-priority (backup) IP.
 */
public class LowIpReuseProvider implements Provider {

    @Override
    public String name() {
        return "LowIpReuseProvider";
    }

    @Override
    public String toString() {
        return name();
    }
}
