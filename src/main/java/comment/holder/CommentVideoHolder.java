/*
 * Comment list holder bound through a CommentStatePlaceholderItem created with 201; dataType is
 * still 0 when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.CommentStatePlaceholderItem;

public class CommentVideoHolder extends CommentViewHolder {

    public CommentVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new CommentStatePlaceholderItem(getContext(), dataType, 201);
    }

}
