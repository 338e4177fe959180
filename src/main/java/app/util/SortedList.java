/*
 * Keeps elements in a LinkedList in the order set by the supplied comparator, placing each new
 * element with a linear scan. Elements that compare equal keep the order they were added in,
 * because a scan stops only at the first strictly greater element. The items field is public and
 * getItems returns the live list, so changes made through them bypass the ordering.
 */
package app.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 根据比较器对传入的元素进行排序存储的类。
 * @param <T> 容器中存储的元素
 */
public class SortedList<T> implements Iterable<T> {
    public LinkedList<T> items;
    public Comparator<T> comparator;

    public SortedList(Comparator<T> comparator) {
        this.items = new LinkedList<>();
        this.comparator = comparator;
    }

    public int indexOf(T element) {
        return items.indexOf(element);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public void remove(T element) {
        items.remove(element);
    }

    public void insertSorted(T element) {
        ListIterator<T> listIterator = items.listIterator();
        T elm;
        while (listIterator.hasNext()) {
            elm = listIterator.next();
            // Example: inserting 5 into [3, 5, 7] passes 3 and 5, since neither compares below
            // zero, and stops at 7, giving [3, 5, 5, 7].
            if (comparator.compare(element, elm) < 0) {
                // 找到要插入的位置
                listIterator.previous();
                listIterator.add(element);
                return;
            }
        }
        // 插入到末尾
        listIterator.add(element);
    }

    public int size() {
        return items.size();
    }

    /**
     * 通过迭代器逐个移除所有元素。
     */
    public void clear() {
        ListIterator<T> listIterator = items.listIterator();
        while (listIterator.hasNext()) {
            listIterator.next();
            listIterator.remove();
        }
    }

    /**
     * Each element costs its own scan from the head.
     */
    public void addAllSorted(Collection<T> collection) {
        for (T t : collection) {
            insertSorted(t);
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Adds the element at its sorted place.
     */
    public void add(T element) {
        insertSorted(element);
    }

    public void addAll(Collection<T> collection) {
        addAllSorted(collection);
    }
}
