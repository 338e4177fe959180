// Stand-in for the GYAI face SDK's com.gyailib.library.GYAIFace: the face detector. It sets up (0 = success) and finds no face in any image.
package com.gyailib.library;

import android.graphics.Bitmap;

public class GYAIFace {
    private SDKDeviceConfig deviceConfig;
    private SDKModelConfig modelConfig;

    public int initInstance(SDKDeviceConfig config) {
        deviceConfig = config;
        return 0;
    }

    public int setupWithModel(SDKModelConfig config) {
        modelConfig = config;
        return 0;
    }

    public int forwardDetect(Bitmap image, FaceDetector result, int flag) {
        result.faces = new FaceDetectorFeature[0];
        return 0;
    }

    public void cleanupModelData() {
        modelConfig = null;
    }
}
