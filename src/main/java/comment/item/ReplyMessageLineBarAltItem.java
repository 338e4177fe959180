/*
 * Uses the same line bar layout as ReplyMessageLineBarItem; since equality compares only the
 * wrapped batch, the two can be equal.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class ReplyMessageLineBarAltItem extends CommentBaseItem {

    public ReplyMessageLineBarAltItem(CommentBatch model) {
        super(model);
    }

    public int getViewType() {
        return R.layout.reply_message_line_bar_layout;
    }
}
