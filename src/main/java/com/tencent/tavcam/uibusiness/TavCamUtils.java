/*
 * Sets up the camera business context with the given Context, then registers a LightResLoaderImp
 * with ResManager; call init before using either.
 */
package com.tencent.tavcam.uibusiness;

import android.content.Context;

import com.tencent.tavcam.base.common.res.ResManager;
import com.tencent.tavcam.business.TAVCamContext;
import com.tencent.tavcam.uibusiness.downloadimp.LightResLoaderImp;

public class TavCamUtils {
    public static void init(Context context) {
        TAVCamContext.init(context);
        ResManager.registerLightResLoader(new LightResLoaderImp());
    }
}
