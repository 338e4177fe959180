/*
 * Comment list holder bound through a NewsDetailCommentItem created with 101; dataType is still 0
 * when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.NewsDetailCommentItem;

public class CommentVoteHolder extends CommentViewHolder {

    public CommentVoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new NewsDetailCommentItem(getContext(), dataType, 101);
    }

}
