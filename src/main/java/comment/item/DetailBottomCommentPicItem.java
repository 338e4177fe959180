/*
 * A detail-page bottom comment row with a picture, wrapping a CommentBatch and using that layout
 * resource id.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class DetailBottomCommentPicItem extends CommentBaseItem {

    public DetailBottomCommentPicItem(CommentBatch model) {
        super(model);
    }

    public int getViewType() {
        return R.layout.detail_bottom_comment_item_has_pic_layout;
    }
}
