/*
 * Builds the fixed list of top bar buttons anew on each call, reading names from string resources
 * through App.getContext(), so the application context must be available first.
 */
package com.tencent.tavcam.ui.camera.view.top.utils;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.ui.camera.view.top.data.Function;
import com.tencent.tavcam.ui.camera.view.top.data.FunctionType;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单按钮配置类
 *
 * 本类主要用于确定展示哪些菜单，也用来配置如何参与折叠，即处于STATUS_DEFAULT 还是 STATUS_FOLD 状态。
 */
public class FunctionDisplayConfig {

    /**
     * 静态定义样式列表
     */
    public static @NonNull List<Function> getFunctions() {
        List<Function> functions = new ArrayList<>();
        // All entries use STATUS_FOLD, version 0 and empty icon strings; list order is filter,
        // beauty, music, timer, speed.
        functions.add(new Function(FunctionType.TYPE_FILTER, App.getContext().getString(R.string.tavcam_filter), "", "", Function.STATUS_FOLD, 0, R.drawable.tavcam_icon_filter));
        functions.add(new Function(FunctionType.TYPE_BEAUTY, App.getContext().getString(R.string.tavcam_beauty), "", "", Function.STATUS_FOLD, 0, R.drawable.tavcam_icon_beauty));

        // Music is added only when TAVCamConfig.DEBUG is true, so a non-debug build gets four
        // entries and a debug build five.
        if (TAVCamConfig.DEBUG) {
            functions.add(new Function(FunctionType.TYPE_MUSIC, App.getContext().getString(R.string.tavcam_music), "", "", Function.STATUS_FOLD, 0, R.drawable.tavcam_icon_music));
        }

        functions.add(new Function(FunctionType.TYPE_TIMER, App.getContext().getString(R.string.tavcam_timer), "", "", Function.STATUS_FOLD, 0, R.drawable.tavcam_ic_camera_timer));
        functions.add(new Function(FunctionType.TYPE_SPEED_CHANGE, App.getContext().getString(R.string.tavcam_speed), "", "", Function.STATUS_FOLD, 0, R.drawable.tavcam_ic_camera_top_bar_speed_change));
        return functions;
    }

}
