package com.tencent.tav.liblightar.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.tencent.tav.liblightar.core.Vector3f;

/**
 * AR引擎工具类
 * 提供一些AR引擎算法的工具类
 */
public class ArUtils {

    /**
     * mat数据转成bitmap
     * @param matDataAddr mat数据地址
     * @param bitmap 目标bitmap
     * @param bmHasAlpha bitmap是否支持透明度
     */
    public static native void matToBitmap(long matDataAddr, Bitmap bitmap, boolean bmHasAlpha);

    /**
     * 校验射线与AABB包围盒是否相交
     * @param rayStartPointVector3f 射线起点
     * @param rayDirectionVector3f 射线方向
     * @param aabbMinPointVector3f 包围盒最小点
     * @param aabbMaxPointVector3f 包围盒最大点
     * @return true 相交。false不相交
     */
    public static native boolean isRayIntersectWithAABB(Vector3f rayStartPointVector3f, Vector3f rayDirectionVector3f,
         Vector3f aabbMinPointVector3f, Vector3f aabbMaxPointVector3f);

    /**
     * 计算两个xy点之间的距离，任一点为null时返回0
     */
    public static float distance(PointF firstPoint, PointF secondPoint) {
        if (firstPoint == null || secondPoint == null) {
            return 0;
        }
        // The sign of each offset drops out because both are squared. For example, (0,0) and (3,4)
        // give sqrt(9 + 16) = 5. Coincident points also give 0, like the null case.
        float offsetX = firstPoint.x - secondPoint.x;
        float offsetY = firstPoint.y - secondPoint.y;
        return (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
    }
}
