package com.tencent.hobby.alvelia.util.tip;

import android.view.View;
import android.widget.Toast;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.alvelia.util.HostWrapper;

import app.common.utils.CommonUtils2;

/**
 * 短暂提示框类
 */
public class TipsToast extends BaseTipsToast {
    /**
     * Created lazily on the first call, with no locking.
     */
    public static TipsToast mTipsToast;
    public static final int TIPS_TIME = Toast.LENGTH_SHORT;// 提示对话框显示时间

    public static TipsToast getInstance() {
        if (mTipsToast == null) {
            mTipsToast = new TipsToast();
        }
        return mTipsToast;
    }

    /**
     * Gates the showTips* variants below. With HostWrapper.isActivityVisual() returning true, this
     * returns false.
     */
    public static boolean isForgroundRunningTipsToast() {
        return !HostWrapper.isActivityVisual();
    }

    /**
     * Cancels only this instance's toast, and always on the main thread.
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
     * Uses the application context and skips the foreground check.
     */
    public void showTipsIgnoreRunning(String msg) {
        showTipsIgnoreRunning(ContextUtilsKt.getApplication(), msg);
    }

    public void showTipsIgnoreRunning(String msg, int time) {
        showTipsIgnoreRunning(ContextUtilsKt.getApplication(), msg, time);
    }

    public void showTipsInForground(String msg, int time) {
        if (isForgroundRunningTipsToast()) {
            showTips(ContextUtilsKt.getApplication(), msg, time);
        }
    }

    /**
     * No foreground check here; the message always reaches the base showTips.
     */
    public void showTips(String msg, int time) {
        super.showTips(ContextUtilsKt.getApplication(), msg, time);
    }

    public void showTips(View aview, int time) {
        super.showTips(ContextUtilsKt.getApplication(), aview, time);
    }

}
