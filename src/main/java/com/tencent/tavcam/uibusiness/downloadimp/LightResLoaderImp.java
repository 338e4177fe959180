/*
 * Implements the LightResLoader contract. Each caller key goes through LightSdkResConvert before
 * ResLoadUtils is asked for its save path or download state. Native-library loading is handed to
 * the LoadTorveTiaBaseFileManager singleton.
 */
package com.tencent.tavcam.uibusiness.downloadimp;

import com.tencent.tavcam.base.common.res.LightResLoader;
import com.tencent.tavcam.uibusiness.downloadimp.manager.LoadTorveTiaBaseFileManager;
import com.tencent.tavcam.uibusiness.downloadimp.manager.ResLoadUtils;
import com.tencent.tavcam.uibusiness.downloadimp.utils.LightSdkResConvert;

import androidx.annotation.NonNull;

public class LightResLoaderImp implements LightResLoader {
    @Override
    public String getResPath(@NonNull String key) {
        // Returns null when no processor or processor info is registered for the converted name.
        return ResLoadUtils.getResPath(LightSdkResConvert.convert(key));
    }

    @Override
    public boolean isResDownloaded(@NonNull String key) {
        return ResLoadUtils.isResDownloaded(LightSdkResConvert.convert(key));
    }

    @Override
    public boolean loadTorveTiaSo() {
        return LoadTorveTiaBaseFileManager.g().installTorveTiaSo();
    }
}
