/*
 * Supplies recording parameters for video capture. getVideoRecordProfile picks a CamcorderProfile,
 * preferring QUALITY_720P and falling back to QUALITY_HIGH. Bit rate, frame rate and maximum
 * duration are forwarded to SpWeibo and WeiboConfigManager. In debug mode it first logs which
 * standard profiles the device supports. VideoRecordDebugSp separately stores debug frame-rate and
 * resolution choices in a private SharedPreferences file, where 0 means nothing has been saved.
 */
package com.tencent.hobby.alvelia.videocompress;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.CamcorderProfile;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.mananger.CameraManager;
import com.tencent.hobby.pubweibo.mananger.WeiboConfigManager;
import com.tencent.hobby.pubweibo.sp.SpWeibo;
import com.tencent.hobby.pubweibo.utils.CommonUtils;

/**
 * 录像用
 */

public class RecordVideoHelper {

    /**
     * 1228800 is 1200 × 1024.
     */
    public static final int VIDEO_BITRATE = 1228800;
    public static final int VIDEO_FRAMERATE = 30;

    public static final int DEFAULT_MAX_VIDEO_DURATION = 60;


    /**
     * Each accessor reopens the same private preferences file through the application context, so
     * callers need no Context and every accessor reads and writes the same values.
     */
    public static class VideoRecordDebugSp{
        public static final String SP_NAME = "sp_v_r_d";
        public static final String VIDEO_FRAME_RATE = "v_framerate";
        public static final String VIDEO_RESOLUTION = "v_resolution";
        public static final int RESOLUTION_1280_720 = 1;
        public static final int RESOLUTION_1920_1080 = 2;


        public static void saveVideoFramerate(int framerate){
            SharedPreferences sp = ContextUtilsKt.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(VIDEO_FRAME_RATE, framerate);
            // apply() writes to disk asynchronously, but the new value is visible in memory to
            // getVideoFramerate right away.
            editor.apply();
        }

        public static void saveVideoResolution(int resolution){
            SharedPreferences sp = ContextUtilsKt.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(VIDEO_RESOLUTION, resolution);
            editor.apply();
        }

        public static int getVideoFramerate(){
            SharedPreferences sp = ContextUtilsKt.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // Returns 0 until saveVideoFramerate has been called, so callers can treat 0 as unset.
            return sp.getInt(VIDEO_FRAME_RATE, 0);
        }

        public static int getVideoResolution(){
            SharedPreferences sp = ContextUtilsKt.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // Also 0 when unset, which is distinct from RESOLUTION_1280_720 (1) and
            // RESOLUTION_1920_1080 (2).
            return sp.getInt(VIDEO_RESOLUTION, 0);
        }

    }

    public static int getVideoBitRate() {
        return SpWeibo.getVideoBitRate();
    }

    public static int getVideoFrameRate() {
        return WeiboConfigManager.getVideoFrameRate();
    }

    public static String getProfileMsg(CamcorderProfile profile) {
        if (profile != null) {
            // Packs width, height, bit rate and frame rate into one log line. A null profile
            // yields an empty string.
            return "w:" + profile.videoFrameWidth + " h:" + profile.videoFrameHeight + " bitrate:" + profile.videoBitRate + " framerate:" + profile.videoFrameRate;
        }

        return "";
    }

    /**
     * Puts the quality name in brackets, then appends the profile fields, or " x " when the device
     * lacks that quality, e.g. "[QUALITY_480P] x ".
     */
    public static String testProfile(int qualityLevel, String qualityName) {
        String ret = "[" + qualityName + "]";
        if (CamcorderProfile.hasProfile(qualityLevel)) {
            CamcorderProfile profile = CamcorderProfile.get(qualityLevel);
            ret += getProfileMsg(profile);
        } else {
            ret += " x ";
        }
        return ret;
    }

    /**
     * 获取兼容Profile
     *
     * @return
     */
    public static CamcorderProfile getVideoRecordProfile() {
        // Diagnostic only: these probes only log and do not change which profile is returned.
        if (CommonUtils.getDebugMode()) {
            CameraManager.log("[SupportedCamcorderProfile]====================");
            CameraManager.log("" + testProfile(CamcorderProfile.QUALITY_HIGH, "QUALITY_HIGH"));
            CameraManager.log("" + testProfile(CamcorderProfile.QUALITY_720P, "QUALITY_720P"));
            CameraManager.log("" + testProfile(CamcorderProfile.QUALITY_480P, "QUALITY_480P"));
            CameraManager.log("" + testProfile(CamcorderProfile.QUALITY_TIME_LAPSE_480P, "QUALITY_TIME_LAPSE_480P"));
            CameraManager.log("" + testProfile(CamcorderProfile.QUALITY_TIME_LAPSE_720P, "QUALITY_TIME_LAPSE_720P"));
        }

        CamcorderProfile camcorderProfile = null;
        // When 720p is available it is used. Otherwise the device's QUALITY_HIGH profile is
        // returned, whatever its resolution.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }

        return camcorderProfile;
    }

    /**
     * 获取视频录制时长限制
     *
     * @return
     */
    public static int getVideoMaxDuration() {
        // The limit comes from SpWeibo, not from DEFAULT_MAX_VIDEO_DURATION.
        return SpWeibo.getVideoMaxDuration();
    }

}
