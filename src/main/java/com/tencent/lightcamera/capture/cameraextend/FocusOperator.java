package com.tencent.lightcamera.capture.cameraextend;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.lightcamera.capture.LightCamera;

/**
 * Touch focus: maps a tap on the preview to the camera driver's focus coordinates (-1000..1000 on
 * both axes, in the sensor's landscape orientation) and builds the focus and metering areas.
 */
public class FocusOperator {

    public static final int FOCUS_AREA_SIZE = 200;
    public static final int DRIVER_MIN = -1000;
    public static final int DRIVER_MAX = 1000;

    /**
     * A focus request: the tap (x, y) on a view of screenWidth x screenHeigh, the areas built from
     * it, the sensor orientation and who hears the result.
     */
    public static class CameraFocusParams {
        public int x;
        public int y;
        public int screenWidth;
        public int screenHeigh;
        public int mOrientation;
        public Rect focusArea;
        public Rect meteringArea;
        public LightCamera.CameraAutoFocusCallBack callback;

        public CameraFocusParams() {
        }

        public CameraFocusParams(int x, int y, int screenWidth, int screenHeigh,
                LightCamera.CameraAutoFocusCallBack callback) {
            this.x = x;
            this.y = y;
            this.screenWidth = screenWidth;
            this.screenHeigh = screenHeigh;
            this.callback = callback;
        }

        public boolean paramValid() {
            return screenWidth > 0 && screenHeigh > 0 && x >= 0 && y >= 0 && x <= screenWidth && y <= screenHeigh;
        }
    }

    /**
     * The matrix from view coordinates (a view of width x height) to driver coordinates, for the
     * front (mirrored) or back camera in portrait.
     */
    public Matrix prepareMatrix(int x, int y, int width, int height, int cameraIndex) {
        Matrix matrix = new Matrix();
        boolean mirror = cameraIndex == 0;
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(90);
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return new Matrix();
        }
        return inverse;
    }

    /**
     * The driver area around a tap (x, y) on a view of screenWidth x screenHeight: a square of
     * FOCUS_AREA_SIZE view pixels times coefficient, mapped by the matrix and kept inside the
     * driver range.
     */
    public static Rect calculateTapArea(Matrix matrix, int x, int y, int screenWidth, int screenHeight, float coefficient) {
        int areaSize = (int) (FOCUS_AREA_SIZE * coefficient);
        int left = clamp(x - areaSize / 2, 0, Math.max(screenWidth - areaSize, 0));
        int top = clamp(y - areaSize / 2, 0, Math.max(screenHeight - areaSize, 0));
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        if (matrix != null) {
            matrix.mapRect(rectF);
        }
        return new Rect(clamp(Math.round(rectF.left), DRIVER_MIN, DRIVER_MAX),
                clamp(Math.round(rectF.top), DRIVER_MIN, DRIVER_MAX),
                clamp(Math.round(rectF.right), DRIVER_MIN, DRIVER_MAX),
                clamp(Math.round(rectF.bottom), DRIVER_MIN, DRIVER_MAX));
    }

    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        return Math.max(x, min);
    }
}
