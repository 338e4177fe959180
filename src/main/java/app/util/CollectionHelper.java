package app.util;

import java.util.Collection;

/**
 * Collection checks that tolerate null (see CollectionUtils2).
 */
public class CollectionHelper {

    /**
     * True for a null or empty collection.
     */
    public static <T> boolean isEmpty(Collection<T> list) {
        return CollectionUtils2.isEmpty(list);
    }
}
