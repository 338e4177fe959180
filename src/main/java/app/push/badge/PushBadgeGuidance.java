/*
 * Shows a one-time guide asking OPPO, Realme or vivo users on Android 8.0+ to enable notification
 * badges, gated by a remote switch and a stored shown flag. show attaches a cached guide view to a
 * caller's container and records it as shown. The view's close and settings buttons report a click
 * event, detach the view through removeGuide, and the settings button also opens the app's
 * notification settings page.
 */
package app.push.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.push.guide.PushBadgeGuidView;

import app.device2.DeviceInfo;
import app.prefs.AppPreferences;
import app.valtalio.BossReportBuilder;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

/**
 * 消息通知角标引导，OPPO、VIVO品牌机，Android 8.0及以上，配置项开关打开，并且没有看过引导时才展示引导
 * 引导通知栏角标引导提示，点击前往通知栏设置页面
 */
public class PushBadgeGuidance {

    public static final String TAG = "PushBadgeGuidanceController";

    /**
     * Stored as 1 once the guide is shown; shouldShowGuide treats only the default 0 as not yet
     * shown.
     */
    public static final String SHOWN_KEY = "push_badge_guide_shown";

    public static final String ACTION_KEY = "action";

    /**
     * The nested Holder class is initialized on first access, giving one shared instance created
     * lazily and thread-safely by class loading.
     */
    public static PushBadgeGuidance getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final PushBadgeGuidance INSTANCE = new PushBadgeGuidance();
    }

    /**
     * Cached guide view; set when first built and cleared by removeGuide once detached.
     */
    public View guideView;

    private String getAppPackageName() {
        return DeviceConfig.getPackageName2();
    }

    public PushBadgeGuidance() {

    }

    private void markGuideShown() {
        AppPreferences.setIntPreference(SHOWN_KEY, 1);
    }

    private boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private boolean shouldShowGuide() {
        return AppPreferences.getIntPreference(SHOWN_KEY, 0) == 0;
    }

    private boolean isRemoteEnabled() {
        return RemoteValuesHelper.get("oppo_vivo_badge_guide", 1) == 1;
    }

    private boolean isBrandSupported() {
        return DeviceInfo.isOppoOrRealme() || DeviceInfo.isVivo();
    }

    private void reportClose() {
        new BossReportBuilder("push_guid_boss_click")
                .log(ACTION_KEY, "close")
                .send();
    }

    private void reportGotoSetting() {
        new BossReportBuilder("push_guid_boss_click")
                .log(ACTION_KEY, "gotoSetting")
                .send();
    }

    private View getGuideView(Context context) {
        if (guideView != null) {
            return guideView;
        }
        // This local deliberately shadows the field and is copied into it once both listeners are
        // attached.
        PushBadgeGuidView guideView = new PushBadgeGuidView(context);
        guideView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClose();
                removeGuide();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        guideView.setGotoSettingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGotoSetting();
                // Settings open before the view is removed, using the clicked view's context,
                // which is still valid at that point.
                openNotificationSettings(v.getContext());
                removeGuide();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        this.guideView = guideView;
        return this.guideView;
    }

    /**
     * 移除引导
     */
    public void removeGuide() {
        // The cache is cleared only when the view had a ViewGroup parent; a detached view stays
        // cached and is reused by the next show.
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
            guideView = null;
        }
    }

    public boolean shouldShow() {
        // The cheap preference check runs first; && stops at the first false condition.
        return shouldShowGuide() && isBrandSupported() && isRemoteEnabled() && isOreoOrAbove();
    }

    /**
     * 展示引导
     */
    public void show(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (shouldShow() && container != null) {
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            View guideView = getGuideView(container.getContext());
            // Removing the view first lets a cached view already inside this container be re-added
            // without addView failing because the child already has a parent.
            container.removeView(guideView);
            container.addView(guideView, layoutParams);
            // After this, shouldShow is false, so the guide appears at most once until the
            // preference is reset.
            markGuideShown();

        }
    }

    /**
     * 打开通知栏管理页面
     */
    private void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        // Devices below Android 8.0 get no settings page; the click still removes the guide.
        if (isOreoOrAbove()) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getAppPackageName());
            intent.putExtra("app_uid", getAppUid(context));
            context.startActivity(intent);
        }
    }

    /**
     * 获取App的UID
     */
    private int getAppUid(Context context) {
        if (context == null) {
            return -1;
        }
        // The context was already checked for null before this call, so -1 is not returned here.
        return context.getApplicationInfo().uid;
    }
}
