/*
 * Shows a full-screen, undimmed, transparent dialog with a points-task message for one task type.
 * newInstance stores the type as a string argument, and onActivityCreated parses it back. It then
 * finds the message and container views in the dialog, looks up the tip text and points through
 * GoldTaskHelper, turns on immersive mode and sets the text. show adds the fragment to an
 * activity's fragment manager, and isDarkModeShowing reports whether a specific dark-mode fragment
 * is on screen.
 */
package app.integral.tip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.integral.view.IntegralAnimationMessageView;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import core.ui.dialog.ConfigNotifier;

import app.integral.task.GoldTaskHelper;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;

public class IntegralTipDialogFragment
        extends ConfigNotifier {
    /**
     * Key of the argument that holds the task type as a string.
     */
    public static final String ARG_TASK_TYPE = "dialog_task_type";
    public float dimAmount;
    @Nullable
    public int[] screenLocation;
    /**
     * Filled from GoldTaskHelper.getTaskPoints in onActivityCreated.
     */
    public int integralScore;
    @Nullable
    public IntegralAnimationMessageView messageView;
    public int taskType;
    public boolean dismissed = false;
    @Nullable
    public int[] anchorLocation;

    private void setContainerWidth(int width) {
        // The container is null until onActivityCreated finds it, so earlier calls are ignored.
        if (this.container == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        layoutParams.width = width;
        this.container.setLayoutParams(layoutParams);
    }

    private void setupViews() {
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.dialog_animation_integral;
    }

    @Nullable
    public RelativeLayout container;
    @Nullable
    public ViewGroup parentGroup;
    public static String TAG = "IntegralAnimationTipView";
    @Nullable
    public View contentView;

    /**
     * True only on SplashActivity when the dark-mode container holds
     * WelmeMexDetailDarkModeFragment.
     */
    public boolean isDarkModeShowing() {
        if (this.getActivity() instanceof SplashActivity) {
            // Only the fragment currently in the dark-mode container is checked.
            Fragment fragment = ((FragmentActivity) this.getActivity()).getSupportFragmentManager().findFragmentById(R.id.kk_detail_dark_mode_view_parent);
            return fragment != null && fragment instanceof WelmeMexDetailDarkModeFragment;
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        Dialog dialog = new ReportDialog(activity, R.style.Theme_FullWidth_NoTitleBar_Dialog);
        dialog.setContentView(this.getLayoutId());
        if (dialog.getWindow() != null) {
            // The window spans the full screen width and display height, with no dimming, a
            // transparent background and bottom gravity.
            dialog.getWindow().setLayout(DeviceConfig.getScreenWidth(), DeviceConfig.getDisplayHeight());
            dialog.getWindow().setDimAmount(0.0f);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes every key event, including Back, so the dialog cannot be
                // dismissed by a key press.
                return true;
            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must come from newInstance; the type is stored as a string and parsed back
        // here.
        this.taskType = StringUtils.parseInt(this.getArguments().getString(ARG_TASK_TYPE));
        // Views are looked up on the dialog, which onCreateDialog has already given its layout.
        this.messageView = (IntegralAnimationMessageView)this.getDialog().findViewById(R.id.message_view);
        this.container = (RelativeLayout)this.getDialog().findViewById(R.id.container);
        this.setupViews();
        String message = GoldTaskHelper.getTipMsg(this.taskType);
        ImmersiveHelper.enableImmersiveMode(this.getActivity());
        this.integralScore = GoldTaskHelper.getTaskPoints(this.taskType);
        if (TextUtils.isEmpty(message)) {
            // A fixed default message is used when the helper returns none for this task type.
            message = "\u5b8c\u6210\u79ef\u5206\u4efb\u52a1";
        }
        DeviceConfig.getScreenWidth();
        this.setMessage(message);
    }

    public void show(Context context) {
        // A null or non-activity context is ignored.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; any failure is logged rather than thrown.
        try {
            ((Activity)context).getFragmentManager().beginTransaction().add(this, "integral_animation_tip_view").commitAllowingStateLoss();
        }
        catch (Exception exception) {
            UploadLog.logWarning(TAG, "IntegralAnimationTipView show failure", exception);
        }
    }

    public static IntegralTipDialogFragment newInstance(int taskType) {
        IntegralTipDialogFragment integralTipDialogFragment = new IntegralTipDialogFragment();
        Bundle bundle = new Bundle();
        // Stored as a string and parsed back in onActivityCreated.
        bundle.putString(ARG_TASK_TYPE, String.valueOf(taskType));
        integralTipDialogFragment.setArguments(bundle);
        return integralTipDialogFragment;
    }

    private void setMessage(String message) {
        // The message view is null before onActivityCreated, or when the layout lacks it.
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

}
