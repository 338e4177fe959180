/*
 * Runs one channel's news list in a pull-to-refresh recycler view for an AbsChannelContentView.
 * initViews builds the list, its header and the ChannelListAdapter, and setChannelData supplies
 * the channel. Query results reach onDataLoaded through a chain of forwarding methods; there they
 * fill the adapter, set the frame's state, show tips through the RssGirlBridge and restore or
 * reset the scroll position. A header above the rows holds the city or sub-channel switch, the
 * weather, a local-channel switch tip and the expand switch, and refreshChannelHeader and
 * updateHeaderVisibility keep these in step. onPageCreateView registers receivers and event-bus
 * subscriptions, and onDestroyView ends them.
 */
package com.tencent.news.ui.mainchannel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.WeatherInfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshFrameLayout;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.ChannelPreviewActivity;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.news.ui.PoolCheckDetalActivity;
import com.tencent.news.ui.flower.FlowerView2;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.HomeSearchViewSlideWrapper;
import com.tencent.news.ui.view.ListRefreshTipsView;
import com.tencent.news.ui.view.LoadAndRetryBar;
import com.tencent.news.ui.view.PullHeadView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.ui.view.WebViewForCell;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import androidx.annotation.Nullable;

import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.rx.StickyEventBus;
import app.rx.event.BooleanEvent;
import app.rx.event.EmptyEvent;
import app.rx.event.ItemHolder;
import app.rx.event.PanelEvent;
import app.cache.item.TempDataStore;
import app.lib.core.cache.store.QueryFlags;
import app.lib.core.util.trace.StartupTracer;
import app.lib.core.config.CellConfig;
import app.lib.core.storage.StorageCleanHelper;
import app.lib.core.video.report.RefreshEventLog;
import app.lib.core.timeline.refresh.RefreshConfig;
import app.lib.core.remote.ItemPageRouter;
import app.lib.core.skin.res.ChannelContentCache;
import app.lib.core.user.LoginState;
import app.channel.data.ChannelDataManager;
import app.channel.boss.ChannelBossReporter;
import app.cache.item.ChannelSnapshot;
import app.channel.boss.LocalChannelRecommender;
import app.prefs.AppPreferences;
import app.lib.core.config.LocChannelRecommendState;
import g.p.e0.z1.itemupdate.ItemUpdater;
import app.log.upload.UploadLog;
import app.article.meta.RemoteConfigHelper;
import app.report2.BossDepthReporter;
import app.report2.BossReport;
import app.report2.BossReporter;
import app.report2.ChannelAdvertReporter;
import app.report2.ItemExposeReporter;
import app.report.boss.position.PositionExposureReportUtil;
import app.setting.listener.SettingListener;
import app.setting.cache.SettingManager;
import app.share.dialog.WelmeMexShareDialog;
import app.elravel.ElraVelUtil;
import channel.bar.skin.ChannelBarSkinPicMgr;
import app.lib.core.startup.trace.StartupTracker;
import app.device.BroadcastUtil;
import app.textsize.TextResizeBroadcastManager;
import app.list.adapter.ChannelListAdapter;
import app.channel.content.AbsChannelContentView;
import app.channel.content.ChannelListListener;
import app.prefs.CityChannelStore;
import search.dailyhot.SearchHotEvent;
import app.channel.content.GalleryVideoListener;
import app.channel.content.MainChannelSubTagController;
import app.channel.content.MainChannelUtils;
import app.channel.content.NewsChannelLog;
import app.channel.content.WeatherManager;
import app.lib.core.ui.channel.event.ChannelSubTag;
import app.lib.core.ui.channel.event.WeatherVisibilityEvent;
import g.p.e0.n2.j0.performance.BasicPerformanceReport;
import g.p.e0.n2.j0.performance.PerformanceStats;
import tl.video.recommend.TLVideoRecommendController;
import app.lib.core.ui.focus.event.FocusRefreshEvent;
import app.media.player.PermissionPromptDialog;
import app.channel.refreshtips.RssGirlBridge;
import app.list.item.DislikeReporter;
import app.lib.core.ui.listitem.FocusDividerHelper;
import app.list.item.ItemPosition2;
import app.list.item.ShowHideListener;
import app.topic.refresh.BaseRefreshEvent;
import app.topic.refresh.CodedLabel;
import app.topic.refresh.LabelInfo;
import app.lib.core.ui.listitem.refresh.ListRefreshEvent;
import app.news.list.item.BigVideoListItem2;
import app.news.list.item.CollapsibleDivItem;
import app.news.list.item.RecommendChannelItem;
import app.news.list.item.WeiboImageFocusView;
import app.redpacket.floatbox.FloatTreasureController;
import app.listitem.iconcell.CellViewHolder;
import app.util.ClickUtils;
import app.platform.base.util.CollectionUtils;
import app.core.lib.util.DeviceConfig;
import app.util.StartupState;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.player.detail.anim.ChannelAutoPlay;
import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.PullRefreshListUtils;
import app.player.detail.anim.VideoDetailNavigator;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlaySwitcher;
import app.video.report2.VideoEventReporter;
import com.tencent.hobby.publisher.http.NetStatus;
import report.api.click.ClickReporter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import app.scheduler.MainThreadScheduler;
import rx.functions.Action1;

/**
 * Listens for settings, comment-count broadcasts, pull gestures, the dark detail page's animations
 * and recommend results. It also serves the play logic as its VideoDetailNavigator and
 * ChannelIndexProvider. Its state sits in public fields that are open to the content view and to
 * page variants. The header views stay null until initHeaderView, and the list and adapter stay
 * null until initViews.
 */
public class MainChannelListController implements SettingListener,
        RefreshCommentNumBroadcastReceiver.CommentNumListener, AbsPullRefreshRecyclerView.PullToRefreshListener,
        VideoDetailNavigator, ChannelIndexProvider, DarkDetailPageListeners.ExitAnimListener,
        DarkDetailPageListeners.AnimStateListener, TLVideoRecommendController.RecommendCallback {
    public static final String TAG = "MainChannelListController";
    /**
     * The placeholder that showRefreshResultTips looks for in the server's tip text and replaces
     * with the number of new rows. For example, a tip of "#n# new" with 7 new rows becomes "7
     * new".
     */
    public static final String NEWS_COUNT_PLACEHOLDER = "#n#";
    public static final String NO_UPDATE_TEXT = "暂无更新";
    /**
     * Read once, from remote values, when the class loads. showRefreshResultTips passes it as the
     * tip delay for query type 2 and passes 0 for every other type.
     */
    public static final int REFRESH_TIPS_RESET_DELAY = RemoteValuesHelper.getRefreshTipsResetDelay();
    /**
     * Static, so every controller in the process shares it. The first list to finish a
     * dispatchDraw records the startup trace and sets this flag, and no later list records again.
     */
    public static boolean sFirstDrawDone = false;
    /**
     * Static. The first onResume of any controller while a user is logged in clears it, and
     * refreshes only if that list holds at most four rows. Later resumes skip the check even when
     * no refresh took place.
     */
    public static boolean sFirstResume = true;
    /**
     * Read from resources when the class loads. showRefreshResultTips falls back to it in three
     * cases: a type 2 query reset nothing, fewer rows than the not-enough slop arrived, or the
     * remote news-mark message is empty.
     */
    public static final String RSS_REDIRECT_TIPS = Application.getInstance().getString(R.string.rss_redirect_tips_text);
    /**
     * Created in clearCachedViews only while the field is null, so repeated registration keeps a
     * single subscription. unregisterReceivers ends it and sets it back to null.
     */
    public Subscription channelChangeSubscription;
    public View expandSwitch;
    public TextView expandTv;
    public PullRefreshRecyclerView pullRefreshRecyclerView;
    public PullRefreshRecyclerFrameLayout pullRefreshRecyclerFrameLayout;
    /**
     * The frame around the list, where the page overlays views such as the expand switch.
     */
    public ViewGroup contentFrame;
    public ChannelListAdapter channelAdapter;
    /**
     * insertItemAfterCell compares rows against it by reference. onDestroyView and resetChannel
     * clear it.
     */
    public Item pinnedItem;
    public FloatTreasureController floatTreasureController;
    public MainChannelSubTagController.ChildTagListener childTagListener;
    public View headerView;
    public View headerInnerWrapper;
    public View searchLoc;
    public View headerContainer;
    public TextView locTv;
    /**
     * refreshWeather and onPageShown reload it from WeatherManager. The weather click handler and
     * applyHeaderTheme read whatever was loaded last, which may be null.
     */
    public WeatherInfo weatherInfo;
    public TextView changeChannelTv;
    public View locWeather;
    public AsyncImageView weatherIv;
    public TextView weatherTv;
    public ImageView headerBottomDivider;
    public ChannelInfo channelInfo;
    public ChannelInfo channelInfoAlt;
    public String channel;
    public String channelTag;
    /**
     * Passed as the key to every RssGirlBridge tips call and to onRefreshCompleteByHold. It is
     * also put in front of the startup trace marks.
     */
    public String refreshTag;
    public boolean channelFlag;
    /**
     * The text-mode and 24-hour-hot settings seen last. updateSetting compares new settings
     * against them and refreshes cells only when one of them changed.
     */
    public boolean textMode;
    public boolean hot24Hour;
    public RefreshCommentNumBroadcastReceiver commentNumReceiver;
    public RoseLiveListFlagChangedReceiver roseLiveReceiver;
    public FocusRefreshReceiver focusReceiver;
    public Subscription baseRefreshSubscription;
    /**
     * Subscriptions a page variant keeps to the channel's name and to dislikes of its items; it
     * ends them in unregisterReceivers.
     */
    public Subscription channelNameSubscription;
    public Subscription dislikeSubscription;
    public TextResizeReceiver textResizeReceiver;
    public Subscription labelSubscription;
    public Subscription codedLabelSubscription;
    public GalleryVideoListener galleryVideoListener;
    public RssGirlView rssGirlView;
    public RssGirlBridge rssGirlBridge;
    @Nullable
    public ListRefreshTipsView listRefreshTipsView;
    /**
     * Set by onDataLoaded when a type 2 or type 3 result arrives while the page is not resumed.
     * onResume runs it once and clears it. A later deferred result overwrites an earlier one, so
     * only the last query type is applied.
     */
    public ListViewSetSelectionTask pendingSelectionTask;
    public NewsListPlayLogic newsListPlayLogic;
    public VideoPlayerViewContainer videoPlayerViewContainer;
    /**
     * Computed from ChannelDataManager in onPageCreateView, before the header is refreshed. The
     * header, the weather and the switch tip all branch on it.
     */
    public boolean isCityChannel;
    public TLVideoRecommendController tlRecommendController;
    public IListScrollListener scrollListener;
    /**
     * Raw Y of the last ACTION_DOWN, reset to 0 on up or cancel. listScrolling is true only while
     * the finger sits at least one touch slop below this point.
     */
    public float touchDownY;
    public int pendingScrollIndex = -1;
    public int topHeaderHeight = 0;
    /**
     * Set by onDataLoading. A non-empty onDataLoaded, onDataError and onQueryComplete clear it.
     * While it is set, an empty result shows no tips and never animates.
     */
    public boolean dataRefreshPending = false;
    public boolean listScrolling = false;
    /**
     * When it is null, playItemOnView passes a new empty KkVideosEntity instead, and
     * openVideoDetail leaves the entity out of the bundle.
     */
    public KkVideosEntity kkVideosEntity = null;
    /**
     * True while the local-channel switch tip is shown. While it is false, the tip's click handler
     * only reports the click. While it is true, onPageShown repeats the exposure report.
     */
    public boolean cityTipsShown = false;
    /**
     * Set by onPullToRefreshStart and consumed by onDataRefreshed, so the focus-image restart
     * there runs once per pull. onDestroyView also clears it.
     */
    public boolean pullToRefreshStarted = false;
    public AbsChannelContentView contentView;
    /**
     * One divider item, made in the constructor. insertRefreshDivider and
     * recordRefreshDividerPosition insert this same instance, and openItemOrVideo recognises it
     * through ListItemHelper.isRefreshDivider.
     */
    public Item refreshDividerItem;

    /**
     * The order matters: initPlayLogic builds the play logic that initGalleryVideoListener then
     * hands to the GalleryVideoListener. Both already ask contentView for its context, so the
     * content view must have one at construction. The ItemHolder subscription lives until the
     * content view's DESTROY event.
     */
    public MainChannelListController(AbsChannelContentView contentView) {
        this.contentView = contentView;
        this.refreshDividerItem = ListItemHelper.createRefreshDivider();
        initPlayLogic();
        initGalleryVideoListener(contentView);
        subscribeItemUpdates();
    }

    private void applyRssGirlTheme() {
        RssGirlBridge bridge = rssGirlBridge;
        if (bridge != null) {
            bridge.applyTheme();
        }
    }

    /**
     * Picks the switch tip's text and background colours. With channel-bar skins enabled it uses
     * skin colours 10 and 8 in the dark theme and 11 and 9 otherwise; without skins it uses the
     * same two resource colours in both themes. A skin colour of 0 is not applied, so the tip
     * keeps its earlier colour, and nothing changes while the tip is hidden.
     */
    private void applyTipsTheme() {
        ChannelBarSkinPicMgr skinMgr = ChannelBarSkinPicMgr.getInstance();
        int textColor;
        int bgColor;
        if (ThemeManager.getInstance().isDarkTheme()) {
            if (skinMgr.isSkinEnabled()) {
                textColor = ChannelBarSkinPicMgr.getInstance().getColor(10);
                bgColor = ChannelBarSkinPicMgr.getInstance().getColor(8);
            } else {
                textColor = this.contentView.getContext().getResources().getColor(R.color.timeline_tipsbar_textcolor);
                bgColor = this.contentView.getContext().getResources().getColor(R.color.timeline_tipsbar_bgcolor);
            }
        } else if (skinMgr.isSkinEnabled()) {
            textColor = ChannelBarSkinPicMgr.getInstance().getColor(11);
            bgColor = ChannelBarSkinPicMgr.getInstance().getColor(9);
        } else {
            textColor = this.contentView.getContext().getResources().getColor(R.color.timeline_tipsbar_textcolor);
            bgColor = this.contentView.getContext().getResources().getColor(R.color.timeline_tipsbar_bgcolor);
        }
        TextView view = this.changeChannelTv;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (textColor != 0) {
                this.changeChannelTv.setTextColor(textColor);
            }
            if (bgColor != 0) {
                this.changeChannelTv.setBackgroundColor(bgColor);
            }
        }
    }

    /**
     * Needs the adapter that setupListAdapter creates; initViews calls setupListAdapter right
     * before this method.
     */
    private void bindAdapterToList() {
        this.pullRefreshRecyclerView.setAdapter(this.channelAdapter, channel);
    }

    private void setupListListeners() {
        if (null != this.pullRefreshRecyclerView) {
            // Compared against the downward distance from the touch-down point. For example, with
            // a slop of 24 px, a touch down at y 500 followed by a move to 530 gives 30 and sets
            // listScrolling, while a move to 480 gives -20 and clears it.
            final int touchSlop = ViewConfiguration.get(this.contentView.getContext()).getScaledTouchSlop();
            this.pullRefreshRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionevent) {
                    // Every branch returns false, so the list still receives each event and
                    // scrolls as usual; this listener only records the drag state.
                    switch (motionevent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownY = motionevent.getRawY();
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            if (motionevent.getRawY() - touchDownY >= touchSlop) {
                                listScrolling = true;
                                return false;
                            }
                            listScrolling = false;
                            return false;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            touchDownY = 0.0f;
                            listScrolling = false;
                            return false;
                    }
                    return false;
                }
            });
            this.pullRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
                    // The outside scroll listener hears scrolls only while the page is showing, so
                    // hidden pages pass nothing on.
                    if (scrollListener != null && MainChannelListController.this.contentView.isShowing()) {
                        scrollListener.onScrollStateChanged(recyclerview, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (scrollListener != null && MainChannelListController.this.contentView.isShowing()) {
                        scrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // Tag bar rules. At the very top the bar hides. While a header row is the
                    // first visible row, the bar shows only if isHeaderHidden is true. Past the
                    // headers it reacts only during a downward finger drag: on dy < 0 it either
                    // shows content or hides, and on dy > 0 it collapses.
                    if (recyclerView != null && childTagListener != null) {
                        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                        // For staggered grids, the first span's first visible position stands for
                        // the whole list. If none is found, the position stays 0 and counts as a
                        // header row.
                        int mFirstItemPosition = 0;
                        if (mLayoutManager instanceof LinearLayoutManager) {
                            mFirstItemPosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                            int[] into = ((StaggeredGridLayoutManager) mLayoutManager).findFirstVisibleItemPositions(null);
                            if (into != null && into.length > 0) {
                                mFirstItemPosition = into[0];
                            }
                        }
                        if (!recyclerView.canScrollVertically(-1)) {
                            childTagListener.hideTagBar();
                            return;
                        }
                        // With two header views, positions 0 and 1 count as header rows, because
                        // getHeaderViewsCount() - 1 is 1.
                        if (mFirstItemPosition <= pullRefreshRecyclerView.getHeaderViewsCount() - 1) {
                            if (isHeaderHidden()) {
                                childTagListener.showTagBar();
                            } else {
                                childTagListener.hideTagBar();
                            }
                            return;
                        }
                        if (listScrolling && mFirstItemPosition > pullRefreshRecyclerView.getHeaderViewsCount() - 1
                                && dy < 0 && childTagListener != null
                                && MainChannelListController.this.contentView.isShowing()) {
                            if (isHeaderHidden()) {
                                childTagListener.onContentShow();
                            } else {
                                childTagListener.hideTagBar();
                            }
                        }
                        if (listScrolling && mFirstItemPosition > pullRefreshRecyclerView.getHeaderViewsCount() - 1
                                && dy > 0 && childTagListener != null
                                && MainChannelListController.this.contentView.isShowing()) {
                            childTagListener.onTagBarCollapse();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false only when all of these hold: a play logic exists; its top offset is non-zero
     * and either positive or smaller in size than the tag bar height; and its player is visible
     * but not playing. For example, an offset of -30 with a 44 px bar counts, while -60 does not.
     * Callers reach this method only with a non-null childTagListener, which it reads for the bar
     * height.
     */
    private boolean isHeaderHidden() {
        if (getPlayLogic() != null) {
            int headerOffset = getPlayLogic().getTopOffset();
            int tagBarHeight = (int) childTagListener.getTagBarHeight();
            if (headerOffset != 0 && (headerOffset > 0 || Math.abs(headerOffset) < tagBarHeight)
                    && getPlayLogic().getPlaybackController() != null
                    && getPlayLogic().getPlayerView().getVisibility() == View.VISIBLE
                    && !getPlayLogic().getPlaybackController().isPlaying()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans only the rows currently attached to the list and updates the subscribe state of the
     * first RecommendChannelItem it finds. onPageShown calls it for the news_news_top channel.
     */
    private void refreshRecommendItems() {
        if (pullRefreshRecyclerView == null) {
            return;
        }
        for (int i = 0; i < pullRefreshRecyclerView.getChildCount(); i++) {
            View childView = pullRefreshRecyclerView.getChildAt(i);
            if (childView.getTag() != null && childView.getTag() instanceof RecommendChannelItem) {
                ((RecommendChannelItem) childView.getTag()).refreshSubscribeState();
                return;
            }
        }
    }

    /**
     * Offline, a toast is shown but the request still goes out, as query type 1. The second
     * argument is true only when the adapter holds no data. The scroll is stopped once the request
     * is sent.
     */
    private void refreshList() {
        if (!NetStatus.isAvailable()) {
            TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(R.string.string_net_tips_text));
        }
        this.contentView.requestData(1, this.channelAdapter.getDataCount() == 0);
        RecyclerView view = this.pullRefreshRecyclerView;
        if (view != null) {
            view.stopScroll();
        }
    }

    private String getCurrentChannel() {
        return contentView.getChannel();
    }

    /**
     * Once the tip has been shown in this launch, the limit no longer applies and this returns
     * false. Otherwise it compares showCount against the maximum; for example, a maximum of 3 with
     * showCount 3 returns true.
     */
    private boolean isOverShowLimit() {
        if (LocChannelRecommendState.shownThisLaunch) {
            return false;
        }
        return LocChannelRecommendState.showCount >= LocChannelRecommendState.getMaxShowCount();
    }

    /**
     * Ends the refresh on the UI thread while holding the list open by a height that leaves room
     * for the tips girl. For example, a girl height of 120, a list top of 0 and a header height of
     * 40 hold 80 px. Callers check rssGirlBridge first, because the runnable reads it.
     */
    private void postRefreshComplete() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Keep the tips girl visible unless the channel switch bar already occupies the header
                int height = changeChannelTv != null && changeChannelTv.getVisibility() == View.VISIBLE ? 0
                        : rssGirlBridge.getGirlHeight() - pullRefreshRecyclerView.getTop()
                        - pullRefreshRecyclerView.getHeaderHeight();
                pullRefreshRecyclerView.onRefreshCompleteByHold(refreshTag, height, true);
            }
        });
    }

    /**
     * Only SplashActivity listens. A show event refreshes the weather only for the channel
     * currently exposed, while a hide event hides the weather view whatever channel it names. The
     * subscription ends with the fragment's DESTROY event.
     */
    private void subscribeEnterChannelEvents() {
        if ((Activity) contentView.getContext() instanceof SplashActivity) {
            StickyEventBus.getInstance().observe(WeatherVisibilityEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(contentView.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Action1<WeatherVisibilityEvent>() {
                        @Override
                        public void call(WeatherVisibilityEvent event) {
                            if (event != null) {
                                if (event.show) {
                                    if (StringUtils.isSameString(ItemExposeReporter.currentChannel, event.channel)) {
                                        refreshWeather();
                                    }
                                } else if (locWeather != null) {
                                    locWeather.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs from the constructor, before any adapter exists, so the adapter is checked when each
     * event is delivered. An ItemHolder whose item has article type "1002" is removed from the
     * list; other article types are ignored.
     */
    private void subscribeItemUpdates() {
        StickyEventBus.getInstance().observe(ItemHolder.class)
                .compose(contentView.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ItemHolder>() {
                    @Override
                    public void call(ItemHolder itemHolder) {
                        if (null != itemHolder && null != channelAdapter) {
                            Item item = itemHolder.item;
                            if (item != null && item.articletype.equals("1002")) {
                                channelAdapter.removeItem(itemHolder.item);
                            }
                        }
                    }
                });
    }

    /**
     * True only when this page's channel id equals the id of the first local channel. False when
     * there is no local channel.
     */
    private boolean isLocalChannel() {
        ChannelInfo info = ChannelDataManager.getInstance().getFirstLocalChannel();
        return info != null && contentView.getChannelId().equals(info.getChannelId());
    }

    private void refreshListNow() {
        refreshList();
    }

    /**
     * Puts the frame back into state 3 first, the same state that onPageCreateView and an empty
     * onDataLoading show. It then requests query type 4 with the empty flag set.
     */
    private void retryLoad() {
        this.pullRefreshRecyclerFrameLayout.showState(3);
        this.contentView.requestData(4, true);
    }

    /**
     * Reads the top offset (key 4) and first position (key 5) that saveListPosition stored under
     * the channel id. Both must be present; otherwise the list goes to position 0, offset 0.
     * Nothing happens while the adapter is empty, and any exception leaves the list where it is.
     */
    private void restoreListPosition() {
        if (null != this.pullRefreshRecyclerView) {
            RecyclerViewAdapterEx adapter = this.channelAdapter;
            if (adapter != null && adapter.getDataCount() > 0) {
                try {
                    String channelKey = this.contentView.getChannelId();
                    Integer lastTop = (Integer) TempDataStore.getInstance().get(4, channelKey);
                    Integer lastPosition = (Integer) TempDataStore.getInstance().get(5, channelKey);
                    if (lastPosition != null && lastTop != null) {
                        MainChannelUtils.logDebug(this.contentView.getChannelId(),
                                "postrace recoverListViewPosition lastPos= " + lastPosition + " | lastTop= " + lastTop);
                        scrollToPosition(lastPosition.intValue(), lastTop.intValue());
                    } else {
                        MainChannelUtils.logDebug(this.contentView.getChannelId(), "postrace recoverListViewPosition no record");
                        scrollToPosition(0, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Finds the adapter index of the playing item and has only that row rebound.
     */
    private void refreshPlayingItem() {
        NewsListPlayLogic playLogic = newsListPlayLogic;
        if (playLogic != null && channelAdapter != null) {
            Item item = playLogic.getPlayingItem();
            int index = channelAdapter.indexOfItem(item);
            PullRefreshListUtils.notifyDataItemChanged(channelAdapter, index);
        }
    }

    private void clearPinnedItem() {
        this.pinnedItem = null;
    }

    /**
     * City channels skip this method. Their tip is handled by showChannelSwitchTips, which themes
     * it through applyHeaderTheme. Both changeChannelTv and searchLoc must exist.
     */
    private void refreshTipsThemeIfAvailable() {
        if (null != this.changeChannelTv && null != this.searchLoc) {
            if (this.isCityChannel) {
                return;
            }
            applyTipsTheme();
        }
    }

    /**
     * Reloads weatherInfo. The weather shows only for a city channel that has weather data and a
     * non-empty weather name; in every other case the weather view is hidden.
     */
    private void refreshWeather() {
        weatherInfo = WeatherManager.getInstance().getWeather(channel);
        if (isCityChannel) {
            WeatherInfo info = weatherInfo;
            if (info != null) {
                if (weatherIv != null) {
                    String weather_iconv = info.weather_iconv;
                    // The night icon is used only in night mode and only when the server sent one;
                    // otherwise the day icon is used.
                    String iconUrl = ThemeManager.getInstance().isNightMode()
                            && !TextUtils.isEmpty(weatherInfo.weather_iconv_night)
                            ? weatherInfo.weather_iconv_night : weather_iconv;
                    weatherIv.setUrl(iconUrl, ImageType.LARGE_IMAGE, null);
                }
                String weather_chName = weatherInfo.weather_chName;
                if (!TextUtils.isEmpty(weather_chName)) {
                    if (expandSwitch != null) {
                        // The name is trimmed to 6 characters, and further to 3 while the expand
                        // switch is visible. For example, a 7-character name becomes 6 characters,
                        // or 3 with the switch shown. Without an expand switch view the name stays
                        // whole.
                        if (weather_chName.length() > 6) {
                            weather_chName = weather_chName.substring(0, 6);
                        }
                        if (weather_chName.length() > 3 && expandSwitch.getVisibility() == View.VISIBLE) {
                            weather_chName = weather_chName.substring(0, 3);
                        }
                    }
                    TextView view = weatherTv;
                    if (view != null) {
                        // For example, a name "X" with curTp 25 gives "X 25°C".
                        view.setText(String.format(Locale.CHINA, "%s %s°C", weather_chName, weatherInfo.curTp));
                    }
                    ViewUtils.setVisibility(locWeather, View.VISIBLE);
                    View header = headerView;
                    // Exposure is reported only while the header is visible, so a weather refresh
                    // behind a hidden header reports nothing.
                    if (header != null && header.getVisibility() == View.VISIBLE) {
                        String currentChannel = channel;
                        WeatherInfo current = weatherInfo;
                        BossReport.reportWeatherExposure(currentChannel, current.city_name, current.weather_chName);
                    }
                } else {
                    ViewUtils.setVisibility(locWeather, View.GONE);
                }
                return;
            }
        }
        View view = locWeather;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the recommend controller to the playback controller, then points it at this
     * channel. The controller is null until setChannelData has run, while getPlayLogic() and its
     * playback controller are used without checks.
     */
    @Override
    public void bindPlayer() {
        getPlayLogic().getPlaybackController().bind(tlRecommendController);
        TLVideoRecommendController controller = tlRecommendController;
        if (controller != null) {
            controller.setChannelId(getChannel());
        }
    }

    @Override
    public void enterVideoDetailPage(Bundle bundle, Item item, String string, boolean newPageNeeded) {
        if (null != bundle) {
            String position = bundle.getString("com.tencent_news_list_item");
            try {
                if (!StringUtils.isEmpty((CharSequence) position)) {
                    Integer.parseInt(position);
                }
            } catch (Throwable e) {
            }
        }
        // The play logic opens the detail page from the bundle that openVideoDetail built, and the
        // adapter is then told that a detail page was entered.
        this.newsListPlayLogic.playVideoInDetail(this.contentView.getActivity(), bundle, string, item, newPageNeeded);
        this.channelAdapter.onDetailEntered();
    }

    @Override
    public int getAbsoluteTopMarin() {
        return DeviceConfig.getDimensionPixelSize(R.dimen.channel_bar_layout_height);
    }

    @Override
    public ViewGroup getBindListView() {
        return pullRefreshRecyclerView;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public int getCurrentChannelIndex() {
        return this.contentView.getPageIndex();
    }

    @Override
    public ViewGroup getRoot() {
        return PlayerLayoutHelper.getRootView(this.contentView.getActivity());
    }

    /**
     * Preview pages use the stored height alone; all other pages add PermissionPromptDialog.sSecond.
     */
    @Override
    public int getTopHeaderHeight() {
        if (this.contentView.getContext() instanceof ChannelPreviewActivity) {
            return topHeaderHeight;
        }
        return topHeaderHeight + PermissionPromptDialog.sSecond;
    }

    @Override
    public void onExitDarkDetailPageAnimStart() {
        // As the dark detail page starts to leave, the float treasure is shown again for this
        // channel. onEnterDetailPage had shown it under "detail".
        FloatTreasureController controller = this.floatTreasureController;
        if (controller != null) {
            controller.showPage(this.contentView.getContext(), this.contentView.getChannel(),
                    PlayerLayoutHelper.getRootView(contentView.getActivity()));
        }
    }

    /**
     * Pairs with onAnimChanged, which hid the page when the animation started. If the content view
     * was detached in the meantime, only the play state is reset. Otherwise the playing row is
     * rebound and the page is marked visible and shown again.
     */
    @Override
    public void onExitDarkDetailPageAnimStop(boolean isFinish) {
        if (contentView.isDetached()) {
            getPlayLogic().getPlaybackController().resetPlayState();
            return;
        }
        refreshPlayingItem();
        contentView.setUserVisibleHint(true);
        contentView.onShow();
    }

    @Override
    public void onPullToRefreshComplete() {
        onDataRefreshed();
    }

    /**
     * The list's part of a finished pull: page variants add theirs over it.
     */
    public void onDataRefreshed() {
        // Runs once per pull: the flag set in onPullToRefreshStart is cleared here, so a later
        // call without a new pull does nothing.
        if (pullToRefreshStarted) {
            int i = 0;
            pullToRefreshStarted = false;
            PlayerViewProxy playerViewProxy = newsListPlayLogic.getPlayerLogic();
            // For a ChannelAutoPlay that follows the channel on SplashActivity, the preferred
            // target is set to 1000 for this channel while the pager wrapper reports scroll status
            // 11.
            if (playerViewProxy instanceof ChannelAutoPlay) {
                ChannelAutoPlay mVideoPlayerController = (ChannelAutoPlay) playerViewProxy;
                if (mVideoPlayerController.isFollowChannel() && null != pullRefreshRecyclerView.getContext()
                        && pullRefreshRecyclerView.getContext() instanceof SplashActivity) {
                    View temp = ((SplashActivity) pullRefreshRecyclerView.getContext()).findViewById(R.id.channel_view_pager_wrapper);
                    if (null != temp && temp instanceof HomeSearchViewSlideWrapper
                            && ((HomeSearchViewSlideWrapper) temp).getScrollStatus() == 11) {
                        mVideoPlayerController.setPreferredTarget(1000, getChannel());
                    }
                }
            }
            int firstVisiblePosition = pullRefreshRecyclerView.getFirstVisiblePosition();
            // Counts only rows that are both in the visible range and attached. For example,
            // positions 3 to 9 give 7, but with 6 attached children only 6 are checked.
            int visibleCount = Math.min(pullRefreshRecyclerView.getLastVisiblePosition() - firstVisiblePosition + 1,
                    pullRefreshRecyclerView.getChildCount());
            // Pauses and resumes the first visible focus-image row that has a focus helper, then
            // stops; rows after it are left alone.
            for (; i < visibleCount; i++) {
                Object tag = pullRefreshRecyclerView.getChildAt(i).getTag();
                if (tag != null && tag instanceof WeiboImageFocusView) {
                    WeiboImageFocusView focusView = (WeiboImageFocusView) tag;
                    if (focusView.getFocusHelper() != null) {
                        focusView.getFocusHelper().pause();
                        focusView.getFocusHelper().resume();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onPullToRefreshStart() {
        pullToRefreshStarted = true;
    }

    @Override
    public void refreshCommentCount(final String itemId, String extra, final long count) {
        // The count is applied when the calling thread's message queue next goes idle. Returning
        // false removes the handler after that one run. The adapter is read at run time, so a
        // count that arrives while there is no adapter is dropped.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                ChannelListAdapter adapter = MainChannelListController.this.channelAdapter;
                if (adapter != null) {
                    adapter.updateCommentNum(itemId, count);
                }
                return false;
            }
        });
    }

    @Override
    public void unBindPlayer() {
        getPlayLogic().getPlaybackController().unbind(tlRecommendController);
        TLVideoRecommendController controller = tlRecommendController;
        if (controller != null) {
            controller.cancelAll();
        }
    }

    /**
     * Auto-loading follows the setting on every call. Cells are rebuilt with refreshCells(-1) only
     * when text mode or 24-hour hot actually changed. For example, turning text mode on while hot
     * stays the same rebuilds the cells once.
     */
    @Override
    public void updateSetting(SettingInfo settinginfo) {
        if (null == settinginfo) {
            return;
        }
        AbsPullRefreshRecyclerView view = this.pullRefreshRecyclerView;
        if (null != view) {
            view.setAutoLoading(settinginfo.isIfAutoLoadMore());
        }
        if (null != this.channelAdapter) {
            boolean flag = false;
            if (this.textMode != settinginfo.isIfTextMode()) {
                this.textMode = settinginfo.isIfTextMode();
                flag = true;
            }
            if (this.hot24Hour != settinginfo.isIfHot24Hour()) {
                this.hot24Hour = settinginfo.isIfHot24Hour();
                flag = true;
            }
            if (flag) {
                this.channelAdapter.refreshCells(-1);
            }
        }
    }

    public boolean isPullToRefreshStarted() {
        return pullToRefreshStarted;
    }

    /**
     * Hides the switch tip first, then sets searchLoc for one of three cases. A city channel may
     * show the tip again. A channel with sub-channels enabled shows the sub-channel's city name or
     * a fixed label. Any other channel hides searchLoc. The theme and header visibility are
     * applied last, so they see the final visibility of every header part. Nothing happens before
     * initHeaderView.
     */
    public void refreshChannelHeader() {
        if (null != this.searchLoc) {
            TextView view = this.changeChannelTv;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (isCityChannel) {
                this.searchLoc.setVisibility(View.VISIBLE);
                String channelId = LocChannelRecommendState.getRecommendChannelId();
                // The recommended channel id comes from LocChannelRecommendState. recommendInfo is
                // null when ChannelDataManager does not know that id, and the tip then stays
                // hidden.
                ChannelInfo recommendInfo = ChannelDataManager.getInstance().getChannelInfo(channelId);
                boolean isLocalChannel = isLocalChannel();
                boolean selected = ChannelDataManager.getInstance().isChannelSelected(channelId);
                boolean overLimit = isOverShowLimit();
                // The switch tip needs the first local channel, a known recommended channel, that
                // channel not yet being selected, and the show limit not yet reached.
                if (isLocalChannel && null != recommendInfo && !selected && !overLimit) {
                    showChannelSwitchTips(true, recommendInfo.getChannelName());
                    LocalChannelRecommender.logRecommendCity("MainChannelListController",
                            "[%s]显示地方站频道切换提示，当前在：%s", channel, recommendInfo.getChannelName());
                } else {
                    showChannelSwitchTips(false, "");
                    LocalChannelRecommender.logRecommendCity("MainChannelListController",
                            "[%s]未显示地方站频道切换提示，原因：[推荐-%s，非首个地方频道-%b，超过单次启动显示阈值-%b，选中-%b]",
                            channel, channelId, Boolean.valueOf(!isLocalChannel), Boolean.valueOf(overLimit),
                            Boolean.valueOf(selected));
                }
            } else if (CityChannelStore.getInstance().isSubChannelEnabled(this.contentView.getChannelId())) {
                this.searchLoc.setVisibility(View.VISIBLE);
                SubChannelInfo subChannelInfo = this.contentView.getSubChannelInfo();
                if (null != subChannelInfo) {
                    this.locTv.setText(subChannelInfo.cityname);
                } else {
                    this.locTv.setText("全国");
                }
            } else {
                // When the sub-channel is stuck but not enabled,
                // boss_subchannel_needshowentrace_butempty is reported with the stuck channel id
                // and the current channel before searchLoc hides.
                if (CityChannelStore.getInstance().isSubChannelStuck(this.contentView.getChannelId())) {
                    PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                    propertiesSafeWrapper.put("stick_channel", this.contentView.getChannelId());
                    propertiesSafeWrapper.put("current_channel", channel);
                    CommonParams.reportEventForced(Application.getInstance(),
                            "boss_subchannel_needshowentrace_butempty", propertiesSafeWrapper);
                }
                this.searchLoc.setVisibility(View.GONE);
            }
            refreshTipsThemeIfAvailable();
            updateHeaderVisibility();
        }
    }

    public void resetTopHeaderHeight() {
        setTopHeaderHeight(0);
    }

    /**
     * Pauses the video page's playback only while the video fragment is not showing.
     */
    public void pauseVideoIfNeeded() {
        VideoPlayerViewContainer container = videoPlayerViewContainer;
        if (null != container && !container.isFragmentShowing()
                && null != this.videoPlayerViewContainer.getVideoPageLogic()) {
            videoPlayerViewContainer.getVideoPageLogic().pausePlayback();
        }
    }

    /**
     * Foot view click type 12 arrives here. reportShopChannel passes the context and
     * ChannelDataManager's recommend channel info to ElraVelUtil.jumpToHobbySquareById.
     */
    public void openRecommendChannelPage() {
        reportShopChannel();
    }

    public void reportShopChannel() {
        ElraVelUtil.jumpToHobbySquareById(this.contentView.getContext(),
                ChannelDataManager.getInstance().getRecommendChannelInfo());
    }

    /**
     * Expects initViews to have run, since the list is reset without a null check. Caches are
     * cleared and receivers ended before the list is reset. The pull flag is cleared so a later
     * onDataRefreshed does not act on an old pull.
     */
    public void onDestroyView() {
        MainChannelUtils.logDebug(this.contentView.getChannelId(), "onDestroyView");
        ChannelListAdapter adapter = this.channelAdapter;
        if (null != adapter) {
            adapter.clearCaches();
        }
        unregisterReceivers();
        clearPinnedItem();
        this.pullRefreshRecyclerView.onReset();
        pullToRefreshStarted = false;
    }

    /**
     * Brings the list back into view. It hides the cell when CellConfig says so, restarts the
     * pull-head animations and hands the adapter's rows to the play logic. It loads weather for a
     * city channel with none cached, reports exposure, and resets the top header height before
     * refreshing the header. Finally it switches video playback to this list unless the video
     * fragment is showing. videoPlayerViewContainer is used without a check.
     */
    public void onPageShown() {
        if (CellConfig.shouldHideCell(this.contentView.getChannelId())) {
            this.contentView.setCellVisibility(8);
        }
        PullRefreshRecyclerView view = this.pullRefreshRecyclerView;
        if (null != view) {
            view.setIsStopEggAnimationForPullHead(false);
            this.pullRefreshRecyclerView.setIsStopAnimationForPullHead(false);
        }
        boolean isDetailPlaying = this.videoPlayerViewContainer.getVideoPageLogic().isPlayingInDetail();
        UploadLog.i("sizon-parent", "is fragment showing : " + this.videoPlayerViewContainer.isFragmentShowing());
        if (!isDetailPlaying && !this.videoPlayerViewContainer.isFragmentShowing()) {
            this.videoPlayerViewContainer.setTitleBarVisible(View.GONE);
        }
        ChannelListAdapter adapter = this.channelAdapter;
        if (null != adapter) {
            // The play logic receives the current rows before its own onPageShown runs.
            this.newsListPlayLogic.setItemList(adapter.getDataList());
        }
        VideoPlayLogic playLogic = this.newsListPlayLogic;
        if (null != playLogic) {
            playLogic.onPageShown();
        }
        weatherInfo = WeatherManager.getInstance().getWeather(channel);
        if (isCityChannel && weatherInfo == null) {
            WeatherManager.getInstance().loadWeather(channel);
        }
        reportExposure();
        resetTopHeaderHeight();
        refreshChannelHeader();
        this.videoPlayerViewContainer.setVisibility(View.VISIBLE);
        if ("news_news_top".equalsIgnoreCase(channel)) {
            refreshRecommendItems();
        }
        // Each time the page shows while the switch tip is up, the tip's exposure is reported
        // again.
        if (cityTipsShown) {
            ChannelBossReporter.reportLocSwitchExposure(channel, LocChannelRecommendState.getRecommendChannelId());
        }
        if (!videoPlayerViewContainer.isFragmentShowing()) {
            VideoPlaySwitcher.switchPlayLogic(videoPlayerViewContainer.getVideoPageLogic(), newsListPlayLogic);
            UploadLog.d("sizonplayer", " mchannel : " + channel + "  mVideoPlayLogic : " + newsListPlayLogic);
        }
        // The float treasure controller is the shared instance, fetched on the first show.
        if (null == this.floatTreasureController) {
            this.floatTreasureController = FloatTreasureController.getInstance();
        }
        VideoPlayerViewContainer container = videoPlayerViewContainer;
        boolean isVideoDetailPage = container != null && container.isFragmentShowing();
        this.floatTreasureController.showChannelPage(this.contentView.getContext(), getChannel(), getRoot(), isVideoDetailPage);
    }

    public void cancelPreloadTasks() {
        cancelPreload();
    }

    public void cancelPreload() {
        ChannelListAdapter adapter = channelAdapter;
        if (null != adapter) {
            adapter.cancelPreload();
        }
    }

    /**
     * Only city channels load weather; for other channels this does nothing.
     */
    public void reloadWeatherOrUserPortrait() {
        if (isCityChannel) {
            WeatherManager.getInstance().loadWeather(channel);
        }
    }

    public void onResume() {
        MainChannelUtils.logDebug(this.contentView.getChannelId(), "mainChannelListController onResume");
        // A selection that onDataLoaded deferred is applied now that the page is resumed, then
        // cleared so it runs only once.
        ListViewSetSelectionTask task = pendingSelectionTask;
        if (task != null) {
            task.run();
            this.pendingSelectionTask = null;
        }
        try {
            // The check runs only on the first resume in the process with a logged-in user. A list
            // with at most four rows is then refreshed as query type 1. Any error here is ignored,
            // so the resume goes on.
            if (sFirstResume && LoginState.isLoggedIn()) {
                sFirstResume = false;
                if (channelAdapter != null && channelAdapter.getItemCount() <= 4) {
                    refreshList();
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Stores the first visible position (key 5) and the top offset of the first attached row (key
     * 4) under the channel id, for restoreListPosition. At the very top (position 0, offset 0), or
     * with a negative position, the record is removed instead, so the next restore starts at 0.
     * For example, position 5 with top -120 is stored. With no attached rows, getChildAt(0) fails
     * and the catch keeps the old record.
     */
    public void saveListPosition() {
        if (pullRefreshRecyclerView != null) {
            RecyclerViewAdapterEx adapter = channelAdapter;
            if (adapter != null && adapter.getDataCount() > 0) {
                try {
                    String channelKey = contentView.getChannelId();
                    int pos = pullRefreshRecyclerView.getFirstVisiblePosition();
                    int top = pullRefreshRecyclerView.getChildAt(0).getTop();
                    if ((pos == 0 && top == 0) || pos < 0) {
                        TempDataStore.getInstance().remove(4, channelKey);
                        TempDataStore.getInstance().remove(5, channelKey);
                        MainChannelUtils.logDebug(contentView.getChannelId(), "postrace recordListViewPosition delete record");
                    } else {
                        TempDataStore.getInstance().put(4, channelKey, Integer.valueOf(top));
                        TempDataStore.getInstance().put(5, channelKey, Integer.valueOf(pos));
                        MainChannelUtils.logDebug(contentView.getChannelId(),
                                "postrace recordListViewPosition realPos= " + pos + " | top= " + top);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Resets the page to a fresh state. It clears the adapter's rows, sets the pull time tag and
     * the foot view's look, hides any tips under refreshTag and shows frame state 3. isCityChannel
     * is computed before refreshChannelHeader, which branches on it. Receivers are registered
     * last, and a failure there is ignored.
     */
    public void onPageCreateView() {
        ChannelListAdapter cellAdapter = this.channelAdapter;
        if (null != cellAdapter) {
            cellAdapter.setChannel(this.contentView.getChannel());
            // Setting a null data list and then calling refreshCells(-1) empties the visible list
            // before new data arrives.
            channelAdapter.setDataList((List) null).refreshCells(-1);
            MainChannelUtils.logDebug(this.contentView.getChannelId(), "postrace onPageCreateView reset data");
        }
        AbsPullRefreshRecyclerView view = this.pullRefreshRecyclerView;
        if (null != view) {
            view.setPullTimeTag(getCurrentChannel());
            if (null != this.pullRefreshRecyclerView.getFootView()) {
                this.pullRefreshRecyclerView.getFootView().setCompleteText("已显示全部内容");
                this.pullRefreshRecyclerView.getFootView().setCompleteTextColor(Color.parseColor("#9da6af"));
                this.pullRefreshRecyclerView.getFootView().setOnClickListener(null);
                this.pullRefreshRecyclerView.getFootView().setBackgroundColor(Color.TRANSPARENT);
                // A LoadAndRetryBar also takes resource ids for its background, and both are set
                // to transparent here.
                if (this.pullRefreshRecyclerView.getFootView() instanceof LoadAndRetryBar) {
                    this.pullRefreshRecyclerView.getFootView().setBackgroundColor(R.color.transparent,
                            R.color.transparent);
                }
            }
        }
        RssGirlBridge bridge = this.rssGirlBridge;
        if (null != bridge) {
            bridge.hideTips(this.refreshTag);
        }
        PullRefreshRecyclerFrameLayout layout = this.pullRefreshRecyclerFrameLayout;
        if (null != layout) {
            layout.showState(3);
        }
        MainChannelSubTagController.ChildTagListener listener = this.childTagListener;
        if (null != listener) {
            listener.onChannelCacheUpdate(this.pullRefreshRecyclerView, this.channelInfo, this.channelInfoAlt);
        }
        isCityChannel = ChannelDataManager.getInstance().isCityChannel(this.contentView.getChannelId());
        refreshChannelHeader();
        try {
            registerReceivers();
        } catch (Throwable th) {
        }
    }

    public void registerReceivers() {
        clearCachedViews();
    }

    /**
     * Registers the comment-count, rose-live and focus-refresh receivers, the text-resize receiver
     * and the ChannelSnapshot subscription, each only while its field is null. The label,
     * coded-label and base-refresh subscriptions are created on every call. unregisterReceivers
     * ends all of them and sets the fields to null. registerReceivers reaches this method.
     */
    public void clearCachedViews() {
        Context context = this.contentView.getContext();
        if (this.commentNumReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("refresh.comment.number.action");
            commentNumReceiver = new RefreshCommentNumBroadcastReceiver(this);
            context.registerReceiver(commentNumReceiver, intentFilter);
        }
        if (this.roseLiveReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("rose_live_list_flag_change");
            roseLiveReceiver = new RoseLiveListFlagChangedReceiver();
            context.registerReceiver(roseLiveReceiver, intentFilter);
        }
        if (focusReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("focus_refresh_news_list");
            focusReceiver = new FocusRefreshReceiver();
            context.registerReceiver(focusReceiver, intentFilter);
        }
        if (this.textResizeReceiver == null) {
            this.textResizeReceiver = new TextResizeReceiver(this.channelAdapter);
            TextResizeBroadcastManager.registerReceiver(this.textResizeReceiver);
        }
        if (this.channelChangeSubscription == null) {
            channelChangeSubscription = StickyEventBus.getInstance().observe(ChannelSnapshot.class)
                    .subscribe(new Action1<ChannelSnapshot>() {
                        @Override
                        public void call(ChannelSnapshot channelSnapshot) {
                            // On the first local city channel, any ChannelSnapshot reopens the
                            // local-channel tip: its dismissed and shown flags are cleared and the
                            // header is rebuilt.
                            if (isCityChannel && isLocalChannel()) {
                                resetLocRecommendStatus(false);
                            }
                        }
                    });
        }
        labelSubscription = StickyEventBus.getInstance().observe(LabelInfo.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Action1<LabelInfo>() {
                    @Override
                    public void call(LabelInfo labelInfo) {
                        // Only codes 0 and 10001 update the list. ItemUpdater returns the index of
                        // the changed row, and only that row is rebound.
                        if (labelInfo.getCode() == 0 || labelInfo.getCode() == 10001) {
                            ChannelListAdapter adapter = channelAdapter;
                            if (adapter != null) {
                                int updatedIndex = ItemUpdater.updateItems(adapter.getCellList(), labelInfo.getId(),
                                        labelInfo.getCount());
                                PullRefreshListUtils.notifyDataItemChanged(channelAdapter, updatedIndex);
                            }
                        }
                    }
                });
        codedLabelSubscription = StickyEventBus.getInstance().observe(CodedLabel.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Action1<CodedLabel>() {
                    @Override
                    public void call(CodedLabel codedlabel) {
                        ChannelListAdapter adapter = channelAdapter;
                        if (adapter != null) {
                            int updatedIndex = ItemUpdater.updateItems(adapter.getCellList(), codedlabel.getText(),
                                    codedlabel.getCode());
                            PullRefreshListUtils.notifyDataItemChanged(channelAdapter, updatedIndex);
                        }
                    }
                });
        baseRefreshSubscription = StickyEventBus.getInstance().observe(BaseRefreshEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Action1<BaseRefreshEvent>() {
                    @Override
                    public void call(BaseRefreshEvent baseRefreshEvent) {
                        // An enabled event applies only while the content view is enabled; a
                        // disabled event always applies. Both receive the adapter and the result
                        // of its cloneListData.
                        if (baseRefreshEvent.enabled) {
                            AbsChannelContentView view = contentView;
                            if (view != null && view.isEnabled()) {
                                RecyclerViewAdapterEx adapter = channelAdapter;
                                baseRefreshEvent.apply(adapter, adapter.cloneListData());
                            }
                        } else {
                            RecyclerViewAdapterEx adapter = channelAdapter;
                            baseRefreshEvent.apply(adapter, adapter.cloneListData());
                        }
                    }
                });
    }

    public void refreshAllCells() {
        ChannelListAdapter adapter = this.channelAdapter;
        if (null != adapter) {
            adapter.refreshCells(-1);
        }
    }

    /**
     * Points the depth and advert reporters at this channel, then marks each attached row as
     * exposed. Web cells use their item id: the news_news_astro channel calls markExposed, and
     * other channels call markCellExposed with an empty cell key. Other rows count only if their
     * CellViewHolder tag has both an item id and a channel. They are marked under the holder's
     * channel, while the vertical-cell report uses this controller's channel.
     */
    public void reportExposure() {
        BossDepthReporter.getInstance().setChannel(channel);
        ChannelAdvertReporter.getInstance().setChannelId(channel);
        ViewGroup listView = pullRefreshRecyclerView;
        if (listView != null && channelAdapter != null) {
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (pullRefreshRecyclerView.getChildAt(i) instanceof WebViewForCell
                        && ((WebViewForCell) pullRefreshRecyclerView.getChildAt(i)).getItem() != null) {
                    String id = ((WebViewForCell) pullRefreshRecyclerView.getChildAt(i)).getItem().getId();
                    if ("news_news_astro".equals(channel)) {
                        BossDepthReporter.getInstance().markExposed(channel, id);
                    } else {
                        BossDepthReporter.getInstance().markCellExposed(channel, id, "");
                    }
                    BossReporter.reportVerticalCell("qqnews_verticalCell_exposure", "verticalization_cell", channel, id, 0);
                } else {
                    Object tag = pullRefreshRecyclerView.getChildAt(i).getTag();
                    // A null tag passes this test, but the holder null check below skips it.
                    if (tag == null || tag instanceof CellViewHolder) {
                        CellViewHolder holder = (CellViewHolder) pullRefreshRecyclerView.getChildAt(i).getTag();
                        if (holder != null) {
                            String itemId = holder.itemId;
                            if (itemId != null && itemId.length() > 0) {
                                String holderChannel = holder.channel;
                                if (holderChannel != null && holderChannel.length() > 0) {
                                    BossDepthReporter.getInstance().markCellExposed(holder.channel, holder.itemId,
                                            holder.getCellKey());
                                    BossReporter.reportVerticalCell("qqnews_verticalCell_exposure",
                                            "verticalization_cell", channel, holder.getCellKey(), 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the switch-tip view. It hides the tip, then, when StorageCleanHelper asks for it,
     * shows the fixed clean-cache text and replaces the click listener that setupViewListeners
     * set, so clicks open the clean page.
     */
    public void showCleanCacheTips() {
        hideChangeChannelTips();
        if (StorageCleanHelper.shouldShowTips(contentView.getChannelId())) {
            changeChannelTv.setText("发现手机内存不足，点击去清理缓存");
            changeChannelTv.setVisibility(View.VISIBLE);
            changeChannelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StorageCleanHelper.openCleanPage(contentView.getContext(), contentView.getChannelId());
                    ClickReporter.getInstance().report(view);
                }
            });
            applyTipsTheme();
        }
    }

    /**
     * The order is: playback is told the page is hidden, the tag listener hears of it, the scroll
     * position is saved, and the float treasure hides for this channel.
     */
    public void onPageHide() {
        VideoPlayLogic playLogic = newsListPlayLogic;
        if (playLogic != null) {
            playLogic.onPageHidden();
        }
        MainChannelSubTagController.ChildTagListener listener = childTagListener;
        if (listener != null) {
            listener.onChannelHide(channelInfo, channel);
        }
        saveListPosition();
        FloatTreasureController controller = floatTreasureController;
        if (controller != null) {
            controller.hidePage(contentView.getContext(), channel);
        }
    }

    /**
     * The container is null outside the three activities that getVideoContainerOf knows.
     * getVideoCallback and prepareVideoLogic do the same as this method.
     */
    public void initVideoContainer() {
        videoPlayerViewContainer = getVideoContainerOf(contentView.getContext());
    }

    public void getVideoCallback() {
        initVideoContainer();
    }

    public void prepareVideoLogic() {
        initVideoContainer();
    }

    @Override
    public void onEnterDetailPage() {
        // Shows the float treasure under the fixed channel "detail" while the detail page is up.
        FloatTreasureController controller = this.floatTreasureController;
        if (null != controller) {
            controller.showPage(this.contentView.getContext(), "detail",
                    PlayerLayoutHelper.getRootView(contentView.getActivity()));
        }
    }

    public void initPlayLogic() {
        initVideoPlayLogic();
        // Page variants build their play logic as videoPlayLogic or presenter; the list works with
        // it as newsListPlayLogic, and all three name the same one.
        if (videoPlayLogic != null) {
            newsListPlayLogic = videoPlayLogic;
        } else if (presenter != null) {
            newsListPlayLogic = presenter;
        }
        // With the base isEnabled, both fields are still null at this point, so the logic that
        // isEnabled built is kept and copied into both.
        videoPlayLogic = newsListPlayLogic;
        presenter = newsListPlayLogic;
    }

    /**
     * Page variants build their own play logic here or in isEnabled; the list's own is type 2.
     */
    public void initVideoPlayLogic() {
        isEnabled();
    }

    /**
     * Builds the type 2 play logic, with this controller as its navigator and the video container
     * as its host. The container is looked up first because the factory takes it. This controller
     * then receives the detail page's exit and animation callbacks.
     */
    public void isEnabled() {
        initVideoContainer();
        this.newsListPlayLogic = (NewsListPlayLogic) PlayLogicFactory.createPlayLogic(2, this, this.videoPlayerViewContainer);
        newsListPlayLogic.setExitAnimListener(this);
        newsListPlayLogic.setAnimStateListener(this);
    }

    /**
     * Each receiver and subscription is ended and its field set to null, so a later
     * clearCachedViews registers fresh ones.
     */
    public void unregisterReceivers() {
        Context context = contentView.getContext();
        RefreshCommentNumBroadcastReceiver commentReceiver = this.commentNumReceiver;
        if (commentReceiver != null) {
            BroadcastUtil.unregisterSafely(context, commentReceiver);
            this.commentNumReceiver = null;
        }
        RoseLiveListFlagChangedReceiver roseReceiver = this.roseLiveReceiver;
        if (roseReceiver != null) {
            BroadcastUtil.unregisterSafely(context, roseReceiver);
            this.roseLiveReceiver = null;
        }
        FocusRefreshReceiver focusRefreshReceiver = this.focusReceiver;
        if (focusRefreshReceiver != null) {
            BroadcastUtil.unregisterSafely(context, focusRefreshReceiver);
            this.focusReceiver = null;
        }
        TextResizeReceiver resizeReceiver = this.textResizeReceiver;
        if (resizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(resizeReceiver);
            this.textResizeReceiver = null;
        }
        Subscription subscription = this.channelChangeSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            this.channelChangeSubscription = null;
        }
        if (this.labelSubscription != null) {
            this.labelSubscription.unsubscribe();
            this.labelSubscription = null;
        }
        if (this.codedLabelSubscription != null) {
            this.codedLabelSubscription.unsubscribe();
            this.codedLabelSubscription = null;
        }
        if (this.baseRefreshSubscription != null) {
            this.baseRefreshSubscription.unsubscribe();
            this.baseRefreshSubscription = null;
        }
    }

    public void initDispatchDrawListener() {
        PullRefreshRecyclerView mNewsListView = getRecyclerView();
        if (null != mNewsListView) {
            // Fires on every dispatchDraw, but the static sFirstDrawDone lets only the first one
            // in the process act. That first call logs the time since app start, marks the first
            // frame, reports performance, flags the home list as ready and posts a sticky
            // ChannelSubTag.
            mNewsListView.setOnDispatchDrawListener(new ShowHideListener() {
                @Override
                public void onShow() {
                    if (!sFirstDrawDone) {
                        UploadLog.w(StartupTracer.TAG, "PullRefreshListView dispatchDraw finished"
                                + (System.currentTimeMillis() - Application.getInstance().getAppStartTime()));
                        StartupTracer.getInstance().record(StartupTracer.TAG,
                                refreshTag + " PullRefreshListView dispatchDraw finished", true);
                        StartupTracker.onFirstFrame();
                        sFirstDrawDone = true;
                        PerformanceStats.recordChannel(getChannel());
                        BasicPerformanceReport.reportAsync();
                        StartupState.getInstance().setFirstHomeListPageReady(true);
                        StickyEventBus.getInstance().postSticky(new ChannelSubTag(channel));
                    }
                }

                @Override
                public void onHide() {
                }
            });
        }
    }

    /**
     * Needs every header part. The container hides when the expand switch, searchLoc and the
     * switch tip are all hidden. When only the tip is visible, the inner wrapper hides and the tip
     * stands alone; otherwise both show. For example, with the tip visible and the switch and
     * searchLoc gone, the container is visible and the wrapper is gone. The weather is refreshed
     * afterwards, because its text depends on the expand switch.
     */
    public void updateHeaderVisibility() {
        View expand = expandSwitch;
        if (expand != null && searchLoc != null && headerContainer != null && changeChannelTv != null
                && headerInnerWrapper != null) {
            boolean expandVisible = expand.getVisibility() == View.VISIBLE;
            boolean searchLocVisible = searchLoc.getVisibility() == View.VISIBLE;
            boolean changeChannelVisible = changeChannelTv.getVisibility() == View.VISIBLE;
            if (!expandVisible && !searchLocVisible && !changeChannelVisible) {
                headerContainer.setVisibility(View.GONE);
            } else {
                headerInnerWrapper.setVisibility(View.VISIBLE);
                headerContainer.setVisibility(View.VISIBLE);
                if (changeChannelVisible && !expandVisible && !searchLocVisible) {
                    headerInnerWrapper.setVisibility(View.GONE);
                }
            }
            refreshWeather();
        }
    }

    /**
     * Looks each view up only once. The girl starts hidden, and its bridge takes the list and
     * refreshTag as they are at this moment, so initPullRefresh must run first. The bottom tips
     * view starts invisible. Its clicks are throttled with an interval of 500; each click reports
     * the shown count and, when remote config allows, scrolls down half the display height.
     */
    private void initRssGirlAndTips(View view) {
        if (null == this.rssGirlView) {
            this.rssGirlView = (RssGirlView) view.findViewById(R.id.rss_girl_view);
            View girlView = this.rssGirlView;
            if (null != girlView) {
                girlView.setVisibility(View.GONE);
                this.rssGirlBridge = new RssGirlBridge(this.rssGirlView, this.pullRefreshRecyclerView, this.refreshTag);
            }
        }
        if (null == this.listRefreshTipsView) {
            this.listRefreshTipsView = (ListRefreshTipsView) view.findViewById(R.id.list_bottom_refresh_tips_view);
            ViewUtils.setVisibility(this.listRefreshTipsView, View.INVISIBLE);
            ViewUtils.setThrottledClickListener(this.listRefreshTipsView, 500, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportBottomTipsClick(channel, listRefreshTipsView != null ? listRefreshTipsView.getCount() : 0);
                    if (null != pullRefreshRecyclerView && RemoteValuesHelper.getEnableListRefreshTipsClick()) {
                        pullRefreshRecyclerView.smoothScrollBy(0, DeviceConfig.getDisplayHeight() / 2);
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    /**
     * Bottom tips appear only for channels that ListRefreshTipsView supports; showCount receives
     * the number of new rows.
     */
    private void showRefreshTips(int count) {
        if (null != this.listRefreshTipsView && ListRefreshTipsView.isChannelSupported(channel)) {
            this.listRefreshTipsView.showCount(count);
        }
    }

    public TextView getExpandTv() {
        return this.expandTv;
    }

    public View getExpandSwitch() {
        return this.expandSwitch;
    }

    public int getDataCount() {
        RecyclerViewAdapterEx adapter = channelAdapter;
        if (adapter != null) {
            return adapter.getDataCount();
        }
        return 0;
    }

    @Deprecated
    public PullRefreshRecyclerView getRecyclerView() {
        return this.pullRefreshRecyclerView;
    }

    public RssGirlBridge getRssGirlBridge() {
        return this.rssGirlBridge;
    }

    public GalleryVideoListener getGalleryVideoListener() {
        return this.galleryVideoListener;
    }

    public NewsListPlayLogic getPlayLogic() {
        return newsListPlayLogic;
    }

    public void setupListAdapter() {
        getPlaceholderItem();
    }

    /**
     * Builds the ChannelListAdapter on the list and the content view; setupListAdapter calls this
     * method. channelTag may still be null here, but setChannelData passes the tag to the adapter
     * again, so the adapter ends up with it whichever call comes first.
     */
    public void getPlaceholderItem() {
        this.channelAdapter = new ChannelListAdapter(this.contentView.getContext(), this.pullRefreshRecyclerView, this.contentView);
        this.channelAdapter.setOperatorHandler(this.contentView);
        this.channelAdapter.init(this.contentView);
        this.channelAdapter.setChannelId(channelTag);
        this.channelAdapter.setChannel(this.contentView.getChannel());
    }

    public void enableFootUp() {
        notifyDataChanged();
    }

    /**
     * Turns on the list's foot-up loading; enableFootUp calls this method.
     */
    public void notifyDataChanged() {
        this.pullRefreshRecyclerView.setEnableFootUp(true);
    }

    /**
     * A row of the list was attached at the given position; lists that follow their rows (the
     * video lists) take it from here.
     */
    public void onChildAttached(View childView, int position) {
    }

    /**
     * Back was pressed on the page that shows the list; the plain list has nothing to close.
     */
    public void onBackPressed() {
    }

    /**
     * Wires every list and header control. The handlers use the adapter, and initViews creates it
     * first. Header views that do not exist get no listener.
     */
    public void setupViewListeners() {
        this.pullRefreshRecyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes to refreshListNow, which requests query type 1.
                RefreshEventLog.log();
                refreshListNow();
            }
        });
        this.pullRefreshRecyclerView.setOnPullToRefreshListener(this);
        this.pullRefreshRecyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int clickType) {
                return handleFootViewClick(clickType);
            }
        });
        // Item clicks are throttled with an interval of 1000, so quick repeated taps open a single
        // page.
        this.pullRefreshRecyclerView.setOnItemClickListener(ClickUtils.throttleClick(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MainChannelListController.this.openItemOrVideo(view, position);
            }
        }, "onItemClick", null, 1000));
        // Debug builds only: with list debug turned on, a long press copies the row's item text to
        // the clipboard.
        if (DeviceConfig.isDebugMode()) {
            this.pullRefreshRecyclerView.setOnItemLongClickListener(new RecyclerViewEx.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(View view, int position) {
                    if (!AppPreferences.isListShowDebug()) {
                        return false;
                    }
                    Item itemAt = channelAdapter.getItemAt(position);
                    if (itemAt != null) {
                        DeviceConfig.copyToClipboard(itemAt.toString());
                        TipsToast2.getInstance().showGatedTips("Debug功能：\nItem信息已拷贝至剪切板");
                        return true;
                    }
                    TipsToast2.getInstance().showGatedTips("Debug功能：\nItem数据为空，无法复制");
                    return false;
                }
            });
        }
        initDispatchDrawListener();
        this.pullRefreshRecyclerFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
                ClickReporter.getInstance().report(view);
            }
        });
        View locView = this.searchLoc;
        if (null != locView) {
            locView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // City channels open the city switch; other channels call changeSubChannel.
                    if (isCityChannel) {
                        contentView.switchCity();
                    } else {
                        contentView.changeSubChannel();
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
        TextView tipsView = changeChannelTv;
        if (null != tipsView) {
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only while the switch tip is shown. When both channels are known and
                    // the recommended one is not yet selected, a PanelEvent asks for the switch
                    // and the click is reported. Otherwise a toast is shown if the recommended
                    // channel is already selected, and the tip is marked dismissed and hidden.
                    if (cityTipsShown) {
                        ChannelDataManager dataManager = ChannelDataManager.getInstance();
                        ChannelInfo currentInfo = dataManager.getChannelInfo(contentView.getChannelId());
                        ChannelInfo recommendInfo = dataManager.getChannelInfo(LocChannelRecommendState.getRecommendChannelId());
                        if (currentInfo != null && recommendInfo != null
                                && !dataManager.isChannelSelected(recommendInfo.getChannelId())) {
                            LocalChannelRecommender.logRecommendCity("MainChannelListController",
                                    "点击频道切换条，from：%s，to：%s", currentInfo.getChannelName(),
                                    recommendInfo.getChannelName());
                            StickyEventBus.getInstance().post(new PanelEvent(currentInfo.getChannelId(),
                                    recommendInfo.getChannelId(), "city_change_bar"));
                            ChannelBossReporter.reportLocSwitchClick(currentInfo.getChannelId(), recommendInfo.getChannelId());
                        } else {
                            if (recommendInfo != null && dataManager.isChannelSelected(recommendInfo.getChannelId())) {
                                TipsToast2.getInstance().showGatedTips("已选中该频道");
                            }
                            LocalChannelRecommender.logRecommendCity("MainChannelListController",
                                    "Warning：[%s]已选中推荐的频道，%s", contentView.getChannelId(), recommendInfo);
                            LocChannelRecommendState.tipsDismissed = true;
                            showChannelSwitchTips(false, "");
                        }
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
        View weatherView = this.locWeather;
        if (null != weatherView) {
            weatherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the weather link through a WebBrowserIntent, marked as weather detail,
                    // with refresh and sharing turned off. Without a link, only the click is
                    // reported.
                    if (null != weatherInfo && !TextUtils.isEmpty(weatherInfo.link_url)) {
                        Intent intent = new WebBrowserIntent.Builder(contentView.getContext())
                                .url(weatherInfo.link_url)
                                .needRefresh(false)
                                .shareSupported(false)
                                .build();
                        intent.putExtra("is_weather_detail", true);
                        contentView.getContext().startActivity(intent);
                        BossReport.reportWeatherClick(channel, weatherInfo.city_name, weatherInfo.weather_chName);
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
        View expandView = this.expandSwitch;
        if (null != expandView) {
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding marks the adapter's cell as expanded, shows it through the cell
                    // controller and reports cell_expand.
                    UploadLog.d("MainChannelCellController", "click to expand cell");
                    channelAdapter.expandCell(true);
                    contentView.mainChannelCellController.showCell();
                    contentView.setCellVisibility(8);
                    BossReport.reportChannelAction(contentView.getChannelId(), "cell_expand");
                    ClickReporter.getInstance().report(view);
                }
            });
        }
        AbsChannelContentView view = contentView;
        if (null != view && null != view.getContext()) {
            // Each ItemPosition2 event opens its item's video detail in style 1. The subscription
            // lasts until the host activity's DESTROY event, so the context must be a
            // BaseActivity.
            StickyEventBus.getInstance().observe(ItemPosition2.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((BaseActivity) contentView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Action1<ItemPosition2>() {
                        @Override
                        public void call(ItemPosition2 itemPosition) {
                            if (null != itemPosition && null != itemPosition.getItem()) {
                                openVideoDetail(itemPosition.getItem(), 1, itemPosition.getPosition());
                            }
                        }
                    });
        }
        subscribeEnterChannelEvents();
    }

    public void initHeaderView() {
        // Inflated against the list for its layout params but not attached, then added as a list
        // header. Every part starts GONE, and refreshChannelHeader later decides what shows.
        // expandTv may use at most half the screen width, for example 540 px on a 1080 px screen.
        this.headerView = LayoutInflater.from(this.contentView.getContext()).inflate(R.layout.main_list_header_bar, this.pullRefreshRecyclerView, false);
        View view = this.headerView;
        if (null != view) {
            view.bringToFront();
            this.headerContainer = this.headerView.findViewById(R.id.header_container);
            this.changeChannelTv = (TextView) this.headerView.findViewById(R.id.change_channel_tv);
            this.locWeather = this.headerView.findViewById(R.id.loc_weather);
            this.weatherIv = (AsyncImageView) this.headerView.findViewById(R.id.weather_iv);
            this.weatherTv = (TextView) this.headerView.findViewById(R.id.weather_tv);
            this.headerBottomDivider = (ImageView) this.headerView.findViewById(R.id.header_bottom_divider);
            this.headerInnerWrapper = this.headerView.findViewById(R.id.header_inner_wrapper);
            this.searchLoc = this.headerView.findViewById(R.id.search_loc);
            this.locTv = (TextView) this.headerView.findViewById(R.id.loc_tv);
            this.expandSwitch = this.headerView.findViewById(R.id.expand_switch);
            this.expandTv = (TextView) this.headerView.findViewById(R.id.expand_tv);
            this.expandSwitch.setVisibility(View.GONE);
            this.searchLoc.setVisibility(View.GONE);
            this.locWeather.setVisibility(View.GONE);
            this.changeChannelTv.setVisibility(View.GONE);
            this.headerContainer.setVisibility(View.GONE);
            this.pullRefreshRecyclerView.addHeaderView(this.headerView);
            float maxWidth = DeviceConfig.getScreenWidth() / 2.0f;
            this.expandTv.setMaxWidth((int) maxWidth);
        }
    }

    /**
     * The order is required. initPullRefresh provides the list that the tips bridge, the header,
     * the adapter and the listeners all need, and the adapter must exist before binding and before
     * the listeners. Settings are read first, so textMode and hot24Hour start in step with
     * updateSetting.
     */
    public void initViews(View view) {
        SettingManager settingManager = SettingManager.getInstance();
        settingManager.register(this);
        this.textMode = settingManager.getSettingInfo().isIfTextMode();
        this.hot24Hour = settingManager.getSettingInfo().isIfHot24Hour();
        initPullRefresh(view);
        initRssGirlAndTips(view);
        enableFootUp();
        initHeaderView();
        setupListAdapter();
        bindAdapterToList();
        setupViewListeners();
        GalleryVideoListener listener = this.galleryVideoListener;
        if (null != listener) {
            listener.register();
        }
        // In PoolCheckDetalActivity, playback switches to this list right away instead of waiting
        // for onPageShown.
        if ((Activity) this.contentView.getContext() instanceof PoolCheckDetalActivity) {
            VideoPlaySwitcher.switchPlayLogic(this.videoPlayerViewContainer.getVideoPageLogic(), getPlayLogic());
        }
    }

    /**
     * Shows the fixed no-update text through the tips girl, passing 5000 where
     * showRefreshResultTips passes its delay. The showing is reported at once. A click hides the
     * tip and reports the click with the same filtered flag.
     */
    private void showNoUpdateTips(final boolean isAllFiltered) {
        rssGirlBridge.showTips(refreshTag, "暂无更新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rssGirlBridge.hideTips(refreshTag);
                reportEmptyTipsClick(channel, isAllFiltered);
                ClickReporter.getInstance().report(view);
            }
        }, true, 5000);
        reportEmptyTipsShown(channel, isAllFiltered);
    }

    public void hideChangeChannelTips() {
        TextView view = changeChannelTv;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setChildTagListener(MainChannelSubTagController.ChildTagListener listener) {
        childTagListener = listener;
    }

    public void initGalleryVideoListener(AbsChannelContentView channelContentView) {
        initDataLoader(channelContentView);
    }

    /**
     * Built only once, with the play logic that exists at that time; the constructor builds the
     * play logic first.
     */
    public void initDataLoader(AbsChannelContentView channelContentView) {
        if (this.galleryVideoListener == null) {
            this.galleryVideoListener = new GalleryVideoListener(channelContentView, this.newsListPlayLogic);
        }
    }

    // Maps foot view click types to query types
    private boolean handleFootViewClick(int clickType) {
        // Click types 9, 10 and 11 become query types 3, 5 and 6. Type 12 opens the recommend
        // channel page and requests nothing. Other values pass through unchanged. A request is
        // made only when the list has rows, and the return value says whether one was made. For
        // example, type 10 with 20 rows requests type 5 and returns true.
        switch (clickType) {
            case 9:
                clickType = 3;
                break;
            case 10:
                clickType = 5;
                break;
            case 11:
                clickType = 6;
                break;
            case 12:
                openRecommendChannelPage();
                return false;
            default:
                break;
        }
        if (!this.channelAdapter.isEmpty()) {
            this.contentView.requestData(clickType, false);
            return true;
        }
        return false;
    }

    /**
     * Finds the video container through the host activity: SplashActivity's MainHomeMgr, or the
     * container of a ChannelPreviewActivity or PoolCheckDetalActivity. Any other context, or a
     * missing MainHomeMgr, gives null.
     */
    public static VideoPlayerViewContainer getVideoContainerOf(Context context) {
        if (context instanceof SplashActivity) {
            MainHomeMgr mainHomeMgr = ((SplashActivity) context).getMainHomeMgr();
            if (mainHomeMgr != null) {
                return mainHomeMgr.getVideoPlayerContainer();
            }
        } else {
            if (context instanceof ChannelPreviewActivity) {
                return ((ChannelPreviewActivity) context).getVideoPlayerViewContainer();
            }
            if (context instanceof PoolCheckDetalActivity) {
                return ((PoolCheckDetalActivity) context).getVideoPlayerViewContainer();
            }
        }
        return null;
    }

    /**
     * The list reacts to the dark detail animation in onAnimChanged; its end needs nothing more here.
     */
    @Override
    public void onAnimEnd() {
    }

    @Override
    public void onAnimChanged(boolean animFinish) {
        // When the detail animation starts, the page is marked invisible and hidden;
        // onExitDarkDetailPageAnimStop shows it again.
        if (!animFinish) {
            contentView.setUserVisibleHint(false);
            contentView.onHide();
        }
    }

    /**
     * Created once, with the play logic and channel that exist at that time. Later channel changes
     * reach it through bindPlayer.
     */
    public void ensureTlRecommendController() {
        if (tlRecommendController == null) {
            tlRecommendController = new TLVideoRecommendController(this.newsListPlayLogic, this, getChannel());
        }
    }

    public void scrollToPosition(int position, int top) {
        MainChannelUtils.logDebug(contentView.getChannelId(), "postrace selection: " + position + " | " + top);
        // A position of -1 is ignored.
        if (position != -1) {
            pullRefreshRecyclerView.setSelectionFromTop(position, top);
        }
    }

    /**
     * Expands a collapsible module whose wording is non-empty. The divider row is hidden, and if
     * the module lists more items than it shows, the rest are inserted at position. The wording is
     * then cleared and showNum set to the full count, so a second click finds empty wording and
     * does nothing. For example, 5 items with showNum 2 inserts items 2 to 4. With fewer items
     * than showNum, nothing changes.
     */
    private void expandModuleItems(View view, Item item, int position) {
        NewsModule module;
        if (item != null) {
            module = item.getNewsModule();
        } else {
            module = null;
        }
        if (module != null && !StringUtils.isEmpty((CharSequence) module.getWording())) {
            int showNum = module.getShowNum();
            List<Item> subItems = module.getNewslist();
            if (view != null && view.getTag() != null && view.getTag() instanceof CollapsibleDivItem) {
                ((CollapsibleDivItem) view.getTag()).setDivVisible(false);
            }
            if (null != subItems) {
                int fullCount = subItems.size();
                if (fullCount == showNum) {
                    module.setWording("");
                    module.setShowNum(fullCount);
                    ChannelListAdapter adapter = this.channelAdapter;
                    if (null != adapter) {
                        adapter.notifyDataChanged();
                    }
                } else if (fullCount > showNum) {
                    List<Item> hiddenItems = subItems.subList(showNum, fullCount);
                    if (this.channelAdapter != null) {
                        module.setWording("");
                        module.setShowNum(fullCount);
                        channelAdapter.insertItems(hiddenItems, position).notifyDataChanged();
                    }
                }
            }
        }
    }

    public void initPullRefresh(View view) {
        if (null == this.pullRefreshRecyclerFrameLayout) {
            // The frame is looked up only once, and it also serves as contentFrame.
            this.pullRefreshRecyclerFrameLayout = (PullRefreshRecyclerFrameLayout) view.findViewById(R.id.important_list_content);
            this.contentFrame = this.pullRefreshRecyclerFrameLayout;
            PullRefreshRecyclerFrameLayout layout = this.pullRefreshRecyclerFrameLayout;
            if (null != layout) {
                layout.setTipsText("都删完啦，去“推荐”看看吧");
            }
        }
        PullRefreshRecyclerFrameLayout layout = this.pullRefreshRecyclerFrameLayout;
        // The list and its listeners are set up only the first time, while the list field is still
        // null.
        if (null != layout && null == this.pullRefreshRecyclerView) {
            layout.setOnShowStateListener(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    if (null != childTagListener) {
                        childTagListener.onShowStateChanged(integer.intValue());
                    }
                    int state = integer;
                    // In state 2 the error text moves up by PermissionPromptDialog.sFirst when
                    // PermissionPromptDialog.sEnabled is set; any other state resets it to 0.
                    if (state != 2) {
                        pullRefreshRecyclerFrameLayout.setLoadingErrorTextViewTranslationY(0);
                    } else {
                        int translationY = PermissionPromptDialog.sEnabled ? -PermissionPromptDialog.sFirst : 0;
                        pullRefreshRecyclerFrameLayout.setLoadingErrorTextViewTranslationY(translationY);
                    }
                }
            });
            this.pullRefreshRecyclerView = (PullRefreshRecyclerView) this.pullRefreshRecyclerFrameLayout.getPullRefreshRecyclerView();
            this.pullRefreshRecyclerView.setIsChannelSupportFlower(this.contentView.isChannelSupportFlower());
            this.pullRefreshRecyclerView.setIsSupportAdGif(true);
            onRecyclerViewCreated();
            setupListListeners();
            this.pullRefreshRecyclerView.setOnChannelPerformFlowerEggListener(new PullHeadView.FlowerEggListener() {
                @Override
                public boolean canShowEgg() {
                    // Acts only for a non-empty channel id. The content caches of both the channel
                    // and its suffix channel are cleared, then a FlowerView2 starts if either one
                    // reports isOk. Returns true only when the flower was started.
                    String flowerChannel = contentView.channelId;
                    if (!TextUtils.isEmpty(flowerChannel)) {
                        ChannelContentCache.getInstance(flowerChannel).clearCache();
                        ChannelContentCache.getInstance(ChannelContentCache.getSuffixChannel(flowerChannel)).clearCache();
                        if (ChannelContentCache.getInstance(flowerChannel).isOk()
                                || ChannelContentCache.getInstance(ChannelContentCache.getSuffixChannel(flowerChannel)).isOk()) {
                            Intent intent = new Intent();
                            intent.putExtra("instanceName", flowerChannel);
                            new FlowerView2(contentView.getContext()).startFlower(intent);
                            return true;
                        }
                    }
                    return false;
                }
            });
            // Reads contentView.channelId on each call, so the pull head sees the current channel.
            this.pullRefreshRecyclerView.setCurrentChannel(new PullHeadView.ChannelProvider() {
                @Override
                public String getChannel() {
                    return contentView.channelId;
                }
            });
        }
    }

    /**
     * isAllFiltered is sent as 1 or 0. showNoUpdateTips reports the show with the same flag that
     * its click report uses.
     */
    public static void reportEmptyTipsShown(String channel, boolean isAllFiltered) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("channel", channel);
        properties.put("isAllFiltered", isAllFiltered ? 1 : 0);
        CommonParams.reportEventForced(Application.getInstance(), "boss_show_empty_tips", properties);
    }

    /**
     * Adds newItem only when no row already has the same article type. It goes to index 0, or to
     * index 1 when pinnedItem is among the first two rows. For example, with the pinned item at
     * index 0, newItem lands at index 1, right after it.
     */
    public void insertItemAfterCell(Item newItem) {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter == null) {
            return;
        }
        List oldData = adapter.getDataList();
        // Keep the pinned item in front when it is among the first two entries
        boolean immovable = false;
        if (oldData != null) {
            int total = Math.min(oldData.size(), 2);
            for (int i = 0; i < total; i++) {
                if (oldData.get(i) == this.pinnedItem) {
                    immovable = true;
                }
            }
        }
        boolean same = false;
        if (oldData != null) {
            Iterator iterator = oldData.iterator();
            while (iterator.hasNext()) {
                if (((Item) iterator.next()).getArticletype().equals(newItem.getArticletype())) {
                    same = true;
                    break;
                }
            }
        }
        if (!same) {
            oldData.add(immovable ? 1 : 0, newItem);
            this.channelAdapter.setDataList(oldData).notifyDataChanged();
        }
    }

    public void setScrollListener(IListScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Drops the personalized recommend entry the server put in the list (see ChannelListAdapter).
     */
    public void filterPersonalizedItem() {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.filterPersonalizedItem();
        }
    }

    /**
     * The channel's cell above the list keeps its content on the next refresh.
     */
    public void skipCellRefresh() {
        MainChannelCellController cellController = contentView.mainChannelCellController;
        if (cellController != null) {
            cellController.needRefresh = false;
        }
    }

    public void openItemOrVideo(View view, int position) {
        // A tap on the refresh divider requests query type 2 and opens the pull header instead of
        // opening an item.
        if (ListItemHelper.isRefreshDivider(channelAdapter.getItemAt(position))) {
            contentView.requestData(2, channelAdapter.getDataCount() == 0);
            pullRefreshRecyclerView.expandImmediate();
            return;
        }
        Item item = channelAdapter.getItemAt(position);
        if (SearchHotEvent.isUnauditedWeibo(item)) {
            return;
        }
        // Live-module, article-channel list, hobby video and hobby group-image items get no
        // handling here, and neither do items the content view hides.
        if (item != null && !item.isLiveModuleItem() && !item.isArticleChannelNewsList() && !item.isHobbyItemVideo()
                && !item.isHobbyItemGroupImg()) {
            if (contentView.isItemHidden(item)) {
                return;
            }
            // The pull-head animations stop before a page opens; onPageShown starts them again.
            pullRefreshRecyclerView.setIsStopEggAnimationForPullHead(true);
            pullRefreshRecyclerView.setIsStopAnimationForPullHead(true);
            // Collapsible modules expand in place. Big-mode video detail or video special items
            // open the video detail. Everything else goes to onItemClick3. The cell click is
            // reported in all three cases.
            if (item != null && item.isCollapsibaleModuleItemDiv()) {
                expandModuleItems(view, item, position);
            } else if (item.isShowBigVideoMode() && (item.isVideoDetail() || item.isVideoSpecial())) {
                showBigVideoDetail(view, item, position);
            } else {
                contentView.onItemClick3(item, position);
            }
            contentView.onCellClick(item);
        }
    }

    /**
     * Clears both launch flags, so the next refreshChannelHeader may show the tip again, still
     * limited by showCount against the maximum. The exposure report is reset before the header is
     * rebuilt.
     */
    private void resetLocRecommendStatus(boolean clearExposure) {
        LocChannelRecommendState.tipsDismissed = false;
        LocChannelRecommendState.shownThisLaunch = false;
        LocalChannelRecommender.logRecommendCity("MainChannelListController",
                "[%s]resetLocRecommendStatus, 超过单次启动显示阈值：%b", channel, Boolean.valueOf(isOverShowLimit()));
        ChannelBossReporter.resetLocSwitchExposure();
        refreshChannelHeader();
    }

    public static void reportEmptyTipsClick(String channel, boolean isAllFiltered) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("channel", channel);
        properties.put("isAllFiltered", isAllFiltered ? 1 : 0);
        CommonParams.reportEventForced(Application.getInstance(), "boss_empty_tips_click", properties);
    }

    public static void reportBottomTipsClick(String channel, int newSize) {
        new BossReportBuilder("boss_bottom_tips_click").put("channel", channel).put("newSize", Integer.valueOf(newSize)).send();
    }

    /**
     * Shows state 3 while the list is empty and marks a refresh as pending. For query types 0 and
     * 2 the pull header is opened at once on the UI thread, except for type 2 when RefreshConfig
     * says to skip.
     */
    public void onDataLoading(int queryType, int count, String from) {
        RecyclerViewAdapterEx adapter = channelAdapter;
        if (adapter != null) {
            if (adapter.isEmpty()) {
                PullRefreshRecyclerFrameLayout layout = pullRefreshRecyclerFrameLayout;
                if (layout != null) {
                    layout.showState(3);
                }
            }
            dataRefreshPending = true;
        }
        if (pullRefreshRecyclerView != null && (queryType == 0 || queryType == 2)) {
            if (RefreshConfig.skipExpandOnReset() && queryType == 2) {
                return;
            }
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    AbsPullRefreshRecyclerView view = MainChannelListController.this.pullRefreshRecyclerView;
                    if (view != null) {
                        view.expandImmediate();
                    }
                }
            });
        }
    }

    /**
     * Tablets do nothing. If the play logic cannot play the item, the row starts playing first;
     * the detail page then opens in style 1.
     */
    private void showBigVideoDetail(View view, Item item, int position) {
        if (DeviceConfig.isTablet()) {
            return;
        }
        if (item != null && view != null) {
            if (!this.newsListPlayLogic.canPlayOn(item)) {
                playItemOnView(view, false, position, item);
            }
            openVideoDetail(item, 1, position);
        }
    }

    public void deleteItem(Item item) {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter == null) {
            return;
        }
        // The adapter drops the item's data and rebuilds all cells.
        adapter.removeItemData(item).refreshCells(-1);
    }

    private void playItemOnView(View view, boolean overrideExisting, int position, Item item) {
        // Only BigVideoListItem2 rows can play here. A null kkVideosEntity is replaced by a new
        // empty one, and the adapter is told afterwards that a video cell was played.
        if (view.getTag() instanceof BigVideoListItem2) {
            ChannelListAdapter adapter = channelAdapter;
            if (adapter != null) {
                if (kkVideosEntity != null) {
                    adapter.getVideoCallback().playCell((BigVideoListItem2) view.getTag(), item, position, false,
                            kkVideosEntity, overrideExisting, true);
                } else {
                    adapter.getVideoCallback().playCell((BigVideoListItem2) view.getTag(), item, position, false,
                            new KkVideosEntity(), overrideExisting, true);
                }
                channelAdapter.onVideoCellPlayed();
            }
        }
    }

    public void applyHeaderTheme() {
        View header = headerView;
        // The header is rethemed only when ThemeManager reports its theme changed, keyed 1 for
        // other channels and 0 for city channels. The switch tip is rethemed every time.
        if (header != null && ThemeManager.needUpdateTheme(header, !isCityChannel ? 1 : 0)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            Context context = contentView.getContext();
            themeManager.applyColor(context, headerView, R.color.global_list_item_background_color);
            themeManager.applyColor(context, locTv, R.color.horizontal_cell_text_color);
            ViewUtils.setCompoundDrawable(locTv, R.drawable.tl_icon_qiehuan_location, 4096, 5);
            ViewUtils.setCompoundDrawable(expandTv, R.drawable.citypage_ic_fuli, 4096, 5);
            themeManager.applyColor(context, expandTv, R.color.horizontal_cell_text_color);
            themeManager.applyColor(context, weatherTv, R.color.horizontal_cell_text_color);
            WeatherInfo info = weatherInfo;
            if (info != null) {
                String weather_iconv = info.weather_iconv;
                String iconUrl = themeManager.isNightMode() && !TextUtils.isEmpty(weatherInfo.weather_iconv_night)
                        ? weatherInfo.weather_iconv_night : weather_iconv;
                weatherIv.setUrl(iconUrl, ImageType.LARGE_IMAGE, null);
            }
            themeManager.applyColor(context, headerBottomDivider, R.color.global_list_item_divider_color);
        }
        applyTipsTheme();
    }

    /**
     * Style 2 is reported as commentBtn and any other style as commonView. The bundle carries page
     * type 6 for article type "1" and 5 otherwise, plus the style, the item, the channel, the
     * title and the index as text. enterVideoDetailPage then opens it with newPageNeeded false.
     */
    private void openVideoDetail(Item item, int type, int index) {
        if (type == 2) {
            VideoEventReporter.reportClickSimple("videoBigCard", "commentBtn", VideoEventReporter.getVideoId(item),
                    VideoEventReporter.getAlgInfo(kkVideosEntity), "");
        } else {
            VideoEventReporter.reportClickSimple("videoBigCard", "commonView", VideoEventReporter.getVideoId(item),
                    VideoEventReporter.getAlgInfo(kkVideosEntity), "");
        }
        Bundle bundle = new Bundle();
        KkVideosEntity entity = kkVideosEntity;
        if (null != entity) {
            bundle.putParcelable("welmemex_entity", entity);
        }
        if ("1".equals(item.getArticletype())) {
            bundle.putInt("page_type", 6);
        } else {
            bundle.putInt("page_type", 5);
        }
        bundle.putInt("page_style", type);
        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", channel);
        bundle.putString("com.tencent.news.newsdetail", item.getTitle());
        bundle.putString("com.tencent_news_list_item", "" + index);
        enterVideoDetailPage(bundle, item, item.getTitle(), false);
    }

    public void onQueryComplete(int queryType, int count) {
        this.dataRefreshPending = false;
    }

    public void setTopHeaderHeight(int height) {
        this.topHeaderHeight = height;
    }

    public void bindGalleryVideoListener(GalleryVideoListener listener) {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.setGalleryVideoListener(listener);
        }
    }

    /**
     * Only query types 0 and 2 jump to row 0, and only when the list is not already at the top.
     * Always returns true.
     */
    public boolean scrollToTopIfNeeded(int queryType, int count) {
        if (queryType == 0 || queryType == 2) {
            RecyclerViewEx listView = pullRefreshRecyclerView;
            if (listView != null && !listView.isAtListTop()) {
                pullRefreshRecyclerView.setSelection(0);
            }
        }
        return true;
    }

    public Class<?> getTargetPageClass(Item item) {
        return ItemPageRouter.getTargetClass(item);
    }

    /**
     * channelId2 and channelController mirror channel and channelTag. The adapter receives the tag
     * now if it already exists. The recommend controller is created on the first call only.
     */
    public void setChannelData(ChannelInfo info, ChannelInfo altInfo, String channel, String channelTag,
            String refreshTag, boolean flag) {
        this.channelInfo = info;
        this.channelInfoAlt = altInfo;
        this.channel = channel;
        this.channelId2 = channel;
        this.channelTag = channelTag;
        this.channelController = channelTag;
        this.refreshTag = refreshTag;
        this.channelFlag = flag;
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.setChannelId(this.channelTag);
        }
        ensureTlRecommendController();
    }

    /**
     * Clears the pinned item and both saved scroll records, keyed by the content view's channel
     * id, so the next restore starts at the top.
     */
    public void resetChannel(String channel, boolean force) {
        this.channel = channel;
        this.channelId2 = channel;
        clearPinnedItem();
        TempDataStore.getInstance().remove(5, contentView.getChannelId());
        TempDataStore.getInstance().remove(4, contentView.getChannelId());
        MainChannelUtils.logDebug(contentView.getChannelId(), "postrace resetChannel clear record!");
    }

    public void beforeDataUpdate(int queryType, List list, int newCount, List<Item> newList, ChannelSnapshot result,
            int flags, String focusRefreshTime) {
        onLoadData(queryType, list, newCount, newList, result, flags, focusRefreshTime);
    }

    public void onLoadData(int queryType, List list, int newCount, List<Item> newList, ChannelSnapshot result,
            int flags, String focusRefreshTime) {
        // For query type 1 with flag 0, the refresh divider goes back in at its stored position.
        // Flag 0 also updates the focus refresh times, for every query type.
        if (queryType != 1) {
            QueryFlags.hasFlag(flags, 0);
        } else if (QueryFlags.hasFlag(flags, 0)) {
            insertRefreshDivider(list);
        }
        if (QueryFlags.hasFlag(flags, 0)) {
            updateFocusRefreshTime(queryType, newList, list, focusRefreshTime);
        }
    }

    private void updateFocusRefreshTime(int queryType, List newList, List dataList, String focusRefreshTime) {
        String channelKey = contentView.getChannel();
        // On reset, remember the first item so the focus item after it can carry the refresh time later
        if (queryType == 2 && newList != null && newList.size() > 0 && newList.get(0) instanceof Item) {
            String id = ((Item) newList.get(0)).getId();
            TempDataStore.getInstance().put(6, channelKey, id);
            return;
        }
        // Later queries read the stored id. With an id, the matching row gets the refresh time if
        // it is a focus-image row, and the scan stops at that row. With no id, every focus-image
        // row after index 0 is marked as unmatched. For example, a stored id at index 4 in focus
        // mode gets the time.
        Object stored = TempDataStore.getInstance().get(6, channelKey);
        String firstId;
        if (stored != null) {
            firstId = (String) stored;
        } else {
            firstId = "";
        }
        if (dataList != null && !dataList.isEmpty()) {
            int size = dataList.size();
            boolean hasFirstId = !StringUtils.isEmpty((CharSequence) firstId);
            for (int i = 0; i < size; i++) {
                if (dataList.get(i) instanceof Item) {
                    if (hasFirstId) {
                        Item item = (Item) dataList.get(i);
                        if (firstId.equalsIgnoreCase(item.getId())) {
                            if (item.isFocusImgMode()) {
                                setFocusRefreshTime(i, dataList, true, focusRefreshTime);
                            }
                            return;
                        }
                    } else if (i > 0 && ((Item) dataList.get(i)).isFocusImgMode()) {
                        setFocusRefreshTime(i, dataList, false, focusRefreshTime);
                    }
                }
            }
        }
    }

    /**
     * Index 0 has no row above it and is skipped. When the row above needs both a focus divider
     * and a top divider, the focus row gets the time if matched, or an empty string if not.
     * Otherwise it gets the marker "focus_top_divider_null".
     */
    private void setFocusRefreshTime(int index, List list, boolean matched, String focusRefreshTime) {
        if (index > 0) {
            Item previous = (Item) list.get(index - 1);
            Item focusItem = (Item) list.get(index);
            if (FocusDividerHelper.needDivider(getChannel(), previous) && ListItemHelper.needTopDivider(previous)) {
                if (matched) {
                    focusItem.focusRefreshTime = focusRefreshTime;
                } else {
                    focusItem.focusRefreshTime = "";
                }
            } else {
                focusItem.focusRefreshTime = "focus_top_divider_null";
            }
        }
    }

    private void insertItemAt(List<Item> list, int position, Item item) {
        // Accepts positions from 0 to size inclusive. For example, with 10 rows, 10 appends, while
        // 11 or -1 inserts nothing.
        if (list != null && item != null && position >= 0 && position <= list.size()) {
            list.add(position, item);
        }
    }

    private void insertRefreshDivider(List list) {
        // Reads the position saved under key 2. A missing or non-Integer value leaves -1, which
        // inserts nothing.
        Object stored = TempDataStore.getInstance().get(2, contentView.getChannel());
        int position = -1;
        if (stored != null) {
            try {
                position = (Integer) stored;
            } catch (Exception e) {
            }
        }
        insertItemAt(list, position, refreshDividerItem);
    }

    /**
     * A type 0 query with new rows and older rows behind them puts the divider after the new rows,
     * unless the only new row is the divider itself. It records that position and a true flag
     * under key 3. Type 3 reuses the stored position. Every other case stores -1, and type 2 also
     * stores false. For example, 8 new rows in a list of 30 put the divider at 8.
     */
    private void recordRefreshDividerPosition(int queryType, List newList, List dataList, int count) {
        String channelKey = contentView.getChannel();
        int position = -1;
        if (queryType == 0 && newList != null && newList.size() > 0 && dataList.size() > newList.size()) {
            int size = newList.size();
            if (newList.size() != 1 || !ListItemHelper.isRefreshDivider((Item) newList.get(0))) {
                position = size;
            }
            TempDataStore.getInstance().put(2, channelKey, Integer.valueOf(position));
            TempDataStore.getInstance().put(3, channelKey, Boolean.valueOf(true));
        } else if (queryType == 3) {
            try {
                Object stored = TempDataStore.getInstance().get(2, channelKey);
                if (stored != null) {
                    position = (Integer) stored;
                }
            } catch (Exception e) {
            }
        } else {
            TempDataStore.getInstance().put(2, channelKey, Integer.valueOf(-1));
            if (queryType == 2) {
                TempDataStore.getInstance().put(3, channelKey, Boolean.valueOf(false));
            }
        }
        insertItemAt(dataList, position, refreshDividerItem);
    }

    /**
     * onDataUpdated, onDataLoadedWithPublish and onDataLoadedDetail each pass every argument
     * unchanged to the next method; the work happens in onDataLoaded.
     */
    public void onDataUpdated(int queryType, List list, int newCount, int resetCount, List newList, ChannelSnapshot result,
            int flags, boolean hasMoreRemote, boolean hasMoreLocal, boolean isListEmpty, boolean extraFlag, long timestamp) {
        onDataLoadedWithPublish(queryType, list, newCount, resetCount, newList, result, flags, hasMoreRemote,
                hasMoreLocal, isListEmpty, extraFlag, timestamp);
    }

    public void onDataLoadedWithPublish(int queryType, List list, int newCount, int resetCount, List newList,
            ChannelSnapshot result, int flags, boolean hasMoreRemote, boolean hasMoreLocal, boolean isListEmpty,
            boolean extraFlag, long timestamp) {
        onDataLoadedDetail(queryType, list, newCount, resetCount, newList, result, flags, hasMoreRemote, hasMoreLocal,
                isListEmpty, extraFlag, timestamp);
    }

    public void onDataLoadedDetail(int queryType, List list, int newCount, int resetCount, List newList,
            ChannelSnapshot result, int flags, boolean hasMoreRemote, boolean hasMoreLocal, boolean isListEmpty,
            boolean extraFlag, long timestamp) {
        onDataLoaded(queryType, list, newCount, resetCount, newList, result, flags, hasMoreRemote, hasMoreLocal,
                isListEmpty, extraFlag, timestamp);
    }

    public void onDataLoaded(int queryType, List list, int newCount, int resetCount, List newList, ChannelSnapshot result,
            int flags, boolean hasMoreRemote, boolean hasMoreLocal, boolean isListEmpty, boolean extraFlag, long timestamp) {
        VideoPlayLogic playLogic = newsListPlayLogic;
        // Playback state is checked before the rows change and again at the end.
        if (playLogic != null && playLogic.getPlaybackController() != null) {
            newsListPlayLogic.getPlaybackController().checkPlayState();
        }
        if (channelAdapter != null && pullRefreshRecyclerView != null) {
            // A non-empty result ends the pending refresh; an empty one keeps it pending.
            if (!isListEmpty) {
                dataRefreshPending = false;
            }
            NewsChannelLog.logInfo(channel, "MainChannelListController",
                    "列表刷新：[查询类型：%s] [listSize：%d] [newsize：%d] [resetSize：%d] [hasMoreRemote：%b] [hasMoreLocal：%b] [isListEmpty：%b]",
                    ListItemHelper.getQueryTypeName(queryType), Integer.valueOf(list != null ? list.size() : 0),
                    Integer.valueOf(newCount), Integer.valueOf(resetCount), Boolean.valueOf(hasMoreRemote),
                    Boolean.valueOf(hasMoreLocal), Boolean.valueOf(isListEmpty));
            if (list != null && list.size() > 0) {
                // A non-empty type 0 result hides the local switch tip on city channels, marking
                // it dismissed on the first local channel. On other channels it rethemes the tip.
                // Either way it posts an EmptyEvent.
                if (!isListEmpty && queryType == 0) {
                    if (isCityChannel) {
                        if (isLocalChannel()) {
                            LocChannelRecommendState.tipsDismissed = true;
                        }
                        showChannelSwitchTips(false, "");
                    } else {
                        refreshTipsThemeIfAvailable();
                    }
                    StickyEventBus.getInstance().post(new EmptyEvent());
                }
                // Tips are skipped only for an empty result while a refresh is pending. Types 1
                // and 3 mark the new rows instead of showing result tips, and type 1 also shows
                // the bottom count when bottom tips are on.
                if (!isListEmpty || !dataRefreshPending) {
                    if (queryType != 1 && queryType != 3) {
                        showRefreshResultTips(queryType, flags, isListEmpty, newCount, resetCount,
                                result != null ? result.lastItemId : null, hasMoreRemote);
                        // The events go out only when this channel is the one currently exposed.
                        if (StringUtils.isSameString(ItemExposeReporter.currentChannel, channel)) {
                            StickyEventBus.getInstance().post(new ListRefreshEvent());
                            StickyEventBus.getInstance().post(new BooleanEvent(true));
                            if (!isListEmpty) {
                                StickyEventBus.getInstance().post(new FocusRefreshEvent(false));
                            }
                        }
                    } else {
                        ListItemHelper.markNewItems(newList, contentView.getChannel());
                        if (queryType == 1) {
                            if (ListItemHelper.isBottomTipsEnabled()) {
                                showRefreshTips(newCount);
                            } else if (!videoPlayerViewContainer.isFragmentShowing()) {
                                boolean isSplash = contentView.getActivity() instanceof SplashActivity;
                            }
                        }
                    }
                }
                // When shouldAnimate agrees, the adapter animates, with mode 2 for type 2 and 1
                // otherwise; if not, the rows are set with -1. The frame shows state 0 either way.
                if (shouldAnimate(queryType, newCount, isListEmpty)) {
                    channelAdapter.setDataWithAnim(list, queryType == 2 ? 2 : 1);
                    pullRefreshRecyclerFrameLayout.showState(0);
                } else {
                    channelAdapter.setDataWithAnim(list, -1);
                    pullRefreshRecyclerFrameLayout.showState(0);
                }
                StartupTracer.getInstance().mark(StartupTracer.TAG, refreshTag + " notifyDataSetChanged start " + list.size());
                MainChannelUtils.logDebug(contentView.getChannelId(),
                        "postrace notifyDataSetChanged queryType:" + queryType + "  mContentView.isResumed():"
                        + contentView.isResumed());
                // Type 3 restores the saved position and type 2 goes to the top. If the page is
                // not resumed, this is deferred to onResume.
                if (queryType == 3) {
                    if (contentView.isResumed()) {
                        restoreListPosition();
                    } else {
                        pendingSelectionTask = new ListViewSetSelectionTask(queryType);
                    }
                } else if (queryType == 2) {
                    if (contentView.isResumed()) {
                        scrollToPosition(0, 0);
                    } else {
                        pendingSelectionTask = new ListViewSetSelectionTask(queryType);
                    }
                }
                // For type 1, the foot view is told whether new rows came; other types pass true.
                if (queryType == 1) {
                    setFootViewAddMore(newCount > 0, hasMoreRemote, hasMoreLocal, false);
                    if (newCount == 0 && (hasMoreRemote || hasMoreLocal)) {
                        NewsChannelLog.logInfo(channel, "MainChannelListController",
                                "上拉加载，重试后，数据仍为0（数据异常或排重问题？）");
                        if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
                            TipsToast2.getInstance().showGatedTips("上拉加载，重试后，数据仍为0（数据异常或排重问题？）");
                        }
                    }
                } else {
                    setFootViewAddMore(true, hasMoreRemote, hasMoreLocal, false);
                }
            }
            // A non-empty type 2 result on the first local city channel resets the switch tip
            // counters for this launch.
            if (isCityChannel && isLocalChannel() && queryType == 2 && !isListEmpty) {
                LocalChannelRecommender.logRecommendCity("MainChannelListController",
                        "[%s]首个地方站频道发生reset，清空频道推荐计数", channel);
                resetLocRecommendStatus(true);
            }
            // These steps run whenever the adapter and the list exist, even for an empty or null
            // result.
            GalleryVideoListener listener = galleryVideoListener;
            if (listener != null) {
                listener.onListUpdate(list, contentView.getChannel());
            }
            PositionExposureReportUtil.report(getRecyclerView(), true, 0, channel);
            VideoPlayLogic currentPlayLogic = newsListPlayLogic;
            if (currentPlayLogic != null && currentPlayLogic.getPlaybackController() != null) {
                newsListPlayLogic.getPlaybackController().checkPlayState();
            }
        }
    }

    /**
     * Animates only when the list already held rows before this update, so a first fill never
     * animates. The new-row count must also be over 5 for type 0 or 2, or at least 1 for type 1;
     * for example, type 0 with 6 new rows animates, but with 5 it does not. The anim switch must
     * be on, and an empty result while a refresh is pending never animates.
     */
    private boolean shouldAnimate(int queryType, int newCount, boolean isListEmpty) {
        if ((!isListEmpty || !dataRefreshPending) && CommonValuesHelper.tLAnimSwitchOn()) {
            RecyclerViewAdapterEx adapter = channelAdapter;
            if (adapter != null && adapter.getDataCount() > 0
                    && (queryType == 0 && newCount > 5 || queryType == 1 && newCount > 0 || queryType == 2 && newCount > 5)) {
                return true;
            }
        }
        return false;
    }

    public void setFootViewAddMore(boolean hasNew, boolean hasMoreRemote, boolean hasMoreLocal, boolean isError) {
        AbsPullRefreshRecyclerView view = pullRefreshRecyclerView;
        if (view != null) {
            // Either source of more data keeps the foot view offering more.
            view.setFootViewAddMore(hasNew, hasMoreLocal || hasMoreRemote, isError);
        }
    }

    /**
     * Runs only with a tips bridge and a non-empty result. It ends the pull either held for a tip
     * or plainly. Flag 10 or isTipsDisabled switches to the remote news-mark path, which shows a
     * tip only for types 0 and 2.
     */
    private void showRefreshResultTips(int queryType, int flags, boolean isListEmpty, int newCount, int resetCount,
            String tips, boolean hasMore) {
        if (rssGirlBridge != null && !isListEmpty) {
            boolean flagSet = QueryFlags.hasFlag(flags, 10);
            boolean tipsShown = false;
            if (!flagSet && !isTipsDisabled(queryType)) {
                if (!TextUtils.isEmpty(tips)) {
                    boolean contains = tips.contains("#n#");
                    // When more data exists: a type 2 query that reset nothing uses the default
                    // tip; zero new rows shows the no-update tip as all filtered and returns;
                    // fewer rows than the slop uses the default tip and reports it; otherwise the
                    // placeholder becomes the count. For example, with a slop of 3, 7 new rows
                    // turn "#n#" into "7". Without more data, a tip lacking the placeholder
                    // becomes the no-update tip.
                    if (hasMore) {
                        if (queryType == 2 && resetCount == 0) {
                            tips = RSS_REDIRECT_TIPS;
                        } else {
                            if (newCount <= 0) {
                                NewsChannelLog.logInfo(contentView.getChannelId(), "MainChannelListController",
                                        "下拉数据全被排重");
                                if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
                                    TipsToast2.getInstance().showGatedTips("Debug：下拉数据全被排重");
                                }
                                showNoUpdateTips(true);
                                postRefreshComplete();
                                return;
                            }
                            if (newCount < CommonValuesHelper.getNewsNotEnoughSlop()) {
                                tips = RSS_REDIRECT_TIPS;
                                reportNotEnoughTips(channel);
                            } else if (contains) {
                                tips = tips.replaceAll("#n#", "" + newCount);
                            }
                        }
                        // Type 2 tips get REFRESH_TIPS_RESET_DELAY as their delay; other types get
                        // 0.
                        int delay = queryType == 2 ? REFRESH_TIPS_RESET_DELAY : 0;
                        rssGirlBridge.showTips(refreshTag, tips, null, true, delay);
                        tipsShown = true;
                    } else if (!contains) {
                        showNoUpdateTips(false);
                        tipsShown = true;
                    }
                }
            } else if (queryType == 0 || queryType == 2) {
                int delay = queryType == 2 ? REFRESH_TIPS_RESET_DELAY : 0;
                String newsMarkMsg = RemoteConfigHelper.getInstance().getConfig().getNewsMarkMsg();
                // An empty remote message falls back to the default tip.
                String text = newsMarkMsg.length() == 0 ? RSS_REDIRECT_TIPS : newsMarkMsg;
                rssGirlBridge.showTips(refreshTag, text, null, true, delay);
                tipsShown = true;
            }
            // If a tip was shown, the pull ends holding room for the girl; otherwise it ends
            // plainly.
            if (tipsShown) {
                postRefreshComplete();
            } else {
                AbsPullRefreshRecyclerView view = pullRefreshRecyclerView;
                if (view != null) {
                    view.onRefreshComplete(true);
                }
            }
        }
    }

    public static void reportNotEnoughTips(String channel) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("channel", channel);
        CommonParams.reportEventForced(Application.getInstance(), "boss_show_not_enough_tips", properties);
    }

    /**
     * Does nothing before the adapter exists. If rows are on screen, they stay and the pull ends
     * as failed; an empty list shows state 2 instead. In both cases the foot view shows an error
     * while still offering more data, and the pending refresh ends.
     */
    public void onDataError(int queryType, int errorCode, String errorMessage, String from) {
        RecyclerViewAdapterEx adapter = channelAdapter;
        if (adapter == null) {
            return;
        }
        if (adapter.getDataCount() > 0) {
            pullRefreshRecyclerFrameLayout.showState(0);
            pullRefreshRecyclerView.onRefreshComplete(false);
        } else {
            pullRefreshRecyclerFrameLayout.showState(2);
        }
        setFootViewAddMore(false, true, true, true);
        dataRefreshPending = false;
    }

    /**
     * A channel-choice item always uses the remote toast text, even over tips that were passed in.
     * Otherwise passed-in tips stay; null tips fall back to the remote dislikeTips, and then to
     * the fixed default. DislikeReporter receives the chosen text with the item and this channel.
     */
    public void onDislike(Item item, View view, String tips) {
        if (item.isChannelChoice()) {
            tips = RemoteValuesHelper.getChannelChoiceDislikeToastMsg();
        } else if (tips == null) {
            RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
            if (config != null && !TextUtils.isEmpty(config.dislikeTips)) {
                tips = config.dislikeTips;
            } else {
                tips = "将在【推荐】减少此类推荐";
            }
        }
        DislikeReporter.onDislike(item, channel, tips);
    }

    public void removeItem(Item item, View view) {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.removeItem(item);
        }
    }

    public void onCellViewAction(int action, View view) {
        if (view == null) {
            return;
        }
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.onViewAction(action, view);
        }
    }

    /**
     * The theme is applied in this order: the adapter, the frame, the header with its tip, the
     * tips girl, and setupBackground last.
     */
    public void applyTheme() {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.applyTheme();
        }
        AbsPullRefreshFrameLayout layout = pullRefreshRecyclerFrameLayout;
        if (layout != null) {
            layout.applyFrameLayoutTheme();
        }
        applyHeaderTheme();
        applyRssGirlTheme();
        setupBackground();
    }

    /**
     * Needs locTv, searchLoc and expandSwitch. A show request that is not dismissed counts at most
     * once per launch: the first show sets shownThisLaunch, adds 1 to showCount and reports
     * exposure if this channel is the current one. Both branches set the same 7:4 weights and
     * record cityTipsShown. locTv is then reset to its fixed text and the header rethemed.
     */
    private void showChannelSwitchTips(boolean show, String rec) {
        if (null != this.locTv && null != this.searchLoc && null != this.expandSwitch) {
            if (show && !LocChannelRecommendState.tipsDismissed) {
                if (!LocChannelRecommendState.shownThisLaunch) {
                    LocChannelRecommendState.shownThisLaunch = true;
                    // For example, with a maximum of 3 and showCount 2, the first show raises the
                    // count to 3. isOverShowLimit still returns false for the rest of the launch,
                    // because shownThisLaunch is set.
                    LocChannelRecommendState.showCount++;
                    LocalChannelRecommender.logRecommendCity("MainChannelListController",
                            "[%s]首次显示地方站频道切换提示，推荐次数自增1，总数：%d", channel,
                            Integer.valueOf(LocChannelRecommendState.showCount));
                    if (channel.equals(ItemExposeReporter.currentChannel)) {
                        ChannelBossReporter.reportLocSwitchExposure(channel, LocChannelRecommendState.getRecommendChannelId());
                    }
                }
                TextView view = changeChannelTv;
                if (null != view) {
                    view.setVisibility(View.VISIBLE);
                    changeChannelTv.setText(String.format(Locale.CHINA, "您正在%s，点击切换", rec));
                }
                ((LinearLayout.LayoutParams) this.searchLoc.getLayoutParams()).weight = 7.0f;
                ((LinearLayout.LayoutParams) this.expandSwitch.getLayoutParams()).weight = 4.0f;
                this.cityTipsShown = true;
            } else {
                if (LocChannelRecommendState.tipsDismissed) {
                    LocalChannelRecommender.logRecommendCity("MainChannelListController",
                            "[%s]进行过下拉刷新，隐藏频道切换提示", channel);
                }
                TextView view = changeChannelTv;
                if (null != view) {
                    view.setVisibility(View.GONE);
                }
                ((LinearLayout.LayoutParams) this.searchLoc.getLayoutParams()).weight = 7.0f;
                ((LinearLayout.LayoutParams) this.expandSwitch.getLayoutParams()).weight = 4.0f;
                this.cityTipsShown = false;
            }
            locTv.setText("切换城市");
            applyHeaderTheme();
        }
    }

    public void onRefreshTypeChanged(int type, boolean force) {
        // Refresh type 11 hides the tag bar; other types do nothing.
        if (type == 11) {
            MainChannelSubTagController.ChildTagListener listener = childTagListener;
            if (listener != null) {
                listener.hideTagBar();
            }
        }
    }

    @Override
    public void insertRecommendItem(@androidx.annotation.NonNull Item item, @androidx.annotation.NonNull Item recommendItem) {
        contentView.insertRecommendItem(item, recommendItem);
    }

    public void onListUpdated(List<Item> listItems, Item latestCell) {
        if (listItems != null && listItems.size() > 0) {
            // A null or empty list is ignored, so the adapter keeps its rows.
            this.channelAdapter.setItemList(listItems, latestCell);
        }
    }

    @Override
    public void refreshTopHeaderHeight() {
    }

    @Override
    public void videoInnerScreen() {
    }

    public void onHeaderTipsAction(int showType, int count, String from) {
    }

    public boolean isTipsDisabled(int queryType) {
        return false;
    }

    public boolean handleItemClick(Item item, Intent intent) {
        return false;
    }

    public void onRecyclerViewCreated() {
        copyItems2();
    }

    /**
     * Page variants add their item decorations to the new list here.
     */
    public void copyItems2() {
    }

    /**
     * Tip shown after a refresh when the remote news-mark message is empty.
     */
    public static final String DEFAULT_TIPS = RSS_REDIRECT_TIPS;
    public static final String DEFAULT_REFRESH_TIPS = RSS_REDIRECT_TIPS;

    // The entry points below are the names the channel page calls this controller by.

    public void onCacheQueryCompleted(int queryType, List list, int newCount, List<Item> newList, ChannelSnapshot result,
            int flags, String focusRefreshTime) {
        beforeDataUpdate(queryType, list, newCount, newList, result, flags, focusRefreshTime);
    }

    public void onQueryCompleted(int queryType, List list, int newCount, int resetCount, List newList, ChannelSnapshot result,
            int flags, boolean hasMoreRemote, boolean hasMoreLocal, boolean isListEmpty, boolean extraFlag, long timestamp) {
        onDataUpdated(queryType, list, newCount, resetCount, newList, result, flags, hasMoreRemote, hasMoreLocal,
                isListEmpty, extraFlag, timestamp);
    }

    public void onQueryError(int queryType, int errorCode, String errorMessage, String from) {
        onDataError(queryType, errorCode, errorMessage, from);
    }

    public void onQueryFinished(int queryType, int count) {
        onQueryComplete(queryType, count);
    }

    public void onHide() {
        onPageHide();
    }

    /**
     * Runs the whole onPageShown sequence.
     */
    public void registerScrollListener() {
        onPageShown();
    }

    public void onPullRefresh(int type, boolean isEmpty) {
        onRefreshTypeChanged(type, isEmpty);
    }

    public void switchChannel(String channel, boolean force) {
        resetChannel(channel, force);
    }

    public void updateChannelInfo(ChannelInfo info, ChannelInfo altInfo, String channel, String channelTag,
            String refreshTag, boolean flag) {
        setChannelData(info, altInfo, channel, channelTag, refreshTag, flag);
    }

    public void update() {
        refreshChannelHeader();
    }

    public void refreshExpandSwitch() {
        updateHeaderVisibility();
    }

    public void replaceItems(List list, Item oldItem) {
        onListUpdated(list, oldItem);
    }

    public void collapseItem(Item item) {
        deleteItem(item);
    }

    public boolean interceptItemClick(Item item, Intent intent) {
        return handleItemClick(item, intent);
    }

    public boolean handleIntent(Item item, Intent intent) {
        return handleItemClick(item, intent);
    }

    public void setListScrollListener(IListScrollListener listener) {
        setScrollListener(listener);
    }

    public void setChannelListListener(ChannelListListener listener) {
        setScrollListener(listener);
    }

    /**
     * The outcome of the list's request (state 0 is success), with the channel to jump to and the
     * feedback page the server offered; the list logs it, pages that act on it override this.
     */
    public void onRequestResult(int refreshType, int state, String jumpId, String feedbackUrl) {
        MainChannelUtils.logMainChannel(getChannel(), "request result: type=" + refreshType + " state=" + state
                + " jump=" + jumpId + " feedback=" + feedbackUrl, null);
    }

    public String getChannelId() {
        return channel;
    }

    /**
     * Returns the play logic, the same object as getPlayLogic.
     */
    public NewsListPlayLogic buildCellItems() {
        return getPlayLogic();
    }

    /**
     * Returns the expand switch view.
     */
    public View getDisplayedCount() {
        return getExpandSwitch();
    }

    public TextView getExpandTextView() {
        return getExpandTv();
    }

    public ChannelInfo getFixedItems() {
        return channelInfo;
    }

    /**
     * Returns the adapter's data count, or 0 when there is no adapter.
     */
    public int getItemIterator() {
        return getDataCount();
    }

    public PullRefreshRecyclerView getReverseItemIterator() {
        return getRecyclerView();
    }

    /**
     * Drops the item views kept for reuse, so their images can be freed while the page is away.
     */
    public void recycleAllImages() {
        PullRefreshRecyclerView listView = pullRefreshRecyclerView;
        if (listView != null) {
            listView.getRecycledViewPool().clear();
        }
    }

    /**
     * A new sub-channel starts its list from the top, without the previous pinned item.
     */
    public void resetListState() {
        resetChannel(channel, true);
    }

    public GalleryVideoListener getVideoPresenter() {
        return getGalleryVideoListener();
    }

    /**
     * The channel cache reports a failed query.
     */
    public void handleScroll(int queryType, int cacheQueryType, String channelId) {
        onDataError(queryType, -1, "", channelId);
    }

    /**
     * A failed request of the channel's list, as page variants name it.
     */
    public void onRequestFailed(int queryType, int cacheQueryType, String channelId) {
        onDataError(queryType, -1, "", channelId);
    }

    /**
     * The channel cache reports that it removed items; the pending refresh is over.
     */
    public void onScrollPosition(int queryType, int cacheQueryType, String channelId) {
        onQueryComplete(queryType, 0);
    }

    public void notifyScrollChanged() {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    /**
     * Views the page hands over for a cell view type (9 is the web cell header) are shown by the
     * holders of that type.
     */
    public void addExtraView(int viewType, View view) {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null) {
            adapter.cacheView(viewType, view);
            adapter.notifyDataChanged();
        }
    }

    /**
     * The channel page asks before each query; the list shows its loading state and lets it run.
     */
    public boolean onListScrollState(int queryType, int refreshAction) {
        return onTabSelected(queryType, refreshAction);
    }

    /**
     * Shows the loading state and always lets the query run.
     */
    public boolean onTabSelected(int queryType, int refreshAction) {
        onDataLoading(queryType, refreshAction, "");
        return true;
    }

    /**
     * Shows the hidden tail of a module right after the module item.
     */
    public void expandItem(Item item) {
        ChannelListAdapter adapter = channelAdapter;
        if (adapter != null && item != null) {
            // Adding 1 to indexOfItem puts the tail right after the module row; if indexOfItem
            // returns -1, the tail goes to position 0.
            expandModuleItems(null, item, adapter.indexOfItem(item) + 1);
        }
    }

    public static VideoPlayerViewContainer getVideoContainer(Context context) {
        return getVideoContainerOf(context);
    }

    public static void onNewsNotEnough(String channel) {
        reportNotEnoughTips(channel);
    }

    public static void onNotEnoughSlop(String channel) {
        reportNotEnoughTips(channel);
    }

    public static void onNoUpdateTipsShow(String channel, boolean isAllFiltered) {
        reportEmptyTipsShown(channel, isAllFiltered);
    }

    public static void setNoUpdateTipsShown(String channel, boolean isAllFiltered) {
        reportEmptyTipsShown(channel, isAllFiltered);
    }

    public static void onNoUpdateTipsClick(String channel, boolean isAllFiltered) {
        reportEmptyTipsClick(channel, isAllFiltered);
    }

    public static void setTipsClicked(String channel, boolean isAllFiltered) {
        reportEmptyTipsClick(channel, isAllFiltered);
    }

    /**
     * Holds the query type of a result that arrived while the page was not resumed. run applies
     * type 3 by restoring the saved position and type 2 by jumping to the top; other types do
     * nothing.
     */
    public class ListViewSetSelectionTask {
        public int queryType;

        public ListViewSetSelectionTask(int queryType) {
            this.queryType = queryType;
        }

        public void run() {
            MainChannelUtils.logDebug(MainChannelListController.this.contentView.getChannelId(),
                    " ListViewSetSelectionTask doTask mQueryType:" + queryType);
            int type = queryType;
            if (type == 3) {
                restoreListPosition();
            } else if (type == 2) {
                MainChannelListController.this.scrollToPosition(0, 0);
            }
        }
    }

    public class FocusRefreshReceiver extends BroadcastReceiver {
        public FocusRefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds every cell when the focus refresh broadcast arrives.
            if ("focus_refresh_news_list".equals(intent.getAction())) {
                MainChannelListController.this.refreshAllCells();
            }
        }
    }

    public class RoseLiveListFlagChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a missing flag or item id, the flag "-1" and an empty id. The loop counts
            // every fixed row, nulls included, so position follows the row's index in that list.
            if ("rose_live_list_flag_change".equals(intent.getAction())) {
                String flag = intent.getStringExtra("rose_live_flag");
                String itemId = intent.getStringExtra("rose_live_item_id");
                if (flag != null && itemId != null && !"-1".equals(flag) && !"".equals(itemId)) {
                    int position = -1;
                    for (Item newsItem : channelAdapter.getFixedItems()) {
                        position++;
                        if (newsItem == null) {
                            continue;
                        }
                        // A top-level match updates its status, writes the row back at position,
                        // rebuilds the cells and stops the walk.
                        if (itemId.equals(newsItem.getId())) {
                            newsItem.setRoseLiveStatus(flag);
                            ChannelListAdapter adapter = channelAdapter;
                            if (adapter != null) {
                                adapter.setItemAt(newsItem, position).refreshCells(-1);
                                contentView.onItemUpdated(newsItem);
                            }
                            return;
                        }
                        // Inside a module, every matching sub-item is updated and its parent row
                        // written back, and the walk then continues.
                        if (newsItem.getNewsModule() != null) {
                            List<Item> subItems = newsItem.getNewsModule().getNewslist();
                            if (!CollectionUtils.isEmpty((Collection) subItems)) {
                                for (Item subItem : subItems) {
                                    if (subItem == null || !itemId.equals(subItem.getId())) {
                                        continue;
                                    }
                                    subItem.setRoseLiveStatus(flag);
                                    ChannelListAdapter adapter = channelAdapter;
                                    if (adapter != null) {
                                        adapter.setItemAt(newsItem, position).refreshCells(-1);
                                        contentView.onItemUpdated(newsItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The play logic that hosts this list's videos.
     */
    public NewsListPlayLogic getVideoHost() {
        return getPlayLogic();
    }

    /**
     * The play logic as page variants name it; initPlayLogic keeps these and newsListPlayLogic
     * the same.
     */
    public NewsListPlayLogic videoPlayLogic;
    public NewsListPlayLogic presenter;
    /**
     * The channel tag and the channel as page variants name them, set with channelTag and
     * channel.
     */
    public String channelController;
    public String channelId2;

    /**
     * The share menu of a list cell (RecommendHost): the list shows it in showShareDialog.
     */
    public void handleAction(WelmeMexShareDialog shareDialog, View moreLayout, String[] imgUrl, Item item, String serverFrom) {
        showShareDialog(shareDialog, moreLayout, imgUrl, item, serverFrom);
    }

    /**
     * The plain list offers no share menu on its cells; the video lists show theirs.
     */
    public void showShareDialog(WelmeMexShareDialog shareDialog, View moreLayout, String[] imgUrl, Item item, String serverFrom) {
    }

    /**
     * Results from the recommend controller go to the content view through insertRecommendItem.
     */
    @Override
    public void onRecommendReady(@androidx.annotation.NonNull Item item, @androidx.annotation.NonNull Item recommendItem) {
        insertRecommendItem(item, recommendItem);
    }

    /**
     * Page variants set the frame's and the list's background here, after the theme is applied.
     */
    public void setupBackground() {
    }

    /**
     * Whether the query belongs to the attention lists, which show no tips; isTipsDisabled by
     * default.
     */
    public boolean isAttentionType(int queryType) {
        return isTipsDisabled(queryType);
    }

    /**
     * New data is about to reach the list (the step of beforeDataUpdate); onLoadData by default.
     */
    public void onDataLoaded(int queryType, List list, int newCount, List<Item> newList, ChannelSnapshot result,
            int flags, String focusRefreshTime) {
        onLoadData(queryType, list, newCount, newList, result, flags, focusRefreshTime);
    }
}
