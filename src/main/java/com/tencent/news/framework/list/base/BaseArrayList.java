package com.tencent.news.framework.list.base;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list the list adapters keep their raw items and cells in: a plain ArrayList.
 */
public class BaseArrayList<E> extends ArrayList<E> {

    public BaseArrayList() {
        super();
    }

    public BaseArrayList(Collection<? extends E> items) {
        super(items);
    }
}
