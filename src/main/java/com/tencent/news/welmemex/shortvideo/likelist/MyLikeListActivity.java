/*
 * Shows two like-list pages in a ViewPagerEx under a MessagePageTitleBar. onCreate must run
 * initView first, because initView fills the titleBar, viewPager and fragments fields that
 * initAdapter and initListener then read. Tapping a title jumps to its page with no animation.
 * Each page change records currentPosition, moves the title bar's indicator and sends an exposure
 * report for that tab. Touch and configuration events are passed to ClickReporter around the
 * normal handling.
 */
package com.tencent.news.welmemex.shortvideo.likelist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.MessagePageTitleBar;
import com.tencent.news.ui.view.ViewPagerEx;

import app.mylike.list.MyLikeListFragment;
import app.mylike.list.MyLikeListFragment2;
import app.likelist.report.LikeReport;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class MyLikeListActivity extends BaseActivity {

    /**
     * Must equal the number of fragments added in initFragments, since getItem indexes that list
     * directly and a larger count would throw IndexOutOfBoundsException.
     */
    public static final int PAGE_COUNT = 2;

    public MessagePageTitleBar titleBar;
    public ViewPagerEx viewPager;
    public View rootView;

    /**
     * These two indices decide which exposure label onPageSelected sends, so they must follow the
     * order in which initFragments adds the pages.
     */
    public int commonTabIndex = 0;//常见tab的index
    public int shortVideoTabIndex = 1;//小视频tab的index
    /**
     * Holds the last position from onPageSelected and is read when scrolling goes idle; it starts
     * at 0, the page shown first.
     */
    public int currentPosition;

    public MyLikeListFragment firstFragment;
    public MyLikeListFragment2 secondFragment;

    public List<Fragment> fragments = new ArrayList<>();

    public MyLikeListPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like_list_with_tabs);

        initView();
        initAdapter();
        initListener();
        applyBackground();

    }

    private void initView() {
        rootView = findViewById(R.id.root);
        titleBar = (MessagePageTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitles2("视频","小视频");
        titleBar.hideAllRedDots();
        viewPager = (ViewPagerEx) findViewById(R.id.content_viewPager);
        // The fragments must exist before initAdapter builds the adapter that reads them.
        // ViewPager gives the first page no onPageSelected call, so that page's exposure is
        // reported here instead.
        initFragments();
        //上报 常见 等的点击
        LikeReport.reportLikePageExposure("common");
    }

    private void initAdapter() {
        // The adapter is created once and reused if this method runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new MyLikeListPagerAdapter(getSupportFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
    }

    private void initListener(){
        titleBar.setOnTitleClickListener(new MessagePageTitleBar.TitleClickListener() {
            @Override
            public void onTitle1Click() {
                // Passing false switches pages at once, with no smooth-scroll animation.
                viewPager.setCurrentItem(0, false);
            }

            @Override
            public void onTitle2Click() {
                viewPager.setCurrentItem(1, false);
            }

            @Override
            public void onTitle3Click() {
                viewPager.setCurrentItem(2, false);
            }

            @Override
            public void onTitle4Click() {
                viewPager.setCurrentItem(3, false);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The title is selected only once scrolling settles, using the position saved by
                // onPageSelected. While the page is moving, onPageScrolled tracks the indicator
                // continuously.
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    titleBar.selectTitle(currentPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleBar.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Positions that match neither tab index still update currentPosition but send no
                // exposure report.
                currentPosition = position;
                if (position == commonTabIndex) {
                    LikeReport.reportLikePageExposure("common");
                }else if (position == shortVideoTabIndex){
                    LikeReport.reportLikePageExposure("xiaoshipin");
                }
            }
        });
    }

    private void initFragments() {
        firstFragment= new MyLikeListFragment();
        fragments.add(firstFragment);
        secondFragment = new MyLikeListFragment2();
        fragments.add(secondFragment);
    }

    private void applyBackground(){
        // Skipped until initView has found the root view.
        if(rootView != null) {
            themeSettingsHelper.setBackgroundColor(this, rootView, R.color.cp_main_bg);
        }
    }

    @Override
    public void applyTheme() {
        applyBackground();
        // Same guard for the title bar, which is null before initView runs.
        if(titleBar != null){
            titleBar.applyStyle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter is called twice. Before dispatch it gets false as the result and true as
        // the last flag; after dispatch it gets the real handled result and false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }



    /**
     * Reads the activity's fragments list. FragmentPagerAdapter calls getItem only when the
     * FragmentManager has no fragment yet for a page, so each list entry is normally handed over
     * once.
     */
    public class MyLikeListPagerAdapter extends FragmentPagerAdapter {

        public MyLikeListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
