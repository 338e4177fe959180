// Stand-in for Huawei's CameraKit (com.huawei.camera.camerakit.CameraKit). No device here has the Huawei camera service: getInstance answers null, so callers take the standard camera path.
package com.huawei.camera.camerakit;

import android.content.Context;
import android.os.Handler;

public class CameraKit {

    private CameraKit() {
    }

    public static CameraKit getInstance(Context context) {
        return null;
    }

    public String[] getCameraIdList() {
        return new String[0];
    }

    public ModeCharacteristics getModeCharacteristics(String cameraId, int modeType) {
        return new ModeCharacteristics();
    }

    public void createMode(final String cameraId, final int modeType, final ModeStateCallback callback,
            Handler handler) {
        if (callback == null) {
            return;
        }
        Runnable failed = new Runnable() {
            @Override
            public void run() {
                callback.onCreateFailed(cameraId, modeType, -1);
            }
        };
        if (handler != null) {
            handler.post(failed);
        } else {
            failed.run();
        }
    }
}
