package com.tencent.hobby.dispatcher.struct;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0010\n\u0002\u0010\u000e\n\0\u0018\0*\u0004\b\0\u0010\u0001*\u0004\b\u0001\u0010\u00022\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u000b\u001a\u00020\fJ\u001b\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00028\u00002\u0006\u0010\u0010\u001a\u00028\u0001\u00a2\u0006\u0002\u0010\u0011J\u0013\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00028\0\u00a2\u0006\u0002\u0010\u0013J\u0013\u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00028\u0001\u00a2\u0006\u0002\u0010\u0013J\u001b\u0010\u0015\u001a\n\u0012\u0004\u0012\u00028\u0001\u0018\u00010\u00072\u0006\u0010\u000f\u001a\u00028\0\u00a2\u0006\u0002\u0010\u0016J\u0006\u0010\u0017\u001a\u00020\u000eJ\u001b\u0010\u0018\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00028\u00002\u0006\u0010\u0010\u001a\u00028\u0001\u00a2\u0006\u0002\u0010\u0019J\u001b\u0010\u001a\u001a\n\u0012\u0004\u0012\u00028\u0001\u0018\u00010\u00072\u0006\u0010\u000f\u001a\u00028\0\u00a2\u0006\u0002\u0010\u0016J\u0015\u0010\u001b\u001a\u0004\u0018\u00018\u00012\u0006\u0010\u0010\u001a\u00028\u0001\u00a2\u0006\u0002\u0010\u001cJ\u0006\u0010\u001d\u001a\u00020\nJ\b\u0010\u001e\u001a\u00020\u001fH\u0016R6\u0010\u0005\u001a*\u0012\u0004\u0012\u00028\0\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00010\u00070\u0006j\u0014\u0012\u0004\u0012\u00028\0\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00010\u0007`\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 ", d2 = {"Lcom/tencent/hobby/dispatcher/struct/ListMultiMap;", "K", "V", "", "()V", "mInnerMap", "Ljava/util/HashMap;", "", "Lkotlin/collections/HashMap;", "mSize", "", "clear", "", "contains", "", "key", "value", "(Ljava/lang/Object;Ljava/lang/Object;)Z", "containsKey", "(Ljava/lang/Object;)Z", "containsValue", "get", "(Ljava/lang/Object;)Ljava/util/List;", "isEmpty", "put", "(Ljava/lang/Object;Ljava/lang/Object;)V", "remove", "removeValue", "(Ljava/lang/Object;)Ljava/lang/Object;", "size", "toString", "", "dispatcher_release"}, k = 1, mv = {1, 1, 16})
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
            List<V> valueList = new ArrayList<>();
            valueList.add(value);
            this.mInnerMap.put(key, valueList);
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
