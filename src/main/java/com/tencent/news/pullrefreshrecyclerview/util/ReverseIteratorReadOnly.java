/*
 * Walks a list from its last element to its first as a raw Iterator whose next still returns the
 * element type. A null list is treated as empty, and remove always throws.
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
public class ReverseIteratorReadOnly<T> implements Iterator {

    /**
     * position of current elem
     **/
    public int index;

    public List<T> list;

    public ReverseIteratorReadOnly(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list = list;
        // Starting at size minus one means an empty list gives -1, so hasNext is false at once.
        // Otherwise the cursor counts down to 0.
        index = list.size() - 1;
    }

    @Override
    public boolean hasNext() {
        return index >= 0;
    }

    @Override
    public T next() {
        // 从后向前遍历的下一个元素为index-1
        if (index < 0) {
            throw new NoSuchElementException();
        }

        return list.get(index--);
    }

    /**
     * read only, throw a error
     */
    @Deprecated
    @Override
    public void remove() {
        throw new RuntimeException("This is  read only iterator!");
    }
}
