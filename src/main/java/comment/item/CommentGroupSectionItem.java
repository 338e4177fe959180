/*
 * A section row in a comment list that turns both dividers off and ignores the list's top padding,
 * with a divider height taken from dimension D9.
 */
package comment.item;

import app.comment.model.CommentBatch;
import app.util.MobileUtil;
import com.tencent.R;

public class CommentGroupSectionItem extends CommentBaseItem {
    /**
     * Read once when the class is first loaded, so a later change to the dimension is not picked
     * up.
     */
    public static final int DIVIDER_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.D9);

    public CommentGroupSectionItem(CommentBatch model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return com.tencent.news.R.layout.comment_list_group_section_item;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public int getTopDividerHeight() {
        return DIVIDER_HEIGHT;
    }

    @Override
    public int getTopDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public boolean ignoreTopGlobalPadding() {
        return true;
    }
}
