package com.tencent.tavcam.uibusiness.camera.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.gyailib.library.FaceDetectorFeature;
import com.tencent.tavcam.light.model.LightMaterialConfigData;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.uibusiness.camera.beauty.face.LightAIFaceConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.face.LightLimitFaceSize;

import java.io.File;
import java.util.List;

/**
 * Checks of media picked for a magic material's slot.
 */
public class MagicSelectorUtil {

    /** Shortest side an image must have to be used, in pixels. */
    public static final int MIN_IMAGE_EDGE = 100;

    public static final int SOURCE_TYPE_IMAGE = 0;
    public static final int SOURCE_TYPE_VIDEO = 1;
    public static final int SOURCE_TYPE_ALL = 2;

    /**
     * What media the slot takes (images, videos or both).
     */
    public static int getMediaSourceType(LightMaterialConfigData data) {
        if (data == null || data.sourceType < SOURCE_TYPE_IMAGE || data.sourceType > SOURCE_TYPE_ALL) {
            return SOURCE_TYPE_IMAGE;
        }
        return data.sourceType;
    }

    public static boolean checkMediaExist(TinLocalImageInfoBean media) {
        return media != null && !TextUtils.isEmpty(media.getPath()) && new File(media.getPath()).exists();
    }

    /**
     * Whether the image is big enough for the slot (both sides at least MIN_IMAGE_EDGE pixels).
     */
    public static boolean checkImageSizeEnable(LightMaterialConfigData data, TinLocalImageInfoBean media) {
        if (!checkMediaExist(media)) {
            return false;
        }
        int width = media.mWidth;
        int height = media.mHeight;
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(media.getPath(), options);
            width = options.outWidth;
            height = options.outHeight;
        }
        return width >= MIN_IMAGE_EDGE && height >= MIN_IMAGE_EDGE;
    }

    /**
     * Whether the faces found in an image of width x height meet the slot's face rules: their
     * number, the smallest face (a share of the image) and the face direction (front: the head
     * turned less than 30 degrees).
     */
    public static boolean isFacesSatisfyConfig(LightAIFaceConfig config, List<FaceDetectorFeature> faces, int height,
            int width) {
        if (config == null) {
            return true;
        }
        int count = faces == null ? 0 : faces.size();
        if (count < config.getMinFaceCount() || count > config.maxFaceCount) {
            return false;
        }
        LightLimitFaceSize minSize = config.getMinFaceSize();
        for (FaceDetectorFeature face : faces) {
            if (config.enableMinFaceSize() && minSize != null && width > 0 && height > 0) {
                if (face.boundsW < minSize.getWidth() * width || face.boundsH < minSize.getHeight() * height) {
                    return false;
                }
            }
            List<Integer> directions = config.getFaceDirections();
            if (directions != null && !directions.isEmpty()) {
                boolean front = Math.abs(face.yaw) < 30 && Math.abs(face.pitch) < 30;
                int direction = front ? LightAIFaceConfig.KEY_FACE_FRONT : LightAIFaceConfig.KEY_FACE_SIDE;
                if (!directions.contains(direction)) {
                    return false;
                }
            }
        }
        return true;
    }
}
