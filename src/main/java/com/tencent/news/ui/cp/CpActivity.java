/*
 * Shows one CpInfo page: a header with follow buttons, a row of content tabs backed by a view
 * pager, and a shared video player. onCreate runs parseIntent to build cpInfo and mItem from the
 * intent, and finishes at once unless cpInfo carries a channel id. Otherwise it runs init, which
 * creates the presenters, views and listeners before it starts loading. The presenter answers
 * through updateHeaderInfo, and a forced update builds the tabs in setupTabs. The fields cpInfo,
 * tabWrappers, currentTabIndex and currentChannel are shared by the tab callbacks and kept in step
 * with the pager. The cache listeners added in initListener are removed in onDestroy.
 */
package com.tencent.news.ui.cp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;
import com.tencent.news.ui.cp.view.CpContentTypeScrollBar;
import com.tencent.news.ui.cp.view.CpHeaderView;
import com.tencent.news.ui.cp.view.TitleBar4Cp;
import com.tencent.news.ui.guest.view.GuestChannelBars;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.LoadingAnimView;
import com.tencent.news.ui.view.ViewPagerEx;

import app.report2.ItemExposeReporter;
import app.report2.NewsListBossHelper;
import app.report2.ReportKeys;
import app.nortania.GuestWaterfallFragment;
import app.cache.UserFocusCache;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.valtalio.ScreenCaptureReporter;
import comment.detail.IntentResolver;
import app.dislike.ShareDialog;
import app.news.core.video.focus.VisibilityListener;
import cp.subscribe.CpPresenter;
import cp.subscribe.RecommendPresenter;
import app.core.news.ui.cp.contract.ICpView;
import cp.subscribe.CpContract;
import app.news.list.bottombar.ItemPopupHelper;
import app.cp.focus.CpFocusBtnHolder;
import app.cp.focus.CpReporter;
import app.cp.focus.PageTabPagerAdapter;
import app.cp.type.OmChannelIds;
import app.video.host.VideoDetailHost;
import app.list.item.GuestUtils;
import app.news.channel.page.BasePageFragment;
import app.focus.cache2.MyFocusCache;
import app.guest.tab.PageTabWrappers;
import app.shortvideo.tab.ShortVideoTabReport;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import g.p.e0.videopage.VideoPageLogic;
import app.video.channel.list.DetailPageView;
import app.video.playlogic.PlayerHost;
import app.video.playlogic.VideoPlaySwitcher;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Serves as the presenter's view, as the header and scroll callback for the header pager, and as
 * the listener for channel-bar clicks and for the two focus caches. initView and initListener wire
 * it into each of these.
 */
public class CpActivity extends AbsDetailActivity
        implements ICpView, MyFocusCache.SubCountListener,
        CpContentTypeScrollBar.OnTitleItemClickListener,
        CpHeaderView.OnHeightChangeListener, VideoDetailHost,
        AbsTopicTagCpCache.ChannelChangeListener,
        ScrollHeaderViewPager.ScrollCallback, ChannelBarBase.OnChannelClickListener {

    public static final String RSS_HISTORY_TAG_PREFIX = "rss_history_";
    public static final String RSS_MEDIA_ITEM = "RSS_MEDIA_ITEM";
    public static final String RSS_MEDIA_OPEN_FROM = "RSS_MEDIA_OPEN_FROM";
    public static final String SELECTED_TAB = "selected_tab";
    public static final String SUB_CLASS_NAME = "RssMediaHistoryActivity";
    /**
     * Values of tabMode. With 2, the loading and empty layouts get a top margin so they sit below
     * the header. With 1 they keep their layout position and cover the whole page.
     */
    public static final int TYPE_LOADING_ERROR_EXCEPT_HEADER = 2;
    public static final int TYPE_LOADING_ERROR_FULL_SCREEN = 1;
    /**
     * Copied from cpInfo in parseIntent after setReportInfo. updateHeaderFocus puts it back onto
     * any CpInfo that replaces the current one, so focus reports keep the same extra info.
     */
    public FocusReportExtraInfo reportExtraInfo;
    /**
     * Built once in initLoadingRetryListener and passed to the loading view when the error state
     * is shown.
     */
    public View.OnClickListener loadingRetryListener;

    public ViewPagerEx contentViewPager;
    public ViewGroup rootView;
    public VideoPlayerViewContainer videoPlayerContainer;
    public RelativeLayout videoRoot;
    public GuestChannelBars contentTypeBar;
    /**
     * One holder for the small follow button in the title bar and one for the large button in the
     * header. Both are rebound whenever cpInfo changes and refreshed together.
     */
    public CpFocusBtnHolder titleFocusHelper;
    public CpFocusBtnHolder headerFocusHelper;

    public DetailPageView videoFakeViewCommunicator;

    /**
     * Created as a CpPresenter with this activity as its view. It is typed only by the submit
     * interface, so the rest of the class just calls submit.
     */
    public CpContract.SubmitListener cpPresenter;
    public RecommendPresenter channelDataLoader;

    public CpInfo cpInfo;
    public TitleBar4Cp titleBar;
    public CpHeaderView headerView;
    /**
     * Tab id from the intent. It goes to the presenter and overrides the first tab id in the
     * exposure report.
     */
    public String selectedTab;
    public String openFrom;
    public Item feedItem;
    /**
     * Channel the page was opened from, falling back to the reporter's current channel. It differs
     * from cpInfo.getChlid(), which is the page's own id and is what getChannelId returns.
     */
    public String chlid;

    public ScrollHeaderViewPager scrollViewPager;
    public RelativeLayout emptyLayout;
    public TextView emptyTextNotice;
    public TextView emptyButton;
    public AsyncImageView emptyImage;
    public boolean needRefresh;
    /**
     * Last scrollY received in scrollToPosition. getTopHeaderHeight subtracts it to get the part
     * of the header that is still visible.
     */
    public int scrollOffset;
    /**
     * Stays false until a forced updateHeaderInfo or setupTabs turns it on. The header pager reads
     * it through isCanScroll.
     */
    public boolean canScroll;
    public PageTabPagerAdapter pagerAdapter;
    /**
     * One wrapper per entry in cpInfo's tab list, in the same order, so index i is pager position
     * i and channel-bar item i. setupTabs replaces it.
     */
    public List<PageTabItemWrapper> tabWrappers = new ArrayList<>();
    /**
     * currentTabIndex and currentChannel hold the last selected tab. A tab-change report is sent
     * only when the channel of the new position differs from currentChannel.
     */
    public int currentTabIndex;
    public String currentChannel;

    public View loadingRoot;
    public LoadingAnimView loadingView;
    public String pageArticleType;
    /**
     * Set by parseIntent. It is true only when cpInfo ends up with a non-empty chlid; anything
     * else makes onCreate finish the activity.
     */
    public boolean dataValid;
    /**
     * Zero means no timing has started. Only onNewIntent sets it, and onDestroy reports a duration
     * only when it is above zero.
     */
    public long pageStartTime = 0L;
    /**
     * Starts at 1 (full screen). updateTabMode sets 2 when the CpInfo has a channel name.
     */
    public int tabMode = 1;
    /**
     * Set when a full-screen video consumes the back key-down, so the matching key-up does not
     * also quit the page.
     */
    private boolean backHandledByVideo;

    // 频道Item的推荐气泡
    public ItemPopupHelper recommendWindow;

    /**
     * The header never reports itself as loading.
     */
    @Override
    public boolean isHeaderLoading() {
        return false;
    }

    /**
     * Called by MyFocusCache with new subscriber counts, and expects a non-null list. An entry
     * applies only if it is of type 4, both ids are non-empty and its id equals cpInfo.chlid. A
     * matching entry updates the count, refreshes both follow buttons and rebinds the header
     * without rebuilding the tabs. Null entries, and any entry when cpInfo is null, are skipped.
     */
    @Override
    public void syncSubCount(List<SubSimpleItem> subItems) {
        for (SubSimpleItem subItem : subItems) {
            if (subItem != null
                    && cpInfo != null) {
                if (!StringUtils.isEmpty((CharSequence) subItem.getId())
                        && !StringUtils.isEmpty((CharSequence) cpInfo.chlid)
                        && subItem.getType() == 4
                        && subItem.getId().equals(cpInfo.chlid)) {
                    updateSubCount(subItem.getSubCount());
                    refreshFocusHelpers();
                    updateHeaderInfo(cpInfo, false);
                }
            }
        }
        clearHeaderState(false);
    }

    /**
     * The popup is worth showing only if the recommendation loaded in startLoadData has a news
     * module with enough items. The threshold comes from the remote value
     * news_module_cp_recommend_size and defaults to 3. For example, 2 items against the default of
     * 3 gives false.
     */
    private boolean checkShowData() {
        if (feedItem == null || feedItem.getNewsModule() == null) {
            return false;
        }
        NewsModule newsModule = feedItem.getNewsModule();
        int recommendSize = RemoteValuesHelper.get("news_module_cp_recommend_size", 3);
        return newsModule.getNewslist() != null && newsModule.getNewslist().size() >= recommendSize;
    }

    /**
     * Reached from the follow buttons' visibility callbacks. It anchors a popup for feedItem under
     * the header's anchor view, shifted down by the status bar height, and tags it with the
     * caller's channel id.
     */
    @Override
    public void showRecommendWindow() {
        if (!checkShowData()) {
            return;
        }

        if (feedItem != null) {
            recommendWindow = new ItemPopupHelper(CpActivity.this, headerView.getPopupAnchorView(),
                    findViewById(R.id.view_bg));
            recommendWindow.applyOffset(MobileUtil.getStatusBarHeight(CpActivity.this));
            recommendWindow.bindItem(feedItem, getOperationChannelId(), 0);
            recommendWindow.showPopup();
        }
    }

    /**
     * Order matters here. The two models are resolved from each other first, report info is
     * attached next, and validity is decided last. Any exception leaves dataValid false, and so
     * does a run that never reaches the return inside the try.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        try {
            mItem = intent.getParcelableExtra("com.tencent.news.detail");
            cpInfo = intent.getParcelableExtra(RSS_MEDIA_ITEM);
            openFrom = IntentResolver.getPageJumpType(intent);
            chlid = intent.getStringExtra("com.tencent_news_detail_chlid");
            // With no channel in the intent, the reporter's current channel is used instead, and
            // the base class's mChlid gets the same value.
            if (StringUtils.isEmpty((CharSequence) chlid)) {
                chlid = ItemExposeReporter.currentChannel;
            }
            mChlid = chlid;
            selectedTab = intent.getStringExtra(CpActivity.SELECTED_TAB);
            mSchemeFrom = intent.getStringExtra("scheme_from");
            if (cpInfo != null && cpInfo.reportExtraInfo != null) {
                pageArticleType = cpInfo.reportExtraInfo.getPageArticleType();
            }

            // Either model is enough: a missing CpInfo is converted from the Item and a missing
            // Item from the CpInfo, so both are set whenever one was passed.
            if (cpInfo == null && mItem != null) {
                cpInfo = MediaModelConverter.item2CpInfo(mItem);
            }
            if (cpInfo != null && mItem == null) {
                mItem = MediaModelConverter.CpInfo2Item(cpInfo);
            }

            // Report info is attached from a throwaway Item tagged with article type 509 and page
            // type second_timeline. These are the same tags onRecommendLoaded puts on the
            // recommendation item.
            if (cpInfo != null) {
                Item item = new Item();
                item.setArticletype("509");
                item.setPageType("second_timeline");
                cpInfo.setReportInfo(item, chlid, "");
                reportExtraInfo = cpInfo.reportExtraInfo;
            }


            // The push flag is seeded from UserFocusCache as "1" or "0" before the page shows
            // anything.
            if (cpInfo != null && !StringUtils.isEmpty((CharSequence) cpInfo.getChlid())) {
                dataValid = true;
                //从缓存里取一次.
                cpInfo.setOpenPush(UserFocusCache.getInstance().isPushOpen(cpInfo.getChlid()) ? "1" : "0");
                return;
            }
        } catch (Throwable e) {
            dataValid = false;
            e.printStackTrace();
        }

        // Reached when cpInfo is null or has an empty chlid, or after an exception.
        dataValid = false;
    }

    /**
     * startLoadData runs last, so any presenter callback finds the views and listeners already in
     * place. initListener needs the title bar, header, channel bar and pager that initView finds.
     */
    private void init() {
        initPresenter();
        initView();
        initListener();
        startLoadData();
    }

    /**
     * The recommendation loader is keyed by the page's own channel id, not by the caller's chlid.
     */
    private void initPresenter() {
        cpPresenter = new CpPresenter(this, selectedTab);
        channelDataLoader = new RecommendPresenter(getChannelId());
    }

    /**
     * The recommendation listener is set before loadFirstPage. A null result is ignored; a
     * non-null one gets the same tags as the report item in parseIntent and becomes feedItem,
     * which later feeds the popup.
     */
    private void startLoadData() {
        cpPresenter.submit(getChannelId(), null);
        channelDataLoader.setListener(new RecommendPresenter.RecommendListener() {
            @Override
            public void onRecommendLoaded(Item item) {
                if (item == null) {
                    return;
                }

                item.setPageType("second_timeline");
                item.setArticletype("509");
                feedItem = item;
            }
        });
        channelDataLoader.loadFirstPage();
    }

    /**
     * For example, a CpInfo named "abc" gives mode 2, while a null CpInfo or an empty name gives
     * mode 1.
     */
    private void updateTabMode() {
        tabMode = (cpInfo == null || StringUtils.isEmpty((CharSequence) cpInfo.getChlname())) ? 1 : 2;
    }

    private void initView() {
        setContentView(R.layout.activity_cp);
        rootView = (ViewGroup) findViewById(R.id.root);
        videoRoot = (RelativeLayout) findViewById(R.id.player_root);
        videoPlayerContainer = new VideoPlayerViewContainer(this);
        scrollViewPager = (ScrollHeaderViewPager) findViewById(R.id.scroll_content);

        // The player container is created here and fills the whole video root, which getVideoRoot
        // returns.
        getVideoRoot().addView(videoPlayerContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        titleBar = (TitleBar4Cp) findViewById(R.id.title_bar);
        headerView = (CpHeaderView) findViewById(R.id.header_view);
        headerView.setClickable(true); //拦截掉滚动事件
        headerView.setCpUI(this);
        // The first header bind uses the CpInfo from the intent and is not forced. Tabs, loading
        // state and scrolling wait for the presenter's forced update.
        updateHeaderInfo(cpInfo, false);

        contentTypeBar = (GuestChannelBars) findViewById(R.id.content_type_bar);
        contentViewPager = (ViewPagerEx) findViewById(R.id.content_viewPager);

        ImmersiveHelper.addImmersivePadding(titleBar.getContentLayout(), this, 0x3);
        // The title bar starts with its elements hidden. The header pager later switches modes
        // through changeTitleBarMode.
        changeTitleBarMode(false);
        titleBar.setReferBackBarViewSpecial(mSchemeFrom, true);
        updateTabMode();

        headerView.setOnHeightChangeListener(this);
        // The header pager drives contentViewPager and calls this activity back for heights,
        // scroll rate and position.
        scrollViewPager.setData(contentViewPager, this);

        if (headerView.getFocusButton() != null) {
            headerView.getFocusButton().setVisibility(View.VISIBLE);
        }

        // 判断是否是当前登录user,是的话隐藏关注按钮
        if (GuestUtils.isCurrentUser(GuestUtils.cpInfoToGuest(cpInfo))) {
            UploadLog.logInfoAlt("CpActivity", "om is current user");
            if (headerView.getFocusButton() != null) {
                headerView.getFocusButton().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The focus helpers are created here, after initView, because their constructors take the
     * buttons found there. Both cache registrations are undone in onDestroy.
     */
    private void initListener() {
        initTitleBarListeners();
        initPlaceholderListener();
        initHeaderFocusHelper();
        initChannelBarListeners();
        initLoadingRetryListener();
        MyFocusCache.getInstance().addSubCountListener(this);
        initHeaderClickListeners();
        UserFocusCache.getInstance().addListener(this);
    }

    private void initTitleBarListeners() {
        if (titleBar == null) {
            return;
        }

        if (titleBar.getBackButton() != null) {
            titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {           // 返回按钮

                @Override
                public void onClick(View v) {
                    quitActivity();
                    ClickReporter.getInstance().onViewClicked(v);
                }
            });
        }
        // The holder is built with the CpInfo of that moment. Each click therefore tags the focus
        // source as title_bar and rebinds to the current cpInfo before handling the click.
        if (titleBar.getFocusButton() != null) {
            titleFocusHelper = new CpFocusBtnHolder(this, cpInfo, titleBar.getFocusButton());
            titleFocusHelper.setFocusCallback(new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (isVisible) {
                        showRecommendWindow();
                    }
                }
            });

            titleBar.getFocusButton().setOnClickListener(new View.OnClickListener() {    // 关注按钮(小)
                @Override
                public void onClick(View v) {
                    if (cpInfo != null) {
                        cpInfo.setFocusFrom("title_bar");
                    }
                    titleFocusHelper.rebind(cpInfo);
                    titleFocusHelper.onClick(v);
                    ClickReporter.getInstance().onViewClicked(v);
                }
            });
        }
        if (titleBar != null) {
            // Sharing converts cpInfo into an Item and passes its video id, openFrom and the
            // resolved caller channel to the share dialog. A click with no CpInfo only records the
            // click.
            titleBar.setBtnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cpInfo != null) {
                        ShareDialog mShareDialog = getShareDialog();
                        Item item = MediaModelConverter.CpInfo2Item(cpInfo);
                        mShareDialog.setParams(item.getVideoVid(), null, item, openFrom, resolveChannelId(), null);
                        mShareDialog.showShareList(CpActivity.this, 101, null);
                    }
                    ClickReporter.getInstance().onViewClicked(v);
                }
            });
        }
    }

    private void initHeaderClickListeners() {
        headerView.setFocusClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The follow-count entry opens the focus list for the caller's chlid. The
                // user-info entry opens the fans list for the page's own channel id and requires
                // cpInfo to be set.
                HobbyFocusActivity.startSelf(CpActivity.this,
                        false, "", chlid, -1, "");
                ClickReporter.getInstance().onViewClicked(v);
            }
        });

        headerView.setUserInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFansActivity.startSelf(CpActivity.this, "",
                        -1, cpInfo.getChlid(), false);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
    }


    /**
     * Same pattern as the title button, but the source is page_content and the button gets its own
     * pair of background drawables.
     */
    private void initHeaderFocusHelper() {
        headerFocusHelper = new CpFocusBtnHolder(this, cpInfo, headerView.getFocusButton());
        headerFocusHelper.setButtonBackgrounds(R.drawable.blue_corner_bg,
                R.drawable.cp_header_focused_btn_bg);
        headerFocusHelper.setFocusCallback(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    showRecommendWindow();
                }
            }
        });

        headerView.getFocusButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpInfo != null) {
                    cpInfo.setFocusFrom("page_content");
                }
                headerFocusHelper.rebind(cpInfo);
                headerFocusHelper.onClick(v);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
    }

    private void initChannelBarListeners() {
        // Clicks on the bar arrive in onSelected. The refresh callback only moves the pager to
        // that position without animation.
        contentTypeBar.setOnChannelBarClickListener(this);
        contentTypeBar.setOnChannelBarRefreshListener(new ChannelBarBase.OnChannelRefreshListener() {
            @Override
            public void onRefresh(int position) {
                currentTabIndex = position;
                if (contentViewPager != null) {
                    contentViewPager.setCurrentItem(currentTabIndex, false);
                }
            }
        });

        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                //大于0表示滚动，等于0好像是停止
                if (arg0 == 0) {
                    // Once scrolling stops, the bar's focus, selected state and indicator are
                    // synced to currentTabIndex, which onPageSelected has already updated.
                    contentTypeBar.setFocusByImageViewBg(currentTabIndex);
                    contentTypeBar.setSelectedState(currentTabIndex);
                    contentTypeBar.refreshTabIndicator();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the bar's indicator while the pager is still being dragged.
                contentTypeBar.onIndicatorScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Each known tab id is looked up in cpInfo's tab list on every selection. Only
                // om_all and positions that match no listed id hand the cached waterfall
                // fragment's player callback to the shared player; every other case switches with
                // null. For example, with tabs om_all and om_video, selecting position 1 reports a
                // video-tab exposure and detaches the player.
                if (position == PageTabWrappers.indexOfTabId(cpInfo.getOrCreateTabConfig().tabList, "om_article")) {
                    VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                } else if (position == PageTabWrappers.indexOfTabId(cpInfo.getOrCreateTabConfig().tabList, "om_qa")) {
                    trackQaTab();
                    VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                } else if (position == PageTabWrappers.indexOfTabId(cpInfo.getOrCreateTabConfig().tabList, "om_weibo")) {
                    VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                } else if (position == PageTabWrappers.indexOfTabId(cpInfo.getOrCreateTabConfig().tabList, "om_video")) {
                    ShortVideoTabReport.reportTabExpose("om");
                    VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                } else if (position == PageTabWrappers.indexOfTabId(cpInfo.getOrCreateTabConfig().tabList, "om_smallvideo")) {
                    VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                } else if (position == PageTabWrappers.indexOfTabId(cpInfo.getOrCreateTabConfig().tabList, "om_all")) {
                    if (pagerAdapter.getFragmentCache() instanceof GuestWaterfallFragment) {
                        VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), ((GuestWaterfallFragment) pagerAdapter.getFragmentCache()).getPlayerCallback());
                    } else {
                        VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                    }
                } else {
                    if (pagerAdapter.getFragmentCache() instanceof GuestWaterfallFragment) {
                        VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), ((GuestWaterfallFragment) pagerAdapter.getFragmentCache()).getPlayerCallback());
                    } else {
                        VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                    }
                }
                // Reports a tab change when the newly selected channel differs from
                // currentChannel, which covers swipes. A click has already set currentChannel in
                // onSelected, so it is not reported twice.
                if (!tabWrappers.get(position).getChannel().equals(currentChannel)) {
                    NewsListBossHelper.create("tabChangeClick", chlid, mItem)
                            .report();
                    currentChannel = tabWrappers.get(position).getChannel();
                }
                currentTabIndex = position;

            }
        });
    }

    private void trackQaTab() {
        // Sends a forced event with type boss_qa_tab_click_in_om when the QA tab is selected.
        Properties properties = new PropertiesSafeWrapper();
        properties.put("type", "boss_qa_tab_click_in_om");
        CommonParams.reportEventForced(Application.getInstance(), ReportKeys.EVENT_QA_TAB_CLICK, properties);
    }

    private void initLoadingRetryListener() {
        loadingRetryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always resubmits the page request. The recommendation is reloaded only if
                // none has arrived yet.
                cpPresenter.submit(getChannelId(), null);
                if (feedItem == null && channelDataLoader != null) {
                    channelDataLoader.loadFirstPage();
                }
                ClickReporter.getInstance().onViewClicked(view);
            }
        };
    }

    /**
     * Called after each header scroll. If the current cached page is a PlayerHost, it is asked to
     * recompute the header height that its player depends on.
     */
    public void adjustPlayer() {
        if (pagerAdapter != null) {
            BasePageFragment frag = (BasePageFragment) pagerAdapter.getFragmentCache();
            if (frag != null && frag instanceof PlayerHost) {
                ((PlayerHost) frag).refreshTopHeaderHeight();
            }
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        // Delegates to the base class's check for the first onStart or a theme change.
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    public void applyEmptyLayoutTheme() {
        themeSettingsHelper.setBackgroundColor(this, emptyLayout, R.color.cp_main_bg);
        themeSettingsHelper.setBackgroundDrawable((Context) this, (View) emptyButton, R.drawable.list_empty_btn_bg);
        themeSettingsHelper.setTextColor(this, emptyButton, R.color.white);
    }

    /**
     * A ViewStub can be inflated once and is then replaced in the hierarchy, so the stub lookup
     * only succeeds the first time. The else branch finds the layout directly when the stub is
     * already gone. The theme is reapplied on every display.
     */
    public void inflateOrDisplayEmptyLayout() {
        if (emptyLayout == null) {
            ViewStub emptyLayoutStub = (ViewStub) findViewById(R.id.viewStubEmptyLayout);
            if (emptyLayoutStub != null) {
                View emptyLayoutView = emptyLayoutStub.inflate();
                if (emptyLayoutView != null) {
                    emptyLayout = (RelativeLayout) emptyLayoutView.findViewById(R.id.empty_layout);
                    emptyTextNotice = (TextView) emptyLayoutView.findViewById(R.id.empty_text_notice);
                    emptyButton = ((TextView) emptyLayoutView.findViewById(R.id.empty_btn));
                    // The image is kept only when that view really is an AsyncImageView; otherwise
                    // emptyImage stays null.
                    if (emptyLayoutView.findViewById(R.id.empty_img) instanceof AsyncImageView) {
                        emptyImage = ((AsyncImageView) emptyLayoutView.findViewById(R.id.empty_img));
                    }
                }
            } else {
                emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
            }
        }

        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        applyEmptyLayoutTheme();
    }

    private void initPlaceholderListener() {
    }

    private void clearHeaderState(boolean needAdaptHeight) {
    }

    /**
     * Uses the laid-out height when there is one. Otherwise it measures the bar with exactly the
     * screen width and at most the display height, so the result is valid before the first layout.
     * Without a title bar it returns 0.
     */
    private float getTitleBarHeight() {
        if (titleBar != null) {
            if (titleBar.getHeight() > 0) {
                return titleBar.getHeight();
            }
            titleBar.measure(View.MeasureSpec.makeMeasureSpec(MobileUtil.getScreenWidth(), View.MeasureSpec.EXACTLY)
                    , View.MeasureSpec.makeMeasureSpec(MobileUtil.getDisplayHeight(), View.MeasureSpec.AT_MOST));

            return titleBar.getMeasuredHeight();
        }
        return 0;
    }

    private String resolveChannelId() {
        // Same fallback as in parseIntent, applied again when the share dialog needs a channel.
        return StringUtils.isEmpty((CharSequence) chlid) ? ItemExposeReporter.currentChannel : chlid;
    }

    private void recordVisit() {
        // Reports a media-card click for the current CpInfo; onNewIntent calls it.
        CpReporter.reportMediaCardClick(cpInfo);
    }

    /**
     * Despite the parameter name, the title holder gets the passed object itself and that object's
     * report info is overwritten. The header holder gets a clone tagged page_content, so setting
     * its source does not touch the CpInfo shared with the title bar.
     */
    private void updateHeaderFocus(CpInfo infoCopy) {
        if (reportExtraInfo != null) {
            infoCopy.reportExtraInfo = reportExtraInfo;
        }

        if (titleFocusHelper != null) {
            titleFocusHelper.rebind(infoCopy);
        }

        if (headerFocusHelper != null) {
            CpInfo headerInfo = infoCopy.clone();
            headerInfo.setFocusFrom("page_content");
            headerFocusHelper.rebind(headerInfo);
        }
    }

    /**
     * Top margin for the empty and loading layouts. For example, a 600 px header plus a 60 px
     * immersive offset, minus a 100 px channel bar, gives 560.
     */
    public int getHeaderViewHeightExceptTypeBar() {
        return headerView.getHeaderHeight() + ImmersiveHelper.immersiveOffset - headerView.getChannelBarHeight();
    }

    /**
     * Presenter callback, also used by initView and syncSubCount. A null info is ignored. When
     * forceUIref is true, loadingRoot must already be inflated; the forced path builds the tabs,
     * hides loading, makes the header stop swallowing touches and enables scrolling.
     */
    @Override
    public void updateHeaderInfo(final CpInfo info, final boolean forceUIref) {
        if (info == null) {
            return;
        }

        cpInfo = info;
        if (forceUIref) {
            needRefresh = true;
        }
        headerView.setData(info);
        updateHeaderFocus(cpInfo);
        refreshTitleBar();

        if (forceUIref) {
            setupTabs(info);
            loadingRoot.setVisibility(View.GONE);
            headerView.setClickable(false);
            canScroll = true;
            clearHeaderState(true);
        }

        // The header-height refresh is posted through Application.runOnUIThread rather than run
        // inline.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                refreshTopHeaderHeight();
            }
        });
    }

    public String getChannelId() {
        // Page's own channel id, or an empty string before cpInfo exists. The presenter, the
        // recommendation loader and screen-capture reports all use it.
        return cpInfo != null ? cpInfo.getChlid() : "";
    }

    @Override
    public String getOperationExtraId() {
        return cpInfo != null ? cpInfo.getChlid() : "";
    }

    @Override
    public String getOperationPageType() {
        return "CpDetail";
    }

    @Override
    public String getOperationChannelId() {
        // Unlike getChannelId, this returns the caller's channel, which the recommendation popup
        // uses.
        return chlid;
    }


    private void refreshTitleBar() {
        if (titleBar != null) {
            titleBar.bindCpInfo(cpInfo);
        }
    }

    private void refreshFocusHelpers() {
        if (titleFocusHelper != null) {
            titleFocusHelper.refreshFocus();
        }

        if (headerFocusHelper != null) {
            headerFocusHelper.refreshFocus();
        }
    }

    /**
     * Removes every tab with the given id, keeping the order of the rest. It clears and refills
     * the same list object, so anything holding a reference to cpInfo's tab list sees the result.
     */
    private void removeTab(@OmChannelIds String targetTabId) {
        List<PageTabItem> readyTabs = cpInfo.getOrCreateTabConfig().tabList;
        List<PageTabItem> toTabList = new ArrayList<>();

        for (int i = 0; i < readyTabs.size(); i++) {
            if (!targetTabId.equals(readyTabs.get(i).tabId)) {
                toTabList.add(readyTabs.get(i));
            }
        }

        cpInfo.getOrCreateTabConfig().tabList.clear();
        cpInfo.getOrCreateTabConfig().tabList.addAll(toTabList);
    }

    private void selectDefaultTab() {
        if (cpInfo.getOrCreateTabConfig().tabList == null
                || cpInfo.getOrCreateTabConfig().tabList.size() == 0) {
            return;
        }

        // Only one short-video tab survives. Article type "118" keeps om_smallvideo and drops
        // om_video; any other type, including none, drops om_smallvideo. A null or empty list is
        // left alone.
        if (!"118".equals(this.pageArticleType)) {
            removeTab("om_smallvideo");
        } else {
            removeTab("om_video");
        }
    }

    private void updateSubCount(String subCount) {
        // After storing the adjusted count and rebinding the buttons, a waterfall fragment showing
        // at that moment is handed the updated CpInfo to reload with.
        cpInfo.setSubCount(resolveSubCount(subCount));
        updateHeaderFocus(cpInfo);
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            BasePageFragment currentFragment = (BasePageFragment) pagerAdapter.getCurrentFragment();
            if (currentFragment instanceof GuestWaterfallFragment) {
                ((GuestWaterfallFragment) currentFragment).loadDataOf(cpInfo);
            }
        }
    }

    // 根据当前关注状态修正订阅数
    private String resolveSubCount(String cnt) {
        // When the page is followed, a count of "1" is replaced by the stored count; when it is
        // not, "-1" is. For example, an unfollowed page receiving "-1" keeps its current count.
        // Every other value passes through unchanged.
        if (UserFocusCache.getInstance().isFocused(cpInfo.getChannelId())) {
            if ("1".equals(cnt)) {
                cnt = cpInfo.getSubCount();
            }
        } else {
            if ("-1".equals(cnt)) {
                cnt = cpInfo.getSubCount();
            }
        }
        return cnt;
    }

    // 没有tab时返回null
    private List<String> extractTabNames(List<PageTabItem> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return null;
        }

        // Names are kept in tab order, so bar position i matches pager position i.
        List<String> names = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            names.add(tabs.get(i).tabName);
        }

        return names;
    }

    private void setupTabs(final CpInfo newInfo) {

        // The wrappers are cleared and the tab list is filtered before the empty check, so a list
        // holding only the removed short-video tab shows the empty layout.
        tabWrappers.clear();
        selectDefaultTab();
        if (cpInfo.isTabListEmpty()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty();
                }
            });
        } else {
            canScroll = true;
            // The channel bar is hidden when exactly one tab remains. The offscreen limit of size
            // minus one keeps every page alive; for example, 4 tabs give a limit of 3.
            ViewUtils.setVisibility(contentTypeBar, CollectionUtils2.sizeOf(cpInfo.getOrCreateTabConfig().tabList) == 1 ? View.GONE : View.VISIBLE);
            tabWrappers = PageTabWrappers.wrapItems(cpInfo.getOrCreateTabConfig().tabList);
            pagerAdapter = new PageTabPagerAdapter(this, getSupportFragmentManager(), cpInfo, chlid, (int) getMaxScroll());
            pagerAdapter.setData(tabWrappers);
            contentViewPager.setAdapter(pagerAdapter);
            contentViewPager.setOffscreenPageLimit(CollectionUtils2.sizeOf(cpInfo.getOrCreateTabConfig().tabList) - 1);
            contentTypeBar.setChannelInfos(extractTabNames(cpInfo.getOrCreateTabConfig().tabList));

            // The initial tab comes from the config's first tab id. If that id is empty or not
            // found, the index stays -1, the bar and pager are not moved, and state falls back to
            // position 0. For example, first id om_video at index 2 selects tab 2.
            int index = -1;
            String firstTabId = cpInfo.getOrCreateTabConfig().getFirstTabId();
            if (!StringUtils.isEmpty((CharSequence) firstTabId)) {
                index = PageTabWrappers.indexOfTabId(cpInfo.getOrCreateTabConfig().tabList, firstTabId);
                if (index >= 0) {
                    contentTypeBar.setActive(index);
                    contentViewPager.setCurrentItem(index, false);
                }
            }

            currentChannel = tabWrappers.get(Math.max(0, index)).getChannel();
            currentTabIndex = Math.max(0, index);
            trackTabExposure();
        }
    }

    private void trackTabExposure() {
        // An explicit selectedTab wins over the config's first tab in the exposure report.
        String showTabId = StringUtils.isEmpty((CharSequence) selectedTab) ? cpInfo.getFirstTabId() : selectedTab;
        NewsListBossHelper.create("mediaPageExposure", chlid, mItem)
                .addParam("firstLeadToTab", showTabId)
                .report();
    }

    /**
     * The stub is inflated on the first call only and must still exist then. Every call restarts
     * the loading animation and reapplies its theme.
     */
    public void inflateOrDisplayLoadingLayout() {
        if (loadingRoot == null) {
            ViewStub loadingLayoutStub = (ViewStub) findViewById(R.id.viewStubLoading);
            View loadingLayoutView = loadingLayoutStub.inflate();
            loadingRoot = loadingLayoutView.findViewById(R.id.cp_loading_root);
            loadingView = (LoadingAnimView) loadingLayoutView.findViewById(R.id.loading_anim_view);
            loadingView.setLoadingViewStyle(4);
        }
        loadingView.showLoading();
        loadingView.applyTheme();
    }

    @Override
    public boolean isCanScroll() {
        return canScroll;
    }

    @Override
    public int getSelectPosition() {
        return contentViewPager != null ? contentViewPager.getCurrentItem() : 0;
    }

    @Override
    public void scrollRate(float rate) {
        // The header mask's alpha follows the header pager's scroll rate directly.
        headerView.getMaskView().setAlpha(rate);
    }

    @Override
    public void scrollToPosition(int position, int scrollY) {
        // Stores the offset and then lets a player page adjust to the new header position.
        scrollOffset = scrollY;
        adjustPlayer();
    }

    @Override
    public int getTopHeaderHeight() {
        // Visible header height. For example, a 600 px header scrolled 200 px with a 60 px
        // immersive offset leaves 340.
        return headerView.getHeaderHeight() - scrollOffset - ImmersiveHelper.immersiveOffset;
    }

    public float getScrollExceptHeight() {
        return headerView.getChannelBarHeight() + getTitleBarHeight();
    }

    @Override
    public void refreshTopHeaderHeight() {
    }

    @Override
    public float getMaxScroll() {
        // How far the header can scroll before the channel bar meets the title bar. For example,
        // 600 px header minus 100 px bar minus 120 px title gives 380. setupTabs passes it
        // truncated to the pager adapter.
        return headerView.getHeaderHeight() - headerView.getChannelBarHeight() - getTitleBarHeight();
    }

    @Override
    public float getMaxIdentifyY() {
        // Scroll position at which the identify view has fully scrolled past.
        return getMaxScroll() - headerView.getIdentifyView().getHeight();
    }

    public void updateEmptyLayoutMargin() {
        // The margin is set on the existing layout params without a new layout request.
        if (emptyLayout != null && headerView != null) {
            ((RelativeLayout.LayoutParams) emptyLayout.getLayoutParams())
                    .setMargins(0, getHeaderViewHeightExceptTypeBar(), 0, 0);
        }
    }

    public void updateLoadingLayoutMargin() {
        if (loadingRoot != null) {
            ((RelativeLayout.LayoutParams) loadingRoot.getLayoutParams())
                    .setMargins(0, getHeaderViewHeightExceptTypeBar(), 0, 0);
        }
    }

    public void displayErrorLayout() {
        // Does nothing until the loading layout has been inflated; after that it shows the error
        // state with the retry listener.
        if (loadingView != null) {
            loadingView.showError(loadingRetryListener);
        }
    }

    public void displayLoadingLayout() {
        inflateOrDisplayLoadingLayout();
    }

    @Override
    public ScrollHeaderViewPager getScrollHeaderViewPager() {
        return scrollViewPager;
    }

    @Override
    public ViewGroup getVideoRoot() {
        return videoRoot;
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return videoPlayerContainer;
    }

    @Override
    public void setVideoFakeViewCommunicator(DetailPageView mCpDetailPageView) {
        videoFakeViewCommunicator = mCpDetailPageView;
    }

    @Override
    public void changeTitleBarMode(boolean isWhite) {
        if (titleBar != null) {
            if (isWhite) {
                titleBar.showTitleBarElements();
            } else {
                titleBar.hideTitleBarElements();
            }
        }

        // Only in night mode, and only when the mode actually changes, the status bar flag is
        // flipped and immersive mode is reapplied.
        if (ThemeManager.getInstance().isNightMode() && mIsStatusBarLightMode != isWhite) {
            mIsStatusBarLightMode = isWhite;
            ImmersiveHelper.enableImmersiveMode(CpActivity.this);
        }
    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (videoPlayerContainer != null) {
            videoPlayerContainer.handleMultiWindowChange(isInMultiWindowMode);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter sees each touch twice: before dispatch, and after dispatch together
        // with the result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean handled = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, handled, false);
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VideoPageLogic videoPageLogic = getVideoPageLogic();
        // A full-screen video gets the key first. If it consumes back, the flag stops onKeyUp from
        // quitting the page.
        if (videoPageLogic != null && videoPageLogic.isFullScreen() && videoPageLogic.onKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backHandledByVideo = true;
            }
            return true;
        }

        return super.onKeyDown(event.getKeyCode(), event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled on key up: the page quits unless a full-screen video used the key
            // down, and the event is consumed.
            case KeyEvent.KEYCODE_BACK:
                if (!backHandledByVideo) {
                    quitActivity();
                }
                // The flag is cleared so the next back press quits normally.
                backHandledByVideo = false;

                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent();
        // An intent without a usable channel closes the page before any view or listener is set
        // up.
        if (!dataValid) {
            finish();
            return;
        } else {
            init();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        recordVisit();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        if (videoPlayerContainer != null) {
            videoPlayerContainer.release();
        }
        // A popup showing at pause time has its animation style set to 0 and is updated. onResume
        // sets style -1 back 200 ms later.
        if (recommendWindow != null && recommendWindow.getPopup() != null && recommendWindow.isPopupShowing()) {
            recommendWindow.getPopup().setAnimationStyle(0);
            recommendWindow.getPopup().update();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        refreshFocusHelpers();
        if (recommendWindow != null && recommendWindow.getPopup() != null) {

            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recommendWindow.setAnimationStyle(-1);
                    recommendWindow.getPopup().update();
                }
            }, 200);
        }
        super.onResume();
        if (videoPlayerContainer != null) {
            videoPlayerContainer.subscribeEvents();
        }
        ScreenCaptureReporter.postExtInfo(getChannelId());
    }


    @Override
    public void onDestroy() {
        if (pageStartTime > 0) {
            // Reports the time since onNewIntent in whole seconds. For example, 42,500 ms is
            // reported as "42".
            int pageDurSec = (int) (System.currentTimeMillis() - pageStartTime) / 1000;
            CpReporter.reportCpTime(mChlid, String.valueOf(pageDurSec));
        }
        if (videoPlayerContainer != null) {
            videoPlayerContainer.stopPlayback();
        }
        // Undoes the two registrations from initListener so the caches drop their reference to
        // this activity.
        MyFocusCache.getInstance().removeSubCountListener(this);
        UserFocusCache.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void flowUpDown(boolean isUp, float dy) {
    }

    @Override
    public void exitVideoDetailPageEndNotifySubActivity() {
    }

    @Override
    public void onHeightChanged(int height, boolean isChannelChanged) {
        // While the header's height changes without a channel switch, the loading layout follows
        // it. For example, a 600 px header with a 100 px channel bar gives a 500 px top margin.
        if (loadingRoot != null && !isChannelChanged) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingRoot.getLayoutParams();
            params.setMargins(0, height - headerView.getChannelBarHeight(), 0, 0);
            loadingRoot.requestLayout();
        }
    }

    @Override
    public void showError() {
        displayErrorLayout();
    }

    public void showEmpty() {
        inflateOrDisplayEmptyLayout();
        // Only mode 2 keeps the header visible above the empty layout.
        if (tabMode == TYPE_LOADING_ERROR_EXCEPT_HEADER) {
            updateEmptyLayoutMargin();
        }
    }

    @Override
    public void showLoading() {
        displayLoadingLayout();
        // As with showEmpty, only mode 2 pushes the loading layout below the header.
        if (tabMode == TYPE_LOADING_ERROR_EXCEPT_HEADER) {
            updateLoadingLayoutMargin();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayerContainer != null) {
            videoPlayerContainer.resumePlayback();
        }
    }

    @Override
    public void onSelected(int position) {
        // Positions outside tabWrappers are ignored. A click on a different tab is reported with
        // changeType click, and currentChannel is set before the pager moves, so onPageSelected
        // sees no channel change and does not report again.
        if (CollectionUtils2.sizeOf(tabWrappers) <= position) {
            return;
        }
        if(contentTypeBar != null && currentTabIndex != position){
            NewsListBossHelper.create("tabChangeClick", chlid, mItem)
                    .withTabChannel(tabWrappers.get(position).getChannel())
                    .addParam("changeType", "click")
                    .report();
            currentChannel = tabWrappers.get(position).getChannel();
        }
        currentTabIndex = position;
        if (contentViewPager != null) {
            contentViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onTitleItemClick(int position) {
        // Title-item clicks move the pager with animation, unlike bar clicks.
        contentViewPager.setCurrentItem(position, true);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        if (rootView != null) {
            // Each themed part is checked for null, because applyTheme can run before or without
            // initView.
            themeSettingsHelper.setBackgroundColor(this, rootView, R.color.cp_main_bg);
        }

        if (headerView != null) {
            headerView.onThemeChanged();
        }
        if (titleBar != null) {
            titleBar.onThemeChanged();
        }
    }

    @Override
    public void onChannelChange() {
        // The follow state may have changed elsewhere, so both buttons re-read it.
        refreshFocusHelpers();
    }
}
