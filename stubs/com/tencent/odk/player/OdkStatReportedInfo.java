// Stand-in for the ODK analytics SDK (the copy the video player reports through): OdkStatReportedInfo, the app key a report goes under.
package com.tencent.odk.player;

public class OdkStatReportedInfo {

    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
