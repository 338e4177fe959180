/*
 * Drives a title bar's visibility and vertical offset from the scroll position of a pull-refresh
 * recycler view. A host supplies two positions, a sticky index and a header index, and is told
 * when to show or hide the header. As the header scrolls up under the bar, the bar is pushed up
 * with it. Once the header reaches the top, the bar is pinned and the header is made invisible.
 * Nothing happens until bindScrollListener is called.
 */
package app.focus.request;

import android.view.View;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.my.focusfans.focus.view.MyFocusChildTitleBar;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

/**
 * 标题栏滑动管理
 */
public class TitleBarScrollController {

    public MyFocusChildTitleBar titleBar;
    public PullRefreshRecyclerView recyclerView;

    public TitleBarScrollHost presenter;

    public TitleBarScrollController(MyFocusChildTitleBar titleBar, PullRefreshRecyclerView recyclerView, TitleBarScrollHost presenter) {
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.presenter = presenter;
    }

    /**
     * 给recyclerView绑定滑动监听，控制TitleBar的显示与消失
     */
    public void bindScrollListener() {
        // Without a list there is nothing to observe, so the title bar keeps whatever state it
        // has.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setOnScrollPositionListener(new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
            @Override
            public void onScroll(RecyclerViewEx view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (presenter == null) {
                    return;
                }
                // Both indices are read on every scroll event, so changes the host makes take
                // effect on the next scroll.
                final int STICK_INDEX = presenter.getStickyIndex();
                final int HEADER_INDEX = presenter.getHeaderIndex();
                // The last visible position is firstVisibleItem + visibleItemCount - 1. For
                // example, first 2 with 5 visible gives 6, so with a header index of 8 the header
                // is still below the screen.
                if (firstVisibleItem + visibleItemCount - 1 < HEADER_INDEX) {    //header还未滑入可见范围
                    if (firstVisibleItem < STICK_INDEX) {
                        //未滑过吸顶位置，不显示title
                        titleBar.setVisibility(View.GONE);
                    } else {
                        //显示title
                        titleBar.setVisibility(View.VISIBLE);
                        titleBar.setTranslationY(0);
                        presenter.setHeaderState(View.VISIBLE);       //header显示
                    }
                } else if (firstVisibleItem < HEADER_INDEX) {   //header在可见范围内，未触顶
                    // The child index is relative to the first visible item: a header at 8 with
                    // first visible 5 is child 3.
                    View headerView = view.getChildAt(HEADER_INDEX - firstVisibleItem);
                    if (headerView.getTop() < titleBar.getHeight()) {    //header被titleBar截断，titleBar随header上移
                        titleBar.setVisibility(View.VISIBLE);
                        // For example, a header top of 30 px and a bar height of 100 give a
                        // translation of -70, which puts the bar's bottom edge exactly on the
                        // header's top.
                        titleBar.setTranslationY(headerView.getTop() - titleBar.getHeight());
                        presenter.setHeaderState(View.VISIBLE);    //header显示
                    } else {        //header未被titleBar截断
                        if (firstVisibleItem < STICK_INDEX) {
                            //不显示title
                            titleBar.setVisibility(View.GONE);
                        } else {
                            //显示title
                            titleBar.setVisibility(View.VISIBLE);
                            titleBar.setTranslationY(0);
                            presenter.setHeaderState(View.VISIBLE);       //header显示
                        }
                    }
                } else if (firstVisibleItem >= HEADER_INDEX) {   //header已滑到顶部
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setTranslationY(0);
                    //header设为不可见
                    presenter.setHeaderState(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx view, int scrollState) {

            }
        });
    }

    /**
     * The indices are compared directly with firstVisibleItem, so they must use the same position
     * numbering as the recycler view.
     */
    public interface TitleBarScrollHost {
        int getStickyIndex();

        int getHeaderIndex();

        void setHeaderState(int visibility);
    }

}
