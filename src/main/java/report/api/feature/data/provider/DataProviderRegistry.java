package report.api.feature.data.provider;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The data providers of the report targets; a target's entry goes with the target.
 */
public class DataProviderRegistry {
    public static final DataProviderRegistry INSTANCE = new DataProviderRegistry();

    public final Map<Object, DataProvider> providers = new WeakHashMap<>();

    public static DataProviderRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerDataProvider(Object target, DataProvider dataProvider) {
        if (target == null) {
            return;
        }
        if (dataProvider == null) {
            providers.remove(target);
        } else {
            providers.put(target, dataProvider);
        }
    }

    public synchronized DataProvider getDataProvider(Object target) {
        return target == null ? null : providers.get(target);
    }
}
