/*
 * Exposes the list from BeautyDataManager's cosmetics factory as read-only LiveData, and initData
 * posts it, so it may be called off the main thread.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;

import java.util.List;

public class CameraCosmeticsViewModel extends ViewModel {
    public final MutableLiveData<List<CosmeticData>> mCosmeticData = new MutableLiveData<>();

    public LiveData<List<CosmeticData>> getCosmeticsMaterials() {
        return mCosmeticData;
    }

    public void initData() {
        // Each call asks the factory again and replaces the posted list.
        mCosmeticData.postValue(BeautyDataManager.getCosmeticsDataFactory().getData());
    }
}
