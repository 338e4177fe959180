package report.exposure;

import android.view.View;

import com.tencent.qqlive.module.videoreport.constants.ExposurePolicy;

import app.main.tracker.sdk.core.exposure.ExposureManager;
import report.api.ReportApi;

/**
 * Reports the exposure of a page's root view (a dialog's content, for example): the page is bound
 * for reporting, its root view becomes an element under it, and the view's exposure is reported
 * the first time it comes on screen.
 */
public class ViewExposureReporter {

    public static void reportExposure(Object page, View rootView) {
        if (page == null || rootView == null) {
            return;
        }
        ReportApi.bindPage(page);
        ReportApi.bindElement(rootView);
        ReportApi.setExposurePolicy(rootView, ExposurePolicy.REPORT_FIRST);
        ExposureManager.getInstance().addExposureTarget(rootView);
    }
}
