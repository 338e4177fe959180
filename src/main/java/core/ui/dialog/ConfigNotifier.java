package core.ui.dialog;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialogFragment;

/**
 * The base of the app's tip dialogs: a dialog fragment whose shows and clicks the report SDK sees.
 */
public class ConfigNotifier extends ReportDialogFragment {
}
