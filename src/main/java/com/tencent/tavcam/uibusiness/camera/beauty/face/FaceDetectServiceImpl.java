/*
 * Static helpers that detect faces in a bitmap and test them against a LightAIFaceConfig.
 * getFaceData builds a fresh SDK instance through init on every call and runs detection on the
 * CPU, using the model bundle found under the resource loader's base path. It recycles the input
 * bitmap afterwards. isFacesSatisfyConfig accepts the list as soon as one face has an allowed
 * direction, lies inside the target rectangle and meets the minimum size. Position and size are
 * fractions of the frame, where bh scales x values and brHeight scales y values.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.gyailib.library.FaceDetector;
import com.gyailib.library.FaceDetectorFeature;
import com.gyailib.library.GYAIFace;
import com.gyailib.library.SDKDeviceConfig;
import com.gyailib.library.SDKModelConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.res.ResManager;

import com.tencent.ytcommon.util.YTCommonInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FaceDetectServiceImpl {
    public static final String TAG = "FaceDetectServiceImpl";
    public static final String DEVICE_CPU = "CPU";

    /**
     * 正脸判定阈值：yaw和pitch余弦绝对值中的较大者不小于该值时判定为正脸，否则为侧脸。
     */
    public static final float FACE_ANGLE_THRESHOLD = 0.94f;

    /**
     * Math.cos treats yaw and pitch as radians, and only one of the two angles needs to be near
     * zero. Example: yaw 0.3 gives cos 0.955, which is front. Yaw 0.4 and pitch 0.5 give 0.921 and
     * 0.878, whose maximum is below 0.94, which is side.
     */
    public static int getFaceDirection(FaceDetectorFeature face) {
        int faceDirection;
        double yaw = Math.abs(Math.cos(face.yaw));
        double pitch = Math.abs(Math.cos(face.pitch));
        if (Math.max(yaw, pitch) >= FACE_ANGLE_THRESHOLD) {
            faceDirection = LightAIFaceConfig.KEY_FACE_FRONT;
        } else {
            faceDirection = LightAIFaceConfig.KEY_FACE_SIDE;
        }
        return faceDirection;
    }

    /**
     * 判断人脸是否在目标框内。
     *
     * @return true:在框内 false:在框外
     */
    public static boolean checkFacePosition(LightAIFaceConfig faceConfig, FaceDetectorFeature face, int bh, int brHeight) {
        // With position checking disabled, every face passes this test.
        if (!faceConfig.enableFacePosition()) {
            return true;
        }

        // 人脸坐标
        Rect faceRect = new Rect(face.boundsX, face.boundsY, face.boundsX + face.boundsW, face.boundsY + face.boundsH);
        // 目标矩形坐标
        Rect targetRect = getPositionRect(faceConfig, bh, brHeight);

        // 目标矩形必须包含人脸的矩形。如果包含，则判断为目标矩形内的人脸
        return targetRect.contains(faceRect);
    }

    /**
     * 返回目标矩形
     */
    public static Rect getPositionRect(LightAIFaceConfig faceConfig, int bh, int brHeight) {
        // facePosition is read as [x, y, w, h] fractions and needs at least four entries. Example:
        // bh 1080, brHeight 1920 and position [0.1, 0.2, 0.8, 0.5] give left 108, top 384, right
        // 972 and bottom 1344. The casts truncate toward zero.
        int left = (int) (bh * faceConfig.getFacePosition().get(0));
        int top = (int) (brHeight * faceConfig.getFacePosition().get(1));
        int right = (int) (bh * (faceConfig.getFacePosition().get(0) + faceConfig.getFacePosition().get(2)));
        int bottom = (int) (brHeight * (faceConfig.getFacePosition().get(1) + faceConfig.getFacePosition().get(3)));

        return new Rect(left, top, right, bottom);
    }

    /**
     * 对脸的大小。判断是否满足设定的最小脸尺寸。
     *
     * @return true:满足条件 false：不满足条件
     */
    public static boolean checkFaceSize(LightAIFaceConfig faceConfig, FaceDetectorFeature face, int bh, int brHeight) {
        // With the size limit disabled, every face passes.
        if (!faceConfig.enableMinFaceSize()) {
            return true;
        }

        float minFaceWidth = 0.0f;
        float minFaceHeight = 0.0f;

        // A null minimum size leaves both limits at 0, so any face passes even when the check is
        // enabled.
        if (faceConfig.getMinFaceSize() != null) {
            minFaceWidth = faceConfig.getMinFaceSize().getWidth();
            minFaceHeight = faceConfig.getMinFaceSize().getHeight();
        }

        // Face height and width are compared as fractions of the frame. A 300-pixel-wide face in a
        // 1080-wide frame is about 0.278, so the minimum width must be at or below that.
        boolean heightEnough = face.boundsH * 1f / brHeight >= minFaceHeight;
        boolean widthEnough = face.boundsW * 1f / bh >= minFaceWidth;

        return heightEnough && widthEnough;
    }

    /**
     * The arguments here come in the order brHeight, bh, which is the reverse of the helpers this
     * method calls. An empty list returns false, and the config's face counts are not consulted.
     */
    public static boolean isFacesSatisfyConfig(LightAIFaceConfig faceConfig, List<FaceDetectorFeature> faces, int brHeight, int bh) {
        for (FaceDetectorFeature face : faces) {
            if (faceConfig.getFaceDirections().contains(getFaceDirection(face))) {
                if (checkFacePosition(faceConfig, face, bh, brHeight) && checkFaceSize(faceConfig, face, bh, brHeight)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static List<FaceDetectorFeature> getFaceData(Context context, Bitmap image) {
        return getFaceData(context, image, 0);
    }

    /**
     * Returns an empty list for a null image or a failed init. When init fails, the bitmap is left
     * unrecycled.
     */
    public static List<FaceDetectorFeature> getFaceData(Context context, Bitmap image, int flag) {
        List<FaceDetectorFeature> result = new ArrayList<>();

        if (image == null) {
            return result;
        }
        GYAIFace gyaiFace = init(context);
        if (gyaiFace == null) {
            return result;
        }

        FaceDetector faceDetector = new FaceDetector();

        // Faces are copied and the model data cleaned up only when detection returns 0.
        if (gyaiFace.forwardDetect(image, faceDetector, flag) == 0) {
            result.addAll(Arrays.asList(faceDetector.faces));
            gyaiFace.cleanupModelData();
        }

        // The bitmap is recycled here, so callers must not draw or reuse it after this call.
        if (!image.isRecycled()) {
            image.recycle();
        }
        return result;
    }

    /**
     * Returns a ready SDK, or null on a null context or on any nonzero result from initInstance or
     * setupWithModel. The auth check result is only logged.
     */
    public static GYAIFace init(Context context) {
        if (context == null) {
            Logger.e(TAG, "init FaceDetect but context is null");
            return null;
        }

        Logger.d(TAG, "int FaceDetect YTCommonInterface auth result = " + YTCommonInterface.checkAuth(context));
        GYAIFace sdk = new GYAIFace();
        SDKDeviceConfig deviceConfig = new SDKDeviceConfig();
        deviceConfig.setDevice(DEVICE_CPU);

        if (sdk.initInstance(deviceConfig) != 0) {
            return null;
        }
        SDKModelConfig modelConfig = new SDKModelConfig();
        modelConfig.modelPaths = new HashMap<>();

        String baseDir = ResManager.getResLoader().getResPath("DYNAMIC_LIGHT_BASE");
        // Models are expected under the base path's models/LightFaceModel.bundle directory,
        // registered under the face-root key.
        modelConfig.modelPaths.put("face-root", baseDir + "/models/LightFaceModel.bundle/");
        Logger.i(TAG, "baseDir = " + baseDir);
        if (sdk.setupWithModel(modelConfig) != 0) {
            return null;
        }

        return sdk;
    }

}
