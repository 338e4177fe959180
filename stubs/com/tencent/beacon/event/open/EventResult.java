// Stand-in for the Beacon analytics SDK: EventResult, the answer to BeaconReport.report.
package com.tencent.beacon.event.open;

public class EventResult {

    public final int errorCode;
    public final long eventID;
    public final String errMsg;

    public EventResult(int errorCode, long eventID, String errMsg) {
        this.errorCode = errorCode;
        this.eventID = eventID;
        this.errMsg = errMsg;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
