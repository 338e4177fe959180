/*
 * Supplies a built-in download config (URL, MD5, version) for a resource ID from
 * DynamicResCheckConst.ResName. getDynamicResCfg picks the three strings in a switch, getDefVal
 * packs them into a JSON string, and the method then parses that string back into a new CfgInfo.
 * It returns null for an empty or unknown ID, a JSON failure, or any empty field.
 */
package com.tencent.tavcam.uibusiness.common.download.config;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供动态下载的缺省配置, 如果需要增加, 请在switch case 中添加对应的id以及配置
 */
public class DynamicResDefCfg
{
    public static final String TAG = "DynamicResDefCfg";

    /**
     * getDefVal writes these three keys and getDynamicResCfg reads them back, so both sides rely
     * on the same constants.
     */
    public static final String KEY_URL = "url";

    public static final String KEY_MD5 = "md5";

    public static final String KEY_VER = "ver";

    /**
     * Under org.json, putting a null value removes the key instead of storing null, so a null md5
     * leaves no "md5" key at all. The catch only logs, because the keys here are non-null
     * constants.
     */
    public static String getDefVal(String url, String md5, String ver)
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_URL, url);
            jsonObject.put(KEY_MD5, md5);
            jsonObject.put(KEY_VER, ver);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With placeholder values the text looks like {"url":"u","md5":"m","ver":"5"}.
        return jsonObject.toString();
    }

    /**
     * 提供动态下载的缺省配置, 如果需要增加, 请在switch case 中添加对应的id以及配置
     *
     * @param resId resId
     */
    public static CfgInfo getDynamicResCfg(String resId)
    {
        // Besides rejecting "", this check is needed because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(resId)) {
            return null;
        }

        String defVal = null;
        // A String switch matches by equals(), so the ID must match exactly, including the "res1_"
        // prefix and letter case.
        switch (resId) {
            case DynamicResCheckConst.ResName.SO_FFMPEG:
                defVal = getDefVal("https://static.example/qzone/qzact/act/external/weishi-sucai/Android_misc_res/ffmpeg_so/v7/armv7a/libffmpeg.zip",
                        "eb078c4bf610f529b35cdc04a8b47622", "5");
                break;
            case DynamicResCheckConst.ResName.TAVKIT_MUXER_SO:
                defVal = getDefVal("https://static.example/qzone/qzact/act/external/weishi-sucai/Android_misc_res/tav_so/tavmuxer/v0_9_4/libtav-ffmpeg-muxer.so.zip",
                        "4d647028fda7034ecb918c5ae6ede99a", "7");
                break;
            case DynamicResCheckConst.ResName.LIGHT_AR_SO:
                defVal = getDefVal("https://static.example/qzone/qzact/act/external/weishi-sucai/Android_misc_res/zenvono/so/v12/zenvono_so.zip",
                        "135ff99e15edea589012d3416dbcfafc", "12");
                break;
            case DynamicResCheckConst.ResName.LIGHT_AR_CFG:
                defVal = getDefVal("https://static.example/qzone/qzact/act/external/weishi-sucai/Android_misc_res/zenvono/cfg/v1/zenvono_cfg.zip",
                        "76ff03cdbea35bf27a9275c41dcc4c14", "1");
                break;
            case DynamicResCheckConst.ResName.LIGHT_GAME_SO:
                defVal = getDefVal("https://static.example/qzone/qzact/act/external/weishi-sucai/Android_misc_res/fenvifen/v8/fenvifen_so.zip",
                        "27cc57a5ff1aef5ebbd72a76ecafbd8f", "8");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_CAT:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/cat_model.zip",
                        "7b37464d0a1efea00e98915a3947389f", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_AGE:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/age_model.zip",
                        "376e61978abedc8ae39c6254131f0c79", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_DEPTH:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/depth_model.zip",
                        "a598babad1f00d604c00dadb9b8cedd1", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_GENDER:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/gender_model.zip",
                        "09d122f966670cb2a5ae92bcfe826a2a", "46");
                break;
            // The base file has its own version, "60", separate from the "46" shared by most model
            // entries; each case's version is set on its own.
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_BASE_FILE:
                defVal = getDefVal("https://download.example/weishi_new/android/torvetia/model/22015/light_assets.zip",
                        "f7d51df8674bf457a16a9af71ebec5a3", "60");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_3DMM:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/3dmm_model.zip",
                        "ff33378731f9c4ccc7a5e49aed30452f", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_ACE3D:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/ace3d_for_weishi_bundle.zip",
                        "3aee2b3539c4b033e6dd4ce6f5fa8aaa", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_FULLBODY:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/full_body_model.zip",
                        "0555d4ff6207bd1637592737488c5a82", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_HAND:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/hand_model.zip",
                        "1ffc835fb007768fd7d4353d5e2aa920", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_SEGMENT_SKY:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/segment_sky_model.zip",
                        "39ef3b984e0f797a2e7afc200d3630fd", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_SEGMENT_HAIR:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/segment_hair_model.zip",
                        "daade0dae5caf5a86eb3c260527e24b9", "46");
                break;
            case DynamicResCheckConst.ResName.LIGHT_CV_MODEL_FACE_CLASSIFY:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/classify_model.zip",
                        "f58eb0206b768f448912e8b3feb26fdb", "2");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_SEGMENT_HEAD:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/segment_head_model.zip",
                        "5abcf95aaa3a85fd0dabde55c65ff06b", "46");
                break;
            case DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_MOTION_SDK:
                defVal = getDefVal(
                        "https://download.example/weishi_new/android/torvetia/model/2157/motion_sdk.zip",
                        "f0a82279300c52add17d9ef160a9e350", "2");
                break;
            // defVal stays null here, so the parse below is skipped and the method returns null,
            // as it does for SO_DAVINCI or FONT_DIN.
            default:
                Logger.i(TAG, "unKnow resId please cofig in DynamicResIDTable");
                break;
        }

        if (!TextUtils.isEmpty(defVal)) {
            try {
                JSONObject jsonObject = new JSONObject(defVal);

                CfgInfo quickResCfg = new CfgInfo();

                if (jsonObject.has(KEY_URL)) {
                    // The cast holds because getDefVal only ever stores String values under these
                    // keys.
                    quickResCfg.url = (String) jsonObject.get(KEY_URL);
                }

                if (jsonObject.has(KEY_MD5)) {
                    quickResCfg.md5 = (String) jsonObject.get(KEY_MD5);
                }

                if (jsonObject.has(KEY_VER)) {
                    quickResCfg.ver = (String) jsonObject.get(KEY_VER);
                }

                // All three fields must be non-empty. If getDefVal received a null md5, the key is
                // absent, md5 stays null and the method returns null.
                if (TextUtils.isEmpty(quickResCfg.url) || TextUtils.isEmpty(quickResCfg.md5) || TextUtils.isEmpty(quickResCfg.ver)) {
                    return null;
                }

                return quickResCfg;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * A plain mutable holder whose public fields stay null until getDynamicResCfg fills them.
     */
    public static class CfgInfo
    {
        public String url;
        public String md5;
        public String ver;
    }

}
