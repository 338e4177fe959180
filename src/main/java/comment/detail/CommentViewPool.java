/*
 * A recycled-view pool for the comment list. The constructor raises the cache cap for one view
 * type. The three overrides pass each call straight to the base pool without changing it.
 */
package comment.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.pullrefreshrecyclerview.RecycledViewPoolEx;

public class CommentViewPool extends RecycledViewPoolEx {
  public static final String VIEW_POOL_TAG = "CommentViewPool";

  public CommentViewPool() {
    // 类型 101 的条目最多缓存 10 个
    setMaxRecycledViews(101, 10);
  }

  @Override
  public int getRecycledViewCount(int viewType) {
    return super.getRecycledViewCount(viewType);
  }

  @Override
  public RecyclerView.ViewHolder getRecycledView(int viewType) {
    return super.getRecycledView(viewType);
  }

  @Override
  public void putRecycledView(RecyclerView.ViewHolder scrap) {
    super.putRecycledView(scrap);
  }
}
