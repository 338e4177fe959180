/*
 * Null-safe emptiness checks for lists, maps and collections, where a null argument counts as
 * empty; a List argument resolves to the List overload.
 */
package zenvono.core.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils2 {

    public static boolean isEmpty(List<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

}
