package report.api.callback;

import java.util.Map;

/**
 * Receives every event the page reporting sends, with its final parameters.
 */
public interface ReportCallback {

    void onReport(String eventId, Map<String, Object> params);
}
