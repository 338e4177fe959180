// Stand-in for the page-reporting SDK (videoreport): ReportDialogFragment, a DialogFragment the SDK
// watches for exposure reports. No reports are made, so it is the plain (framework) DialogFragment.
package com.tencent.qqlive.module.videoreport.inject.dialog;

import android.app.DialogFragment;

@SuppressWarnings("deprecation")
public class ReportDialogFragment extends DialogFragment {
}
