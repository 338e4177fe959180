package com.tencent.tavcam.draft.storage.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 功能：草稿操作接口
 */
public interface DraftAction<T> {
    /**
     * 删除所有草稿
     */
    void clearAllDraft();

    /**
     * 删除草稿
     *
     * @param draftId 草稿id
     */
    void deleteDraft(String draftId, OnResultListener onDeletedListener);


    /**
     * 返回所有草稿
     *
     * @return 草稿集合
     */
    List<T> queryAllDraftIncludeUnavailable();

    /**
     * 返回所有(可用的)草稿-同步
     *
     * @return 草稿集合
     */
    @NonNull
    List<T> queryAllDraftSync();

    /**
     * 根据id,查询草稿-异步
     *
     * @param draftId  草稿id
     * @param callBack 回调
     */
    void queryDraftAsync(String draftId, OnGetCallBack<T> callBack);


    /**
     * 返回草稿数据，包括不可用的
     */
    @Nullable
    T queryDraftIncludeUnavailable(String draftId);

    /**
     * 根据id,查询草稿-同步
     *
     * @param draftId 草稿id
     * @return 草稿 struct
     */
    @Nullable
    T queryDraftSync(String draftId);

    /**
     * 更新草稿
     *
     * @param draft 草稿
     */
    void updateDraft(T draft, OnResultListener onUpdatedListener);

    /**
     * 重置，清空缓存，但不删除草稿
     */
    void reset();
    /**
     * 设置Cache开关
     */
    void setCacheEnabled(boolean enabled);

    /**
     * Result callback for delete and update. DraftSession calls it on the draft worker thread,
     * with true only when the DAO reported more than zero affected rows.
     */
    interface OnResultListener {
        void onResult(boolean success);
    }

    /**
     * Query callback. It may get null when no draft matches, and it runs on the caller's thread
     * for a cache hit or on the worker thread otherwise.
     */
    interface OnGetCallBack<T> {
        void onGet(T draft);
    }
}
