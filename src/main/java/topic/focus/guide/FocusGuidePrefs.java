/*
 * Stores a one-time flag showing that the topic page focus guide has been shown, in a private
 * SharedPreferences file named the same as its key. isGuideShown reads false until markGuideShown
 * has run.
 */
package topic.focus.guide;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

public class FocusGuidePrefs {
    public static final String GUIDE_PREFS_NAME = "topic_page_focus_guide";
    public static final String GUIDE_KEY = "topic_page_focus_guide";

    public static boolean isGuideShown() {
        return Application.getInstance().getSharedPreferences(GUIDE_PREFS_NAME, 0).getBoolean(GUIDE_KEY, false);
    }

    public static void markGuideShown() {
        SharedPreferences.Editor edit = Application.getInstance().getSharedPreferences(GUIDE_PREFS_NAME, 0).edit();
        edit.putBoolean(GUIDE_KEY, true);
        edit.apply();
    }
}
