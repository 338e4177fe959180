/*
 * Comment list holder bound through a MyCommentItem created with 103; dataType is still 0 when the
 * base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.MyCommentItem;

public class CommentRadioHolder extends CommentViewHolder {

    public CommentRadioHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new MyCommentItem(getContext(), dataType, 103);
    }

}
