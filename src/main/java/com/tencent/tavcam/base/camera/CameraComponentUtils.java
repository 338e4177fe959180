/*
 * Computes video crop sizes whose sides are rounded to multiples of 16, cropping a scaled source
 * so that its aspect ratio matches a target's. clipVideoSize relies on alainSize for every
 * rounding step and logs its result.
 */
package com.tencent.tavcam.base.camera;

import com.tencent.tavcam.base.common.log.Logger;

public class CameraComponentUtils {
    public static final String TAG = "CameraComponentUtils";

    public final static int HW_SIZE_ALAIN = 16;

    /**
     * Example: a 1280x720 source, a 640x640 target and scale 0.5 give 640 and 368. Ratio 1.0 is
     * not below srcRatio 0.5625, so the width becomes 368 / 1.0, giving 368x368.
     */
    public static int[] clipVideoSize(int srcWidth, int srcHeight,int dstWidth,int  dstHeight,float scale){
        int cropWidth = alainSize((int)(srcWidth * scale));
        int cropHeight = alainSize((int)(srcHeight * scale));
        float ratio = 1.0f*dstHeight/ dstWidth;
        float srcRatio = 1.0f * srcHeight / srcWidth;
        if(srcRatio > ratio) {
            cropHeight = alainSize((int) (cropWidth * ratio));
        }else {
            cropWidth = alainSize((int) (cropHeight / ratio ));
        }
        Logger.d(TAG, "clipVideoSize("+srcWidth+","+srcHeight+","+dstWidth+","+dstHeight+","+scale+") = ("+cropWidth+","+cropHeight+")");
        return new int[] {cropWidth,cropHeight};
    }
    /**
     * 对齐16宽度
     */
    public static int alainSize(int size) {
        // Rounds to the nearest multiple of 16, with ties going up: 23 becomes 16 and 24 becomes
        // 32. For a negative size Java's % gives a negative remainder, which is always below 8, so
        // -5 becomes 0.
        int remain = size % HW_SIZE_ALAIN;
        if (remain != 0) {
            if(remain < HW_SIZE_ALAIN / 2) {
                size = size - remain;
            }
            else {
                size = size + (HW_SIZE_ALAIN - remain);
            }
        }
        return size;
    }

}
