/*
 * Holds the constant keys used when checking dynamic resources. ResName gives each resource an ID
 * made by prefixing RES_TAG to a base name, and DynamicResDefCfg.getDynamicResCfg switches on
 * these IDs to find a default download config. EventBusParamKey fixes two parameter key strings,
 * and CheckTriggeredType numbers the kinds of trigger for a check.
 */
package com.tencent.tavcam.uibusiness.common.download.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicResCheckConst
{
    public static final String REFER = "DynamicResCfg";

    public static final String PREFERENCES_NAME = "dynamicResPreferencesName";

    /**
     * Every ResName ID starts with this prefix, so FONT_DIN is "res1_DINCondensed". Changing the
     * prefix changes every ID at once, including the case labels in DynamicResDefCfg.
     */
    public static final String RES_TAG = "res1_";

    /**
     * Each String here is a compile-time constant built by concatenating constants, which is what
     * lets DynamicResDefCfg use them as switch case labels.
     */
    public static class ResName {
        // light ar so
        public static final String LIGHT_AR_SO = RES_TAG + "light_ar_so_v2";

        // light ar cfg
        public static final String LIGHT_AR_CFG = RES_TAG + "light_ar_cfg";

        // light game so
        public static final String LIGHT_GAME_SO = RES_TAG + "light_game_so";

        /**
         * SO_DAVINCI, both fonts and several PTU_MAGIC_EFFECT IDs, such as BG_CUT, FACE_DETECT and
         * GPUPARTICLE, have no case in getDynamicResCfg, so it returns null for them.
         */
        public static final String SO_DAVINCI = RES_TAG + "davinci_v1_0";

        // ffmpeg so
        public static final String SO_FFMPEG = RES_TAG + "ffmpeg_so";

        // tavkit muxer so
        public static final String TAVKIT_MUXER_SO = RES_TAG + "tavkit_muxer_so_v3";

        // font
        public static final String FONT_DIN = RES_TAG + "DINCondensed";
        public static final String FONT_HKLJH = RES_TAG + "TTTGB-Medium";

        // torvetia basefile
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_BASE_FILE = RES_TAG + "lightsdkbasefile_880";
        // torvetia models
        public static final List<String> PTU_MAGIC_EFFECT_LIGHT_SDK_MODELS = new ArrayList<>(Arrays.asList(
                RES_TAG + "lightsdkmodel_3dmm",
                RES_TAG + "lightsdkmodel_ace3d",
                RES_TAG + "lightsdkmodel_age",
                RES_TAG + "lightsdkmodel_cat",
                RES_TAG + "lightsdkmodel_depth",
                RES_TAG + "lightsdkmodel_fullbody",
                RES_TAG + "lightsdkmodel_gender",
                RES_TAG + "lightsdkmodel_hand",
                RES_TAG + "lightsdkmodel_segmenthair",
                RES_TAG + "lightsdkmodel_segmentsky",
                RES_TAG + "lightsdkmodel_segmenthead",
                RES_TAG + "lightsdkmodel_motionsdk"));

        /**
         * Holds the same string as the "lightsdkmodel_hand" list entry, as do the 3DMM, ACE3D and
         * other model constants below, so equals() matches either form.
         */
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_HAND = RES_TAG + "lightsdkmodel_hand";

        // lightcvmodel
        public static final String LIGHT_CV_MODEL_FACE_CLASSIFY = RES_TAG + "lightcvmodel_faceclassify";

        public static final String PTU_MAGIC_EFFECT_BG_CUT = RES_TAG + "ptuBgCut";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_3DMM = RES_TAG + "lightsdkmodel_3dmm";

        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_ACE3D = RES_TAG + "lightsdkmodel_ace3d";
        // 人脸检测模型
        public static final String PTU_MAGIC_EFFECT_FACE_DETECT = RES_TAG + "facedetect_870";
        public static final String PTU_MAGIC_EFFECT_3D = RES_TAG + "ptu3d";
        public static final String PTU_MAGIC_EFFECT_AGE_DETECT = RES_TAG + "agedetect";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_AGE = RES_TAG + "lightsdkmodel_age";


        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_CAT = RES_TAG + "lightsdkmodel_cat";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_DEPTH = RES_TAG + "lightsdkmodel_depth";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_FULLBODY = RES_TAG + "lightsdkmodel_fullbody";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_GENDER = RES_TAG + "lightsdkmodel_gender";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_SEGMENT_SKY = RES_TAG + "lightsdkmodel_segmentsky";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_SEGMENT_HAIR = RES_TAG + "lightsdkmodel_segmenthair";
        public static final String PTU_MAGIC_EFFECT_HUMAN_ACTION = RES_TAG + "humanAction";

        public static final String PTU_MAGIC_EFFECT_HAND_DETECTOR = RES_TAG + "ptuHandDetector";


        public static final String PTU_MAGIC_EFFECT_RAPIDNET = RES_TAG + "rapidnet";

        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_SEGMENT_HEAD = RES_TAG + "lightsdkmodel_segmenthead";
        public static final String PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_MOTION_SDK = RES_TAG + "lightsdkmodel_motionsdk";
        public static final String PTU_MAGIC_EFFECT_GPUPARTICLE = RES_TAG + "gpuparticle";
    }

    /**
     * Only the key strings are fixed here; the values stored under them are supplied by the code
     * that builds the parameters.
     */
    public static class EventBusParamKey {
        public static final String PARAM_KEY_RESID = "id";
        public static final String PARAM_KEY_PROGRESS = "progress";
    }

    /**
     * The nine codes run from 1 to 9 and are all distinct, so each value maps back to exactly one
     * name.
     */
    public static class CheckTriggeredType {
        public static final int TYPE_TRIGGERED_BG_WITH_WIFI = 1;
        public static final int TYPE_TRIGGERED_FG_WITH_WIFI = 2;
        public static final int TYPE_TRIGGERED_BG_WITH_MOBILE = 3;
        public static final int TYPE_TRIGGERED_FG_WITH_MOBILE = 4;
        public static final int TYPE_TRIGGERED_FG = 5;
        public static final int TYPE_TRIGGERED_BG = 6;
        public static final int TYPE_TRIGGERED_GROUND_CHANGED = 7;
        public static final int TYPE_TRIGGERED_GROUND_CHANGED_WITH_WIFI = 8;
        public static final int TYPE_TRIGGERED_GROUND_CHANGED_WITH_MOBILE = 9;
    }
}
