package mediaplayer.gl;

import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;

/**
 * The result array must hold 16 floats, because Matrix.rotateM works on a 4x4 matrix.
 */
public class OrientationMatrix {

    /**
     * Static scratch matrix shared by every call, so calls must not overlap across threads.
     */
    public static float[] tempMatrix = new float[16];

    public static final String logTag = "MediaPlayerMgr";

    /**
     * 根据旋转向量和屏幕方向计算旋转矩阵，最后再绕 X 轴旋转 90 度。
     *  @param vector ：旋转向量
     *  @param displayRotation : Display.getRotation() 获取
     *  @param result ：手机屏幕旋转矩阵
     */
    public static void computeDisplayRotation(float[] vector , int displayRotation,float[] result) {
        // 0 uses the sensor matrix as is; 180 inverts the X and Y axes; 90 and 270 swap them.
        // Any other value leaves result untouched before the final X rotation.
        switch ((displayRotation)) {

            //Physical orientation is normal; the user is holding the device in the "natural" (default) orientation for that device, facing the user
            case Surface.ROTATION_0:
                SensorManager.getRotationMatrixFromVector(result, vector);
                break;
            case  Surface.ROTATION_90:
                SensorManager.getRotationMatrixFromVector(tempMatrix, vector);
                SensorManager.remapCoordinateSystem(tempMatrix, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X, result);
                break;

            case Surface.ROTATION_180:
                SensorManager.getRotationMatrixFromVector(tempMatrix, vector);
                SensorManager.remapCoordinateSystem(tempMatrix, SensorManager.AXIS_MINUS_X,
                        SensorManager.AXIS_MINUS_Y, result);
                break;

            case Surface.ROTATION_270:
                SensorManager.getRotationMatrixFromVector(tempMatrix, vector);
                SensorManager.remapCoordinateSystem(tempMatrix, SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X, result);
                break;

            default:
                break;
        }

        /*
         * remapCoordinateSystem(float[] inR, int X, int Y, float[] outR)：
         * 【方法说明】
         * 重新设定旋转矩阵的坐标系。
         * 【参数说明】
         *      inR 输入的旋转矩阵
         *      outR, 输出的 矩阵
         *      X ，新坐标系的 X 轴对应的设备坐标轴 ，如：SensorManager#AXIS_X 、 SensorManager#AXIS_MINUS_Y
         *      Y，新坐标系的 Y 轴， 类似X
         */
        Matrix.rotateM(result, 0, 90.0F, 1.0F, 0.0F, 0.0F);
    }

}
