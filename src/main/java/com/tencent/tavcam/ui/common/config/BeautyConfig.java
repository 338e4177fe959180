/*
 * Installs one new BeautyDataFactory and one new BeautyBodyDataFactory through BeautyDataManager's
 * static setters, so later use of that manager goes through these two factories.
 */
package com.tencent.tavcam.ui.common.config;

import com.tencent.tavcam.ui.camera.config.BeautyBodyDataFactory;
import com.tencent.tavcam.ui.camera.config.BeautyDataFactory;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;

public class BeautyConfig {

    public static void init() {
        BeautyDataManager.setBeautyDataFactory(new BeautyDataFactory());
        BeautyDataManager.setBodyDataFactory(new BeautyBodyDataFactory());
    }

}
