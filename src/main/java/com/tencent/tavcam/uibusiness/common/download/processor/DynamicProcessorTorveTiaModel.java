/*
 * Handles a family of model resources, each stored in a subdirectory chosen from a fixed table
 * keyed by resource id. Every callback forwards to the base class, then posts an event code: -1 on
 * download failure, 1 with a Bundle of percent and id on progress, 2 on download success, -2 on
 * cancel, and 0 on load success. Installing counts as done once the manager reports the resource
 * downloaded, and ensureIsLoaded adds that check to the base one.
 */
package com.tencent.tavcam.uibusiness.common.download.processor;

import android.os.Bundle;

import com.tencent.tavcam.base.common.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DynamicProcessorTorveTiaModel extends DynamicResProcesser {
    /**
     * Scales the fractional progress into a whole percent.
     */
    public static final int PROGRESS_HUNDRED_MARK = 100;
    public static final String TAG = "DynamicProcessorTorveTiaModel";
    public static final String DIR_NAME_3DMM = "3dmm_model";
    public static final String DIR_NAME_ACE3D = "ace3d";
    public static final String DIR_NAME_AGE = "age_model";
    public static final String DIR_NAME_CAT = "cat_model";
    public static final String DIR_NAME_DEPTH = "depth_model";
    public static final String DIR_NAME_FULL_BODY = "full_body_model";
    public static final String DIR_NAME_GENDER = "gender_model";
    public static final String DIR_NAME_HAND = "hand_model";
    public static final String DIR_NAME_SEGMENT_HAIR = "segment_hair_model";
    public static final String DIR_NAME_SEGMENT_SKY = "segment_sky_model";
    public static final String DIR_NAME_SEGMENT_HEAD = "segment_head_model";
    public static final String DIR_NAME_MOTION_SDK = "motion_sdk";
    public static final String DIR_NAME_FACE_CLASSIFY = "classify_model";
    /**
     * Filled once in the static block and read by getResSavePath with info.id. A missing id yields
     * null, which string concatenation turns into the text "null" in the path.
     */
    public static final Map<String, String> RES_PATH_MAP = new HashMap<>();

    static {
        RES_PATH_MAP.put("res1_lightsdkmodel_3dmm", DIR_NAME_3DMM);
        RES_PATH_MAP.put("res1_lightsdkmodel_ace3d", DIR_NAME_ACE3D);
        RES_PATH_MAP.put("res1_lightsdkmodel_age", DIR_NAME_AGE);
        RES_PATH_MAP.put("res1_lightsdkmodel_cat", DIR_NAME_CAT);
        RES_PATH_MAP.put("res1_lightsdkmodel_depth", DIR_NAME_DEPTH);
        RES_PATH_MAP.put("res1_lightsdkmodel_fullbody", DIR_NAME_FULL_BODY);
        RES_PATH_MAP.put("res1_lightsdkmodel_gender", DIR_NAME_GENDER);
        RES_PATH_MAP.put("res1_lightsdkmodel_hand", DIR_NAME_HAND);
        RES_PATH_MAP.put("res1_lightsdkmodel_segmenthair", DIR_NAME_SEGMENT_HAIR);
        RES_PATH_MAP.put("res1_lightsdkmodel_segmentsky", DIR_NAME_SEGMENT_SKY);
        RES_PATH_MAP.put("res1_lightsdkmodel_segmenthead", DIR_NAME_SEGMENT_HEAD);
        RES_PATH_MAP.put("res1_lightsdkmodel_motionsdk", DIR_NAME_MOTION_SDK);
        RES_PATH_MAP.put("res1_lightcvmodel_faceclassify", DIR_NAME_FACE_CLASSIFY);
    }

    @Override
    public void onDownloadFailed(String id, String errMsg) {
        Logger.i(TAG, "onDownloadFailed resId: " + id);
        super.onDownloadFailed(id, errMsg);
        sendMsg(-1, id);
    }

    @Override
    public void onDownloadProgress(String id, long total, float progress) {
        super.onDownloadProgress(id, total, progress);
        Bundle bundle = new Bundle();
        // The cast truncates rather than rounds: progress 0.427f gives 42.7, then 42, and 0.999f
        // gives 99, so 100 appears only at exactly 1.0.
        bundle.putInt("progress", (int) (progress * PROGRESS_HUNDRED_MARK));
        bundle.putString("id", id);
        // The Bundle holds both the percent and the id, so a subscriber can tell apart concurrent
        // model downloads.
        sendMsg(1, bundle);
    }

    @Override
    public void onDownloadSuccessed(String id, String info) {
        Logger.i(TAG, "onDownloadSuccessed: " + id);
        super.onDownloadSuccessed(id, info);
        sendMsg(2, id);
    }

    @Override
    public void onDownloadCanceled(String id) {
        Logger.i(TAG, "DynamicProcessorTorveTiaModel onDownloadCanceled resId: " + id);
        super.onDownloadCanceled(id);
        sendMsg(-2, id);
    }

    @Override
    public void onLoadSucceed(String resId) {
        Logger.i(TAG, "onLoadSucceed: " + resId);
        super.onLoadSucceed(resId);
        sendMsg(0, resId);
    }

    @Override
    public boolean ensureIsLoaded() {
        // Short-circuits, so onInstall runs only after the base download and version check passes.
        // The arguments come from the info field, not from any parameter.
        return super.ensureIsLoaded() && onInstall(info.id, info.version, getResSavePath());
    }

    @Override
    public String getResSavePath() {
        String resSubDirectory = RES_PATH_MAP.get(getInfo().id);
        Logger.e(TAG, "getResSavePath = " + getInfo().path + File.separator + resSubDirectory);
        return getInfo().path + File.separator + resSubDirectory;
    }

    /**
     * Ignores all three arguments and reports whether the resource is downloaded.
     */
    @Override
    public boolean onInstall(String id, String info, String savePath) {
        return isDownloaded();
    }

    @Override
    public void release() {
        // sendMsg treats a null name the same as an empty one and stops posting.
        mOuterEventSourceName = null;
    }
}
