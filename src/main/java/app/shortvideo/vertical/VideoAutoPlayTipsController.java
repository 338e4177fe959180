/*
 * Shows a tip view saying videos autoplay, at most once per process and only while a stored show
 * count for the type is below a remote limit. show adds the tip to the context's root view, sets
 * its text by type, wires a settings button and a close button, and queues DismissTask after a
 * delay of 5000. Either button dismisses at once and cancels that task. The timer path calls
 * dismiss(true), which also shows a toast about the setting and cancels it 3000 later. tipsLayout
 * is shared between show and dismiss and is cleared only when the hide animation ends.
 */
package app.shortvideo.vertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.SettingActivity;
import com.tencent.news.widget.nb.view.ShadowSnackBarAnimatorView;

import app.device.ViewHelper;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

/**
 * 视频自动播放tips展现controller
 */
public class VideoAutoPlayTipsController {

    public static final String TAG = "VideoAutoPlayTipsController";

    /**
     * Assigned by show after the buttons are wired; both button handlers cancel it on the UI
     * thread queue.
     */
    public DismissTask dismissTask;

    /**
     * Static, so every instance shares it; it is set before the count check, so after any show
     * call, later calls return at once even if the first one showed nothing, and no code here
     * clears it.
     */
    public static boolean tipsShown = false;

    public View tipsLayout;
    public ShadowSnackBarAnimatorView shadowLayout;

    /**
     * Timer-driven dismissal; passing true makes dismiss also show the settings toast.
     */
    public class DismissTask implements Runnable {
        @Override
        public void run() {
            dismiss(true);
        }
    }

    public void show(int type, final Context context) {
        if (tipsShown) {
            return;
        }
        tipsShown = true;
        // AppPreferences keeps a count per type; e.g. type 0 with limit 2 shows and increments at
        // counts 0 and 1, and returns at count 2.
        if (AppPreferences.getVideoAutoPlayFlag(type) < getShowTimes(type)) {
            AppPreferences.incrementVideoAutoPlayCount(type);
        } else {
            return;
        }
        tipsLayout = LayoutInflater.from(context).inflate(R.layout.wifi_video_auto_play_tips, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // The tip fills its parent but sits at the bottom, raised by a margin equal to the
        // navigation bar height.
        layoutParams.bottomMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
        tipsLayout.setLayoutParams(layoutParams);
        ViewHelper.getRootView(context).addView(tipsLayout);

        shadowLayout = (ShadowSnackBarAnimatorView) tipsLayout.findViewById(R.id.shadow_relative_root);
        TextView wifiTipsTextView = (TextView) tipsLayout.findViewById(R.id.wifi_tips_text1);

        // Types 2 and 1 each have their own text; any other value, including 0, falls through to
        // the last text.
        if (type == 2) {
            wifiTipsTextView.setText("王卡用户自动播放视频");
        } else if (type == 1) {
            wifiTipsTextView.setText("WIFI下为您自动播放视频");
        } else {
            //4G
            wifiTipsTextView.setText("不限流量套餐");
        }
        shadowLayout.show();

        tipsLayout.findViewById(R.id.set_auto_play).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent config = new Intent(context, SettingActivity.class);
                config.putExtra("setting_show_video_auto_play_dialog", true);
                context.startActivity(config);
                dismiss(false);
                // Cancelling the queued DismissTask keeps the timer from running dismiss(true) and
                // its toast after a manual close.
                Application.getInstance().cancelRunnableOnUIThread(dismissTask);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        tipsLayout.findViewById(R.id.wifi_tips_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss(false);
                Application.getInstance().cancelRunnableOnUIThread(dismissTask);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // Queued on the UI thread with a delay of 5000; it runs only if neither button was pressed
        // before then.
        dismissTask = new DismissTask();
        Application.getInstance().runOnUIThreadDelay(dismissTask, 5000);
    }

    public void dismiss(boolean fromTimer) {
        // When tipsLayout is null, dismiss only logs and does nothing else.
        UploadLog.logInfoAlt(TAG, "mWifiTipsLayout is null" + (tipsLayout == null));
        if (tipsLayout != null) {
            UploadLog.logInfoAlt(TAG, "mShadowRelativeLayout" + (shadowLayout == null));
            if (shadowLayout != null) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // tipsLayout is cleared only when the hide animation ends, so a dismiss
                        // call before then passes the null check again.
                        tipsLayout = null;
                    }
                };
                shadowLayout.hideWithListener(listener);
            }
            // Only the timer path shows the toast, cancelled by a task posted 3000 later, whether
            // or not shadowLayout exists.
            if (fromTimer) {
                TipsToast2.getInstance().showTips(Application.getInstance().getResources().getString(R.string.video_auto_play_setting_tips));
                Application.getInstance().postTaskDelay(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast2.getInstance().cancel();
                    }
                }, 3000);
            }
        }
    }

    /**
     * Remote show limits per type, defaulting to 1 for types 2 and 1 and to 2 for type 0; any
     * other type always gets 1.
     */
    private int getShowTimes(int type) {
        switch (type) {
            case 2:
                return RemoteValuesHelper.get("autoPlayJalmeRexTipsShowTimes ", 1);
            case 1:
                return RemoteValuesHelper.get("autoPlayWifiTipsShowTimes", 1);
            case 0:
                return RemoteValuesHelper.get("autoPlay4GTipsShowTimes", 2);
            default:
                return 1;
        }
    }
}
