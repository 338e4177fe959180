/*
 * Stores interest-report data in sp_report_interest: a like/dislike boolean per interest key, the
 * like and dislike tip texts, and a face URL. The prefs handle is opened once when the class
 * loads. Interest state has three values because a missing key means "not chosen yet". The tip and
 * face getters fall back to the static defaults when nothing is stored.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

/**
 * 存储兴趣选择时的持久化数据
 */
public class InterestReportStore {

    /** 喜欢时的提示文案 */
    public static final String likeTipKey = "like_tip_key";

    /** 不喜欢时的提示文案 */
    public static final String dislikeTipKey = "dislike_tip_key";

    public static final String faceKey = "face_key";

    /**
     * Opened during class initialisation, so Application.getInstance() must already return the
     * application before this class is first used.
     */
    public static final SharedPreferences prefs = Application.getInstance()
            .getSharedPreferences("sp_report_interest", Context.MODE_PRIVATE);

    public static String defaultFaceUrl = "https://media.example/face/default";

    public static String likeTipDefault = "我们将推荐更多类似内容";

    public static String dislikeTipDefault = "我们减少推荐类似内容";

    /**
     * 获取用户试过喜欢或不喜欢按钮, 状态
     * @return 0 未操作过, 1 喜欢过 -1不喜欢过
     */
    public static int getInterestState(String key) {
        // contains() separates "never set" from a stored false: no key gives 0, true gives 1 and
        // false gives -1.
        if(! prefs.contains(key))
        {
            return 0;
        }
        else
        {
            return prefs.getBoolean(key, false)?1:-1;
        }
    }

    /**
     * 设置用户操作过喜欢或不喜欢状态
     */
    public static void setInterestState(String key, boolean isSet) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, isSet);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 设置头像的url
     */
    public static void setFaceUrl(String faceUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(faceKey, faceUrl);
        AppPreferences.applyEditor(editor);
    }


    public static void setTipText(String value, boolean isLike) {
        SharedPreferences.Editor editor = prefs.edit();
        // isLike selects which of the two tip keys receives the text.
        editor.putString(isLike?likeTipKey : dislikeTipKey, value);
        AppPreferences.applyEditor(editor);
    }

    public static void removeInterest(String interestName) {
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the key brings getInterestState for that interest back to 0.
        editor.remove(interestName);
        AppPreferences.applyEditor(editor);
    }

    public static String getTipText(boolean isLike) {
        // Each key has its own default text, so an unset dislike tip returns dislikeTipDefault,
        // not the like text.
        return prefs.getString(isLike?likeTipKey:dislikeTipKey,isLike?likeTipDefault:dislikeTipDefault);
    }

    public static String getFaceUrl() {
        return prefs.getString(faceKey, defaultFaceUrl);
    }

}
