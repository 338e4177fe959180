// Stand-in for libpag's usage reporter (AVReportCenter). Nothing is reported: init and the switch
// are accepted and dropped.
package org.libpag.reporter;

import android.content.Context;

public final class AVReportCenter {

    private static final AVReportCenter INSTANCE = new AVReportCenter();

    private AVReportCenter() {
    }

    public static AVReportCenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setEnable(boolean enable) {
    }
}
