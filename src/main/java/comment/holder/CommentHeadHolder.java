/*
 * Comment list holder bound through a CommentGroupSectionItem created with 1; dataType is still 0
 * when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.CommentGroupSectionItem;

public class CommentHeadHolder extends CommentViewHolder {

    public CommentHeadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new CommentGroupSectionItem(getContext(), dataType, 1);
    }

}
