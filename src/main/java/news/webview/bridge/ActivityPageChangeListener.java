/*
 * Forwards ViewPager callbacks to an AbsNewsActivity and updates the activity's fields before each
 * forward: isViewPagerScroll while scrolling and nCurrentPage on selection.
 */
package news.webview.bridge;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.ui.AbsNewsActivity;

public class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {

    public AbsNewsActivity activity;

    public ActivityPageChangeListener(AbsNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AbsNewsActivity absNewsActivity = this.activity;
        if (absNewsActivity == null) {
            return;
        }
        absNewsActivity.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any positive pixel offset counts as a drag: offset 12 sets isViewPagerScroll and closes
        // both pop windows, while 0 (a settled page) clears the flag.
        if (positionOffsetPixels > 0) {
            this.activity.isViewPagerScroll = true;
            this.activity.closeCommentPopWindow();
            this.activity.closeWeiboPopWindow();
        } else {
            this.activity.isViewPagerScroll = false;
        }
        this.activity.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        AbsNewsActivity absNewsActivity = this.activity;
        if (absNewsActivity != null) {
            // Set before onPageSelected, so the activity already sees the new index there.
            absNewsActivity.nCurrentPage = position;
            this.activity.onPageSelected(position);
        }
    }
}
