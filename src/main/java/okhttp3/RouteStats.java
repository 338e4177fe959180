package okhttp3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Outcome counts of the calls made over each route (its socket address), kept beside the served
 * OkHttp, whose Route carries no statistics.
 */
public class RouteStats {
    public static final Map<String, AtomicInteger> successes = new ConcurrentHashMap<>();
    public static final Map<String, AtomicInteger> callErrors = new ConcurrentHashMap<>();

    public static String keyOf(Route route) {
        return String.valueOf(route.socketAddress());
    }

    public static void onRequestSuccess(Route route) {
        if (route != null) {
            counter(successes, keyOf(route)).incrementAndGet();
        }
    }

    public static void onCallError(Route route) {
        if (route != null) {
            counter(callErrors, keyOf(route)).incrementAndGet();
        }
    }

    public static int successCount(Route route) {
        AtomicInteger n = route == null ? null : successes.get(keyOf(route));
        return n == null ? 0 : n.get();
    }

    public static int callErrorCount(Route route) {
        AtomicInteger n = route == null ? null : callErrors.get(keyOf(route));
        return n == null ? 0 : n.get();
    }

    /**
     * A route that served at least NetConfig.getStableRoute() calls and never failed one.
     */
    public static boolean isStable(Route route) {
        return successCount(route) >= app.netutil.NetConfig.getStableRoute() && callErrorCount(route) == 0;
    }

    private static AtomicInteger counter(Map<String, AtomicInteger> map, String key) {
        AtomicInteger n = map.get(key);
        if (n == null) {
            map.putIfAbsent(key, new AtomicInteger());
            n = map.get(key);
        }
        return n;
    }
}
