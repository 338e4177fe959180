/*
 * Finds a suitable top activity and attaches task tip views to its content view. getTopActivity
 * skips login, share, auth and internal-jump activities. The clickable toast and the floating tip
 * view are each created once per activity, tagged with a fixed id and found again by that id on
 * later calls. setGoldTaskTipVisible toggles the floating view when it is present.
 */
package app.integral.tip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.hobby.wxapi.WXEntryActivity;
import com.tencent.news.R;
import com.tencent.news.share.activity.MobileQQActivity;
import com.tencent.news.share.activity.QzoneShareActivity;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.NewsInternalJumpActivity;
import com.tencent.news.ui.integral.view.GoldTaskTipsView;
import com.tencent.news.ui.integral.view.IntegralClickableTipToastView;
import com.tencent.tauth.AuthActivity;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.integral.task.GoldTaskHelper;
import app.log.upload.UploadLog;

public class TipViewUtils {
    public static void addClickableTipView(Activity activity) {
        if (activity == null) return;
        // android.R.id.content under the decor view is the activity's content container.
        ViewGroup viewGroup = (ViewGroup) TipViewUtils.findContentView((ViewGroup)activity.getWindow().getDecorView());
        IntegralClickableTipToastView clickableTipToastView = new IntegralClickableTipToastView(activity);
        clickableTipToastView.setId(R.id.integral_tips_toast_clickable_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER, and -2 above is WRAP_CONTENT.
        layoutParams.gravity = 17;
        clickableTipToastView.setLayoutParams(layoutParams);
        // If no content container is found, the view is created but never attached.
        if (viewGroup == null) return;
        viewGroup.addView(clickableTipToastView);
        // bringToFront keeps the tip above content added earlier.
        clickableTipToastView.bringToFront();
    }

    public static boolean isViewMissing(Activity activity, int viewId) {
        boolean missing = activity == null || activity.findViewById(viewId) == null;
        return missing;
    }

    public static void showClickableToast(int taskType) {
        Activity activity = TipViewUtils.getTopActivity();
        View view = TipToastFactory.createTipToast(taskType);
        if (activity != null && view != null) {
            UploadLog.logDebug("IntegralClickableTipToast", "\u83b7\u53d6\u7684Activity\u4e3a\uff1a" + activity.getClass().getCanonicalName());
            // The toast view is added only once per activity; later calls reuse it by id.
            if (TipViewUtils.isViewMissing(activity, R.id.integral_tips_toast_clickable_view)) {
                TipViewUtils.addClickableTipView(activity);
            }
            // Looked up again by id, which also covers the case where it was just added.
            IntegralClickableTipToastView toastView = (IntegralClickableTipToastView)activity.findViewById(R.id.integral_tips_toast_clickable_view);
            // Null when the content container was missing and nothing was attached.
            if (toastView == null) return;
            toastView.showTip(view, new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                }
            });
            return;
        }
        UploadLog.logDebug("IntegralClickableTipToast", "activity == null || showView == null");
    }

    public static View getGoldTaskTipView(int taskType) {
        Activity activity = TipViewUtils.getTopActivity();
        if (activity == null) {
            GoldTaskHelper.logInfo("create gold task tip view activity==null", taskType);
            return null;
        }
        // An existing floating view is reused; otherwise a new one is added.
        if (!TipViewUtils.isViewMissing(activity, R.id.gold_task_float_tip_view)) return activity.findViewById(R.id.gold_task_float_tip_view);
        return TipViewUtils.addGoldTaskTipView(activity, taskType);
    }

    public static Activity getTopActivity() {
        Activity activity = null;
        int count = ActivityHierarchyManager.getActivityCount();
        // Walks indices 1 through the activity count and takes the first activity that is not a
        // login, share, auth or internal-jump screen and whose class name starts with the fixed
        // package prefix. With zero activities it returns null; if none qualifies, the last one
        // looked up is returned.
        for (int index = 1; index <= count; index++) {
            activity = ActivityHierarchyManager.getActivityFromTop(index);
            if (activity != null && !(activity instanceof LoginActivity) && !(activity instanceof WXEntryActivity)
                    && !(activity instanceof NewsInternalJumpActivity) && !(activity instanceof MobileQQActivity)
                    && !(activity instanceof QzoneShareActivity) && !(activity instanceof AuthActivity)
                    && activity.getClass().getCanonicalName().startsWith("com.tencent.news")) {
                break;
            }
        }
        return activity;
    }

    public static View findContentView(View view) {
        // A null view gives null.
        View contentView = view != null ? view.findViewById(android.R.id.content) : null;
        return contentView;
    }

    public static View addGoldTaskTipView(Activity activity, int taskType) {
        GoldTaskTipsView goldTaskTipsView = null;
        if (activity != null) {
            ViewGroup viewGroup = (ViewGroup) TipViewUtils.findContentView((ViewGroup)activity.getWindow().getDecorView());
            goldTaskTipsView = new GoldTaskTipsView(activity);
            goldTaskTipsView.setId(R.id.gold_task_float_tip_view);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            // 85 is Gravity.BOTTOM | Gravity.RIGHT, which places the tip in the lower-right
            // corner, offset by the two margins.
            layoutParams.gravity = 85;
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelOffset(com.tencent.R.dimen.D50);
            layoutParams.rightMargin = activity.getResources().getDimensionPixelOffset(com.tencent.R.dimen.D8);
            goldTaskTipsView.setLayoutParams(layoutParams);
            if (viewGroup != null) {
                viewGroup.addView(goldTaskTipsView);
                goldTaskTipsView.bringToFront();
            }
        }
        // Returned even when it could not be attached, and null when activity is null.
        return goldTaskTipsView;
    }

    public static void setGoldTaskTipVisible(Activity activity, boolean visible) {
        if (activity == null) return;
        View view = activity.findViewById(R.id.gold_task_float_tip_view);
        if (view != null) {
            // 0 is VISIBLE and 8 is GONE. Visibility is set only when it would change, so an
            // INVISIBLE view asked to hide also becomes GONE.
            if ((visible && view.getVisibility() != 0) || (!visible && view.getVisibility() != 8)) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

}
