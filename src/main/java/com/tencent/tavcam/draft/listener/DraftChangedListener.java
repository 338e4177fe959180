package com.tencent.tavcam.draft.listener;

/**
 * description:草稿变更通知类
 */
public interface DraftChangedListener<T> {

    /**
     * 草稿结构有更新
     *
     * @param t -
     */
    void onUpdateDraft(T t);

    /**
     * 草稿增加
     *
     * @param t -
     */
    void onAddDraft(T t);

    /**
     * 草稿删除
     *
     * @param t -
     */
    void onDeleteDraft(T t);
}
