package okhttp3.internal.connection.provider;

/**
 * Races connections over the route list: up to {@code maxRoutes} routes at once, only stable
 * routes when {@code stableOnly}.
 */
public class RouteListProvider implements Provider {
    public final boolean stableOnly;
    public final int maxRoutes;

    public RouteListProvider(boolean stableOnly, int maxRoutes) {
        this.stableOnly = stableOnly;
        this.maxRoutes = maxRoutes;
    }

    @Override
    public String name() {
        return "RouteListProvider";
    }

    @Override
    public String toString() {
        return name() + "(stable=" + stableOnly + ", max=" + maxRoutes + ")";
    }
}
