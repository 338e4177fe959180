/*
 * Describes one video effect to request from the player as an int type code plus an optional
 * parameter object, set separately through setEffectParam after construction. getEffectName turns
 * the type code into an effect name string and falls back to "SDREnhance" for any code it does not
 * list. For colour blindness, the name also depends on the mode held in a TVKColorBlindnessParam.
 * The nested parameter classes carry per-effect settings: a colour blindness mode with a resource
 * path, four tonemap strings, and a super-resolution model path.
 */
package com.tencent.qqlive.tvkplayer.api;

import media.player.config.SdkConfigHelper;
import app.download.config.Logger2;

import java.io.File;

/**
 * 对外提供的音视频特效处理
 *
 */
public class TVKPlayerEffect {

    /**
     * Type codes are not contiguous: 3 is undefined, so passing 3 reaches the default branch of
     * getEffectName and yields "SDREnhance".
     */
    public static final int EFFECT_TYPE_COLOR_BLINDNESS = 1;
    public static final int EFFECT_TYPE_SUPER_RESOLUTION = 2;
    public static final int EFFECT_TYPE_TONEMAP_ENHANCE = 4;
    /**
     * 颜色管理
     */
    public static final int EFFECT_TYPE_COLOR_MANAGEMENT = 5;

    /**
     * These modes are matched with case-sensitive equals, so "protanopia" in lower case matches
     * none of them.
     */
    public static final String COLOR_BLINDNESS_PROTANOPIA = "PROTANOPIA";
    public static final String COLOR_BLINDNESS_DEUTERANOPIA = "DEUTERANOPIA";
    public static final String COLOR_BLINDNESS_TRITANOPIA = "TRITANOPIA";
    public static final String COLOR_BLINDNESS_DEFAULT = "DEFAULT";

    /**
     * Joined to the cache directory only when the mode is TRITANOPIA.
     */
    public static final String TRITANOPIA_RES_NAME = "dichromat_lut_tritan.png";

    /**
     * Both fields are public, and getEffectName reads them afresh on every call, so changing them
     * later changes the returned name.
     */
    public int mEffectType;
    public ITVKEffectParam mEffectParam;

    /**
     * 构造函数
     *
     * @param pEffectType 视频图像效果类型
     */
    public TVKPlayerEffect(int pEffectType) {
        mEffectType = pEffectType;
    }

    public String getEffectName() {
        // The initial value covers unknown codes, which makes the TONEMAP_ENHANCE case give the
        // same result as default.
        String effecName = "SDREnhance";
        switch (mEffectType) {
            case EFFECT_TYPE_COLOR_BLINDNESS:
                effecName = getColorBlindnessName();
                break;
            case EFFECT_TYPE_SUPER_RESOLUTION:
                effecName = "TencentSuperResolution";
                break;
            case EFFECT_TYPE_COLOR_MANAGEMENT:
                effecName = "ColorConversion";
                break;
            case EFFECT_TYPE_TONEMAP_ENHANCE:
                effecName = "SDREnhance";
                break;
            default:
                break;
        }
        return effecName;
    }

    private String getColorBlindnessName() {
        //RedColorBlindnessCorrection:红色盲，GreenColorBlindnessCorrection：绿色盲，BlueYellowColorBlindnessCorrect：蓝黄色盲
        String colorBlindnessName = "RedColorBlindnessCorrection";
        // With no parameter set, or one of another class such as TVKSuperResolutionParam, the red
        // correction name is returned.
        if (null != mEffectParam && mEffectParam instanceof TVKColorBlindnessParam) {
            TVKColorBlindnessParam colorBlindnessParam = (TVKColorBlindnessParam) mEffectParam;
            // DEFAULT, or any string not listed below, keeps the red correction name set above.
            String  colorBlindness = colorBlindnessParam.getBlindnessMode();
            if (colorBlindness.equals(COLOR_BLINDNESS_PROTANOPIA)) {
                colorBlindnessName = "RedColorBlindnessCorrection";
            } else if (colorBlindness.equals(COLOR_BLINDNESS_DEUTERANOPIA)){
                colorBlindnessName = "GreenColorBlindnessCorrection";
            } else if (colorBlindness.equals(COLOR_BLINDNESS_TRITANOPIA)){
                colorBlindnessName = "BlueYellowColorBlindnessCorrect";
            }
        }

        return colorBlindnessName;
    }

    public int getEffectType() {
        return mEffectType;
    }

    public interface ITVKEffectParam {

    }

    /**
     * 色盲校正参数
     */
    public static class TVKColorBlindnessParam implements ITVKEffectParam
    {
        /**
         * The constructor always overwrites both initial values.
         */
        public String mColorBlindnessMode = COLOR_BLINDNESS_DEFAULT;
        public String mResPath = "";

        /**
         * 构造函数
         *
         * @param pColorBlindnessMode 色弱类型
         */
        public TVKColorBlindnessParam(String pColorBlindnessMode)
        {
            mColorBlindnessMode = pColorBlindnessMode;

            // equals is called on the argument, so the mode must not be null.
            if (mColorBlindnessMode.equals(TVKPlayerEffect.COLOR_BLINDNESS_TRITANOPIA))
            {
                // For example, a cache directory "/c" on Android gives
                // "/c/dichromat_lut_tritan.png"; the other modes get an empty path.
                mResPath = SdkConfigHelper.getCacheDir2() + File.separator + TVKPlayerEffect.TRITANOPIA_RES_NAME;
                Logger2.debug("Monet", "Monet get Colorblindness param :" + mResPath);
            } else
            {
                mResPath = "";
            }
        }

        /**
         * 获取校正模式
         *
         * @return 模式类型
         */
        public String getBlindnessMode()
        {
            return mColorBlindnessMode;
        }

        /**
         * 获取校正资源路径，PROTANOPIA（红色盲），DEUTERANOPIA（绿色盲），TRITANOPIA（蓝-黄色盲），DEFAULT（默认，没有色盲）
         *
         * @return            校正资源路径
         */
        public String getBlindnessResPath()
        {
            return mResPath;
        }
    }

    /**
     * HDRTonemap参数
     */
    public static class TVKTonemapEnhanceParam implements ITVKEffectParam {

        /**
         * The constructor assigns its arguments as given, so these empty defaults never survive
         * construction, and a null argument stays null.
         */
        public String mHDRGamma = "";
        public String mHDRCurve = "";
        public String mHDRBrightness = "";
        public String mHDRDetail = "";

        /**
         * 构造函数
         *
         * @param pHDRGamma HDR Gamma设置
         * @param pHDRCurve HDR 曝光曲线设置
         * @param pHDRBrightness HDR 亮度设置
         * @param pHDRDetail HDR 细节设置
         */
        public TVKTonemapEnhanceParam(String pHDRGamma, String pHDRCurve, String pHDRBrightness, String pHDRDetail) {
            mHDRGamma = pHDRGamma;
            mHDRCurve = pHDRCurve;
            mHDRBrightness = pHDRBrightness;
            mHDRDetail = pHDRDetail;
        }

        /**
         *
         * @return HDR Gamma设置
         */
        public String getHDRGamma() {
            return mHDRGamma;
        }

        /**
         *
         * @return HDR 曝光曲线设置
         */
        public String getHDRCurve() {
            return mHDRCurve;
        }

        /**
         *
         * @return HDR 亮度设置
         */
        public String getHDRBrightness() {
            return mHDRBrightness;
        }

        /**
         *
         * @return HDR 细节设置
         */
        public String getHDRDetail() {
            return mHDRDetail;
        }
    }

    /**
     * 超分参数
     */
    public static class TVKSuperResolutionParam implements ITVKEffectParam {

        /**
         * The constructor replaces this empty default with its argument, which may be null.
         */
        public String mModelPath = "";

        /**
         * 构造函数
         *
         * @param pModelPath 超分模型路径
         */
        public TVKSuperResolutionParam(String pModelPath) {
            mModelPath = pModelPath;
        }


        /**
         *
         * @return 超分模型路径
         */
        public String getModelPath() {
            return mModelPath;
        }

    }

    public ITVKEffectParam getEffectParam() {
        return mEffectParam;
    }

    /**
     * The parameter is not checked against mEffectType. A mismatched class is stored anyway, and
     * getColorBlindnessName ignores it.
     */
    public void setEffectParam(ITVKEffectParam effectParam) {
        mEffectParam = effectParam;
    }

}
