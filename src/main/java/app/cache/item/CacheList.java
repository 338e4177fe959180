/*
 * Declares what a channel's item cache offers: membership and lookup by id, adding, inserting and
 * removing items, paging state, listeners and the last update time. The POS_ constants name slot
 * positions, from POS_NONE (-1) to POS_LAST (3).
 */
package app.cache.item;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * control item list
 */

public interface CacheList<T> {
    int POS_NONE = -1;
    int POS_FIRST = 0;
    int POS_SECOND = 1;
    int POS_THIRD = 2;
    int POS_LAST = 3;

    boolean contains(T item);

    void replaceInList(@Nullable List<T> newItemList, @Nullable T item);

    T getById(String id);

    void clear();

    void addItem(T item);

    void removeById(String id);

    public boolean isEmpty2();

    public int size2();

    void removeItem(T item);

    void addItems(List<T> items);

    /**
     * 判断是否有更多
     */
    boolean hasMore();

    T getFirst();

    void addListener(CacheCallback cb);

    void removeListener(CacheCallback cb);

    /**
     * 获取最后更新时间
     */
    long getLastUpdateTime();

    /**
     * newsList holds the items to place; position, count and isForced steer where they go.
     */
    void insertItems(int position, int count, boolean isForced, List<Item> newsList);

    void addItemAt(T item, int index);
}
