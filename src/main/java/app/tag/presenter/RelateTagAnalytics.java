/*
 * Sends a forced relate-tag click event carrying the tag name, with the application instance as
 * context.
 */
package app.tag.presenter;

import android.text.TextUtils;

import app.valtalio.CommonParams;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

public class RelateTagAnalytics {
    public static final String RELATE_TAG_CLICK_EVENT = "relate_tag_click";

    public static void reportRelateTagClick(String tagName) {
        // A null or empty tag name sends nothing.
        if (!TextUtils.isEmpty(tagName)) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("tagname", tagName);
            CommonParams.reportEventForced(Application.getInstance(), RELATE_TAG_CLICK_EVENT, properties);
        }
    }
}
