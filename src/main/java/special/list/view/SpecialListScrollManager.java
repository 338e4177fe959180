/*
 * Drives a collapsing header and a sub-list selection indicator from the scroll position of a
 * pull-refresh recycler list. A ScrollHost supplies sizes and report data and receives the
 * resulting selection and scroll-bar changes. setHost, setListView and setHeaderView are expected
 * before bindScrollListener, which does nothing without a list. On each scroll the header is
 * shifted and masked by how far its container has moved, the bar under the title bar is shown only
 * once the header has collapsed, and the selected child list is derived from the visible rows.
 * setPendingPosition locks out these updates until the user drags, and the position is re-applied
 * whenever scrolling stops.
 */
package special.list.view;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.type.SpecialChildListBottom;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.speciallist.view.SpecialHeaderView;

import app.news.special.list.SpecialReportHelper;

public class SpecialListScrollManager {
    public static final float FULL_MASK_ALPHA = 1f;
    /**
     * header部分滚动的距离占列表偏移的比例
     */
    public static final float HEADER_SCROLL_RATIO = 0.9f;

    public static final int SCROLL_DELAY_MS = 200;

    public String logTag = "SpecialListScrollManager";
    public ScrollHost host;
    public PullRefreshRecyclerView listView;
    public SpecialHeaderView headerView;
    /**
     * Mirrors what was last sent to host.showScrollBar, so the host is only called when the state
     * actually changes; it starts as shown.
     */
    public boolean scrollBarVisible = true;
    /**
     * Lock set by setPendingPosition and cleared only when a drag starts; while set, onScroll
     * skips all header and selection updates.
     */
    public boolean hasPendingPosition;
    public int pendingPosition;
    /**
     * 判断item属于哪个子列表
     *
     * @param adapterPosition 列表索引
     */
    private void updateSelection(int adapterPosition) {

        // Scans visible children top to bottom, and the first child-list title found decides the
        // selection.
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (SpecialReportHelper.isChildListTitle(host.getSpecialData(), getAdapterIndex(adapterPosition, i))) {
                // The threshold is the bottom edge of the overlays: the title bar counts only with
                // a header image, and the scroll bar always counts. Example: title bar 50 and
                // scroll bar 40 give 90, so a title at top 80 selects its index plus one, while
                // one at top 100 selects the index itself.
                int top = host.hasHeaderImg() ? host.getTitleBarHeight() : 0;
                top += host.getScrollBarHeight();
                if (listView.getChildAt(i).getTop() <= top) {
                    host.setSelectionPosition(SpecialReportHelper.getChildListIndex(host.getSpecialData(), getAdapterIndex(adapterPosition, i)) + 1);

                } else {
                    host.setSelectionPosition(SpecialReportHelper.getChildListIndex(host.getSpecialData(), getAdapterIndex(adapterPosition, i)));
                }
                // Only the first visible title is considered.
                return;
            }
        }
        // With no title on screen, the first visible row decides; a child-list bottom view moves
        // the selection one past its list's index.
        if (SpecialChildListBottom.isBottomView(listView.getChildAt(0))) {
            host.setSelectionPosition(SpecialReportHelper.getChildListIndex(host.getSpecialData(), getAdapterIndex(adapterPosition, 0)) + 1);
        } else {
            host.setSelectionPosition(SpecialReportHelper.getChildListIndex(host.getSpecialData(), getAdapterIndex(adapterPosition, 0)));
        }
    }

    private int getAdapterIndex(int adapterPosition, int i) {
        // Converts a visible child into a data index by removing list header views and host header
        // items. Example: first visible 5, child 2, one header view and two header items give 5 +
        // 2 - 1 - 2 = 4.
        return adapterPosition + i - listView.getHeaderViewsCount() - host.getHeaderItemCount();
    }

    /**
     * 标题栏底部的遮挡bar
     */
    private void setScrollBarVisible(boolean visible) {
        // Each branch acts only on a real transition, so repeated scroll events don't flood the
        // host.
        if (visible) {
            if (!scrollBarVisible) {
                host.showScrollBar(true);
                scrollBarVisible = true;
            }
        } else {
            if (scrollBarVisible) {
                host.showScrollBar(false);
                scrollBarVisible = false;
            }
        }
    }

    private void resetHeaderMask(SpecialHeaderView headerView) {
        // Puts the header in its fully collapsed pose. Example: headerOffset 300 gives scrollTo(0,
        // -270) with full mask alpha.
        headerView.scrollTo(0, (int) (-getHeaderOffset() * HEADER_SCROLL_RATIO));
        headerView.setMaskAlpha(FULL_MASK_ALPHA);
    }


    /**
     * 设置列表滚动信息，用于控制header上滑的界面
     */
    private void updateHeaderMask() {
        if (headerView == null) {
            return;
        }
        int adapterPosition = listView.getFirstVisiblePosition();
        // The header's parent scrolls with the list, so its top goes negative as the header leaves
        // the screen.
        View root = (View) headerView.getParent();
        if (root != null) {
            // Clamped to 0 or less, so overscroll with a positive top counts as not scrolled.
            int offset = Math.min(0, root.getTop());//root.top<0 部分遮挡
            int headerOffset = getHeaderOffset();
            // Still in the header area: the container has moved less than headerOffset and the
            // first visible row is a list header view. Because this needs |offset| < headerOffset,
            // a zero or negative headerOffset never reaches the division below.
            if (Math.abs(offset) < headerOffset && adapterPosition < listView.getHeaderViewsCount()) {//处于header区域
                // The header content moves 0.9 of the container offset, so it lags slightly behind
                // the list.
                headerView.scrollTo(0, (int) (offset * HEADER_SCROLL_RATIO));//拖动的距离为0~H
                // Example: offset -150 and headerOffset 300 give 1 × 150 / 300 - 0.1 = 0.4; at
                // offset 0 the value is -0.1.
                headerView.setMaskAlpha(FULL_MASK_ALPHA * Math.abs(offset) / headerOffset - 0.1F);
                // The bar stays hidden while any part of the header is still in view.
                setScrollBarVisible(false);
            } else {
                resetHeaderMask(headerView);
                setScrollBarVisible(true);
            }

        }
    }


    /**
     * Distance the header can travel before it counts as collapsed; it is 0 without a host.
     */
    private int getHeaderOffset() {
        if (host == null) {
            return 0;
        }
        // Example: header 400, scroll bar 40, title bar 60, three child lists and a header image
        // give 400 - 40 - 60 = 300.
        int headerOffset = host.getHeaderViewHeight() - host.getScrollBarHeight();//滚动条的位置
        // With at most one child list the scroll bar height is not subtracted, so the full header
        // height is used.
        if (host.getChildListCount() <= 1) {
            headerOffset = host.getHeaderViewHeight();
        }
        if (host.hasHeaderImg()) {
            headerOffset -= host.getTitleBarHeight();//有头图时减去标题栏高度
        }
        return headerOffset;
    }

    public void setHost(ScrollHost host) {
        this.host = host;
    }

    public void bindScrollListener() {
        if (listView == null) {
            return;
        }
        // Replaces any scroll listener already set on the list.
        listView.setOnListScrollListener(new IListScrollListener() {
            @Override
            public void onScroll(ViewGroup view, int firstVisibleItem, int adapterCount, int totalItemCount) {
                if (host == null) {
                    return;
                }
                // Keeps a programmatic jump from being overridden by selection updates computed
                // mid-scroll.
                if (hasPendingPosition) {
                    return;//scrollTo锁定
                }
                updateHeaderMask();
                updateSelection(firstVisibleItem);
                // The list can't move further down, so the end has been reached and the host is
                // told.
                if (!listView.canScrollVertically(1)) {
                    host.scrollToRight();
                }
            }

            @Override
            public void onScrolled(ViewGroup view, int firstVisibleItem, int adapterCount) {

            }

            @Override
            public void onScrollStateChanged(ViewGroup view, int scrollState) {
                // Scroll states as numbered by the list: 0 idle, 1 dragging, 2 settling after
                // release.
                switch (scrollState) {
                    case 0:
                        //滚动停止
                        updateHeaderMask();
                        if(hasPendingPosition && host != null){
                            //有待滚动的位置时，再次定位
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    listView.stopScroll();
                                    listView.setSelectionFromTop(pendingPosition,
                                            host.hasHeaderImg() ? host.getTitleBarHeight() + host.getScrollBarHeight() : host.getScrollBarHeight());
                                }
                            });

                        }
                        break;
                    case 1:
                        //手指触摸并拖动
                        //取消锁定
                        hasPendingPosition = false;
                        break;
                    case 2:
                        //手指拖动列表后松开以滚动
                        break;
                }
            }
        });
    }

    /**
     * Layout sizes and report data the manager reads, plus the two outputs it drives: selection
     * position and scroll-bar visibility.
     */
    public interface ScrollHost {
        void setSelectionPosition(int position);

        int getChildListCount();

        void showScrollBar(boolean visible);

        SpecialReport getSpecialData();

        int getHeaderItemCount();

        void scrollToRight();

        /**
         * Returns a boxed Boolean that is unboxed in conditions throughout the manager, so it must
         * not return null.
         */
        Boolean hasHeaderImg();

        int getHeaderViewHeight();

        int getScrollBarHeight();

        int getTitleBarHeight();
    }

    /**
     * @param pendingPosition 滚动到指定位置
     */
    public void setPendingPosition(int pendingPosition) {
        // Does not scroll by itself; it only records the target and sets the lock, and the jump
        // happens the next time the list reaches the idle state.
        this.pendingPosition = pendingPosition;
        this.hasPendingPosition = true;

    }

    public void setListView(PullRefreshRecyclerView listView) {
        this.listView = listView;
    }

    public void release() {
        if (listView == null) {
        }
    }

    public void setHeaderView(SpecialHeaderView headerView) {
        this.headerView = headerView;
    }

}
