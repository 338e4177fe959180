// Stand-in for the ODK analytics SDK: the write handler of an EventHandleTask (BaseBottomItemView).
// FileStore drops every batch here, so the handler is never told anything.
package com.tencent.odk.client.service.task;

import com.tencent.odk.client.utils.TimeoutHandler;

public class BaseBottomItemView implements TimeoutHandler {

    public final EventHandleTask task;

    public BaseBottomItemView(EventHandleTask task) {
        this.task = task;
    }
}
