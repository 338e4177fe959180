package report.core.api.page.base;

import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;

/**
 * The base of fragments whose page exposure is reported (through the report fragment base).
 */
public class BaseExposureFragment extends BaseFragment {
}
