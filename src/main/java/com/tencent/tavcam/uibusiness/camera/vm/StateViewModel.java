package com.tencent.tavcam.uibusiness.camera.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class StateViewModel extends ViewModel {

    public final MutableLiveData<Boolean> mIsFrontCamera = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsFrontCamera() {
        return mIsFrontCamera;
    }

    /**
     * Returns false until a value is set, so callers need no null check.
     */
    public boolean isFrontCamera() {
        Boolean value = mIsFrontCamera.getValue();
        return value == null ? false : value;
    }

    /**
     * The same live front-camera flag as mIsFrontCamera, under the name Kotlin callers read it by.
     */
    public final MutableLiveData<Boolean> isFrontCamera = mIsFrontCamera;
}
