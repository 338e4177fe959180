/*
 * Holds the single MutableLiveData that carries draft change events. Observers added through
 * observeDraftChange use observeForever, so they get values regardless of lifecycle and stay
 * attached until removeObserver is called with the same instance.
 */
package com.tencent.tavcam.draft.storage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class DraftLiveDataSession {
    public MutableLiveData<DataOperationWrapper> draftStructLiveData;

    public DraftLiveDataSession() {
        draftStructLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<DataOperationWrapper> getDraftLiveData() {
        return draftStructLiveData;
    }

    public void observeDraftChange(Observer<DataOperationWrapper> observer) {
        draftStructLiveData.observeForever(observer);
    }

    public void removeObserver(Observer draftObserver) {
        draftStructLiveData.removeObserver(draftObserver);
    }
}
