package com.tencent.tavcam.light.utils;

import com.tencent.tavcam.base.common.log.Logger;

import org.light.utils.LightLogUtil;

/**
 * The beauty engine's log, written to the camera log.
 */
public class LightLogUtils implements LightLogUtil.ILogger {

    public static final LightLogUtils INSTANCE = new LightLogUtils();

    public static LightLogUtils getInstance() {
        return INSTANCE;
    }

    @Override
    public void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
