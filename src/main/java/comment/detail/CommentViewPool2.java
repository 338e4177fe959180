/*
 * A global pool for comment view holders that keeps at most ten cached holders of view type 101
 * and otherwise behaves exactly as RecycledViewPoolEx, since each override only passes its call on
 * to the superclass.
 */
package comment.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.pullrefreshrecyclerview.RecycledViewPoolEx;

/**
 * 评论的ViewHolder缓存池
 */
public class CommentViewPool2 extends RecycledViewPoolEx {
    public static final String POOL_NAME = "GlobalCommentViewPool";
    public CommentViewPool2() {
        setMaxRecycledViews(101, 10);
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        return super.getRecycledView(viewType);
    }

    @Override
    public int getRecycledViewCount(int viewType) {
        return super.getRecycledViewCount(viewType);
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder holder) {
        super.putRecycledView(holder);
    }

}
