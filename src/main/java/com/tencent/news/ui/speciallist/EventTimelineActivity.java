/*
 * Shows an event timeline detail page: onCreate reads a serialized EventTimeLineModule from the
 * launching intent, then fills a header view, the title bar subtitle and a pull-refresh list with
 * its items. A video player overlay is added on top of the root view, and both list play events
 * and cover taps are handed to darkModePresenter. While the first row is on screen, its scroll
 * offset sets the alpha of the header text, the header picture and the title bar title, and
 * chooses the title bar style and status bar mode. The init steps must run in order, because
 * initListener, initData and initGalleryCallback all use the views and adapter that initView
 * creates.
 */
package com.tencent.news.ui.speciallist;

import core.common.news.utils.toast.ToastManager;
import core.common.news.widget.util.SystemBarUtil;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.DarkModeDetailPageActivity;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;
import com.tencent.news.ui.speciallist.view.EventTimeLineHeaderItem;
import com.tencent.news.ui.speciallist.view.EventTimelineTitleBar;
import com.tencent.news.video.TNVideoView;

import app.special.timeline.VideoTimeLineItem;
import app.timeline.list.EventTimelineListAdapter;
import app.core.lib.util.DeviceConfig;
import app.core.news.utils.CollectionUtil;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.video.channel.list.DetailPageView;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlaySwitcher;
import report.api.click.ClickReporter;

/**
 * 事件时间轴 detail page
 *
 */
public class EventTimelineActivity extends DarkModeDetailPageActivity implements DetailPageView, EventTimelineListAdapter.OnCoverClickListener {

    public static final String TAG = "EventTimelineActivity";

    /**
     * Worked out lazily in onScroll from the first row's height; 0 means it has not been computed
     * yet.
     */
    public float titleFadeDistance = 0;    // 标题完全显示所需的滑动距离
    /**
     * initView sets this to the title bar height, so the header text is fully faded after the list
     * scrolls that many pixels.
     */
    public float textFadeDistance = 0;    // 头部文字渐隐的距离
    /**
     * Set to 126dp in initView and added into titleFadeDistance.
     */
    public float headerExtraOffset = 0;   // 计算标题渐显距离时的额外偏移量

    /**
     * Returned by isStatusBarLightMode and rewritten by updateStatusBarMode; it starts false in
     * initView.
     */
    public boolean mIsStatusBarLightMode; //是否是高亮模式下的状态栏
    public int titleBarHeight;    // 导航栏高度
    /**
     * Last first-visible index seen by onScroll, read when scrolling goes idle.
     */
    public int firstVisiblePosition;     // recyclerview 第一个可见项的位置

    public EventTimeLineModule eventModule;   // 专题数据
    public EventTimelineTitleBar titleBar; // title bar
    public PullRefreshRecyclerFrameLayout pullRefreshFrameLayout;
    public EventTimelineListAdapter adapter;  // 列表 adapter
    public EventTimeLineHeaderItem headerItem;   // 头部headerview

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_event_timeline);
        if (getIntent() != null) {
            try {
                // If there is no intent, eventModule stays null and initData later shows the toast
                // and quits.
                eventModule = (EventTimeLineModule) getIntent().getSerializableExtra("event_timeline_detail_key");
            } catch (Exception e) {
                // A failed cast or read crashes debug builds; release builds show a toast, quit,
                // and return before any view is set up.
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                } else {
                    ToastManager.getInstance().showToast("数据解析异常");
                    quitActivity();
                    return;
                }
            }
        }

        // initView must run first, because the next three calls use titleBar, adapter, headerItem
        // and pullRefreshListView, which it assigns.
        initView();
        initListener();
        initData();
        initGalleryCallback();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Each view is checked because it stays null until initView assigns it.
        if (pullRefreshFrameLayout != null) {
            pullRefreshFrameLayout.applyFrameLayoutTheme();
        }
        if (headerItem != null) {
            headerItem.applyTheme();
        }
        if (titleBar != null) {
            titleBar.applyTheme();
        }
    }

    private void initView() {
        root = (ViewGroup) findViewById(R.id.event_timeline_player_root);
        titleBar = (EventTimelineTitleBar) findViewById(R.id.event_timeline_title_bar);
        titleBar.setBottomLineHidden(true);
        // Keeps the title bar drawn above the list, which scrolls underneath it.
        titleBar.bringToFront();
        adapter = new EventTimelineListAdapter(this, this);
        pullRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pullrefresh_framelayout);
        pullRefreshListView = (PullRefreshRecyclerView) pullRefreshFrameLayout.getPullRefreshRecyclerView();
        headerItem = new EventTimeLineHeaderItem(this);
        // The header is added before the adapter, so it becomes row 0, which onScroll relies on
        // when it checks firstVisibleItem == 0.
        pullRefreshListView.addHeaderView(headerItem);
        pullRefreshListView.setAdapter(adapter);
        titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_height);
        textFadeDistance = titleBarHeight;
        headerExtraOffset = DeviceConfig.dpToPx(126);

        mIsStatusBarLightMode = false;
    }

    private boolean hasData() {
        // A module with an empty item list counts as having no data.
        return eventModule != null && !CollectionUtil.isEmpty(eventModule.getItemList());
    }

    public void initData() {
        // Both a missing module and an empty list lead to the toast and quitActivity.
        if (hasData() && adapter != null) {
            titleBar.setSubTitle(eventModule.getSubTitle());
            headerItem.setData(eventModule);
            adapter.addDataList(eventModule.getItemList());
            adapter.notifyDataSetChanged();
        } else {
            ToastManager.getInstance().showToast("数据解析异常");
            quitActivity();
        }
    }

    private void initListener() {
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitActivity();
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
        // The empty listener consumes taps so they do not reach the list rows scrolling beneath
        // the title bar.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件，在scrollview之上
            }
        });

        pullRefreshListView.setOnScrollPositionListener(new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
            @Override
            public void onScroll(RecyclerViewEx recycler, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fades are only updated while the first row is visible; otherwise they keep
                // their last values, and onScrollStateChanged fixes the style.
                if (firstVisibleItem == 0) {
                    boolean shouldShowStatusBarBg = false;
                    View itemView = recycler.getChildAt(0);
                    // No child is laid out yet, so there is nothing to measure.
                    if (itemView == null) return;
                    if (titleFadeDistance == 0) { // 尚未计算时初始化
                        // Example: row height 600, title bar 100, status bar 60, extra offset 300,
                        // text fade 100 gives 600 - 160 + 300 - 100 = 640. A result of 0 or less
                        // leaves the handler early, and it is computed again on the next scroll.
                        titleFadeDistance = itemView.getHeight() - (titleBarHeight + ImmersiveHelper.statusBarHeight)
                                + headerExtraOffset - textFadeDistance;// 头部头像显示区域，避开导航和间距
                        if (titleFadeDistance <= 0) return;
                    }
                    float alpha;
                    // getTop() turns negative as the row scrolls up, so its absolute value is the
                    // distance scrolled.
                    float scrollY = Math.abs(itemView.getTop());
                    // With textFadeDistance 100, a scroll of 25 gives 0.75; a scroll of 150 gives
                    // -0.5, which the clamp turns into 0.
                    alpha = (textFadeDistance - scrollY) / textFadeDistance;

                    // 限制在 0~1 之间
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    headerItem.setTextAlpha(alpha);
                    // With titleFadeDistance 640, a scroll of 320 gives 0.5; the title and the
                    // header picture share this value.
                    alpha = scrollY / titleFadeDistance;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    titleBar.setTitleAlpha(alpha);
                    headerItem.setPicAlpha(alpha);
                    // Only a fully shown title uses the dark style; any partial alpha keeps the
                    // light style.
                    if (alpha >= 1) {
                        applyDarkTitleBar(); // 全显示
                    } else {
                        applyLightTitleBar(); // 全透明
                    }
                    shouldShowStatusBarBg = (alpha >= 1);
                    updateStatusBarMode(shouldShowStatusBarBg);
                }
                // Recorded on every scroll, not only while the first row is visible.
                firstVisiblePosition = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx recycler, int scrollState) {
                // Once scrolling settles with the first row off screen, the full title bar and
                // status bar background are forced, since onScroll skips its style update there.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        firstVisiblePosition > 0) {
                    updateStatusBarMode(true);
                    applyDarkTitleBar();
                }
            }
        });
    }

    @Override
    public boolean isStatusBarLightMode() {
        return mIsStatusBarLightMode;
    }

    /**
     * Does nothing unless immersive mode is on. The light flag becomes true only when the
     * background is shown in night mode, and refreshStatusBar then reads it back through
     * isStatusBarLightMode.
     */
    private void updateStatusBarMode(boolean shouldShowStatusBarBg) {
        // status bar only this two pattern
        if (isImmersiveEnabled()) {
            if (shouldShowStatusBarBg) {
                if (themeSettingsHelper.isNightMode()) {
                    mIsStatusBarLightMode = true;
                } else {
                    mIsStatusBarLightMode = false;
                }
            } else {
                mIsStatusBarLightMode = false;
            }
            ImmersiveHelper.refreshStatusBar(this);
        }
    }

    // 标题栏透明时的样式
    private void applyLightTitleBar() {
        titleBar.setBottomLineHidden(true);
        titleBar.setBackBtnBackgroud(R.drawable.titlebar_back_btn);
    }

    // 标题栏完全显示时的样式
    private void applyDarkTitleBar() {
        // Alpha is forced to 1 because the idle-scroll path calls this without going through the
        // fade calculation.
        titleBar.setTitleAlpha(1);
        if (themeSettingsHelper.isNightMode()) {
            titleBar.setBackBtnBackgroud(R.drawable.titlebar_back_btn);
        } else {
            titleBar.setBackBtnBackgroud(R.drawable.titlebar_back_btn);
        }
        titleBar.setBottomLineHidden(false);
    }

    public void initGalleryCallback() {
        // initVideoView creates darkModePresenter and scrollVideoHolderView, which the lines below
        // use.
        initVideoView(110);
        scrollVideoHolderView.setPlayerMode(9);
        adapter.setVideoClickListener(new GalleryVideoHolderView.PlayListener() {
            @Override
            public void onPlay(DetailPageView holderView, Item item, int offsetY, boolean isIdle, KkVideosEntity kkEntity, boolean fromProgressBar, boolean resultPlay) {
                // Play events from list holders are passed straight to the shared presenter.
                darkModePresenter.playItem(holderView, item, offsetY, fromProgressBar);
            }
        });
    }

    @Override
    public void onClickCover(View view, Item item, int position) {
        // Taps that arrive within the debounce window are dropped.
        if (DeviceConfig.isWithinDebounce()) return;

        if (item != null && view != null) {
            // A tap on the video whose vid matches the one already playing or preparing is
            // ignored, so it does not restart.
            boolean playingOrLoadingCurrentItem = (scrollVideoHolderView.getCurrentItem() != null &&
                    TextUtils.equals(scrollVideoHolderView.getCurrentItem().getVideoVid(), item.getVideoVid())) && (scrollVideoHolderView.isPlaying() || scrollVideoHolderView.isPreparing());
            // Only a view whose tag is a VideoTimeLineItem can start playback.
            if (!playingOrLoadingCurrentItem && view.getTag() instanceof VideoTimeLineItem) {
                darkModePresenter.playItem((VideoTimeLineItem) view.getTag(), item, position, true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves fullscreen, shows the title bar and turns swipe-to-close back on;
        // landscape goes fullscreen and hides the title bar.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            titleBar.setVisibility(View.VISIBLE);
            disableSlide(false);
        } else { // 横屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            // 禁止右滑退出
            disableSlide(true);
        }
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void initVideoView(int id) {
        // The container fills the root (-1 is MATCH_PARENT) so the player can overlay the list.
        videoPlayerViewContainer = new VideoPlayerViewContainer(this);
        getRoot().addView(videoPlayerViewContainer, new ViewGroup.LayoutParams(-1, -1));
        // The presenter is built for this page and container, and this activity is registered as
        // its exit listener.
        darkModePresenter = PlayLogicFactory.create(id, this, videoPlayerViewContainer);
        darkModePresenter.setExitListener(this);
        scrollVideoHolderView = videoPlayerViewContainer.getVideoPageLogic();
        scrollVideoHolderView.setPlayerMode(9);
        // Links the container's page logic with the new presenter.
        VideoPlaySwitcher.switchPlayLogic(scrollVideoHolderView, darkModePresenter);
    }

    @Override
    public void bindPlayer() {
    }

    @Override
    public void unBindPlayer() {
    }

    @Override
    public String getChannel() {
        return "event_timeline";
    }

    @Override
    public String getNewsId() {
        return null;
    }

    @Override
    public int getRelativeTopMargin() {
        return 0;
    }

    @Override
    public int getAbsoluteTopMarin() {
        // Example: a title bar 150px tall with a 60px status bar gives 90. Before layout,
        // getHeight() is 0 and the result is just minus the status bar height.
        int marginTop = -SystemBarUtil.getStatusBarHeight(this);
        if (titleBar != null) {
            marginTop += titleBar.getHeight();
        }
        return marginTop;
    }

    @Override
    public int getRelativeBottomMargin() {
        return 0;
    }

    @Override
    public TNVideoView getVideoView() {
        return null;
    }

    @Override
    public void setEnablePlayBtn(boolean enable) {

    }


    @Override
    public void videoInnerScreen() {

    }


    @Override
    public void refreshTopHeaderHeight() {

    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void exitVideoDetailPageEndNotifySubActivity() {
        // Puts the title bar back above the content after the video detail page closes.
        titleBar.bringToFront();
    }

    @Override
    public void prepareVideoDetailPage() {
        // Raises the root, which holds the player container, above the title bar before the video
        // detail page opens.
        root.bringToFront();
    }

    @Override
    public Object getExtraInfo(String key) {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called before dispatch with false and after dispatch with the real
        // result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        // Swipe-to-close is worked out again on every touch event, so it is only allowed while the
        // player is hidden.
        if (videoPlayerViewContainer != null && videoPlayerViewContainer.isPlayerVisible()) { // 播放器可见，禁掉滑动关闭功能
            disableSlide(true);
        } else {
            disableSlide(false);
        }
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }
}
