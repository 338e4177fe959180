/*
 * Runs an immersive video detail page inside a parent view that holds a shared player container,
 * and forwards nearly all page work to a detail controller held in presenter. onCreate builds that
 * controller from the fragment arguments and starts a detail request. onCreateView inflates the
 * sliding layout, binds the parent view and player container, and, unless the page comes from
 * cache, builds the content views, switches play logic and applies the prefetched result. onShow
 * and onHide send paired enter and leave reports, gated by needEnterReport and needExitReport, and
 * flip the player's visible state. After releaseDetail sets presenter to null, every presenter
 * delegation here does nothing.
 */
package app.video.detail.darkmode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.darkmode.comment.KkCommentParent;
import com.tencent.news.welmemex.darkmode.comment.WelmeMexDetailDarkModeCommentView;
import com.tencent.news.welmemex.tag.VideoTagActivity;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.slidingout.DimMaskView;
import com.tencent.news.ui.slidingout.SlidingLayout;

import androidx.annotation.Nullable;

import app.album.detail.AlbumDetailBase;
import app.album.detail.BaseVideoDetailController;
import app.album.detail.DarkModeDetailPage;
import app.album.detail.DetailCommentManager;
import app.album.detail.DetailViewHolder;
import app.album.detail.VideoDetailJumpHelper;
import app.news.channel.page.BasePageFragment;
import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.VideoDetailAnim;
import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import app.video.playlogic.PlayerHost;
import app.video.playlogic.VideoPlaySwitcher;
import app.welmemex.VideoChannelRecommendHelper;
import app.welmemex.WatchRecordUtils;
import app.prefs.AppPreferences;
import app.prefs.SlidingConfigPrefs;
import app.prefs.NewsReadSp;
import app.media.player.TouchInterceptor;
import app.netutil.StringUtils;
import app.util.MobileUtil;
import app.report2.PageTypeTracker;
import app.slide.core.ISlideController;
import app.slide.core.IMaskViewController;
import app.slide.core.SlidingConfig;
import video.playback.listener.PlaybackListener;
import app.video.detail.DetailStayTimeReporter;
import app.video.detail.VideoDetailRequestManager;
import app.video.detail.PageState;
import app.video.detail.logic.VideoItemResolver;
import app.player.bridge.util.StatusBarUtil;
import app.comment.detail.KkCommentViewHelper;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.RecommendInserter;
import app.valtalio.ItemClickReporter;
import app.guide.ShowVideoTopGuideEvent;
import app.comment.image.CommentViewHelper;
import app.player.bridge.VideoPlayController;
import app.report.PageReporter;
import app.log.TraceLogger;
import app.params.ParamsBuilder;
import app.list.item.ItemReportParams;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import report.api.exposure.PageExposureReporter;

import java.util.ArrayList;

/**
 * Immersive (dark mode) video detail page.
 */
public class WelmeMexDetailDarkModeFragment extends BasePageFragment implements RefreshCommentNumBroadcastReceiver.CommentCountListener, GalleryVideoHolderView.PlayListener, PlaybackListener,
    SlidingLayout.PanelSlideListener, ISlideController, PlayerHost,
    IMaskViewController, WelmeMexDetailDarkModeCommentView.CommentCheckCallback,
    DarkDetailPageListeners.AnimStateListener,
    DarkDetailPageListeners.ExitAnimListener
{
    public static final int TYPE_DARK_MODE = 3;

    /**
     * Argument key read once in onCreate; a true value sets openCommentOnStart, which
     * autoOpenComment later consumes.
     */
    public static final String KEY_VIDEO_DETAIL_IS_COMMENT = "video_detail_is_comment";

    /**
     * Argument key checked in onCreate; only when present and true does the page call
     * setCanSlide(false).
     */
    public static final String KEY_IS_NEED_QUIT_FRAGMENT = "key_is_need_quit_fragment";

    public static final String TAG = "WelmeMexDetailDarkModeFragment";
    /**
     * Taken from the parent view in bindParentView. Many methods below dereference it without a
     * null check, so they need bindParentView to have found a container first.
     */
    public VideoPlayerViewContainer videoContainer;
    /**
     * Timing starts in reportDetailPage and stay time is reported in reportDetailPageWithChannel.
     * Both are skipped when the host is the dark mode activity.
     */
    public final DetailStayTimeReporter detailPageReporter = new DetailStayTimeReporter();
    @Nullable
    public PlayCallback playCallback;
    /**
     * Created on first use by getRelatedHelper and released with the context in onDestroy.
     */
    public DetailCommentManager relatedHelper;
    /**
     * Built in onCreate, replaced by initPresenterWithBundle and set to null by releaseDetail.
     * Delegating methods check it for null and then do nothing.
     */
    public BaseVideoDetailController presenter;

    /**
     * Loaded in initSlidingLayout and resized by applySlidingConfig from the sliding preferences.
     */
    public GradientDrawable shadowDrawable;
    /**
     * The sliding layout's dim mask. initSlidingLayout also stores it as the comment layout when
     * an item is set.
     */
    public FrameLayout maskView;

    // -- comment -- //
    public DetailViewHolder commentParentHolder;
    /**
     * Found inside the sliding layout by lazyInitViews, which inflates the dark content layout
     * into it and makes it visible.
     */
    public FrameLayout contentLayout;
    public boolean isFirstShow;
    /**
     * One-shot flag; autoOpenComment clears it the first time it acts on it.
     */
    public boolean openCommentOnStart = false;
    // -- comment -- //

    public ViewGroup root;
    public boolean autoPlayEnabled = false;
    /**
     * A clone of the caller's item with its comment items cleared, set by setParams,
     * loadDetailData or initPresenterWithBundle.
     */
    public Item item;
    public String channel;
    public String detailPageName;
    public SlidingLayout slidingLayout;
    /**
     * Index returned by getCurrentPosition while there is no presenter.
     */
    public int lastPosition = 0;
    /**
     * When false, setSlideDisabled sends slide changes to the host activity instead of this page's
     * sliding layout.
     */
    public boolean canSlide = true;
    /**
     * When true, onCreateView skips view building, and onViewCreated does the load instead if
     * needReloadOnCreate is set.
     */
    public boolean fromCache;
    /**
     * The content layout is inflated only once. Later calls to lazyInitViews rebind the existing
     * views from the holder.
     */
    public boolean viewsInited = false;
    /**
     * Set back to true by reportPageLeave and to false by startStayTimer, so at most one enter
     * report runs per leave.
     */
    public boolean needEnterReport = true;
    /**
     * Mirror of needEnterReport. startStayTimer arms it and reportPageLeave consumes it, so leave
     * handling runs at most once per enter.
     */
    public boolean needExitReport = true;

    /**
     * Set from the container passed to onCreateView; bindParentView falls back to looking it up by
     * id in the host activity.
     */
    public KkDarkModeDetailParentView parentView;

    @Override
    public boolean useLayoutInflater() {
        return false;
    }

    /**
     * The mask view controller hooks are no-ops here. The page has no top header, so
     * getTopHeaderHeight reports 0 and the refresh hooks have nothing to recompute.
     */
    @Override
    public void bindWithMaskView(boolean flag) {
    }

    @Override
    public int getTopHeaderHeight() {
        return 0;
    }

    @Override
    public void setMaskViewDragOffset(float slideOffset) {

    }

    @Override
    public void refreshMaskViewDragOffset() {

    }

    @Override
    public void refreshTopHeaderHeight() {

    }


    /**
     * Passed to the detail request in onCreate and to the presenter in setParams.
     */
    public String subChannel;

    @Override
    public void bindPlayer() {

        // Binding the shared player to this page pauses the presenter's impression tracking.
        if (presenter != null) {
            presenter.pauseImpressionTracking();
        }
    }

    @Override
    public void unBindPlayer() {
    }

    @Override
    public void videoInnerScreen() {
    }

    @Override
    public void disableHorizontalSlide(boolean disable) {
    }

    @Override
    public void disableSlide(boolean disabled) {
        // Slide changes are ignored while the comment panel is showing. They apply only when there
        // is no presenter, no comment presenter, or the comments are hidden.
        if (presenter == null || presenter.getCommentPresenter() == null || !presenter.getCommentPresenter().isCommentVisible()) {
            if (slidingLayout != null) {
                // The global preference wins over the argument. With the preference set and
                // disabled false, the layout stays disabled.
                slidingLayout.setSlideDisabled(SlidingConfigPrefs.getDisableSliding() || disabled);
            }
            // Remembered so that applySlidingConfig reapplies the caller's choice together with
            // the preference.
            slideDisabledByUser = disabled;
        }
    }

    @Override
    public void getIntentData(Intent intent) {

    }

    @Override
    public int getAbsoluteTopMarin() {
        // The content is pulled up under the status bar; with a 72 px status bar this returns -72.
        return -StatusBarUtil.getStatusBarHeight(getContext());
    }

    /**
     * List view bound for performance data collection: the detail list when the presenter exists,
     * otherwise the comment list.
     */
    @Override
    public ViewGroup getBindListView() {
        if (presenter != null || commentParentHolder != null) {
            // Returns null only when both the presenter and the comment holder are missing.
            return presenter != null ? presenter.getRecyclerView() : commentParentHolder.recyclerView;
        }
        return null;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public ViewGroup getRoot() {
        return root;
    }

    @Override
    public boolean isSlideDisable() {
        // Reads the layout's lock state, not slideDisabledByUser.
        return slidingLayout != null && slidingLayout.isLocked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void reportDetailPage() {
        if (isNotDarkModeActivity()) {
            detailPageReporter.startTiming(this.getActivity(), item);
        }
    }

    private void reportDetailPageWithChannel() {
        if (isNotDarkModeActivity()) {
            if (presenter != null) {
                // Needs the presenter for the recommend source. Without a presenter no stay time
                // is reported, so releaseDetail calls this before it clears presenter.
                detailPageReporter.reportStayTime(this.getActivity(), item, channel, presenter.getDetailData().getRecommendSource(), getOperationPageType());
            }
        }
    }

    private boolean isNotDarkModeActivity() {
        // Stay-time reports are skipped when this page is hosted by WelmeMexDetailDarkModeActivity.
        return !(this.getActivity() instanceof WelmeMexDetailDarkModeActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity can start playback through PlayCallback once the view is created.
        if (context instanceof PlayCallback) {
            playCallback = (PlayCallback) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The controller type is chosen from the arguments, and the arguments are then replayed
        // into it as saved state.
        presenter = VideoDetailJumpHelper.createDetailController(this, getArguments());
        presenter.onRestoreState(getArguments());
        if (null != bundle) {
            openCommentOnStart = bundle.getBoolean(KEY_VIDEO_DETAIL_IS_COMMENT, false);
        }
        commentParentHolder = new DetailViewHolder();

        // item is only set here if setParams ran before onCreate. A missing expose source defaults
        // to "list".
        if (item != null && StringUtils.isEmpty(item.expose_from)) {
            item.expose_from = "list";
        }
        // The request manager keeps one request per item, so reopening the same item does not
        // start a second fetch. onCreateView polls the result.
        if (!VideoDetailRequestManager.getInstance().hasRequest(item)) {
            VideoDetailRequestManager.getInstance().startRequest(item, subChannel, channel, detailPageName);
        }

        if (getArguments() != null && getArguments().containsKey(KEY_IS_NEED_QUIT_FRAGMENT)) {
            boolean isNeedQuitFragment = getArguments().getBoolean(KEY_IS_NEED_QUIT_FRAGMENT, false);
            if (isNeedQuitFragment) {
                setCanSlide(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container must be the dark mode parent view; any other ViewGroup type throws
        // ClassCastException. A null container leaves parentView null, and bindParentView then
        // searches the activity.
        parentView = (KkDarkModeDetailParentView) container;
        View view = inflater.inflate(R.layout.video_detail_dark_mode_activity_layout, container, false);
        slidingLayout = (SlidingLayout) view.findViewById(R.id.sliding_pane);
        // This fragment drives the sliding layout's mask through its IMaskViewController methods.
        slidingLayout.setSlideMaskViewOperator(this);

        // The sliding layout is set up before the parent is bound; initSlidingLayout uses
        // commentParentHolder, which onCreate created.
        initSlidingLayout();
        bindParentView();

        // Cached pages postpone this work to onViewCreated, and only when needReloadOnCreate is
        // set.
        if (!fromCache) {
            lazyInitViews();
            // Play logic is switched only once the play strategy's host has a list view bound.
            if (videoContainer.getPlayStrategy().getHost().getBindListView() != null) {
                VideoPlaySwitcher.switchPlayLogic(videoContainer.getVideoPageLogic(), videoContainer.getPlayStrategy());
                setPanelCallback(videoContainer.getVideoPageLogic());
                if (presenter != null) {
                    presenter.syncPlayIndex();
                    // Applies the result that the request started in onCreate fetched ahead of
                    // time.
                    presenter.applyPageState(VideoDetailRequestManager.getInstance().poll(item));
                }
            }
            // The "news_news_top" channel registers the page logic with the recommend helper. The
            // anchor item is set only if the item has none yet, and onDestroy detaches the page
            // logic again.
            if ("news_news_top".equals(channel)) {
                if (null != item && !item.hasSetAnchorItem) {
                    VideoChannelRecommendHelper.getInstance().setCurrentItem(item);
                }
                VideoChannelRecommendHelper.getInstance().attachController(videoContainer.getVideoPageLogic());
            }
        }
        if (playCallback != null) {
            playCallback.play();
        }
        applyTheme();
        PageExposureReporter.bind(this, view);

        return view;
    }

    public boolean isLandScreen() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the shared page logic before the channel helper detaches it and the presenter
        // stops.
        if (videoContainer != null && videoContainer.getVideoPageLogic() != null) {
            videoContainer.getVideoPageLogic().onLogicClose();
        }

        if ("news_news_top".equals(channel) && videoContainer != null) {
            VideoChannelRecommendHelper.getInstance().detachController(videoContainer.getVideoPageLogic());
        }

        if (relatedHelper != null) {
            relatedHelper.release(mContext);
        }

        if (commentParentHolder != null) {
            KkCommentParent commentParent = commentParentHolder.commentParent;
            if (commentParent != null) {
                // Comment views are refreshed on destroy so that other views holding the comment
                // parent show current data.
                commentParent.refreshCommentViews();
            }
        }
        if (presenter != null) {
            presenter.onPageStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewCreated is true only between onViewCreated and onDestroyView.
        viewCreated = false;
    }

    @Override
    public void onExitDarkDetailPageAnimStart() {
        if (presenter != null) {
            presenter.onExitDarkDetailPageAnimStart();
        }
    }

    @Override
    public void onExitDarkDetailPageAnimStop(boolean isComplete) {
        if (presenter != null) {
            presenter.onExitDarkDetailPageAnimStop(isComplete);
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        UploadLog.logDebug("sizon-player", "hide fragment in life circle");
        super.onHiddenChanged(isHidden);
    }

    @Override
    public void onHide() {
        super.onHide();
        // A parent that is missing or not visible means the page was not showing, so no leave
        // report or cleanup runs.
        if (this.getParentView() == null || this.getParentView().getVisibility() != View.VISIBLE) {
            return;
        }

        // true marks a hide, not a quit, so reportPageLeave skips the activity-specific page and
        // channel restores that quitDetailPage gets.
        reportPageLeave(true);
        reportDetailPageWithChannel();

        VideoPlayerViewContainer container = this.getParentView().getVideoContainer();

        // getParentView returns parentView, so the container is read from the same parent that
        // this check guards.
        VideoDetailAnim darkModeHelper = parentView != null ? container.getDarkModeHelper() : null;
        // An enter or exit animation still in progress is cancelled and completed at once, so the
        // hidden page is not left in a half-animated state.
        if (darkModeHelper != null && darkModeHelper.isEntering() && videoContainer.getVideoPageLogic() != null) {
            darkModeHelper.cancelPendingAndFinish(this.getParentView().getVideoContainer(), videoContainer.getVideoPageLogic());
        }
        if (darkModeHelper != null && darkModeHelper.isExiting() && videoContainer.getVideoPageLogic() != null) {
            darkModeHelper.cancelPendingAndFinish(this.getParentView().getVideoContainer(), videoContainer.getVideoPageLogic());
        }

        // An animation still marked running is reported to the container as a completed exit and
        // cleared. pendingHide records that, and onShow clears it.
        if (darkModeHelper != null && darkModeHelper.isRunning()) {
            container.onExitDarkDetailPageAnimStop(true);
            darkModeHelper.setRunning(false);
            darkModeHelper.pendingHide = true;
        }

        if (darkModeHelper != null) {
            darkModeHelper.hideDarkModeView(parentView);
        }

        // Watch record trimming stays off while the page is hidden; onShow turns it back on.
        WatchRecordUtils.trimEnabled = false;

        if (videoContainer.getVideoPageLogic().getPlayLogic() instanceof VideoItemData) {
            VideoItemData videoItemData = (VideoItemData) videoContainer
                .getVideoPageLogic().getPlayLogic();
            if (null != videoItemData) {
                // onShow sets this same state to false, so show and hide mirror each other.
                videoItemData.setVisibleState(true);
            }
        }

        if (presenter != null) {
            presenter.stopImpression();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isMultiWindow) {
        if (presenter != null) {
            // The presenter's comment visibility follows the multi-window flag: shown in
            // multi-window mode, hidden otherwise.
            presenter.setCommentVisible(isMultiWindow);
        }
    }

    @Override
    public void onPanelClosed(View mPanel) {

    }

    @Override
    public void onPanelOpened(View pannel) {
        // A full slide-out hides the detail, then closes the panel so that the next show starts
        // from the closed position.
        hideDetailView();
        slidingLayout.closePanel();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (videoContainer.getVideoPageLogic() != null && this.getParentView() != null) {
            // The title bar shows only at offset exactly 0; any drag, however small, hides it.
            if (slideOffset == 0) {
                parentView.getVideoContainer().setTitleBarVisible(View.VISIBLE);
            } else {
                parentView.getVideoContainer().setTitleBarVisible(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        // Unless the page logic is animating, the current muted state goes into the static
        // volume-key flag, which onStart clears.
        if (!videoContainer.getVideoPageLogic().animating) {
            VideoPlayController.sAutoUnmuteOnVolumeKey = videoContainer.getVideoPageLogic().isWasMuted();
        }
        super.onPause();
        if (presenter != null) {
            presenter.onPagePause();
        }
    }

    private void reportVideoPageView() {
        // Used by startStayTimer when there is no presenter; album jumps get the album page name.
        if (isAlbumPage()) {
            VideoPageState.setCurrentPage("ImmerseAlbumDetailPage");
            VideoEventReporter.reportBossPageName("ImmerseAlbumDetailPage");
        } else {
            VideoPageState.setCurrentPage("ImmerseVideodetailPage");
            VideoEventReporter.reportBossPageName("ImmerseVideodetailPage");
        }
        // An empty channel defaults to the video top channel, and the sub channel is always
        // cleared.
        if (TextUtils.isEmpty(VideoPageState.getChannel())) {
            VideoPageState.setChannelName("news_video_top");
        }
        VideoPageState.setSubChannel("");
    }

    private boolean isAlbumPage() {
        return item != null && VideoDetailJumpHelper.isAlbumJumpType(item.videoPageJumpType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page type is marked as detail before the presenter resumes.
        PageTypeTracker.setDetailPageType();
        if (presenter != null) {
            presenter.onPageResume();
        }
    }

    /**
     * init sliding layout and mask view
     */
    private void initSlidingLayout() {
        maskView = (FrameLayout) slidingLayout.findViewById(R.id.mask);
        // The mask doubles as the comment layout only when an item has been set.
        if (item != null) {
            commentParentHolder.commentLayout = maskView;
        }
        slidingLayout.setSliderFadeColor(0);
        slidingLayout.setPanelSlideListener(this);
        shadowDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_slidinglayout_shadow);
        slidingLayout.setShadowDrawable(shadowDrawable);
        slidingLayout.setMaskView((DimMaskView) maskView);
        // Runs last, because it reads the mask and shadow fields assigned just above.
        applySlidingConfig();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Returns early unless the parent, its container and its visibility all show the page.
        // Enter reporting thus mirrors onHide's check.
        if (parentView == null || parentView.getVideoContainer() == null || this.getParentView().getVisibility() != View.VISIBLE) {
            return;
        }
        TraceLogger.logPageShow(this, pageName, pageId);
        // The enter stat and preference timestamp run before stay-time timing starts.
        // startStayTimer skips both if no leave was reported since the last enter.
        startStayTimer();
        reportDetailPage();

        // Registers this page with the shared page logic; releaseDetail and setPanelCallback also
        // manage this link.
        videoContainer.getVideoPageLogic().setDetailFragment(this);
        setPresenterFullscreen(true);

        VideoDetailAnim darkModeHelper = parentView != null ? videoContainer.getDarkModeHelper() : null;


        // Clears the flag set by onHide when it finished an animation still marked running.
        if (darkModeHelper != null && darkModeHelper.pendingHide) {
            darkModeHelper.pendingHide = false;

        }

        WatchRecordUtils.trimEnabled = true;
        videoContainer.getVideoPageLogic();
        if (videoContainer.getVideoPageLogic().getPlayLogic() instanceof VideoItemData) {
            VideoItemData videoItemData = (VideoItemData) videoContainer
                .getVideoPageLogic().getPlayLogic();
            if (null != videoItemData) {
                videoItemData.setVisibleState(false);
            }
        }

        if (presenter != null) {
            presenter.onPageShown();
        }
    }

    @Override
    public void onStart() {
        // Resets the static volume-key flag on start unless an animation is running; onPause sets
        // it again.
        if (!videoContainer.getVideoPageLogic().animating) {
            VideoPlayController.sAutoUnmuteOnVolumeKey = false;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Cached pages load here, after the view exists. The switch variant with true is used, and
        // the flag is cleared so the load runs once.
        if (needReloadOnCreate && fromCache) {
            loadDetailData(getArguments(), true);
            VideoPlaySwitcher.switchPlayLogic(videoContainer.getVideoPageLogic(),
                videoContainer.getPlayStrategy(), true);
            setPanelCallback(videoContainer.getVideoPageLogic());
            needReloadOnCreate = false;
            if ("news_news_top".equals(channel)) {
                VideoChannelRecommendHelper.getInstance().attachController(videoContainer.getVideoPageLogic());
            }
        }
    }

    @Override
    public void refreshCommentCount(String itemId, String channel, long allNum) {
        // The count is narrowed from long to int, which keeps only the low 32 bits.
        updateCommentCount(itemId, (int) allNum);
    }

    @Override
    public void setNeedDimMaskView(boolean needDimMaskView) {
        slidingLayout.setDimMaskEnabled(needDimMaskView);
    }

    @Override
    public void setReportPageInfo() {
        final PageReporter.Builder builder = new PageReporter.Builder();
        // Reports the page with root as its view, the item id as its page name and a subset of the
        // item's report fields as parameters, marked as a new page.
        builder.withPage(root, "pg_detail")
            .withPageName(Item.safeGetId(item))
            .withParamSource(new ParamsBuilder().putAll(ItemReportParams.buildSubsetReportMap(item)))
            .withNewPage(true)
            .report();
    }

    public void setParams(String pageName, Item item, String channel, String subChannel, boolean fromCache) {
        this.detailPageName = pageName;
        // The page keeps a clone with its comment items cleared. The presenter is given the
        // caller's item, not this clone.
        this.item = item.clone();
        this.item.setCommentItems(null);
        this.channel = channel;
        this.subChannel = subChannel;
        this.fromCache = fromCache;
        if (presenter != null) {
            presenter.setupData(pageName, item, channel, subChannel, fromCache);
        }
        // The page id is reset to an empty string for each new detail.
        this.setPageId("");
    }

    public void pausePlayer() {
        videoContainer.getVideoPageLogic().onLogicStartAction();
    }

    private void bindParentView() {
        // The parent from onCreateView is preferred; otherwise the activity is searched by id. The
        // presenter gets both references even when they are null.
        if (parentView != null) {
            videoContainer = parentView.getVideoContainer();

        } else if (getContext() instanceof BaseActivity) {
            parentView = ((BaseActivity) getContext()).findViewById(R.id.kk_detail_dark_mode_view_parent);
            if (parentView != null) {
                videoContainer = parentView.getVideoContainer();
            }
        }

        if (presenter != null) {
            presenter.setPlayerContainer(videoContainer);
            presenter.setDarkModeParent(parentView);
        }
    }

    public boolean isInterceptBack() {
        // Back is intercepted by default; only a DarkModeDetailPage controller decides otherwise.
        boolean isInterceptBack = true;
        if (presenter instanceof DarkModeDetailPage) {
            isInterceptBack = ((DarkModeDetailPage) presenter).isDarkModeEnabled();
        }
        return isInterceptBack;
    }

    public void notifyPresenterBack() {
        if (presenter == null) {
            return;
        }
        presenter.restartPlayback();
    }

    public void autoOpenComment() {
        // One-shot: articles that CommentViewHelper rejects keep the flag. Otherwise the flag is
        // cleared and sliding is disabled both here and in a dark mode host activity.
        if (openCommentOnStart && !CommentViewHelper.isInvalidArticle(item)) {
            setOpenCommentOnStart(false);
            disableSlide(true);
            if (mContext instanceof WelmeMexDetailDarkModeActivity) {
                ((WelmeMexDetailDarkModeActivity) mContext).disableSlide(true);
            }
        }
    }

    public WelmeMexDetailDarkModeItemView getVideoItemView() {
        if (presenter != null) {
            return presenter.findCurrentItemView();
        }
        return null;
    }

    public DarkModeDetailAdapter getPlayerController() {
        if (presenter == null) {
            return null;
        }
        return presenter.getAdapter();
    }

    private void lazyInitViews() {
        if (presenter == null) {
            return;
        }
        // The adapter is configured on every call, before views are built or rebound.
        presenter.configureAdapter(commentParentHolder);
        if (!viewsInited) {
            // A debug build throws if the context or sliding layout is missing; other builds only
            // log which one is missing.
            if (getContext() != null && slidingLayout != null) {
                contentLayout = (FrameLayout) slidingLayout.findViewById(R.id.fl_new_content);
                // The content layout is inflated straight into fl_new_content with attachToRoot
                // true, so root is that container.
                root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.video_detail_dark_content_layout, contentLayout, true);
                presenter.bindViews(root);
                viewsInited = true;
            } else {
                if (MobileUtil.isDebugMode()) {
                    throw new NullPointerException("lazyInitViews");
                }
                String tip = getContext() == null ? "context is null" : "mSlidingLayout is null";
                UploadLog.logWarning(TAG, tip);
            }
        } else {
            // Repeat calls reuse the views held in the holder and show the loading state instead
            // of inflating again.
            presenter.bindViewsFromHolder();
            presenter.showLoadingState();
        }

        // After either branch the content is made visible, and the presenter's view setup,
        // listeners and dark theme are applied in that order.
        contentLayout.setVisibility(View.VISIBLE);
        presenter.initView();
        presenter.bindListeners();
        applyTheme();
    }

    public DetailPageView getVideoInfoHolder() {
        if (presenter == null) {
            return null;
        }
        return presenter.getCommentView();
    }

    public RecommendInserter getDetailDataSource() {
        if (presenter == null) {
            return null;
        }
        return presenter.getDetailData();
    }

    public Item getCurrentItem() {
        if (presenter == null) {
            return null;
        }
        return presenter.getCurrentItem();
    }

    public int getCurrentPosition() {
        // Without a presenter the index stored by setLastPosition is returned.
        if (presenter != null) {
            return presenter.getCurrentIndex();
        } else {
            return lastPosition;
        }
    }

    public BaseActivity getDetailActivity() {
        return (BaseActivity) getActivity();
    }

    public KkDarkModeDetailParentView getParentView() {
        return parentView;
    }

    public boolean isCanSlide() {
        return canSlide;
    }

    public KkCommentViewHelper getDarkModeCommentHolder() {
        if (presenter == null) {
            return null;
        }
        return presenter.getCommentPresenter();
    }

    public View.OnClickListener getClickListener() {
        if (presenter == null) {
            return null;
        }
        return presenter.getBackClickListener();
    }

    public Item getCurrentDetailItem() {
        // Prefers the item from the presenter's detail data and falls back to the page's own item.
        if (presenter != null && presenter.getDetailData() != null) {
            return presenter.getDetailData().getItem();
        }
        return item;
    }

    public void updateCommentCount(String id, int commentNum) {
        if (presenter != null) {
            presenter.updateItemComment(id, commentNum);
        }
    }

    public String getDetailPageType() {
        if (presenter != null) {
            return presenter.getPageType();
        }
        return "207";
    }

    public PullRefreshRecyclerView getRecyclerView() {
        // Requires commentParentHolder, which onCreate creates.
        return commentParentHolder.recyclerView;
    }

    public String getDetailPageName() {
        return detailPageName;
    }

    public boolean isCommentVisible() {
        if (presenter != null) {
            return presenter.isCommentShowingState();
        }
        return false;
    }

    public DetailCommentManager getRelatedHelper() {
        // Created on first use; onDestroy releases it only if it was ever created.
        if (relatedHelper == null) {
            relatedHelper = new DetailCommentManager();
        }
        return relatedHelper;
    }

    public BaseVideoDetailController getPresenter() {
        return presenter;
    }

    public void refreshPresenterView() {
        if (presenter != null) {
            presenter.stopPlayAndHideTips();
        }
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public void resumePresenterPlayback() {
        if (presenter == null) {
            return;
        }

        // Only the detail data source is reset; nothing happens when the presenter has no detail
        // data.
        if (presenter.getDetailData() != null) {
            presenter.getDetailData().reset();
        }
    }

    public void releaseVideoView() {
        // Clears the shared page logic's cover state before the presenter destroys its detail.
        if (videoContainer.getVideoPageLogic() != null) {
            videoContainer.getVideoPageLogic().clearCoverState();
        }
        if (presenter != null) {
            presenter.onDestroyDetail();
        }
    }

    public void quitDetailPage() {
        // false marks a real exit, so a tag or splash host restores its page and channel state
        // before the detail is released.
        reportPageLeave(false);
        releaseDetail();
    }

    public boolean isShowingDetail() {
        // Passes willClose true to the presenter's hideCommentIfShown; false without a presenter.
        return isPresenterReady(true);
    }

    public void releaseDetail() {
        // Stay time is reported first, because it needs the presenter that this method clears at
        // the end.
        reportDetailPageWithChannel();

        if (videoContainer.getVideoPageLogic() != null) {
            // Unhooks this page from the shared page logic and resets its item data, pending item
            // and progress listener, so the container no longer points at this detail.
            videoContainer.getVideoPageLogic().clearDetailFragment(this);
            VideoItemData videoData = VideoItemResolver.resolve(videoContainer.getVideoPageLogic());
            if (null != videoData) {
                videoData.resetItem();
            }
            videoContainer.getVideoPageLogic().setPendingItem((Item) null);
            videoContainer.getVideoPageLogic().removeProgressListener(null);
        }

        if (presenter != null) {
            presenter.resetPlayer();
            // Later delegating calls become no-ops until initPresenterWithBundle builds a new
            // controller.
            presenter = null;
        }
    }

    public void requestSnapshot() {
        if (videoContainer.getVideoPageLogic() != null) {
            videoContainer.getVideoPageLogic().getSnapshot();
        }
    }

    public void resetPresenterState() {
        if (presenter != null) {
            presenter.fadeInTitleBar();
        }
    }

    /**
     * The "see more" row of an album list was tapped: an album page shows the rest of its videos.
     */
    public void onViewMore() {
        if (presenter instanceof AlbumDetailBase) {
            ((AlbumDetailBase) presenter).onLoadMoreClick();
        }
    }

    public void hideDetailView() {
        // Called for its side effect on the comment panel; the result is ignored.
        isPresenterReady(false);

        // Rebinds the parent first so that a page hidden before its views were bound can still
        // reach the container.
        if (videoContainer == null) {
            bindParentView();
        }

        if (videoContainer != null && videoContainer.getVideoPageLogic().getPlayLogic() instanceof VideoItemData) {
            VideoItemData videoItemData = (VideoItemData) videoContainer
                .getVideoPageLogic().getPlayLogic();
            if (null != videoItemData) {
                videoItemData.setVisibleState(false);
            }
        }

        if (parentView != null) {
            // Playback is started with false on the container, and the whole parent is hidden with
            // GONE.
            parentView.getVideoContainer().startPlayback(false);
            parentView.setVisibility(View.GONE);
        }
    }

    public void onStartPlayback() {
        if (presenter == null) {
            return;
        }
        presenter.tryAutoPlay();
    }

    public void onPageVisibleChanged() {
        if (presenter != null) {
            presenter.showNetworkError();
        }
    }

    public void onVideoLoaded() {
        if (presenter == null) {
            return;
        }
        presenter.onPageEnter();
    }

    public void onVideoStateChanged() {
        if (presenter == null) {
            return;
        }
        presenter.nudgeScroll();
    }

    @Override
    public void onAnimChanged(boolean finished) {
        if (presenter != null) {
            presenter.onAnimChanged(finished);
        }
    }

    public void startPresenter() {
        if (presenter == null) {
            return;
        }
        presenter.onInitLayout();
    }

    public void setPresenterVisible(final boolean visible) {
        if (presenter == null) {
            return;
        }
        presenter.playCurrentItem(visible);
    }

    public void setOpenCommentOnStart(boolean openCommentOnStart) {
        this.openCommentOnStart = openCommentOnStart;
    }

    public void setCanSlide(boolean canSlide) {
        // Disabling also sets this page's slide off and passes false to the host activity's
        // disableSlide.
        this.canSlide = canSlide;

        if (!canSlide) {
            disableSlide(true);
            if (getDetailActivity() != null) {
                getDetailActivity().disableSlide(false);
            }
        }
    }

    public void setPresenterFullscreen(boolean isFull) {
        if (presenter != null) {
            presenter.setStatusBarMode(isFull);
        }
    }

    /**
     * Set by the host so that a cached page loads in onViewCreated; cleared after that single
     * load.
     */
    public boolean needReloadOnCreate = false;

    public void setNeedReloadOnCreate(boolean needReloadOnCreate) {
        this.needReloadOnCreate = needReloadOnCreate;
    }

    public void setContentVisibility(int visibility) {
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimEnd() {
        if (presenter != null) {
            presenter.onAnimEnd();
        }
    }

    /**
     * True only when a presenter exists and allows the skip.
     */
    @Override
    public boolean check() {
        return !(presenter == null) && presenter.isSkipAllowed();
    }

    public void setLastPosition(final int mPosition) {
        this.lastPosition = mPosition;
    }

    /**
     * True between onViewCreated and onDestroyView.
     */
    public boolean viewCreated = false;

    /**
     * page exit report
     */
    private void reportPageLeave(boolean isHide) {
        // Runs only if an enter was reported since the last leave, and arms the next enter.
        if (needExitReport) {
            needEnterReport = true;
            needExitReport = false;

            // A tag activity host gets its page info back, and a splash host resets or sets the
            // video channel. Both happen only on a real exit, not on a hide.
            if (mContext instanceof VideoTagActivity) {
                if (!isHide) {
                    ((VideoTagActivity) mContext).setPageInfo();
                }
            } else if (mContext instanceof SplashActivity) {
                if (!isHide) {
                    // The video top channel is reset; any other channel is written back as the
                    // current one.
                    if (TextUtils.equals(channel, "news_video_top")) {
                        VideoPageState.resetVideoChannel();
                    } else {
                        VideoPageState.setChannel(channel);
                    }
                }
            }
        }
    }

    public void notifyVideoItemClick(WelmeMexDetailDarkModeItemView video, Item item, KkVideosEntity entity, boolean openComment) {
        if (presenter != null) {
            // Passes an empty string as the third argument to openComments.
            presenter.openComments(video, item, "", entity, openComment);
        }
    }

    public void scrollPresenterTo(final int position) {
        if (presenter == null) {
            return;
        }
        // Forwards the position as a screen mode change.
        presenter.onScreenModeChange(position);
    }

    private String buildVideoDetailKey(Item item) {
        return "video_detail" + (this.item != null ? this.item.getUid() : "") + this.hashCode();
    }

    public boolean isPresenterReady(boolean willClose) {
        // False without a presenter; otherwise the result of hideCommentIfShown.
        return presenter != null && presenter.hideCommentIfShown(willClose);
    }

    public void setPresenterTopOffset(final int position) {
        if (presenter == null) {
            return;
        }
        // Forwards the position to the presenter as a removed item.
        presenter.onItemRemoved(position);
    }

    /**
     * Used by runAnimationEnd, which calls it at once on the caller's thread.
     */
    public static interface AnimationEndListener {
        void onAnimationEnd();
    }

    private void openDetailFromBundle(Bundle bundle) {
        Item tempItem = bundle.containsKey("com.tencent.news.detail") ? bundle.getParcelable("com.tencent.news.detail") : null;
        if (null == tempItem) {
            return;
        }
        Item outItem = tempItem.clone();
        String tempChannel = bundle.getString("com.tencent_news_detail_chlid");

        if (outItem == null) {
            return;
        }

        ItemClickReporter.reportClickOnce(tempChannel, outItem, null);
    }

    public void setPresenterDataSource(TouchInterceptor view) {
        if (presenter == null) {
            return;
        }
        presenter.onPlayerReady(view);
    }

    public void setPresenterSource(int pos, String tag) {
        if (presenter == null) {
            return;
        }
        presenter.setPendingTag(pos, tag);
    }

    public void loadDetailData(Bundle bundleData, boolean isFromCache) {
        BossReporter.reportEnterFrom("list", "2", getChannel(), item, null);
        // The enter stat and stay-time timing run before the bundle's item is read.
        startStayTimer();
        reportDetailPage();
        // A bundle item replaces the page's item as a clone with comment items cleared; otherwise
        // the current item is kept.
        Item tempItem = (null != bundleData && bundleData.containsKey("com.tencent.news.detail")) ? (Item) bundleData.getParcelable("com.tencent.news.detail") : null;
        if (null != tempItem) {
            item = tempItem.clone();
            item.setCommentItems(null);
        }
        // The item is marked read even when there is no presenter to load it.
        NewsReadSp.markItemRead(item);
        if (item != null && StringUtils.isEmpty(item.expose_from)) {
            item.expose_from = "list";
        }
        if (presenter == null) {
            return;
        }
        presenter.onRestoreState(bundleData);
        
        // Cached loads build the views here before initPage, because onCreateView skipped them.
        if (isFromCache) {
            lazyInitViews();
        }
        presenter.initPage(bundleData, isFromCache);
        // The top guide event is posted for the "hobby_recommend" channel as long as the
        // had_shown_video_top_guide preference is unset.
        if (!AppPreferences.getBooleanPreference("had_shown_video_top_guide", false)
            && "hobby_recommend".equals(channel)) {
            StickyEventBus.getInstance().post(new ShowVideoTopGuideEvent());
        }
    }

    public void initPresenterWithBundle(Bundle bundle) {
        // Same item handling as loadDetailData: a clone with comment items cleared, and the expose
        // source defaulted to "list".
        Item tempItem = (null != bundle && bundle.containsKey("com.tencent.news.detail")) ? (Item) bundle.getParcelable("com.tencent.news.detail") : null;
        if (null != tempItem) {
            item = tempItem.clone();
            item.setCommentItems(null);
        }
        if (item != null && StringUtils.isEmpty(item.expose_from)) {
            item.expose_from = "list";
        }

        if (null != item) {
            // Replaces any existing controller and wires it to the current container, parent and
            // comment holder before replaying the bundle's state.
            presenter = VideoDetailJumpHelper.createDetailController(this, bundle);
            presenter.setPlayerContainer(videoContainer);
            presenter.setDarkModeParent(parentView);
            presenter.configureAdapter(commentParentHolder);
            presenter.onRestoreState(bundle);
            // Fetching and view building run only when the bundle carries a detail item.
            if (null != bundle && bundle.containsKey("com.tencent.news.detail")) {
                if (!VideoDetailRequestManager.getInstance().hasRequest(item)) {
                    VideoDetailRequestManager.getInstance().startRequest(item, subChannel, channel, detailPageName);
                }
                lazyInitViews();
                if (presenter != null) {
                    presenter.syncPlayIndex();
                }
            }
        }
    }

    public void setPresenterList(java.util.ArrayList<Item> data, PageState pageType, boolean hasMore, boolean isRecommend, String from) {
        if (presenter != null) {
            // Forwards the list, page state and paging flags to the presenter unchanged.
            presenter.setDetailData(data, pageType, hasMore, isRecommend, from);
        }
    }

    public void setPresenterListSimple(java.util.ArrayList<Item> data, boolean hasMore, boolean isRecommend, String from) {
        if (presenter != null) {
            // Same as setPresenterList but without a page state.
            presenter.onListLoaded(data, hasMore, isRecommend, from);
        }
    }

    @Override
    public void onPlay(DetailPageView video, Item data, int index, boolean isRecommend, KkVideosEntity entity, boolean autoplay, boolean open) {
        if (presenter != null) {
            // Playback requests from the list go straight to the presenter.
            presenter.startPlay(video, data, index, isRecommend, entity, autoplay, open);
        }
    }

    public void onVideoItemUpdate(DetailPageView holder, Item data, int fromRecommend,
                                  boolean position, boolean isSecond, int enterWhere) {
        if (presenter != null) {
            presenter.startPlayFrom(holder, data, fromRecommend, position, isSecond, enterWhere);
        }
    }

    @Override
    public void onProgress(long currentPosition, long totalPosition, int videoHashCode) {
        if (presenter != null) {
            // Progress ticks are forwarded with the video's hash code so that the presenter can
            // match them to a player.
            presenter.onProgressTick(currentPosition, totalPosition, videoHashCode);
        }
    }

    public void onVideoItemChanged(DetailPageView videoHolder, Item dataPosition, int index, boolean autoplay) {
        if (presenter != null) {
            presenter.playFromCard(videoHolder, dataPosition, index, autoplay);
        }
    }

    public void setSlideDisabled(final boolean disabled) {
        // Ignored while the comment panel is showing, as in disableSlide.
        if (presenter == null || presenter.getCommentPresenter() == null || !presenter.getCommentPresenter().isCommentVisible()) {
            // When the page itself may not slide, the request goes to the host activity's sliding
            // instead.
            if (!canSlide) {
                if (getDetailActivity() != null) {
                    getDetailActivity().disableSlide(disabled);
                }
            } else {
                disableSlide(disabled);
            }
        }
    }

    public void onPlayerDataChanged(long duration, @Nullable Item data) {
        if (presenter != null) {
            presenter.onPlayerDataChanged(duration, data);
        }
    }

    public void notifyVideoItemClickDefault(WelmeMexDetailDarkModeItemView video, Item data, KkVideosEntity entity) {
        notifyVideoItemClick(video, data, entity, false);
    }

    public void notifyVideoItemClickWithFlag(WelmeMexDetailDarkModeItemView videoHolder, Item data,
                                             KkVideosEntity data2, boolean forward) {
        if (presenter != null) {
            // Passes an empty string as the third argument to openCommentSheet.
            presenter.openCommentSheet(videoHolder, data, "", data2, forward);
        }
    }

    public void updatePlayerPosition(boolean changed, int top, int bottom) {
        if (videoContainer.getVideoPageLogic() != null) {
            videoContainer.getVideoPageLogic().updatePosition(changed, top, bottom);
        }
    }

    public void setPanelCallback(VideoPageLogic player) {
        // The presenter is bound to the given player even when that player is null.
        if (presenter != null) {
            presenter.bindPlayer(player);
        }

        if (commentParentHolder != null) {
            // The page is registered with the shared page logic only when a player was given and
            // the comment list exists.
            if (player != null && commentParentHolder.recyclerView != null) {
                if (videoContainer.getVideoPageLogic() != null) {
                    videoContainer.getVideoPageLogic().setDetailFragment(this);
                }
            }
        }
    }

    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        if (videoContainer.getVideoPageLogic() != null) {
            // Without page logic this returns false, so the caller handles the key.
            return videoContainer.getVideoPageLogic().onKeyDown(keyCode, event);
        }
        return false;
    }

    public void setParamsWithType(String pageName, Item item, String param3,
                                  int pageType, boolean fromCache) {
        // pageType is not used, and the sub channel is passed to setParams as an empty string.
        this.detailPageName = pageName;
        setParams(pageName, item, param3, "", fromCache);
    }

    public void runAnimationEnd(AnimationEndListener listner) {
        // The listener runs at once on the caller's thread; a null listener is skipped.
        if (listner != null) {
            listner.onAnimationEnd();
        }
    }

    public void setNewsDetail(SimpleNewsDetail news, boolean autoplay) {
        if (presenter instanceof DarkModeDetailPage) {
            ((DarkModeDetailPage) presenter).resetListToTop(news, autoplay);
        }
    }

    /**
     * Implemented by a host context that wants a call once the view is created.
     */
    public interface PlayCallback {
        void play();
    }

    private void startStayTimer() {
        // One enter per leave: this arms needExitReport and disarms itself until reportPageLeave
        // runs.
        if (needEnterReport) {
            needExitReport = true;
            needEnterReport = false;
            // The presenter sends its own page stat; without one, page state is set directly by
            // reportVideoPageView.
            if (presenter != null) {
                presenter.sendImmersePageStat();
            } else {
                reportVideoPageView();
            }

            // The current wall-clock time in milliseconds is stored as the start of the dark
            // detail stay.
            AppPreferences.setLongPreference("detail_dark_stay_time", System.currentTimeMillis());
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();


        if (presenter != null) {
            // The presenter's dark UI is reapplied after the base theme.
            presenter.applyDarkModeUi();
        }
    }

    /**
     * The last disable flag passed to disableSlide; applySlidingConfig combines it with the global
     * preference.
     */
    public boolean slideDisabledByUser;

    private void applySlidingConfig() {
        if (null != slidingLayout) {
            // Slide state, minimum velocity, drag offset percent, show velocity and slide angle
            // all come from the sliding preferences.
            slidingLayout.setSlideDisabled(SlidingConfigPrefs.getDisableSliding() || slideDisabledByUser);
            slidingLayout.setMinVelocity(SlidingConfigPrefs.getMinVelocity());
            slidingLayout.setDragOffsetPercent(SlidingConfigPrefs.getOffsetPercent());
            slidingLayout.setShowVelocity(SlidingConfigPrefs.getShowVelocity());
            slidingLayout.setSlideAngle(SlidingConfigPrefs.getSlideTan());
        }

        if(maskView != null){
            // A mask alpha of 0.5 gives (int)127.5 = 127, and 127 << 24 is 0x7F000000: black with
            // 127 alpha and zero color channels.
            int alpha = (int) (SlidingConfigPrefs.getMaskAlpha() * 255);
            int color = alpha << 24;
            maskView.setBackgroundColor(color);
        }

        if(shadowDrawable != null){
            // Shadow width comes from the preferences, and its height is the fixed status bar
            // height constant.
            shadowDrawable.setSize(SlidingConfigPrefs.getShadowWidth(),SlidingConfig.STATUS_BAR_HEIGHT);
        }

    }

    /**
     * The detail shows: its parent view is visible and a detail is open in it.
     */
    public boolean isDetailShown() {
        // Throws if no parent view has been bound.
        return getParentView().isDetailShown();
    }

    /**
     * The detail page is shown or hidden with the parent view it lives in.
     */
    public void setVisibility(int visibility) {
        // Throws if no parent view has been bound.
        getParentView().setVisibility(visibility);
    }

    /**
     * The page of the detail now shown (an album page for an album).
     */
    public BaseVideoDetailController getCurrentPage() {
        return getPresenter();
    }

    /**
     * 3001 while the detail page is in front, 3002 while another page covers it.
     */
    public void setState(int state) {
        // Throws if no parent view has been bound.
        getParentView().setDetailState(state);
    }

    /**
     * Brings the detail page back to its first look (title bar shown).
     */
    public void reset() {
        // Fades the presenter's title bar in; nothing happens without a presenter.
        resetPresenterState();
    }

    /**
     * Stops the detail's playback and hides the page.
     */
    public void hideDetail() {
        // Throws if no parent view has been bound.
        getParentView().hideDetail();
    }

    public String getOperationPageType2() {
        // Same value as getDetailPageType.
        return getDetailPageType();
    }

    public void adjustHeight() {
        // refreshTopHeaderHeight is empty here, so this has no effect.
        refreshTopHeaderHeight();
    }

    /**
     * Takes a snapshot of the playing frame for the share panel.
     */
    public void getSnapshot2() {
        // Does nothing when the shared page logic is missing.
        requestSnapshot();
    }

    public void takeSnapshot() {
        // Same as getSnapshot2.
        requestSnapshot();
    }
}
