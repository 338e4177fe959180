/*
 * Builds and drives the comment page that sits beside a news detail page. The constructor sets up
 * a CommentPageController from the RelatedItemParams and page host, attaches the write bar and Rx
 * bus, and subscribes to sticky publish events. Heavier setup waits for lazyInit, which runs only
 * once and loads comment info into the list; a DetailBottomCommentListManager attached before or
 * after that call gets initViews either way. Pager callbacks record the selected page, and when
 * scrolling stops they show and start the comment view or hide it. onDestroy destroys the
 * controller and ends the subscription, after which the getters return null.
 */
package comment.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.manager.CommentDataManager;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.titlebar.NewsDetailTitleBar;

import app.comment.manager.CommentPageController;
import app.rx.StickyEventBus;
import comment.model.CommentPublishWrapper;
import app.detail.comment.DetailPagerController;
import app.guest.focus.KeyEventListener;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import comment.callback.VisibilityListener;
import news.detail.content.AbsContentManager;
import report.api.click.ClickReporter;

/**
 * 主要初始化comment相关的各种参数
 */
public class DetailCommentManager implements KeyEventListener, PageScrollListener {
    /**
     * Height of the spacer placed above the comment view, read once from the channel bar height
     * dimension.
     */
    public static final int COMMENT_BAR_HEIGHT = DeviceConfig.getDimensionPixelSize2(R.dimen.channel_bar_layout_height);
    /**
     * updateTitle treats a page index equal to this as the comment page not being shown.
     */
    public static final int INVALID_INDEX = 0;
    /**
     * 需要传入的参数
     */
    public RelatedItemParams dataProvider;

    public Activity context;
    public CommentPageController commentContainer;
    public VisibilityListener hideCommentCallback;

    public View topSpacer;
    public SimpleNewsDetail newsDetail;
    /**
     * 作为外部控制使用的类
     */
    public PageHost host;
    /**
     * 作为外部控制使用的异向滑动的监听类
     */
    public AbsContentManager pageListener;

    public DetailBottomCommentListManager listManager;

    /**
     * 正在显示第几页
     */
    public int currentPage = 0;

    /**
     * Set by setDetailConfig; updateTitleText changes nothing while this is null.
     */
    public DetailPagerController detailConfig;

    /**
     * Checked when scrolling stops on the comment page.
     */
    public Boolean scrollHintShown = false;

    /**
     * Taken from the pager controller in setDetailConfig; the title methods do nothing without it.
     */
    public NewsDetailTitleBar titleBar;
    /**
     * Created only when the data provider asks for a divider; otherwise getContentLayout returns
     * null.
     */
    public LinearLayout contentLayout;
    /**
     * Set by the first lazyInit call, so that later calls return early. setListManager also reads
     * it to decide whether to initialize list views at once.
     */
    public boolean lazyInitDone;
    /**
     * Kept so that onDestroy can unsubscribe from the sticky publish stream.
     */
    public rx.Subscription publishSubscription;

    /**
     * No setup runs here, so the controller and provider stay null until set from outside.
     */
    public DetailCommentManager() {
    }

    /**
     * host must be non-null because its context is read at once. The stats' create start and end
     * calls bracket setupComment, so their timing covers it.
     */
    public DetailCommentManager(RelatedItemParams originalData, PageHost host, AbsContentManager pageHost) {
        dataProvider = originalData;
        this.host = host;
        this.context = host.getContext();
        this.pageListener = pageHost;
        dataProvider.getStats().onCreateStart();
        setupComment();
        dataProvider.getStats().onCreateEnd();
    }

    /**
     * Applies the comment list background color to the top spacer when one exists.
     */
    private void applyBackground() {
        if (topSpacer != null) {
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                topSpacer.setBackgroundResource(R.color.comment_list_background_color);
            } else {
                topSpacer.setBackgroundResource(R.color.comment_list_background_color);
            }
        }
    }

    /**
     * The source defaults to the session id. For RSS items it is replaced by one of two fixed
     * sources, chosen by whether the item is a video.
     */
    private void setupComment() {
        CommentView commentView = null;
        String source = dataProvider.getSessionId();
        if (dataProvider.getItem() != null && dataProvider.getItem().getIsRss()) {
            source = dataProvider.isVideo() ? "news_sub_mynews" : "news_sub_mine";
        }

        // An existing controller is reused; a detail-page controller is created only when none is
        // set.
        if (commentContainer == null) {
            commentContainer = createCommentContainer(context, true);
        }
        commentContainer.setDataProvider(dataProvider);
        commentContainer.setItem(dataProvider.getItem(), source);
        commentContainer.setWritingCommentView(host.getWritingBar());

        // Header providers that are neither loaded nor showing an avatar finish loading with true
        // and get no status. Every other case finishes with false and is given the fixed status
        // code.
        if (dataProvider.isHeader()) {
            if (dataProvider.isLoaded() || dataProvider.isShowAvatar()) {
                commentContainer.onLoadFinished(false);
                commentContainer.setStatus(309);
            } else {
                commentContainer.onLoadFinished(true);
            }
        } else {
            commentContainer.onLoadFinished(false);
            commentContainer.setStatus(309);
        }
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
            commentContainer.resetView();
        }

        // The view is wrapped under the top spacer only when the provider asks for a divider, and
        // it always receives the host's Rx bus.
        if (commentView != null) {
            commentView.setVisibility(View.VISIBLE);
            if (dataProvider.isShowDivider()) {
                wrapWithTopSpacer(commentView);
            }
            commentView.setDetailRxBus(host.getRxBus());
        }
        // A comment sent from the write bar is a feed publish (isFromNewsDetailFeed), which the publisher tells
        // no comment list of: the article's list takes it here, as the picture and video pages' lists do.
        publishSubscription = StickyEventBus.getInstance().observe(CommentPublishWrapper.class)
                .subscribe(new rx.functions.Action1<CommentPublishWrapper>() {
                    @Override
                    public void call(CommentPublishWrapper wrapper) {
                        // The wrapper is handed the list state when a list view exists, or null
                        // otherwise.
                        wrapper.handTo(getCommentListView() != null ? getCommentListView().getListState() : null);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Nulling the controller makes every getter below return null and every view-forwarding
        // method a no-op. The list manager is detached too.
        if (commentContainer != null) {
            commentContainer.destroy();
            commentContainer = null;
        }
        if (publishSubscription != null) {
            publishSubscription.unsubscribe();
        }
        listManager = null;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPause() {
        // Comment updates in the view pause with the page, and onResume resumes them.
        if (commentContainer != null && commentContainer.getCommentView() != null) {
            commentContainer.getCommentView().pauseComments();
        }
    }

    @Override
    public void onResume() {
        if (commentContainer != null && commentContainer.getCommentView() != null) {
            commentContainer.getCommentView().resumeComments();
        }
    }

    @Override
    public void onPageDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Whatever the key, false is returned, so the key event is never consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (commentContainer != null) {
                CommentView commentView = commentContainer.getCommentView();
                if (commentView != null) {
                    commentView.getCommentListView();
                }
            }
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events are never consumed.
        return false;
    }

    public void setHideCommentCallback(VisibilityListener listener) {
        // The listener is stored and, when a view exists, the view is made visible and given the
        // listener.
        hideCommentCallback = listener;
        if (commentContainer != null) {
            CommentView commentView = commentContainer.getCommentView();
            if (commentView != null) {
                commentView.setVisibility(View.VISIBLE);
                commentView.setHideCommentViewCallback(hideCommentCallback);
            }
        }
    }

    public void applyTheme() {
        // Refreshes the comment view's state for the current theme and then the spacer background;
        // the two log calls bracket this work.
        CommentDataManager.log("CommentManager applyTheme start");
        CommentView commentView = null;
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
        }
        if (commentView != null) {
            commentView.updateCommentState();
        }
        applyBackground();
        CommentDataManager.log("CommentManager applyTheme end");
    }

    @Override
    public void onPageLoadFinish() {
        CommentView commentView = null;
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
        }
        if (commentView != null) {
            commentView.scrollToTop();
        }
    }

    public void resetCommentView() {
        CommentView commentView = null;
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
        }

        if (commentView != null) {
            // Stops list updates in the comment view when one exists.
            commentView.stopListUpdates();
        }
    }

    public CommentPageController getCommentContainer() {
        return commentContainer;
    }

    public CommentListView getCommentListView() {
        // Each of these getters goes through the controller and returns null when the controller,
        // view or list is missing.
        if (getCommentView() != null) {
            return getCommentView().getCommentListView();
        }
        return null;
    }

    public PullRefreshRecyclerView getPullRefreshView() {
        if (getCommentView() != null) {
            CommentListView commentListView = getCommentView().getCommentListView();
            if (commentListView != null) {
                return commentListView.getRecyclerView();
            }
        }
        return null;
    }

    public CommentView getCommentView() {
        if (commentContainer != null) {
            return commentContainer.getCommentView();
        }
        return null;
    }


    public View getContentLayout() {
        return contentLayout;
    }

    public void lazyInit() {
        // The lazy-init start is always recorded. A repeat call records the end at once and
        // returns. If the controller or view is missing, the flag is still set and no end is
        // recorded.
        dataProvider.getStats().onLazyInitStart();
        if (lazyInitDone) {
            dataProvider.getStats().onLazyInitEnd();
            return;
        } else {
            lazyInitDone = true;
        }
        CommentDataManager.log("enter lazyInit");
        if (commentContainer != null && commentContainer.getCommentView() != null) {
            commentContainer.getCommentView().loadCommentInfo(dataProvider);
            CommentListView commentListView = commentContainer.getCommentView().getCommentListView();
            // commentListView is used without a null check, so the view must already have a list
            // at this point.
            commentListView.setDataProvider(dataProvider);
            // Only a list manager attached by now gets initViews here; one attached later gets it
            // from setListManager, so both orders end the same way.
            if (listManager != null) {
                listManager.initViews();
                if (dataProvider.isHeader()) {
                    listManager.resetState();
                }
            }
            // A page size of at least 1 marks the comment view as showing, with the page scroll
            // idle.
            if (dataProvider.getPageSize() >= 1) {
                getCommentView().setIsShowing(true);
                getCommentView().setPageScrollStateIdle(true);
            }
            commentContainer.getCommentView().destroyPresenter();
            // Re-applying the stored detail lets a detail set before lazyInit still hand its card
            // and open-from tag to the list.
            this.setNewsDetail(this.newsDetail);

            commentListView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads the first page and reports the click.
                    commentListView.reloadFirstPage();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            dataProvider.getStats().onLazyInitEnd();
        }
    }

    public void reloadComments() {
        CommentView commentView = null;
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
        }
        if (commentView != null) {
            // Shows the comment view's empty state when a view exists.
            commentView.showEmptyState();
        }
    }

    public boolean isListAtTop() {
        if (commentContainer != null) {
            CommentView commentView = commentContainer.getCommentView();
            if (commentView != null) {
                CommentListView listView = commentView.getCommentListView();
                if (listView != null) {
                    // True only when a list exists and reports that it can refresh; false whenever
                    // any link in the chain is missing.
                    return listView.canRefresh();
                }
            }
        }
        return false;
    }


    public void updateTitle() {
        // pageListener must be non-null whenever titleBar is set. For example, index 1 shows the
        // comment page title, while index 0 (INVALID_INDEX) leaves the title unchanged.
        if (titleBar != null && pageListener.currentPageIndex != INVALID_INDEX) {
            titleBar.showTitle(host.getContext().getResources().getString(R.string.comment_page_title));
        }
    }

    public boolean isLoadingMore() {
        if (commentContainer != null) {
            CommentView commentView = commentContainer.getCommentView();
            if (commentView != null) {
                CommentListView listView = commentView.getCommentListView();
                if (listView != null) {
                    // Returns the list's checkAndReset result, or false when the controller, view
                    // or list is missing.
                    return listView.checkAndReset();
                }
            }
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        CommentView commentView = null;
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
        }
        if (state == 0) { // 滑动已停止
            if (currentPage == 1) { // 1状态是左滑后停下到达 评论页
                if (commentView != null) {
                    // With an active presenter the title comes from its source; otherwise the
                    // fixed comment page title is shown.
                    if (commentView.isPresenterActive()) {
                        updateTitleText(commentView.getPresenterSource(),
                                commentView.getPresenterId(),
                                commentView.getPresenterChannel(),
                                commentView.getPresenterStatus());
                    } else {
                        updateTitle();
                    }
                    commentView.setIsShowing(true);
                    commentView.startPresenter();
                    commentView.stopPresenter();
                }
                if (commentView != null && !scrollHintShown) {
                    commentView.getListPosition();
                }
            } else if (commentView != null) {
                // On any other page the view is hidden and the list's operation type is reset to
                // 0.
                commentView.setIsShowing(false);
                CommentListView listView = commentView.getCommentListView();
                if (listView != null) {
                    listView.setOperationType(0);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The title switches to the comment page title once the drag passes halfway. For example,
        // an offset of 0.6 switches it and 0.4 leaves it unchanged.
        if (positionOffset > 0.5f && titleBar != null) {
            titleBar.setTitleText(R.string.comment_page_title);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored for onPageScrollStateChanged, which acts on page 1 once scrolling stops.
        currentPage = position;
    }

    /**
     * setupComment uses only the two-argument factory, which builds a controller with the
     * detail-page flag.
     */
    public CommentPageController createCommentContainer(Context context) {
        return new CommentPageController(context);
    }

    public CommentPageController createCommentContainer(Context context, boolean isDetailPage) {
        return new CommentPageController(context, isDetailPage);
    }

    public void setSpacerAlpha(int alpha) {
        if (topSpacer != null) {
            // mutate keeps the alpha change from reaching other views that share the same
            // background drawable. A background must already have been applied, as
            // wrapWithTopSpacer does.
            topSpacer.getBackground().mutate().setAlpha(alpha);
        }
    }

    private View wrapWithTopSpacer(CommentView commentView) {
        // The layout is vertical, with the spacer first and the comment view beneath it. addView
        // supplies the spacer's layout params, so its height can only be set after it is added.
        // The result is also kept in contentLayout.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        topSpacer = new View(context);
        contentLayout.addView(topSpacer, 0);
        contentLayout.addView(commentView);
        topSpacer.getLayoutParams().height = COMMENT_BAR_HEIGHT;
        final int initPadding = 0;
        ImmersiveHelper.addImmersivePadding(topSpacer, context, initPadding);
        applyBackground();

        return contentLayout;
    }

    /**
     * 控制评论列表底部状态显示，0: 隐藏
     */
    public void setShowing(int operationType) {
        CommentView commentView = null;
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
        }

        // Any positive type shows the view. Zero or a negative type hides it and resets the list's
        // operation type to 0.
        if (operationType > 0) {
            if (commentView != null) {
                commentView.setIsShowing(true);

                commentView.startPresenter();
                commentView.stopPresenter();
            }
        } else {
            if (commentView != null) {
                commentView.setIsShowing(false);
                CommentListView listView = commentView.getCommentListView();
                if (listView != null) {
                    listView.setOperationType(0);
                }
            }
        }
    }

    public void updateTitleText(String source, String id, String channel, int factor) {
        CommentView commentView = null;
        if (commentContainer != null) {
            commentView = commentContainer.getCommentView();
        }
        // The title is set to source only while the presenter is active and a pager controller is
        // set.
        if (commentView != null && commentView.isPresenterActive() && detailConfig != null) {
            titleBar.setTitleText(source);
        }
    }

    public void setCommentItem(Item newItem) {
        // Rebinds the controller to the new item, with the session id as its source, and
        // re-attaches the write bar; without a controller nothing happens.
        if (commentContainer != null) {
            commentContainer.getCommentView();
            commentContainer.setDataProvider(dataProvider);
            commentContainer.setItem(newItem, dataProvider.getSessionId());
            commentContainer.setWritingCommentView(host.getWritingBar());
        }
    }

    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        // The detail is always stored. It reaches the list only when it has a card with a
        // non-empty channel id and a list exists.
        this.newsDetail = newsDetail;
        if (newsDetail != null && newsDetail.getCard() != null && !TextUtils.isEmpty(newsDetail.getCard().getChannelId())) {
            CpInfo rssChannelListItem = newsDetail.getCard();
            CommentView commentView = null;
            if (commentContainer != null) {
                commentView = commentContainer.getCommentView();
            }
            if (commentView != null) {
                CommentListView commentList = commentView.getCommentListView();
                if (commentList != null) {
                    commentList.setRssChannelListItem(rssChannelListItem);
                    commentList.setOpenFrom(dataProvider.getTag());
                }
            }
        }
    }

    public void setDetailConfig(DetailPagerController detailConfig, boolean usingCache) {
        // detailConfig must be non-null because its title bar is read at once. The controller is
        // passed to the comment container only when usingCache is true.
        this.detailConfig = detailConfig;
        this.titleBar = detailConfig.titleBar;
        if (commentContainer != null && usingCache) {
            commentContainer.setDetailConfig(detailConfig);
        }
    }

    public void setListManager(DetailBottomCommentListManager listManager) {
        // Links both ways: the manager gets this object as its commentManager. If lazyInit has
        // already run, views are initialized now, with resetState for header providers.
        // listManager must be non-null.
        this.listManager = listManager;
        listManager.commentManager = this;
        if (lazyInitDone) {
            this.listManager.initViews();
            if (dataProvider != null && dataProvider.isHeader()) {
                this.listManager.resetState();
            }
        }

    }

}
