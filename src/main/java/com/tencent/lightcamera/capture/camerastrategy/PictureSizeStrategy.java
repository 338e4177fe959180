package com.tencent.lightcamera.capture.camerastrategy;

import com.tencent.lightcamera.capture.params.CameraSize;

import java.util.List;

/**
 * Chooses the picture size: the supported size nearest the wanted one, in the preview's ratio
 * when a preview size is given (previewWidth/previewHeight above 0), not larger than maxArea
 * pixels when maxArea is above 0.
 */
public class PictureSizeStrategy {

    public static CameraSize getPictureSize(int wantWidth, int wantHeight, int previewWidth, int previewHeight,
            int maxArea, List<CameraSize> supportList) {
        if (supportList == null || supportList.isEmpty()) {
            return null;
        }
        int w = Math.max(wantWidth, wantHeight);
        int h = Math.min(wantWidth, wantHeight);
        float ratio = -1;
        if (previewWidth > 0 && previewHeight > 0) {
            ratio = (float) Math.max(previewWidth, previewHeight) / Math.min(previewWidth, previewHeight);
        } else if (w > 0 && h > 0) {
            ratio = (float) w / h;
        }
        CameraSize best = null;
        long bestDiff = Long.MAX_VALUE;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (CameraSize size : supportList) {
                if (size == null || size.width <= 0 || size.height <= 0) {
                    continue;
                }
                long area = (long) size.width * size.height;
                if (maxArea > 0 && area > maxArea) {
                    continue;
                }
                if (pass == 0 && ratio > 0) {
                    float r = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                    if (Math.abs(r - ratio) > ResolutionStrategy.RATIO_TOLERANCE) {
                        continue;
                    }
                }
                long diff = Math.abs(area - (long) w * h);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        return best != null ? best : supportList.get(0);
    }
}
