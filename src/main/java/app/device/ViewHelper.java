/*
 * Small view-related helpers: picking a root ViewGroup for a context, checking whether
 * accessibility is on, and logging item titles. The methods are independent and share no state.
 */
package app.device;

import android.content.Context;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.tencent.news.model.pojo.Item;

import app.common.utils.CommonUtils2;
import app.splash.ViewHost;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import java.util.List;

public class ViewHelper {

    /**
     * 优先使用 ViewHost 提供的根布局，其次是内容 View，最后退回到 DecorView.
     */
    public static ViewGroup getRootView(Context context) {
        ViewGroup decorView;
        // A ViewHost supplies its own root, and that root is returned as is, even if it is null.
        if (context instanceof ViewHost) {
            decorView = ((ViewHost)context).getRoot();
        } else {
            decorView = ViewUtils.getContentView(context);
            // Only when no content view is found does it fall back to the decor view. In debug
            // mode it also shows a tip and logs the context.
            if (decorView == null) {
                if (DeviceConfig.isDebugMode()) {
                    TipsToast2.getInstance().showGatedTips("use decor as root");
                    CommonUtils2.getErrorHandler().d("getSplashRootView", " context = " + context);
                }
                decorView = ViewUtils.getDecorView3(context);
            }
        }
        return decorView;
    }

    /**
     * 判断是否开启了无障碍服务
     */
    public static boolean isAccessibilityEnabled() {
        // A null service is treated as accessibility being off.
        AccessibilityManager accessibilityManager = (AccessibilityManager) CommonUtils2.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            return accessibilityManager.isEnabled();
        }
        return false;
    }

    public static void printItems(List<Item> items) {
        // Nothing is logged when the list is reported empty; otherwise there is one debug line per
        // item title.
        if (CollectionUtils2.isEmpty(items)) {
            return;
        }
        for (Item item : items) {
            AppLog.debug("printItems", "item.getTitle()=" + item.getTitle());
        }
    }
}
