/*
 * A reply list row wrapping a CommentBatch whose view type is the top space layout.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class ReplyTopSpaceItem extends CommentBaseItem {

    public ReplyTopSpaceItem(CommentBatch model) {
        super(model);
    }

    public int getViewType() {
        return R.layout.reply_top_space_layout;
    }
}
