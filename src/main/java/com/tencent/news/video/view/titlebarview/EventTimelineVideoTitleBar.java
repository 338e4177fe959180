/*
 * Builds a normal video title bar whose share button starts hidden; later config, fullscreen or
 * reset calls may show it again.
 */
package com.tencent.news.video.view.titlebarview;

import android.content.Context;

public class EventTimelineVideoTitleBar extends NormalVideoTitleBar {
    public EventTimelineVideoTitleBar(Context context) {
        super(context);
        if (shareButton != null) {
            shareButton.setVisibility(GONE);
        }
    }
}
