/*
 * Comment list holder bound through a CommentMapSectionDataBinder created with 6; dataType is
 * still 0 when the base constructor calls createHandler.
 */
package comment.holder;

import android.view.View;

import app.comment.detail2.BaseItem;
import app.comment.detail2.CommentMapSectionDataBinder;

public class CommentWriteHolder extends CommentViewHolder {

    public CommentWriteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseItem createHandler() {
        return new CommentMapSectionDataBinder(getContext(), dataType, 6);
    }

}
