/*
 * Provides null-tolerant helpers for lists, collections, arrays, maps and SparseArray. Most checks
 * treat null like empty. Mutators change the given list in place and return it, doing nothing
 * instead of throwing when a precondition fails. Lookups by index or item return null or -1 when
 * out of range, and getPrevious and getNext are built from indexOf and get. Several methods simply
 * forward to isEmpty or sizeOf, and copyList and copyOf always return a new list.
 */
package app.util;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils2 {
    /**
     * Adds at most limit elements in src's iteration order. The count is fixed up front as
     * min(limit, src.size()), so src must not shrink meanwhile. Example: limit 3 with src
     * [a,b,c,d,e] adds a, b and c. A limit of zero or less adds nothing, and the result is dest
     * itself, possibly null.
     */
    public static <T> Collection<T> addAllLimited(Collection<T> dest, Collection<T> src, int limit) {
        if (!(dest == null || src == null || limit <= 0)) {
            Iterator<T> iterator = src.iterator();
            for (int min = Math.min(limit, src.size()); min > 0; min--) {
                dest.add(iterator.next());
            }
        }
        return dest;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isEmpty(Collection<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> List<T> appendAll2(List<T> list, List<T> other) {
        // A null or empty other is skipped, and a null list comes back as null.
        if (!(list == null || isEmpty((Collection) other))) {
            list.addAll(other);
        }
        return list;
    }

    public static <T> List<T> appendIfNotNull(List<T> list, T item) {
        if (!(list == null || item == null)) {
            list.add(item);
        }
        return list;
    }

    /**
     * Removes only the first element equal to item. Because item has type T, this calls
     * remove(Object) and never remove(int), even for Integer lists.
     */
    public static <T> List<T> removeItem(List<T> list, T item) {
        if (!isEmpty((Collection) list)) {
            list.remove(item);
        }
        return list;
    }

    /**
     * Joins in iteration order with bare commas: ["1","2","3"] gives "1,2,3". A null element
     * appears as "null", and a null or empty collection gives "".
     */
    public static String join(Collection<String> ids) {
        if (ids != null && ids.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                sb.append((String) iterator.next());
                if (iterator.hasNext()) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return "";
    }

    public static <T> List<T> removeAt(List<T> list, int position) {
        // Positions outside 0..size-1 are ignored instead of raising IndexOutOfBoundsException.
        if (!(isEmpty((Collection) list) || position < 0 || position >= list.size())) {
            list.remove(position);
        }
        return list;
    }

    public static <T> int indexOf(List<T> list, T item) {
        // Gives -1 both for a missing item and for a null or empty list; matching uses
        // List.indexOf, so it finds the first equal element.
        return !isEmpty((Collection) list) ? list.indexOf(item) : -1;
    }

    public static <T> boolean isEmpty(SparseArray<T> list) {
        return list == null || list.size() == 0;
    }

    @Nullable
    public static <T> T getPrevious(List<T> list, T item) {
        // Only the first occurrence counts. For [a,b,c], b gives a, and a gives null because get
        // rejects index -1.
        int index = indexOf(list, item);
        return index < 0 ? null : get(list, index - 1);
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.size() == 0;
    }

    public static <T> boolean isIndexValid(Collection<T> list, int index) {
        // Accepts 0..size-1 only; a null or empty collection has no valid index.
        return !isEmpty((Collection) list) && index >= 0 && index < list.size();
    }

    @Nullable
    public static <T> T getLast(List<T> list) {
        if (isEmpty((Collection) list)) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    public static <T> boolean containsKey(Map<T, ?> map, T key) {
        // A null key gives false without asking the map, even if that map allows null keys.
        return (map == null || key == null) ? false : map.containsKey(key);
    }

    public static <T> boolean contains(Collection<T> list, T item) {
        // A null item always gives false, even when the list contains null.
        return (isEmpty((Collection) list) || item == null) ? false : list.contains(item);
    }

    /**
     * Both null gives true, exactly one null gives false, and the same instance gives true.
     * Otherwise the lists must have equal size and pairwise equal elements in order. Equality
     * calls equals on elements of lists, so those elements must be non-null.
     */
    public static <T> boolean equalsLists(List<T> lists, List<T> otherLists) {
        int i = 0;
        if (lists == null) {
            if (otherLists != null) {
                i = 1;
            }
            if (i != 0) {
                return false;
            }
            return true;
        } else if (otherLists == null) {
            if (lists != null) {
                i = 1;
            }
            if (i != 0) {
                return false;
            }
            return true;
        } else if (lists == otherLists) {
            return true;
        } else {
            if (lists.size() != otherLists.size()) {
                return false;
            }
            for (int index = 0; index < lists.size() && index < otherLists.size(); index++) {
                if (!lists.get(index).equals(otherLists.get(index))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static <T> int sizeOf(Collection<T> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> int sizeOf(T[] array) {
        return array == null ? 0 : array.length;
    }

    @Nullable
    public static <T> T get(List<T> list, int index) {
        // Returns null for any index outside 0..size-1, and also when the element itself is null.
        return (isEmpty((Collection) list) || index < 0 || index >= list.size()) ? null : list.get(index);
    }

    /**
     * Makes a shallow copy; null input still gives a new empty ArrayList.
     */
    public static <T> ArrayList<T> copyList(List<T> list) {
        ArrayList<T> r = new ArrayList();
        if (list != null) {
            r.addAll(list);
        }
        return r;
    }

    @Nullable
    public static <T> T getNext(List<T> list, T item) {
        int index = indexOf(list, item);
        // For [a,b,c], b gives c, and c gives null because index 3 is out of range.
        return index < 0 ? null : get(list, index + 1);
    }

    @Nullable
    public static <T> List<T> take(List<T> list, int count) {
        // Returns the same list when it has count elements or fewer. Otherwise it returns a
        // subList view backed by the original: count 3 on five elements gives a view of the first
        // three. Structural changes to the original afterwards make that view fail.
        return (list == null || list.size() <= count) ? list : list.subList(0, count);
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        // A null argument yields a fresh mutable list rather than a shared empty one.
        return list == null ? new ArrayList() : list;
    }

    /**
     * An index equal to size appends. A larger index appends only when addIfExceed is true: size
     * 2, index 5, true inserts at 2, while false does nothing. Null items and negative indexes are
     * never inserted.
     */
    public static <T> List<T> insert(List<T> list, T item, int index, boolean addIfExceed) {
        if (!(list == null || index < 0 || item == null)) {
            if (index <= list.size()) {
                list.add(index, item);
            } else if (addIfExceed) {
                list.add(list.size(), item);
            }
        }
        return list;
    }

    public static boolean isValidPosition(Collection list, int index) {
        // Unlike isIndexValid, size itself counts, matching insertion positions: size 3 accepts
        // 0..3. An empty collection still gives false.
        return !isEmpty(list) && index >= 0 && index <= list.size();
    }

    /**
     * Unlike equalsLists, null or empty on either side gives false, so two empty lists are not
     * equal here.
     */
    public static <T> boolean equalsNonEmpty(List<T> lists, List<T> otherLists) {
        if (isEmpty((Collection) lists) || isEmpty((Collection) otherLists)) {
            return false;
        }
        if (lists.size() != otherLists.size()) {
            return false;
        }
        for (int i = 0; i < lists.size(); i++) {
            if (!lists.get(i).equals(otherLists.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same position rules as insert, applied to a whole list; a null or empty
     * listToInsert changes nothing.
     */
    public static <T> List<T> insertAll(List<T> list, List<T> listToInsert, int startPos, boolean addIfExceed) {
        if (!(list == null || startPos < 0 || isEmpty((Collection) listToInsert))) {
            if (startPos <= list.size()) {
                list.addAll(startPos, listToInsert);
            } else if (addIfExceed) {
                list.addAll(list.size(), listToInsert);
            }
        }
        return list;
    }

    @Nullable
    public static <T> T replaceAt(List<T> list, T item, int index) {
        // Returns the element that was replaced, so null means either nothing was set or the old
        // element was null.
        return isEmpty((Collection) list) ? null : (index < 0 || index >= list.size()) ? null : list.set(index, item);
    }

    @Nullable
    public static <T> T get(T[] array, int index) {
        return (isEmpty((Object[]) array) || index < 0 || index >= array.length) ? null : array[index];
    }

    public static <T> List<T> append(List<T> list, T item) {
        if (!(list == null || item == null)) {
            list.add(item);
        }
        return list;
    }

    public static <T> List<T> appendAll(List<T> list, List<T> other) {
        if (!(list == null || isEmpty((Collection) other))) {
            list.addAll(other);
        }
        return list;
    }

    public static <K, V> Map<K, V> putAll(Map<K, V> map, Map<K, V> other) {
        if (!(map == null || isEmpty((Map) other))) {
            map.putAll(other);
        }
        return map;
    }

    /**
     * Arrays.asList wraps the array so that addAll copies its elements in array order.
     */
    public static <T> List<T> appendArray(List<T> list, T[] array) {
        if (!(list == null || isEmpty((Object[]) array))) {
            list.addAll(Arrays.asList(array));
        }
        return list;
    }

    public static <T> boolean isNullOrEmpty(Collection<T> list) {
        return isEmpty(list);
    }

    public static <T> boolean isNullOrEmpty(T[] array) {
        return isEmpty(array);
    }

    public static <T> boolean isCollectionEmpty(Collection<T> list) {
        return isEmpty(list);
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return isEmpty(array);
    }

    public static <T> boolean isEmptyArray(T[] array) {
        return isEmpty(array);
    }

    public static <T> int size(Collection<T> list) {
        return sizeOf(list);
    }

    /**
     * The element at index, or null when the list is null or the index is outside it.
     */
    public static <T> T getAt(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * A new list with the same elements; empty for null.
     */
    public static <T> List<T> copyOf(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * The URL at index, trimmed; "" when the array is null, the index is outside it or the
     * entry is null.
     */
    public static String sanitizeUrl(String[] urls, int index) {
        if (urls == null || index < 0 || index >= urls.length || urls[index] == null) {
            return "";
        }
        return urls[index].trim();
    }

    /**
     * Whether the array is null or has no entries.
     */
    public static <T> boolean emptyIfNull(T[] array) {
        return isEmpty(array);
    }
}
