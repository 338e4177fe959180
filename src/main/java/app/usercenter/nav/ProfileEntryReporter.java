/*
 * Sends profile-entrance analytics events through CommonParams.reportEventForced with the
 * application context: the two click methods share one event name and differ only in their from
 * property, while exposure sends a separate event with no properties.
 */
package app.usercenter.nav;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class ProfileEntryReporter {

    public static void reportIconEntryClick() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // The from value is all that tells an icon click from a text click, since both send the
        // identical event name.
        properties.put("from", "icon");
        CommonParams.reportEventForced(Application.getInstance(), "person_profile_view_entrance", properties);
    }

    public static void reportTextEntryClick() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("from", "text");
        CommonParams.reportEventForced(Application.getInstance(), "person_profile_view_entrance", properties);
    }

    public static void reportEntryExposure() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.reportEventForced(Application.getInstance(), "person_profile_view_exposure", properties);
    }

}
