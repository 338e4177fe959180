/*
 * Shows a dialog fragment pinned to the bottom of the screen, with a background image, a title and
 * one confirm button, whose texts come from the remote config's permission privacy setting.
 * onCreate keeps the hosting activity and the theme manager. onCreateDialog builds the window and
 * wires the confirm button. Callers set the listeners before show. The confirm path dismisses the
 * dialog, then calls the confirm listener, then reports the click. A cancel, such as the back key,
 * reaches the cancel listener through onCancel. applySkin needs rootView, which exists only after
 * onCreateDialog has run.
 */
package app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.privacy_setting.NewsPermissionPrivacySetting;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.NonNull;

import app.article.meta.RemoteConfigHelper;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialogFragment;

public class PermissionPromptDialog extends ReportDialogFragment {

    /**
     * Loaded into the dialog's background view as a small image in onCreateDialog.
     */
    public static final String BACKGROUND_URL = "https://img.example/newsapp_ls/0/c7bc7227172f5ba013abf2ecc5c1c4c2/0";
    public static final String SECOND_IMAGE_URL = "https://img.example/newsapp_ls/0/4ea6d95400a825693b25587515a6ffc3/0";

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Set from getActivity in onCreate, so applySkin does nothing before then.
     */
    public Context context;
    public ThemeManager skinManager;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;

    /**
     * Assigned in onCreateDialog and null until then; applySkin colours it.
     */
    public View rootView;

    /**
     * Runs only when the dialog is cancelled, not when the confirm path dismisses it, so at most
     * one of the two listeners fires per dismissal; outside touches never cancel because of
     * setCanceledOnTouchOutside(false).
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        skinManager = ThemeManager.getInstance();
        context = getActivity();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Activity activity = getActivity();
        Dialog dialog = new ReportDialog(activity, R.style.Common_Dialog);
        dialog.setContentView(com.tencent.news.R.layout.fragment_permissions_prompt);
        dialog.setCanceledOnTouchOutside(false);
        Window dislogWindow = dialog.getWindow();
        if (dislogWindow != null) {
            dislogWindow.setGravity(Gravity.BOTTOM);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
            // is as tall as its content.
            dislogWindow.setLayout(-1, -2);
            // A transparent window lets the layout's own background show, and the decor padding
            // insets it by D15 on each side and D4 at the bottom.
            dislogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            int padding = DeviceConfig.getDimensionPixelSize2(R.dimen.D15);
            dislogWindow.getDecorView().setPadding(padding, 0, padding, DeviceConfig.getDimensionPixelSize2(R.dimen.D4));
        }

        // Passed to the static getters below, so the title and button texts follow the remote
        // config.
        final NewsPermissionPrivacySetting newsPermissionPrivacySetting = RemoteConfigHelper.getInstance().getConfig().newsPermissionPrivacySetting;
        rootView = dialog.findViewById(com.tencent.news.R.id.runtime_permission_root);
        AsyncImageView backgroundView = rootView.findViewById(com.tencent.news.R.id.runtime_permission_bg);
        backgroundView.setUrl(BACKGROUND_URL, ImageType.SMALL_IMAGE, 0);

        TextView titleTV = rootView.findViewById(com.tencent.news.R.id.runtime_permission_title);
        ViewUtils.setText(titleTV, (CharSequence) NewsPermissionPrivacySetting.getPhoneLocPermissionDesc(newsPermissionPrivacySetting));

        final TextView rightBtn = rootView.findViewById(com.tencent.news.R.id.runtime_permission_i_know);
        ViewUtils.setText(rightBtn, (CharSequence) NewsPermissionPrivacySetting.getConfirmText(newsPermissionPrivacySetting));
        ViewUtils.setClickListener(rightBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing with state loss allowed keeps a click that arrives after the state is
                // saved from throwing, and the dialog is gone before the listener runs.
                PermissionPromptDialog.this.dismissAllowingStateLoss();
                if (PermissionPromptDialog.this.confirmListener != null) {
                    PermissionPromptDialog.this.confirmListener.onConfirm();
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });
        return dialog;
    }

    /**
     * Adds the fragment with commitAllowingStateLoss and swallows any exception, so a show after
     * the state is saved, or any failed show, is silent, and a null manager shows nothing.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (fragmentManager != null) {
            try {
                fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Call only after onCreateDialog, since rootView is null before it.
     */
    public void applySkin() {
        if (skinManager != null && context != null) {
            skinManager.setViewBackgroundColor(context,rootView,com.tencent.news.R.color.rss_wx_dlg_bg);
        }
    }

    /**
     * Read when the confirm button is clicked, so set it before the user can tap.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
