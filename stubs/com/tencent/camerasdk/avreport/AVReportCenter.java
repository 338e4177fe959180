// Stand-in for the camera SDK's report center (com.tencent.camerasdk.avreport.AVReportCenter). Reports go nowhere: there is no report server.
package com.tencent.camerasdk.avreport;

import android.content.Context;

public class AVReportCenter {
    private static final AVReportCenter INSTANCE = new AVReportCenter();

    private boolean enabled;

    public static AVReportCenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void commit(AEKitBean bean, Boolean immediately) {
    }
}
