/*
 * Reports two analytics events for the sign-in entrance: an exposure with no properties, sent
 * through the application context, and a click tagged with the caller's source type.
 */
package app.sign;

import com.tencent.news.system.Application;

import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;

public class SignEntranceTracker {

    public static void exposeSignEntrance() {
        CommonParams.reportEventNoPropsForced(Application.getInstance().getApplicationContext(),
                "boss_user_sign_entrance_exposure");
    }

    public static void reportSignEntranceClick(String type) {
        new BossReportBuilder("boss_user_sign_entrance_click").put2("from", type).send();
    }

}
