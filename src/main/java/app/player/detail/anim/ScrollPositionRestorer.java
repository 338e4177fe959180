/*
 * Restores a list position once after a scroll. Registered as the scroll position listener of a
 * pull-refresh list or recycler view, it waits for the first scroll-state report of 0. It then
 * unregisters itself from target and sets the selection to position on the view that reported.
 * Both listener interfaces feed the same two private methods, and scroll-progress reports are
 * ignored.
 */
package app.player.detail.anim;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

public class ScrollPositionRestorer implements AbsPullRefreshRecyclerView.OnScrollPositionListener,
    AbsPullRefreshListView.OnScrollPositionListener {

  public ViewGroup target;
  public int position;

  public ScrollPositionRestorer(ViewGroup target, int position) {
    this.target = target;
    this.position = position;
  }

  @Override
  public void onScroll(RecyclerViewEx recyclerViewEx, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    onScrollProgress(recyclerViewEx, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  @Override
  public void onScrollStateChanged(RecyclerViewEx recyclerViewEx, int scrollState) {
    restoreSelection(recyclerViewEx, scrollState);
  }

  private void restoreSelection(final ViewGroup view, int scrollState) {
    // Any other scroll state is ignored, so the listener stays registered until a 0 arrives.
    if (scrollState == 0) {
      // Removal uses target while the selection uses the view passed in. Only the two pull-refresh
      // types are handled; any other type is left untouched.
      if (target instanceof PullRefreshListView) {
        ((PullRefreshListView) target).removeOnScrollPositionListener(this);
      } else if (target instanceof PullRefreshRecyclerView) {
        ((PullRefreshRecyclerView) target).removeOnScrollPositionListener(this);
      }
      // The selection call is handed to Application.runOnUIThread as a Runnable rather than made
      // inline.
      Application.getInstance().runOnUIThread(new Runnable() {
        @Override
        public void run() {
          if (view instanceof PullRefreshListView) {
            ((PullRefreshListView) view).setSelection(position);
          } else if (view instanceof PullRefreshRecyclerView) {
            ((PullRefreshRecyclerView) view).setSelection(position);
          }
        }
      });
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    onScrollProgress(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    restoreSelection(absListView, scrollState);
  }

  private void onScrollProgress(ViewGroup parent, int scrollX, int scrollY, int state) {

  }
}
