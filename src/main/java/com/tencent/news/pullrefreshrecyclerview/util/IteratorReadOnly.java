/*
 * Walks a list front to back through the standard Iterator calls, plus a search that continues
 * from the current cursor. A null list is treated as empty, and remove always throws.
 */
package com.tencent.news.pullrefreshrecyclerview.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * <pre>
 * 功能描述: list封装read-only的迭代器
 *
 * </pre>
 */
public class IteratorReadOnly<T> implements Iterator<T> {
    /** position of current elem */
    public int index;

    public List<T> list;
    public int size;

    public IteratorReadOnly(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list = list;
        // The size is fixed here, so hasNext and next bound the walk by the length at
        // construction, not by the list's later length.
        size = list.size();
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    /**
     * 从当前位置继续遍历，获得节点相对当前位置所在的位置(index)，未找到返回-1。
     */
    public int indexOf(T target) {

        // Counting from -1 makes the first element read return 0. With the cursor at 3 and the
        // target at list position 5, the result is 2 and the cursor is left at 6. On a miss the
        // iterator is left exhausted.
        int index = -1;
        while (hasNext()) {
            index++;
            T next = next();
            if ((next == null && target == null) || (next != null && next.equals(target))) {

                return index;
            }
        }

        return -1; // KEY_NOT_FOUND
    }

    @Override
    public T next() {

        if (index >= size) {
            throw new NoSuchElementException();
        }

        return list.get(index++);
    }

    /** read only, throw a error */
    @Deprecated
    @Override
    public void remove() {
        throw new RuntimeException("This is  read only iterator!");
    }
}
