/*
 * Gives the app one shared TipsToast, created on the first getInstance call, whose methods show
 * tips in two ways. The first group posts through BaseTipsToast with the application context, some
 * behind isForgroundRunningTipsToast and some without; the second group hands the message to the
 * TipsToast2 singleton. dismissTips cancels the Toast this instance holds in mToast.
 */
package com.tencent.hobby.alvelia.util.tip;

import android.view.View;
import android.widget.Toast;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.alvelia.util.HostWrapper;

import app.common.utils.CommonUtils2;
import tips.toast.TipsToast2;

/**
 * 短暂提示框类
 */
public class TipsToast extends BaseTipsToast {
    public static TipsToast mTipsToast;
    /**
     * Hides BaseTipsToast.TIPS_TIME with the same value; calls here use this one.
     */
    public static final int TIPS_TIME = Toast.LENGTH_SHORT;// 提示对话框显示时间

    public static TipsToast getInstance() {
        if (mTipsToast == null) {
            mTipsToast = new TipsToast();
        }
        return mTipsToast;
    }

    /**
     * Gates the showTips* variants below. With HostWrapper.isActivityVisual() returning true, this
     * returns true.
     */
    public static boolean isForgroundRunningTipsToast() {
        return HostWrapper.isActivityVisual();
    }

    /**
     * Cancels the Toast this instance kept from a BaseTipsToast show; before the first show mToast
     * is null and the call does nothing.
     */
    public void dismissTips() {
        CommonUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
            }
        });
    }

    @Deprecated
    public void showTextTips(String msg) {
        // The warning, error and success variants below do the same as this one: each shows the
        // same plain tip for TIPS_TIME, so the kind of message changes nothing on screen.
        if (isForgroundRunningTipsToast()) {
            showTips(msg, TIPS_TIME);
            return;
        }
    }

    @Deprecated
    public void showTipsWarning(String msg) {
        if (isForgroundRunningTipsToast()) {
            showTips(msg, TIPS_TIME);
            return;
        }
    }

    public void showTipsInForground(String msg) {
        if (isForgroundRunningTipsToast()) {
            showTips(msg, TIPS_TIME);
        }
    }

    @Deprecated
    public void showTipsWarning(String msg, int time) {
        if (isForgroundRunningTipsToast()) {
            showTips(msg, time);
            return;
        }
    }

    @Deprecated
    public void showTipsError(String msg) {
        if (isForgroundRunningTipsToast()) {
            showTips(msg, TIPS_TIME);
            return;
        }
    }

    @Deprecated
    public void showTipsSuccess(String msg) {
        if (isForgroundRunningTipsToast()) {
            showTips(msg, TIPS_TIME);
            return;
        }
    }

    /**
     * Skips the foreground check and passes the application context to the base overloads.
     */
    public void showTipsIgnoreRunning(String msg) {
        showTipsIgnoreRunning(ContextUtilsKt.getApplication(), msg);
    }

    public void showTipsIgnoreRunning(String msg, int time) {
        showTipsIgnoreRunning(ContextUtilsKt.getApplication(), msg, time);
    }

    /**
     * Same gate as showTipsInForground(String), with the caller's duration instead of TIPS_TIME.
     */
    public void showTipsInForground(String msg, int time) {
        if (isForgroundRunningTipsToast()) {
            showTips(ContextUtilsKt.getApplication(), msg, time);
        }
    }

    /**
     * Has no foreground check of its own; gating happens in the callers above.
     */
    public void showTips(String msg, int time) {
        super.showTips(ContextUtilsKt.getApplication(), msg, time);
    }

    /**
     * Shows a caller-built view instead of inflating view_tips, through the base overload with no
     * exception guard.
     */
    public void showTips(View aview, int time) {
        super.showTips(ContextUtilsKt.getApplication(), aview, time);
    }

    // The app's toast forms (see TipsToast2), for the pages that show their tips through this
    // class.

    public void showTips(String msg) {
        showTips(msg, TIPS_TIME);
    }

    /**
     * From here on each method forwards to TipsToast2.getInstance(), so these tips do not pass
     * through isForgroundRunningTipsToast here.
     */
    public void showDebugTips(String msg) {
        TipsToast2.getInstance().showDebugTips(msg);
    }

    public void showDefaultTips(String msg) {
        TipsToast2.getInstance().showDefaultTips(msg);
    }

    public void showGatedTips(String msg) {
        TipsToast2.getInstance().showGatedTips(msg);
    }

    public void showGatedDefaultTips(String msg) {
        TipsToast2.getInstance().showGatedDefaultTips(msg);
    }

    public void showLegacyTips(String msg) {
        TipsToast2.getInstance().showLegacyTips(msg);
    }

    public void showLegacyTipsAlt(String msg) {
        TipsToast2.getInstance().showLegacyTipsAlt(msg);
    }

    public void showTipsIfEnabled(String msg, int duration) {
        TipsToast2.getInstance().showTipsIfEnabled(msg, duration);
    }

    public void showToast(String msg, int duration) {
        TipsToast2.getInstance().showToast(msg, duration);
    }

    public void showTip(String msg) {
        TipsToast2.getInstance().showTip(msg);
    }

    /**
     * Same as showDefaultTips: both call TipsToast2.showDefaultTips.
     */
    public void showNotice(String msg) {
        TipsToast2.getInstance().showDefaultTips(msg);
    }

    public void showWarning(String msg) {
        TipsToast2.getInstance().showWarning(msg);
    }

    public void showWarningTips(String msg) {
        TipsToast2.getInstance().showWarningTips(msg);
    }

    public void showError(String msg) {
        TipsToast2.getInstance().showError(msg);
    }
}
