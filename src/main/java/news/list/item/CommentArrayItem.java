/*
 * Cell data holder carrying a Comment array instead of an Item.
 */
package news.list.item;

import com.tencent.news.module.comment.pojo.Comment;
import app.list.cell.CellDataHolder;

public class CommentArrayItem extends CellDataHolder {

    /**
     * Left null by the no-argument constructor.
     */
    public Comment[] comments;

    public CommentArrayItem() {}

    public CommentArrayItem(Comment[] comments) {
        this.comments = comments;
    }

    @Override
    public int getViewType() {
        // Reports view type 0 rather than a layout resource.
        return 0;
    }
}
