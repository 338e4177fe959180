package com.tencent.news.ui.tag;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

/**
 * Page exposures of the tag page.
 */
public class ExposureReporter {

    /**
     * The page of the tag tagName came on screen.
     */
    public static void reportTagExposure(String tagName) {
        PropertiesSafeWrapper exposure = new PropertiesSafeWrapper();
        exposure.put("tagName", tagName != null ? tagName : "");
        CommonParams.reportEventForced(Application.getInstance(), "boss_tag_page_exposure", exposure);
    }
}
