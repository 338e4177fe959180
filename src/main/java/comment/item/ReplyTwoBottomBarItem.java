/*
 * A reply list row wrapping a CommentBatch whose view type is the two-part bottom bar layout.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class ReplyTwoBottomBarItem extends CommentBaseItem {

    public ReplyTwoBottomBarItem(CommentBatch model) {
        super(model);
    }

    public int getViewType() {
        return R.layout.reply_two_bottom_bar_layout;
    }
}
