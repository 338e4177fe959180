/*
 * Shares one PointF LiveData, as a field and through a getter, so views can post and observe a
 * focus point.
 */
package com.tencent.tavcam.uibusiness.camera.vm;

import android.graphics.PointF;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class FocusViewModel extends ViewModel {

    public final MutableLiveData<PointF> mFocusData = new MutableLiveData<>();

    public MutableLiveData<PointF> getFocusData() {
        return mFocusData;
    }

}
