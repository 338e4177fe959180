/*
 * A reply list row wrapping a CommentBatch whose view type is the reply comment list layout.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class ReplyCommentListItem extends CommentBaseItem {

    public ReplyCommentListItem(CommentBatch model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return R.layout.reply_comment_list_item_layout;
    }
}
