// Stand-in for the ODK analytics SDK: its send metrics (CommentDetailOpener), counts and times of
// batch sends. They are accepted and dropped.
package com.tencent.odk.client.metrics;

import android.content.Context;

public final class CommentDetailOpener {

    private CommentDetailOpener() {
    }

    public static void reportSendFailure(Context context, int eventCount, int errorCode, int durationMillis) {
    }

    public static void reportSendSuccess(Context context, int eventCount, int durationMillis) {
    }
}
