/*
 * CommentListHelper that sets the shared ThemeManager instance as its theme right after the base
 * constructor runs.
 */
package app.comment.detail;

import android.content.Context;

import app.comment.image.CommentListHelper;
import app.util.ThemeManager;

public class DarkModeCommentListAdapter extends CommentListHelper {


    public DarkModeCommentListAdapter(Context context, int actionTag, String commentType) {
        super(context, actionTag, commentType);
        initDarkModeSettings();
    }

    private void initDarkModeSettings() {
        setTheme(ThemeManager.getInstance());
    }
}
