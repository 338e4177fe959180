/*
 * Sends fans-page analytics events. Each method builds a new property set holding page_type, adds
 * any extra fields, and passes it to CommonParams.reportEventForced with the application instance
 * and a fixed event name. The two helpers at the end forward to existing methods, so they send the
 * same events.
 */
package app.fans.report;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class FansReporter {

    public static void reportClick(String pageType) {
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        wrapper.put("page_type", pageType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_fans_page_fans_click", wrapper);
    }

    public static void reportExposure(String pageType) {
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        wrapper.put("page_type", pageType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_fans_page_fans_exposure", wrapper);
    }

    public static void reportLoadMore(String pageType) {
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        wrapper.put("page_type", pageType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_fans_page_load_more", wrapper);
    }

    public static void reportFocus(String pageType, boolean isFocus) {
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        wrapper.put("page_type", pageType);
        // Focus state is sent as the string "1" or "0", not as a boolean.
        wrapper.put("is_focus", isFocus ? "1" : "0");
        CommonParams.reportEventForced(Application.getInstance(), "boss_fans_page_focus", wrapper);
    }

    /**
     * Sends the same boss_fans_page_load_more event as reportLoadMore, so the two calls cannot be
     * told apart in the data.
     */
    public static void reportLoadMoreClick(String pageType) {
        reportLoadMore(pageType);
    }

    /**
     * Sends the same click event as reportClick, with no field marking it as an item click.
     */
    public static void reportItemClick(String pageType) {
        reportClick(pageType);
    }
}
