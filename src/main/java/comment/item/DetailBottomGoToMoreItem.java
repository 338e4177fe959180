/*
 * A detail-page bottom row wrapping a CommentBatch whose view type is the go-to-more layout
 * resource id.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class DetailBottomGoToMoreItem extends CommentBaseItem {

    public DetailBottomGoToMoreItem(CommentBatch model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return R.layout.detail_bottom_comment_go_to_more_layout;
    }
}
