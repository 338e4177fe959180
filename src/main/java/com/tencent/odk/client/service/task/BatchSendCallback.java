/*
 * Finishes a batch send of stored events, timing the batch from the moment this callback is
 * created. On failure, the batch size, error code and elapsed milliseconds go to
 * CommentDetailOpener, and the events are handed back to EventManager through restoreEvents. On
 * success, the size and timing are reported and the same events are deleted.
 */
package com.tencent.odk.client.service.task;

import android.content.Context;

import com.tencent.odk.client.metrics.CommentDetailOpener;
import com.tencent.odk.client.store.EventManager;
import com.tencent.odk.client.utils.StatUtils;

import java.util.List;

import org.json.JSONObject;

public class BatchSendCallback extends GuestConverter {

    public List events;
    /**
     * Set when the callback object is built, so the measured duration covers everything from
     * construction until a result arrives.
     */
    public long startTime = System.nanoTime();

    public BatchSendCallback(Context context, List events) {
        super(context, "bath send", events.size());
        this.events = events;
    }

    @Override
    public void onFailure(int errorCode) {
        int duration = (int) StatUtils.nanosToMillis(System.nanoTime() - startTime);
        CommentDetailOpener.reportSendFailure(context, events.size(), errorCode, duration);
        EventManager eventService = EventManager.getInstance(this.context);
        eventService.restoreEvents(events);
    }

    @Override
    public void onSuccess(JSONObject data) {
        int duration = (int) StatUtils.nanosToMillis(System.nanoTime() - startTime);
        CommentDetailOpener.reportSendSuccess(context, events.size(), duration);
        EventManager eventService = EventManager.getInstance(this.context);
        eventService.deleteEvents(events);
    }
}
