/*
 * Fades and slides the album screen's bottom hint text out of view while the list is scrolled
 * down, and brings it back on the way up or when the page changes. The hint view and the pager
 * come from the host activity's detail view, and only when the context is an AlbumDetailActivity.
 * The list listener records the last scroll direction and animates only when scrolling goes idle.
 * The pager listener forces the hint shown or hidden depending on which kind of fragment is
 * visible. Both paths share scrollDown and lastHidden, and the pager listener stays attached until
 * detachPageListener is called.
 */
package app.album.invite;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.topic.album.AlbumDetailActivity;
import com.tencent.news.ui.view.ViewPagerEx;

import album.detail.pager.AlbumDetailContract;
import app.album.AlbumFragment;
import app.news.channel.page.BasePageFragment;
import app.core.lib.util.DeviceConfig;

/**
 * 专辑页面列表滚动或切换页面时底部文字提示的显隐动画
 */

public class AlbumScrollHintAnimator {

    private Context context;
    /**
     * True when the latest list scroll delta was positive. It is also the target state of the next
     * animation: true hides the hint and false shows it.
     */
    private boolean scrollDown = false;
    private boolean lastHidden = false;    // 上次动画是隐藏的
    private AbsPullRefreshRecyclerView listView;
    private TextView titleView;
    private ViewPagerEx viewPager;
    private BasePageFragment fragment;
    private ViewPager.OnPageChangeListener pageChangeListener =  new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (titleView != null) {
                updateHint(titleView);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public AlbumScrollHintAnimator(Context context, AbsPullRefreshRecyclerView listView, BasePageFragment pageFragment) {
        this.context = context;
        this.listView = listView;
        this.fragment = pageFragment;
        bindViews();
        attachListeners();
    }

    private void bindViews() {
        // When the context is of another type, the hint view and pager stay null, and none of the
        // listeners below are attached.
        if (context != null && context instanceof AlbumDetailActivity) {
            AlbumDetailContract.View2 detailView = ((AlbumDetailActivity) context).getAlbumDetailView();
            if (detailView != null) {
                titleView = detailView.getTitleView();
                viewPager = detailView.getViewPager();
            }
        }
    }

    private void attachListeners() {
        // The scroll listener is set only when the hint view exists, because every animation it
        // starts targets that view.
        if (listView != null && titleView != null) {
            listView.setOnListScrollListener(new IListScrollListener() {
                @Override
                public void onScrolled(ViewGroup view, int dx, int dy) {
                    scrollDown = dy > 0;
                }

                @Override
                public void onScrollStateChanged(ViewGroup view, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Animates only when the direction differs from the last animated
                            // state. For example, after a downward scroll hides the hint,
                            // scrollDown and lastHidden are both true. A further downward scroll
                            // then does not restart the animation, while an upward scroll makes
                            // scrollDown false and shows the hint again.
                            if (scrollDown != lastHidden) {
                                animateHint(titleView);
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(ViewGroup lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }

        if (viewPager != null && pageChangeListener != null)  {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void detachPageListener() {
        if (viewPager != null && pageChangeListener != null)  {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    // 执行动画
    private void animateHint(TextView bottomText) {
        // Runs over 500 ms. Hiding makes the text fully transparent and moves it down by 200 dp
        // converted to pixels; showing returns it to alpha 1 and offset 0.
        bottomText.animate()
                .setDuration(500)
                .alpha(scrollDown ? 0 : 1)
                .translationY(scrollDown ? DeviceConfig.dipToPx(200) : 0);
        lastHidden = scrollDown;
    }

    // 切换页面时调用
    private void updateHint(TextView bottomText) {
        // Only a fragment currently visible to the user acts. For an AlbumFragment the hint is
        // shown, unless it is already shown and the last scroll was upward. Any other fragment
        // hides it.
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (fragment instanceof AlbumFragment) {
                if (scrollDown || scrollDown != lastHidden) {
                    scrollDown = false;
                } else {
                    return;
                }
            } else {
                scrollDown = true;
            }
            animateHint(bottomText);
        }
    }
}
