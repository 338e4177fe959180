/*
 * Holds the filter banner's state: visibility as a View constant, plus title and subtitle strings.
 * CameraFilterModule posts all three to show the banner and again to hide it.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FilterDescViewModel extends ViewModel {

    public final MutableLiveData<Integer> mVisible = new MutableLiveData<>();
    public final MutableLiveData<String> mTitleData = new MutableLiveData<>();
    public final MutableLiveData<String> mSubTitleData = new MutableLiveData<>();

    public MutableLiveData<String> getSubTitleData() {
        return mSubTitleData;
    }

    public MutableLiveData<String> getTitleData() {
        return mTitleData;
    }

    public MutableLiveData<Integer> getVisible() {
        return mVisible;
    }
}
