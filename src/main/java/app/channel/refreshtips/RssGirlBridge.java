/*
 * Keeps the tip banner view and a channel's pull-refresh list in step. One StateCallback is set on
 * the banner and, when the list is a PullRefreshRecyclerView, on the list too. onShow calls
 * cancelHide and onDismiss calls scheduleHide, each only while the banner is showing, and
 * onHideStart completes the list's refresh. A scroll listener puts the list back in its normal
 * state once the first visible position leaves 0, and it removes the banner's hide callbacks when
 * scrolling starts while the banner is showing.
 */
package app.channel.refreshtips;

import android.view.View;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;

import app.news.main.debug.perf.PerformanceTestHelper;

public class RssGirlBridge {
    public String channelName;
    public RssGirlView mRssGirlView;
    public AbsPullRefreshRecyclerView recyclerView;
    /**
     * Shared by the banner and the list, so either one can fire these hooks; height changes are
     * ignored.
     */
    public RssGirlView.StateCallback callback = new RssGirlView.StateCallback() {
        @Override
        public void onShow() {
            playGirlAnimation();
        }

        @Override
        public void onDismiss() {
            stopGirlAnimation();
        }

        @Override
        public void onHeightChanged(int height) {

        }

        @Override
        public void onHideStart() {
            AbsPullRefreshRecyclerView prr = recyclerView;
            if (prr != null) {
                prr.onRefreshComplete(true);
            }
        }
    };

    public RssGirlBridge(RssGirlView girlView, AbsPullRefreshRecyclerView recyclerView, String channelName) {
        this.channelName = channelName;
        this.mRssGirlView = girlView;
        this.recyclerView = recyclerView;
        bindCallbacks();
    }

    private void bindCallbacks() {
        if (mRssGirlView != null) {
            mRssGirlView.setmCallback(callback);
        }
        if (recyclerView != null) {
            if (recyclerView instanceof PullRefreshRecyclerView) {
                ((PullRefreshRecyclerView) recyclerView).setmCallback(callback);
            }
            recyclerView.setOnScrollPositionListener(new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
                @Override
                public void onScroll(RecyclerViewEx recyclerView, int first, int last, int count) {

                    if (RssGirlBridge.this.recyclerView != null) {
                        // Acts only when the first visible position is not 0, so a list still at
                        // the top keeps its current state.
                        if (!RssGirlBridge.this.recyclerView.isNormalState() && 0 != first) {
                            RssGirlBridge.this.recyclerView.setNormalState(channelName);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {


                    // Here recyclerView is the listener's parameter, which shadows the field. With
                    // at least one child and a non-zero scroll state, a showing banner has its
                    // hide callbacks removed.
                    if (recyclerView != null && null != recyclerView.getChildAt(0)) {
                        if (newState != 0 && null != mRssGirlView && mRssGirlView.isShowing()) {
                            mRssGirlView.removeHideCallbacks();
                        }
                    }
                }
            });
        }
    }

    private void playGirlAnimation() {
        if (mRssGirlView != null && mRssGirlView.isShowing()) {
            mRssGirlView.cancelHide();
        }
    }

    private void stopGirlAnimation() {
        if (mRssGirlView != null && mRssGirlView.isShowing()) {
            mRssGirlView.scheduleHide();
        }
    }

    public boolean isGirlVisible() {
        return mRssGirlView != null && mRssGirlView.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike showTipsWithDuration, this overload is not muted in performance-test mode and always
     * passes 0 as the last argument.
     */
    public void showTips(String channelName, String txt, View.OnClickListener clickListener,
                         boolean needTimer) {
        if (mRssGirlView != null) {
            mRssGirlView.bringToFront();
            mRssGirlView.show(channelName, txt, clickListener, needTimer, 0);
        }
    }

    public int getGirlHeight() {
        if (null != mRssGirlView) {
            return mRssGirlView.getHeight();
        }
        return 0;
    }

    public void showTipsWithDuration(String channelName, String txt, View.OnClickListener clickListener,
                                     boolean needTimer, int scrollPosition) {
        // Performance-test runs show no tips at all.
        if (PerformanceTestHelper.isPerformanceTest()) {
            return;
        }
        if (mRssGirlView != null) {
            // Brought to the front first so the banner draws above its siblings in the parent,
            // such as the list.
            mRssGirlView.bringToFront();
            mRssGirlView.show(channelName, txt, clickListener, needTimer, scrollPosition);
        }
    }

    public void hideTips(String channelName) {
        resetToNormal(channelName);
    }

    /**
     * Hides the banner at once and puts the list back in its normal state for the given channel;
     * each half is skipped when its object is null.
     */
    public void resetToNormal(String channelName) {
        if (mRssGirlView != null) {
            mRssGirlView.hideImmediately();
        }

        if (recyclerView != null) {
            recyclerView.setNormalState(channelName);
        }
    }

    /**
     * Reapplies the theme before resetting, and uses the channel name stored at construction
     * rather than one from the caller.
     */
    public void dismissGirl() {
        if (mRssGirlView != null) {
            mRssGirlView.refreshTheme();
        }
        resetToNormal(channelName);
    }

    /**
     * Gives the tip view the current theme.
     */
    public void applyTheme() {
        if (mRssGirlView != null) {
            mRssGirlView.refreshTheme();
        }
    }

    /**
     * Unlike the four-argument showTips, this overload goes through showTipsWithDuration and is
     * therefore muted in performance-test mode.
     */
    public void showTips(String channelName, String txt, View.OnClickListener clickListener,
                         boolean needTimer, int scrollPosition) {
        showTipsWithDuration(channelName, txt, clickListener, needTimer, scrollPosition);
    }
}
