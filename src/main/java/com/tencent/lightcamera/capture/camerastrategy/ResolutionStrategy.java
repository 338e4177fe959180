package com.tencent.lightcamera.capture.camerastrategy;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.params.CameraSize;

import java.util.List;

/**
 * Chooses the preview and picture sizes from the sizes a camera supports. Sizes are compared in
 * landscape (width the long side). A custom preview strategy, when set, picks the preview size.
 */
public class ResolutionStrategy {

    public static LightCamera.CustomPreviewSizeStrategy previewSizeStrategy;

    /** Aspect ratios closer than this count as the same. */
    public static final float RATIO_TOLERANCE = 0.05f;

    /**
     * [0] the preview size, [1] the picture size. The preview follows the wanted preview size
     * (else the view size); the picture follows the wanted picture size, in the preview's ratio.
     */
    public static CameraSize[] getPreviewAndPictureSize(CameraSize viewSize, CameraSize wantedPreviewSize,
            CameraSize wantedPictureSize, List<CameraSize> previewSizes, List<CameraSize> pictureSizes) {
        CameraSize target = wantedPreviewSize != null ? wantedPreviewSize : viewSize;
        int w = target == null ? 0 : Math.max(target.width, target.height);
        int h = target == null ? 0 : Math.min(target.width, target.height);
        int viewW = viewSize == null ? w : Math.max(viewSize.width, viewSize.height);
        int viewH = viewSize == null ? h : Math.min(viewSize.width, viewSize.height);
        CameraSize preview = selectPreviewSize(previewSizes, w, h, viewW, viewH);
        CameraSize picture = null;
        if (wantedPictureSize != null) {
            int pw = preview != null ? preview.width : -1;
            int ph = preview != null ? preview.height : -1;
            picture = PictureSizeStrategy.getPictureSize(wantedPictureSize.width, wantedPictureSize.height,
                    pw, ph, -1, pictureSizes);
        }
        return new CameraSize[]{preview, picture};
    }

    /**
     * The supported size nearest the wanted landscape size (previewWidth x previewHeight) with the
     * same ratio when there is one; curWidth/curHeight are the view's size after rotation.
     */
    public static CameraSize selectPreviewSize(List<CameraSize> supportList, int previewWidth, int previewHeight,
            int curWidth, int curHeight) {
        if (supportList == null || supportList.isEmpty()) {
            return null;
        }
        if (previewSizeStrategy != null) {
            CameraSize custom = previewSizeStrategy.selectPreviewSize(supportList, previewWidth, previewHeight, curWidth, curHeight);
            if (custom != null) {
                return custom;
            }
        }
        int w = Math.max(previewWidth, previewHeight);
        int h = Math.min(previewWidth, previewHeight);
        if (w <= 0 || h <= 0) {
            return supportList.get(0);
        }
        float wantRatio = (float) w / h;
        CameraSize best = null;
        long bestDiff = Long.MAX_VALUE;
        for (CameraSize size : supportList) {
            if (size == null || size.height == 0) {
                continue;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            if (Math.abs(ratio - wantRatio) > RATIO_TOLERANCE) {
                continue;
            }
            long diff = Math.abs((long) size.width * size.height - (long) w * h);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        if (best != null) {
            return best;
        }
        for (CameraSize size : supportList) {
            if (size == null) {
                continue;
            }
            long diff = Math.abs((long) size.width * size.height - (long) w * h);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
