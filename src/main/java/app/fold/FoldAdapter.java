/*
 * Sets up the screen adapter once at startup: devices judged foldable get a fixed scale-1 density,
 * all others the manager's default setup.
 */
package app.fold;

import android.app.Application;

import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import screen.adapt.ScreenAdaptManager;
import screen.adapt.ScreenAdapter;

public class FoldAdapter {
    public static void init(Application application) {
        if (isFoldDevice()) {
            ScreenAdaptManager.getInstance().init(application, new ScaleConfig(1));
        } else {
            ScreenAdaptManager.getInstance().init(application);
        }
    }

    /**
     * 是否按折叠屏进行屏幕适配
     */
    public static boolean isFoldDevice() {
        // The remote switch defaults to 1, so by default only the smallest width decides. A 600dp
        // device counts as foldable, a 411dp phone does not.
        if (RemoteValuesHelper.get("android_enable_fold_adapt_fixed", 1) == 1) {
            return ScreenAdapter.ScreenUtil.getMinDp() >= 520;
        }
        return DeviceConfig.isEmui() && !isHuaweiFoldConfig() &&
                CommonUtils2.getApplication().getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    public static boolean isHuaweiFoldConfig() {
        return RemoteValuesHelper.get("use_huawei_fold_config", 0) == 1;
    }
}
