/*
 * Decides how a points-task tip is shown from its task type. classifyTipType maps each type to a
 * toast (1), a dialog (2) or a floating view (3). showTip reports an exposure, then shows a
 * clickable toast or an IntegralTipDialogFragment on the top activity. Floating views are fetched
 * separately through getTipView and updated through updateTip, with view work delegated to
 * TipViewUtils.
 */
package app.integral.tip;

import android.app.Activity;
import android.view.View;

import com.tencent.news.ui.integral.view.GoldTaskTipsView;

import integral.task.BossIntegralReporter;
import app.integral.task.GoldTaskHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipDisplayController {
    public static TipDisplayController instance;

    private void showTipDialog(int taskType) {
        Activity activity = TipViewUtils.getTopActivity();
        // No suitable activity means no dialog is shown.
        if (activity == null) {
            return;
        }
        IntegralTipDialogFragment.newInstance(taskType).show(activity);
    }

    private void showWeakToast(int taskType) {
        GoldTaskHelper.logDebug("\u663e\u793aToast \u5f31\u63d0\u9192\u5f39\u7a97", taskType);
        TipViewUtils.showClickableToast(taskType);
    }

    public void setTipVisible(Activity activity, boolean visible) {
        TipViewUtils.setGoldTaskTipVisible(activity, visible);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized TipDisplayController getInstance() {
        if (instance == null) {
            instance = new TipDisplayController();
        }
        return instance;
    }

    public View getTipView(int taskType) {
        // Only type 3 tasks get a floating view; all others return null.
        return TipDisplayController.classifyTipType(taskType) == 3 ? TipViewUtils.getGoldTaskTipView(taskType) : null;
    }

    public static int classifyTipType(int taskType) {
        switch (taskType) {
            case 200104:
            case 6100101:
            case 6100102:
            case 6100103:
                return 1;
            case 200105:
            case 200106:
            case 300101:
            case 300105:
                return 2;
            case 6200107:
                return 3;
            // Unlisted types fall back to the toast; for example, 300102 gives 1.
            default:
                return 1;
        }
    }

    public void updateTip(View view, int result, String message) {
        if (view == null) {
            return;
        }
        // Views of any other class are ignored.
        if (!(view instanceof GoldTaskTipsView)) return;
        ((GoldTaskTipsView)view).onRewardResult(result, message);
    }

    public void showTip(int taskType) {
        // The exposure is reported before classifying, so type 3 tasks are reported even though
        // nothing is shown here.
        BossIntegralReporter.reportExposure(taskType);
        int tipType = TipDisplayController.classifyTipType(taskType);
        if (tipType == 1) {
            this.showWeakToast(taskType);
            return;
        }
        if (tipType != 2) {
            return;
        }
        this.showTipDialog(taskType);
    }

    @Retention(RetentionPolicy.SOURCE)
    public static @interface TipType {
        public static final int TYPE_DIALOG = 2;
        public static final int TYPE_TOAST = 1;
        public static final int TYPE_VIEW = 3;
    }

}
