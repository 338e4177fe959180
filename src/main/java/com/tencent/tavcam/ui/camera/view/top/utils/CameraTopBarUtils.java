/*
 * Reads the top bar button list and tells whether any button goes into the fold menu.
 */
package com.tencent.tavcam.ui.camera.view.top.utils;

import com.tencent.tavcam.ui.camera.view.top.data.Function;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * TopBar的工具类
 */
public class CameraTopBarUtils {

    /**
     * 返回功能配置列表的副本
     */
    public static @NonNull ArrayList<Function> getWnsFunctionDisplayList() {
        return new ArrayList<>(FunctionDisplayConfig.getFunctions());
    }

    /**
     * 是否显示更多按钮
     */
    public static boolean hasFoldFunction(List<Function> functions) {
        // A null or empty list yields false; otherwise the first STATUS_FOLD item returns true.
        // For example, the list FunctionDisplayConfig builds gives true, since all its items fold.
        if (functions == null || functions.size() == 0) {
            return false;
        }
        for (Function function : functions) {
            if (function.getShowStatus() == Function.STATUS_FOLD) {
                return true;
            }
        }
        return false;
    }
}
