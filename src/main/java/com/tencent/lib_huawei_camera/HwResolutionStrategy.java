/*
 * Converts between Android Size and the library's CameraSize, and reuses the library's
 * preview-size selection to pick a recording size. The recording path turns the Size list into a
 * CameraSize list, runs ResolutionStrategy.selectPreviewSize on it, and converts the chosen
 * CameraSize back. Null stays null in both single-value conversions.
 */
package com.tencent.lib_huawei_camera;

import android.annotation.TargetApi;
import android.util.Size;

import com.tencent.lightcamera.capture.camerastrategy.ResolutionStrategy;
import com.tencent.lightcamera.capture.params.CameraSize;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public class HwResolutionStrategy {
    public static Size selectRecordSize(List<Size> choices, int previewWidth, int previewHeight) {
        // The preview width and height are passed twice, filling both the target pair and the
        // current pair of the selection call. A null choice comes back as null.
        return cameraSizeToSize(ResolutionStrategy.selectPreviewSize(sizeToCameraSizeList(choices), previewWidth, previewHeight, previewWidth, previewHeight));
    }

    public static Size cameraSizeToSize(CameraSize size) {
        if (size == null) {
            return null;
        }
        return new Size(size.width, size.height);
    }

    public static CameraSize sizeToCameraSize(Size size) {
        if (size == null) {
            return null;
        }
        return new CameraSize(size.getWidth(), size.getHeight());
    }

    public static List<CameraSize> sizeToCameraSizeList(List<Size> sizeList) {
        List<CameraSize> cameraSizeList = new ArrayList<>();
        // Null or empty input yields an empty, non-null list. Null elements inside a non-empty
        // list become null entries.
        if (sizeList == null || sizeList.size() == 0) {
            return cameraSizeList;
        }

        for (Size size : sizeList) {
            cameraSizeList.add(sizeToCameraSize(size));
        }
        return cameraSizeList;
    }
}
