/*
 * Builds a grouped comment row for the bottom of a detail page. The constructor gives the group a
 * header binder and the reply-count picture-and-time child, both with the same index and view
 * type, and the row inflates its own layout.
 */
package app.comment.detail2;

import android.content.Context;

import com.tencent.news.R;

import app.comment.model.CommentBatch;

import java.util.ArrayList;
import java.util.List;

public class BottomCommentHasPicItem extends GroupItem {


    public BottomCommentHasPicItem(Context context, int index, int viewType) {
        super(context, index, viewType);
        List<BaseItem> children = new ArrayList<>();
        children.add(new CommentHeaderDataBinder(context, index, viewType));
        children.add(new CommentPicTimeItem2(context, index, viewType));
        setChildren(children);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_bottom_comment_item_has_pic_layout;
    }

    /**
     * Keyed updates are ignored, so this row changes only when bindData runs again.
     */
    @Override
    public void onUpdate(String key, int index, int value) {

    }

    @Override
    public void bindData(CommentBatch batch, int position) {
        super.bindData(batch, position);
    }
}
