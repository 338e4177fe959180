/*
 * Records one named event with its timestamp and parameter map by passing them to the owner's
 * event reporter, on whatever thread runs this task. Any Exception is logged as a warning and
 * reported under code 8001, not rethrown. It does not check the init flag, unlike the report
 * tasks.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.utils.StatLogger;

import java.util.Map;
import com.tencent.odk.StatService;

public class EventRecordTask implements Runnable {

    public final StatService owner;
    public final long timestamp;
    public final String eventName;
    public final Map params;

    public EventRecordTask(StatService owner, String eventName, long timestamp, Map params) {
        this.owner = owner;
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            StatService.getEventReporter(owner).recordEvent(eventName, timestamp, params);
        } catch (Exception e) {
            StatLogger.warn("canReportThisEvent", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "canReportThisEvent e error : " + e.toString());
        }
    }
}
