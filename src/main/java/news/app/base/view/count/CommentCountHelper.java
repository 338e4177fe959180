package news.app.base.view.count;

import android.widget.TextView;

import app.netutil.StringUtils;
import app.util.ViewUtils;

/**
 * Shows a comment count in a text view: the formatted count, or nothing for none.
 */
public class CommentCountHelper {

    public static void setCount(TextView view, int count) {
        if (view == null) {
            return;
        }
        ViewUtils.setTextOrGone(view, count > 0 ? StringUtils.formatCount(count) : "");
    }
}
