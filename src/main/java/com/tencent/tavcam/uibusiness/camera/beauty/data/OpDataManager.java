/*
 * String ids for the face cosmetics options, grouped into basic skin, eye, face shape, nose and
 * mouth adjustments, plus a divider id and entries for none and origin.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

public class OpDataManager {

    /**
     * Used as an id value that stays distinct from every FLAG_ID constant below.
     */
    public static final String CAMERA_COSMETICS_DATA_DIVIDER_ID = "camera_cosmetics_data_divider_id";

    public static final String FLAG_ID_CAMERA_COSMETICS_NONE = "RealTimeFaceNone";

    public static final String FLAG_ID_CAMERA_COSMETICS_ORIGIN = "RealTimeFaceOrigin";

    public static final String FLAG_ID_CAMERA_COSMETICS_SMOOTH = "RealTimeFaceSmooth";

    /**
     * Among the FLAG_ID constants, the only value without the RealTime prefix.
     */
    public static final String FLAG_ID_CAMERA_CURVE_ADJUST_ALPHA_SMOOTH = "CurveAdjustAlphaSmooth";

    public static final String FLAG_ID_CAMERA_COSMETICS_BASIC3 = "RealTimeFaceBasic3";
    public static final String FLAG_ID_CAMERA_COSMETICS_SKIN_COLOR = "RealTimeSkinColor";
    public static final String FLAG_ID_CAMERA_COSMETICS_REMOVE_WRINKLE = "RealTimeRemoveWrinkle";
    /**
     * A distinct id from REMOVE_WRINKLE, so the two compare unequal and can be set separately.
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_REMOVE_WRINKLE2 = "RealTimeRemoveWrinkle2";
    public static final String FLAG_ID_CAMERA_COSMETICS_REMOVE_POUNCH = "RealTimeRemovePounch";
    public static final String FLAG_ID_CAMERA_COSMETICS_TOOTH_WHITEN = "RealTimeToothWhiten";

    /**
     * 大眼功能
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_EYE_EXPANDED = "RealTimeFaceEyeExpand";

    /**
     * The eye run after EYE_EXPANDED also holds CONTRAST_RATIO, whose name is not eye-related.
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_EYE_ANGLE = "RealTimeEyeAngle";
    public static final String FLAG_ID_CAMERA_COSMETICS_CONTRAST_RATIO = "RealTimeContrastRatio";
    public static final String FLAG_ID_CAMERA_COSMETICS_EYE_DISTANCE = "RealTimeEyeDistance";
    public static final String FLAG_ID_CAMERA_COSMETICS_EYE_LIGHTEN = "RealTimeEyeLighten";


    /**
     * 瘦脸功能
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_FACETHIN = "RealTimeFaceThin";
    /**
     * Face-shape ids that follow FACETHIN: V face, chin and forehead.
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_FACEV = "RealTimeFaceVFace";
    public static final String FLAG_ID_CAMERA_COSMETICS_FACECHIN = "RealTimeFaceChin";
    public static final String FLAG_ID_CAMERA_COSMETICS_FOREHEAD = "RealTimeForeHead";

    /**
     * 鼻子功能
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_NOSEWING = "RealTimeFaceNoseWing";
    /**
     * Nose ids that follow NOSEWING: position and thin nose.
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_NOSE_POSITION = "RealTimeFaceNosePosition";
    public static final String FLAG_ID_CAMERA_COSMETICS_THINNOSE = "RealTimeFaceThinNose";

    /**
     * 唇功能
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_MOUTH_SHAPE = "RealTimeMouthShape";

    /**
     * The second mouth id, alongside MOUTH_SHAPE.
     */
    public static final String FLAG_ID_CAMERA_COSMETICS_MOUTH_THICKNESS = "RealTimeMouthThickness";
}
