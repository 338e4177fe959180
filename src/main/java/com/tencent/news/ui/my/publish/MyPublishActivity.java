/*
 * Shows the current user's published content as pages in a tabbed ViewPager, with an embedded
 * video player layer on top. onCreate reads a serialized GuestInfo from the launching Intent and
 * takes its tab config. If that fails, it shows a network-error or config-error toast, based on
 * connectivity, and quits the activity. initView builds the title bar titles and pager pages from
 * that config, and initListener keeps the title bar and pager in step in both directions. The
 * video player container is created in initView, subscribed in onResume, released in onPause and
 * stopped in onDestroy.
 */
package com.tencent.news.ui.my.publish;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.PageTabConfig;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;
import com.tencent.news.ui.view.MessagePageTitleBar;
import com.tencent.news.ui.view.ViewPagerEx;

import app.video.channel.list.DetailPageView;
import app.article.meta.RedDotManager;
import guest.page.adapter.GuestPagerAdapter;
import app.netutil.StringUtils;
import app.report2.ReportKeys;
import app.valtalio.CommonParams;
import app.guest.tab.PageTabWrappers;
import app.video.host.VideoDetailHost;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VideoDetailHost so video detail pages can reach the player root, the player container
 * and header geometry through this activity.
 */
public class MyPublishActivity extends BaseActivity implements VideoDetailHost {
    /**
     * Intent extra key under which the caller puts a Serializable GuestInfo;
     * readGuestInfoFromIntent reads it.
     */
    public static final String MY_PUBLISH_TAB_CONFIG = "my_publish_tab_config";
    public MessagePageTitleBar titleBar;
    public RelativeLayout playerRoot;
    public VideoPlayerViewContainer videoPlayerContainer;
    public View rootView;
    public ViewPagerEx viewPager;
    public GuestPagerAdapter pagerAdapter;
    public GuestInfo guestInfo;
    public PageTabConfig tabConfig;
    /**
     * Index of the page last selected; setupPager clamps it to at least 0 and onPageSelected
     * updates it.
     */
    public int currentPosition;
    /**
     * Assigned only in setupPager, where an empty value is replaced by the config's default tab id
     * before being looked up.
     */
    public String initialTabName;
    public String currentChannel;
    /**
     * Replaced wholesale in setupPager by the wrapped tab list, so its indexes match pager
     * positions; onPageSelected indexes it directly with the page position.
     */
    public List<PageTabItemWrapper> pageTabItems = new ArrayList();
    /**
     * Remembered so the title highlight can be re-applied when a scroll settles.
     */
    public int selectedPageIndex;
    public DetailPageView videoFakeViewCommunicator;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first, because initView looks up views by id from it.
        setContentView(R.layout.my_comment_layout);
        // readGuestInfoFromIntent returns true only when a tab config was found.
        if (!readGuestInfoFromIntent(getIntent())) {
            if (!NetStatusUtils.isConnected()) {
                TipsToast2.getInstance().showToast("当前网络连接失败", 0);
            } else {
                TipsToast2.getInstance().showToast("获取配置出错，请退出个人中心重试", 0);
            }
            quitActivity();
        }
        // initView must run before initListener, since the listeners are attached to titleBar and
        // viewPager, which initView finds.
        initView();
        initListener();
        // Runs after initView so rootView is set; before that, applyRootBackground would do
        // nothing because of its null check.
        applyRootBackground();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }

    // Intentionally saves no instance state.
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    private void initListener() {
        // Title slot N jumps to page N-1 without animation; only four title slots are handled.
        this.titleBar.setOnTitleClickListener(new MessagePageTitleBar.TitleClickListener() {
            @Override
            public void onTitle1Click() {
                MyPublishActivity.this.viewPager.setCurrentItem(0, false);
            }

            @Override
            public void onTitle2Click() {
                MyPublishActivity.this.viewPager.setCurrentItem(1, false);
            }

            @Override
            public void onTitle3Click() {
                MyPublishActivity.this.viewPager.setCurrentItem(2, false);
            }

            @Override
            public void onTitle4Click() {
                MyPublishActivity.this.viewPager.setCurrentItem(3, false);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // 0 is ViewPager.SCROLL_STATE_IDLE; once a drag settles, the title highlight snaps
                // to the page onPageSelected recorded.
                if (i == 0) {
                    MyPublishActivity.this.titleBar.selectTitle(MyPublishActivity.this.selectedPageIndex);
                }
            }

            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional scroll offset so the title indicator follows the finger
                // between pages.
                MyPublishActivity.this.titleBar.onPageScrolled(i, positionOffset);
            }

            @Override
            public void onPageSelected(int i) {
                MyPublishActivity.this.selectedPageIndex = i;
                if (i != PageTabWrappers.indexOfTabId(MyPublishActivity.this.guestInfo.getTabConfig().tabList, "guest_all")
                        && i != PageTabWrappers.indexOfTabId(MyPublishActivity.this.guestInfo.getTabConfig().tabList, "guest_comment")) {
                    PageTabWrappers.indexOfTabId(MyPublishActivity.this.guestInfo.getTabConfig().tabList, "guest_enjoyshow");
                }
                // The channel is taken from the wrapped item at the same index as the page.
                if (!((PageTabItemWrapper) MyPublishActivity.this.pageTabItems.get(i)).getChannel().equals(MyPublishActivity.this.currentChannel)) {
                    MyPublishActivity.this.currentChannel = ((PageTabItemWrapper) MyPublishActivity.this.pageTabItems.get(i)).getChannel();
                }
                MyPublishActivity.this.currentPosition = i;
            }
        });
    }

    private void initView() {
        this.rootView = findViewById(R.id.root);
        this.playerRoot = (RelativeLayout) findViewById(R.id.player_root);
        this.videoPlayerContainer = new VideoPlayerViewContainer(this);
        // Both -1 values are MATCH_PARENT, so the player container fills playerRoot.
        getPlayerRoot().addView(this.videoPlayerContainer, new ViewGroup.LayoutParams(-1, -1));
        this.titleBar = (MessagePageTitleBar) findViewById(R.id.title_bar);
        // Titles are set only with a config; extractTabNames gives null for an empty tab list.
        if (this.tabConfig != null) {
            List<String> extractTabNames = extractTabNames(this.tabConfig.tabList);
            this.titleBar.setTitles(extractTabNames);
        }
        this.titleBar.hideAllRedDots();
        this.viewPager = (ViewPagerEx) findViewById(R.id.content_viewPager);
        setupPager();
    }

    /**
     * Picks the start page. i starts at -1; the requested tab name is looked up first, then the
     * default tab id if the name is missing, differs from the default, and the default is
     * non-empty. Example: tabs [guest_all, guest_comment], initialTabName "x", default
     * "guest_comment": "x" gives -1, so i becomes 1.
     */
    private void setupPager() {
        int i = -1;
        if (this.tabConfig == null) {
            // Without a config, no adapter is set and the pager stays empty.
            return;
        }
        this.pageTabItems.clear();
        this.pageTabItems = PageTabWrappers.wrapItems(this.tabConfig.tabList);
        this.pagerAdapter = new GuestPagerAdapter(this, getSupportFragmentManager(), this.guestInfo, "user_center", 0);
        this.pagerAdapter.setData(this.pageTabItems);
        this.viewPager.setAdapter(this.pagerAdapter);
        if (StringUtils.isEmpty(this.initialTabName)) {
            this.initialTabName = this.tabConfig.getDefaultTabId();
        }
        String defaultTabId = this.tabConfig.getDefaultTabId();
        // Lookups use guestInfo.getTabConfig(), the same getter tabConfig was read from in
        // readGuestInfoFromIntent.
        if (!StringUtils.isEmpty(this.initialTabName) && (i = PageTabWrappers.indexOfTabId(this.guestInfo.getTabConfig().tabList, this.initialTabName)) < 0 && !StringUtils.isEqual(defaultTabId, this.initialTabName) && !StringUtils.isEmpty(defaultTabId)) {
            i = PageTabWrappers.indexOfTabId(this.guestInfo.getTabConfig().tabList, defaultTabId);
        }
        // A match selects both title and page directly, without animation.
        if (i >= 0) {
            this.titleBar.selectTitle(i);
            this.currentChannel = this.pageTabItems.get(Math.max(0, i)).getChannel();
            this.currentPosition = Math.max(0, i);
            this.viewPager.setCurrentItem(i, false);
        }
        // Returning here avoids indexing an empty list; otherwise, when nothing matched (i = -1),
        // position and channel fall back to page 0.
        if (this.pageTabItems.isEmpty()) {
            return;
        }
        this.currentChannel = this.pageTabItems.get(Math.max(0, i)).getChannel();
        this.currentPosition = Math.max(0, i);
    }

    @Override
    public void applyTheme() {
        applyRootBackground();
        // Theme changes can arrive while titleBar is still null, so it is checked before styling.
        if (this.titleBar != null) {
            this.titleBar.applyStyle();
        }
    }

    private void applyRootBackground() {
        if (this.rootView != null) {
            this.themeSettingsHelper.applyBackgroundColor(this, this.rootView, R.color.cp_main_bg);
        }
    }

    /**
     * Each report helper sends a forced event with a fixed "type" property under its own report
     * key.
     */
    private void reportBossQaTabClick() {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("type", "boss_qa_tab_click_in_my_publish");
        CommonParams.reportEventForced(Application.getInstance(), ReportKeys.BOSS_QA_TAB_CLICK, propertiesSafeWrapper);
    }

    private void reportMyPublishEventY() {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("type", "my_publish");
        CommonParams.reportEventForced(Application.getInstance(), ReportKeys.MY_PUBLISH_EVENT_Y, propertiesSafeWrapper);
    }

    private void reportMyPublishEventX() {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("type", "my_publish");
        CommonParams.reportEventForced(Application.getInstance(), ReportKeys.MY_PUBLISH_EVENT_X, propertiesSafeWrapper);
    }

    @Override
    public ViewGroup getVideoRoot() {
        return this.playerRoot;
    }

    public ViewGroup getPlayerRoot() {
        return this.playerRoot;
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return this.videoPlayerContainer;
    }

    @Override
    public boolean isHeaderLoading() {
        // Always false; this page has no loading header.
        return false;
    }

    @Override
    public void setVideoFakeViewCommunicator(DetailPageView detailPageView) {
        this.videoFakeViewCommunicator = detailPageView;
    }

    @Override
    public int getTopHeaderHeight() {
        // getTitleBarHeight adds immersiveOffset before rounding up, and this subtracts it again.
        // Example: dimension 44.5 and offset 24 give ceil(68.5) = 69, then 69 - 24 = 45.
        return getTitleBarHeight() - ImmersiveHelper.immersiveOffset;
    }

    private int getTitleBarHeight() {
        return (int) Math.ceil(getResources().getDimension(R.dimen.channel_bar_layout_height) + ImmersiveHelper.immersiveOffset);
    }

    @Override
    public void exitVideoDetailPageEndNotifySubActivity() {
        // Raises the title bar above views the video detail page left over it.
        this.titleBar.bringToFront();
    }

    @Override
    public int getSelectPosition() {
        // Falls back to 0 when the pager is not created yet.
        if (this.viewPager != null) {
            return this.viewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * guestInfo may be set while tabConfig stays null, for example when GuestInfo carries no
     * config; the result then reports failure.
     */
    private boolean readGuestInfoFromIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        this.guestInfo = (GuestInfo) intent.getSerializableExtra(MY_PUBLISH_TAB_CONFIG);
        if (this.guestInfo != null) {
            this.tabConfig = this.guestInfo.getTabConfig();
        }
        return this.tabConfig != null;
    }

    private List<String> extractTabNames(List<PageTabItem> list) {
        // Returns null rather than an empty list for null or empty input.
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList tabNames = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            tabNames.add(list.get(i).tabName);
        }
        return tabNames;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against the container not being created by initView yet.
        if (this.videoPlayerContainer != null) {
            this.videoPlayerContainer.subscribeEvents();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (this.videoPlayerContainer != null) {
            this.videoPlayerContainer.handleMultiWindowChange(isInMultiWindowMode);
        }
    }

    @Override
    public void onPause() {
        // The player is released before super.onPause, while the activity is still fully active.
        if (this.videoPlayerContainer != null) {
            this.videoPlayerContainer.release();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Asks the red dot manager to refresh slot 3 before teardown; playback is stopped after
        // super.onDestroy.
        RedDotManager.getInstance().refreshSlot(3);
        super.onDestroy();
        if (this.videoPlayerContainer != null) {
            this.videoPlayerContainer.stopPlayback();
        }
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK, checked on the event's own code, and 82 is KEYCODE_MENU,
        // checked on the passed code. Back quits through quitActivity, and Menu is consumed with
        // no action.
        if (keyEvent.getKeyCode() == 4) {
            quitActivity();
            return true;
        } else if (i == 82) {
            return true;
        } else {
            return super.onKeyUp(i, keyEvent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The reporter sees each touch twice: before dispatch, with handled set to false, and
        // after, with the real dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public String getOperationPageType() {
        // Fixed page type name this activity reports.
        return "MyPublish";
    }
}
