package com.tencent.tavcam.uibusiness.camera.beauty.data;

/**
 * The beauty, cosmetic and body adjustments of the camera. Each TYPE has its number (used in
 * stored settings) and the key the beauty engine knows it by (empty for list entries that are no
 * adjustment: original, reset, empty).
 */
public class TAVBeautyRealConfig {

    public enum TYPE {
        EMPTY(-2, ""),
        ORIGIN(-1, ""),
        NONE(0, ""),
        BEAUTY(1, "smooth.smooth"),
        COLOR_TONE(2, "beauty.imageContrastAlpha"),
        CONTRAST_RATIO(3, "beauty.contrastAlpha"),
        CURVE_ADJUST_ALPHA(4, "beauty.curveAdjustAlpha"),
        EYE_LIGHTEN(5, "beauty.lightenEye"),
        TOOTH_WHITEN(6, "beauty.toothWhiten"),
        REMOVE_POUNCH(7, "beauty.removePounch"),
        REMOVE_WRINKLES(8, "beauty.removeWrinkles"),
        REMOVE_WRINKLES2(9, "beauty.removeWrinkles2"),
        FACE_THIN(10, "basicV7.thinFace"),
        FACE_V(11, "basicV7.vFace"),
        FACE_SHORTEN(12, "basicV7.shortenFace"),
        BASIC3(13, "basicV7.basic3"),
        CHIN(14, "basicV7.chin"),
        FOREHEAD(15, "basicV7.forehead"),
        EYE(16, "basicV7.enlargeEye"),
        EYE_ANGLE(17, "basicV7.eyeAngle"),
        EYE_DISTANCE(18, "basicV7.eyeDistance"),
        NOSE(19, "basicV7.thinNose"),
        NOSE_WING(20, "basicV7.noseWing"),
        NOSE_POSITION(21, "basicV7.nosePosition"),
        MOUTH_SHAPE(22, "basicV7.mouthSize"),
        LIPS_THICKNESS(23, "basicV7.lipsThickness"),
        LIPS_WIDTH(24, "basicV7.lipsWidth"),
        LONG_LEG(25, "body.legStretch"),
        SLIM_WAIST(26, "body.waistStrength"),
        THIN_BODY(27, "body.thinBodyStrength"),
        THIN_SHOULDER(28, "body.thinShoulderStrength");

        public final int value;
        public final String lightKey;

        TYPE(int value, String lightKey) {
            this.value = value;
            this.lightKey = lightKey;
        }

        public static TYPE valueOf(int value) {
            for (TYPE type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Adjustments that are kept but not shown in the beauty list.
     */
    public static final TYPE[] HIDE_ICON_TYPE = {TYPE.CURVE_ADJUST_ALPHA, TYPE.LIPS_WIDTH};
}
