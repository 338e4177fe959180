// Stand-in for the Light SDK's org.light.CameraController: the handle of the template loaded in a camera-mode engine. Settings are kept; touch and AR input change nothing in the pass-through output; queries answer that there is nothing (no 3D assets, no tracked bounds).
package org.light;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.light.bean.ArFrameInfo;

public class CameraController {

    public interface FilaPositionCallback {
        void onGetPosition(float[] position);
    }

    public interface HitTestFilaCallback {
        void onHitTest(String[] assetKeys);
    }

    private LightAsset asset;
    private final Map<String, String> presetData = new HashMap<>();
    private final Map<String, ClipAsset[]> clipAssets = new HashMap<>();
    private final List<String> animations = new ArrayList<>();
    private boolean animationPaused;
    private long cameraTimestamp;
    private ArFrameInfo arFrameInfo;
    private float touchScale = 1.0f;
    private float[] touchRotate;

    CameraController(LightAsset asset) {
        this.asset = asset;
    }

    public void updateCameraTextureTimestamp(long timestampMs) {
        cameraTimestamp = timestampMs;
    }

    public void resetAsset() {
        cameraTimestamp = 0;
    }

    public void updateTouchEvent(int action, long downTime, long eventTime, List<PointF> points, int width,
            int height) {
    }

    public void updateTouchRotate(float[] rotates) {
        touchRotate = rotates;
    }

    public void updateTouchScale(float scale) {
        touchScale = scale;
    }

    public void getFilamentAssetPosition(FilaPositionCallback callback) {
        if (callback != null) {
            callback.onGetPosition(new float[0]);
        }
    }

    public void getHitTestFilamentAssets(float[] points, HitTestFilaCallback callback) {
        if (callback != null) {
            callback.onHitTest(new String[0]);
        }
    }

    public void setHitTestAfterUnprojection(float[] hitPoints) {
    }

    public void setARFrameInfo(ArFrameInfo info) {
        arFrameInfo = info;
    }

    public void rotateArModelToFront(int displayRotation) {
    }

    public RectF getBoundsByKey(String key) {
        return new RectF();
    }

    public void setPresetData(HashMap<String, String> data) {
        if (data != null) {
            presetData.putAll(data);
        }
    }

    public void register3DAnimation(List<String> keys) {
        animations.clear();
        if (keys != null) {
            animations.addAll(keys);
        }
    }

    public void pause3DAnimation() {
        animationPaused = true;
    }

    public void resume3DAnimation() {
        animationPaused = false;
    }

    public void setMaterialClipAssets(String key, ClipAsset[] clips) {
        clipAssets.put(key, clips);
    }

    public void release() {
        asset = null;
        presetData.clear();
        clipAssets.clear();
        animations.clear();
    }
}
