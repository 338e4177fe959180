package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.tavcam.uibusiness.camera.beauty.data.CategoryMetaData;

import java.util.List;

/**
 * The categories of magic materials shown as tabs of the magic panel.
 */
public class MagicViewModel extends ViewModel {

    public final MutableLiveData<List<CategoryMetaData>> mMagicCategoryLiveData = new MutableLiveData<>();

    public MutableLiveData<List<CategoryMetaData>> getMagicCategoryLiveData() {
        return mMagicCategoryLiveData;
    }
}
