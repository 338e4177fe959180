package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicMediaData;

/**
 * The media picked for a magic material's slot: the last item clicked in the selector, the path
 * last applied, and the picked media for the camera to use. Clearing the selection is posted
 * through clearAllSelectedLiveData.
 */
public class MagicSelectorViewModel extends ViewModel {

    public final MutableLiveData<TinLocalImageInfoBean> mLocalMediaData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mClearAllSelectedLiveData = new MutableLiveData<>();
    public MagicMediaData mLastClickMediaData;
    public String mLastAppliedPath;

    public MutableLiveData<TinLocalImageInfoBean> getLocalMediaData() {
        return mLocalMediaData;
    }

    public void putLocalMediaData(TinLocalImageInfoBean data) {
        mLocalMediaData.postValue(data);
    }

    /**
     * A pick from the album: it is used, and the selector's own selection is cleared.
     */
    public void onAlbumItemClickCallBack(TinLocalImageInfoBean bean) {
        mLastClickMediaData = null;
        mLastAppliedPath = bean == null ? null : bean.getPath();
        mClearAllSelectedLiveData.postValue(true);
        putLocalMediaData(bean);
    }

    public MutableLiveData<Boolean> getClearAllSelectedLiveData() {
        return mClearAllSelectedLiveData;
    }

    public MagicMediaData getLastClickMediaData() {
        return mLastClickMediaData;
    }

    public void setmLastClickMediaData(MagicMediaData data) {
        mLastClickMediaData = data;
    }

    public String getLastAppliedPath() {
        return mLastAppliedPath;
    }

    public void setLastAppliedPath(String path) {
        mLastAppliedPath = path;
    }
}
