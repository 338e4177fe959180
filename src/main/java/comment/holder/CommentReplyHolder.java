/*
 * Comment list holder bound through a ReplyBottomBarBinder created with 110; dataType is still 0
 * when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.ReplyBottomBarBinder;

public class CommentReplyHolder extends CommentViewHolder {

    public CommentReplyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new ReplyBottomBarBinder(getContext(), dataType, 110);
    }

}
