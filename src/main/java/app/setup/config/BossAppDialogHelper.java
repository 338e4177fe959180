/*
 * Sends two analytics events for the configurable pop-up through BossReportBuilder: one when it is
 * shown and one when a button is clicked. Both carry the element's url and pop type, and the click
 * event adds an action type. A null element sends nothing.
 */
package app.setup.config;

import com.tencent.news.model.AppDialogElement;

import app.valtalio.BossReportBuilder;

public class BossAppDialogHelper {

    public static final String TAG = "BossAppDialogHelper";

    public static void reportShow(AppDialogElement dialogElement) {
        if (dialogElement != null) {
            BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_app_dialog_show");
            bossReportBuilder.put2("url", dialogElement.getUrl());
            bossReportBuilder.put2("pop_type", dialogElement.getPopType());
            bossReportBuilder.send();
        }
    }

    /**
     * A true isAgree is reported as "agree" and false as "cancel", so callers pass true for the
     * confirm button.
     */
    public static void reportClick(AppDialogElement dialogElement, boolean isAgree) {
        if (dialogElement != null) {
            BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_app_dialog_click");
            bossReportBuilder.put2("url", dialogElement.getUrl());
            bossReportBuilder.put2("pop_type", dialogElement.getPopType());
            bossReportBuilder.put2("action_type", isAgree ? "agree" : "cancel");
            bossReportBuilder.send();
        }
    }

}
