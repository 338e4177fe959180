package okhttp3.internal.connection;

/**
 * Round-trip records of routes, keyed by a route's numeric key.
 */
public interface RttDatabase {
    RttRecord getRecord(long key);

    void setRecord(long key, RttRecord record);
}
