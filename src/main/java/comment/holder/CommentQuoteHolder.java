/*
 * Comment list holder bound through a ReplyCommentBinder created with 109; dataType is still 0
 * when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.ReplyCommentBinder;

public class CommentQuoteHolder extends CommentViewHolder {

    public CommentQuoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new ReplyCommentBinder(getContext(), dataType, 109);
    }

}
