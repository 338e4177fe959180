/*
 * Persists two integer widths used by the comment page in the "sp_comment_page" preferences file,
 * and can wipe that file. Every setter and the clear method build an editor on that file and pass
 * it to AppPreferences.applyEditor. The getters read the file directly and fall back to 0, so to a
 * caller a width that was never written looks the same as a stored 0.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

public class CommentPagePrefs {

    private static final String COMMENT_PAGE_PREFERENCE_NAME = "sp_comment_page";
    private static final String KEY_LIST_REPLY_WIDTH = "sp_comment_page_list_reply_width";
    private static final String KEY_COMMENT_CONTENT_WIDTH = "sp_comment_page_comment_content_width";

    /**
     * 评论页面的缓存信息清除接口
     */
    public static void clearCommentPagePrefs() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(COMMENT_PAGE_PREFERENCE_NAME, 0).edit();
        // Removes both width keys together; afterwards getListReplyWidth and
        // getCommentContentWidth return 0 until they are set again.
        editor.clear();
        AppPreferences.applyEditor(editor);
    }

    public static void setListReplyWidth(int width) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(COMMENT_PAGE_PREFERENCE_NAME, 0).edit();
        editor.putInt(KEY_LIST_REPLY_WIDTH, width);
        AppPreferences.applyEditor(editor);
    }

    public static int getListReplyWidth() {
        return Application.getInstance()
                .getSharedPreferences(COMMENT_PAGE_PREFERENCE_NAME, 0)
                .getInt(KEY_LIST_REPLY_WIDTH, 0);
    }

    public static void setCommentContentWidth(int width) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(COMMENT_PAGE_PREFERENCE_NAME, 0).edit();
        editor.putInt(KEY_COMMENT_CONTENT_WIDTH, width);
        AppPreferences.applyEditor(editor);
    }


    public static int getCommentContentWidth() {
        return Application.getInstance()
                .getSharedPreferences(COMMENT_PAGE_PREFERENCE_NAME, 0)
                .getInt(KEY_COMMENT_CONTENT_WIDTH, 0);
    }

}
