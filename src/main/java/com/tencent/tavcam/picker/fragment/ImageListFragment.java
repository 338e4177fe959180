/*
 * Specializes the shared media list for still pictures: it builds an image data provider on this
 * fragment's loader manager, routes the provider's events back here, and supplies the picture tab
 * title.
 */
package com.tencent.tavcam.picker.fragment;

import androidx.loader.app.LoaderManager;

import com.tencent.picker.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.picker.provider.ImageDataProvider;

public class ImageListFragment extends MediaListFragment {

    @Override
    public void initDataProvider() {
        // An exception while building or wiring the provider is only printed, so the fragment can
        // be left without a working provider.
        try {
            mDataProvider = new ImageDataProvider(mContext, LoaderManager.getInstance(this));
            mDataProvider.setProviderListener(this);
            mDataProvider.setUserVisible(getUserVisibleHint());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMediaType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return App.getContext().getString(R.string.tavcam_picture);
    }
}
