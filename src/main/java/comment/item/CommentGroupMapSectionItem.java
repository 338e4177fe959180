/*
 * A comment list row wrapping a CommentBatch; its view type is the group map section layout
 * resource id.
 */
package comment.item;

import app.comment.model.CommentBatch;
import com.tencent.news.R;

public class CommentGroupMapSectionItem extends CommentBaseItem {

    public CommentGroupMapSectionItem(CommentBatch model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return R.layout.comment_list_group_map_section_item;
    }
}
