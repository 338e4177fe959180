/*
 * Static accessors over the app-private SharedPreferences file weibo_config, holding publish
 * abilities, video limits, one-time tip flags and a set of ids. Every call reopens the preferences
 * through getSp using the application context, so the class holds no state of its own. Abilities
 * are stored as int 1 or 0, and only a stored 1 reads as true, so an absent key means false. Some
 * writers use apply and others go through SpConfig.commit. The id set is kept as a Gson JSON
 * string that putPubSuccessFromComment reads, extends and rewrites whole.
 */
package com.tencent.hobby.pubweibo.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.config.SpConfig;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;

import app.netutil.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * shared preference
 */

public class SpWeibo {
    public static final String TAG = "SpWeibo";
    public static final String SP_NAME = "weibo_config";
    public static final String KEY_TESTING = "test";
    public static final String KEY_ABILITY = "weibo_ability";
    public static final String KEY_FOCUS_TAB_ABILITY = "focus_tab_weibo_ability";
    public static final String KEY_COMMENT_ABILITY = "weibo_comment_ability";
    public static final String KEY_VIDEO_ABILITY = "weibo_video_ability";
    public static final String KEY_VIDEO_MIN_DURATION = "key_video_min_duration";
    public static final String KEY_VIDEO_MAX_DURATION = "key_video_max_duration";
    public static final String KEY_VIDEO_BIT_RATE = "key_video_bit_rate";
    public static final String KEY_HAS_SHOW_RETRY_TOST_DIALOG = "key_has_show_retry_tost_dialog";
    public static final String KEY_HAS_VIDEO_WEIBO_SHOW_ATTACH_TOPIC_TIP = "key_has_video_weibo_show_attach_topic_tip";
    public static final String KEY_HAS_TEXT_WEIBO_SHOW_ATTACH_TOPIC_TIP = "key_has_text_weibo_show_attach_topic_tip";
    public static final String KEY_HAS_SHOW_FOCUS_TAB_TIP = "key_has_show_focus_tab_tip";
    public static final String KEY_HAS_SHOW_PIC_GUIDE = "key_has_show_pic_guide";
    public static final String KEY_HAS_SHOW_COMMENT_CREATE_WEIBO_TIP = "key_has_show_comment_create_weibo_tip";
    public static final String KEY_PUB_SUCCESS_FROM_COMMENT = "key_pub_success_from_comment";
    public static final String KEY_HAS_ENT_COMMENT = "has_ent_comment";
    /**
     * Uses the application context rather than any caller's, so the same file is reached from any
     * screen; Android returns one shared instance per file name within the process.
     */
    public static SharedPreferences getSp(){
        return ContextUtilsKt.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setFocusTabWeiBoAbility(boolean canPub) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getter already sees the new value.
        getSp().edit().putInt(KEY_FOCUS_TAB_ABILITY, canPub ? 1 : 0).apply();
    }

    public static boolean getFocusTabWeiBoAbility() {
        // Reads 0 when the key was never written, giving false.
        return getSp().getInt(KEY_FOCUS_TAB_ABILITY, 0) == 1;
    }

    public static void setWeiboAbility(boolean canPub) {
        UploadLog4Pub.i(TAG, "setWeiboAbility() : " + canPub);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(KEY_ABILITY, canPub ? 1 : 0);
        // Written through SpConfig.commit rather than apply, unlike the focus-tab, comment and
        // video ability setters.
        SpConfig.commit(editor);
    }

    public static boolean getWeiboAbility() {
        return getSp().getInt(KEY_ABILITY, 0) == 1;
    }

    public static void setWeiBoCommentAbility(boolean canPub) {
        UploadLog4Pub.i(TAG, "setWeiBoCommentAbility() : " + canPub);
        getSp().edit().putInt(KEY_COMMENT_ABILITY, canPub ? 1 : 0).apply();
    }

    // 重置评论权限 清空数据
    public static void clearWeiBoCommentAbility() {
        UploadLog4Pub.i(TAG, "clearWeiBoCommentAbility() ");
        // After removal, getWeiBoCommentAbility falls back to default 0 and reads false, the same
        // as storing false.
        getSp().edit().remove(KEY_COMMENT_ABILITY).apply();
    }

    public static boolean getWeiBoCommentAbility() {
        return getSp().getInt(KEY_COMMENT_ABILITY, 0) == 1;
    }

    public static void setVideoWeiBoAbility(boolean canPub) {
        getSp().edit().putInt(KEY_VIDEO_ABILITY, canPub ? 1 : 0).apply();
    }

    public static boolean getVideoWeiBoAbility() {
        return getSp().getInt(KEY_VIDEO_ABILITY, 0) == 1;
    }

    public static void setIsTesting(boolean testing) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(KEY_TESTING, testing);
        SpConfig.commit(editor);
    }

    public static boolean isTesting() {
        return getSp().getBoolean(KEY_TESTING, false);
    }

    public static void setVideoMinDuration(int duration) {
        getSp().edit().putInt(KEY_VIDEO_MIN_DURATION, duration).apply();
    }

    public static int getVideoMinDuration() {
        // Unset means 1.
        return getSp().getInt(KEY_VIDEO_MIN_DURATION, 1);
    }

    public static void setVideoMaxDuration(int duration) {
        getSp().edit().putInt(KEY_VIDEO_MAX_DURATION, duration).apply();
    }

    public static int getVideoMaxDuration() {
        // 默认60s
        return getSp().getInt(KEY_VIDEO_MAX_DURATION, 60);
    }

    public static void setVideoBitRate(int bitRate) {
        getSp().edit().putInt(KEY_VIDEO_BIT_RATE, bitRate).apply();
    }

    public static int getVideoBitRate() {
        // default is 1024 * 1200
        return getSp().getInt(KEY_VIDEO_BIT_RATE, 1024 * 1200);
    }

    public static boolean hasShowPicGuide() {
        return getSp().getBoolean(KEY_HAS_SHOW_PIC_GUIDE, false);
    }

    /**
     * Only ever sets true; no method here resets this flag.
     */
    public static void setHadShownPicGuide() {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(KEY_HAS_SHOW_PIC_GUIDE, true);
        SpConfig.commit(editor);
    }

    public static boolean hasShowRetryTostDialog() {
        return getSp().getBoolean(KEY_HAS_SHOW_RETRY_TOST_DIALOG, false);
    }

    /**
     * Unlike the other tip flags, this one takes a value, so it can be set back to false.
     */
    public static void saveShowRetryTostDialog(boolean hasShow) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(KEY_HAS_SHOW_RETRY_TOST_DIALOG, hasShow);
        SpConfig.commit(editor);
    }

    public static boolean hasVideoWeiBoShowAttachTopicTip() {
        return getSp().getBoolean(KEY_HAS_VIDEO_WEIBO_SHOW_ATTACH_TOPIC_TIP, false);
    }

    public static void setHadVideoWeiBoShowAttachTopicTip() {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(KEY_HAS_VIDEO_WEIBO_SHOW_ATTACH_TOPIC_TIP, true);
        SpConfig.commit(editor);
    }

    public static boolean hasTextWeiBoShowAttachTopicTip() {
        return getSp().getBoolean(KEY_HAS_TEXT_WEIBO_SHOW_ATTACH_TOPIC_TIP, false);
    }

    public static void setHadTextWeiBoShowAttachTopicTip() {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(KEY_HAS_TEXT_WEIBO_SHOW_ATTACH_TOPIC_TIP, true);
        SpConfig.commit(editor);
    }

    public static boolean hasShowFocusTabTip() {
        return getSp().getBoolean(KEY_HAS_SHOW_FOCUS_TAB_TIP, false);
    }

    public static void setHadShownFocusTabTip() {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(KEY_HAS_SHOW_FOCUS_TAB_TIP, true);
        SpConfig.commit(editor);
    }

    public static boolean hasShownCommentCreateWeiBoTip() {
        return getSp().getBoolean(KEY_HAS_SHOW_COMMENT_CREATE_WEIBO_TIP, false);
    }

    public static void setHadShownCommentCreateWeiBoTip() {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(KEY_HAS_SHOW_COMMENT_CREATE_WEIBO_TIP, true);
        SpConfig.commit(editor);
    }

    /**
     * Read-modify-write of the whole set. Example: stored ["a"], put("b") saves ["a","b"];
     * put("a") again leaves the contents unchanged because the set drops duplicates.
     */
    public static void putPubSuccessFromComment(String id) {
        SharedPreferences.Editor editor = getSp().edit();

        Set<String> ids = getPubSuccessFromComment();

        ids.add(id);

        // Serializes the full set each time, so the stored string grows with every distinct id
        // ever added.
        editor.putString(KEY_PUB_SUCCESS_FROM_COMMENT, new Gson().toJson(ids));
        SpConfig.commit(editor);
    }

    @NonNull
    public static Set<String> getPubSuccessFromComment() {
        // An empty default means the first read, before anything is stored, returns a fresh empty
        // HashSet.
        String jsonStr = getSp().getString(KEY_PUB_SUCCESS_FROM_COMMENT, "");
        Set<String> ids = new HashSet<>();
        if (!StringUtils.isEmpty(jsonStr)) {
            // The TypeToken keeps the element type as String so Gson builds a Set<String> instead
            // of a raw collection.
            ids = new Gson().fromJson(jsonStr, new TypeToken<Set<String>>() {}.getType());
        }
        return ids;
    }

    public static boolean isPubSuccessFromComment(String id) {
        // Parses the stored JSON again on every check; nothing is cached.
        return getPubSuccessFromComment().contains(id);
    }

    /**
     * Only ever stores true; no method in this class clears the key, so once set, the getter stays
     * true.
     */
    public static void setHasEntertainmentTopic(){
        getSp().edit().putBoolean(KEY_HAS_ENT_COMMENT, true).apply();
    }

    public static boolean getHasEntertainmentTopic(){
        return getSp().getBoolean(KEY_HAS_ENT_COMMENT, false);
    }

}
