package app.common.report.core.util;

import android.app.Application;

/**
 * What the logging setup needs to report: the application it runs in.
 */
public class ReportHelper {
    public final Application application;

    public ReportHelper(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
