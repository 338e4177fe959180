/*
 * A reply line bar row wrapping a CommentBatch; it shares its layout with
 * ReplyMessageLineBarAltItem.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class ReplyMessageLineBarItem extends CommentBaseItem {

    public ReplyMessageLineBarItem(CommentBatch model) {
        super(model);
    }

    public int getViewType() {
        return R.layout.reply_message_line_bar_layout;
    }
}
