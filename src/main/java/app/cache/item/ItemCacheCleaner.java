package app.cache.item;

/**
 * Drops the list data kept in memory for the running session, when the main screen exits.
 */
public class ItemCacheCleaner {

    public static void clearAll() {
        TempDataStore.getInstance().clear();
    }
}
