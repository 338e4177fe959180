package com.tencent.hobby.fragment;

import app.platform.report.sdk.core.page.fragment.ReportFragment;

/**
 * Shared parent that ties every fragment here to ReportFragment.
 */
public class BaseFragment extends ReportFragment {
}
