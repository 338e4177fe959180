/*
 * Grouped row for a user's own comment. The group is built from a header binder, a
 * picture-and-time child and a detail view holder, all with the same index and view type, and is
 * drawn inside its own layout. Keyed updates are ignored.
 */
package app.comment.detail2;

import android.content.Context;

import com.tencent.news.R;

import java.util.ArrayList;
import java.util.List;

public class MyCommentItem extends GroupItem {


    public MyCommentItem(Context context, int index, int viewType) {
        super(context, index, viewType);
        List<BaseItem> baseItems = new ArrayList<>();
        baseItems.add(new CommentHeaderDataBinder(context, index, viewType));
        baseItems.add(new CommentPicTimeItem(context, index, viewType));
        baseItems.add(new CommentDetailViewHolder(context, index, viewType));
        setChildren(baseItems);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_comment_item_has_pic_layout;
    }

    @Override
    public void onUpdate(String key, int index, int value) {

    }
}
