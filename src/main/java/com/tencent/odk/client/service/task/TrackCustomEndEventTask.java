/*
 * Creates a CustomStatEvent from the name, labels and properties and sends it through the owner
 * after three gates. The init flag must be set, StatService.checkEventAllowed must accept the name
 * and event, and the built content must not exceed EventLimits.getMaxEventSize in default-charset
 * bytes. Oversize events are dropped and reported under code 3001 with their byte length, and
 * other failures go under 8001.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.EventLimits;
import com.tencent.odk.client.service.event.CustomStatEvent;
import com.tencent.odk.client.utils.StatLogger;

import java.util.Properties;
import com.tencent.odk.StatService;

public class TrackCustomEndEventTask implements Runnable {

    public final StatService owner;
    public final String eventName;
    public final String[] labels;
    public final Properties properties;

    public TrackCustomEndEventTask(StatService owner, String eventName, String[] labels, Properties properties) {
        this.owner = owner;
        this.eventName = eventName;
        this.labels = labels;
        this.properties = properties;
    }

    @Override
    public void run() {
        if (!StatService.getInitFlag(owner).get()) {
            return;
        }
        try {
            CustomStatEvent event = new CustomStatEvent(StatService.getContext(), eventName, labels, properties);
            // The allow check runs before build, so a refused event is never serialised.
            if (!StatService.checkEventAllowed(owner, eventName, event)) {
                return;
            }
            String content = event.build();
            // The byte array is kept so the same length is both compared and reported. For
            // example, with a limit of 1000, content of 1001 bytes is dropped and content of 1000
            // bytes is sent.
            byte[] evBytes = content.getBytes();
            if (evBytes.length > EventLimits.getMaxEventSize()) {
                StatLogger.warn("trackCustomEndEvent " + eventName + " too long can not report");
                ErrorReporter.getInstance(StatService.getContext()).report(null, 3001, "trackCustomEndEvent " + eventName + " too long , length = " + evBytes.length);
                return;
            }
            owner.sendEvent(content, event.getPriority());
        } catch (Throwable e) {
            StatLogger.error(e.getMessage(), e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "trackCustomEndEvent " + eventName + " " + e.toString());
        }
    }
}
