// Stand-in for the Light SDK's org.light.CameraConfig: the camera input and the effect settings of a camera-mode engine. Settings are kept; the stand-in engine detects nothing, so the listeners registered here are never called with results.
package org.light;

import java.util.HashMap;
import java.util.Map;

import org.light.listener.AIDataListener;
import org.light.listener.LightAssetListener;
import org.light.listener.TipsListener;

public class CameraConfig {

    public enum DeviceCameraOrientation {
        ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270
    }

    public enum ImageOrigin {
        TopLeft, BottomLeft
    }

    private final Map<String, String> configData = new HashMap<>();
    private int cameraTexture = -1;
    private int cameraWidth;
    private int cameraHeight;
    private DeviceCameraOrientation cameraOrientation = DeviceCameraOrientation.ROTATION_0;
    private ImageOrigin imageOrigin = ImageOrigin.TopLeft;
    private DeviceCameraOrientation sensorOrientation = DeviceCameraOrientation.ROTATION_0;
    private int renderWidth;
    private int renderHeight;
    private int cameraType;
    private float horizontalFov;
    private int detectShorterEdgeLength;
    private boolean useFenceForDetectDrawSync;
    private String lutPath;
    private float lutStrength;
    private final Map<String, String> aiModelPaths = new HashMap<>();
    private boolean paused;
    private TipsListener tipsListener;
    private AIDataListener aiDataListener;
    private LightAssetListener lightAssetListener;

    public static CameraConfig make() {
        return new CameraConfig();
    }

    public void setCameraTexture(int textureId, int width, int height, DeviceCameraOrientation orientation,
            ImageOrigin origin) {
        cameraTexture = textureId;
        cameraWidth = width;
        cameraHeight = height;
        cameraOrientation = orientation;
        imageOrigin = origin;
    }

    public int getCameraTexture() {
        return cameraTexture;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public void setRenderSize(int width, int height) {
        renderWidth = width;
        renderHeight = height;
    }

    public void setConfigData(Map<String, String> data) {
        if (data != null) {
            configData.putAll(data);
        }
    }

    public void setDetectShorterEdgeLength(int length, String detector) {
        detectShorterEdgeLength = length;
    }

    public void setUseFenceForDetectDrawSync(boolean enable) {
        useFenceForDetectDrawSync = enable;
    }

    public void setLutPath(String path) {
        lutPath = path;
    }

    public void setLutStrength(float strength) {
        lutStrength = strength;
    }

    public void setLightAIModelPath(String modelPath, String modelAgent) {
        aiModelPaths.put(modelAgent, modelPath);
    }

    public void setHorizontalFov(float fov) {
        horizontalFov = fov;
    }

    public void onCameraChanged(int cameraType) {
        this.cameraType = cameraType;
    }

    public void onSensorOrientationChanged(DeviceCameraOrientation orientation) {
        sensorOrientation = orientation;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void setTipsListener(TipsListener listener) {
        tipsListener = listener;
    }

    public void setAIDataListener(AIDataListener listener) {
        aiDataListener = listener;
    }

    public void setLightAssetListener(LightAssetListener listener) {
        lightAssetListener = listener;
    }

    public void nativeFinalize() {
        configData.clear();
        aiModelPaths.clear();
        tipsListener = null;
        aiDataListener = null;
        lightAssetListener = null;
    }
}
