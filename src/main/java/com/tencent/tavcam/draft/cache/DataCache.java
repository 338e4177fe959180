package com.tencent.tavcam.draft.cache;

import java.util.List;

/**
 * Generic draft cache whose entries are looked up and removed by draft id.
 */
public interface DataCache<T> {

    void clearCache();

    /**
     * @return 查询所有草稿
     */
    List<T> getAll();

    /**
     * 删除指定缓存
     *
     * @param draftId 草稿id
     */
    void removeCache(String draftId);

    /**
     * @param draftId 草稿id
     * @return 获取指定草稿
     */
    T getCache(String draftId);

    /**
     * 更新指定草稿
     *
     * @param draftData 将要更新的草稿数据
     */
    void putCache(T draftData);
}
