/*
 * Shows short text messages and custom views as toasts through one lazily created singleton. Every
 * show request ends in showToast or showView, which post to the main thread and reuse one static
 * Toast and one inflated tips view across calls. Many public variants differ only in whether they
 * first require the app to be in the foreground, and the debug variant requires a debug build.
 * cancel posts a cancel of the shared toast.
 */
package tips.toast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.news.common_utils.R;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;

/**
 * Toast/Tips tool
 */
public class TipsToast2 {


    /**
     * Shared by showToast, showView and cancel; it is created on first use from the application's
     * base context and reused afterwards.
     */
    public static Toast toast;
    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    public static TipsToast2 instance;
    /**
     * The same value that showTips and the default-tips methods pass as the duration.
     */
    public final static int DEFAULT_DURATION = 0;
    /**
     * Inflated once from view_tips and reused for every text message.
     */
    public View tipsView;

    public RelativeLayout container;


    public ThemeManager config = ThemeManager.getInstance();


    public static TipsToast2 getInstance() {
        if (instance == null) {
            instance = new TipsToast2();
        }
        return instance;
    }


    /**
     * Does nothing outside debug builds.
     */
    public void showDebugTips(String msg) {
        if (DeviceConfig.isDebugBuild()) {
            showTips(msg);
        }
    }


    /**
     * Not gated on foreground state, unlike showDefaultTips.
     */
    public void showTips(String msg) {
        showToast(msg, 0);
    }

    public void showTips(String msg, int duration) {
        showToast(msg, duration);
    }

    /**
     * Messages are dropped, not queued, while the app is in the background.
     */
    public void showTipsWithDuration(String msg, int duration) {
        if (DeviceConfig.isAppInForeground()) {
            showToast(msg, duration);
        }
    }

    /**
     * 默认的时长, show Toast
     */
    public void showDefaultTips(String msg) {
        if (DeviceConfig.isAppInForeground()) {
            showToast(msg, 0);
        }
    }

    @Deprecated
    public void showGatedTips(String msg) {
        if (DeviceConfig.isAppInForeground()) {
            showToast(msg, 0);
        }
    }


    @Deprecated
    public void showGatedDefaultTips(String msg) {
        if (DeviceConfig.isAppInForeground()) {
            showToast(msg, 0);
        }
    }

    @Deprecated
    public void showLegacyTips(String msg) {
        if (DeviceConfig.isAppInForeground()) {
            showToast(msg, 0);
        }
    }

    @Deprecated
    public void showLegacyTipsAlt(String msg) {
        if (DeviceConfig.isAppInForeground()) {
            showToast(msg, 0);
        }
    }

    @Deprecated
    public void showTipsIfEnabled(String msg, int duration) {
        if (DeviceConfig.isAppInForeground()) {
            showToast(msg, duration);
        }
    }

    /**
     * The success, info, warning and error forms all show the message with the default duration
     * while the app is in the foreground, like showDefaultTips.
     */
    public void show(String msg) {
        showDefaultTips(msg);
    }

    public void showText(String msg) {
        showDefaultTips(msg);
    }

    public void showTip(String msg) {
        showDefaultTips(msg);
    }

    public void showSuccessTips(String msg) {
        showDefaultTips(msg);
    }

    public void showInfoTips(String msg) {
        showDefaultTips(msg);
    }

    public void showWarnTips(String msg) {
        showDefaultTips(msg);
    }

    public void showWarning(String msg) {
        showDefaultTips(msg);
    }

    public void showWarningTips(String msg) {
        showDefaultTips(msg);
    }

    public void showError(String msg) {
        showDefaultTips(msg);
    }

    public void showErrorTips(String msg) {
        showDefaultTips(msg);
    }

    public void showToast(final String msg, final int duration) {

        // Null or empty messages are ignored before anything is posted.
        if (StringUtils.isEmpty(msg)) {
            return;
        }


        // View inflation and Toast calls run on the main thread, so the work is posted there.
        CommonUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LayoutInflater inflater = LayoutInflater.from(CommonUtils2.getApplication());
                    if (TipsToast2.this.tipsView == null) {
                        TipsToast2.this.tipsView = inflater.inflate(R.layout.view_tips, null, true);
                    } else if (TipsToast2.this.tipsView.getParent() != null) {
                        return;
                    }
                    ((TextView) TipsToast2.this.tipsView.findViewById(R.id.tips_msg)).setText(msg);
                    if (DeviceConfig.isDebugMode()) {
                        Log2.i2("TipsToast", "showTips " + DeviceConfig.getSdkVersion() + " msg:" + msg);
                    }

                    if (toast != null) {
                        // Below API level 14 the previous toast is cancelled before reuse; on
                        // newer levels the same Toast is reconfigured and shown again.
                        if (DeviceConfig.getSdkVersion() < 14) {
                            toast.cancel();
                        }
                    } else {
                        toast = new Toast(CommonUtils2.getApplication().getBaseContext());
                    }
                    toast.setView(TipsToast2.this.tipsView);
                    toast.setGravity(17, 0, 0);
                    toast.setDuration(duration);
                    toast.show();
                } catch (Throwable t) {
                    if (DeviceConfig.isDebugMode()) {
                        Log2.e3("TipsToast", "showTips " + DeviceConfig.getSdkVersion() + " msg:" + msg + " --error--", t);
                    }
                }
            }
        });
    }

    /**
     * Behaves the same as showToast and is still posted to the main thread.
     */
    public void showToastNow(String msg, int duration) {
        showToast(msg, duration);
    }

    /**
     * show self define view
     */
    public void showView(final View view, final int duration) {
        CommonUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppLog.info("TEST", DeviceConfig.getSdkVersion() + "");
                if (toast != null) {
                    if (DeviceConfig.getSdkVersion() < 14) {
                        toast.cancel();
                    }
                } else {
                    toast = new Toast(CommonUtils2.getApplication().getBaseContext());
                }
                // A null view, or one already attached elsewhere, is skipped; the shared toast is
                // still created and, below API 14, cancelled.
                if (view != null && view.getParent() == null) {
                    toast.setView(view);
                    toast.setGravity(17, 0, 0);
                    toast.setDuration(duration);
                    toast.show();
                }
            }
        });
    }


    /**
     * Inflates a fresh view_tips_empty layout on each call, with no caching as there is for
     * tipsView.
     */
    private View inflateEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(CommonUtils2.getApplication());
        View checkLayout = inflater.inflate(R.layout.view_tips_empty, null, true);
        return checkLayout;
    }

    public void cancel() {
        CommonUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // There is nothing to cancel before the first toast has been created.
                if (toast != null) {
                    toast.cancel();
                }
            }
        });

    }
}
