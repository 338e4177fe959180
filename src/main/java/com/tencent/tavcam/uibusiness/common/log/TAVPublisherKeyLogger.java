package com.tencent.tavcam.uibusiness.common.log;

import com.tencent.tavcam.base.common.log.Logger;

/**
 * The key steps of the camera flow (panels opened, effects chosen), each logged under its module.
 */
public class TAVPublisherKeyLogger {

    public static final String TAG = "TAVPublisherKey";

    /**
     * A module's key steps: an action and what it was done with.
     */
    public static class Module {
        public final String name;

        public Module(String name) {
            this.name = name;
        }

        public void i(String action) {
            Logger.i(TAG, "[" + name + "] " + action);
        }

        public void i(String action, String detail) {
            Logger.i(TAG, "[" + name + "] " + action + ": " + detail);
        }

        public void e(String action, String detail) {
            Logger.e(TAG, "[" + name + "] " + action + ": " + detail);
        }
    }

    public static final Module Camera = new Module("Camera");
    public static final Module Picker = new Module("Picker");
    public static final Module Download = new Module("Download");
}
