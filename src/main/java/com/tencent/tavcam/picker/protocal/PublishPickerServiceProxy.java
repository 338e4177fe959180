/*
 * Holds the app-wide PublishPickerService. getService creates a PublishPickerServiceImpl on first
 * use unless setService already supplied one, and setService may replace it at any time.
 */
package com.tencent.tavcam.picker.protocal;

import androidx.annotation.NonNull;

/**
 * 发布器基础接口代理
 *
 */
public class PublishPickerServiceProxy {

    public static PublishPickerService mBase;

    @NonNull
    public static PublishPickerService getService() {
        if (mBase == null) {
            mBase = new PublishPickerServiceImpl();
        }
        return mBase;
    }

    public static void setService(@NonNull PublishPickerService service) {
        mBase = service;
    }


}
