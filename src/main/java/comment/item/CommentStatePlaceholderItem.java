/*
 * A comment list row wrapping a CommentBatch whose view type is the state placeholder layout
 * resource id.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

/**
 * Placeholder item for the comment list state
 */
public class CommentStatePlaceholderItem extends CommentBaseItem {

    public CommentStatePlaceholderItem(CommentBatch model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return R.layout.layout_comment_state_placeholder;
    }
}
