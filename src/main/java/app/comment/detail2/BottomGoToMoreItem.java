/*
 * A single row with no children that only supplies the go-to-more layout; it binds no data and
 * does nothing once its view is bound.
 */
package app.comment.detail2;

import android.content.Context;

import com.tencent.news.R;

public class BottomGoToMoreItem extends BaseItem {

    public BottomGoToMoreItem(Context context, int index, int viewType) {
        super(context, index, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_bottom_comment_go_to_more_layout;
    }

    @Override
    public void onViewBound() {

    }
}
