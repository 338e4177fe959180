/*
 * Stores the video ad bucket id as a string under bucketIdKey in the sp_comment_page prefs file.
 * setBucketId applies asynchronously, and getBucketId returns an empty string when no id has been
 * set.
 */
package app.prefs;

import android.content.Context;

import app.common.utils.CommonUtils2;

/**
 * 视频广告的分桶id
 */
public class VideoAdStore {

    public static final String bucketIdKey = "video_ad_bucketid";

    /**
     * 设置分桶id
     */
    public static void setBucketId(String bucketId) {
        // apply() updates memory at once, so getBucketId in the same process sees the new id right
        // away.
        CommonUtils2.getApplication().getSharedPreferences("sp_comment_page", Context.MODE_PRIVATE)
                .edit().putString(bucketIdKey, bucketId).apply();
    }

    /**
     * 获取bucketId
     */
    public static String getBucketId() {
        return CommonUtils2.getApplication().getSharedPreferences("sp_comment_page", Context.MODE_PRIVATE)
                .getString(bucketIdKey, "");
    }

}
