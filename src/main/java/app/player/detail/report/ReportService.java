package app.player.detail.report;

import app.valtalio.BossReportBuilder;

/**
 * Boss events of the video detail player: one event id with the element that was acted on.
 */
public class ReportService {

    public static final String KEY_ELEMENT = "element";

    public static void reportEvent(String eventId, String element) {
        new BossReportBuilder(eventId).put(KEY_ELEMENT, element).send();
    }
}
