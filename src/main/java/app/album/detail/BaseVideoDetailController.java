package app.album.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.welmemex.darkmode.comment.KkCommentParent;
import com.tencent.news.welmemex.darkmode.comment.KkDarkModeWritingCommentView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

import java.util.ArrayList;
import java.util.List;

import app.comment.detail.KkCommentViewHelper;
import app.comment.manager.CommentFacade;
import app.rx.StickyEventBus;
import comment.model.CommentPublishWrapper;
import app.log.upload.UploadLog;
import app.media.player.TouchInterceptor;
import app.preload.RecyclerPreloader;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.RecommendInserter;
import app.video.detail.PageState;
import app.video.detail.VideoDetailPresenter;
import app.video.detail.VideoDetailRequestManager;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import app.player.detail.anim.VideoPageLogic;

/**
 * The controller of one video detail page inside the dark-mode detail fragment: it owns the
 * page's list of videos (adapter, current index and item), plays the chosen video through the
 * page logic of the player container, opens the comments of a video and follows the page's
 * lifecycle. The subclasses lay out their own page type (single video, album, repeat list).
 */
public abstract class BaseVideoDetailController implements GalleryVideoHolderView.PlayListener, RecommendInserter {

    public static final String TAG = "BaseVideoDetailController";
    public static final String KEY_ITEM = "com.tencent.news.detail";
    public static final String KEY_CHANNEL = "com.tencent_news_detail_chlid";

    /** The fragment hosting the page. */
    public WelmeMexDetailDarkModeFragment root;
    public Context context;
    public Bundle bundle;
    public VideoPlayerViewContainer playerContainer;
    public KkDarkModeDetailParentView darkModeParentView;
    public KkDarkModeTitleBar titleBar;
    public DetailViewHolder detailViews = new DetailViewHolder();
    public PullRefreshRecyclerView recyclerView;
    public PullRefreshRecyclerFrameLayout refreshLayout;
    /** Holds the page's top view (the playing item's view on album pages). */
    public FrameLayout topContainer;
    public KkDarkModeWritingCommentView writingCommentView;
    public DarkModeDetailAdapter adapter;
    /** The page's list data: it takes the loaded list from the request and the recommended videos inserted into the list. */
    public app.video.detail.darkmode.VideoDetailPresenter detailData;
    public KkCommentViewHelper commentPresenter;
    public rx.Subscription publishSubscription;
    public RecyclerPreloader impressionTracker;
    public View.OnClickListener backClickListener;

    public Item currentItem;
    /** The item the page was opened for: the album item on album pages. */
    public Item albumItem;
    public int currentIndex;
    public String channel = "";
    public String sourceName = "";
    public String schemeFrom = "";
    public String subChannel = "";
    public boolean autoRequest = true;
    public boolean hasMore;
    public String loadKey = "";
    public PageState pageState;
    public boolean commentVisible;
    public boolean fullScreen;
    public boolean impressionPaused;
    /**
     * True while the comment panel rebinds the player into its item view.
     */
    public boolean bottomUpNum;
    public int pendingTagPosition = -1;
    public String pendingTag;
    public long duration;
    public long position;

    public BaseVideoDetailController(WelmeMexDetailDarkModeFragment parent, Bundle bundle) {
        this.root = parent;
        this.bundle = bundle;
        this.context = parent != null ? parent.getContext() : null;
        this.detailData = new app.video.detail.darkmode.VideoDetailPresenter(parent, getPageType());
        // The data presenter hands the opened item, channel and scheme to the page (setParams).
        if (bundle != null && bundle.containsKey(KEY_ITEM)) {
            detailData.parseArguments(bundle);
        }
        onRestoreState(bundle);
    }

    // ---- page type and views ----

    public abstract DarkModeDetailAdapter createAdapter();

    public abstract String getPageType();

    public abstract String getPageScene();

    @Nullable
    public Activity getActivity() {
        return root != null ? root.getActivity() : null;
    }

    public Context getHostContext() {
        if (context != null) {
            return context;
        }
        return getActivity();
    }

    public String getChannel() {
        return channel;
    }

    public KkDarkModeDetailParentView getDarkModeParent() {
        if (darkModeParentView == null && playerContainer != null) {
            darkModeParentView = playerContainer.getDarkModeDetailParent();
        }
        return darkModeParentView;
    }

    public void setDarkModeParent(KkDarkModeDetailParentView parent) {
        this.darkModeParentView = parent;
    }

    public void setPlayerContainer(VideoPlayerViewContainer container) {
        this.playerContainer = container;
    }

    /** 1 while the page is shown inside the player container's detail, 0 before. */
    public int getDetailState() {
        return playerContainer != null && playerContainer.isFragmentShowing() ? 1 : 0;
    }

    /** Album pages (101, 102 and the repeat list 207) load the album, not the video that plays. */
    public boolean isAlbumPage() {
        String type = getPageType();
        return "101".equals(type) || "102".equals(type) || "207".equals(type);
    }

    /** Reads the item and channel the page was opened with. */
    public void onRestoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            Item item = bundle.getParcelable(KEY_ITEM);
            if (item != null) {
                currentItem = item;
                albumItem = item;
            }
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "no item in bundle: " + e);
        }
        String chlid = bundle.getString(KEY_CHANNEL);
        if (chlid != null) {
            channel = chlid;
        }
    }

    public void setupData(String channel, Item item, String schemeFrom, String subChannel, boolean autoRequest) {
        if (channel != null) {
            this.channel = channel;
        }
        if (item != null) {
            this.currentItem = item;
            this.albumItem = item;
        }
        this.schemeFrom = schemeFrom;
        this.subChannel = subChannel;
        this.autoRequest = autoRequest;
    }

    public void initPage(Bundle bundle, boolean fromCache) {
        onRestoreState(bundle);
        if (!fromCache) {
            currentIndex = 0;
        }
    }

    /** Creates the page's adapter once and keeps the holder of the fragment's views. */
    public void configureAdapter(DetailViewHolder holder) {
        if (holder != null) {
            detailViews = holder;
        }
        bindViewsFromHolder();
        if (adapter == null && recyclerView != null) {
            adapter = createAdapter();
            setAdapterToView();
        }
    }

    /** Finds the page's views in the inflated content. */
    public void bindViews(ViewGroup root) {
        detailViews.rootView = root;
        if (detailViews.recyclerView == null) {
            detailViews.recyclerView = findView(root, PullRefreshRecyclerView.class);
        }
        if (detailViews.refreshLayout == null) {
            detailViews.refreshLayout = findView(root, PullRefreshRecyclerFrameLayout.class);
        }
        if (detailViews.writingCommentView == null) {
            detailViews.writingCommentView = findView(root, KkDarkModeWritingCommentView.class);
        }
        if (detailViews.commentParent == null) {
            detailViews.commentParent = findView(root, KkCommentParent.class);
        }
        bindViewsFromHolder();
        onViewBind(root);
        if (adapter == null && recyclerView != null) {
            adapter = createAdapter();
            setAdapterToView();
        }
    }

    public void bindViewsFromHolder() {
        recyclerView = detailViews.recyclerView;
        refreshLayout = detailViews.refreshLayout;
        writingCommentView = detailViews.writingCommentView;
        if (detailViews.titleBar != null) {
            titleBar = detailViews.titleBar;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void onViewBind(View rootView) {
    }

    public void setAdapterToView() {
        if (recyclerView != null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void initView() {
        initTitleBar();
        onInitLayout();
        bindWritingBar();
    }

    /**
     * Binds the page's write bar to the current item, so a tap on it opens the publish dialog for
     * the item. Pages with a comment bar of their own (the album) bind it again after this.
     */
    public void bindWritingBar() {
        if (writingCommentView == null || currentItem == null) {
            return;
        }
        writingCommentView.setVisibility(View.VISIBLE);
        writingCommentView.setItem(getChannel(), currentItem);
        writingCommentView.setVid(currentItem.getVideoVid());
        writingCommentView.setImg(currentItem.getShareImg());
        writingCommentView.setPublishEnabled(true);
        writingCommentView.refreshBottomState();
        // A tap on the bar's comment count opens the comments of the video.
        writingCommentView.setDetailCommentChangeClick(new WritingCommentView.DetailCommentChangeListener() {
            @Override
            public void onCommentChangeClick() {
                openCommentSheet(findCurrentItemView(), currentItem, "", null, true);
            }
        });
        // A comment sent for the video counts on the bar at once, as the article page counts the published
        // comment (CommentPublishWrapper); the comment list sets the server's count when it loads. The publisher
        // tells no comment list of a comment sent from a detail page's writer (isFromNewsDetailFeed): the open
        // comment list of the video takes it here, as the lists take the publisher's own notice.
        if (publishSubscription == null) {
            publishSubscription = StickyEventBus.getInstance().observe(CommentPublishWrapper.class)
                    .subscribe(new rx.functions.Action1<CommentPublishWrapper>() {
                        @Override
                        public void call(CommentPublishWrapper wrapper) {
                            if (wrapper != null && wrapper.publishObj != null && wrapper.publishObj.mItem != null
                                    && writingCommentView != null) {
                                updateItemComment(wrapper.publishObj.mItem.getId(), writingCommentView.commentNum + 1);
                            }
                            CommentFacade.CommentListener list = commentPresenter != null && commentPresenter.commentView != null
                                    ? commentPresenter.commentView.getCommentListView().getListState() : null;
                            if (wrapper != null) {
                                wrapper.handTo(list);
                            }
                        }
                    });
        }
    }

    public void initTitleBar() {
        if (titleBar != null) {
            titleBar.bindTitle(getPageType(), sourceName, getDetailState() > 0);
        }
    }

    public void onInitLayout() {
    }

    public void bindListeners() {
    }

    public void showLoadingState() {
        if (refreshLayout != null) {
            refreshLayout.showState(3);
        }
    }

    public void showNetworkError() {
        if (refreshLayout != null) {
            refreshLayout.showState(2);
        }
    }

    public void fixTopContainerHeight() {
    }

    public void hideTopContainer() {
        if (topContainer != null) {
            topContainer.setVisibility(View.GONE);
        }
    }

    public void enableDarkRefresh() {
    }

    public boolean shouldUseLightBar(boolean overlayMode) {
        return !overlayMode;
    }

    public void setStatusBarMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void applyDarkModeUi() {
        if (titleBar != null) {
            titleBar.applyDarkMode(true);
        }
    }

    public void fadeInTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setAlpha(1f);
        }
    }

    public View.OnClickListener getBackClickListener() {
        return backClickListener;
    }

    // ---- the list of videos ----

    public DarkModeDetailAdapter getAdapter() {
        return adapter;
    }

    public PullRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public app.video.detail.darkmode.VideoDetailPresenter getDetailData() {
        return detailData;
    }

    public Item getCurrentItem() {
        return currentItem;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The item the page was opened for; on album pages the album, shared instead of a video. */
    public Item getAlbumItem() {
        return albumItem;
    }

    /** The video cell of the current item, or null when it is not shown. */
    @Nullable
    public WelmeMexDetailDarkModeItemView findCurrentItemView() {
        if (adapter == null) {
            return null;
        }
        DetailPageView view = adapter.findHolderByPosition(currentIndex);
        return view instanceof WelmeMexDetailDarkModeItemView ? (WelmeMexDetailDarkModeItemView) view : null;
    }

    public DetailPageView getCommentView() {
        return findCurrentItemView();
    }

    /** The list arrived: it replaces the shown videos. */
    public void setDetailData(ArrayList<Item> data, PageState state, boolean showFooter, boolean hasMore, String loadKey) {
        applyDetailList(data, state, showFooter, hasMore, loadKey);
    }

    public void applyDetailList(ArrayList<Item> data, PageState state, boolean showFooter, boolean hasMore, String loadKey) {
        applyPageState(state);
        this.hasMore = hasMore;
        this.loadKey = loadKey;
        if (adapter != null && data != null) {
            adapter.setItems(data).refresh(0);
        }
        selectCurrentIndex();
    }

    /** More videos arrived: they are added after the shown ones. */
    public void onListLoaded(ArrayList<Item> data, boolean showFooter, boolean hasMore, String loadKey) {
        this.hasMore = hasMore;
        this.loadKey = loadKey;
        if (adapter != null && data != null) {
            adapter.addItems(data);
            refreshAdapter();
        }
    }

    public void updateAdItems(ArrayList<Item> items, boolean hasMore, String loadKey) {
        onListLoaded(items, false, hasMore, loadKey);
    }

    /** Keeps the paging state of the list that arrived. */
    public void applyPageState(PageState state) {
        this.pageState = state;
    }

    /** The request of the page's list: its result comes to the page through detailData. */
    public void applyPageState(VideoDetailPresenter presenter) {
        if (presenter != null && presenter.getCurrentItem() != null) {
            updateItemInfo(presenter.getCurrentItem());
        }
        if (presenter != null && detailData != null) {
            if (detailData.getCurrentItem() == null && currentItem != null) {
                detailData.setCurrentItem(currentItem);
            }
            detailData.attachView(presenter);
        }
    }

    /**
     * Loads the list again (the retry button, another video chosen): the adapter starts over for
     * the page type, and a new request for the item (the album on album pages) is joined to the page.
     */
    public void resetAdState(Item item, String chlid, String pageType, DarkModeDetailAdapter listAdapter, boolean albumPage) {
        if (listAdapter != null) {
            listAdapter.setPageType(pageType);
            listAdapter.resetVisibleLimit();
        }
        Item target = albumPage && albumItem != null ? albumItem : item;
        if (target == null) {
            return;
        }
        VideoDetailRequestManager manager = VideoDetailRequestManager.getInstance();
        manager.startRequest(target, chlid, schemeFrom, pageType);
        applyPageState(manager.poll(target));
    }

    public void updateItemInfo(Item item) {
        if (item != null) {
            currentItem = item;
            onItemChanged(item);
        }
    }

    /** Puts the current index on the current item, if the list holds it. */
    public void selectCurrentIndex() {
        if (adapter != null && currentItem != null) {
            int index = adapter.getItemPosition(currentItem);
            if (index >= 0) {
                currentIndex = index;
            }
        }
    }

    public void syncPlayIndex() {
        if (playerContainer != null && playerContainer.getVideoPageLogic() != null) {
            playerContainer.getVideoPageLogic().setDataPosition(currentIndex);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItemView() {
        WelmeMexDetailDarkModeItemView view = findCurrentItemView();
        if (view != null && currentItem != null) {
            view.setData(currentItem, false, currentIndex, null, null, currentIndex == 0);
        }
    }

    public void onItemChanged(Item item) {
        refreshAdapter();
    }

    public void onItemBind(Item item) {
    }

    public void onItemRemoved(int position) {
        if (position < currentIndex) {
            currentIndex--;
        }
        refreshAdapter();
    }

    public boolean isSameVideoList(ArrayList<Item> list) {
        return false;
    }

    public boolean hasNextItem() {
        return adapter != null && currentIndex + 1 < adapter.getDataCount();
    }

    public void nudgeScroll() {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, 1);
        }
    }

    public void setPendingTag(int position, String tag) {
        this.pendingTagPosition = position;
        this.pendingTag = tag;
    }

    // ---- playing ----

    public VideoPageLogic getPageLogic() {
        return playerContainer != null ? playerContainer.getVideoPageLogic() : null;
    }

    public void bindPlayer(VideoPageLogic pageLogic) {
        if (pageLogic != null) {
            pageLogic.setDataPosition(currentIndex);
            if (currentItem != null) {
                pageLogic.setCurrentItem(currentItem);
            }
        }
    }

    public void onPlayerReady(TouchInterceptor touchInterceptor) {
    }

    /** A cell asks to play its video (the gallery view's play listener). */
    @Override
    public void onPlay(DetailPageView communicator, Item item, int position, boolean autoPlay, KkVideosEntity videosEntity,
                       boolean fromGallery, boolean forceRefresh) {
        startPlay(communicator, item, position, autoPlay, videosEntity, fromGallery, forceRefresh);
    }

    public void startPlay(DetailPageView view, Item item, int position, boolean autoPlay, KkVideosEntity videosEntity,
                          boolean fromGallery, boolean forceRefresh) {
        startPlay2(view, item, position, autoPlay, false, position);
    }

    public void startPlayFrom(DetailPageView view, Item item, int position, boolean autoPlay, boolean needIntercept,
                              int listPosition) {
        startPlay2(view, item, position, autoPlay, needIntercept, listPosition);
    }

    /**
     * Makes the item the current one and plays it in the view's player area.
     */
    public void startPlay2(DetailPageView view, Item item, int position, boolean autoPlay, boolean needIntercept,
                           int listPosition) {
        if (item == null) {
            return;
        }
        currentItem = item;
        currentIndex = position;
        VideoPageLogic pageLogic = getPageLogic();
        if (pageLogic == null) {
            return;
        }
        pageLogic.setCommunicatorView(view);
        pageLogic.switchItem(item, position);
        pageLogic.start();
    }

    public void playFromCard(DetailPageView view, Item item, int position, boolean autoPlay) {
        startPlay2(view, item, position, autoPlay, false, position);
    }

    public void playCurrentItem(boolean autoPlay) {
        if (currentItem != null) {
            startPlay2(findCurrentItemView(), currentItem, currentIndex, autoPlay, false, currentIndex);
        }
    }

    public void playNextItem(boolean autoPlay) {
        if (hasNextItem() && adapter != null) {
            Item next = adapter.getItemAt2(currentIndex + 1);
            startPlay2(adapter.findHolderByPosition(currentIndex + 1), next, currentIndex + 1, autoPlay, false,
                    currentIndex + 1);
        }
    }

    public void tryAutoPlay() {
        playCurrentItem(true);
    }

    public void restartPlayback() {
        VideoPageLogic pageLogic = getPageLogic();
        if (pageLogic != null) {
            pageLogic.startPlayFromBeginning();
        }
    }

    public void resetPlayer() {
        VideoPageLogic pageLogic = getPageLogic();
        if (pageLogic != null) {
            pageLogic.resetPlayer();
        }
    }

    public void stopPlayAndHideTips() {
        VideoPageLogic pageLogic = getPageLogic();
        if (pageLogic != null) {
            pageLogic.stopPlay();
            pageLogic.dismissNetworkTips();
        }
    }

    public void onPlayerDataChanged(long duration, Item item) {
        this.duration = duration;
        if (item != null) {
            currentItem = item;
        }
    }

    public void onProgressTick(long position, long duration, int percent) {
        this.position = position;
        this.duration = duration;
    }

    public void onScreenModeChange(int mode) {
        setStatusBarMode(mode == 3002);
    }

    public void scheduleTipsCheck() {
    }

    // ---- cells' clicks (the parent view's listener) ----

    public void onPlayClick(WelmeMexDetailDarkModeItemView view, Item item, int position, boolean fromBanner) {
        startPlay2(view, item, position, false, false, position);
    }

    public void onAddComment(WelmeMexDetailDarkModeItemView view, Item item, KkVideosEntity videosEntity) {
        openCommentSheet(view, item, "", videosEntity, true);
    }

    public void onCommentClick(WelmeMexDetailDarkModeItemView view, Item item, KkVideosEntity videosEntity, boolean hasPendingComment) {
        openComments(view, item, "", videosEntity, hasPendingComment);
    }

    public void takeSnapshot() {
        if (root != null) {
            root.requestSnapshot();
        }
    }

    public void onMaskHidden() {
    }

    /** Drops the comment panel of the page, hidden, when the page goes. */
    public void releaseCommentPresenter() {
        hideCommentIfShown(false);
        commentPresenter = null;
    }

    public void onCommentChangeClick() {
    }

    public void onDetailClose() {
    }

    // ---- comments ----

    public KkCommentViewHelper getCommentPresenter() {
        if (commentPresenter == null && root != null && detailViews.commentParent != null) {
            commentPresenter = new KkCommentViewHelper(root.getRelatedHelper(), getHostContext(), currentItem, channel,
                    detailViews.commentParent, getDarkModeParent());
            commentPresenter.setDetailFragment(root);
        }
        return commentPresenter;
    }

    public void openComments(WelmeMexDetailDarkModeItemView view, Item item, String commentId, KkVideosEntity videosEntity,
                             boolean init) {
        KkCommentViewHelper helper = getCommentPresenter();
        if (helper != null) {
            helper.showCommentForItem(view, item, commentId, videosEntity, getPageLogic(), init);
            loadComments(helper);
            commentVisible = true;
        }
    }

    public void openCommentSheet(WelmeMexDetailDarkModeItemView view, Item item, String commentId, KkVideosEntity videosEntity,
                                 boolean init) {
        KkCommentViewHelper helper = getCommentPresenter();
        if (helper != null) {
            helper.showComment(item, commentId, videosEntity, getPageLogic(), init);
            loadComments(helper);
            commentVisible = true;
        }
    }

    /**
     * The opened panel's list asks the server for the video's comments; their count reaches the write bars. The
     * panel's write bar publishes, as the page's bar does, and is its comment view's writer, which a tap on the
     * sofa row of an empty list opens.
     */
    private void loadComments(KkCommentViewHelper helper) {
        if (helper.commentView != null && helper.commentView.getCommentListView() != null) {
            helper.writingView.setPublishEnabled(true);
            helper.commentView.setWritingCommentView(helper.writingView);
            helper.commentView.getCommentListView().startLoad();
        }
    }

    public void setCommentVisible(boolean visible) {
        if (!visible) {
            hideCommentIfShown(true);
        }
    }

    /** Hides the comment panel if it shows; tells whether it was shown. */
    public boolean hideCommentIfShown(boolean animate) {
        if (commentPresenter != null && commentPresenter.isCommentVisible()) {
            commentPresenter.hideCommentView(animate);
            commentVisible = false;
            return true;
        }
        return false;
    }

    public boolean isCommentShowingState() {
        return commentPresenter != null && commentPresenter.isCommentVisible();
    }

    public void updateItemComment(String id, int commentNum) {
        if (currentItem != null && id != null && id.equals(currentItem.getId())) {
            currentItem.setCommentNum(commentNum);
            if (writingCommentView != null) {
                writingCommentView.setCommentNum(commentNum);
            }
            refreshItemView();
        }
    }

    // ---- page lifecycle ----

    public boolean isSkipAllowed() {
        return !isCommentShowingState();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigChanged(Configuration configuration) {
        setStatusBarMode(configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void onAnimChanged(boolean start) {
    }

    public void onAnimEnd() {
        tryAutoPlay();
    }

    public void onExitDarkDetailPageAnimStart() {
        hideCommentIfShown(false);
    }

    public void onExitDarkDetailPageAnimStop(boolean complete) {
    }

    public void onPageEnter() {
        impressionPaused = false;
    }

    public void onPageShown() {
        impressionPaused = false;
    }

    public void onPagePause() {
        pauseImpressionTracking();
    }

    public void onPageResume() {
        impressionPaused = false;
    }

    public void onPageStop() {
        stopImpression();
    }

    public void pauseImpressionTracking() {
        impressionPaused = true;
    }

    public void stopImpression() {
        impressionPaused = true;
    }

    public void sendImmersePageStat() {
        UploadLog.logDebug(TAG, "immerse page " + getPageScene() + " " + getPageType());
    }

    public void onDestroyDetail() {
        hideCommentIfShown(false);
        commentPresenter = null;
        if (publishSubscription != null) {
            publishSubscription.unsubscribe();
            publishSubscription = null;
        }
        if (detailViews != null) {
            detailViews.clearViews();
        }
    }

    // ---- RecommendInserter: the recommended videos the page inserts after the current one ----

    @Override
    public void onItemAdded(Item recommendItem) {
        if (adapter != null && recommendItem != null) {
            List<Item> one = new ArrayList<>();
            one.add(recommendItem);
            adapter.insertItems(one, currentIndex + 1);
            refreshAdapter();
        }
    }

    @Override
    public void onItemUpdated(int index, Item sourceItem, Item recommendItem) {
        if (adapter != null && recommendItem != null) {
            List<Item> one = new ArrayList<>();
            one.add(recommendItem);
            adapter.insertItems(one, index + 1);
            refreshAdapter();
        }
    }
}
