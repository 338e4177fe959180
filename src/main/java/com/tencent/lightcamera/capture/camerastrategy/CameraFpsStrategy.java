package com.tencent.lightcamera.capture.camerastrategy;

import com.tencent.lightcamera.capture.LightCamera;

import java.util.List;

/**
 * Chooses the preview frame rate range from the ranges a camera supports: a custom strategy when
 * one is set, else the range that holds the target rate (exactly target..target in fixed mode),
 * with the smallest spread and a lower bound of at least the camera's lowest wanted rate.
 * Ranges are in frames per second.
 */
public class CameraFpsStrategy {

    public static LightCamera.CustomFpsStrategy fpsStrategy;
    public static boolean fixedFpsMode = false;

    /**
     * What the camera supports and wants.
     */
    public interface ICameraFPSListener {
        List<int[]> getPreviewFps();

        int getLowerFPS();

        int getTargetFPS(int fps);
    }

    public static int[] getFpsRange(int fps, ICameraFPSListener listener) {
        if (listener == null) {
            return null;
        }
        List<int[]> supported = listener.getPreviewFps();
        if (supported == null || supported.isEmpty()) {
            return null;
        }
        int target = listener.getTargetFPS(fps);
        if (fpsStrategy != null) {
            int[] custom = fpsStrategy.selectFpsRange(supported, target);
            if (custom != null) {
                return custom;
            }
        }
        int lower = listener.getLowerFPS();
        int[] best = null;
        for (int[] range : supported) {
            if (range == null || range.length < 2) {
                continue;
            }
            if (fixedFpsMode) {
                if (range[0] == target && range[1] == target) {
                    return range;
                }
                continue;
            }
            if (range[0] <= target && target <= range[1] && range[0] >= Math.min(lower, target)) {
                if (best == null || (range[1] - range[0]) < (best[1] - best[0])) {
                    best = range;
                }
            }
        }
        if (best == null) {
            for (int[] range : supported) {
                if (range == null || range.length < 2) {
                    continue;
                }
                if (best == null || Math.abs(range[1] - target) < Math.abs(best[1] - target)) {
                    best = range;
                }
            }
        }
        return best;
    }
}
