package com.tencent.hobby.pubweibo.gallery.app;

import java.util.HashMap;

/**
 * Values one page leaves for the page shown after it.
 */
public class TransitionStore {
    public final HashMap<Object, Object> mStorage = new HashMap<Object, Object>();

    @SuppressWarnings("unchecked")
    public <T> T get(Object key, T valueIfNull) {
        T value = (T) mStorage.get(key);
        return value == null ? valueIfNull : value;
    }
}
