/*
 * Shows a special-report page: a pull-to-refresh timeline list with header views, a section
 * channel bar, a title bar and a video player layered above the list. getIntentData reads the page
 * item and channel from the launch bundle, and onCreate stops at once when that data is invalid.
 * Otherwise onCreate builds everything in a fixed order: the load presenter, the scroll manager,
 * the views, the adapter, the listeners and the receivers, then the first load. Loaded data comes
 * back through the overridden view callbacks, chiefly updateHeaderView, which stores
 * specialReport, and setAdapterData, which fills the timeline. Row clicks, broadcasts and sticky
 * events all act on the shared adapter and report.
 */
package com.tencent.news.ui.speciallist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.IdsAndItems;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;
import com.tencent.news.ui.listitem.type.SpecialChildListBottom;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.speciallist.view.SpecialBottomTopic;
import com.tencent.news.ui.speciallist.view.SpecialChannelBar;
import com.tencent.news.ui.speciallist.view.SpecialChannelBarBase;
import com.tencent.news.ui.speciallist.view.SpecialHeaderExtendView;
import com.tencent.news.ui.speciallist.view.SpecialHeaderView;
import com.tencent.news.ui.speciallist.view.SpecialTitleBar;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.Nullable;

import g.p.l0.a.netstatus.NetStatusUtils;
import app.article.meta.ItemReadBroadcast;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import g.p.e0.z1.itemupdate.ItemUpdater;
import focus.tab.report.SnapshotHelperImpl;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import news.list.item.SpecialChildListBottomItem;
import app.list.cell.item.ItemCell;
import app.comment.image.ThumbUpHelper;
import comment.detail.IntentResolver;
import app.report2.NewsListBossHelper;
import app.report2.PushDetailReporter;
import app.setting.cache.SettingManager;
import app.share.ShareImages;
import app.device.BroadcastUtil;
import app.textsize.TextResizeBroadcastManager;
import app.guest.focus.LoginReporter;
import app.news.core.video.focus.VisibilityListener;
import app.focus.cache2.MyFocusCache;
import app.list.item.CommentRowUtils;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import app.topic.refresh.CodedLabel;
import app.topic.refresh.LabelInfo;
import news.listitem.image.callback.GifImageCallback;
import app.news.list.item.BigVideoListItem2;
import app.special.report.SpecialReportPresenter;
import app.special.report.SpecialReportContract.SpecialReportView;
import app.news.special.list.SpecialReportHelper;
import app.news.special.list.SpecialReportReporter;
import special.list.view.SpecialListScrollManager;
import special.list.view.TopicFollowButton;
import app.special.timeline.TimeLineBottomItem;
import app.timeline.list.EventTimelineDataList;
import app.timeline.list.TimelineViewFactory;
import app.focus.tag.data.FocusTagCache;
import topic.cache.TopicCache;
import app.topic.focus.TopicFocusBtnPresenter;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import g.p.e0.videopage.LikeHelper;
import app.report2.PageTypeTracker;
import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.VideoDetailNavigator;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.ItemLayoutInfo;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.PlayerHost;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import app.video.report2.VideoEventReporter;
import app.weibo.listitem.bigvideo.WeiboLookup;
import app.weibo.util.WeiboUtils;
import report.api.click.ClickReporter;

import rx.functions.Action0;
import rx.functions.Action1;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action2;

/**
 * Acts as the report view, as the host the scroll manager asks for heights, counts and channel
 * selection, as the player host, as a listener for subscription-count and channel-focus changes,
 * and as the target of the dark detail page's exit animation.
 */
public class NewSpecialActivity extends AbsDetailActivity implements SpecialReportView,
        SpecialListScrollManager.ScrollHost, PlayerHost, MyFocusCache.SubCountListener,
        AbsTopicTagCpCache.ChannelChangeListener, VideoDetailNavigator, DarkDetailPageListeners.ExitAnimListener {
    public SpecialTitleBar titleBar;
    public View rootView;
    public BaseRecyclerFrameLayout contentList;
    public PullRefreshRecyclerView recyclerView;
    /**
     * Scroll manager that tracks the list, the header view and the pending channel position. It is
     * created in initDataPresenter, because initView already passes it the list view.
     */
    public SpecialListScrollManager specialDataPresenter;
    public SpecialChannelBar channelBar;
    public SpecialHeaderView headerView;
    public SpecialHeaderExtendView headerExtendView;
    public TopicFollowButton headerTopicHelper;
    public TopicFocusBtnPresenter titleTopicHelper;
    public View topShadowView;
    public RelativeLayout playerRoot;
    public VideoPlayerViewContainer videoPlayerContainer;
    public VideoPlayLogic videoPresenter;
    public TextResizeReceiver textResizeReceiver;
    public NewsHadReadReceiver hadReadReceiver;
    public SpecialReportPresenter presenter;
    /**
     * Null until updateHeaderView stores a loaded report, so hasHeaderImg and the section helpers
     * treat "no report" as no header image and no sections.
     */
    public SpecialReport specialReport;
    /**
     * Timeline adapter shared by the row clicks, the receivers and the sticky-event handlers; all
     * of them read or update rows through it.
     */
    public EventTimelineDataList adapter;
    public SpecialBottomTopic bottomTopic;
    /**
     * Passed to the presenter and copied into every detail page opened from this list.
     */
    public boolean fromOffline;
    public boolean fromOfflineItems;
    public boolean configFlag;
    /**
     * Set only by getIntentData. It stays false when the intent has no extras, so onCreate then
     * finishes without building anything.
     */
    public boolean dataValid;
    /**
     * Row key from the launching list, sent back unchanged in the read broadcast.
     */
    public String listItemKey;
    /**
     * The list most recently passed to setAdapterData.
     */
    public List<Item> items;

    /**
     * Updates comment counts in the adapter by item id. It is created in
     * registerRefreshCommentReceiver and unregistered in onDestroy.
     */
    public RefreshCommentNumBroadcastReceiver refreshCommentReceiver;
    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public String getOperationPageType() {
        return "NewsSpecial";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the click reporter so its view tracking follows the
        // new layout.
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * onCreate checks dataValid right after super.onCreate, so this must have run by then. An
     * early return leaves the remaining fields at their defaults.
     */
    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent != null) {
            try {
                if (intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    // Without the app's class loader, getParcelable cannot unmarshal the app's own
                    // Item class from the bundle.
                    bundle.setClassLoader(getClass().getClassLoader());

                    mItem = bundle.getParcelable("com.tencent.news.detail");
                    mPageJumpType = IntentResolver.readPageJumpType(bundle);

                    // An item that is missing or has an empty id cannot drive any load. The page
                    // shows an error tip and marks itself invalid, so onCreate closes it.
                    if (mItem == null || TextUtils.isEmpty(mItem.getId())) {
                        TipsToast2.getInstance().showGatedDefaultTips("数据错误，请稍后再试");
                        dataValid = false;
                        return;
                    }

                    mChlid = bundle.getString("com.tencent_news_detail_chlid");
                    // A null channel becomes "" so that keys such as "news_had_read_broadcast" +
                    // mChlid never end in the text "null".
                    if (mChlid == null) {
                        mChlid = "";
                    }
                    listItemKey = bundle.getString("com.tencent_news_list_item");
                    fromOffline = bundle.getBoolean(
                            "com.tencent.news.newsdetail.fromOffline");
                    fromOfflineItems = bundle.getBoolean("com.tencent.news.newsdetail.fromOffline.5.items");
                    mSchemeFrom = bundle.getString("scheme_from");
                    dataValid = true;
                }
            } catch (Throwable e) {
                // Debug builds surface unmarshalling failures as crashes. Release builds mark the
                // data invalid, and onCreate then finishes the page.
                if (MobileUtil.isDebugMode()) throw new RuntimeException(e);
                dataValid = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any init, so no presenter, view, adapter or receiver exists for an
        // invalid launch.
        if (!dataValid) {
            finish();
            return;
        }
        // The order matters: initView needs specialDataPresenter, initAdapter needs recyclerView
        // and videoPlayerContainer from initView, initListener uses the adapter, and the receivers
        // wrap the adapter. Loading starts only when everything can take its results.
        initPresenter();
        initDataPresenter();
        initView();
        initAdapter();
        initListener();
        registerReceivers();
        startLoadData();
    }

    private void initPresenter() {
        // The presenter keeps this activity as its view and loads the report for the page item,
        // channel and offline flag.
        this.presenter = new SpecialReportPresenter(this, mItem, mChlid, fromOffline);
    }

    private void initView() {
        setContentView(R.layout.activity_special);
        this.rootView = findViewById(R.id.root);
        this.titleBar = (SpecialTitleBar) findViewById(R.id.title_bar);
        titleBar.setReferBackBarViewSpecial(mSchemeFrom, true);

        this.contentList = findViewById(R.id.content_list);
        // The frame layout owns the pull-refresh list; every list call in this class goes through
        // this reference.
        this.recyclerView = (PullRefreshRecyclerView) contentList.getPullRefreshRecyclerView();
        // Hands the list to the scroll manager, which was created earlier by initDataPresenter.
        specialDataPresenter.setListView(recyclerView);

        this.topShadowView = findViewById(R.id.special_list_top_shadow);
        this.channelBar = (SpecialChannelBar) findViewById(R.id.special_channel_bar);
        // Headers are added before the adapter is attached. Their count shifts every adapter
        // position, which the channel-bar scroll math accounts for.
        initHeaderViews();
        initVideoView();
    }

    private void initVideoView() {
        // 播放器
        playerRoot = (RelativeLayout) findViewById(R.id.player_root);
        // The container fills playerRoot, since -1 is MATCH_PARENT for both dimensions.
        this.videoPlayerContainer = new VideoPlayerViewContainer(this);
        getPlayerRoot().addView(videoPlayerContainer, new ViewGroup.LayoutParams(-1, -1));
        // Builds the play logic for this container and registers the activity as its host. The
        // switcher then ties it to the container's page logic.
        this.videoPresenter = PlayLogicFactory.createPlayLogic(
                11, this,
                videoPlayerContainer);
        this.videoPresenter.setPlayerHost(this);
        VideoPlaySwitcher.switchPlayLogic(this.videoPlayerContainer.getVideoPageLogic(), videoPresenter);
    }

    @Override
    public void bindPlayer() {

    }

    @Override
    public void unBindPlayer() {

    }

    @Override
    public ViewGroup getRoot() {
        // The player host root is the same playerRoot that bringPlayerToFront raises above the
        // list.
        return this.getPlayerRoot();
    }

    public ViewGroup getPlayerRoot() {
        return this.playerRoot;
    }

    @Override
    public void onPause() {
        // Playback is released before the base pause runs; onResume re-subscribes the container's
        // events.
        if (videoPlayerContainer != null) {
            videoPlayerContainer.release();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The referer back bar set in initView is hidden once the page is no longer visible.
        titleBar.hideReferer();
    }

    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        super.onMultiWindowModeChanged(inMultiWindow);
        if (videoPlayerContainer != null) {
            // Lets the player relayout when the window enters or leaves multi-window mode.
            videoPlayerContainer.handleMultiWindowChange(inMultiWindow);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayerContainer != null) {
            // Pairs with the release in onPause.
            videoPlayerContainer.subscribeEvents();
        }
    }

    @Override
    public void videoInnerScreen() {

    }

    /**
     * Builds the listeners the timeline rows call back into and attaches the adapter to the list.
     * It needs videoPlayerContainer and recyclerView, so it runs after initView.
     */
    private void initAdapter() {
        // Card snapshot helper whose events go to the player's page logic.
        final SearchCardListener searchCardListener = new SnapshotHelperImpl(this, "news_special");
        searchCardListener.setListener(videoPlayerContainer.getVideoPageLogic());

        final ItemClickListener dataPresenter = new ItemClickListener() {
            @Override
            public void onItemClick(View view, Item item, int position) {
                // A comment-reply row opens its reply and stops there. Any other row opens through
                // openItemView, which reaches startDetailActivity with isComment true.
                if (CommentRowUtils.openCommentReply(NewSpecialActivity.this, item)) {
                    return;
                }
                openItemView(NewSpecialActivity.this, view, item, position);
            }

            @Override
            public boolean onItemAction(View view, Item item, int position, Runnable normalCallback) {
                // Returning true marks the action as handled. Error comments are swallowed, and
                // every other row goes to the login-aware like toggle.
                if (CommentRowUtils.isErrorComment(item)) {
                    return true;
                }
                return NewSpecialActivity.tryOpenItemWithLogin(NewSpecialActivity.this, view, item, position);
            }
        };

        final ItemActionListener itemActionListener = new ItemActionListener() {
            @Override
            public void onItemAction(ItemLayoutInfo item,
                                     Item newsItem, int offsetTop, boolean isFromAuto, boolean needCountUpdate) {
                // Only layouts that can host a detail player start playback. The item is stored as
                // the last played one before playItem runs.
                if (item instanceof DetailPageView) {
                    getVideoPresenter().setLastItem(newsItem);
                    getVideoPresenter().playItem((DetailPageView) item, newsItem, offsetTop, needCountUpdate);
                }
            }
        };
        // The timeline only opens, plays and reports its rows; dislike, removal and the other
        // list actions of channel lists do not apply here.
        ItemActionCallback operatorHandler = new ItemActionCallback() {
            // Exposes the activity's list, the listeners built above and the card helper to the
            // rows.
            @Override
            @Nullable
            public AbsPullRefreshRecyclerView getRecyclerView() {
                return NewSpecialActivity.this.getRecyclerView();
            }

            @Override
            @Nullable
            public ItemActionListener getFloatingController() {
                return itemActionListener;
            }

            @Override
            @Nullable
            public SearchCardListener getPresenter() {
                return searchCardListener;
            }

            @Override
            @Nullable
            public ItemClickListener getDataPresenter() {
                return dataPresenter;
            }

            // Always reports the list as showing, so rows never wait for a visibility change.
            @Override
            public boolean isListShowing() {
                return true;
            }

            @Override
            public void onItemViewClick(View view, Item item, int position) {}

            @Override
            public ListItemDislikeBtnView getDislikeButton() {
                return null;
            }

            @Override
            @Nullable
            public WeiboLookup getFeedbackController() {
                return null;
            }

            @Override
            public void onItemDislike(Item item) {}

            @Override
            public void onItemRefresh(Item item) {}

            @Override
            public void onItemUpdate(Item item) {}

            @Override
            public boolean isExpanded() {
                return false;
            }

            @Override
            public rx.functions.Func0<String> getTitleObservable() {
                return null;
            }

            @Override
            @Nullable
            public GifImageCallback getModuleCallback() {
                return null;
            }

            @Override
            public ListItemDislikeReasonView getDislikeReasonView() {
                return null;
            }

            @Override
            public void onItemAction(Item item, View targetView, String actionId) {}

            @Override
            public void onChildClick(View view, Item item, int position) {}

            @Override
            public void onItemLongClick(Item item, View targetView) {}

            @Override
            public void onItemExposed(Item item, View targetView, String extra) {}

            @Override
            public void onItemClick3(View view, Item item, int position) {}

            @Override
            public void onItemRemove(Item item) {}

            // Reports the rows as non-interactive, matching the empty dislike, removal and
            // long-click handlers.
            @Override
            public boolean isInteractive() {
                return false;
            }
        };
        // The adapter gets the channel, the timeline view factory and the page item. The operator
        // handler is set before the adapter is attached, so bound rows always find it.
        adapter = new EventTimelineDataList(mChlid,
                new TimelineViewFactory(), mItem);
        adapter.setOperatorHandler(operatorHandler);
        recyclerView.setAdapter(adapter);
    }


    private void initDataPresenter() {
        // Reads the config switch from the settings model.
        configFlag = SettingManager.getInstance().getModel().isConfigEnabled();
        this.specialDataPresenter = new SpecialListScrollManager();
        // The scroll manager calls back into this activity through the ScrollHost methods for
        // heights, section counts and selection.
        specialDataPresenter.setHost(this);
    }

    private void initListener() {
        contentList.setTopRefreshListener(new Action1<BaseContract.TopRefresh>() {
            @Override
            public void call(BaseContract.TopRefresh topRefresh) {
                // Only a manual UPDATE refresh reloads. Without a network it shows a tip and keeps
                // the current list; every other refresh kind is ignored.
                switch (topRefresh) {
                    case UPDATE:
                        if (!NetStatusUtils.isConnected()) {
                            TipsToast2.getInstance().showGatedTips(Application.getInstance()
                                    .getString(R.string.string_net_tips_text));
                            break;
                        }
                        getPresenter().reload();
                        break;
                    default:
                        break;
                }
            }
        }).setRefreshAction(new Action0() {
            @Override
            public void call() {
                // The retry action runs a plain load instead of a reload.
                getPresenter().loadData();
            }
        });

        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
                                @Override
                                public void call(BaseViewHolder holder, CellDataHolder cellData) {
                                    // Section-bottom rows are ItemCells too, so they are checked
                                    // inside this branch. For a bottom row whose state is not
                                    // loading, the section holding that position loads its next
                                    // page. The row is switched to LOADING until showManualMessage
                                    // resets it.
                                    if (cellData instanceof ItemCell) {
                                        Item item = ((ItemCell) cellData).getItem();
                                        int offSet = cellData.getPosition();
                                        if (cellData instanceof SpecialChildListBottomItem) {
                                            // A second tap while the section is still loading does
                                            // nothing, so no page is requested twice.
                                            if (SpecialChildListBottom.isLoadingItem(item)) {
                                                return;
                                            }
                                            getPresenter().loadPage(
                                                    SpecialReportHelper.getSectionByPosition(getSpecialReport(),
                                                            offSet));
                                            getAdapter().updateWeiboStatus(offSet,
                                                    SpecialChildListBottom.SpecialChildListBottomState.LOADING.getValue());
                                            SpecialReportReporter.reportListExtend(mItem.getId());
                                        } else {
                                            // Big-video items, other than those the isVideoWeiBo
                                            // check flags, start the video on the cover and then
                                            // open the video detail. All other rows open the
                                            // article detail page without the comment style.
                                            if (item != null && item.isShowBigVideoMode() && !item.isVideoWeiBo()) {
                                                onClickCover(holder.itemView, item, offSet);
                                            } else {
                                                openDetailPage(NewSpecialActivity.this, item, offSet, false);
                                            }
                                            SpecialReportReporter.reportCellClick(item, mChlid);
                                        }
                                    } else if (cellData instanceof TimeLineBottomItem) {
                                        if (getAdapter() != null) {
                                            getAdapter().setTimelineExpanded(-1, true);
                                            NewsListBossHelper.reportWithExtras("detailTimeFoldClick",
                                                    mChlid, mItem, null);
                                        }
                                    }
                                }
                            }
        );

        // Bound after the adapter is attached, so the first scroll events already see rows.
        specialDataPresenter.bindScrollListener();
        channelBar.setOnChannelBarClickListener(new SpecialChannelBarBase.ChannelBarListener() {
            @Override
            public void onSelected(int position) {
                // The target row is the section start plus the list's header views plus the
                // adapter's own headers. For example, start 12, 2 header views and 1 adapter
                // header give row 15. The row stops below the channel bar, and also below the
                // title bar when a header image lets the list run under it. The scroll lasts 200
                // ms.
                getRecyclerView().smoothScrollToPositionFromTop(
                        SpecialReportHelper.getSectionStartPosition(getSpecialReport(), position)
                                + getRecyclerView().getHeaderViewsCount() + getAdapter().getHeaderCount(),
                        hasHeaderImg() ? getTitleBarHeight() + getScrollBarHeight() : getScrollBarHeight(),
                        200);
                // The same row is recorded as the scroll manager's pending position while the
                // smooth scroll runs.
                specialDataPresenter.setPendingPosition(
                        SpecialReportHelper.getSectionStartPosition(getSpecialReport(), position)
                                + getRecyclerView().getHeaderViewsCount() + getAdapter().getHeaderCount());
                SpecialReportReporter.reportChannelBarClick(mItem.getId());
            }
        });
        // An empty listener makes the title bar clickable, so its taps are consumed instead of
        // reaching the list beneath it.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleBar.setBtnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only after a report has loaded. It writes the share title and
                // intro into mItem, takes the first thumbnail or an empty URL as the image, and
                // opens the share list anchored at the share button. The image URL lists are set
                // afterwards. The click is reported whether or not a report exists.
                if (getSpecialReport() != null) {
                    mItem.setShareTitle("专题新闻：" + mItem.getLongtitle());
                    mItem.setShareContent(getSpecialReport().getIntro());
                    mShareDialog.mShareData.channelId = mChlid;
                    mShareDialog.setNewsItem(mItem, mPageJumpType);
                    if (mItem.getThumbnails_qqnews() != null && mItem.getThumbnails_qqnews().length > 0) {
                        mShareDialog.mShareData.imageUrl = mItem.getThumbnails_qqnews()[0];
                    } else {
                        mShareDialog.mShareData.imageUrl = "";
                    }

                    mShareDialog.showShareList(NewSpecialActivity.this, 0,
                            getTitleBar().getShareButton());
                    String[] urls = ShareImages.buildShareImages(mItem, null);
                    mShareDialog.setImageWeiBoQZoneUrls(urls);
                    mShareDialog.setImageWeiXinQQUrls(urls);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar leaves the same way as the hardware back key in onKeyUp.
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // Registers for subscription-count updates (syncSubCount) and for focus changes from two
        // caches (onChannelChange).
        MyFocusCache.getInstance().addSubCountListener(this);
        FocusTagCache.getInstance().addListener(this);
        TopicCache.getInstance().addListener(this);

        // Sticky like-count events are observed until the activity is destroyed. Only limits 0 and
        // 10001 are applied. Any result other than -1 from updateLikeInfo re-sets the same list so
        // the rows redraw.
        StickyEventBus.getInstance().observe(LabelInfo.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<LabelInfo>() {
                    @Override
                    public void call(LabelInfo labelInfo) {
                        int type = labelInfo.getLimit();
                        if ((type == 0 || type == 10001)
                                && getAdapter() != null
                                ) {
                            List<Item> items = getAdapter().getItems();
                            if (ItemUpdater.updateLikeInfo(items, labelInfo.getLabel(), labelInfo.getCount()) != -1) {
                                setAdapterData(items);
                            }
                        }
                    }
                });

        // Same like-count update, driven by coded labels and applied without any type filter.
        StickyEventBus.getInstance()
                .observe(CodedLabel.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<CodedLabel>() {
                    @Override
                    public void call(CodedLabel labelInfo) {
                        if (getAdapter() == null) return;
                        List<Item> items = getAdapter().getItems();
                        if (ItemUpdater.updateLikeInfo(items, labelInfo.getText(), labelInfo.getCode()) != -1) {
                            setAdapterData(items);
                        }
                    }
                });

    }

    /**
     * Expects updateHeaderView to have stored a report first, because the timeline module and vote
     * result are read from it. After the cells refresh, the scroll manager is released and the
     * read broadcast goes out. doScrolled is posted so scroll-dependent views recompute once the
     * new rows are laid out.
     */
    @Override
    public void setAdapterData(List<Item> items) {
        this.items = items;
        this.adapter.setTimeLineModule(specialReport.getEventTimelineModule());
        adapter.setVoteJson(specialReport.voteResultJson);
        adapter.setItems(items).refreshCells(-1);
        specialDataPresenter.release();
        sendBroadCastforRead();
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                getRecyclerView().doScrolled();
            }
        });
    }

    private void onClickCover(View view, Item item, int offsetTop) {
        // Repeated taps inside the debounce window are dropped.
        if (MobileUtil.isWithinDebounce()) {
            return;
        }
        if (item == null || view == null) {
            return;
        }
        // A different video starts in the tapped list cell first. The same video keeps playing,
        // and both cases then open the detail page with page style 1.
        if (!videoPresenter.isSameVideo(item)) {
            handleVideoCoverTag(view, false, offsetTop, item);
        }
        goVideoDetailActivity(item, 1, offsetTop);
    }

    public void goVideoDetailActivity(Item item, int pageStyle, int position) {
        // Page style 2 is reported as a comment-button click and any other style as a plain view
        // click. Article type "1" maps to page type 6 and all others to 5.
        if (pageStyle == 2) {
            VideoEventReporter.reportClickWithType("videoBigCard", "commentBtn", PageTypeTracker.getPageType(),
                    VideoEventReporter.getVideoId(item), "", "");
        } else {
            VideoEventReporter.reportClickWithType("videoBigCard", "commonView", PageTypeTracker.getPageType(),
                    VideoEventReporter.getVideoId(item), "", "");
        }
        Bundle bundle = new Bundle();
        if ("1".equals(item.getArticletype())) {
            bundle.putInt("page_type", 6);
        } else {
            bundle.putInt("page_type", 5);
        }
        bundle.putInt("page_style", pageStyle);
        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", mChlid);
        bundle.putString("com.tencent.news.newsdetail", item.getTitle());
        // The list position travels as a string under the list-item key; the title is the last
        // video source passed to enterVideoDetailPage.
        bundle.putString("com.tencent_news_list_item", "" + position);
        enterVideoDetailPage(bundle, item, item.getTitle().toString(), false);
    }


    @Override
    public void applyTheme() {
        // Views created only after data arrives, such as the footer and the topic helpers, are
        // null-checked. notifyDataSetChanged redraws every row in the new theme.
        super.applyTheme();
        ThemeManager.getInstance().setViewBackgroundColor(this, rootView, R.color.title_bar_color);

        channelBar.applyTheme(this);
        titleBar.applyTheme();
        headerView.refreshTheme();
        if (headerExtendView != null) {
            headerExtendView.refreshTextColors();
        }

        themeSettingsHelper.setViewBackgroundResource(this, topShadowView, R.drawable.top_shadow_bg);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (contentList != null) {
            contentList.applyFrameLayoutTheme();
            contentList.setTransparentBg();
        }

        if (bottomTopic != null) {
            bottomTopic.applyTheme();
        }

        if (headerTopicHelper != null) {
            headerTopicHelper.refreshView();
        }

        if (titleTopicHelper != null) {
            titleTopicHelper.refreshView();
        }
    }

    private void initHeaderViews() {
        // The two headers are added in this order, above the timeline rows; only the first is
        // handed to the scroll manager.
        headerView = new SpecialHeaderView(this);
        recyclerView.addHeaderView(headerView);
        specialDataPresenter.setHeaderView(headerView);
        headerExtendView = new SpecialHeaderExtendView(this);
        headerExtendView.setChannel(mChlid);
        recyclerView.addHeaderView(headerExtendView);
    }

    private void startLoadData() {
        presenter.loadData();
    }

    /**
     * Tells the list that opened this page that the item was read. The action comes from the
     * launching intent when it carries one; otherwise it is the channel's had-read action, which
     * registerHadReadReceiver also listens for here. The same bundle is sent a second time under
     * the offline read action.
     */
    private void sendBroadCastforRead() {
        Intent readIntent = new Intent();
        Bundle bundle = new Bundle();
        String readBroadcastId = ItemReadBroadcast.getReadBroadcastId(getIntent());
        if (readBroadcastId != null) {
            readIntent.setAction(readBroadcastId);
        } else {
            readIntent.setAction("news_had_read_broadcast" + mChlid);
        }
        bundle.putParcelable("news_id", mItem);
        bundle.putString("com.tencent_news_list_item", listItemKey);
        readIntent.putExtras(bundle);
        BroadcastUtil.sendPermissionBroadcast(this, readIntent);

        Intent eventListRead = new Intent();
        eventListRead.setAction("news_had_read_for_offline_action");
        eventListRead.putExtras(bundle);
        BroadcastUtil.sendPermissionBroadcast(this, eventListRead);
    }


    private void registerHadReadReceiver() {
        // An existing receiver is reused, so repeated registration never builds a second adapter
        // binding.
        if (hadReadReceiver == null) {
            hadReadReceiver = new NewsHadReadReceiver(mChlid, adapter);
        }
        IntentFilter intent = new IntentFilter("news_had_read_broadcast" + mChlid);
        registerReceiver(hadReadReceiver, intent);
    }

    /**
     * Every receiver registered here is removed by unregisterAllReceivers from onDestroy.
     */
    private void registerReceivers() {
        registerHadReadReceiver();
        registerTextResizeReceiver();
        registerRefreshCommentReceiver();
        registerRoseLiveReceiver();
    }

    private void registerRefreshCommentReceiver() {
        refreshCommentReceiver = new RefreshCommentNumBroadcastReceiver(
                new RefreshCommentNumBroadcastReceiver.CommentCountListener() {
                    @Override
                    public void refreshCommentCount(String id, String key, long commentCount) {
                        if (getAdapter() != null) {
                            // Counts arrive as (id, key, count); only id and count reach the
                            // adapter, and nothing happens before an adapter exists.
                            getAdapter().updateCommentNum(id, commentCount);
                        }
                    }
                });
        IntentFilter intent = new IntentFilter("refresh.comment.number.action");
        registerReceiver(refreshCommentReceiver, intent);
    }

    private void registerTextResizeReceiver() {
        // The base receiver resizes the adapter's rows. The header title fonts and the channel bar
        // are refreshed afterwards.
        textResizeReceiver = new TextResizeReceiver(adapter) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                SpecialHeaderView headerView = getHeaderView();
                headerView.refreshTitleFonts();
                SpecialChannelBar bar = getChannelBar();
                if (bar != null) {
                    bar.applyTheme(context);
                }
            }
        };
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
    }

    private void unregisterAllReceivers() {
        unregisterHadReadReceiver();
        unregisterTextResizeReceiver();
        unregisterRefreshCommentReceiver();
        unregisterRoseLiveReceiver();

        // The share dialog is unregistered together with the receivers.
        mShareDialog.unRegister();
    }

    private void unregisterRoseLiveReceiver() {
        // Null until registerRoseLiveReceiver has run.
        if (roseLiveReceiver != null) {
            BroadcastUtil.unregisterSafely(this, roseLiveReceiver);
        }
    }


    public void unregisterHadReadReceiver() {
        if (hadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(this, hadReadReceiver);
        }
    }

    public void unregisterRefreshCommentReceiver() {
        if (refreshCommentReceiver != null)
            BroadcastUtil.unregisterSafely(this, refreshCommentReceiver);
    }

    public void unregisterTextResizeReceiver() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    /**
     * Static entry points used by the anonymous listeners. Each forwards to the matching private
     * method of the given activity.
     */
    public static void openItemView(NewSpecialActivity activity, View view, Item item, int position) {
        activity.openItemFromCover(view, item, position);
    }

    public static boolean tryOpenItemWithLogin(NewSpecialActivity activity,
                                        View view, Item item, int position) {
        return activity.checkLoginAndOpen(view, item, position);
    }

    public static void openDetailPage(NewSpecialActivity activity,
                                      Item item, int position, boolean isComment) {
        activity.startDetailActivity(item, position, isComment);
    }

    public VideoPlayLogic getVideoPresenter() {
        return videoPresenter;
    }

    public PullRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SpecialReportPresenter getPresenter() {
        return presenter;
    }

    public SpecialReport getSpecialReport() {
        return specialReport;
    }

    public EventTimelineDataList getAdapter() {
        return adapter;
    }

    public SpecialHeaderView getHeaderView() {
        return headerView;
    }

    public SpecialChannelBar getChannelBar() {
        return channelBar;
    }

    public SpecialTitleBar getTitleBar() {
        return this.titleBar;
    }

    /**
     * Returns false until a report is loaded.
     */
    @Override
    public Boolean hasHeaderImg() {
        return specialReport != null && specialReport.hasHeaderImg();
    }

    @Override
    public void setSelectionPosition(int position) {
        // Negative positions and the index already selected are ignored, so the bar is not
        // re-activated on every scroll event.
        if (channelBar.getSelectedIndex() != position && position >= 0) {
            channelBar.setActive(position);
        }
    }

    @Override
    public void scrollToRight() {
        if (channelBar != null) {
            channelBar.scrollToEnd();
        }
    }

    /**
     * Switches the frame to its loading state (code 3); showList, showEmpty and showError use
     * codes 0, 1 and 2.
     */
    @Override
    public void showLoading() {
        if (contentList != null) {
            contentList.showState(3);
        }
    }

    @Override
    public void showList() {
        if (contentList != null) {
            contentList.showState(0);
        }
        if (recyclerView != null) {
            // Ends a pull-to-refresh in progress as a success.
            recyclerView.onRefreshComplete(true);
        }
    }

    @Override
    public void showEmpty() {
        if (contentList != null) {
            contentList.showState(1);
        }

    }

    @Override
    public void toastNetError() {
        if (!isFinishing()) {
            TipsToast2.getInstance().showGatedTips(getResources().getString(R.string.string_http_data_nonet));
        }
    }

    @Override
    public void showError() {
        // If rows are already shown they stay, and only the refresh ends as failed. An empty list
        // switches to the error state instead.
        if (adapter != null && !adapter.isEmpty()) {
            if (recyclerView != null) {
                recyclerView.onRefreshComplete(false);
            }
        } else {
            if (contentList != null) {
                contentList.showState(2);
            }
        }
    }

    @Override
    public void showManualMessage(int position) {
        if (adapter != null) {
            // Resets the bottom row of the given section from LOADING back to NORMAL, at the row
            // where that section ends.
            adapter.updateWeiboStatus(SpecialReportHelper.getSectionEndPosition(specialReport, position),
                    SpecialChildListBottom.SpecialChildListBottomState.NORMAL.getValue());
        }
    }

    private void updateTitleBar(SpecialReport specialReport) {
        titleBar.bindReport(specialReport);
        setupTitleTopicButton(specialReport == null ? null : specialReport.getTopic());

        // With a header image, the title bar takes its over-image background while the list is
        // scrolled to its very top.
        if (hasHeaderImg() && recyclerView.checkIsFirstViewTop()) {
            titleBar.applyRootBackground(true);
        }
    }



    @Override
    public void showScrollBar(boolean show) {
        // scrollUp means the bar was visible before this call, and scrollDown means it should now
        // be visible. A change from hidden to shown fades it in over 200 ms, opaque. A change the
        // other way fades it out, transparent. With one section or none the bar never shows and
        // nothing animates. The title visibility is updated in every case.
        boolean scrollUp = channelBar.getVisibility() == View.VISIBLE;
        boolean scrollDown = show && getChildListCount() > 1;
        channelBar.setVisibility(scrollDown ? View.VISIBLE : View.INVISIBLE);
        topShadowView.setVisibility(scrollDown ? View.VISIBLE : View.GONE);
        if (getChildListCount() > 1) {
            if (scrollDown) {
                if (!scrollUp) {
                    channelBar.resetToStart();
                    channelBar.setBarTransparent(false);
                    Animation animation = new AlphaAnimation(0.0F, 1.0F);
                    animation.setDuration(200L);
                    channelBar.playAnimation(animation);
                }
            } else {
                if (scrollUp) {
                    channelBar.resetToStart();
                    channelBar.setBarTransparent(true);
                    Animation animation = new AlphaAnimation(1.0F, 0.0F);
                    animation.setDuration(200L);
                    channelBar.playAnimation(animation);
                }
            }
        }
        titleBar.setTitleVisibility(show, hasHeaderImg());
    }

    @Override
    public SpecialReport getSpecialData() {
        return specialReport;
    }


    @Override
    public int getTitleBarHeight() {
        // The title bar height plus the status bar, rounded up. For example, 45.5 px and a 24 px
        // status bar give 46 + 24 = 70.
        return (int) Math.ceil(getResources().getDimension(R.dimen.titlebar_layout_height)) + ImmersiveHelper.statusBarHeight;
    }

    @Override
    public int getTopHeaderHeight() {
        // With a header image this is minus the status bar height. Without one it is the title bar
        // height alone: with the numbers above, -24 or 46.
        return -ImmersiveHelper.statusBarHeight + (hasHeaderImg() ? 0 : getTitleBarHeight());
    }

    /**
     * Offset below both the title bar and the channel bar.
     */
    public int getTopHeaderHeightForWatch() {
        return getTitleBarHeight() + getScrollBarHeight();
    }

    @Override
    public int getScrollBarHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.D38);
    }

    @Override
    public int getChildListCount() {
        // Number of sections in the current report, as counted by SpecialReportHelper; it decides
        // whether the channel bar may show.
        return SpecialReportHelper.getSectionCount(specialReport);
    }

    @Override
    public int getHeaderViewHeight() {
        return headerView.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter sees each event before and after dispatch. Swipe-to-close is disabled
        // while the player's fragment is showing, so swipes go to the player.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);

        if (this.videoPlayerContainer != null && this.videoPlayerContainer.isFragmentShowing()) {
            disableSlide(true);
        } else {
            disableSlide(false);
        }

        boolean result = super.dispatchTouchEvent(ev);

        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);

        return result;
    }

    @Override
    public int getHeaderItemCount() {
        // Number of the adapter's own header rows, which the channel-bar row math adds on top of
        // the list's header views.
        return adapter.getHeaderCount();
    }

    @Override
    public void updateHeaderView(SpecialReport specialReport) {
        // The report is stored first, because hasHeaderImg, the layout rules and later
        // setAdapterData read it. The header, channel bar, topic buttons, title bar, footer topic
        // and extended header are then bound. The list is laid out again and the player area
        // adjusted. applyOrigTitle runs last and may replace mItem.
        this.specialReport = specialReport;
        headerView.bindReport(specialReport);
        channelBar.setChannelInfos(SpecialReportHelper.getSpecialChannels(specialReport));
        setupHeaderTopicButton(specialReport == null ? null : specialReport.getTopic());
        updateTitleBar(specialReport);
        updateBottomTopic(specialReport);
        headerExtendView.bindReport(specialReport);
        updateLayoutRules(specialReport);

        PlayerLayoutHelper.adjustListPlayerArea(videoPresenter);
        applyOrigTitle(mItem, specialReport);
    }
    @Override
    public void onDestroy() {
        // Receivers are removed before playback stops.
        super.onDestroy();
        unregisterAllReceivers();
        if (videoPlayerContainer != null) {
            videoPlayerContainer.stopPlayback();
        }

    }

    private void setupHeaderTopicButton(TopicItem topic) {
        // Only when the header has a focus button and the report has a topic. Each call builds a
        // new helper, and the button's click goes to it. Each time the button becomes visible, a
        // focus exposure for the topic is reported.
        if (headerView.getFocusButton() != null && topic != null) {
            headerTopicHelper = new TopicFollowButton(this, topic, headerView.getFocusButton());
            headerTopicHelper.setVisibilityListener(new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (isVisible) {
                        SpecialReportReporter.reportTopicItemFocus(topic.getTpid());
                    }
                }
            });
            headerView.getFocusButton().setOnClickListener(headerTopicHelper);
        }
    }

    private void setupTitleTopicButton(TopicItem topic) {
        // Same wiring as the header button, on the title bar's right button with its own helper
        // type.
        if (titleBar.getRightButton() != null && topic != null) {
            titleTopicHelper = new TopicFocusBtnPresenter(this, topic, titleBar.getRightButton());
            titleTopicHelper.setVisibilityListener(new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (isVisible) {
                        SpecialReportReporter.reportTopicItemFocus(topic.getTpid());
                    }
                }
            });
            titleBar.getRightButton().setOnClickListener(titleTopicHelper);
        }
    }

    /**
     * 关注数据有更新 通知各列 topic 的 view 去更新 sublist
     */
    @Override
    public void syncSubCount(List<SubSimpleItem> data) {
        // Topic ids are matched ignoring case. An empty subscription count or a negative join
        // count keeps the stored value. For example, item ("T1", "", 5) matching topic "t1"
        // changes only the join count to 5. The header rebinds only if at least one topic matched.
        if (data != null && specialReport != null) {
            if (specialReport.getTopicList() != null) {
                boolean needRefresh = false;
                for (SubSimpleItem item : data) {
                    for (TopicItem topic : this.specialReport.getTopicList()) {
                        if (topic.getTpid().equalsIgnoreCase(item.getId())) {
                            String subCount = item.getSubCount();
                            int joinCount = item.getTpJoinCount();
                            if (!StringUtils.isEmpty((CharSequence) subCount)) {
                                topic.setSubCount(subCount);
                            }
                            if (joinCount >= 0) {
                                topic.tpjoincount = (joinCount);
                            }
                            needRefresh = true;
                        }
                    }
                }
                if (needRefresh) {
                    headerView.bindTopic(specialReport);
                }
            }

        }
    }

    @Override
    public void onChannelChange() {
        // A focus change anywhere refreshes the tag state of the extended header and both follow
        // buttons, when they exist.
        headerExtendView.updateTagFocusState();
        if (this.headerTopicHelper != null) {
            headerTopicHelper.refreshFocus();
        }

        if (this.titleTopicHelper != null) {
            titleTopicHelper.refreshFocus();
        }
    }

    @Override
    public String getChannel() {
        return mChlid;
    }

    /**
     * Toggles the like state of the item, asking the user to log in first if needed.
     */
    private boolean checkLoginAndOpen(final View view, final Item item, final int position) {
        // A logged-in user toggles the like at once, and the method returns true only if the item
        // is not a custom layout and the network check passes. Without a usable login, the login
        // flow opens with tips off and empty return params, and the method returns false at once.
        // A later successful login toggles the like, adds one to the count and redraws all rows.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null && userInfo.isMainAvailable()) {
            if (!ListItemHelper.isCustomLayoutItem(item) && WeiboUtils.checkNetwork()) {
                LikeHelper.toggleLike(item, getChannel());
                return true;
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
            bundle.putBundle("return_params", new Bundle());

            LoginDispatcher.launchLogin(
                    new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                        @Override
                        public void onLoginSuccess(String from) {
                            if (!ListItemHelper.isCustomLayoutItem(item)) {
                                LikeHelper.toggleLike(item, NewSpecialActivity.this.getChannel());
                                ThumbUpHelper.incrementLikeCount(item);
                            }
                            getAdapter().notifyDataSetChanged();
                        }
                    })
                            .setContext(this)
                            .putExtras(bundle).setBossFrom(LoginReporter.getPraiseType(item)));
        }
        return false;
    }

    /**
     * Copies the item, sets the report's original title on the copy and uses the copy as the page
     * item.
     */
    private void applyOrigTitle(Item mainItem, SpecialReport specialReport) {
        if (mainItem != null) {
            if (specialReport != null && !StringUtils.isEmpty((CharSequence) specialReport.getOrigtitle())) {
                // The serialize and deserialize round trip makes a deep copy, so only the copy
                // gets the original title and becomes mItem; the object passed in keeps its title.
                // Nothing changes when the report has no original title.
                final Item itemClone = (Item) FileUtils2.deserialize(FileUtils2.serialize(mainItem));
                itemClone.setTitle(specialReport.getOrigtitle());
                mItem = itemClone;
            }
        }
    }

    /**
     * 获取新闻来源标签
     */
    private String getSourceLabel(Item item) {
        // Returns the same fixed label for every item; the item is not read.
        return "示例日报";
    }

    private void openItemFromCover(View view, Item item, int position) {
        // A null item or view opens nothing; otherwise the detail page opens with the comment
        // style.
        if (item == null || view == null) {
            return;
        }

        startDetailActivity(item, position, true);
    }

    private void startDetailActivity(Item item, int position, boolean isComment) {
        if (item == null) {
            return;
        }

        // Intent.getExtras hands out a copy, so the edited bundle has to be written back with
        // putExtras before starting.
        Intent intent = ListItemHelper.createDetailIntent(this, item, mChlid, getSourceLabel(item), position);
        Bundle bundle = intent.getExtras();
        bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", fromOffline);
        bundle.putBoolean("com.tencent.news.newsdetail.fromOffline.5.items", false);
        bundle.putBoolean("com.tencent.news.newsdetail.finger.tips", false);
        bundle.putBoolean("is_special", true);
        if (item.isQuestion()) {
            bundle.putString("news_qa_open_from", "special_list");
        }
        if (!TextUtils.isEmpty(mFromSearchDailyHotWord)) {
            bundle.putString("from_search_daily_hot_word", mFromSearchDailyHotWord);
            bundle.putString("daily_hot_word_direct_into_newsid", "" + mSearchDailyHotWordDirectIntoNewsID);
        }

        // Article type "101" forces page type 5.
        if (TextUtils.equals(item.getArticletype(), "101")) {
            bundle.putInt("page_type", 5);
        }

        // The comment style is marked twice: as an intent extra, and as page style 2 in the
        // bundle.
        if (isComment) {
            intent.putExtra("is_comment", 1);
            bundle.putInt("page_style", 2);
        }

        intent.putExtras(bundle);
        startActivity(intent);
        // The row is marked read on the channel's had-read action, which this activity's own
        // receiver also handles, and the deeper navigation is reported.
        ItemReadBroadcast.sendItemReadBroadcast(this, item,
                "news_had_read_broadcast" + mChlid);
        PushDetailReporter.reportDetailView(this, "goToDeeperLevel");
    }

    private void updateLayoutRules(SpecialReport report) {
        RelativeLayout.LayoutParams lTopShadow = (RelativeLayout.LayoutParams) contentList.getLayoutParams();
        RelativeLayout.LayoutParams lScrollBar = (RelativeLayout.LayoutParams) contentList.getLayoutParams();
        // With a header image the BELOW rule is set to 0, which removes it, so the list starts at
        // the top under the title bar. Otherwise the list sits below the title bar.
        if (report != null && report.hasHeaderImg()) {
            lTopShadow.addRule(RelativeLayout.BELOW, 0);
            lScrollBar.addRule(RelativeLayout.BELOW, 0);
        } else {
            lTopShadow.addRule(RelativeLayout.BELOW, R.id.title_bar);
            lScrollBar.addRule(RelativeLayout.BELOW, R.id.title_bar);
        }
    }

    private void handleVideoCoverTag(View view, boolean isAuto, int pos, Item item) {
        // Plays in the list only when the tapped view carries a big-video holder as its tag; any
        // other view is ignored.
        if (view.getTag() instanceof BigVideoListItem2) {
            BigVideoListItem2 vh = (BigVideoListItem2) view.getTag();
            videoPresenter.playItem(vh, item, pos, isAuto);
        }

    }

    private void updateBottomTopic(SpecialReport report) {
        if (report != null && report.getTopic() != null) {
            // The footer is created when missing and reused. It is removed only while attached, so
            // a report without a topic never removes a footer that is not there.
            if (bottomTopic == null) {
                bottomTopic = new SpecialBottomTopic(this);
                if (recyclerView != null) {
                    recyclerView.addFooterView(bottomTopic);
                }
            }
            // Every update rebinds the footer to the page id, the current topic and the channel.
            bottomTopic.setTopic(mItem.getId(), report.getTopic(), mChlid);
        } else {
            if (bottomTopic != null && bottomTopic.getParent() != null) {
                if (recyclerView != null) {
                    recyclerView.removeFooterView(bottomTopic);
                    bottomTopic = null;
                }
            }
        }
    }

    @Override
    public ViewGroup getBindListView() {
        // The list view is what the player binds its list playback to.
        return recyclerView;
    }

    @Override
    public void enterVideoDetailPage(Bundle bundle, Item item, String lastVideoFrom, boolean isAutoPlay) {
        // The player container is raised above the list before playback moves into the detail
        // view.
        bringPlayerToFront();
        videoPresenter.playVideoInDetail(this, bundle, lastVideoFrom, item, isAutoPlay);
    }

    @Override
    public void refreshTopHeaderHeight() {

    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void broadCastCommentNum(SpecialReport specialReport) {
        HashMap<String, String> map = SpecialReportHelper.collectCommentIdNumbers(specialReport);
        // Nothing is sent when the report yields no id-to-count pairs.
        if (!CollectionUtils2.isEmpty(map)) {
            Intent intent = new Intent();
            intent.setAction("refresh.comment.number.action");
            intent.putExtra("refresh_comment_id_number", map);
            BroadcastUtil.sendPermissionBroadcast(this, intent);
        }

    }

    public void bringPlayerToFront() {
        this.playerRoot.bringToFront();
    }

    /**
     * Created and registered in registerRoseLiveReceiver, unregistered in
     * unregisterRoseLiveReceiver.
     */
    public RoseLiveReceiver roseLiveReceiver;

    /**
     * Receives live-status changes. The adapter row is updated every time, even when the extras
     * are null. Only a flag other than "-1" with a non-empty id is also written into every
     * matching item of the report's id lists, and the report is saved under the page id after each
     * match.
     */
    public class RoseLiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("rose_live_list_flag_change".equals(intent.getAction())) {
                String liveVisitFlag = intent.getStringExtra("rose_live_flag");
                String itemId = intent.getStringExtra("rose_live_item_id");

                getAdapter().updateRoseLiveStatus(itemId, liveVisitFlag);

                if (liveVisitFlag != null && itemId != null && !"-1".equals(liveVisitFlag) && !"".equals(itemId)) {
                    //请把在Rose播放器中观看直播视频的状态更新到items对象内
                    if (getSpecialReport() != null && getSpecialReport().getIdlist() != null) {
                        final IdsAndItems[] idsItems = getSpecialReport().getIdlist();
                        final int length = idsItems.length;
                        for (int i = 0; i < length; i++) {
                            Item[] items = idsItems[i].getNewslist();
                            if (items != null && items.length > 0) {
                                int itemLen = items.length;
                                for (int j = 0; j < itemLen; j++) {
                                    Item item = items[j];
                                    if (item != null && itemId.equals(item.getId())) {
                                        getSpecialReport().getIdlist()[i].getNewslist()[j].setRoseLiveStatus(liveVisitFlag);
                                        SpecialReportHelper.saveSpecialData(getSpecialReport(), mItem.getId());
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    private void registerRoseLiveReceiver() {
        // Listens only for the live-flag change action.
        IntentFilter roseFilter = new IntentFilter("rose_live_list_flag_change");
        roseLiveReceiver = new RoseLiveReceiver();// 通知直播状态刷新
        registerReceiver(roseLiveReceiver, roseFilter);
    }

    @Override
    public void onExitDarkDetailPageAnimStart() {

    }

    @Override
    public void onExitDarkDetailPageAnimStop(boolean result) {
        // After the dark detail page closes, the channel bar and title bar are raised back above
        // the player container.
        channelBar.bringToFront();
        titleBar.bringToFront();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up without a preceding onKeyDown is consumed and ignored, and the flag is cleared
        // for the next press. For a single back press the player goes first: a true result from
        // its page logic consumes the key. A visible detail view resumes playback with
        // startPlayback(true) instead of leaving. Otherwise back quits the page, and other keys go
        // to the base class.
        if (!hasKeyDown) {
            return true;
        } else {
            hasKeyDown = false;
        }

        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (videoPlayerContainer != null)) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                boolean result = videoPlayerContainer.getVideoPageLogic().getPlayPosition();

                if (result == true) {
                    return true;
                }

                if (videoPlayerContainer.isDetailVisible()) {
                    videoPlayerContainer.startPlayback(true);
                    return true;
                }
            }
        }

        if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the press for onKeyUp. The player's page logic may consume the key before the base
        // class sees it.
        hasKeyDown = true;
        if (videoPlayerContainer.getVideoPageLogic().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(event.getKeyCode(), event);
    }

}
