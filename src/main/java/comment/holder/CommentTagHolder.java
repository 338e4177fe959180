/*
 * Comment list holder bound through a ReplyMessageLineBinder created with 111; dataType is still 0
 * when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.ReplyMessageLineBinder;

public class CommentTagHolder extends CommentViewHolder {

    public CommentTagHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new ReplyMessageLineBinder(getContext(), dataType, 111);
    }

}
