/*
 * Shows an optional alert before the splash. When the OEM config disables the alert, the callback
 * gets onSkip. Otherwise a mask layout is inflated behind the splash, and then either the alert
 * dialog is shown or onCancel is called at once. The dialog's buttons lead to onCancel or
 * onConfirm on the most recently passed callback.
 */
package app.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import app.article.meta.OemConfig;
import app.util.DialogUtils;

public class SplashExitHelper {
    public BaseActivity activity;
    public Dialog dialog;
    /**
     * Replaced on every showExitDialog call; the button listeners read it when clicked.
     */
    private SplashCallback currentCallback;

    public SplashExitHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void showSplash(final SplashCallback callback, ViewGroup splashLayoutBehind) {
        if (!OemConfig.getInstance().isSplashAlertAvailable()) {
            callback.onSkip();
            return;
        }

        // A null container skips the mask inflation, but the rest of the flow still runs.
        if (splashLayoutBehind != null) {
            LayoutInflater.from(activity).inflate(R.layout.sliding_mask_behind, splashLayoutBehind);
        }

        activity.setSplashBehind();
        if (OemConfig.getInstance().shouldShowSplashTips()) {
            showExitDialog(callback);
        } else {
            callback.onCancel();
        }
    }

    public void showExitDialog(final SplashCallback callback) {
        currentCallback = callback;
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout exitSplashTips = (LinearLayout)inflater.inflate(R.layout.exit_splash_tips, null);
        CheckBox checkBox = (CheckBox) exitSplashTips.findViewById(R.id.is_splash_flag);
        checkBox.setChecked(false);

        // Built once and reused; clicks go to the callback from the latest call.
        if (dialog == null) {
            dialog = DialogUtils.createDefaultDialogBuilder(activity)
                    .setTitle(R.string.splash_alert_title)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(OemConfig.getInstance().getSplashAlertMessage())
                    .setView(exitSplashTips)
                    .setCancelable(false)
                    .setPositiveButton(R.string.splash_alert_btn_summit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the alert-exists flag in OemConfig, then hands control back
                            // through onCancel.
                            OemConfig.getInstance().setAlertExists(true);
                            currentCallback.onCancel();
                        }
                    })

                    .setNegativeButton(R.string.splash_alert_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Here dialog is the click's DialogInterface parameter, not the field;
                            // it is dismissed before onConfirm runs.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            currentCallback.onConfirm();
                        }
                    })
                    .create();
        }
        // Keeps a repeated call from showing the dialog a second time. Because it is not
        // cancelable, only its buttons close it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
