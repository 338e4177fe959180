/*
 * Comment list holder bound through a BottomGoToMoreItem created with 1002; dataType is still 0
 * when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.BottomGoToMoreItem;

public class CommentImageHolder extends CommentViewHolder {

    public CommentImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new BottomGoToMoreItem(getContext(), dataType, 1002);
    }

}
