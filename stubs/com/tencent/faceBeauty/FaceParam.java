// Stand-in for the face beauty SDK's com.tencent.faceBeauty.FaceParam: one face's feature boxes, in the coordinates of an image of width x height.
package com.tencent.faceBeauty;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceParam {
    public Rect mFace;
    public Rect mEye;
    public Rect mLeftEye;
    public Rect mRightEye;
    public Rect mMouth;
    public Point mLeftEyeCenter;
    public Point mRightEyeCenter;
    public int[][] mFaceOutline;
    public int width;
    public int height;

    /**
     * Rescales every box, point and outline point from width x height to frameWidth x
     * frameHeight, which then become the face's width and height. Nothing changes while the
     * current size is unknown (0).
     */
    public void ʻ(int frameWidth, int frameHeight) {
        if (width <= 0 || height <= 0 || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        float sx = frameWidth * 1f / width;
        float sy = frameHeight * 1f / height;
        scale(mFace, sx, sy);
        scale(mEye, sx, sy);
        scale(mLeftEye, sx, sy);
        scale(mRightEye, sx, sy);
        scale(mMouth, sx, sy);
        scale(mLeftEyeCenter, sx, sy);
        scale(mRightEyeCenter, sx, sy);
        if (mFaceOutline != null) {
            for (int[] point : mFaceOutline) {
                if (point != null && point.length >= 2) {
                    point[0] = Math.round(point[0] * sx);
                    point[1] = Math.round(point[1] * sy);
                }
            }
        }
        width = frameWidth;
        height = frameHeight;
    }

    private static void scale(Rect rect, float sx, float sy) {
        if (rect != null) {
            rect.set(Math.round(rect.left * sx), Math.round(rect.top * sy), Math.round(rect.right * sx),
                    Math.round(rect.bottom * sy));
        }
    }

    private static void scale(Point point, float sx, float sy) {
        if (point != null) {
            point.set(Math.round(point.x * sx), Math.round(point.y * sy));
        }
    }
}
