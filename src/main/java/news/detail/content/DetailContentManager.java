package news.detail.content;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.qna.detail.widget.NestedHeaderScrollView;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.NewsDetailExtraView;
import com.tencent.news.ui.view.NewsDetailView;
import com.tencent.news.webview.NewsWebView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.detail.comment.CommentPageView;
import app.detail.comment.DetailPagerController;
import app.news.core.comment.module.model.CommentModel;
import app.rx.ActivityBoundAction;
import comment.detail.DetailBottomCommentListManager;
import comment.detail.DetailCommentManager;
import comment.detail.IntentResolver;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The article detail page's content: the article web view as the header of a nested scroll view
 * whose list is the extra view (related news, comments), placed between the title bar and the
 * writing bar that the page view (DetailPagerController) adds. It binds the presenter's page
 * builder to the web view, starts the detail load and tells the slide-to-next controller what
 * comes next.
 */
public class DetailContentManager extends AbsContentManager {

    /**
     * Set while the page is being flipped up to the next article; SlideNextController does not
     * roll the page back then.
     */
    public static final String STATE_UPTURNING = "upturning";

    public final Set<String> states = new HashSet<>();

    /**
     * The scroll container of the web view and the extra view, created by initLayout.
     */
    public NestedHeaderScrollView scrollContainer;

    /**
     * The article's comment list below the related items, created on the first tap that asks for
     * the comments (showComments).
     */
    public DetailCommentManager detailCommentManager;
    public DetailBottomCommentListManager commentListManager;

    public DetailContentManager(AbsNewsActivity activity, IntentResolver intentResolver, PageHost host) {
        super(activity, intentResolver, host);
        logTag = "DetailContentManager";
    }

    @Override
    public boolean isDataReady() {
        if (newsDetail != null) {
            return true;
        }
        BaseNewsDetailPresenter presenter = getPresenter();
        return presenter != null && presenter.getSimpleDetail() != null;
    }

    /**
     * The presenter set on this manager, else the host's; AbsNewsActivity sets it only after
     * initPage.
     */
    public BaseNewsDetailPresenter getPresenter() {
        if (dataState != null) {
            return dataState;
        }
        return pageContainer != null ? pageContainer.getPageDataManager() : null;
    }

    /**
     * Puts the article view and the extra view into one nested scroll container and adds it to the
     * root below the title bar and above the writing bar.
     */
    @Override
    public void initLayout() {
        ViewGroup root = pageContainer.getRootView();
        if (root == null || commentController == null) {
            return;
        }
        NewsDetailView detailView = commentController.getDetailView();
        if (commentController.getExtraView() == null) {
            commentController.initExtraView();
        }
        NewsDetailExtraView extraView = commentController.getExtraView();
        if (detailView == null) {
            return;
        }
        if (scrollContainer == null) {
            scrollContainer = new NestedHeaderScrollView(context);
            scrollContainer.setId(R.id.news_detail_content_layout);
        }
        detachFromParent(detailView);
        scrollContainer.addView(detailView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (extraView != null) {
            detachFromParent(extraView);
            scrollContainer.addView(extraView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollContainer.bindViews(detailView, extraView);
            // The list's footer (its load-more, 加载中) comes into view at the end of the body: the
            // comments load there as on a tap on the count, without moving the list.
            extraView.recyclerView.setOnClickFootViewListener(footType -> loadComments());
        }

        if (scrollContainer.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (!isFullScreenCover()) {
                params.addRule(RelativeLayout.BELOW, R.id.news_detail_title_bar);
            }
            params.addRule(RelativeLayout.ABOVE, R.id.WritingCommentView);
            // Index 0 keeps the title bar and the writing bar above the content.
            root.addView(scrollContainer, 0, params);
        }
        // The end drawer holds the comment page; the article's full list joins it once the
        // comments are first shown (showComments).
        CommentPageView page = pageView.getCommentToolbarManager();
        if (page != null && page.getContainer().getParent() == null) {
            ((ViewGroup) activity.findViewById(R.id.news_detail_comment_page)).addView(page.getContainer());
            // Opened by a swipe, before any tap loaded them, the page shows the article's comments too.
            getDrawerLayout().addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    loadComments();
                }
            });
        }
    }

    private static void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The ready and render streams are built by AbsContentManager right after this. The related
     * module can arrive after the body (the presenter then reports progress): the extra view is
     * built again with it.
     */
    @Override
    public void initEvents() {
        subscriptions.add(rxBus.observeSticky(DataProcessEvent.class)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityBoundAction<Object>(activity) {
                    @Override
                    public void execute(Object o) {
                        bindExtraView();
                    }
                }));
        // The loaded item is no article of this page (a pushed post, say): its own screen opens
        // in place of this one.
        subscriptions.add(rxBus.observeSticky(ActionNewsEvent.class)
                .take(1)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityBoundAction<Object>(activity) {
                    @Override
                    public void execute(Object o) {
                        Item item = getCurrentItem();
                        if (item != null) {
                            activity.startActivity(ListItemHelper.createDetailIntent(
                                    activity, item, newsData.getSessionId(), item.getTitle(), 0));
                            activity.finish();
                        }
                    }
                }));
        // The page's shared comment request (commentDataManager, sent with the page) answered: the
        // comment list, once built, joins it with its first page load, and the answer is handed to
        // the list that joined.
        subscriptions.add(rxBus.observeSticky(CommentModel.ViewHolder.class)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityBoundAction<Object>(activity) {
                    @Override
                    public void execute(Object o) {
                        if (detailCommentManager != null && detailCommentManager.getCommentView() != null) {
                            detailCommentManager.getCommentView().loadFirstPage();
                        }
                    }
                }));
        subscriptions.add(rxBus.observeSticky(CommentModel.CommentHolder.class)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityBoundAction<Object>(activity) {
                    @Override
                    public void execute(Object o) {
                        if (commentDataManager != null) {
                            commentDataManager.onResponse(false);
                        }
                    }
                }));
    }

    /**
     * The article arrived: the extra view below it builds its related items and comment entry.
     */
    @Override
    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        super.setNewsDetail(newsDetail);
        bindExtraView();
    }

    public void bindExtraView() {
        NewsDetailExtraView extraView = commentController != null ? commentController.getExtraView() : null;
        if (extraView != null && newsDetail != null) {
            extraView.bindDetail(newsData, newsDetail);
        }
    }

    /**
     * A tap on the write bar's comment count.
     */
    @Override
    public void onDataRefresh() {
        showComments();
    }

    /**
     * The page's switchToCommentTab.
     */
    @Override
    public void onAfterShow() {
        showComments();
    }

    /**
     * Loads the article's comments into the extra view's comment list and scrolls the list to
     * them.
     */
    public void showComments() {
        if (loadComments()) {
            commentListManager.loadCache();
        }
    }

    /**
     * Loads the article's comments into the extra view's comment list; false without the extra view.
     */
    public boolean loadComments() {
        NewsDetailExtraView extraView = commentController != null ? commentController.getExtraView() : null;
        if (extraView == null) {
            return false;
        }
        if (detailCommentManager == null) {
            detailCommentManager = new DetailCommentManager(newsData, pageContainer, this);
            commentListManager = new DetailBottomCommentListManager(context, this, extraView, detailCommentManager.getCommentContainer());
            extraView.setDetailBottomCommentListManager(commentListManager);
            detailCommentManager.setListManager(commentListManager);
            detailCommentManager.setNewsDetail(newsDetail);
            // The list is inflated on first use; it takes the article once it exists.
            detailCommentManager.getCommentView().loadCommentInfo(newsData);
            detailCommentManager.setCommentItem(newsData.getItem());
            showCommentPage();
        }
        detailCommentManager.lazyInit();
        return true;
    }

    /**
     * The comment page in the end drawer shows the article's full comment list between its title
     * bar and write bar.
     */
    private void showCommentPage() {
        CommentPageView page = pageView.getCommentToolbarManager();
        if (page == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.news_detail_title_bar);
        params.addRule(RelativeLayout.ABOVE, R.id.WritingCommentView);
        View list = detailCommentManager.getCommentView();
        detachFromParent(list);
        page.getContainer().addView(list, 0, params);
    }

    /**
     * Subscribes the render trigger before the web view is bound, because the web view posts its
     * UI-ready event only once and not sticky.
     */
    @Override
    public void initListener() {
        subscribeWebViewRendering();
    }

    /**
     * Binds the web view, hands it the presenter's page builder and starts loading the detail,
     * unless it is already there or on its way (a prefetch).
     */
    @Override
    public void initDataLoad() {
        commentController.bindWebView();
        webView = commentController.getWebView();

        BaseNewsDetailPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.setStatusView(commentController.getDetailView());
        commentController.attachPageGenerator(presenter.getExtraPresenter(), presenter.getDetailDataView());
        if (dataState == null) {
            setPageDataManager(presenter);
        }
        boolean loading = presenter.dataFetcher != null && presenter.dataFetcher.isRequesting();
        if (presenter.getSimpleDetail() == null && !loading) {
            presenter.loadDetail();
        }
    }

    @Override
    public void onReset() {
        if (pageView != null) {
            pageView.onReset();
        }
    }

    @Override
    public void onPageTitle(String title) {
        if (pageView != null && pageView.titleBar != null) {
            pageView.titleBar.setTitleText(title);
        }
    }

    @Override
    public void onPlaybackStarted() {
        refreshPlayState();
    }

    @Override
    public void onPlaybackStopped() {
        refreshPlayState();
    }

    private void refreshPlayState() {
        if (commentController != null && commentController.scriptInterface != null) {
            commentController.scriptInterface.updatePlayState();
        }
    }

    // --- Slide to next ---

    public boolean hasState(String state) {
        return states.contains(state);
    }

    public void setState(String state, boolean on) {
        if (on) {
            states.add(state);
        } else {
            states.remove(state);
        }
    }

    public Item getCurrentItem() {
        return newsData != null ? newsData.getItem() : null;
    }

    /**
     * The article after the current one in the detail's auto-browse list (article type 506), or
     * the first one when the current article is not in it; null when there is no list.
     */
    public Item getNextItem() {
        RelatedItemParams params = newsData;
        ItemsByLoadMore loadMore = params != null ? params.getLoadMoreItems() : null;
        List<Item> list = loadMore != null ? loadMore.getNewslist() : null;
        if (list == null || list.isEmpty()) {
            return null;
        }
        Item current = getCurrentItem();
        if (current != null && current.getId() != null) {
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                if (item != null && current.getId().equals(item.getId())) {
                    return i + 1 < list.size() ? list.get(i + 1) : null;
                }
            }
        }
        return list.get(0);
    }

    public String getNextTitle() {
        Item next = getNextItem();
        return next != null ? next.getTitle() : "";
    }

    public String getTipsText() {
        return context.getResources().getString(getNextItem() != null
                ? R.string.detail_slide_to_next : R.string.detail_slide_no_next);
    }

    // --- Nested scroll and web view size ---

    /**
     * The page reported a new content height: the list below the article is aligned again.
     */
    public void adjustWebViewHeight() {
        if (scrollContainer != null) {
            scrollContainer.alignListToPosition(scrollContainer.getHeight());
        } else if (webView != null) {
            webView.requestLayout();
        }
    }

    public void adjustContentHeight() {
        adjustWebViewHeight();
    }

    public float getWebTranslationY() {
        NewsWebView view = webView != null ? webView : (commentController != null ? commentController.getWebView() : null);
        return view != null ? view.getTranslationY() : 0;
    }

    public float getNestedScrollTranslationY() {
        return getWebTranslationY();
    }

    /**
     * The layout manager of the list below the article (related news and comments), or null
     * before it exists.
     */
    public LinearLayoutManager getDetailListView() {
        NewsDetailExtraView extraView = commentController != null ? commentController.getExtraView() : null;
        RecyclerView list = extraView != null ? extraView.recyclerView : null;
        RecyclerView.LayoutManager layoutManager = list != null ? list.getLayoutManager() : null;
        return layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
    }

    /**
     * The marquees (SwitchState) run while this page is in front only if the list below the
     * article shows one: the hot event module.
     */
    public boolean getSwitchState() {
        NewsDetailExtraView extraView = commentController != null ? commentController.getExtraView() : null;
        if (extraView != null) {
            for (Item item : extraView.getDetailItems()) {
                if (item != null && item.moduleItemType == R.layout.hot_event_news_detail_item) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A page that is flipping up to the next article keeps the start-from source for it; any
     * other page resets it when it closes.
     */
    public boolean isKeepStartFrom() {
        return hasState(STATE_UPTURNING);
    }

    @Override
    public void onDestroy() {
        unsubscribeAll();
        super.onDestroy();
    }

    /**
     * The page's toolbar controller becomes the page view through setDataState, which subclasses
     * may extend.
     */
    @Override
    public void setPageView(DetailPagerController pageDetail) {
        setDataState(pageDetail);
    }

    public void setDataState(DetailPagerController pageDetail) {
        super.setPageView(pageDetail);
    }

    /**
     * The page's show goes through onPageShow2, which subclasses may extend.
     */
    @Override
    public void onPageShow() {
        onPageShow2();
    }

    public void onPageShow2() {
        super.onPageShow();
    }
}
