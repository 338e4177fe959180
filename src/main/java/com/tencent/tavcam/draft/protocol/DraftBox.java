/*
 * Implements the draft-box API by passing each call to the DraftManager singleton. Queries,
 * updates and deletes go to its draft session, and change observation goes to its LiveData
 * session. The only state it keeps is the current draft id. getCurDraft resolves that id with a
 * fresh query on every call, so no draft object is held here.
 */
package com.tencent.tavcam.draft.protocol;

import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.draft.storage.DataOperationWrapper;
import com.tencent.tavcam.draft.storage.DraftManager;
import com.tencent.tavcam.draft.storage.session.DraftAction;

import androidx.lifecycle.Observer;

import java.util.List;

public class DraftBox implements IDraftBox {
    public String draftId;

    @Override
    public List<DraftData> getAllDrafts() {
        return DraftManager.getInstance().getDraftSession().queryAllDraftSync();
    }

    @Override
    public DraftData getDraft(String draftId) {
        return DraftManager.getInstance().getDraftSession().queryDraftSync(draftId);
    }

    @Override
    public void updateDraft(DraftData draftData, DraftAction.OnResultListener onResultListener) {
        DraftManager.getInstance().getDraftSession().updateDraft(draftData, onResultListener);
    }

    @Override
    public void deleteDraft(String draftId) {
        // Passes null as the result callback, so the caller gets no completion notice for a single
        // delete.
        DraftManager.getInstance().getDraftSession().deleteDraft(draftId, null);
    }

    @Override
    public void deleteAllDraft() {
        DraftManager.getInstance().getDraftSession().clearAllDraft();
    }

    @Override
    public void observeDraftChange(Observer<DataOperationWrapper> observer) {
        DraftManager.getInstance().getDraftLiveDataSession().observeDraftChange(observer);
    }

    @Override
    public void removeObserver(Observer<DataOperationWrapper> observer) {
        DraftManager.getInstance().getDraftLiveDataSession().removeObserver(observer);
    }

    @Override
    public void setCurDraftId(String draftId) {
        this.draftId = draftId;
    }

    @Override
    public String getCurDraftId() {
        return draftId;
    }

    @Override
    public DraftData getCurDraft() {
        // If no id has been set yet, this queries with null, and the result depends on the
        // session.
        return getDraft(draftId);
    }
}
