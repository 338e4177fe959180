/*
 * Shows a translucent volume dialog near the top of the screen that steps a stream's volume and
 * animates an icon. showToast or showDown stores the stream and direction and adds the fragment by
 * tag. onCreateDialog then builds the window and fetches the AudioManager and dismiss handler, and
 * onCreateView finds the views and applies the first step. While the dialog has focus, volume keys
 * step the same stream again. Each step restarts a two-second dismiss timer.
 */
package player.toast;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.log.upload.UploadLog;
import app.report.fragment.BaseReportDialogFragment;
import app.report.fragment.FragmentReportHelper;
import app.core.lib.util.DeviceConfig;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public class TranslucentVolumeDialog extends BaseReportDialogFragment implements ToastController {
    public static final int DISMISS_DELAY_MS = 2000;

    public static final int DIRECTION_UP = 1;

    @Nullable
    public DismissHandler dismissHandler;
    @Nullable
    public AudioManager audioManager;
    @Nullable
    public ProgressBar progressBar;
    @Nullable
    public LottieAnimationView animationView;
    public VolumeAnimationListener animationListener;

    /**
     * AudioManager stream constant whose volume is shown and changed; it is stored before the
     * fragment is added.
     */
    public int stream;
    /**
     * +1 raises and -1 lowers, matching AudioManager's ADJUST_RAISE and ADJUST_LOWER; applied once
     * when the view is created.
     */
    public int direction;

    public static TranslucentVolumeDialog newInstance() {
        return new TranslucentVolumeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Dialog dialog = new ReportDialog(activity, R.style.Theme_Wrap_Content_Translucent_NoTitleBar_Dialog);
        if (dialog.getWindow() != null) {
            // Content is set on the window rather than returned from onCreateView, which is why
            // that method looks its views up through the dialog window.
            dialog.getWindow().setContentView(getLayoutRes());
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            Resources res = getActivity().getResources();
            // Offset from the top edge: half the gap between the title-bar height and D30, plus
            // the status bar. For example, 132 and 90 px with a 60 px status bar give y = 21 + 60
            // = 81.
            float diff = (res.getDimension(R.dimen.titlebar_layout_height) - res.getDimension(com.tencent.R.dimen.D30)) / 2;
            lp.y = (int) diff + DeviceConfig.getStatusBarHeight(getActivity());
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // From API 21 the window draws its own transparent status-bar background.
            if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Not cancelable, so back presses and outside taps do not close it; it closes through
            // the dismiss timer or hide.
            setCancelable(false);
        }
        init(dialog);
        return dialog;
    }

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.dialog_transparent_volume_toast;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog window already holds the content from onCreateDialog; returning null gives
        // the fragment no view of its own.
        if (getDialog() != null && getDialog().getWindow() != null) {
            progressBar = (ProgressBar) getDialog().getWindow().findViewById(R.id.volume_pv);
            animationView = (LottieAnimationView) getDialog().getWindow().findViewById(R.id.volume_lav);
            animationListener = new VolumeAnimationListener(0.000f, animationView);
        }
        if (progressBar != null) {
            progressBar.setMax(getMaxVolume());
            progressBar.setProgress(getVolume(stream));
        }
        if (animationView != null) {
            animationView.addAnimatorUpdateListener(animationListener);
        }
        // The first volume step happens here, using the direction stored by showWithDirection, so
        // showing the toast also changes the volume.
        adjustVolume(direction);
        bindKeyListener();
        FragmentReportHelper.onFragmentViewCreated(this, null);
        return null;
    }

    private void init(Dialog dialog) {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        dismissHandler = new DismissHandler(dialog);
    }

    @Override
    public void stop() {
        if (dismissHandler != null) {
            Message message = Message.obtain();
            message.what = 1;
            dismissHandler.removeMessages(1);
            dismissHandler.sendMessageDelayed(message, DISMISS_DELAY_MS);
        }
    }

    @Override
    public void hide() {
        if (isDialogShowing()) {
            dismiss();
        }
    }

    public boolean showToast(Context activity) {
        return showToast(activity, AudioManager.STREAM_MUSIC);
    }

    public boolean showToast(Context activity, int stream) {
        return showWithDirection(activity, stream, DIRECTION_UP);
    }

    private boolean showWithDirection(Context activity, int stream, int direction) {
        // Returns false while already visible, so a second show does not re-add the fragment; key
        // presses on the open dialog drive further steps.
        if (isDialogShowing()) {
            return false;
        }
        if (direction != DIRECTION_UP && direction != -DIRECTION_UP) {
            return false;
        }
        // Only an Activity supplies the FragmentManager; any other context returns false without
        // storing the stream or direction.
        if (activity instanceof Activity) {
            FragmentManager fragmentManager = ((Activity) activity).getFragmentManager();
            this.stream = stream;
            this.direction = direction;
            return commitToast(fragmentManager);
        }
        return false;
    }

    private boolean commitToast(FragmentManager fragmentManager) {
        boolean res = false;
        String tag = getToastTag();
        if (TextUtils.isEmpty(tag)) {
            return res;
        }
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss avoids the exception thrown once the activity's state is
            // saved. executePendingTransactions runs the add now, so the dialog exists before true
            // is returned. Any failure is logged and reported as false.
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            res = true;
        } catch (Exception e) {
            UploadLog.logWarning("TranslucentVolumeDialogToast", "TranslucentVolumeDialogToast show failure", e);
        }
        return res;
    }

    public boolean showDown(Context activity) {
        return showDown(activity, AudioManager.STREAM_MUSIC);
    }

    public boolean showDown(Context activity, int stream) {
        return showWithDirection(activity, stream, -DIRECTION_UP);
    }

    private int getVolume(int stream) {
        // Both volume readers return 0 when no AudioManager was obtained; getMaxVolume reads the
        // stored stream field, not a parameter.
        return audioManager != null ? audioManager.getStreamVolume(stream) : 0;
    }

    private int getMaxVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(stream) : 0;
    }

    private void setVolumeProgress(int value) {
        if (progressBar != null) {
            progressBar.setProgress(value);
        }
    }

    private void bindKeyListener() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only key-down events are handled, so each press or auto-repeat steps once.
                    // Returning true consumes the volume keys; any other key returns false and
                    // gets default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            onVolumeKey(TranslucentVolumeDialog.this, DIRECTION_UP);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            onVolumeKey(TranslucentVolumeDialog.this, -DIRECTION_UP);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    public static void onVolumeKey(TranslucentVolumeDialog toast, int direction) {
        toast.adjustVolume(direction);
    }

    private void adjustVolume(int direction) {
        stopDismissTimer();
        // Volume is read before and after the step so the animation follows the real change; at a
        // limit the step does nothing and both readings match.
        int preVolume = getVolume(stream);
        adjustStream(stream, direction);
        int nowVolume = getVolume(stream);
        animateVolume(preVolume, nowVolume);
        setVolumeProgress(nowVolume);
    }

    /**
     * Lottie progress 0 is the mute frame, 0.5 low volume and 1 loud, with 0.33 of the maximum
     * dividing low from loud. A running animation is cancelled first so each step starts from a
     * set frame.
     */
    private void animateVolume(int preVolume, int nowVolume) {
        if (animationView == null) {
            return;
        }
        if (animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
        // With no change at silence or full volume, the icon is pinned to the mute or loud frame;
        // any other unchanged volume keeps the current frame.
        if (preVolume == 0 && nowVolume == 0) {
            animationView.setProgress(0);
            return;
        }
        int maxVol = getMaxVolume();
        if (preVolume == maxVol && nowVolume == maxVol) {
            animationView.setProgress(1);
            return;
        }
        if (preVolume == nowVolume) {
            return;
        }
        if (nowVolume == 0 && preVolume > 0) {
            //非静音转为静音
            animationView.setProgress(0.5f);
            // Reverses from the low frame with a stop threshold of 0 under the listener's reverse
            // rule.
            animationListener.setStartValue(0f);
            animationListener.setEndValue(-1.0f);
            animationView.reverseAnimation();
        } else if (preVolume == 0 && nowVolume > 0) {
            //静音转为非静音
            animationView.setProgress(0);
            // Plays forward from the mute frame; the listener cancels once the animated fraction
            // reaches 0.5.
            animationListener.setStartValue(0.5f);
            animationListener.setEndValue(1.0f);
            animationView.playAnimation();
        } else if (preVolume > 0 && nowVolume > 0) {
            // Example with a maximum of 15: stepping 5 to 4 gives p 0.333 and n 0.267 and takes
            // the loud-to-low branch, while 4 to 5 takes the low-to-loud branch.
            float n = 1.0f * nowVolume / maxVol;
            float p = 1.0f * preVolume / maxVol;
            if (p >= 0.33f && n < 0.33f) {
                // 有声大->小非静音
                animationView.setProgress(1);
                animationListener.setStartValue(0.5f);
                animationListener.setEndValue(-1.0f);
                animationView.reverseAnimation();
            } else if (p <= 0.33f && n > 0.33f) {
                // 有声小->大非静音
                animationView.setProgress(0.5f);
                // A threshold of 1.0 lets forward play run to the loud frame.
                animationListener.setStartValue(1.0f);
                animationListener.setEndValue(1.0f);
                animationView.playAnimation();
            } else if (p > 0.33f && n > 0.33f) {
                // When both readings fall on the same side of 0.33, the matching frame is set
                // without animating.
                animationView.setProgress(1);
            } else if (p <= 0.33f && n <= 0.33f) {
                animationView.setProgress(0.5f);
            }
        }
    }

    private void adjustStream(int stream, int direction) {
        if (direction != DIRECTION_UP && direction != -DIRECTION_UP) {
            return;
        }
        if (audioManager != null) {
            // Flags 0 asks for no system volume panel to be shown.
            audioManager.adjustStreamVolume(stream, direction, 0);
        }
    }

    private String getToastTag() {
        return "transparent_volume_dialog_toast";
    }

    private boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    private void stopDismissTimer() {
        stop();
    }

    /**
     * Receives what = 1 from stop and dismisses the dialog directly, not through the fragment,
     * only while it is still showing.
     */
    public static class DismissHandler extends Handler {
        public Dialog dialog;

        public DismissHandler(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Stops a Lottie animation at a chosen point. startValue holds the fraction at which playback
     * is cancelled, and only the sign of endValue matters, choosing a >= test for forward play or
     * <= for reverse. An end value of 0 matches neither and never cancels.
     */
    public static class VolumeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

        public float startValue = 0.0f;
        public float endValue = 1.0f;

        public LottieAnimationView lottieView;

        public VolumeAnimationListener(float startValue, LottieAnimationView lottieView) {
            this.startValue = startValue;
            this.lottieView = lottieView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = animation.getAnimatedFraction();
            if (endValue > 0) {
                if (fraction >= startValue) {
                    lottieView.cancelAnimation();
                }
            } else if (endValue < 0) {
                if (fraction <= startValue) {
                    lottieView.cancelAnimation();
                }
            }
        }

        public void setEndValue(float endValue) {
            this.endValue = endValue;
        }

        public void setStartValue(float startValue) {
            this.startValue = startValue;
        }
    }
}
