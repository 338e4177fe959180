/*
 * Unchecked exception whose message can be built from a PropertiesSafeWrapper; its other
 * constructors mirror RuntimeException's.
 */
package com.tencent.news.report.bugly;

import com.tencent.news.system.PropertiesSafeWrapper;

public class BuglyCustomException extends RuntimeException {
    public BuglyCustomException(PropertiesSafeWrapper safeWrapper) {
        // A null wrapper gives an empty message instead of null, so getMessage is never null
        // through this constructor.
        super(safeWrapper == null ? "" : safeWrapper.toString());
    }

    public BuglyCustomException(String detailMessage) {
        super(detailMessage);
    }

    public BuglyCustomException() {
        super();
    }

    public BuglyCustomException(Throwable throwable) {
        super(throwable);
    }
}
