/*
 * Reads the camera's horizontal view angle, in degrees, from its parameters; returns -1 when the
 * camera or its parameters are null.
 */
package zenvono.core.util;

import android.hardware.Camera;

/**
 * Camera工具类，用来获取视场角
 */
public class CameraUtils {

    public static float getCameraFov(Camera camera) {
        if (null == camera) {
            return -1;
        }
        Camera.Parameters param = camera.getParameters();

        if (param == null) {
            return -1;
        }

        return param.getHorizontalViewAngle();
    }

}
