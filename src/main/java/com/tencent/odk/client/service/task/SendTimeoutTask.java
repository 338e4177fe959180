/*
 * Runs after the three-second delay scheduled by EventHandleTask and stores the owner's events as
 * failed to send, but only if it moves sendState from 1 to 2 first.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.utils.StatLogger;

/**
 * Send timeout task
 */

public class SendTimeoutTask implements Runnable {

    public final EventHandleTask owner;

    public SendTimeoutTask(EventHandleTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.sendState.compareAndSet(1, 2)) {
            this.owner.insertEventsInternal(true);
            StatLogger.debug("send " + this.owner.eventCount + " event timeout");
        }
    }
}
