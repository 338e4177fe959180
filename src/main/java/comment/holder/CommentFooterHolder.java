/*
 * Comment list holder bound through a ReplyTopSpaceBinder created with 108; dataType is still 0
 * when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.ReplyTopSpaceBinder;

public class CommentFooterHolder extends CommentViewHolder {

    public CommentFooterHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new ReplyTopSpaceBinder(getContext(), dataType, 108);
    }

}
