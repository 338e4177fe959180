package com.tencent.hobby.fragment;

import com.tencent.qqlive.module.videoreport.inject.fragment.ReportFragment;

/**
 * Shared parent that ties every fragment here to ReportFragment.
 */
public class BaseFragment extends ReportFragment {
}
