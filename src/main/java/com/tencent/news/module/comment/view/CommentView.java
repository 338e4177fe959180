/*
 * Hosts one article's comment list inside a FrameLayout, together with a closed-comments tip, a
 * lazily inflated loading view and an optional comment writer. It acts as the view side of a
 * comment presenter and passes page lifecycle calls (pause, resume, reset, release) to both the
 * presenter and the list. It also acts as the list data of a nested header scroll view: it reports
 * scroll metrics and splits each scroll delta between the header and the list. The comment list
 * comes from a ViewStub and is inflated either in initViews (eager) or later in loadCommentInfo
 * (lazy init), so almost every method first checks commentListView for null. Title text is cached
 * here and passed to the hosting context when that context can show it.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.qna.detail.widget.NestedHeaderScrollView;
import com.tencent.news.ui.view.LoadingAnimView;

import androidx.annotation.NonNull;

import app.rx.StickyEventBus;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.comment.viewpool.ViewTypeProvider;
import app.detail.comment.DetailPagerController;
import comment.callback.CommentTitleBarView;
import comment.callback.VisibilityListener;
import comment.model.CommentDetailOpener;
import comment.model.CommentPlaceholder;
import comment.detail.RelatedItemParams;
import g.p.e0.reply.presenter.list.CommentListContract;
import g.p.e0.reply.presenter.list.ReplyContentPresenter;
import tips.toast.TipsToast2;

import java.util.List;
import java.util.Random;

/**
 * Three roles at once: a view-pool entry that reports its type, the view half of the comment-list
 * presenter contract, and the list data that a nested header scroll view queries and drives.
 */
public class CommentView extends FrameLayout implements ViewTypeProvider, CommentListContract.View2, NestedHeaderScrollView.ListData
{
    public static final String TAG = "CommentView";
    /**
     * 320 dp converted to pixels once, when the class loads; reset restores topOffset to it, and
     * setHeaderHeight derives topOffset from it.
     */
    public static final int DEFAULT_TOP_OFFSET = DeviceConfig.dpToPx(320);
    public Context context;
    /**
     * Assigned only through setPresenter; every call through it here is null-guarded.
     */
    public CommentListContract.Presenter presenter;

    /**
     * 是否延迟初始化(lazyLoad)
     */
    public boolean enableLazyInit = false;
    /**
     * Stays null until commentListStub is inflated, either by initViews or by loadCommentInfo.
     */
    public CommentListView commentListView;
    public ViewStub commentListStub;
    public ImageView tipsImage;
    public TextView tipsText;
    public float downX;
    public float downY;
    /**
     * The boolean constructor starts this as the inverse of enableLazyInit; loadCommentInfo sets
     * it true. The other constructors leave it false.
     */
    public boolean dataLoadRequested = false;
    public WritingCommentView writingCommentView;
    public DetailPagerController toolManager = null;
    public ThemeManager themeHelper = null;
    /**
     * Night-mode flag recorded by updateCommentState; refreshIfStateChanged compares it with the
     * current mode.
     */
    public boolean savedThemeState;
    /**
     * Inflated at most once, on the first showLoading; after that loadingView holds the result.
     */
    public ViewStub loadingStub = null;
    public LoadingAnimView loadingView = null;
    public VisibilityListener hideCommentViewCallback;
    /**
     * Registered on the list header at most once, in setFirstPageCommentUI, tracked by
     * dataObserverRegistered, and removed again in reset.
     */
    public NestedHeaderScrollView.ListDataObserver headerScrollCallback;
    public boolean dataObserverRegistered;

    /**
     * Comes from createPlaceholderView, which returns null here, so it stays null unless a
     * subclass returns a view.
     */
    public View placeholderHeader;
    public StickyEventBus detailRxBus;

    // 列表本身开始滚动前，头部可滚动的距离
    public int topOffset = DEFAULT_TOP_OFFSET;
    /**
     * Used as the header scroll distance while the list is not showing: getListOffsetFromTop
     * returns it, and getListScrollOffset returns its negative.
     */
    public int scrollOffset = 0;
    /**
     * Estimated row height, 80 dp in pixels, used wherever exact child heights are unknown.
     */
    public final int itemHeight = DeviceConfig.dpToPx(80);

    /**
     * The last title this view asked its host to show (updateTitleBar), kept so the host can show it
     * again when the comment page comes back; resumeTitleBar drops it.
     */
    public String titleText;
    /**
     * These three are also set by updateTitleBar; resumeTitleBar clears only titleText, so they
     * keep their last values.
     */
    public String subTitleText;
    public String titleExtra;
    public int titleCount;

    public CommentView(Context context)
    {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here with enableLazyInit false, so initViews
     * inflates the comment list at once.
     */
    public CommentView(Context context, AttributeSet attrs, int defStyle)
    {


        super(context, attrs, defStyle);
        init(context);


    }

    public CommentView(Context context, boolean enableLazyInit)
    {
        super(context);
        // Both flags must be set before init, because initViews reads enableLazyInit to decide
        // whether to inflate the list.
        this.enableLazyInit = enableLazyInit;
        this.dataLoadRequested = !enableLazyInit;
        init(context);
    }

    @Override
    public ViewType getViewType()
    {
        return ViewType.COMMENT_VIEW;
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Stay duration is reported and the presenter leaves its cache before the view detaches.
        if (presenter != null)
        {
            presenter.reportStayDuration();
            presenter.removeFromCache();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme()
    {

        if (loadingView != null)
        {
            loadingView.hideLoading();
        }
        if (writingCommentView != null)
        {
            writingCommentView.setCommentEnabled(true);
        }
    }

    @Override
    public boolean updateTitleBar(String title, String commentCount, String item, int hotCount)
    {
        // All four values are cached before the context check, so they are kept even when the
        // context cannot show a title. The method returns true only when the title was passed on.
        titleText = title;
        subTitleText = commentCount;
        titleExtra = item;
        titleCount = hotCount;
        if (context != null && (context instanceof  CommentTitleBarView)) {
            CommentTitleBarView view = (CommentTitleBarView)context;
            view.changeTitle(title, commentCount, item, hotCount);
            return true;
        }

        return false;
    }

    public boolean hasCustomTitle() {
        return titleText != null;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public String getTitleExtra() {
        return titleExtra;
    }

    public int getCommentCount() {
        return titleCount;
    }

    @Override
    public boolean resumeTitleBar() {
        // Clearing titleText makes hasCustomTitle return false; the host's own title comes back
        // only when the context is a CommentTitleBarView.
        titleText = null;
        if (context != null && (context instanceof  CommentTitleBarView)) {
            CommentTitleBarView view = (CommentTitleBarView)context;
            view.resumeTitleBar();
            return true;
        }
        return false;
    }

    @Override
    public void showToast(String msg)
    {
        TipsToast2.getInstance().showTip(msg);
    }


    @Override
    public void setAdapterAdSofaLonely(boolean isAdSofaLonely) {
        if (commentListView != null && commentListView.getCommentHeaderView() != null) {
            commentListView.getCommentHeaderView().setAdSofaLonely(isAdSofaLonely);
        }
    }

    public void setCommentListType(int type) {
        if (commentListView != null) {
            commentListView.setCommentListType(type);
        }
    }

    /**
     * Pauses the presenter first and then list scrolling; resumeComments mirrors this, and
     * onPause, onResume and onShow all go through these two.
     */
    public void pauseComments() {
        if (presenter != null)
        {
            presenter.onPause();
        }
        if (commentListView != null)
        {
            commentListView.pauseScroll();
        }
    }

    public void resumeComments() {
        if (presenter != null)
        {
            presenter.onResume();
        }
        if (commentListView != null)
        {
            commentListView.resumeScroll();
        }
    }

    public void stopListUpdates() {
        if (commentListView != null) {
            commentListView.clearAdapterCache();
        }
    }

    @Override
    public void setCommentListViewIsOffline(boolean isOffline)
    {
        if (commentListView != null)
        {
            commentListView.setIsOffline(isOffline);
        }
    }

    @Override
    public void setCommentListViewVisibility(int visibility)
    {
        if (commentListView != null)
        {
            commentListView.setVisibility(visibility);
        }
    }

    @Override
    public void setCommentNum(int num)
    {
        if (writingCommentView != null)
        {
            writingCommentView.setCommentNum(num);
        }
    }

    @Override
    public void setLocationMapBgClickAble(boolean clickable)
    {
        if (commentListView != null)
        {
            commentListView.setLocationMapBgClickAble(clickable);
        }
    }

    public void setOffline(boolean offline)
    {
        if (presenter != null)
        {
            presenter.setOffline(offline);
        }
    }

    @Override
    public void setScrollBarVisibility(boolean visibility)
    {
        // Does nothing until the list and its recycler view exist.
        if (!isCommentListReady())
        {
            return;
        }
        commentListView.getRecyclerView().setVerticalScrollBarEnabled(visibility);
    }

    public void setStatus(int status)
    {
        if (presenter != null)
        {
            presenter.sendWhat(status);
        }
    }

    public void setOnDataReceivedListener(ReplyContentPresenter.Callback listener)
    {
        if (presenter != null)
        {
            presenter.setCallback(listener);
        }
    }

    @Override
    public List<Comment[]> getOldRankList() {
        if (commentListView != null) {
            return commentListView.getOldRankList();
        }
        return null;
    }

    public void setReuse()
    {
        if (presenter != null)
        {
            presenter.reset();
        }
    }

    @Override
    public void showLoading()
    {
        // The stub is found in initViews, so this must run after construction. The first call
        // inflates it and applies style 4; refreshLoading then reapplies the loading view's theme
        // on every call.
        if (loadingView == null)
        {
            loadingView = (LoadingAnimView) loadingStub.inflate();
            loadingView.setLoadingViewStyle(4);
        }
        loadingView.showLoading();
        refreshLoading();
    }

    @Override
    public void hideLoading()
    {
        // Only the list's own loading indicator is hidden here; the loadingView from showLoading
        // is hidden by applyTheme.
        if (commentListView != null) {
            commentListView.hideLoading();
        }
    }

    @Override
    public void loadFirstPage() {
        if (commentListView != null) {
            commentListView.loadFirstPage();
        }
    }

    /**
     * Order: inflate the layout into this view, build the placeholder header, find the list stub,
     * inflate the list if not lazy, bind the tips and loading stub, give the list the presenter's
     * handler, theme the tips, and finally forward touches. The last step needs the list; in lazy
     * mode it returns early and loadCommentInfo repeats it.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
        {
            inflater.inflate(R.layout.view_comment, this, true);
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeholderHeader = createPlaceholderView();
        if (placeholderHeader != null) {
            placeholderHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        commentListStub = findCommentListStub();
        if (!enableLazyInit) {
            // setCommentListView passes on the tool manager and the placeholder header, which must
            // already exist at this point.
            setCommentListView((CommentListView)commentListStub.inflate());
            commentListView.setmEnableLazyInit(enableLazyInit);
        }
        initListeners();
        tipsText = (TextView) findViewById(R.id.commentViewTips);
        tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        tipsText.setTextColor(tipsText.getCurrentTextColor());
        tipsImage = (ImageView) findViewById(R.id.commentViewTipsImg);
        loadingStub = (ViewStub) findViewById(R.id.viewStubLoadingLayout);
        // In lazy mode the handler is given later, in loadCommentInfo, when the list is inflated.
        if (!enableLazyInit && presenter != null) {
            commentListView.setmHandler(presenter.getHandler());
        }
        themeHelper.setViewBackgroundColor(context, tipsText, R.color.comment_list_background_color);
        if (tipsImage != null) {
            if (themeHelper.usesAlternateTheme()) {
                tipsImage.setImageResource(R.drawable.live_ic_default_prohibit_comment);
            } else {
                tipsImage.setImageResource(R.drawable.live_ic_default_prohibit_comment);
            }
        }
        setupTouchForwarding();
    }

    /**
     * Touches on the list container are re-dispatched to its recycler view; the listener returns
     * whether the recycler consumed them, or false when there is none.
     */
    private void setupTouchForwarding() {
        if (commentListView == null) {
            return;
        }
        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (commentListView.getRecyclerView() != null) {
                    return commentListView.getRecyclerView().dispatchTouchEvent(event);
                }
                return false;
            }
        });
    }

    public void scrollToTop()
    {
        if (commentListView != null && commentListView.getRecyclerView() != null)
        {
            commentListView.getRecyclerView().setSelection(0);
        }
    }

    /**
     * Returns the list's isPageEmpty result, and false while no list is inflated.
     */
    public boolean isCommentListBusy()
    {
        if (commentListView != null)
        {
            return commentListView.isPageEmpty();
        }
        return false;
    }

    public void setOffline()
    {
        if (presenter != null)
        {
            presenter.setOffline();
        }
    }

    public boolean isPresenterActive() {
        if (presenter != null) {
            return presenter.isTitleShowing();
        }
        return false;
    }

    public void loadComment(String commentId, Item item) {
        loadComment(commentId, item, null);
    }

    @Override
    public void showClosedTip()
    {
        // nextInt(7) yields 0 to 6: indexes 0 to 5 choose their own message, and 6 falls to the
        // default.
        int random = new Random().nextInt(7);
        String str;
        switch (random)
        {
            case 0:
                str = "本新闻已调成静音模式";
                break;
            case 1:
                str = "囧,这事儿不让说三道四了";
                break;
            case 2:
                str = "此楼遭遇拆迁";
                break;
            case 3:
                str = "此评论今天限号禁止出行";
                break;
            case 4:
                str = "不言不语都是好风景";
                break;
            case 5:
                str = "无声胜有声";
                break;
            default:
                str = "评论已关闭";
                break;
        }
        // After the tip: the list is hidden, loading is hidden and writing re-enabled, the writer
        // gets a count of -1 and is closed, and the empty state is reported to the visibility
        // callback.
        setCommentListViewVisibility(View.GONE);
        showTips(str);
        applyTheme();
        if (hasWritingView())
        {
            setCommentNum(-1);
            resetWritingView();
        }
        setEmptyState(true);
        if (this.detailRxBus != null)
        {
            // A sticky post, while onUpComment uses a plain post on the same bus.
            this.detailRxBus.postSticky(new CommentDetailOpener.ReplyItemHolder());
        }
        if (this.commentListView != null)
        {
            this.commentListView.onDetailResume();
        }
    }

    public boolean isPresenterBusy() {
        if (presenter != null) {
            return presenter.isVisible();
        }
        return false;
    }

    /**
     * The showing state setIsShowing gave the list (the presenter's visibility), which
     * onLoginStatusChanged compares with its flag before it sets the mode again.
     */
    public boolean getCommentParam() {
        return isPresenterBusy();
    }

    public void setImg(String url) {
        if (commentListView != null) {
            commentListView.setImgUrl(url);
        }
    }

    public String getPresenterChannel() {
        if (presenter != null) {
            return presenter.getFontColor();
        }
        return "";
    }

    public String getPresenterSource() {
        if (presenter != null) {
            return presenter.getTitle();
        }
        return "";
    }

    /**
     * Precondition: the list must already be inflated, because commentListView is used without a
     * null check. It shows list state 2 and then sends message 308 to the presenter.
     */
    public void showEmptyState() {
        commentListView.showState(2);
        if (presenter != null) {
            presenter.sendEmptyMessage(308);
        }
    }

    public void initListeners() {
    }

    public boolean isPresenterReady() {
        if (presenter != null) {
            return presenter.refreshOffline();
        }
        return false;
    }

    private void resetWritingView() {
        if (writingCommentView != null)
        {
            writingCommentView.onCommentClosed();
        }
    }

    public void setWritingCommentView(WritingCommentView commentView) {
        writingCommentView = commentView;
    }

    public void updateCommentState() {
        // Nothing happens unless ThemeManager.isDebugMode is true for this view. Otherwise the
        // list's theme is reapplied and the current night mode is recorded.
        if (!ThemeManager.isDebugMode(this)) {
            return;
        }
        if (commentListView != null) {
            commentListView.applyTheme();
        }
        savedThemeState = themeHelper.isNightMode();
    }

    public void refreshIfStateChanged()
    {
        // Calls updateCommentState only when night mode differs from the value it last recorded.
        if (savedThemeState != themeHelper.isNightMode())
        {
            updateCommentState();
        }
    }

    public void setHideCommentViewCallback(VisibilityListener callback)
    {
        hideCommentViewCallback = callback;
    }

    public WritingCommentView getWritingCommentView()
    {
        return writingCommentView;
    }

    public CommentListView getCommentListView() {
        return commentListView;
    }

    public void startPresenter()
    {
        if (presenter != null)
        {
            presenter.tryResumeTitleBar();
        }
    }

    public void stopPresenter()
    {
        if (presenter != null)
        {
            presenter.reportShowOut();
        }
    }

    public void refreshCommentList() {
        if (commentListView != null) {
            commentListView.onThemeChanged();
        }
    }

    private boolean hasWritingView() {
        return writingCommentView != null;
    }

    /**
     * The new presenter is given this view and is not stored here; the presenter field is set only
     * when setPresenter is called.
     */
    public void bindPresenter() {
        new ReplyContentPresenter(this);
    }

    @Override
    public void setPresenter(CommentListContract.Presenter p) {
        presenter = p;
    }

    public void showTips(String str) {
        // With a tip image, only the image is shown and str is not used; without one, the text
        // view shows str.
        if (tipsImage != null) {
            tipsImage.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(str);
        }
    }

    @Override
    public void hideTipsImage()
    {
        if (tipsText != null)
        {
            tipsText.setVisibility(View.GONE);
        }
        if (tipsImage != null)
        {
            tipsImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // An empty state of true is also what showClosedTip reports, after it hides the list.
        if (hideCommentViewCallback != null) {
            hideCommentViewCallback.onVisibilityChanged(isEmpty);
        }
    }

    public void destroyPresenter()
    {
        if (presenter != null)
        {
            // Calls the presenter's loadComments; the comment on showRetry describes where that
            // leads for an open article.
            presenter.loadComments();
        }
    }

    public String getPresenterId()
    {
        if (presenter != null)
        {
            return presenter.getIconUrl();
        }
        return "";
    }

    @Override
    public void onUpComment()
    {
        StickyEventBus bus = detailRxBus;
        if (bus != null) {
            bus.post(new CommentPlaceholder());
        }
    }

    @Override
    public void setFirstPageCommentUI()
    {
        if (commentListView != null) {
            commentListView.setFirstPageCommentUI(false);
            // The flag is set even if the header view is missing, so registration is tried only
            // once until reset clears it. onChanged fires in either case.
            if ((headerScrollCallback != null) && (!this.dataObserverRegistered))
            {
                dataObserverRegistered = true;
                if ((commentListView.getCommentHeaderView() != null) && (headerScrollCallback != null))
                {
                    RecyclerViewEx.logObserver("CommentView addDataChangeObserver");
                    commentListView.getCommentHeaderView().addDataChangeObserver(this.headerScrollCallback);
                }
                headerScrollCallback.onChanged();
            }
        }
    }

    public ViewStub findCommentListStub()
    {
        return (ViewStub) findViewById(R.id.comment_list_stub);
    }

    private void init(Context context) {
        // context and themeHelper must be set before initViews, which uses both; the presenter is
        // bound first so that initViews can pass its handler to an eager list.
        this.context = context;
        themeHelper = ThemeManager.getInstance();
        bindPresenter();
        initViews();
    }

    public void setToolManager(DetailPagerController toolManager) {
        this.toolManager = toolManager;
        // The value is stored so that setCommentListView can pass it to a list inflated later.
        if (commentListView != null) {
            commentListView.setToolManager(this.toolManager);
        }
    }

    public void setIsShowing(boolean show) {
        if (presenter != null) {
            presenter.setVisible(show);
        }
    }

    public int getPresenterStatus() {
        if (presenter != null) {
            return presenter.getDefaultImage();
        }
        return 0;
    }

    public void loadComment(String commentId, Item item, Comment qaComment) {
        if (presenter != null) {
            presenter.setItemWithTitle(commentId, item);
        }
        if (commentListView != null) {
            // Only an eagerly inflated list is cleared, given the Q&A comment and made visible.
            // Both kinds get the item and channel id. tipsText is used without a check, so
            // initViews must have run.
            if (!enableLazyInit) {
                commentListView.detachSofaView();
                commentListView.clearAdapterData();
                commentListView.setQaComment(qaComment);
                commentListView.setVisibility(View.VISIBLE);
            }
            commentListView.setmItem(item);
            commentListView.setChannelId(commentId);
        }
        tipsText.setVisibility(View.GONE);
        if (tipsImage != null) {
            tipsImage.setVisibility(View.GONE);
        }
    }

    public Item getCurrentItem() {
        return commentListView != null ? commentListView.getItem() : null;
    }


    @Override
    public void setListSelectionFromTop(int selection, int top) {
        if (!isCommentListReady()) {
            return;
        }
        commentListView.getRecyclerView().setSelectionFromTop(selection, top);
        // After jumping to a row past the first, a list that is not showing is scrolled by
        // topOffset; the scroll split written into the new array is discarded.
        if (selection > 0 && !isCommentListShowing()) {
            scrollListBy(0, topOffset, new int[2]);
        }
    }

    @Override
    public View getListView() {
        return placeholderHeader;
    }

    @Override
    public int getScrollRange() {
        if (!isCommentListReady()) {
            return 0;
        }
        return commentListView.getRecyclerView().computeVerticalScrollRange();
    }

    @Override
    public int getScrollExtent() {
        if (!isCommentListReady()) {
            return 0;
        }
        return commentListView.getRecyclerView().computeVerticalScrollExtent();
    }

    @Override
    public int getScrollOffset() {
        if (!isCommentListReady()) {
            return 0;
        }
        return commentListView.getRecyclerView().computeVerticalScrollOffset();
    }

    @Override
    public void resetLoadingState() {
        if (commentListView != null) {
            commentListView.setLoading(false);
        }
    }

    private int getPlaceholderHeight() {
        if (placeholderHeader != null && placeholderHeader.getLayoutParams() != null) {
            return placeholderHeader.getLayoutParams().height;
        }
        return 0;
    }

    /**
     * Returns zero or less, the header's offset. A list that is not showing gives -scrollOffset,
     * and an unknown first position gives 0. A first visible row past 0 gives the negated
     * placeholder height, so 3 with a 600 px header gives -600. Position 0 gives the top of the
     * placeholder's parent.
     */
    @Override
    public int getListScrollOffset() {
        if (!isCommentListReady()) {
            return 0;
        }
        if (!isCommentListShowing()) {
            return -scrollOffset;
        }

        int firstPosition = commentListView.getRecyclerView().getFirstVisiblePosition();
        if (firstPosition == -1) {
            return 0;
        }
        //头部不可见
        if (firstPosition > 0) {
            return -getPlaceholderHeight();
        }

        // Without a placeholder header there is no header offset to report.
        if (placeholderHeader != null && placeholderHeader.getParent() != null) {
            return ((View)placeholderHeader.getParent()).getTop();
        } else {
            return 0;
        }
    }

    /**
     * 估算列表已滚动的距离，第一个可见项之前的每一项按 itemHeight 计算
     */
    @Override
    public int getListOffsetFromTop() {
        if (!isCommentListReady()) {
            return 0;
        }
        if (!isCommentListShowing()) {
            return scrollOffset;
        }

        // Takes the first child with a positive height; a failing child lookup is skipped. If no
        // child qualifies, v ends as the last child, or null, and the result is 0.
        View v = null;
        for (int i = 0, size = commentListView.getRecyclerView().getChildCount(); i < size; i ++) {
            try {
                v = commentListView.getRecyclerView().getChildAt(i);
                if (v != null && v.getHeight() > 0) {
                    break;
                }
            } catch (Exception e) {

            }
        }
        if (v == null || v.getHeight() == 0) {
            return 0;
        }
        int firstPosition = commentListView.getRecyclerView().getFirstVisiblePosition();
        if (firstPosition == 0) {
            // At position 0 this is the hidden part of the first child: a child 300 px tall with
            // its bottom at 120 gives 180.
            return v.getHeight() - v.getBottom();
        } else {
            int placeholderHeight = itemHeight;
            if (placeholderHeader != null) {
                placeholderHeight = getPlaceholderHeight();
            }
            // Example with itemHeight 240 px, a 600 px placeholder, firstPosition 4, and a child
            // 240 tall with its bottom at 120: 3*240 + 600 + 120*240/240 = 1440. Without a
            // placeholder, one itemHeight stands in for it.
            return (firstPosition - 1) * itemHeight + placeholderHeight + ((v.getHeight() - v.getBottom()) * itemHeight / v.getHeight());
        }
    }

    private void setScrollPositionInternal(int position) {

    }

    @Override
    public int getContentHeight() { // 类似 listView.getCount() * itemHeight
        // Before the list exists, or when its view state is 0, the view's own height is used.
        // Otherwise the state is scaled by itemHeight, so a state of 5 with 240 px rows gives
        // 1200.
        if (!isCommentListReady()) {
            return getHeight();
        }
        int viewState = commentListView.getViewState();
        if (viewState == 0) {
            return getHeight();
        }
        return itemHeight * viewState;
    }

    @Override
    public boolean canScrollDown(int direction) {
        // Uses the recycler's canScrollVertically, where a positive direction means scrolling
        // down; false until the list is inflated.
        return commentListView != null
                && commentListView.getRecyclerView() != null
                && commentListView.getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public boolean hasData() {
        if (commentListView != null) {
            return commentListView.hasData();
        }
        return false;
    }

    @Override
    public void onPageRefresh() {
        if (commentListView != null) {
            commentListView.onPageRefresh();
        }
    }

    public void setPageScrollStateIdle(boolean scrollIdle) {

    }

    public void onPageIdle() {

    }

    /**
     * The return value tells the caller whether this list has finished with the delta, and
     * listScroll receives the parts passed back: index 0 is the leftover for the outer view and
     * index 1 is the amount the header moved. Returns true before the list is ready.
     */
    @Override
    public boolean scrollListBy(int deltaX, int deltaY, @NonNull int[] listScroll) {
        if (!isCommentListReady()) {
            return true;
        }
        AbsPullRefreshRecyclerView listView = commentListView.getRecyclerView();
        if (!isCommentListShowing()) {
            if (deltaY >= 0) {
                setScrollPositionInternal(Math.min(topOffset, scrollOffset + deltaY));
                // Moving down while the list is hidden, the answer is whether scrollOffset has
                // reached topOffset.
                return scrollOffset == topOffset;
            } else {
                int originScrollOffset = scrollOffset;
                int visiblePosition = scrollOffset + deltaY;
                setScrollPositionInternal(Math.max(0, visiblePosition));
                // Index 1 gets the change in scrollOffset during the call; a negative
                // visiblePosition puts the overshoot past zero into index 0.
                listScroll[1] = originScrollOffset - scrollOffset;
                if (visiblePosition < 0) {
                    listScroll[0] = visiblePosition;
                }
                return scrollOffset == 0;
            }
        } else {
            if (deltaY >= 0) {
                if(commentListView.getListHeight() == 3){
                    return true;
                }
                boolean b = listView.scrollListVerticalBy(deltaY);
                return b;
            }

            int listOffsetFromTop = getListScrollOffset();
            // With the header at rest, nothing is scrolled here: the whole upward delta goes to
            // index 0 for the outer view.
            if (listOffsetFromTop == 0) {
                listScroll[0] = deltaY;
                return true;
            }

            boolean b = listView.scrollListVerticalBy(deltaY);
            int afterListOffsetFromTop = getListScrollOffset();
            // Example: the offset goes from -100 before to 0 after a delta of -150. Then
            // scrollParent is -100, index 1 gets -100, and index 0 gets -150 - (-100) = -50.
            int scrollParent = listOffsetFromTop - afterListOffsetFromTop;
            if (scrollParent != 0) {
                if (afterListOffsetFromTop == 0) {
                    listScroll[0] = deltaY - scrollParent;
                }
                listScroll[1] = scrollParent;
            }
            return b;
        }
    }

    public View createPlaceholderView() {
        return null;
    }

    @Override
    public void setDataObserver(NestedHeaderScrollView.ListDataObserver observer) {
        this.headerScrollCallback = observer;
    }

    public void loadCommentInfo(RelatedItemParams params) {
        this.dataLoadRequested = true;
        // Lazy path: the first call inflates the list, marks it lazy, gives it the presenter
        // handler and sets up touch forwarding, which initViews skipped.
        if (commentListView == null) {
            setCommentListView((CommentListView)commentListStub.inflate());
            commentListView.setmEnableLazyInit(true);
            if (presenter != null) {
                commentListView.setmHandler(presenter.getHandler());
            }
            setupTouchForwarding();
        }

        if (params !=null && presenter != null) {
            Item cItem = params.getItem();
            // Without an item, a new one is built from the article id and flagged with
            // schemaViaItemId.
            if (cItem == null) {
                //通过id的方式设置item进去
                cItem = new Item();
                cItem.setId(params.getArticleId());
                cItem.schemaViaItemId = true;
            }
            presenter.setItem(cItem);
        }
    }

    @Override
    public void setHeaderHeight(int height, boolean requestLayout) {
        if (placeholderHeader != null && placeholderHeader.getLayoutParams() != null) {
            placeholderHeader.getLayoutParams().height = height;
            // Example: with DEFAULT_TOP_OFFSET at 960 px, a view 1800 tall and a 1200 px header,
            // topOffset is 960 - 600 = 360. A 600 px header gives 960 - 1200, which is clamped to
            // 0. Nothing changes while the header or its layout params are missing.
            topOffset = Math.max(0, DEFAULT_TOP_OFFSET - (getHeight() - height));
            if (requestLayout) {
                placeholderHeader.requestLayout();
            }
        }
    }

    @Override
    public void checkLoadState() {
        Item item = null;
        if (presenter != null)
        {
            item = presenter.getItem();
        }
        // Refreshes the state and header only when the list exists, its page is not empty, and the
        // presenter has an item.
        if (commentListView != null && !commentListView.isPageEmpty() && item != null)
        {
            commentListView.refreshAndShowState();
            commentListView.updateHeader(false);
        }
        else
        {
            String log = "";
            if (commentListView == null)
            {
                log += " mCommentListView == null ";
            } else if (commentListView.isPageEmpty()) {
                log += " mCommentListView.isBusy ";
            }
            if (item == null) {
                log += " mItem == null ";
            }
        }
    }

    public void setCommentListView(CommentListView commentListView)
    {
        // Each list set here gets the current tool manager and, when there is one, the placeholder
        // header.
        this.commentListView = commentListView;
        this.commentListView.setToolManager(toolManager);
        if (this.placeholderHeader != null) {
            commentListView.setPlaceholderHeader(this.placeholderHeader);
        }
    }

    public int getListPosition()
    {
        if (commentListView != null)
        {
            // Returns the list's total count, or 0 without a list.
            return commentListView.getTotalCount();
        }
        return 0;
    }

    public void reset()
    {
        // Readies the view for reuse: it leaves lazy mode, drops the tool manager and bus,
        // restores topOffset, moves the header to top 0 and releases the presenter. Because
        // toolManager is nulled first, the list below is given null.
        this.enableLazyInit = false;
        toolManager = null;
        detailRxBus = null;
        setScrollPositionInternal(0);
        topOffset = DEFAULT_TOP_OFFSET;
        if (placeholderHeader != null) {
            placeholderHeader.setTop(0);
        }
        if (presenter != null)
        {
            presenter.release();
        }
        if (commentListView != null)
        {
            commentListView.setToolManager(toolManager);
            if (headerScrollCallback != null) {
                // The observer is removed only if setFirstPageCommentUI actually registered it;
                // either way the callback and flag are cleared so that registration can happen
                // again.
                if (dataObserverRegistered && commentListView.getCommentHeaderView() != null) {
                    RecyclerViewEx.logObserver("CommentView removeDataChangeObserver");
                    commentListView.getCommentHeaderView().removeDataChangeObserver(headerScrollCallback);
                }
                headerScrollCallback = null;
                dataObserverRegistered = false;
            }
        }

    }

    public void resetListScroll() {
        if (commentListView != null) {
            commentListView.resetListScroll();
        }

    }

    public boolean isDataLoadRequested()
    {
        return dataLoadRequested;
    }

    public void setDetailRxBus(StickyEventBus rxBus)
    {
        detailRxBus = rxBus;
    }

    private boolean isCommentListReady()
    {
        return (commentListView != null) && (commentListView.getRecyclerView() != null);
    }


    private boolean isCommentListShowing()
    {
        // Showing means the recycler is visible and the loading view was never inflated or is
        // GONE; the scroll methods switch to header-only arithmetic when this is false.
        return (isCommentListReady()) && (commentListView.getRecyclerView().getVisibility() == VISIBLE) && ((loadingView == null) || (loadingView.getVisibility() == GONE));
    }

    @Override
    public void release() {
        if (commentListView != null) {
            commentListView.releaseResources();
        }
        setHideCommentViewCallback(null);
        // Removing the view from an attached parent detaches it, which runs onDetachedFromWindow
        // and its presenter reporting.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    public void refreshLoading() {
        if (loadingView != null) {
            loadingView.applyTheme();
        }
    }

    public void setStarSignInfo(Object starSignInfo) {
        if (commentListView != null) {
            commentListView.setStarSignInfo(starSignInfo);
        }
    }

    // ---- The rest of CommentListContract.View2: what ReplyContentPresenter asks of this view ----

    @Override
    public List<Comment[]> getCommentList() {
        // Callers get an empty list rather than null before the list is inflated.
        return commentListView != null ? commentListView.getCommentList() : new java.util.ArrayList<Comment[]>();
    }

    @Override
    public boolean hasFirstPage() {
        return commentListView != null && commentListView.isFirstPageLoaded();
    }

    @Override
    public void showBottomBar() {
        if (writingCommentView != null) {
            writingCommentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBottomBar() {
        if (writingCommentView != null) {
            writingCommentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReplyBox() {
        showBottomBar();
    }

    @Override
    public void showCommentsLoaded() {
        hideLoading();
    }

    /**
     * The empty state, only while the list has nothing to show and no failed load waits for its
     * retry. The sofa row that the list's first page put in is the list's empty state: it stays in
     * view, and a tap on it opens the comment writer.
     */
    @Override
    public void showEmptyList() {
        if (commentListView == null || commentListView.hasData() || commentListView.needRetry()) {
            return;
        }
        View sofa = commentListView.mSofaView;
        // When the sofa row is not one of the recycler's header views, list state 1 is shown.
        // Otherwise the tap listener is attached only when a writer view exists.
        if (!commentListView.getRecyclerView().headerViews.contains(sofa)) {
            commentListView.showState(1);
        } else if (writingCommentView != null) {
            sofa.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    writingCommentView.showInputPanel();
                }
            });
        }
    }

    @Override
    public void showNoComment() {
        if (commentListView != null) {
            commentListView.showState(1, 0, R.string.no_comment);
        }
    }

    /**
     * A loaded page leaves the loading state.
     */
    @Override
    public void showPendingState() {
        if (commentListView != null && commentListView.hasData()) {
            commentListView.showState(0);
        }
    }

    @Override
    public void showForbidden() {
        showClosedTip();
    }

    /**
     * The presenter's loadComments lands here for an article that is neither closed nor offline:
     * the list, released when its page controller reset it, is started again and loads.
     */
    @Override
    public void showRetry() {
        // Does nothing unless the list has its own presenter, which shows the sofa row before the
        // list starts loading.
        if (commentListView != null && commentListView.getPresenter() != null) {
            commentListView.getPresenter().showSofaView();
            commentListView.startLoad();
        }
    }

    // ---- NestedHeaderScrollView.ListChild ----

    @Override
    public void scrollListToPosition(int position, boolean scrollingUp) {
        if (commentListView != null) {
            // The direction flag is not used; only the position is passed to the list.
            commentListView.setListViewSelection(position);
        }
    }

    @Override
    public int getCountLimit() {
        // These three limits return the recycler's scroll offset and scroll extent and the
        // estimated content height.
        return getScrollOffset();
    }

    @Override
    public int getDiskLimit() {
        return getScrollExtent();
    }

    @Override
    public int getMemoryLimit() {
        return getContentHeight();
    }

    public int getPresenterPosition() {
        return getPresenterStatus();
    }

    public void onPause() {
        pauseComments();
    }

    public void onResume() {
        resumeComments();
    }

    /**
     * Showing the view resumes the presenter and list scrolling, the same as onResume.
     */
    public void onShow() {
        resumeComments();
    }

    public void refreshIfNeeded() {
        refreshIfStateChanged();
    }

    /**
     * As the web page starts its comments (resetView, then destroyPresenter): the presenter takes
     * its messages again, reset() having released it, and the list, released by the page that had
     * the view before, is started again and loads.
     */
    public void loadComments() {
        setReuse();
        destroyPresenter();
    }
}
