/*
 * Draft-box contract with synchronous lookups of one or all drafts, updates with a result
 * callback, deletes, observers for change events, and a current-draft id whose draft can be
 * fetched directly.
 */
package com.tencent.tavcam.draft.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.draft.storage.DataOperationWrapper;
import com.tencent.tavcam.draft.storage.session.DraftAction;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * 草稿箱接口
 */

public interface IDraftBox {
    /**
     * 查询所有草稿箱数据
     *
     * @return -
     */
    List<DraftData> getAllDrafts();

    /**
     * 查询指定草稿数据
     *
     * @param draftId 草稿ID
     * @return -
     */
    @Nullable
    DraftData getDraft(String draftId);

    /**
     * 更新指定草稿数据
     *
     * @param draftStructData 指定草稿数据
     */
    void updateDraft(@NonNull DraftData draftStructData, DraftAction.OnResultListener onResultListener);

    /**
     * 删除指定草稿数据
     *
     * @param draftId 草稿数据ID
     */
    void deleteDraft(String draftId);

    /**
     * 删除所有草稿数据
     */
    void deleteAllDraft();

    /**
     * 添加草稿信息变更监听事件
     *
     * @param observer -
     */
    void observeDraftChange(Observer<DataOperationWrapper> observer);

    /**
     * 移除添加草稿信息变更监听事件
     *
     * @param observer -
     */
    void removeObserver(Observer<DataOperationWrapper> observer);

    /**
     * The draft for a stored id may not exist, which is why getCurDraft is marked Nullable.
     */
    void setCurDraftId(String draftId);

    String getCurDraftId();

    @Nullable
    DraftData getCurDraft();
}
