package com.tencent.hobby.dispatcher.struct;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListMultiMap<K, V> {
    public int mSize;

    public final HashMap<K, List<V>> mInnerMap = new HashMap<>();

    public final void clear() {
        this.mInnerMap.clear();
        this.mSize = 0;
    }

    public final boolean contains(K key, V value) {
        if (!containsKey(key)) {
            return false;
        }
        List<V> list = this.mInnerMap.get(key);
        if (list != null) {
            return list.contains(value);
        }
        return false;
    }

    public final boolean containsKey(K key) {
        return this.mInnerMap.containsKey(key);
    }

    public final boolean containsValue(V value) {
        Set<Map.Entry<K, List<V>>> setEntrySet = this.mInnerMap.entrySet();
        Intrinsics.checkNotNullExpressionValue(setEntrySet, "mInnerMap.entries");
        for (Map.Entry<K, List<V>> entry : setEntrySet) {
            List list = (List) entry.getValue();
            if (list != null && list.contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public final List<V> get(K key) {
        return this.mInnerMap.get(key);
    }

    public final boolean isEmpty() {
        return this.mSize <= 0;
    }

    public final void put(K key, V value) {
        if (this.mInnerMap.containsKey(key)) {
            List<V> list = this.mInnerMap.get(key);
            if (list != null) {
                list.add(value);
            }
        } else {
            List<V> arrayList = new ArrayList<>();
            arrayList.add(value);
            this.mInnerMap.put(key, arrayList);
        }
        this.mSize++;
    }

    @Nullable
    public final List<V> remove(K key) {
        List<V> listRemove = this.mInnerMap.remove(key);
        if (listRemove != null) {
            if (!listRemove.isEmpty()) {
                this.mSize -= listRemove.size();
            }
            return listRemove;
        }
        return null;
    }

    @Nullable
    public final V removeValue(V value) {
        boolean removed = false;
        for (Map.Entry<K, List<V>> entry : this.mInnerMap.entrySet()) {
            List<V> list = entry.getValue();
            if (list.contains(value)) {
                list.remove(value);
                removed = true;
                this.mSize--;
            }
        }
        return !removed ? null : value;
    }

    public final int size() {
        return this.mSize;
    }

    @Override
    @NotNull
    public String toString() {
        String string = this.mInnerMap.toString();
        Intrinsics.checkNotNullExpressionValue((Object) string, "mInnerMap.toString()");
        return string;
    }
}
