/*
 * Hosts the favorites screen: a one-page ViewPager whose only page is a FavoritesFragment, under a
 * title bar with an edit button. onCreate builds the views, then the adapter, then the listeners,
 * because the adapter hands out the fragment made in initView and the listeners read the pager and
 * adapter. Title clicks, the edit button, the back key and configuration changes are forwarded to
 * the current fragment when it is a visible FavorListener or the visible FavoritesFragment. The
 * first screen and each page selection report a tab exposure event, and touch and click events are
 * passed to ClickReporter.
 */
package com.tencent.news.ui.favorite.favor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.valtalio.CommonParams;
import app.guest.focus.favor.FavorListener;
import app.report2.PageNames;
import report.api.click.ClickReporter;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.favorite.FavoritesFragment;
import com.tencent.news.ui.view.MessagePageTitleBar;
import com.tencent.news.ui.view.ViewPagerEx;

import androidx.fragment.app.FragmentPagerAdapter;

public class FavorActivity extends BaseActivity {
    /**
     * TYPE_COUNT equals the number of item type constants that follow, which are numbered 0 to 5.
     */
    public static final int TYPE_COUNT = 6;
    /**
     * These indices match the adapter's getItem: index 0 is the favorites page, and index 1 has no
     * fragment.
     */
    public static final int PAGE_INDEX_FAVOR = 0;
    public static final int PAGE_INDEX_HISTORY = 1;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE_LINE_2 = 1;
    public static final int TYPE_IMAGE_LINE_3 = 2;
    public static final int TYPE_IMAGE_LINE_ANSWER = 3;
    public static final int TYPE_TEXT_ANSWER = 4;
    public static final int TYPE_TEXT_TITLE = 5;
    public static final String TAG = "FavorActivity";

	public static final int BOTTOM_BAR_STATUS_GONE = 0;
	public static final int BOTTOM_BAR_STATUS_ENABLE = 1;
	public static final int BOTTOM_BAR_STATUS_DISABLE = 2;
	public static final int BOTTOM_BAR_STATUS_SELECT_ALL = 3;
	public static final int BOTTOM_BAR_STATUS_UNSELECT_ALL = 4;

    public static final int TITLE_BAR_STATUS_EDIT = 0;
    public static final int TITLE_BAR_STATUS_CANCEL = 1;
    public static final int TITLE_BAR_STATUS_DISABLE = 2;

    public MessagePageTitleBar titleBar;
    public ViewPagerEx viewPager;
    /**
     * Compared with TITLE_BAR_STATUS_CANCEL in onKeyUp to decide whether back goes to the fragment
     * or closes the screen.
     */
    public int mCurrentTitleStatus = TITLE_BAR_STATUS_EDIT;
    public FavoritesFragment favoritesFragment;
    public FavorPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_activity_layout);
        initIntent();
        initView();
        initAdapter();
        initListener();
        // The first exposure is reported under "PAGE_FAVORITE", the only page that is shown.
        sendTabExposeEvent("PAGE_FAVORITE");
    }

    private void initListener() {
        titleBar.setOnTitleClickListener(new MessagePageTitleBar.TitleClickListener() {
            @Override
            public void onTitle1Click() {
                // If the favorites page is already current and visible, tapping the title asks it
                // to go to position 0. Otherwise the pager jumps to that page without a scroll
                // animation.
                if (getViewPager(FavorActivity.this).getCurrentItem() == PAGE_INDEX_FAVOR && getPagerAdapter(FavorActivity.this).getItem(PAGE_INDEX_FAVOR) instanceof FavorListener
                        && getPagerAdapter(FavorActivity.this).getItem(PAGE_INDEX_FAVOR).isVisible()) {
                    ((FavorListener) getPagerAdapter(FavorActivity.this).getItem(PAGE_INDEX_FAVOR)).setPosition(0);
                } else {
                    getViewPager(FavorActivity.this).setCurrentItem(PAGE_INDEX_FAVOR, false);
                }
            }

            @Override
            public void onTitle2Click() {

            }

            @Override
            public void onTitle3Click() {

            }

            @Override
            public void onTitle4Click() {

            }
        });
        titleBar.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported after the toggle, with the clicked view.
                toggleEditMode(FavorActivity.this);
                ClickReporter.getInstance().reportViewClick(v);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Title selection follows the new page. The page name is set only for
                // FavorListener pages, so for any other page the exposure reuses the previous
                // current page name.
                getTitleBar(FavorActivity.this).selectTitle(position);
                Fragment fragment = getPagerAdapter(FavorActivity.this).getItem(position);
                if (fragment instanceof FavorListener) {
                    setTitleBarStatus(position, ((FavorListener) fragment).getCount());
                    PageNames.setCurrentPage("PAGE_FAVORITE");
                }
                reportTabExpose(FavorActivity.this, PageNames.getCurrentPage());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes scroll progress so the title bar can follow the swipe.
                getTitleBar(FavorActivity.this).onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initView() {
        titleBar = (MessagePageTitleBar) findViewById(R.id.title_bar);
        viewPager = (ViewPagerEx) findViewById(R.id.view_pager);

        titleBar.showSingleTitle(getResources().getString(R.string.my_favorites));
        // setTitleBarStatus does not read its first argument. A count of 0 shows the edit text
        // with the button visible.
        setTitleBarStatus(TITLE_BAR_STATUS_EDIT, 0);
        titleBar.hideAllRedDots();
        titleBar.hideIndicator();
        titleBar.setEnableTextFakeBold(false);
        // Must run before initAdapter, since the adapter returns this fragment for page 0 and
        // would otherwise return null.
        initFavoritesFragment();
    }

    public static ViewPagerEx getViewPager(FavorActivity activity) {
        return activity.viewPager;
    }

    public static FavorPagerAdapter getPagerAdapter(FavorActivity activity) {
        return activity.pagerAdapter;
    }

    /**
     * Toggles the fragment's edit mode in either direction, through exitEditModeOnFragment.
     */
    public static void toggleEditMode(FavorActivity activity) {
        activity.exitEditModeOnFragment();
    }

    public static MessagePageTitleBar getTitleBar(FavorActivity activity) {
        return activity.titleBar;
    }

    public static FavoritesFragment getFavoritesFragment(FavorActivity activity) {
        return activity.favoritesFragment;
    }

    private void exitEditModeOnFragment() {
        // Does nothing unless the favorites page is current and its fragment is visible, so taps
        // made before the fragment is shown are ignored.
        if (viewPager.getCurrentItem() == PAGE_INDEX_FAVOR && favoritesFragment.isVisible()) {
            favoritesFragment.toggleEditMode();
        }
    }

    private void initAdapter() {
        pagerAdapter = new FavorPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so with one page the only fragment stays alive while
        // paging.
        viewPager.setOffscreenPageLimit(FavorPagerAdapter.PAGE_COUNT);

    }

    private void initFavoritesFragment() {
        favoritesFragment = new FavoritesFragment();
    }

    private void initIntent() {
        getIntent();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyStyle();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each visible FavorListener page is refreshed. With PAGE_COUNT at 1, that is at most the
        // favorites fragment.
        int mCount = pagerAdapter.getCount();
        for(int i = 0; i < mCount; i++) {
            if (pagerAdapter.getItem(i) instanceof FavorListener &&
                    pagerAdapter.getItem(i).isVisible()) {
                ((FavorListener) pagerAdapter.getItem(i)).onRefresh2();
            }
        }

        ClickReporter.getInstance().reportConfigurationChanged(this,newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed. In the cancel title status a FavorListener page gets
        // onScrollStop, and in every other case the activity quits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mCurrentTitleStatus == TITLE_BAR_STATUS_CANCEL
                    && pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof FavorListener) {
                ((FavorListener) pagerAdapter.getItem(viewPager.getCurrentItem())).onScrollStop();
            } else {
                quitActivity();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public void setTitleBarStatus(int pageIndex, int count) {
        // Chooses the button state from count alone: 1 shows the cancel text, 2 hides the button,
        // and any other value shows the edit text. For example, onPageSelected with getCount() of
        // 1 shows the cancel text.
        switch (count) {
            case 0:
                titleBar.setEditText(R.string.favor_edit_text);
                titleBar.setIfHideEditBtn(false);
                break;
            case 1:
                titleBar.setEditText(R.string.fav_cancel_text);
                titleBar.setIfHideEditBtn(false);
                break;
            case 2:
                titleBar.setIfHideEditBtn(true);
                break;
            default:
                titleBar.setEditText(R.string.favor_edit_text);
                titleBar.setIfHideEditBtn(false);
                break;
        }
    }


    public static void reportTabExpose(FavorActivity activity, String pageName) {
        activity.sendTabExposeEvent(pageName);
    }

    private void sendTabExposeEvent(String pageName) {
        // Each exposure sends the tab name under the key "tab" through
        // CommonParams.reportEventForced with the application context.
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("tab", pageName);
        CommonParams.reportEventForced(Application.getInstance(), "history_fav_push_tab_expose", properties);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called before dispatch (with false, true) and after it (with the
        // dispatch result, false), so it sees both sides of every touch event.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean isOk = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, isOk, false);
        return isOk;
    }

    @Override
    public String getOperationPageType() {
        return "FavouritePage";
    }

    /**
     * Non-static, so getItem can reach the activity's favoritesFragment.
     */
    public class FavorPagerAdapter extends FragmentPagerAdapter {
        public static final int PAGE_COUNT = 1;

        public FavorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pageIndex) {
            // Only page 0 has a fragment. Because getCount is 1, the pager never asks for index 1,
            // which maps to null along with any other index.
            switch (pageIndex) {
                case PAGE_INDEX_FAVOR:
                    return getFavoritesFragment(FavorActivity.this);
                case PAGE_INDEX_HISTORY:
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

    }

}
