package okhttp3.internal.connection.provider;

/**
 * A new connection on the next untried route.
 */
public class NewConnectionProvider implements Provider {

    @Override
    public String name() {
        return "NewConnectionProvider";
    }

    @Override
    public String toString() {
        return name();
    }
}
