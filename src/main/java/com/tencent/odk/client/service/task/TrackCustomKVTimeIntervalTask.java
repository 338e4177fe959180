/*
 * Sends a custom event built from a name and properties with no labels, using the caller's type as
 * the event priority. It passes the same gates as the end task: the init flag, checkEventAllowed
 * and the maximum event size in default-charset bytes. Oversize content is dropped and reported
 * under code 3001 with its length. Other failures are logged and reported under 8001.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.EventLimits;
import com.tencent.odk.client.service.event.CustomStatEvent;
import com.tencent.odk.client.utils.StatLogger;

import java.util.Properties;
import com.tencent.odk.StatService;

public class TrackCustomKVTimeIntervalTask implements Runnable {

    public final StatService owner;
    public final String eventName;
    public final Properties properties;
    public final int type;

    public TrackCustomKVTimeIntervalTask(StatService owner, String eventName, Properties properties, int type) {
        this.owner = owner;
        this.eventName = eventName;
        this.properties = properties;
        this.type = type;
    }

    @Override
    public void run() {
        if (!StatService.getInitFlag(owner).get()) {
            return;
        }
        try {
            CustomStatEvent event = new CustomStatEvent(StatService.getContext(), eventName, null, this.properties);
            // Priority is set before checkEventAllowed and build, so the allow check already
            // receives the event carrying the caller's type.
            event.setPriority(this.type);
            if (!StatService.checkEventAllowed(owner, eventName, event)) {
                return;
            }
            String content = event.build();
            byte[] evBytes = content.getBytes();
            // Content whose length exactly equals the limit is still sent; only strictly larger
            // content is dropped.
            if (evBytes.length > EventLimits.getMaxEventSize()) {
                StatLogger.warn("trackCustomKVTimeIntervalEvent " + eventName + " too long can not report");
                ErrorReporter.getInstance(StatService.getContext()).report(null, 3001, "trackCustomKVTimeIntervalEvent " + eventName + " too long, length = " + evBytes.length);
                return;
            }
            owner.sendEvent(content,event.getPriority());
        } catch (Throwable e) {
            StatLogger.error("trackCustomKVTimeIntervalEvent", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "trackCustomKVTimeIntervalEvent " + eventName + " " + e.toString());
        }
    }
}
