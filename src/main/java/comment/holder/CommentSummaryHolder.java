/*
 * Comment list holder bound through a BottomCommentHasPicItem created with 1001; dataType is still
 * 0 when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.BottomCommentHasPicItem;

public class CommentSummaryHolder extends CommentViewHolder {

    public CommentSummaryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new BottomCommentHasPicItem(getContext(), dataType, 1001);
    }

}
