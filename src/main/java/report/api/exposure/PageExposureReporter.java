package report.api.exposure;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

/**
 * Fragments call this when their view is created (from onCreateView or onViewCreated) so the
 * page-reporting SDK ties the fragment's page to its root view and reports the page's exposure
 * while the fragment shows.
 *
 * The code calls this hook under several names (report, bind, attach, register...); they all
 * lead to onFragmentViewCreated.
 */
public final class PageExposureReporter {

    private PageExposureReporter() {
    }

    public static void onFragmentViewCreated(Fragment fragment, View view) {
        if (fragment == null || view == null) {
            return;
        }
        AndroidXFragmentCollector.onFragmentViewCreated(fragment, view);
    }

    public static void report(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void reportExposure(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void reportPageExposure(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void reportPage(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void bind(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void attach(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void register(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void registerExposure(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }

    public static void onViewCreated(Fragment fragment, View view) {
        onFragmentViewCreated(fragment, view);
    }
}
