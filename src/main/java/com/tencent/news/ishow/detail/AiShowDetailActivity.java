/*
 * Shows one news item's detail page. The item and channel are read from the launching intent, and
 * a pull-refresh recycler view is set up whose merged adapter stacks the detail cells above the
 * comment list. The detail is then requested over the network, with this activity handling the
 * response callbacks. Only after a detail with images or text has been rendered are the comment
 * presenter, data manager and data helper built, so those fields stay null until then. Clicks on
 * the recycler are routed through the merged adapter to a listener for each section. onDestroy
 * detaches both adapters and releases the presenter.
 */
package com.tencent.news.ishow.detail;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.ishow.detail.view.IShowBottomActionView;
import com.tencent.news.ishow.detail.view.IShowTitleBar;
import com.tencent.news.welmemex.darkmode.comment.KkDarkModeWritingCommentView;
import com.tencent.news.welmemex.detail.view.LoadMoreView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.album.comment.request.AlbumCommentPresenter;
import app.album.comment.request.CommentHandler;
import app.album.comment.request.CommentListAdapter;
import app.videoutil.VideoDetailUtils;
import app.album.detail.CommentListView2;
import app.album.detail.DetailPageCallback;
import app.report2.BossReport;
import comment.detail.IntentResolver;
import app.detail.simple.cache.NewsDetailRequests;
import app.comment.manager.CommentFacade;
import comment.list.CommentListPresenter;
import comment.list.CommentListRequester;
import app.comment.image.CommentViewHelper;
import app.list.cell.CellDataHolder;
import app.guest.focus.GuestFocusPresenter;
import app.list.adapter.MergeAdapter;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.newsdetail.aishow.AiShowBottomBarItem;
import rss.list.AiShowCommentList;
import app.ishow.detail.holder.BottomActionViewHolder;
import news.detail.model.DetailItemList;
import app.device.ItemLikeHandleHelper;
import app.log.upload.UploadLog;
import app.prefs.NewsReadSp;
import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.vote.VoteCache;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * AI秀新闻详情页面
 */
public class AiShowDetailActivity extends AbsDetailActivity implements DetailPageCallback, ResponseCallback<Object> {
    public static final String TAG = "AiShowDetailActivity";
    /**
     * Rebuilt on every startRequest from a prefix, the item id and the current millis with no
     * separator, e.g. id "123" and millis 42 give "NEWS_DETAIL-12342"; it becomes the request tag.
     */
    public String requestId;

    /**
     * Created lazily by initPresenter, so it is null until the first successful detail render;
     * callers such as OnRetryData and the footer listener check for null.
     */
    public CommentListPresenter presenter;

    /**
     * Owns the detail cells; it is created in initView because addAdaptersToWrapper and the click
     * routing need it before any data arrives.
     */
    public DetailItemList mainAdapter;
    public CommentListAdapter commentAdapter;
    /**
     * Concatenates its adapters in the order they are added, so the detail section comes first and
     * the comments follow it.
     */
    public MergeAdapter wrapperAdapter;

    // 图文详情设计：头部直出，尾部列表，直接用 recyclerView 展示
    public PullRefreshRecyclerView recyclerView;

    public IShowTitleBar titleBar;
    /**
     * Not changed in the code shown; it is passed to showCommentDialog and returned by
     * getCommentListType.
     */
    public int commentListType = 0;
    public KkDarkModeWritingCommentView writingCommentView;
    public PullRefreshRecyclerFrameLayout pullRefreshFrameLayout;
    public boolean isEmpty = false;
    /**
     * Set only when the author is not the current user, and it then also serves as the follow
     * button's click listener.
     */
    public GuestFocusPresenter guestClickListener;

    /**
     * Hidden again by the animator listener set up in initView, so the VISIBLE set in
     * refreshVoteView lasts only while the animation plays.
     */
    public LottieAnimationView voteAnimationView;
    public String entrySource;
    public TnRequest request;
    /**
     * Taken from the intent, defaulting to 0 when the extra is missing; currentImageIndex starts
     * out equal to it.
     */
    public int imageIndex;
    public int currentImageIndex;

    /**
     * Both this and dataManager are built inside initPresenter, after a detail has been shown.
     */
    public AiShowCommentList dataHelper;
    public CommentListView2 dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aishow_detail);

        // If the intent cannot be parsed, the activity quits before any view or request is set up.
        if (!getIntentData()) {
            quitActivity();
            return;
        }

        // Posts a write-back event carrying the item id so that list screens can react to the
        // click.
        if (mItem != null) {
            ListWriteBackEvent.create(ListWriteBackEvent.ActionType.newsClick).withText(Item.safeGetId(mItem)).post();
        }
        if (mItem != null) {
            // The order matters: initAdapters needs the recyclerView and mainAdapter from
            // initView, and the request's response expects the adapters to be attached already.
            initView();
            initAdapters();
            startRequest();
        }
        // Only reached when getIntentData returned true, which requires a non-null item.
        NewsReadSp.markItemRead(mItem);
    }

    private void initView() {
        titleBar = findViewById(R.id.ishow_title_bar);
        initTitleBar();

        writingCommentView = findViewById(R.id.writing_comment);

        pullRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.daily_hot_detail_list_view);
        // The retry listener below sets this same state again before it re-requests.
        pullRefreshFrameLayout.showState(3);

        recyclerView = (PullRefreshRecyclerView) pullRefreshFrameLayout.getPullRefreshRecyclerView();
        // The footer stays off; addAdaptersToWrapper and unbindAdapters also keep
        // setHasFooter(false).
        recyclerView.setFootVisibility(false);

        mainAdapter = new DetailItemList();
        mainAdapter.setChannel(mChlid);
        mainAdapter.setRecyclerView(recyclerView);

        voteAnimationView = (LottieAnimationView) findViewById(R.id.lav_vote);
        setupWritingComment();

        // Retry sets the state back and submits a fresh request, which gets a new requestId and a
        // new request object.
        pullRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshFrameLayout.showState(3);
                startRequest();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        initTitleBarActions();
        // Hides the Lottie view when playback ends or is cancelled, so each like shows the
        // animation once.
        voteAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                voteAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                voteAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initAdapters() {
        commentAdapter = new CommentListAdapter(this, recyclerView);
        // The comment adapter gets an operator handler built for this channel before it is merged.
        commentAdapter.setOperatorHandler(CommentListView.createCommentHelper(this, commentAdapter, mChlid, null));

        wrapperAdapter = new MergeAdapter();
        wrapperAdapter.setRecyclerView(recyclerView);

        // Adding the adapters before setAdapter means the first layout already sees both sections.
        addAdaptersToWrapper();
        initItemClickListeners();
        recyclerView.setAdapter(wrapperAdapter);
    }

    private void addAdaptersToWrapper() {
        // hasAdapter keeps a repeat call from adding the same section twice.
        if (wrapperAdapter != null && !wrapperAdapter.hasAdapter(mainAdapter)) {
            wrapperAdapter.addAdapter(mainAdapter);
        }
        if (wrapperAdapter != null && !wrapperAdapter.hasAdapter(commentAdapter)) {
            wrapperAdapter.addAdapter(commentAdapter);
            recyclerView.setHasFooter(false);
        }
    }

    private void initItemClickListeners() {
        if (mainAdapter != null) {
            // With binding turned off in each adapter, the two recycler-level listeners below are
            // the only dispatchers.
            mainAdapter.setNeedBindItemClickListener(false);
        }
        if (commentAdapter != null) {
            commentAdapter.setNeedBindItemClickListener(false);
        }

        // 1. ItemClickListener
        recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The listener registered for the section at this global position is looked up,
                // then called with the position inside that section, as given by getPositionInfo.
                RecyclerViewEx.OnItemClickListener itemClickListener =
                        wrapperAdapter.getItemClickListener(position);
                MergeAdapter.AdapterPosition adapterPosition =
                        wrapperAdapter.getPositionInfo(position);
                // If no section listener or no position info is found, the tap is dropped without
                // any feedback.
                if (itemClickListener != null && adapterPosition != null) {
                    itemClickListener.onItemClick(v, adapterPosition.position);
                }
            }
        }, "onItemClick", null, 1000));

        // 2. ItemLongClickListener
        recyclerView.setOnItemLongClickListener(new RecyclerViewEx.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                // Same mapping as for taps; returning false when no section listener exists leaves
                // the long press unconsumed.
                RecyclerViewEx.OnItemLongClickListener itemLongClickListener = wrapperAdapter.getItemLongClickListener(position);
                MergeAdapter.AdapterPosition adapterPosition = wrapperAdapter.getPositionInfo(position);
                if (itemLongClickListener != null && adapterPosition != null) {
                    return itemLongClickListener.onItemLongClick(v, adapterPosition.position);
                }
                return false;
            }
        });

    }

    /**
     * 设置回调。
     */
    private void initDataHelper() {
        // Needs commentAdapter, recyclerView and wrapperAdapter to exist already, which is why it
        // runs only from initPresenter.
        dataHelper = new AiShowCommentList(this, commentAdapter, recyclerView, wrapperAdapter);
        dataHelper.init();
        if (dataHelper != null && getItem() != null) {
            // Binds the current item and channel so that the helper can work on this article's
            // comments.
            dataHelper.bindItem(getItem(), getChlid());
        }
    }

    /**
     * Returns silently when there is no item or no guest info; otherwise it opens the guest page
     * with the channel and an open-from marker in the bundle.
     */
    private void openGuestPage() {
        if (mItem == null) {
            return;
        }
        GuestInfo guestInfo = GuestUtils.getGuestFromItem(mItem);
        if (guestInfo == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("com.tencent_news_detail_chlid", mChlid);
        bundle.putString("RSS_MEDIA_OPEN_FROM", "ISHOWDETAILPAGE");

        MediaDataHelper.openGuestPage(this, guestInfo, getChlid(), "om_enjoyshow", bundle);
    }

    private void unbindAdapters() {
        // Each removal is guarded on its own, so a partly built page, for example one whose intent
        // failed to parse, can still be destroyed.
        if (mainAdapter != null && wrapperAdapter != null) {
            wrapperAdapter.removeAdapter(mainAdapter);
        }
        if (wrapperAdapter != null && commentAdapter != null) {
            wrapperAdapter.removeAdapter(commentAdapter);
            recyclerView.setHasFooter(false);
        }
    }

    private void startRequest() {
        // The activity is passed to the builder and implements ResponseCallback, so onSuccess,
        // onError or onCanceled receive the result.
        BaseRequestBuilder requestBuilder = NewsDetailRequests.create(this, mItem, mChlid, "news", false);
        requestId = "NEWS_DETAIL-" + mItem.getId() + System.currentTimeMillis();
        // Replaces the request field on every call, so it holds only the latest request.
        request = requestBuilder.setReportTag(new ReportTag(ReportTag.RequestType.NEWS_DETAIL)).setTag(requestId).build();
        request.submit();
    }

    private void initTitleBarActions() {
        // Everything here depends on both the item and the title bar being present; if either is
        // missing, the share, follow and center areas stay as initTitleBar left them.
        if (getItem() != null && titleBar != null) {
            titleBar.showShareBtn();
            titleBar.setShareBtnEnabled(true);
            FrameLayout focusButton = titleBar.getFocusButton();
            titleBar.setShareClickListener(mItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItem != null) {
                        // Items not yet past review, according to isWeiboStatusPublished, get a
                        // toast instead of the share list.
                        if (!canShareItem(AiShowDetailActivity.this, mItem)) {
                            TipsToast2.getInstance().showToast("审核中，还不能分享哦～", 0);
                        } else {
                            // The shared dialog is set up again on every click, so it always
                            // reflects the current item.
                            getShareDialog().setShareFrom("titleBar");
                            setupShareDialogOf(AiShowDetailActivity.this, getShareDialog());
                            getShareDialog().setShareDlgCallback(new ShareDialog.ShareCallback() {
                                @Override
                                public boolean intercept(int type) {
                                    // Types 12 and 13 refresh the favourite state on the comment
                                    // bar and are consumed here; any other type continues
                                    // normally.
                                    if (12 == type || 13 == type) {
                                        AiShowDetailActivity.this.refreshFavorState();
                                        return true;
                                    }
                                    return false;
                                }

                                @Override
                                public void onShareResult(int type, String app_name) {
                                    // Reports a successful share tagged as coming from the title
                                    // bar, together with the chosen app name.
                                    BossReport.reportNewsShare(AiShowDetailActivity.this, mItem, "share_from_titlebar", app_name, getClass().getSimpleName(), "TitleBar");
                                }
                            });
                            getShareDialog().showShareList(AiShowDetailActivity.this,
                                    101, titleBar.getShareBtn());
                        }
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGuestPage();
                    ClickReporter.getInstance().reportClick(v);
                }
            });

            // The writing-comment view's dialog gets the same setup as the title bar's, and its
            // share icon is enabled.
            if (writingCommentView.getCommentListHelper() != null) {
                ShareDialog shareDialog = writingCommentView.getCommentListHelper();
                writingCommentView.setChildViewEnabled(R.id.share_img, true);
                setupShareDialog(shareDialog);
            }

            // update top bar info
            if (mItem.userInfo != null) {
                // The center avatar area is shown only when both the nickname and the avatar URL
                // are non-empty.
                if (StringUtils.isEmpty(GuestUtils.getGuestNickName(mItem))
                        || StringUtils.isEmpty(MediaDataHelper.getAvatarUrl(mItem))) {
                    titleBar.hideCenterView();
                } else {
                    titleBar.showCenterView();
                    titleBar.setCenterTitleText(GuestUtils.getGuestNickName(mItem));
                    titleBar.setCenterPic(MediaDataHelper.getAvatarUrl(mItem));
                }

                // 自己不能关注自己
                GuestInfo guestInfo = GuestUtils.getGuestFromItem(mItem);
                // With no guest info, the follow button keeps whatever visibility it had.
                if (guestInfo != null) {
                    boolean hideCurrentUser = GuestUtils.isCurrentUser(guestInfo);
                    if (focusButton != null) {
                        if (!hideCurrentUser) {
                            ViewUtils.setVisibility(focusButton, View.VISIBLE);
                            guestClickListener = new GuestFocusPresenter(this, guestInfo, focusButton);
                            focusButton.setOnClickListener(guestClickListener);
                        } else {
                            ViewUtils.setVisibility(focusButton, View.GONE);
                        }
                    }
                }
            } else {
                // Items without userInfo get neither the center area nor a follow button.
                titleBar.hideCenterView();
                if (focusButton != null) {
                    ViewUtils.setVisibility(focusButton, View.GONE);
                }
            }
        }
    }

    /**
     * These static forwarders give the anonymous listeners and runnables in this class access to
     * private members and fields.
     */
    public static void setupShareDialogOf(AiShowDetailActivity detailActivity, ShareDialog dialog) {
        detailActivity.setupShareDialog(dialog);
    }

    public static boolean canShareItem(AiShowDetailActivity detailActivity, Item item) {
        return detailActivity.isWeiboStatusPublished(item);
    }

    public static void triggerRequest(AiShowDetailActivity detailActivity) {
        detailActivity.startRequest();
    }

    public static void showDetail(AiShowDetailActivity detailActivity, SimpleNewsDetail detail, boolean hasList) {
        detailActivity.showDetail(detail, hasList);
    }

    public static CommentListPresenter presenterOf(AiShowDetailActivity detailActivity) {
        return detailActivity.presenter;
    }

    public static DetailItemList getMainAdapter(AiShowDetailActivity detailActivity) {
        return detailActivity.mainAdapter;
    }

    public static CommentListView2 getDataManager(AiShowDetailActivity detailActivity) {
        return detailActivity.dataManager;
    }

    private void initPresenter() {
        // Built once only; later calls reuse the existing data manager and presenter.
        if (dataManager == null) {
            // 定义回调
            dataManager = new CommentListView2(commentAdapter, this, recyclerView);
            dataManager.setCurrentItem(mItem);
        }

        // 处理评论请求
        if (presenter == null) {
            // Pairs the data manager, which acts as the view, with a new comment requester.
            presenter = new AlbumCommentPresenter(dataManager, new CommentListRequester());
        }
        dataManager.setListPresenter(presenter);

        // The steps from here on run on every call, each time creating a new handler and data
        // helper and registering the comment helper again.
        CommentHandler uiHandler = new CommentHandler(dataManager);
        presenter.setUiHandler(uiHandler.getHandler());

        // 设置评论数等
        initDataHelper();

        // 设置评论列表更新回调，评论item操作
        dataManager.setCommentCallback(dataHelper);

        // presenter is always non-null by this point because of the lazy creation above.
        if (presenter != null) {
            initOnce();
            presenter.showCommentDialog(this, commentListType, "merge_bottom_list");
            presenter.onItemLoaded(mItem);
            if (commentAdapter != null) {
                // The comment adapter reads its section from the presenter, so this must follow
                // onItemLoaded.
                commentAdapter.setCommentSection(presenter.getCommentSection());
            }
            CommentFacade.getInstance().addListener(presenter.getCommentHelper());
            presenter.isInitialized();
        }
    }

    /**
     * Reloads the first page of comments; before the presenter exists this does nothing.
     */
    public void OnRetryData() {
        if (presenter != null) {
            presenter.reloadFirstPage();
        }
    }

    @Override
    public void afterDataInit(boolean isDataEmpty) {
        // Publishing is enabled only when the item allows it and isDataEmpty is true, e.g.
        // available with isDataEmpty false still leaves it disabled.
        if (mItem != null && mItem.checkPublishAvailable()) {
            writingCommentView.setPublishEnabled(isDataEmpty);
        } else {
            writingCommentView.setPublishEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // The adapters are detached before the superclass is destroyed; the presenter is released
        // only if a detail was ever shown.
        unbindAdapters();
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getChlid() {
        return mChlid;
    }

    @Override
    public int getCommentListType() {
        return commentListType;
    }

    public boolean getIntentData() {
        // Any exception while reading the extras shows a tip, logs a warning and returns false,
        // which makes onCreate quit.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mItem = intent.getParcelableExtra("com.tencent.news.detail");
                entrySource = IntentResolver.getPageJumpType(intent);
                mChlid = intent.getStringExtra("com.tencent_news_detail_chlid");
                imageIndex = intent.getIntExtra("com.tencent.news.view_image_index", 0);

                if (mItem != null) {
                    // The user and card report data are tagged with the channel and "title_bar"
                    // before the page type is changed.
                    if (mItem.userInfo != null) {
                        mItem.userInfo.updateReportInfo(mItem, mChlid, "title_bar");
                    }
                    if (mItem.card != null) {
                        mItem.card.updateReportInfo(mItem, mChlid, "title_bar");
                    }
                    // 来自详情页
                    mItem.changePageType("detail");
                }
                currentImageIndex = imageIndex;
                // The result is true only when a parcelable item was found.
                return mItem != null;
            }
            return false;
        } catch (Exception e) {
            TipsToast2.getInstance().showGatedDefaultTips("数据异常\n加载文章失败");
            UploadLog.logWarning("DetailPreViewActivity", "bundle数据解析异常", e);
            return false;
        }
    }

    @Override
    public Item getItem() {
        return mItem;
    }

    public CommentListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initListener() {
        // 加载更多
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int position) {
                if (presenterOf(AiShowDetailActivity.this) != null) {
                    presenterOf(AiShowDetailActivity.this).onResume();
                    return true;
                }
                return false;
            }
        });

        wrapperAdapter.setItemClickListener(mainAdapter, new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The offline check comes first, so even load-more views trigger the network toast
                // when there is no connection.
                if (!NetStatusUtils.isConnected()) {
                    TipsToast2.getInstance().showTips(getResources().getString(R.string.network_error));
                    return;
                }

                if (v instanceof LoadMoreView) {
                    return;
                }

                // position is local to the detail section because the dispatcher in
                // initItemClickListeners converts it.
                Item item = getMainAdapter(AiShowDetailActivity.this).getListItem(position);
                if (item != null) {
                    item.expose_from = "list";
                    item.setPageType("detail");
                }
            }
        });

        wrapperAdapter.setItemClickListener(commentAdapter, new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Comment taps are handed to the data manager with their position inside the
                // comment section.
                getDataManager(AiShowDetailActivity.this).onCommentItemAction(v, position);
            }
        });

        wrapperAdapter.setItemLongClickListener(commentAdapter, new RecyclerViewEx.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                getDataManager(AiShowDetailActivity.this).bindCommentItem(v, position);
                // Long presses on comments are always consumed once bindCommentItem has run.
                return true;
            }
        });
    }

    public void initOnce() {
        if (presenter != null) {
            presenter.showSofaView();
        }
    }

    @Override
    public void notifyCommentNum(int commentNum) {
        if (null != writingCommentView) {
            if (mItem != null && mItem.checkPublishAvailable()) {
                writingCommentView.setPublishEnabled(true);
            } else {
                writingCommentView.setPublishEnabled(false);
            }
            writingCommentView.setCommentNum(0);
        }
        if (commentNum <= 0) {
            return;
        }
        // Walks indices up to the adapter count but reads the recycler's attached child views, so
        // only bottom-action views currently laid out receive the count; getChildAt returns null
        // beyond the attached children, and null fails the instanceof check.
        for (int i = 0; i < mainAdapter.getCount(); i++) {
            View childView = mainAdapter.getRecyclerView().getChildAt(i);
            if (childView instanceof IShowBottomActionView) {
                ((IShowBottomActionView) childView).setCommentNum(commentNum);
                mainAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCanceled(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {
        // The UI work is posted to the main thread, since a network callback may arrive on another
        // thread; canceled and error both hide the comment bar and show the same state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (writingCommentView != null) {
                    writingCommentView.setVisibility(View.GONE);
                }
                pullRefreshFrameLayout.showState(2);
            }
        });
    }

    @Override
    public void onError(TnRequest<Object> tnRequest, final NetworkResponse<Object> networkResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (writingCommentView != null) {
                    writingCommentView.setVisibility(View.GONE);
                }
                pullRefreshFrameLayout.showState(2);
            }
        });
    }

    @Override
    public void onSuccess(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {
        // A response that is not a SimpleNewsDetail is ignored, which leaves the loading state
        // from startRequest on screen.
        if (!(networkResponse.getData() instanceof SimpleNewsDetail)) {
            return;
        }
        final SimpleNewsDetail newsDetail = (SimpleNewsDetail) networkResponse.getData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or deleted detail shows a toast and closes the page.
                if (newsDetail != null && !newsDetail.getIsDeleted()) {
                    // Images take priority: any Image attribute shows the list form, text without
                    // images shows the plain form, and otherwise the comment bar is hidden and the
                    // empty state is shown.
                    boolean showList = checkListSize(newsDetail);
                    if (showList) {
                        showDetail(AiShowDetailActivity.this, newsDetail, true);
                    } else if (!StringUtils.isEmpty(newsDetail.text)) {
                        showDetail(AiShowDetailActivity.this, newsDetail, false);
                    } else {
                        if (writingCommentView != null) {
                            writingCommentView.setVisibility(View.GONE);
                        }
                        pullRefreshFrameLayout.showState(1);
                    }
                } else {
                    TipsToast2.getInstance().showToast(getResources().getString(R.string.article_failure), 0);
                    quitActivity();
                }
            }
        });
    }

    public void refreshFavorState() {
        if (writingCommentView != null) {
            writingCommentView.refreshFavor();
        }
    }

    /**
     * 点赞
     */
    public void refreshVoteView() {
        // Unpublished items only get a toast; no animation, view update or request follows.
        if (!isWeiboStatusPublished(mItem)) {
            TipsToast2.getInstance().showToast("审核中，还不能点赞哦～", 0);
            return;
        }
        // 按钮点亮，强动态
        if (voteAnimationView != null) {
            voteAnimationView.setVisibility(View.VISIBLE);
            voteAnimationView.playAnimation();
        }
        // Every bottom-bar cell's action view is lit, whether or not the item had already been
        // liked.
        for (int i = 0; i < mainAdapter.getCount(); i++) {
            CellDataHolder cellDataHolder = mainAdapter.getItem(i);
            if (cellDataHolder != null && cellDataHolder instanceof AiShowBottomBarItem) {
                // The view holder is null for cells that have not been bound, so those are
                // skipped.
                BottomActionViewHolder holder = (BottomActionViewHolder) ((AiShowBottomBarItem) cellDataHolder).getViewHolder();
                if (holder != null && holder.actionView != null) {
                    holder.actionView.updateLikeState(true);
                }
            }
        }
        // The vote cache keeps repeat likes from sending another request; the notification carries
        // the count after voteUp.
        if (!VoteCache.isUpVoted(this.mItem)) {
            VoteCache.voteUp(this.mItem);
            ItemLikeHandleHelper.notifyLikeStateChanged(this.mItem.id, VoteCache.getVoteUpCount(this.mItem));
            ItemLikeHandleHelper.sendThumbUpRequest(this.mItem, this.mChlid, false);
        }
    }

    @Override
    public void showForbidUI() {
        if (this.writingCommentView != null) {
            // -1 is the same value setupWritingComment uses for invalid articles, followed by a
            // layout refresh.
            this.writingCommentView.setCommentNum(-1);
            this.writingCommentView.refreshLayout();
        }
    }

    public void showPublishFragment() {
        writingCommentView.sendOrReply(false);
    }

    /**
     * Makes the comment bar visible, rebuilds the detail cells for the chosen form, then sets
     * state 0 and builds the presenter, so comments load only after a detail has rendered.
     */
    private void showDetail(SimpleNewsDetail newsDetail, boolean showList) {
        if (writingCommentView != null) {
            writingCommentView.setVisibility(View.VISIBLE);
        }
        mainAdapter.setDetail(newsDetail);
        mainAdapter.setItem(mItem);
        // resetTypes must run before rebuildCells so that the rebuilt cells use the list or plain
        // form.
        mainAdapter.resetTypes(showList);
        mainAdapter.rebuildCells();
        mainAdapter.notifyDataSetChanged();

        pullRefreshFrameLayout.showState(0);
        initPresenter();
    }

    /*====  ----------- UI ----------- ====*/

    public void initTitleBar() {
        // Brought to the front so the title bar draws above the recycler view.
        titleBar.bringToFront();
        titleBar.showCenterView();
        titleBar.showShareBtn();
        titleBar.hideTitleText();
        titleBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public void setupWritingComment() {
        if (getItem() != null && writingCommentView != null) {
            writingCommentView.setVisibility(View.VISIBLE);
            // Publishing starts disabled and is turned on later by afterDataInit or
            // notifyCommentNum.
            writingCommentView.setPublishEnabled(false);
            writingCommentView.setItem(getChlid(), getItem());

            // 写评论
            if (CommentViewHelper.isInvalidArticle(getItem())) {
                writingCommentView.setCommentNum(-1);
                writingCommentView.refreshLayout();
            }
            // getItem is already non-null under the outer check, so the empty-string fallbacks
            // apply only if that changes.
            writingCommentView.setVid(getItem() != null ? getItem().getVideoVid() : "");
            writingCommentView.setImg(getItem() != null ? getItem().getShareImg() : "");

            writingCommentView.hideShareViews();
        }
    }

    private void setupShareDialog(ShareDialog dialog) {
        // The video entity's image URL, when present, goes into building the share images;
        // otherwise null is passed.
        final KkVideosEntity videoEntity = mItem.getKkVideosEntity();
        dialog.setVid(getItem().getVideoChannel().getVideo().getVid());
        dialog.setNewsItem(mItem, "");

        String vid = VideoDetailUtils.getVid3(mItem);
        String[] imgUrls = ShareImages.buildShareImages(mItem, videoEntity != null ? videoEntity.getImageurl() : null);
        // The same image URL array is given to both image-URL setters.
        dialog.setImageWeiXinQQUrls(imgUrls);
        dialog.setImageWeiBoQZoneUrls(imgUrls);
        dialog.setParams(vid, null, mItem, "", getChlid());
        dialog.setShareDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void OnDlgdismiss(DialogInterface dialog) {
            }
        });
    }

    private boolean isWeiboStatusPublished(Item item) {
        if (item == null) {
            return false;
        }
        // A weiboStatus of 0 is treated as unset and filled from postStatus; a string such as "x"
        // fails to parse, returns false and leaves 0, so the next call tries again.
        if (item.weiboStatus == 0) {
            try {
                item.weiboStatus = Integer.parseInt(item.postStatus);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
        // Only values strictly above AUDITING count as published.
        return (item.weiboStatus > WeiBoStatus.AUDITING.getValue());
    }

    public static boolean checkListSize(SimpleNewsDetail newsDetail) {
        List<ImgTxtLiveImage> images = new ArrayList<>();
        List<String> compressUrls = new ArrayList<>();
        List<String> origUrls = new ArrayList<>();
        List<String> gifUrls = new ArrayList<>();
        // Each Image attribute adds one entry to all four lists, including null URLs, so the
        // result depends only on whether the attributes contain at least one Image.
        for (Object v : newsDetail.getAttr().values()) {
            if (v instanceof Image) {
                Image value = (Image) v;
                ImgTxtLiveImage image = new ImgTxtLiveImage("", value.getUrl(), value.getOrigUrl(), "", value.getWidth(), value.getHeight());
                image.imageType = value.type;
                images.add(image);
                compressUrls.add(value.getCompressUrl());
                gifUrls.add(value.getGifUrl());
                origUrls.add(value.getOrigUrl());
            }
        }
        // 只要点中其中一种，就会展示图文
        return !CollectionUtils2.isEmpty(compressUrls) || !CollectionUtils2.isEmpty(gifUrls) || !CollectionUtils2.isEmpty(origUrls)
                || !CollectionUtils2.isEmpty(images);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The click reporter is told about the event before and after dispatch, the second time
        // with the dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean dispatch = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatch, false);
        return dispatch;
    }

    @Override
    public Context getInputContext() {
        return this;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Forwards configuration changes to the click reporter after the superclass has handled
        // them.
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
