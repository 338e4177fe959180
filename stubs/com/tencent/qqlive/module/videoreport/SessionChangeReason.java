// Stand-in for the page-reporting SDK (videoreport): SessionChangeReason, why the report session changed.
package com.tencent.qqlive.module.videoreport;

public enum SessionChangeReason {
    ;

    public final int reason;

    SessionChangeReason(int reason) {
        this.reason = reason;
    }
}
