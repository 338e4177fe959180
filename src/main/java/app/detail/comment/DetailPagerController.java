/*
 * Drives the title bar and bottom writing-comment bar laid over a paged news detail view, where
 * page 0 holds the banner area and COMMENT_PAGE_INDEX the comment page. The constructor adds both
 * bars to the host's root view and then wires their click handlers. setNewsDetail, bindCpTitle,
 * setHostListener and setActivity are called later to supply the loaded detail, the source's title
 * info and the owning objects. Web scroll callbacks turn vertical scroll into a fade of the bar
 * over the banner, while pager callbacks blend the bar between pages. Flags such as titleBarFaded,
 * headerAlpha, currentPage and statusBarLightMode carry state between these paths.
 */
package app.detail.comment;

import news.app.base.comment.detail.tool.CommentToolManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.module.webdetails.CustomDrawerLayout;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.ui.view.titlebar.NewsDetailTitleBar;
import com.tencent.news.webview.utils.HtmlHelper;

import app.cache.item.CacheCallback;
import app.cp.focus.CpFocusBtnHolder;
import app.dislike.ShareDialog;
import app.focus.cache2.MyFocusCache;
import app.guest.focus.KeyEventListener;
import app.news.core.video.focus.VisibilityListener;
import app.list.item.MediaDataHelper;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.prefs.DataSp;
import app.report2.BossReport;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.log.NewsDetailUtil;
import app.detail.simple.callback.DetailCallbacks;
import answer.detail.webview.NewsDetailWebController;
import answer.detail.webview.SimpleDetailData;
import comment.detail.IntentResolver;
import comment.detail.PageHost;
import comment.detail.PageScrollListener;
import comment.detail.RelatedItemParams;
import news.detail.content.AbsContentManager;
import report.api.click.ClickReporter;
import g.p.e0.o2.immersive.ImmersiveHelper;
import androidx.annotation.DrawableRes;

import java.util.List;

public class DetailPagerController implements DetailCallbacks.TitleBarListener, KeyEventListener, NewsDetailWebController.ScrollListener, PageScrollListener, CommentToolManager {

    /**
     * Public key exposed for callers; nothing in this class reads it.
     */
    public static final String KEY_SHOW_BACK_TO_LIST_WHEN_PUSH = "showBackToListWhenPush";
    public WritingCommentView commentView;
    public ImageView topShadow;
    public NewsDetailTitleBar titleBar;
    public boolean isActivityPaused;
    public boolean appInBackground;
    /**
     * Display mode passed to the writing bar and tested by createCommentToolbarManager; -1 is what
     * the two-argument constructor supplies.
     */
    public int displayMode = -1;

    @Override
    public int getDisplayMode() {
        return displayMode;
    }
    /**
     * Debug-only dialog showing detailParams stats, opened from the title bar's centre area and
     * dismissed in onDestroy.
     */
    public AlertDialog dialog;
    public View bottomShadow;
    public AbsDetailActivity activity;
    public Item item = null;
    public PageHost detailPageView;
    public RelatedItemParams detailParams;
    public CacheCallback pageHost;
    /**
     * Registered with MyFocusCache only while a focus button exists; bindCpTitle replaces it and
     * onDestroy unregisters it.
     */
    public SubCountSyncListener subCountListener;
    public AbsContentManager hostListener;
    public static final int COMMENT_PAGE_INDEX = 1;
    /**
     * Created only by bindCpTitle when card info exists, so any code reading it must allow null.
     */
    public CpFocusBtnHolder focusHelper;
    /**
     * Stays null until setNewsDetail; getCpInfo, the banner check and the share setup all depend
     * on it.
     */
    public SimpleNewsDetail newsDetail;
    public GestureDetector gestureDetector;
    /**
     * Neither bannerOffset nor isFullScreenHidden nor isTopReached nor gestureDetector is read
     * anywhere in this class.
     */
    public int bannerOffset = 0;
    /**
     * titleBarFaded is true while the bar is drawn with a partial alpha over the banner.
     * fadeOutTitleBar and setTitleBarAlpha set it, showTitleBarOpaque clears it, and onReset may
     * set it without touching the views.
     */
    public boolean isFullScreenHidden = false;
    public boolean titleBarFaded = false;
    public boolean isTopReached;
    /**
     * Once updateStatusBarMode has seen a banner, this flag stops isStatusBarLightMode from
     * resetting the mode to the host default.
     */
    public boolean bannerChecked = false;
    public boolean statusBarLightMode;
    /**
     * Set from onTopReached; while it is true, updateTitleBarVisibility leaves the source title
     * shown or hidden as it is.
     */
    public boolean titleBarSuppressed;
    /**
     * Last web scroll offsets, saved so showTitleBar can replay onScrolled2 with them.
     */
    public int scrollY = 0;
    public int scrollX = 0;
    /**
     * Pager index. It starts from detailParams.getPageSize() and is updated by onPageSelected.
     */
    public int currentPage = 0;
    /**
     * Alpha last applied by fadeOutTitleBar or setTitleBarAlpha. refreshView reapplies it after a
     * theme change, and setTitleBarAlphaClamped uses it as a floor.
     */
    public float headerAlpha;
    /**
     * Non-null only when createCommentToolbarManager ran in default comment mode. Every other use
     * passes it to CommentPageView's static helpers.
     */
    public CommentPageView commentToolbarManager;
    /**
     * Pixel height of the banner transition area, loaded lazily by getTransitionDivHeight. A value
     * of 0 or less means not yet known.
     */
    public int transitionDivHeight;
    /**
     * Read once when the class loads, so it does not follow later configuration changes.
     */
    public static final int CHANNEL_BAR_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.channel_bar_layout_height);
    /**
     * onDestroy cancels this runnable if set; nothing in this class assigns it.
     */
    public Runnable pendingRunnable;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Delegates with displayMode -1.
     */
    public DetailPagerController(final IntentResolver params, PageHost detailPageView) {
        this(params, detailPageView, -1);
    }

    /**
     * 构造函数: 主要工作是创建相关的View, 并初始化
     * @param params
     * @param detailPageView
     * @param displayMode
     */
    public DetailPagerController(final IntentResolver params, final PageHost detailPageView, final int displayMode) {

        // The fields read by initViews (displayMode, detailParams, detailPageView, currentPage)
        // must be set before attachToRootView runs. setupTitleBarListeners must come last because
        // it attaches to the titleBar and commentView that attachToRootView creates. If the host
        // has no root view, both bars stay null and the listener setup skips them.
        this.displayMode = displayMode;
        this.appInBackground = Application.getInstance().isActivityNotVisable;
        this.detailParams = params.getParams();
        this.detailPageView = detailPageView;

        if (null != detailParams) {
            currentPage = detailParams.getPageSize();
        }

        attachToRootView();// 把相关View 添加入detailPage

        setupTitleBarListeners();
    }

    /**
     * Static accessors used by the centre-layout click listener to swap the debug dialog.
     */
    public static AlertDialog getDialog(DetailPagerController controller) {
        return controller.dialog;
    }

    public static AlertDialog setDialog(DetailPagerController controller, AlertDialog dialog) {
        controller.dialog = dialog;
        return dialog;
    }

    /**
     * Returns the card from newsDetail, or null before setNewsDetail. As a side effect, each call
     * stamps the card with the current item and session and the "title_bar" position, so the card
     * always carries fresh report info before it is reported or opened.
     */
    private CpInfo getCpInfo() {
        CpInfo cpInfo = null;
        if (newsDetail != null) {
            cpInfo = newsDetail.getCard();
            if (cpInfo != null && detailParams != null
                    && detailParams.getItem() != null) {
                cpInfo.setReportInfo(detailParams.getItem(), detailParams.getSessionId(), "title_bar");
            }
        }
        return cpInfo;
    }

    /**
     * Takes the card's getChlname value, or "" when there is no card.
     */
    private String getCpId() {
        String cpInfoId = "";
        CpInfo cpInfo = getCpInfo();
        if (cpInfo != null) {
            cpInfoId = cpInfo.getChlname();
        }
        return cpInfoId;
    }

    /**
     * Takes the card's getIcon value (used as the first argument to setOmTitleInfo), or "" when
     * there is no card.
     */
    private String getCpName() {
        String cpInfoName = "";
        CpInfo cpInfo = getCpInfo();
        if (cpInfo != null) {
            cpInfoName = cpInfo.getIcon();
        }
        return cpInfoName;
    }

    /**
     * Prefers the card's id and falls back to the item's source. For example, with no card and an
     * item source "X", it returns "X"; with no card and no params, it returns "".
     */
    private String getCpDisplayText() {
        String cpInfoText = "";
        if (!TextUtils.isEmpty(getCpId())) {
            cpInfoText = getCpId();
        } else if (detailParams != null) {
            cpInfoText = getItemSource(detailParams.getItem());
        }
        return cpInfoText;
    }

    private String getItemSource(Item item) {
        if (item != null) {
            return item.getSource();
        } else {
            return "";
        }
    }

    /**
     * Converts the combined immersive offset and channel bar height from pixels with pxToDpInt.
     * getBaseTopOffset returns the same sum unconverted.
     */
    public static int getTopOffsetPx() {
        return MobileUtil.pxToDpInt(ImmersiveHelper.immersiveOffset + CHANNEL_BAR_HEIGHT);
    }

    public static int getBaseTopOffset() {
        return ImmersiveHelper.immersiveOffset + CHANNEL_BAR_HEIGHT;
    }

    /**
     * Opens the source page only when the displayed text came from the card id, not from the
     * item's source fallback. If the card id is empty, the fallback text never equals "", so
     * nothing opens.
     */
    private void openCpPage() {
        String cpDisplayText = getCpDisplayText();
        if (!TextUtils.isEmpty(cpDisplayText) && cpDisplayText.equalsIgnoreCase(getCpId())) {
            String sessionId = "";
            Item item = null;
            if (detailParams != null) {
                sessionId = detailParams.getSessionId();
                item = detailParams.getItem();
            }
            MediaDataHelper.openCp(detailPageView.getContext(), getCpInfo(), sessionId, MediaDataHelper.getArticleChannel(item), null);
        }
    }

    /**
     * Forwards to the host's onDetailShow; nothing happens without a host listener.
     */
    private void hideHostBar() {
        if (hostListener != null) {
            hostListener.onDetailShow();
        }
    }

    /**
     * Called when the writing bar reports a comment change; it forwards to the host's
     * onDataRefresh.
     */
    private void restoreHostBar() {
        if (hostListener != null) {
            hostListener.onDataRefresh();
        }
    }

    /**
     * 是否全屏命中
     */
    private boolean isFullScreenCover() {
        // When this is true, fadeOutTitleBar and onScrollOffset do nothing, and onPageScrolled
        // skips its alpha blending.
        return detailParams != null && Item.needShowFullScreenCover(detailParams.getItem());
    }

    /**
     * Scroll range over which the bar fades: banner height minus the top offset. For example, 600
     * px minus 150 px gives 450 px.
     */
    private int getScrollDistance() {
        return getTransitionDivHeight() - getBaseTopOffset();
    }

    /**
     * The source title is shown only once the scroll has passed the fade range. This is skipped
     * while titleBarSuppressed is set.
     */
    private void updateTitleBarVisibility(boolean showTitle) {
        if (!titleBarSuppressed) {
            if (showTitle) {
                if (titleBar != null) {
                    titleBar.showOmTitle();
                }
            } else {
                if (titleBar != null) {
                    titleBar.dismissOmTitle();
                }
            }
        }
    }

    /**
     * Matches the two share-push source tags case-insensitively; it is not called within this
     * class.
     */
    private boolean isSharePushSource(String miscParams) {
        return "mobileQQPush".equalsIgnoreCase(miscParams) || "weixin".equalsIgnoreCase(miscParams);
    }

    /**
     * 根据当前页和标题栏状态更新状态栏模式
     */
    private void updateStatusBarMode() {
        // Without a banner, the status bar mode is left alone. On page 0 a faded bar forces dark
        // icons (light mode false); on other pages, or with an unfaded bar, the host default
        // applies. Immersive mode is re-applied only when the mode actually flips, which avoids
        // repeated window updates while scrolling.
        if (!HtmlHelper.hasBannerImage(newsDetail)) { // 无banner
            return;
        }
        bannerChecked = true;
        final boolean oldMode = statusBarLightMode;
        if (detailPageView.isImmersiveEnabled()) {
            if (currentPage == 0) {
                if (!titleBarFaded) {
                    statusBarLightMode = detailPageView.isDefaultStatusBarLightMode();
                } else {
                    statusBarLightMode = false;
                }
            } else {
                statusBarLightMode = detailPageView.isDefaultStatusBarLightMode();
            }
            if (oldMode != statusBarLightMode) {
                ImmersiveHelper.enableImmersiveMode(detailPageView.getContext());
            }
        }
    }

    /**
     * Drops references to the host and activity, and unregisters the follower-count listener so
     * MyFocusCache stops calling back into this controller. It then cancels any pending runnable
     * and tears down the comment page. After this, onBackClick and the activity-dependent
     * listeners find activity null.
     */
    @Override
    public void onDestroy() {
        pageHost = null;
        activity = null;

        if (subCountListener != null) {
            MyFocusCache.getInstance().removeSubCountListener(subCountListener);
            subCountListener = null;
        }

        if (pendingRunnable != null) {
            Application.getInstance().cancelRunnableOnUIThread(pendingRunnable);
        }

        if (MobileUtil.isDebugMode()) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        CommentPageView.destroyPage(this.commentToolbarManager);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {


    }

    /**
     * Does not consume any key; returning false leaves handling to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (event.getKeyCode()) {

        }
        return false;

    }

    /**
     * Each call posts its own check 300 ms later, which compares the distance it was given against
     * the fade range computed at run time.
     */
    @Override
    public void  onPositionChanged(final int scrollDistance) {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                updateTitleBarVisibility(scrollDistance > getScrollDistance());
            }
        }, 300);
    }

    /**
     * Offsets of 0.001 or less are ignored, so an idle pager does not touch the bars. Leaving page
     * 0 (index 0), the alpha follows offset until 0.9, then the bar snaps to opaque. From the
     * comment page it follows 1 - offset. For example, index 1 with offset 0.3 gives alpha 0.7
     * (floored at headerAlpha) and title progress 0.7.
     */
    @Override
    public void onPageScrolled(int index, float offset, int offsetPx) {
        if (commentView != null && offset > 0.001f) {
            commentView.setScrollProgress(true, index == 0, offset);
        }
        if (titleBar != null && offset > 0.001f) {
            if (index == 0) {
                if (!isFullScreenCover()) {
                    if (titleBarFaded) {
                        if (offset < 0.9f) {
                            setTitleBarAlphaClamped(offset);
                        } else {
                            resetTitleBarAlpha();
                        }
                    }
                }
                setTitleBarProgress(offset);
            } else {
                if (!isFullScreenCover()) {
                    if (titleBarFaded) {
                        setTitleBarAlphaClamped(1.0f - offset);
                    }
                }
                setTitleBarProgress(1.0f - offset);
            }
        }
    }

    /**
     * Updates the writing bar's page and tells the title bar whether the comment page is now
     * current. commentView must already exist.
     */
    @Override
    public void onPageSelected(int index) {
        currentPage = index;
        commentView.setDCPage(currentPage);
        if (titleBar != null) {
            titleBar.setIsCommentPage(index == COMMENT_PAGE_INDEX);
        }
    }

    /**
     * When the pager settles, the writing bar and status bar are synced once rather than on every
     * scroll frame.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 0: idle
        if (state == 0) {
            commentView.setDCPage(currentPage);
            commentView.refreshDCPage();
            updateStatusBarMode();
        }
    }

    /**
     * Assumes detailParams is non-null.
     */
    public Item getItem() {
        return detailParams.getItem();
    }

    public void attachToRootView() {
        if (detailPageView.getRootView() != null) {
            initViews(detailPageView.getRootView());
        }
    }

    /**
     * The title bar is pinned to the top and the writing bar to the bottom with a fixed height.
     * The shadows are looked up from the existing layout and may be null. If the params start past
     * page 0, the writing bar is switched to page 1 straight away. Commenting and sharing start
     * disabled until setNewsDetail enables them.
     */
    public void initViews(RelativeLayout rootView) {
        titleBar = new NewsDetailTitleBar(detailPageView.getContext());
        titleBar.setId(R.id.news_detail_title_bar);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootView.addView(titleBar, titleBarParams);

        commentView = createCommentView();
        commentView.setCommentNum(0);
        RelativeLayout.LayoutParams writingViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, detailPageView.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.view_writing_comment_height));
        writingViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        commentView.setId(R.id.WritingCommentView);
        rootView.addView(commentView, writingViewParams);

        topShadow = (ImageView) rootView.findViewById(R.id.webview_top_shadow);
        bottomShadow = rootView.findViewById(R.id.webview_bottom_shadow);


        titleBar.showTitle("");
        if (detailParams != null) {
            titleBar.showReferenceBackForScheme(detailParams.getSourceUrl(), detailParams.getItem());
            if(detailParams.getPageSize() >= 1) {
                commentView.setDCPage(1);
                commentView.refreshDCPage();
            }

            commentView.setItem(detailParams.getSessionId(), detailParams.getItem());
        }

        commentView.setCommentVisible(false);
        commentView.setChildViewEnabled(R.id.share_img, false);
        refreshView();
    }

    /**
     * The source title is shown whenever there is display text, even if it is only the item's
     * source. The focus button, visibility callback and follower-count sync are wired only when
     * card info exists, which needs setNewsDetail to have run first. Any earlier count listener is
     * removed before a new one is added, so repeated calls leave one registration.
     */
    public void bindCpTitle() {
        if (!TextUtils.isEmpty(getCpDisplayText()) && titleBar != null && !RemoteValuesHelper.forbidTitlebarShowCp()) {
            titleBar.setOmTitleInfo(getCpName(), getCpDisplayText(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCpPage();
                    BossReport.reportCpFocusEvent("boss_key_titlebar_click_om", getCpInfo(), focusHelper);
                    ClickReporter.getInstance().reportClick(view);
                }
            });
            if (isFullScreenCover()) {
                titleBar.setOmTitleProgress(0.0F);
            }
            if (hasCpInfo()) {
                CustomFocusBtn focusBtn = titleBar.getOmFocusBtn();
                focusHelper = new CpFocusBtnHolder(focusBtn.getContext(), getCpInfo(), focusBtn);
                focusHelper.setVisibilityListener(new VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        if (visible && activity != null) {
                            activity.showRecommendWindow();
                        }
                    }
                });
                focusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (focusHelper != null) {
                            // Refreshes the card's report info before the click is handled.
                            getCpInfo();
                            focusHelper.onClick(v);
                            BossReport.reportCpFocusEvent("boss_key_titlebar_click_focus", getCpInfo(), focusHelper);
                        }
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
                if (subCountListener != null) {
                    MyFocusCache.getInstance().removeSubCountListener(subCountListener);
                }
                subCountListener = new SubCountSyncListener();
                MyFocusCache.getInstance().addSubCountListener(subCountListener);
            }
        }
    }

    public CommentPageView getCommentToolbarManager() {
        return commentToolbarManager;
    }

    public boolean hasCpInfo() {
        return getCpInfo() != null;
    }

    /**
     * Before any banner check, this follows the host default on each call. Afterwards it returns
     * the mode last chosen by updateStatusBarMode.
     */
    public boolean isStatusBarLightMode() {
        if (!bannerChecked) {
            statusBarLightMode = detailPageView.isDefaultStatusBarLightMode();
        }
        return statusBarLightMode;
    }

    public Context getContext() {
        return detailPageView != null ? detailPageView.getContext() : null;
    }

    /**
     * The writing bar is built with this controller's display mode.
     */
    public WritingCommentView createCommentView() {
        return new WritingCommentView(detailPageView.getContext(), null, displayMode);
    }

    /**
     * Does nothing to the title bar if initViews never ran. A deleted article skips the share
     * dialog, but the click is still reported.
     */
    public void setupTitleBarListeners() {
         if (titleBar != null) {
             titleBar.setShareClickListener(detailParams != null ? detailParams.getItem() : null, new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (!RelatedItemParams.isDeletedArticle(detailParams)) {
                         detailPageView.getShareDialog().setShareFrom("titleBar");
                         detailPageView.getShareDialog().setShareDlgCallback(new ShareDialog.ShareCallback() {

                             // share items 12 and 13 open the comment input instead
                             @Override
                             public boolean intercept(int index) {
                                 if (12 == index
                                         || 13 == index) {
                                     if (commentView != null) {
                                         commentView.showCommentInput();
                                     }
                                     return true;
                                 }
                                 return false;
                             }

                             @Override
                             public void onShareResult(int channel, String shareResult) {
                                 BossReport.reportNewsShare(
                                         getContext(),
                                         detailParams.getItem(),
                                         "share_from_titlebar",
                                         shareResult,
                                         detailPageView.getContext().getClass().getSimpleName(),
                                         "TitleBar");
                             }
                         });
                         detailPageView.getShareDialog().showShareList(detailPageView.getContext(), 101, titleBar.getShareBtn());
                     }
                     ClickReporter.getInstance().reportClick(v);
                 }
             });

            titleBar.setBackBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hostListener != null) {
                        hostListener.onPageResume();
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });

            // The stats dialog appears only in debug builds with the detail-time preference on.
            // The previous dialog is dismissed first, so at most one is open, and none is created
            // while the activity is finishing.
            titleBar.setCenterLayoutClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (hostListener != null) {
                        hostListener.onPageLoadFinish();
                    }
                    if (MobileUtil.isDebugMode() && !AppPreferences.isCloseNewsDetailTime()) {
                        if (getDialog(DetailPagerController.this) != null) {
                            getDialog(DetailPagerController.this).dismiss();
                            setDialog(DetailPagerController.this, null);
                        }
                        if (!detailPageView.getContext().isFinishing()) {
                            setDialog(DetailPagerController.this, new AlertDialog.Builder(detailPageView.getContext())
                                    .setMessage(detailParams.getStats().toString()).create());
                            getDialog(DetailPagerController.this).show();
                        }
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        // A comment change in the writing bar is reported and then restores the host bar.
        if (commentView != null) {
            commentView.setDetailCommentChangeClick(new WritingCommentView.DetailCommentChangeListener() {
                @Override
                public void onCommentChanged() {
                    BossReport.reportGoToCommentClick();
                    restoreHostBar();
                }
            });
        }
    }

    public ShareDialog getShareDialog() {
        return detailPageView.getShareDialog();
    }

    /**
     * applyStyle may reset the bar's look, so a faded bar has its stored headerAlpha applied
     * again. Under a full-screen cover the plain alpha path is used, because fadeOutTitleBar would
     * return early.
     */
    public void refreshView() {
        if (titleBar != null) {
            titleBar.applyStyle();
        }
        if (titleBarFaded) {
            if (isFullScreenCover()) {
                setTitleBarAlpha(headerAlpha);
            } else {
                fadeOutTitleBar(headerAlpha);
            }
        }

        if (commentView != null) {
            commentView.refreshTheme();
        }
        if (bottomShadow != null) {
            if (ThemeManager.getInstance().isNightMode()) {
                bottomShadow.setBackgroundResource(R.color.global_list_item_divider_color);
            } else {
                bottomShadow.setBackgroundResource(R.color.global_list_item_divider_color);
            }
        }
        if (focusHelper != null) {
            focusHelper.refreshFocus();
        }
        CommentPageView.applyThemeTo(this.commentToolbarManager);
    }

    /**
     * The back text quits only when the activity is an AbsNewsActivity; the click is reported
     * either way.
     */
    public void setupBackClick() {
        if (titleBar != null) {
            titleBar.setPushNewBackText("要闻");
            titleBar.setBackTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof AbsNewsActivity) {
                        activity.quitActivity();
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    /**
     * Unlike showTitleBarOpaque, this leaves titleBarFaded and the top shadow unchanged, so
     * onPageScrolled can return to fading later.
     */
    public void resetTitleBarAlpha() {
        if (titleBar != null) {
            titleBar.resetState();
            titleBar.setBtnAlpha(1.0f);
            titleBar.setBackgroundAlpha(1.0f);
            titleBar.updateBottomLineAlpha(1.0f);
        }
    }

    /**
     * 用累计滑动距离计算改变显示内容
     * @param scrollX 水平偏移距离
     * @param scrollY 垂直偏移距离
     */
    @Override
    public void onScrolled2(int scrollX, int scrollY) {
        // The stored offsets let showTitleBar replay this call. onScrollOffset runs first because
        // it may change titleBarFaded, which decides whether the top shadow shows: only when
        // scrolled down and the bar is not faded.
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        onScrollOffset(scrollY);
        if (scrollY > 0 && !titleBarFaded) {
            topShadow.setVisibility(View.VISIBLE);
        } else {
            topShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBottomReached2(Boolean filterBottom) {
        bottomShadow.setVisibility(View.GONE);
    }

    /**
     * 根据距离得到透明数值
     * @param value (这个值0~1的范围)
     */
    public void onScrollProgress(float value) {
        // Values above 1.001 are ignored, and so is NaN, which fails the comparison.
        if (value < 1.001f) {
            fadeOutTitleBar(value);
            updateStatusBarMode();
        }
    }

    /**
     * Runs on the UI thread. It converts the dp height to px and caches positive results under the
     * item uid as a string, so a later getTransitionDivHeight can restore the height before the
     * page reports it again.
     */
    public void postTransitionDivHeight(final int divHeight) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setTransitionDivHeight(MobileUtil.dpToPx(divHeight));
                if (transitionDivHeight > 0) {
                    if (detailParams.getItem() != null) {
                        DataSp.putData("TransitionDivHeight_" + detailParams.getItem().getUid(),
                                transitionDivHeight + "");
                    }
                }
            }
        });
    }

    public void onPageIndexChanged(int pageIndex) {

    }

    /**
     * Shows both bars; the shadows are left as they are.
     */
    @Override
    public void onPageShow() {
        if (commentView != null) {
            commentView.setVisibility(View.VISIBLE);
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bars and bottom shadow without null checks, so the views must have been created.
     */
    @Override
    public void onPageDestroy() {
        commentView.setVisibility(View.GONE);
        bottomShadow.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
    }

    /**
     * The animation is posted to the UI thread because this callback may arrive from elsewhere.
     */
    @Override
    public void onTitleBarShow() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (titleBar != null) {
                    titleBar.animateAnswerCountIn();
                }
            }
        });
    }

    public void refreshTitleBar() {
        if (titleBar != null) {
            titleBar.hideOmTitle();
            titleBar.hideBottomDivider();
        }
    }

    /**
     * Returns the bar to its normal article state, undoing switchToRecommendMode: share visible,
     * title ready, source title allowed again. It then replays the last scroll so the alpha and
     * shadow match the current offset. Requires titleBar to exist.
     */
    public void showTitleBar() {
        ThemeManager.getInstance().setViewBackgroundColor(detailPageView.getContext(), titleBar.getBottomDivider(), R.color.titlebar_bottom_divider);
        titleBar.getShareBtn().setVisibility(View.VISIBLE);
        titleBar.titleReady = true;
        titleBar.cancelPendingUpdate();
        titleBar.showTitleText();
        titleBar.setTitleText("");
        titleBar.setPushNewBackText("要闻");
        titleBar.omBlocked = false;
        titleBar.showOmTitle();
        onScrolled2(scrollX, scrollY);
    }

    /**
     * titleReady is cleared only when the bar has a bottom divider.
     */
    public void showDynamicTitle() {
        titleBar.setTitleText("动态详情");
        if (titleBar.getBottomDivider() != null) {
            titleBar.titleReady = false;
        }
    }

    /**
     * Puts the bar into a fully opaque recommendation look: share hidden, source title dismissed
     * and blocked, and the title view reset to full alpha at x 0. Pending title updates are
     * cancelled last so none overwrite this state.
     */
    public void switchToRecommendMode() {
        titleBar.bringToFront();
        titleBar.getShareBtn().setVisibility(View.GONE);
        titleBar.titleReady = false;
        titleBar.setBackgroundAlpha(1.0f);
        titleBar.resetState();
        titleBar.refreshLayout();
        titleBar.getTitleView().setAlpha(1.0f);
        titleBar.getTitleView().setTranslationX(0);
        titleBar.dismissOmTitle();
        titleBar.omBlocked = true;
        titleBar.showTitleText();
        titleBar.setTitleText("猜你喜欢");
        titleBar.setPushNewBackText("原文");
        ThemeManager.getInstance().setViewBackgroundColor(detailPageView.getContext(), titleBar.getBottomDivider(), R.color.global_list_item_divider_color);
        titleBar.cancelPendingUpdate();
    }

    /**
     * Opens the host's end drawer, animated. It does nothing without a host or drawer.
     */
    public void openDrawerLayout() {
        if (hostListener != null) {
            CustomDrawerLayout drawerLayout = hostListener.getDrawerLayout();
            if (drawerLayout != null) {
                drawerLayout.openEndDrawer(true);
            }
        }
    }

    /**
     * Closes the end drawer, animated, rather than setting a lock mode.
     */
    public void lockDrawerLayout() {
        if (hostListener != null) {
            CustomDrawerLayout drawerLayout = hostListener.getDrawerLayout();
            if (drawerLayout != null) {
                drawerLayout.closeEndDrawer(true);
            }
        }
    }

    @Override
    public void onTitleBarStateChanged(int state) {
    }

    /**
     * On first use, reads the cached height for the current item. If the item is null, it stays at
     * its current value (0 at first), so callers see the fade as disabled. For example, with no
     * cached entry it takes HtmlHelper.getBannerHeightPx() as the default.
     */
    public int getTransitionDivHeight() {
        if (transitionDivHeight <= 0) {
            if (detailParams.getItem() != null) {
                transitionDivHeight = StringUtils.getIntOrDefault(
                        DataSp.getData("TransitionDivHeight_" + detailParams.getItem().getUid()),
                        HtmlHelper.getBannerHeightPx());
            }
        }
        return transitionDivHeight;
    }

    private int setTransitionDivHeight(int transitionDivHeight) {
        this.transitionDivHeight = transitionDivHeight;
        return this.transitionDivHeight;
    }

    @Override
    public void onTitleBarAnimationEnd() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (titleBar != null) {
                    titleBar.finishAnimating();
                }
            }
        });
    }

    /**
     * On the banner page the bar is faded fully transparent and the status bar re-evaluated. On
     * other pages only the flag is set, so returning to page 0 treats the bar as faded.
     */
    @Override
    public void onReset() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (currentPage == 0) {
                    fadeOutTitleBar(0.0f);
                    updateStatusBarMode();
                } else {
                    titleBarFaded = true;
                }
            }
        });
    }

    @Override
    public void onTransitionDivHeight(int divHeight) {
        postTransitionDivHeight(divHeight);
    }

    /**
     * The cover check comes first, so full-screen covers never fade. For example, with a 450 px
     * range, distance 225 gives progress 0.5 and distance 500 restores the opaque bar. A zero
     * range gives NaN, which onScrollProgress drops. With a negative range, any non-negative
     * distance takes the restore branch.
     */
    public void onScrollOffset(final int distance) {
        if (isFullScreenCover()) {
            return;
        }
        if (getTransitionDivHeight() > 0) {
            final int scrollDistance = getScrollDistance();
            if (distance >= 0 && distance <= scrollDistance) {
                onScrollProgress(distance * 1.0f / scrollDistance);
            } else if (distance > scrollDistance) {
                restoreTitleBarState();
            }
            updateTitleBarVisibility(distance > scrollDistance);
        }
    }

    /**
     * The status bar is re-evaluated even when the bar was already opaque.
     */
    public void restoreTitleBarState() {
        if (titleBarFaded) {
            showTitleBarOpaque();
        }
        updateStatusBarMode();
    }

    /**
     * The flag blocks source-title visibility changes while the content reports being at the top.
     */
    @Override
    public void onTopReached(Boolean isTop) {
        titleBarSuppressed = isTop;
    }

    /**
     * 设置标题栏透明度
     * @param alpha
     */
    public void setTitleBarAlpha(float alpha) {
        // Unlike fadeOutTitleBar, this ignores the full-screen cover and applies alpha to the
        // bottom line as well. Both methods record headerAlpha, mark the bar faded and hide the
        // top shadow.
        if (titleBar != null) {
            titleBarFaded = true;
            headerAlpha = alpha;
            titleBar.setBackgroundAlpha(alpha);
            titleBar.updateBottomLineAlpha(alpha);
            titleBar.updateBtnAlphaByProgress(alpha);
        }
        if (topShadow != null) {
            topShadow.setVisibility(View.GONE);
        }

    }

    /**
     * faded out by arg value
     * @param delta
     */
    public void fadeOutTitleBar(float delta) {
        // The bottom line is kept fully hidden while fading, whatever the delta. headerAlpha
        // records delta so later clamps and theme refreshes reuse it.
        if (isFullScreenCover()) {
            return;
        }
        if (titleBar != null) {
            titleBarFaded = true;
            headerAlpha = delta;
            titleBar.setBackgroundAlpha(delta);
            titleBar.updateBottomLineAlpha(0.0f);
            titleBar.updateBtnAlphaByProgress(delta);
        }
        if (topShadow != null) {
            topShadow.setVisibility(View.GONE);
        }
    }

    /**
     * The bottom line follows the raw alpha, while buttons and background never drop below
     * headerAlpha. For example, with headerAlpha 0.3 and alpha 0.1, the line gets 0.1 and the rest
     * 0.3.
     */
    public void setTitleBarAlphaClamped(float alpha) {
        if (titleBar != null) {
            titleBar.updateBottomLineAlpha(alpha);
            float minAlpha = headerAlpha;
            if (alpha < minAlpha) {
                alpha = minAlpha;
            }
            titleBar.updateBtnAlphaByProgress(alpha);
            titleBar.setBackgroundAlpha(alpha);
        }
    }

    public void setTitleBarProgress(float alpha) {
        if (titleBar != null) {
            titleBar.updateTitleByProgress(alpha);
        }
    }

    public void setOmTitleLayoutAlpha(float alpha) {
        if (titleBar != null) {
            titleBar.setOmTitleLayoutAlpha(alpha);
        }
    }

    @Override
    public void onPageLoadFinish() {
    }

    /**
     * Only the first argument is used, as the title text.
     */
    public void onTitleBarStatus(String picUrl, String isShowBorder, String animateStatus, int angle) {
        titleBar.setTitleText(picUrl);
    }

    public void resetTitleBarLayout() {
        if (titleBar != null) {
            titleBar.resetOmState();
            titleBar.refreshLayout();
        }
    }

    /**
     * The provider is fetched twice, and both results are checked for null. It passes the video id
     * and thumbnails to the writing bar, the host and the share dialog.
     */
    public void bindPageData() {
        if (detailPageView.getPageDataProvider() == null) {
            return;
        }
        SimpleDetailData data = detailPageView.getPageDataProvider();
        if (data == null) {
            return;
        }
        commentView.setVid(data.videoId);
        commentView.setImg(data.thumbnailUrl);
        if (hostListener != null) {
            hostListener.setCommentImage(data.thumbnailUrl);
        }
        detailPageView.getShareDialog().setVid(data.videoId);
        detailPageView.getShareDialog().setImageWeiBoQZoneUrls(data.thumbnails);
        detailPageView.getShareDialog().setImageWeiXinQQUrls(data.thumbnailsQq);
    }

    public boolean isOmTitleVisiable() {
        if (titleBar != null) {
            return titleBar.isOmTitleVisible();
        }
        return false;
    }

    /**
     * Hides the title bar's back-to-app button and refreshes the comment page.
     */
    public void resetCommentToolbar() {
         if(this.titleBar != null) {
            this.titleBar.hideBackAppBtn();
        }
        CommentPageView.refreshPage(this.commentToolbarManager);
    }

    /**
     * Requires detailParams and commentView. Enables commenting and sharing that initViews
     * disabled. The title bar learns whether there is a banner, and the share dialog gets its
     * params only for a non-null detail. Deleted articles lose the share button.
     */
    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        this.newsDetail = newsDetail;
        commentView.setItem(detailParams.getSessionId(), detailParams.getItem());
        commentView.setCommentVisible(true);
        if (titleBar != null) {
            if (RelatedItemParams.isDeletedArticle(detailParams)) {
                titleBar.hideShareBtn();
            }
            titleBar.setHasBanner(HtmlHelper.hasBannerImage(newsDetail));
        }
        if (newsDetail != null) {
            bindPageData();
            if (titleBar != null && titleBar.getShareBtn() != null) {
                titleBar.getShareBtn().setEnabled(true);
            }
            detailPageView.getShareDialog().setParams("", newsDetail, getItem(), detailParams.getPageKey(), detailParams.getSessionId());
        }
        commentView.setChildViewEnabled(R.id.share_img, true);
        CommentPageView.attachDetail(this.commentToolbarManager, this.newsDetail);
    }

    /**
     * Shows the writing bar for another item but keeps its comment entry hidden.
     */
    public void setCommentItem(Item item) {
        commentView.setItem(detailParams.getSessionId(), item);
        commentView.setVisibility(View.VISIBLE);
        commentView.setCommentVisible(false);
    }

    public int getTitleBarHeightPx() {
        if (titleBar != null) {
           return this.titleBar.getHeight();
        }
        return 0;
    }

    /**
     * Reports the bar height in dp as a string, or "0" without a bar.
     */
    @Override
    public String getTitleBarHeight() {
        return titleBar != null ? MobileUtil.pxToDpInt(titleBar.getHeight()) + "" : "0";
    }

    public void setCommentEnabled(boolean enabled) {
        commentView.setCommentVisible(enabled);
    }

    public View getTopShadow() {
        return topShadow;
    }

    /**
     * Both icon ids are stored before resetIcons applies them together.
     */
    public void setTitleBarIcons(@DrawableRes int backBtnResId, @DrawableRes int shareBtnResId) {
        if (titleBar != null) {
            titleBar.setBackBtnResId(backBtnResId);
            titleBar.setShareBtnResId(shareBtnResId);
            titleBar.resetIcons();
        }
    }

    /**
     * The comment-page title is set only off page 0; on page 0 the title is left unchanged.
     */
    public void setCommentTitle() {
        if (titleBar != null) {
            if (currentPage != 0) {
                titleBar.showTitle(detailPageView.getContext().getResources().getString(R.string.comment_page_title));
            }
        }
    }

    public void setCommentScrollable(boolean scrollable) {
        if (scrollable) {
            commentView.showCommentEntry();
        } else {
            commentView.hideCommentEntry();
        }
    }

    /**
     * Clears titleBarFaded and shows the top shadow, which is the opposite of the fade methods.
     */
    public void showTitleBarOpaque() {
        if (titleBar != null) {
            titleBarFaded = false;
            titleBar.resetState();
            titleBar.setBtnAlpha(1.0f);
            titleBar.setBackgroundAlpha(1.0f);
            titleBar.updateBottomLineAlpha(1.0f);
        }
        if (topShadow != null) {
            topShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bar counts as visible while it is shown and not faded out over the article's top.
     */
    public boolean isTitleBarVisible() {
        return titleBar != null && titleBar.getVisibility() == View.VISIBLE && !titleBarFaded;
    }

    /**
     * Set by the detail's bottom comment list: whether its footer has comments to show. The
     * writing bar recomputes its state from it.
     */
    public boolean commentFooterVisible = false;

    /**
     * Stores the flag before asking the writing bar to refresh, so the refresh sees the new value.
     */
    public void setCommentFooterVisible(boolean visible) {
        commentFooterVisible = visible;
        if (commentView != null) {
            commentView.refreshBottomState();
        }
    }

    /**
     * Also hands the host to the comment page so both use the same listener.
     */
    public void setHostListener(AbsContentManager hostListener) {
        this.hostListener = hostListener;
        CommentPageView.attachTarget(this.commentToolbarManager, this.hostListener);
    }

    /**
     * onBackClick, the back text and the focus visibility callback use this activity. It is
     * cleared in onDestroy.
     */
    public void setActivity(AbsDetailActivity activity) {
        this.activity = activity;
        CommentPageView.attachActivity(this.commentToolbarManager, this.activity);
    }

    /**
     * Creates the comment page only in default comment mode; otherwise commentToolbarManager stays
     * null.
     */
    public final void createCommentToolbarManager(IntentResolver params, PageHost detailPageView) {
        UploadLog.logWarning("drawerLayout", "createCommentToolbarManagerWrapper mode:" + NewsDetailUtil.isDefaultCommentMode(this.displayMode));
        if (NewsDetailUtil.isDefaultCommentMode(this.displayMode)) {
            this.commentToolbarManager = new CommentPageView(params, detailPageView, this.displayMode);
        }
    }

    @Override
    public void onStatusChanged(boolean enabled) {
    }

    @Override
    public void onPageResume() {
    }

    /**
     * Any follower-count change, whatever the list, refreshes the focus button if one exists.
     */
    public class SubCountSyncListener implements MyFocusCache.SubCountListener {

        @Override
        public void syncSubCount(List<SubSimpleItem> changedList) {
            if (focusHelper != null) {
                focusHelper.refreshFocus();
            }
        }

    }

    /**
     * filterBottom is ignored, and the bottom shadow is hidden in every case.
     */
    @Override
    public void onBottomReached(Boolean filterBottom) {
        onBottomReached2(filterBottom);
    }

    @Override
    public void onWebScrolled(int scrollX, int scrollY) {
        onScrolled2(scrollX, scrollY);
    }

    @Override
    public void onPageRecover() {
        onPageResume();
    }

    /**
     * Shifts the bar vertically by the given pixel amount.
     */
    @Override
    public void setTitleBarTop(int topTime) {
        if (titleBar != null) {
            titleBar.setTranslationY(topTime);
        }
    }

    /**
     * Maps 0 to 255 onto 0 to 1, so 255 gives 1.0 and 128 about 0.502. It then uses the float
     * overload, which marks the bar faded.
     */
    @Override
    public void setTitleBarAlpha(int speed) {
        setTitleBarAlpha(speed / 255f);
    }

    @Override
    public void onTitleBarShown() {
        onTitleBarShow();
    }

    /**
     * Requires setActivity to have run and onDestroy not to have run, since activity is null
     * otherwise.
     */
    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    public void setOmTitleAlpha(float alpha) {
        setOmTitleLayoutAlpha(alpha);
    }

    /**
     * Forwards to onStatusChanged, which does nothing here.
     */
    @Override
    public void onScrollEnabled(boolean enabled) {
        onStatusChanged(enabled);
    }
}
