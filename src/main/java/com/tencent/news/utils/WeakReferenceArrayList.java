/*
 * List of weak references in which remove(Object) compares the referents instead of the reference
 * objects, and removes the first entry whose live referent equals the argument.
 */
package com.tencent.news.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 弱引用保存对象
 */
public class WeakReferenceArrayList<T> extends ArrayList<WeakReference<T>> {
    public static final long serialVersionUID = 8135727976563043190L;

    public WeakReferenceArrayList() {
    }

    public WeakReferenceArrayList(int size) {
        super(size);
    }

    @Override
    public boolean remove(Object obj) {
        for (WeakReference<T> item : this) {
            // Cleared references, whose get() returns null, are skipped, so remove(null) never
            // matches.
            if (item != null && item.get() != null && item.get().equals(obj)) {
                return super.remove(item);
            }
        }
        return false;
    }
}
