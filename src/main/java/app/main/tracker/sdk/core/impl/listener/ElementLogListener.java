package app.main.tracker.sdk.core.impl.listener;

import java.util.Map;

import report.api.ElementListener;
import report.api.ReportLogger;

/**
 * Writes each element event with its parameters to the log (registered in debug builds).
 */
public class ElementLogListener implements ElementListener {
    public static final String TAG = "ElementLog";

    @Override
    public void onElementEvent(String eventId, Object element, Map<String, Object> params) {
        ReportLogger.debug(TAG, eventId + " " + (element == null ? "" : element.getClass().getSimpleName())
                + " " + params);
    }
}
