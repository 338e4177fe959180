/*
 * Runs a topic aggregate page: a topic header, a channel bar over a pager of tab fragments, and a
 * video player laid over the content. onCreate reads the intent extras, binds the views, creates
 * the header presenter, wires listeners and starts the load. The presenter then reports back
 * through showHeadLoading, showHeader or showHeaderError. showHeader stores the topic, builds the
 * tab adapter and picks the default tab. The header's scroll state (scrollY, canScroll,
 * headerLoaded) is shared with the ScrollHeaderViewPager through the ScrollCallback methods.
 */
package com.tencent.news.topic;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.topic.TopicItemModelConverter;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.topic.aggregate.uploadtips.NewsPublishRateView;
import com.tencent.news.topic.aggregate.view.TopicAggregateChannelBar;
import com.tencent.news.topic.aggregate.view.TopicAggregateHeadView;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.LoadingAnimView;
import com.tencent.news.ui.view.RoundedRelativeLayout;
import com.tencent.news.ui.view.titlebar.TopicAggregateTitleBar;
import com.trello.rxlifecycle.android.ActivityEvent;

import rss.list.RssListContract;
import app.video.channel.list.DetailPageView;
import app.topic.aggregate.TopicPublishButtonConfig;
import app.topic.aggregate.TopicHeaderPresenter;
import app.topic.aggregate.TopicTabFactory;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.news.channel.page.BasePageFragment;
import app.video.host.VideoDetailHost;
import app.topic.focus.TopicFocusBtnPresenter;
import app.topic.report2.TopicBossReporter;
import topic.cache.TopicCache;
import app.topic.tabs.TopicTabUtils;
import app.guest.tab.PageTabWrappers;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.util.MobileUtil;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import app.video.page.helper.TopicVideoHelper;
import g.p.e0.videopage.VideoPageLogic;
import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.valtalio.CommonParams;
import app.rx.StickyEventBus;
import app.report.PageReporter;
import app.news.core.video.focus.VisibilityListener;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Properties;

public class TopicAggregateActivity extends AbsDetailActivity implements RssListContract.HeaderView, ScrollHeaderViewPager.ScrollCallback, VideoDetailHost, CachedFragmentPagerAdapter.PageSelectListener, AbsTopicTagCpCache.ChannelChangeListener {
    /**
     * Read from the "article_id" extra, defaulting to empty, and passed to exposure reporting and
     * the tab adapter.
     */
    public String articleId;
    public TopicHeaderPresenter topicPresenter;
    public String channelId;
    public ViewGroup rootLayout;
    public TopicAggregateTitleBar titleBar;
    public TopicAggregateHeadView headView;
    public View loadingRoot;
    public LoadingAnimView loadingAnimView;
    public boolean canScroll;
    public boolean headerLoaded;
    public ScrollHeaderViewPager scrollHeaderViewPager;
    public TopicAggregateChannelBar channelBar;
    public ViewPager contentViewPager;
    public TopicTabFactory contentAdapter;
    /**
     * Mirrors the pager's current page so a tap on the channel bar can tell a tab switch from a
     * tap on the already shown tab.
     */
    public int channelIndex;
    /**
     * Last vertical offset reported by scrollToPosition; it shrinks the value getTopHeaderHeight
     * returns.
     */
    public int scrollY;
    public String schemeFrom;
    public TopicItem topicItem;
    public TopicPublishButtonConfig actionHelper;
    public RoundedRelativeLayout pubLayout;
    public TopicFocusBtnPresenter focusHelper;
    public TopicVideoHelper globalVideoPlayer;
    public RelativeLayout videoRoot;
    public VideoPlayerViewContainer videoPlayerViewContainer;
    public NewsPublishRateView publishRateView;

    /**
     * Stays empty unless the intent carried a topicItem, so the load and reports then run with an
     * empty id.
     */
    public String tpid = "";

    /**
     * Given to loadingAnimView.showError, so a retry after a failed header load reruns the same
     * request onCreate made.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoadData();
            ClickReporter.getInstance().reportClick(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Extras are read before initPresenter and initListener because the presenter takes mItem
        // and channelId, and the focus and share listeners use topicItem and mItem.
        getIntentData();
        initView();
        initPresenter();
        initListener();
        startLoadData();
        TopicBossReporter.reportTopicExposure(channelId, tpid, articleId);
        // Registers for channel-change callbacks, which refresh the focus button; onDestroy
        // unregisters it.
        TopicCache.getInstance().register(this);
        setPageInfo();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            try {
                Bundle data = intent.getExtras();
                // The Item extra takes priority; when only a topicItem arrives, the conversion
                // below builds mItem from it.
                mItem = data.getParcelable("com.tencent.news.detail");
                topicItem = data.getParcelable("topicItem");
                channelId = data.getString("com.tencent_news_detail_chlid");
                schemeFrom = data.getString("scheme_from");
                articleId = data.getString("article_id", "");
                if (topicItem != null) {
                    tpid = topicItem.getTpid();
                }
                if (topicItem != null && mItem == null) {
                    mItem = TopicItemModelConverter.topicItem2Item(topicItem);
                }
                // mChlid mirrors channelId for the base detail activity.
                mChlid = channelId;
            } catch (Throwable e) {
                // A failure while reading extras closes the page only in debug mode, after showing
                // a tip; otherwise the fields read so far are kept.
                if (MobileUtil.isDebugMode()) {
                    TipsToast2.getInstance().showDebugTips(getResources().getString(R.string.topic_tips));
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Hands the selected object to the topic video helper; nothing happens before initView has
     * created it.
     */
    @Override
    public void bindGlobalVideoPlayer(Object arg1) {
        if (this.globalVideoPlayer != null) {
            this.globalVideoPlayer.handleSelected(arg1);
        }
    }

    public ViewGroup getRoot() {
        return rootLayout;
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return videoPlayerViewContainer;
    }

    @Override
    public ViewGroup getVideoRoot() {
        return videoRoot;
    }

    @Override
    public void scrollRate(float arg4) {
    }

    /**
     * Only the second argument, the vertical offset, is kept.
     */
    @Override
    public void scrollToPosition(int arg1, int arg2) {
        scrollY = arg2;
    }

    public int getScrollY() {
        return scrollY;
    }

    /**
     * Distance the header can travel before only the channel bar and title bar remain, e.g. head
     * 900 px minus bar 120 px minus title bar 150 px gives 630. It is passed to TopicTabFactory
     * and also returned by getMaxIdentifyY.
     */
    @Override
    public float getMaxScroll() {
        int v0 = headView.getHeadHeight();
        float maxScrollHeight = v0 - headView.getChannelBarHeight() - this.getTitleBarHeight();


        return maxScrollHeight;
    }

    /**
     * Visible header height after scrolling, e.g. head 900, scrollY 200, immersive offset 60 gives
     * 640; the cast drops any fraction.
     */
    @Override
    public int getTopHeaderHeight() {
        float topHeaderHeight = headView.getHeadHeight() - scrollY - ImmersiveHelper.immersiveOffset;

        return (int)topHeaderHeight;
    }


    @Override
    public float getMaxIdentifyY() {
        return getMaxScroll();
    }

    @Override
    public void onScrollEnd() {
    }

    /**
     * Stays false until showHeader succeeds, and returns to false after showHeaderError.
     */
    @Override
    public boolean isCanScroll() {
        return canScroll;
    }

    @Override
    public int getSelectPosition() {
        // Returns 0 while no pager is bound.
        return contentViewPager != null ? contentViewPager.getCurrentItem() : 0;
    }

    @Override
    public boolean isHeaderLoading() {

        return !headerLoaded;
    }

    public BasePageFragment getCurrentContentSubView() {
        return contentAdapter != null ? contentAdapter.getCurrentFragment() : null;
    }

    /**
     * Points the scroll container at the fragment the adapter now reports as current, so header
     * scrolling follows the visible tab.
     */
    @Override
    public void onPageSelected(Object arg1, int arg2) {
        if (scrollHeaderViewPager != null) {
            scrollHeaderViewPager.setCurrentView(getCurrentContentSubView());
        }
    }

    @Override
    public void onChannelChange() {
        if (focusHelper != null) {
            focusHelper.refreshFocus();
        }
    }

    /**
     * The description dialog, video playback and publish progress view are released before the
     * base teardown. The cache registration made in onCreate is undone here.
     */
    @Override
    public void onDestroy() {
        if (headView != null) {
            headView.dismissDescDialog();
        }
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.stopPlayback();
        }
        if (this.publishRateView != null) {
            this.publishRateView.release();
        }
        TopicCache.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setPageInfo() {
        // Reports the page as "pg_detail" with article type "4" and the topic id.
        new PageReporter.Builder().withPage(this, "pg_detail").withParam("article_type", (Object) "4").withParam("topic_id", (Object) tpid).report();

    }

    /**
     * Key events reach the video logic first only while it is full screen; if it declines the key,
     * or the video is not full screen, the base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VideoPageLogic videoLogic = getVideoPageLogic();
        if (videoLogic != null) {
            if (videoLogic.isFullScreen()) {
                if (videoLogic.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(event.getKeyCode(), event);
    }

    @Override
    public void onPause() {
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.pauseIfPlaying();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.subscribeEvents();
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.resumePlayback();
        }
    }

    /**
     * Must run before initListener, which dereferences the title bar, channel bar, pager, publish
     * button and head view found here. The video container is built in code and fills player_root.
     */
    private void initView() {
        rootLayout = findViewById(R.id.root);
        titleBar = findViewById(R.id.aggregate_title_bar);
        headView = findViewById(R.id.header_view);
        scrollHeaderViewPager = findViewById(R.id.scroll_content);
        channelBar = findViewById(R.id.topic_channel_bar);
        contentViewPager = findViewById(R.id.content_viewPager);
        // Links the header scroller to the pager and makes this activity its scroll callback.
        scrollHeaderViewPager.setData(contentViewPager, this);
        pubLayout = findViewById(R.id.pub_layout);
        globalVideoPlayer = new TopicVideoHelper(this);
        videoRoot = findViewById(R.id.player_root);
        videoPlayerViewContainer = new VideoPlayerViewContainer(this);
        videoRoot.addView(videoPlayerViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initListener() {
        pubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish config is created on the first tap and reused. It gets topicItem
                // again on each tap because showHeader may have replaced the topic.
                if (actionHelper == null) {
                    actionHelper = new TopicPublishButtonConfig(TopicAggregateActivity.this, channelId);
                }
                actionHelper.setTopicItem(topicItem);
                actionHelper.show();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        titleBar.setShareClickListener(mItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share data is refilled before every showing so it follows the latest mItem.
                setShareData(getShareDialog());
                getShareDialog().showShareList(TopicAggregateActivity.this, 102, titleBar.getShareBtn());
                ClickReporter.getInstance().reportClick(v);
            }
        });
        channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onSelected(int position) {
                // Tapping another tab switches pages without animation. Tapping the tab already
                // shown goes to handleChannelClick instead.
                if (channelIndex != position) {
                    channelIndex = position;
                    contentViewPager.setCurrentItem(channelIndex, false);
                } else {
                    handleChannelClick();
                }

            }
        });
        channelBar.setOnChannelBarRefreshListener(new ChannelBarBase.OnChannelRefreshListener() {
            @Override
            public void onRefresh(int position) {
                // A refresh selects the page even when it is already current.
                channelIndex = position;
                if (contentViewPager != null) {
                    contentViewPager.setCurrentItem(channelIndex, false);
                }
            }
        });
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The indicator follows the drag offset, e.g. position 1 with offset 0.5 sits
                // halfway between tabs 1 and 2.
                channelBar.scrollIndicator(position, offset);
                if (globalVideoPlayer != null) {
                    globalVideoPlayer.dispatchPageScrolled(getCurrentContentSubView(), position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps channelIndex in step with swipes and programmatic page changes, so later
                // taps compare against the page actually shown.
                channelIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (globalVideoPlayer != null) {
                    globalVideoPlayer.dispatchScrollState(getCurrentContentSubView(), state);
                }
                // The channel bar's focus, selection and indicator color are settled only once
                // scrolling stops, using the final channelIndex.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    channelBar.setFocusByImageViewBg(channelIndex);
                    channelBar.setSelectedState(channelIndex);
                    channelBar.resetIndicatorColor();
                }
            }
        });
        // The focus presenter is made only when the header supplies a focus button; without one,
        // focusHelper stays null.
        if (headView.getFocusBtn() != null) {
            if (focusHelper == null) {
                focusHelper = new TopicFocusBtnPresenter(this, topicItem, headView.getFocusBtn());
            }
            focusHelper.setVisibilityListener(new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean arg1) {
                    TopicAggregateActivity.this.sendFocusEvent(arg1);
                }
            });
            headView.getFocusBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicItem != null) {
                        // The context type is set before rebinding, so the focus click carries
                        // "page_content".
                        topicItem.updateContextType("page_content");
                    }
                    focusHelper.rebind(topicItem);
                    focusHelper.onClick(v);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        // Listens for sticky progress events on the main thread and stops at DESTROY, so an event
        // posted before this page opened can still show here.
        StickyEventBus.getInstance().observe(AlveLiaProgressEvent.class).observeOn(AndroidSchedulers.mainThread()).compose(this.<AlveLiaProgressEvent>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<AlveLiaProgressEvent>() {
            @Override
            public void call(AlveLiaProgressEvent arg5) {
                if(arg5 == null) {
                    return;
                }
                // Only action 0 is handled. The view is created once with full width, wrap-content
                // height, top gravity and a top margin of the immersive offset.
                if(arg5.mAction == 0) {
                    if(publishRateView == null) {
                        publishRateView = new NewsPublishRateView(TopicAggregateActivity.this);
                        FrameLayout.LayoutParams v1 = new FrameLayout.LayoutParams(-1, -2, 48);
                        v1.topMargin = ImmersiveHelper.immersiveOffset;
                        publishRateView.setLayoutParams(((ViewGroup.LayoutParams)v1));
                    }
                    publishRateView.setdata(arg5);
                    // Removing before adding lets repeated events reuse one view, placed last in
                    // rootLayout.
                    ViewUtils.removeFromParent(publishRateView);
                    ViewUtils.addViewToGroup(rootLayout, publishRateView);
                }
            }
        });
    }

    private void initPresenter() {
        // Requires getIntentData to have run, since the presenter receives mItem and channelId.
        topicPresenter = new TopicHeaderPresenter(this, mItem, channelId);
    }

    private void startLoadData() {
        // Loads by topic id only; the other two arguments are empty.
        topicPresenter.loadChannelPage(tpid, "", "");
    }

    public int getTitleBarHeight() {
        // Bar height from resources plus the immersive offset.
        return getResources().getDimensionPixelOffset(R.dimen.channel_bar_layout_height) + ImmersiveHelper.immersiveOffset;
    }

    @Override
    public void flowUpDown(boolean arg1, float arg2) {
    }

    @Override
    public void changeTitleBarMode(boolean isFloatMode) {
    }

    /**
     * A null item or null topicItem is ignored, leaving the loading view in place. On success the
     * topic and item are replaced, scrolling is enabled and a new tab adapter is built. It uses
     * the current getMaxScroll.
     */
    @Override
    public void showHeader(Item item) {
        if (item != null && item.topicItem != null) {
            this.topicItem = item.topicItem;
            this.mItem = item;

            headerLoaded = true;
            canScroll = true;
            // loadingRoot is created by showLoadingView, so this path expects showHeadLoading to
            // have been called first.
            loadingRoot.setVisibility(View.GONE);

            headView.bindData(topicItem);
            // Uses the presenter built in initListener, which exists only when the header had a
            // focus button.
            focusHelper.rebind(topicItem);

            ArrayList<PageTabItem> tabItemList = TopicTabUtils.getTabList(topicItem);
            contentAdapter = new TopicTabFactory(this, getSupportFragmentManager(), mItem, getMaxScroll(), channelId, tpid, articleId);
            contentAdapter.setPageHost(this);
            contentAdapter.setData(PageTabWrappers.wrapItems(tabItemList));

            contentViewPager.setAdapter(contentAdapter);
            String configTabId = TopicTabUtils.getTabConfigId(topicItem);
            // With a configured tab id found in the list, the bar and pager jump to it. Otherwise
            // the pager stays on its first page.
            if (!StringUtils.isEmpty((CharSequence) configTabId)) {
                int defaultIndex = PageTabWrappers.indexOfTabId(tabItemList, configTabId);
                if (defaultIndex >= 0) {
                    channelBar.setActive(defaultIndex);
                    // Changing the page fires the pager listener, which also updates channelIndex.
                    contentViewPager.setCurrentItem(defaultIndex, false);

                }
            }
        }
    }

    @Override
    public void showHeadLoading() {
        // The loading view is placed below the header so the header stays visible.
        showLoadingView();
        updateHeaderMargin();
    }

    @Override
    public void showHeaderError() {
        // Disables header scrolling until a later load succeeds. The error and retry UI show only
        // if the loading view was already inflated.
        headerLoaded = false;
        canScroll = false;
        if (loadingAnimView != null) {
            loadingAnimView.showError(retryListener);
        }
    }

    /**
     * When offline a tip is shown, but the current fragment still receives the channel-bar click.
     */
    private void handleChannelClick() {
        if(!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(ViewUtils.getString2(R.string.string_net_tips_text));
        }
        if (contentAdapter != null) {
            BasePageFragment currentFragment = contentAdapter.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onClickChannelBar();
            }
        }
    }

    public int getLayoutId() {
        return R.layout.activity_topic_aggregate;
    }

    @Override
    public void setVideoFakeViewCommunicator(DetailPageView arg2) {
        if (globalVideoPlayer != null && arg2 != null) {
            globalVideoPlayer.dispatchFilter(getCurrentContentSubView(), arg2);
        }
    }

    @Override
    public void exitVideoDetailPageEndNotifySubActivity() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are reported before and after dispatch; the second report carries whether the
        // touch was handled.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean handled = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, handled, false);
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * Sets the loading view's top margin to the header height. This assumes its parent is a
     * RelativeLayout, as the cast requires.
     */
    public void updateHeaderMargin() {
        if (loadingRoot != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingRoot.getLayoutParams();
            params.setMargins(0, headView.getHeadHeight(), 0, 0);
            loadingRoot.setLayoutParams(params);
        }
    }

    /**
     * The ViewStub is inflated only on the first call; later calls reuse the stored views and just
     * restart the animation and theme.
     */
    public void showLoadingView() {
        if (loadingRoot == null) {
            View rootView = ((ViewStub) findViewById(R.id.topicStubLoading)).inflate();
            loadingRoot = rootView.findViewById(R.id.cp_loading_root);
            loadingAnimView = rootView.findViewById(R.id.loading_anim_view);
            loadingAnimView.setLoadingViewStyle(4);
        }
        loadingAnimView.showLoading();
        loadingAnimView.applyTheme();
    }

    /**
     * Does nothing without mItem. One image list built from the item serves both share groups.
     */
    private void setShareData(ShareDialog dialog) {
        if (this.mItem == null) {
            return;
        }
        dialog.setNewsItem(this.mItem, "");
        String[] images = ShareImages.buildShareImages(this.mItem, null);
        dialog.setImageWeiXinQQUrls(images);
        dialog.setImageWeiBoQZoneUrls(images);
    }

    /**
     * Nothing is reported without a topic id. A true visibility maps to status "1" and false maps
     * to "2".
     */
    private void sendFocusEvent(boolean isFavorite) {
        if (topicItem == null || topicItem.getTpid() == null) {
            return;
        }
        String status_type = isFavorite ? "1" : "2";
        Properties properties = new PropertiesSafeWrapper();
        properties.put("boss_key_of_topic_item", topicItem.getTpid());
        properties.put("status_type", status_type);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_aggregation_page_click_topic_focus_button_to_add_focus", properties);
    }
}
