/*
 * Comment list holder bound through a HotCommentDividerDataBinder created with 23; dataType is
 * still 0 when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.HotCommentDividerDataBinder;

public class DefaultCommentHolder extends CommentViewHolder {

    public DefaultCommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new HotCommentDividerDataBinder(getContext(), dataType, 23);
    }

}
