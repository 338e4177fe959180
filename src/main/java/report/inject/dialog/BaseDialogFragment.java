package report.inject.dialog;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialogFragment;

/**
 * The base of dialog fragments whose exposure is reported (through the report dialog base).
 */
public class BaseDialogFragment extends ReportDialogFragment {
}
