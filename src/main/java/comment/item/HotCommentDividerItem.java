/*
 * A comment list row wrapping a CommentBatch whose view type is the hot comment divider layout.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class HotCommentDividerItem extends CommentBaseItem {

    public HotCommentDividerItem(CommentBatch model) {
        super(model);
    }

    public int getViewType() {
        return R.layout.hot_comment_divider_view;
    }

}
