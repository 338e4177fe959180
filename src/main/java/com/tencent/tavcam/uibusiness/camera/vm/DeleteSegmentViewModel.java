/*
 * Holds two Boolean LiveData channels, reachable both as public fields and through getters, that
 * views share for visibility and delete signals; it adds no logic.
 */
package com.tencent.tavcam.uibusiness.camera.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class DeleteSegmentViewModel extends ViewModel {

    public final MutableLiveData<Boolean> mVisibleData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mDeleteData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getVisibleData() {
        return mVisibleData;
    }

    public MutableLiveData<Boolean> getDeleteData() {
        return mDeleteData;
    }


}
