/*
 * Screen with two swipeable tabs, original and partner, whose fragments are created once and
 * served by a fixed two-page adapter. onCreate builds views, adapter and listeners in that order,
 * then registers with UserFocusCache for channel changes and with MyFocusCache for subscription
 * counts; onDestroy removes both. Tapping a title either switches tabs or, when that tab is
 * already current and visible, asks its fragment to go to position 0, while pager scrolling is
 * mirrored back to the title bar. Channel changes and subscription-count syncs are passed to each
 * fragment that implements MediaActionListener.
 */
package com.tencent.news.ui.mainchannel.exclusive.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.view.MessagePageTitleBar;
import com.tencent.news.ui.view.ViewPagerEx;

import androidx.fragment.app.FragmentPagerAdapter;

import app.cache.UserFocusCache;
import app.focus.cache2.MyFocusCache;
import boutique.item.view.BoutiqueOriginalFragment;
import boutique.item.view.BoutiquePartnerFragment;
import boutique.item.view.MediaActionListener;
import report.api.click.ClickReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BoutiqueActivity extends NavActivity implements
        AbsTopicTagCpCache.ChannelChangeListener {

    /**
     * Serves as both the adapter's page count and the pager's offscreen limit; with 2 pages and a
     * limit of 2, both fragments stay attached once created.
     */
    public final int pageCountLimit = 2;

    public final String tag = "BoutiqueActivity";

    public static final int SPAN_COUNT = 3;

    /**
     * Source-retained annotation limiting annotated strings to the two fragment type constants
     * below.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @StringDef(value = {
            FRAGMENT_TYPE_ORIGINAL,
            FRAGMENT_TYPE_PARTNER
    })
    public @interface BoutiqueAnnotation{}

    public static final String FRAGMENT_TYPE_ORIGINAL = "original";

    public static final String FRAGMENT_TYPE_PARTNER = "partner";


    /** 原创 */
    public final int originalIndex = 0;

    /** 合作商 */
    public final int partnerIndex = 1;


    /**
     * Created once in initFragments and returned by the adapter on every getItem call, so the
     * pager and the listeners all work with these same instances.
     */
    public BoutiqueOriginalFragment originalFragment;
    public BoutiquePartnerFragment partnerFragment;

    public BoutiqueFragmentAdapter fragmentAdapter;

    /**
     * Held in a field so onDestroy can pass this exact instance to removeSubCountListener.
     */
    public SubCountListener subCountListener;

    public ViewPagerEx viewPager;

    /** 页面title */
    public MessagePageTitleBar titleBar;

    public View rootView;

    /**
     * A context that is not an Activity has no task of its own to start into, so
     * FLAG_ACTIVITY_NEW_TASK is added in that case.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, BoutiqueActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boutique_activity_layout);

        initViews();

        // initViews must come first because it assigns viewPager and creates the fragments the
        // adapter returns; initListeners in turn uses titleBar, viewPager and fragmentAdapter.
        initAdapter();

        initListeners();

        registerSubCountListener();

        // Registers this activity for onChannelChange callbacks; onDestroy removes it again.
        UserFocusCache.getInstance().addChannelChangeListener(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.activity_root);
        titleBar = (MessagePageTitleBar) findViewById(R.id.boutique_page_title);
        titleBar.setTitles(
                getResources().getString(R.string.boutique_page_original),
                getResources().getString(R.string.boutique_page_partner));
        titleBar.setIfHideEditBtn(true);
        titleBar.hideAllRedDots();
        titleBar.refreshTitles();

        viewPager = (ViewPagerEx) findViewById(R.id.boutique_view_pager);

        // Fragments exist before initAdapter runs, so getItem returns a fragment rather than null
        // for indexes 0 and 1.
        initFragments();

    }

    private void initAdapter() {
        fragmentAdapter = new BoutiqueFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOffscreenPageLimit(pageCountLimit);
    }
    private void initFragments() {
        originalFragment = new BoutiqueOriginalFragment();
        partnerFragment = new BoutiquePartnerFragment();
    }

    private void initListeners() {
        titleBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitActivity();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        titleBar.setOnTitleClickListener(new MessagePageTitleBar.TitleClickListener() {
            @Override
            public void onTitle1Click() {
                // Tapping the tab already shown makes its fragment move to position 0, provided it
                // implements MediaActionListener and is visible; otherwise the pager jumps to tab
                // 0 without animation.
                if (viewPager.getCurrentItem() == originalIndex
                        && fragmentAdapter.getItem(originalIndex) instanceof MediaActionListener
                        && fragmentAdapter.getItem(originalIndex).isVisible()) {
                    ((MediaActionListener)(fragmentAdapter.getItem(originalIndex)))
                            .onPositionChanged(0);
                } else {
                    viewPager.setCurrentItem(originalIndex, false);
                }
            }

            @Override
            public void onTitle2Click() {
                // Same rule as the first title, applied to the partner tab at index 1.
                if (viewPager.getCurrentItem() == partnerIndex
                        && fragmentAdapter.getItem(partnerIndex) instanceof MediaActionListener
                        && fragmentAdapter.getItem(partnerIndex).isVisible()) {
                    ((MediaActionListener)(fragmentAdapter.getItem(partnerIndex)))
                            .onPositionChanged(0);
                } else {
                    viewPager.setCurrentItem(partnerIndex, false);
                }
            }

            // The title bar is given only two titles in initViews, so the third and fourth
            // callbacks do nothing here.
            @Override
            public void onTitle3Click() {

            }

            @Override
            public void onTitle4Click() {

            }
        });

        // Forwards swipe offsets and page selection unchanged, keeping the title bar indicator in
        // step with the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float ratio, int posPixels) {
                titleBar.onPageScrolled(pos, ratio);
            }

            @Override
            public void onPageSelected(int pos) {
                titleBar.onPageSelected(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void registerSubCountListener() {
        subCountListener = new SubCountListener();
        MyFocusCache.getInstance().registerListener(subCountListener);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyStyle();
        if (!themeSettingsHelper.isDefaultTheme()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void onDestroy() {
        // Both listeners added in onCreate are removed before the base teardown, so neither cache
        // keeps calling into a destroyed activity.
        UserFocusCache.getInstance().removeListener(this);
        MyFocusCache.getInstance().removeSubCountListener(subCountListener);
        super.onDestroy();
    }


    @Override
    public void onChannelChange() {
        // Walks indexes 0 to getCount() - 1, here 0 and 1, and asks each fragment that implements
        // MediaActionListener to refresh its data.
        int count = fragmentAdapter.getCount();

        for (int i = 0; i < count; i ++) {
            Fragment item = fragmentAdapter.getItem(i);
            if (item instanceof MediaActionListener) {
                ((MediaActionListener)item).onDataRefresh();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called before dispatch and again afterwards with the handled result, so
        // it sees both sides of every touch event.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }


    public class BoutiqueFragmentAdapter extends FragmentPagerAdapter {

        public BoutiqueFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Indexes other than 0 and 1 return null; getCount limits the pager to those two.
            switch (i) {
                case originalIndex: {
                    return originalFragment;
                }
                case partnerIndex: {
                    return partnerFragment;
                }
                default: {
                    return null;
                }

            }
        }

        @Override
        public int getCount() {
            // Fixed at pageCountLimit (2), matching the two cases handled in getItem.
            return pageCountLimit;
        }
    }

    public class SubCountListener implements MyFocusCache.SubCountSyncListener {

        @Override
        public void syncSubCount(List<SubSimpleItem> list) {
            // Each synced item is passed to each MediaActionListener fragment via compareKeys(id,
            // subCount); with 3 items and 2 such fragments that makes 6 calls.
            for (SubSimpleItem item : list) {
                int count = fragmentAdapter.getCount();

                for (int i = 0; i < count; i ++) {
                    Fragment fragment = fragmentAdapter.getItem(i);
                    if (fragment instanceof MediaActionListener) {
                        ((MediaActionListener) fragment).compareKeys(item.getId(), item.getSubCount());
                    }
                }
            }
        }
    }
}
