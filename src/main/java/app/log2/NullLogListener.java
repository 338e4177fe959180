/*
 * LogListener that ignores every call; both methods have empty bodies, so events and records
 * passed to it are dropped.
 */
package app.log2;

import java.util.HashMap;

public class NullLogListener implements LogListener {
    @Override
    public void onEvent(String key, String msession, String requestid, String slotid, int pageshow, int appState, String event, String eventId, String params, String isFromBehavior) {
    }

    @Override
    public void onRecord(String eventCode, boolean isBackground, long startTime, long endTime, HashMap<String, String> kages) {
    }
}
