package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

    /**
     * A new list with the elements of list (empty for null).
     */
    public static <T> ArrayList<T> copyList(List<T> list) {
        return CollectionUtils2.copyList(list);
    }
}
