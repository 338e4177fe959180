// Stand-in for the camera SDK's com.tencent.camerasdk.avreport.AEKitReportEvent: the names of its report events.
package com.tencent.camerasdk.avreport;

public enum AEKitReportEvent {
    SELECT_STICKER("select_sticker");

    public final String value;

    AEKitReportEvent(String value) {
        this.value = value;
    }
}
