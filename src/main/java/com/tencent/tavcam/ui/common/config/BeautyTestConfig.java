/*
 * Installs new beauty, body, cosmetics, filter and magic factories through BeautyDataManager's
 * static setters in a single call. It calls the same two setters as BeautyConfig.init and adds
 * three more.
 */
package com.tencent.tavcam.ui.common.config;

import com.tencent.tavcam.ui.camera.config.BeautyBodyDataFactory;
import com.tencent.tavcam.ui.camera.config.BeautyCosmeticsFactory;
import com.tencent.tavcam.ui.camera.config.BeautyDataFactory;
import com.tencent.tavcam.ui.camera.config.BeautyFilterDataFactory;
import com.tencent.tavcam.ui.camera.config.MagicDataFactory;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;

public class BeautyTestConfig {

    public static void init() {
        BeautyDataManager.setBeautyDataFactory(new BeautyDataFactory());
        BeautyDataManager.setBodyDataFactory(new BeautyBodyDataFactory());
        // These three setters are the ones BeautyConfig.init does not call.
        BeautyDataManager.setCosmeticsDataFactory(new BeautyCosmeticsFactory());
        BeautyDataManager.setFilterDataFactory(new BeautyFilterDataFactory());
        BeautyDataManager.setMagicDataFactory(new MagicDataFactory());
    }

}
