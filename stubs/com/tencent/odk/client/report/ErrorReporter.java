// Stand-in for the ODK analytics SDK: ErrorReporter, which reports the SDK's own failures. They
// are accepted and dropped.
package com.tencent.odk.client.report;

import android.content.Context;

public final class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(Throwable throwable, int code, String message) {
    }
}
