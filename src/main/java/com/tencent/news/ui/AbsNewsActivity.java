/*
 * Abstract base activity for a news detail page. onCreate resolves the launch intent into
 * pageComponent and quits at once if that fails; otherwise it lets the subclass load data,
 * inflates the detail layout, builds the toolbar controller and defers content setup until either
 * a posted task or the first draw. setUpContent creates the subclass's AbsContentManager and wires
 * the toolbar, page-data and comment-data managers into it, after which most lifecycle, key,
 * pager, video and script-facing calls are forwarded to contentManager. State is shared through
 * public fields, chiefly rootLayout, toolBarManager, contentManager, mMainHandler and the two
 * popup windows with their option types.
 */
package com.tencent.news.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.R;
import com.tencent.news.model.AppDialogElement;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.module.comment.manager.CommentDataManager;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.module.webdetails.CustomDrawerLayout;
import com.tencent.news.system.Application;
import com.tencent.news.ui.videopage.floatvideo.SlideUpFloatVideoContainer;
import com.tencent.news.ui.view.DrawObservable.DrawObservableRelativeLayout;
import com.tencent.news.webview.selection.TextSelectionSupport;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.audio.player.DetailAudioManager;
import app.elravel.ElraVelUtil;
import app.setup.config.AppUpdateDialog;
import app.setup.config.AppUpdateDialogHelper;
import app.setup.config.BaseDialogFragment;
import app.setup.config.BossAppDialogHelper;
import app.news.core.http.ChannelHttpDataDownloadHelper;
import app.image.manager.ImageManager;
import app.flags.PriorityLevels;
import app.log.upload.UploadLog;
import app.comment.manager.CommentPageController;
import comment.callback.CommentTitleBarView;
import comment.detail.IntentResolver;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import news.detail.content.AbsContentManager;
import news.detail.content.BaseNewsDetailPresenter;
import app.detail.simple.cache.DetailPrefetcher;
import app.detail.simple.callback.DetailCallbacks.ScriptLoadListener;
import answer.detail.webview.SimpleDetailData;
import app.detail.comment.DetailPagerController;
import app.report2.BossReport;
import app.news.request.NewsRequestFactory;
import app.rx.StickyEventBus;
import app.setting.cache.SettingManager;
import app.dislike.Interceptor2;
import app.dislike.SnapshotProvider;
import app.share.screencapture.VideoCaptureHost;
import cp.subscribe.RecommendPresenter;
import app.news.list.bottombar.ItemPopupHelper;
import callback.Callback;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 新闻详情页Activity
 */
public abstract class AbsNewsActivity extends AbsDetailActivity
        implements CommentTitleBarView, SnapshotProvider, ScriptLoadListener, VideoCaptureHost, PageHost, Interceptor2 {

    /**
     * Public string constants for other classes to use; apart from ACTIVITY_OPEN_FROM and the page
     * indices, none of these constants is read anywhere in this class.
     */
    public static final String QQ_NEWS_SCHEMA = "newsapp://";

    public static final String TAG = "AbsNewsActivity";
    /**
     * Pager indices: onPageSelected compares its index against PAGE_COMMENT, and any other index
     * counts as the news page.
     */
    public static final int PAGE_NEWS = 0;//新闻内容页
    public static final int PAGE_COMMENT = 1;//评论页
    public static final String ACTIVITY_OPEN_FROM = "activity_open_from";

    public static final String FINANCE_STOCK = "https://finance.stock/";

    public static final String OPEN_QUESTION_DETAIL = "https://site.example/openQuestionDetail";
    public static final String OPEN_QUESTION_DETAIL_LINK = "https://site.example/openQuestionDetailLink";
    public static final String OPEN_ADD_ANSWER_LINK = "https://site.example/openAddAnswerLink";
    public static final String OPEN_EDIT_ANSWER_LINK = "https://site.example/openEditAnswerLink";
    public static final String OPEN_PUSH = "https://site.example/openPush";
    public static final String OPEN_MUSIC = "https://site.example/openMusic";
    public static final String OPEN_SPECIAL_LIST = "https://site.example/openSpecialList";
    public static final String OPEN_SOSO_MAP = "https://site.example/openSosoMap";
    public static final String OPEN_WORD_LINK = "https://site.example/openWordLink";
    public static final String OPEN_ORIGINAL_STATEMENT = "https://site.example/openOriginalStatement";
    public static final String OPEN_EVENT_TIMELINE_DETAIL = "https://site.example/openEventTimelineDetail";
    public static final String OPEN_PREVIEW_PIC = "https://site.example/openPreviewPic";
    public static final String RSSMEDIA_ACTIVITY = "https://site.example/rssMedia";
    public static final String COPY_GIFT = "https://site.example/copyGift";
    public static final String GUEST_ACTIVITY = "https://site.example/guestActivity";
    public static final String NEW_GUEST_ACTIVITY = "https://site.example/newGuestActivity";
    public static final String REPORT = "https://report";
    public static final String WEIBO_URL = "https://m.mobile.example/wbread/copage/singleguest";
    public static final String WEIBO_OPEN_TOPIC_LINK = "https://site.example/weiboOpenTopicLink";
    public static final String NEW_WEIBO_URL = "https://w.microblog.example/wuxian/";
    public static final String NO_OPEN_WEIBO = "https://site.example/noOpenWeibo";
    public static final String OPEN_COMMENT_DETAIL = "https://site.example/openCommentDetail";//打开评论详情
    public static final String SPORTS_HTML_DETAIL_MORE_DATA = "https://sports.example/insetNewsMore";
    public static final String OPEN_TAG_LINK = "https://site.example/openTagLink";
    public static final String CAR_DISCOUNT_URL = "https://d.cars.example/pricelow/";
    public static final String CAR_ASK_PRICE_URL = "https://w.cars.example/enquiry.shtml";
    public static final String RSS_MEDIA_NEWS = "https://site.example/getRssMedia";
    public static final String RSS_TOPIC_NEWS = "https://site.example/getRssTopic";
    public static final String RSS_SEND_MESSAGE = "https://site.example/sendMessage";
    public static final String RSS_MEDIA_HISTORY_NEWS = "https://site.example/getRssHistory";
    public static final String OPEN_QUESTION_FROM_ANSWER_LINK = "https://site.example/openQuestionFromAnswerlLink";
    public static final String OPEN_VIDEO_ALBUM_PAGE = "https://site.example/openVideoAlbumPage";// 打开视频选集页面
    public static final String OPEN_CHANNEL_PREVIEW = "https://site.example/openChannelPreview";
    public static final String SWITCH_TO_COMMENT_TAB = "https://site.example/switchToCommentTab";//切换到评论tab

    /**
     * Values meant for pendingState; this class declares pendingState but never assigns or reads
     * it.
     */
    public static final int PENDING_STATE_NONE = 0;
    public static final int PENDING_STATE_BEGIN = 1;

    public static final String ACTION_VIDEO_PLAYER = "android.intent.action.qqlive.open.player";
    public static final String ACTION_VIDEO_DETAILS = "android.intent.action.qqlive.open.details";
    public static final String ACTION_LIVE_HOME = "android.intent.action.qqlive.open.home";

    /**
     * Static, so one value is shared by every instance; initContent reads it when each of its two
     * deferred tasks runs to decide which of them calls setUpContent. Nothing in this class sets
     * it to true.
     */
    public static boolean isGlobalLoaded = false;

    public static final String OPT_TAG = "optimiz-tester";

    /**
     * Set to this in onCreate and later used as the context for showing the app dialog, the
     * internal jump and the video reservation downloads.
     */
    public AbsNewsActivity mContext;
    public View recommendMaskView;//推荐弹窗下方的遮罩View

    public int pendingState;
    public int followopenAppNum = -1;

    public Handler mMainHandler;
    public ItemPopupHelper popupManager;//媒体号推荐弹窗
    public CustomDrawerLayout drawerLayout;
    public PopupWindow popCommentWindow;//评论弹窗
    /**
     * Written by two setter pairs, setPopCommentWindowOptType and setCommentWindowOptType, which
     * both assign this same field; weiboWindowOptType below works the same way.
     */
    public int commentWindowOptType = 0;
    public PopupWindow popWeiboWindow;//微博弹窗
    public int weiboWindowOptType = 0;
    public String popCommentImg;
    public String popCommentVid;
    /**
     * Filled in onCreate from the application's ViewConfiguration scaled touch slop, so it is 0
     * until onCreate has passed its intent check.
     */
    public int touchSlop;
    public StickyEventBus rxBus;
    public TextSelectionSupport mTextSelectionSupport;
    public String jsLoginCallBack = null;
    public int nCurrentPage = 0;
    public String videoTraceId;
    public String videoTraceType;
    public String shareVid = null;
    public DrawObservableRelativeLayout rootLayout;//顶层layout

    /**
     * Boxed Booleans that onPageScrollStateChanged and onPageSelected set while the pager moves;
     * both start as false.
     */
    public Boolean isLongClick = false;
    public Boolean isViewPagerScroll = false;
    public boolean inWidgetTouch;//用于记录touch事件是否为控件处理
    public boolean slideEnabled = true;
    public String mTitleText = "";

    /**
     * Returns the content manager's page tag, with no null check, so it must not be called before
     * setUpContent has created contentManager.
     */
    public String getPlayingVid() {
        return contentManager.getPageTag();
    }

    public PopupWindow getPopCommentWindow() {
        return popCommentWindow;
    }

    public void setPopCommentWindow(PopupWindow popCommentWindow) {
        this.popCommentWindow = popCommentWindow;
    }

    public int getPopCommentWindowOptType() {
        return commentWindowOptType;
    }

    public void setPopCommentWindowOptType(int commentWindowOptType) {
        this.commentWindowOptType = commentWindowOptType;
    }

    public PopupWindow getPopWeiboWindow() {
        return popWeiboWindow;
    }

    public void setPopWeiboWindow(PopupWindow popWeiboWindow) {
        this.popWeiboWindow = popWeiboWindow;
    }

    public int getPopWeiboWindowOptType() {
        return weiboWindowOptType;
    }

    public void setPopWeiboWindowOptType(int weiboWindowOptType) {
        this.weiboWindowOptType = weiboWindowOptType;
    }

    public String getPopCommentImg() {
        return popCommentImg;
    }

    public void setPopCommentImg(String popCommentImg) {
        this.popCommentImg = popCommentImg;
    }

    public String getPopCommentVid() {
        return popCommentVid;
    }

    public void setPopCommentVid(String popCommentVid) {
        this.popCommentVid = popCommentVid;
    }

    public Boolean getIsLongClick() {
        return isLongClick;
    }

    public void setIsLongClick(Boolean isLongClick) {
        this.isLongClick = isLongClick;
    }

    public Boolean getIsViewPagerScroll() {
        return isViewPagerScroll;
    }

    public void setIsViewPagerScroll(Boolean isViewPagerScroll) {
        this.isViewPagerScroll = isViewPagerScroll;
    }

    public boolean getInWidgetTouch() {
        return inWidgetTouch;
    }

    public void setInWidgetTouch(boolean inWidgetTouch) {
        this.inWidgetTouch = inWidgetTouch;
    }

    public Dialog mNetStatusDialog;

    public abstract void getData();

    public abstract void setSourceType();

    public abstract String iAmWhich();

    public boolean hasInitialized = false;

    public String openFrom = null;

    /**
     * Null-safe accessor: returns null until setUpContent has created contentManager, and
     * otherwise hands back the content manager's comment bar.
     */
    public CommentPageController getCommentListMgr() {
        if (null == contentManager) {
            return null;
        }
        return contentManager.getCommentBar();
    }

    /**
     * Order matters: initView must find rootLayout and drawerLayout first, and the toolbar
     * controller is built from pageComponent, which onCreate has already resolved. pageStateHelper
     * is never assigned in this class, so it must already be set by the time onCreate calls this
     * method.
     */
    public void initFirstSight() {
        initView();

        toolBarManager = createToolBarManager();
        toolBarManager.setActivity(this);

        pageStateHelper.getStats().markPageInit();

    }

    public void setFloatVideoContainer(SlideUpFloatVideoContainer floatVideoContainer) {
        this.floatVideoContainer = floatVideoContainer;
    }

    /**
     * 加载正文内容：全局资源已加载时直接加载，否则在首次绘制后加载
     */
    private void initContent() {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isGlobalLoaded) {
                    setUpContent();
                }
            }
        });
        rootLayout.setDispatchDrawListener(new Callback() {
            @Override
            public void onComplete() {
                // When the draw completes, the prefetch detail cache is cleared and the drawn time
                // is recorded before setUpContent opens its own begin/end bracket in the posted
                // task.
                DetailPrefetcher.getInstance().detailCache.clear();
                pageComponent.getParams().getStats().markDrawn();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isGlobalLoaded) {
                            setUpContent();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result codes go to the content manager first, and then to the superclass, so the content
        // manager sees a result before any handling further up the hierarchy.
        if (null != contentManager) {
            contentManager.forwardActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deliberately calls the superclass's isStatusBarLightMode, which skips this class's override
     * below; the result is the default mode with no toolbar involved.
     */
    @Override
    public boolean isDefaultStatusBarLightMode() {
        return super.isStatusBarLightMode();
    }

    @Override
    public boolean isStatusBarLightMode() {
        // Once initFirstSight has created toolBarManager, the toolbar decides the status bar mode;
        // before that, the superclass decides it.
        if (null != toolBarManager) {
            return toolBarManager.isStatusBarLightMode();
        } else {
            return super.isStatusBarLightMode();
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void applyTheme() {
        CommentDataManager.trace("enter applyTheme start");
        super.applyTheme();
        // The null checks let theming run before createDataManager or setUpContent has supplied
        // these objects; any part that is missing is simply skipped, and the two trace calls mark
        // the start and end of the method.
        if (null != pageDataManager && null != pageDataManager.getStatusView()) {
            pageDataManager.getStatusView().applyTheme();
        }
        if (null != contentManager) {
            contentManager.applyTheme();
        }
        CommentDataManager.trace("enter applyTheme end");
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pageComponent is created and stime is taken before super.onCreate, so the start time
        // recorded later includes the time the superclass's onCreate takes.
        pageComponent = new IntentResolver();

        long stime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);

        // The handler is created before the intent check, so it exists even when the activity
        // quits at once; a Handler built here is tied to the main thread's looper.
        mMainHandler = new Handler();

        // If the intent could not be resolved, the activity quits and nothing below runs, so
        // views, toolBarManager and contentManager stay null; later callbacks must cope with that.
        if (pageComponent.getParams() == null || !pageComponent.resolved) {
            quitActivity();
            return;
        }

        // The subclass's data hook runs before setContentView, so at this point it has no views to
        // touch.
        getData();

        mContext = this;
        final ViewConfiguration configuration = ViewConfiguration.get(
                Application.getInstance());
        touchSlop = configuration.getScaledTouchSlop();

        pageComponent.getParams().getStats().setStartTime(stime);
        pageComponent.getParams().getStats().markCreateBegin();
        // The layout must be inflated before initFirstSight, because initView looks up rootLayout
        // and drawerLayout by id.
        setContentView(R.layout.detail_layout);


        initFirstSight();
        initContent();
        setSourceType();
        // The thumbnail prefetch starts after initContent has only scheduled content setup, so the
        // image request goes out while the page is still being built.
        reLoadListImage();
        // This starting value is what onConfigurationChanged compares against to detect that the
        // activity has left multi-window mode.
        isInMultiWindow = MobileUtil.isInMultiWindow(this);

        pageComponent.getParams().getStats().markCreateEnd();
    }

    public boolean isInMultiWindow = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied to the decor view once the window is attached, because the method works on the
        // view root that becomes the parent of the root view.
        setDrawDuringWindowsAnimating(getWindow().getDecorView());
    }

    /**
     * 通过反射允许窗口动画期间绘制，仅对API 18~23生效
     */
    private void setDrawDuringWindowsAnimating(View view) {
        // Only on API 18 to 23 does this look up the private
        // setDrawDuringWindowsAnimating(boolean) method on the root view's parent by reflection
        // and call it with true. Any failure, including a null parent or a missing method, is
        // caught and printed, so the activity carries on.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 23 && sdkInt >= 18) {
            try {
                ViewParent parent = view.getRootView().getParent();
                Method method = parent.getClass()
                        .getDeclaredMethod("setDrawDuringWindowsAnimating", boolean.class);
                method.setAccessible(true);
                method.invoke(parent, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While the activity is in multi-window mode, every configuration change re-lays out the
        // comment manager and the floating video, and it is not forwarded to contentManager. On
        // the first change after leaving that mode, the re-layout is delayed instead.
        // ClickReporter is told about every change.
        if (MobileUtil.isInMultiWindow(this)) {
            updateLayoutParamsForMultiWindow();
            isInMultiWindow = true;
        } else {
            if (true == isInMultiWindow) {
                // 退出分屏时延时更新布局
                handleExitMultiWindow();
            }
            isInMultiWindow = false;
            if (contentManager != null) {
                contentManager.onConfigurationChanged(newConfig);
            }
        }

        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * Runs two steps after a delay: 200 ms after leaving multi-window mode it re-lays out the
     * comment manager and resizes the floating video to the screen; a further 500 ms later, so
     * about 700 ms in all, it requests layout on the floating container's parent if the container
     * is still attached.
     */
    private void handleExitMultiWindow() {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                updateLayoutParamsForMultiWindow();
                updateFloatVideoContentSizeParams();
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (null != floatVideoContainer && null != floatVideoContainer.getParent()) {
                            floatVideoContainer.getParent().requestLayout();
                        }
                    }
                }, 500L);
            }
        }, 200L);
    }

    /**
     * Sizes the floating video content to the full current screen width and height; this does
     * nothing while no container has been set.
     */
    private void updateFloatVideoContentSizeParams() {
        if (null != floatVideoContainer) {
            floatVideoContainer.setContentSize(MobileUtil.getScreenWidth(), MobileUtil.getScreenHeight());
        }
    }

    /**
     * Comment layout is refreshed only when contentManager and its comment manager both exist; the
     * floating video is resized in either case.
     */
    private void updateLayoutParamsForMultiWindow() {
        if (null != contentManager && null != contentManager.getCommentManager()) {
            contentManager.getCommentManager().updateLayoutParams();
        }
        updateFloatVideoContentSizeParams();
    }

    /**
     * Only id 10001 builds a dialog, and every other id returns null. It also returns null when a
     * dialog is already showing, when contentManager is missing or when no dialog element is
     * available. Otherwise it shows an update dialog built from the element. hasPopped records
     * whether show succeeded, and only a successful show saves the show time under the element's
     * incrid, updates the stored data and reports the exposure.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 10001: {
                if (AppUpdateDialogHelper.isDialogShowing()) {
                    UploadLog.logDebug(TAG,
                            "onCreateDialog DIALOG_APP_DIALOG there is already a dialog showing");
                    break;
                }
                if (contentManager == null) {
                    return null;
                }
                final AppDialogElement element = contentManager.getDialogElement();
                if (element == null) {
                    break;
                }
                AppUpdateDialog dialog = null;
                dialog = AppUpdateDialog.newInstance(element);
                // Both buttons dismiss the dialog and report a click, with false for cancel and
                // true for confirm; only confirm opens the element's URL through an internal jump
                // from mContext.
                dialog.setListener(new BaseDialogFragment.Listener() {
                    @Override
                    public void onCancel(BaseDialogFragment dialog) {
                        dialog.dismiss();
                        //点击取消事件上报
                        BossAppDialogHelper.reportClick(element, false);
                    }

                    @Override
                    public void onConfirm(BaseDialogFragment dialog) {
                        dialog.dismiss();
                        ElraVelUtil.startInternalJump(mContext, element.getUrl());
                        //点击了下载按钮事件上报
                        BossAppDialogHelper.reportClick(element, true);
                    }
                });
                AppUpdateDialogHelper.hasPopped = dialog.show(mContext);
                AppUpdateDialogHelper.setDialogShowing(AppUpdateDialogHelper.hasPopped);
                if (AppUpdateDialogHelper.hasPopped) {
                    AppUpdateDialogHelper.saveShowTime(element.getIncrid(),
                            System.currentTimeMillis());
                    AppUpdateDialogHelper.updateSpData(element);
                    BossAppDialogHelper.reportShow(element);
                }
                return dialog.getDialog();
            }
        }
        return null;
    }

    /**
     * 预加载新闻首图
     */
    private void reLoadListImage() {
        final SettingInfo info = SettingManager.getInstance().getModel();
        if (info == null || info.isIfTextMode()) {
            return;
        }
        String url = "";
        if (null != mItem && null != mItem.getThumbnails_qqnews() && mItem.getThumbnails_qqnews().length > 0) {
            url = mItem.getThumbnails_qqnews()[0];
        }
        if (!StringUtils.isEmpty(url)) {
            ImageManager.getInstance().loadImage(url, ImageRequest.ImageType.DEFAULT, null, null, false, "", PriorityLevels.HIGH);
        }

    }

    @Override
    public void onDestroy() {
        // Pending main-handler tasks are removed next, so a deferred setUpContent or other posted
        // runnable cannot run after teardown has begun.
        DetailAudioManager.releaseActivity(AbsNewsActivity.this);
        if (null != mMainHandler) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (null != pageDataManager) {
            pageDataManager.resetLoad();
        }

        if (null != contentManager) {
            contentManager.onDestroy();
        }
        if (null != commentDataManager) {
            commentDataManager.reset();
        }

        // Any Throwable from removing the root's children is swallowed, so the rest of the
        // teardown and super.onDestroy still run.
        if (null != rootLayout) {
            try {
                rootLayout.removeAllViews();
            } catch (Throwable e) {
            }
        }

        if (null != toolBarManager) {
            toolBarManager.onDestroy();
        }

        mShareDialog.unRegister();
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The saved key "_jscallback" must match the one onRestoreInstanceState reads back
            // into jsLoginCallBack.
            outState.putString("_jscallback", jsLoginCallBack);
        } else {
            outState = new Bundle();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The platform calls this only when a saved Bundle exists, so savedInstanceState is not
        // null here.
        jsLoginCallBack = savedInstanceState.getString("_jscallback");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The content manager is told about the state first, with no null check. Then state 0 leaves
     * isViewPagerScroll as it was, state 1 sets it and closes both popups, and any other state
     * clears it.
     */
    public void onPageScrollStateChanged(int arg0) {
        contentManager.onPageScrollStateChanged(arg0);
        switch (arg0) {
            case 0:
                // 空闲状态不改变标记
                break;
            case 1:
                // 当页面开始滑动的时候
                isViewPagerScroll = true;
                closeCommentPopWindow();
                closeWeiboPopWindow();
                break;
            default:
                isViewPagerScroll = false;
                break;
        }
    }

    // index = 0 正文
    // index = 1 评论
    public void onPageScrolled(int index, float arg1, int arg2) {
        // Forwarded as is, with no null check, so pager callbacks must not arrive before
        // setUpContent has run.
        contentManager.onPageScrolled(index, arg1, arg2);
    }

    public void onPageSelected(int index) {
        // Selecting the comment page sets the scroll flag and closes only popWeiboWindow;
        // popCommentWindow stays open here. Any other index clears the flag.
        if (index == PAGE_COMMENT) {// 进入评论页
            isViewPagerScroll = true;
            closeWeiboPopWindow();
        } else {
            isViewPagerScroll = false;
        }
        contentManager.onPageSelected(index);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        // If a recommendation popup exists, 200 ms later, posted on drawerLayout, its animation
        // style is restored through popupManager with -1 and the popup is refreshed. This pairs
        // with onPause, which sets the style to 0 while the popup is showing.
        if (null != popupManager && null != popupManager.getPopup()) {

            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupManager.setAnimationStyle(-1);
                    popupManager.getPopup().update();

                }
            }, 200L);
        }

        super.onResume();
        // Slide is re-enabled here and disabled in onPause, so it stays off whenever the activity
        // is not resumed.
        disableSlide(false);

        if (null != contentManager) {
            contentManager.onResume();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        if (null != popupManager && null != popupManager.getPopup()
                && popupManager.isPopupShowing()) {
            // On a PopupWindow, style 0 turns animations off, so the showing popup is refreshed
            // without animating while the activity pauses.
            popupManager.getPopup().setAnimationStyle(0);
            popupManager.getPopup().update();
        }
        super.onPause();
        disableSlide(true);

        if (null != contentManager) {
            contentManager.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != contentManager) {
            // On stop, the content manager's web view is stopped and the comment toolbar is reset;
            // both steps are skipped for any object that was never created.
            contentManager.onStopWebView();
        }

        if (null != toolBarManager) {
            toolBarManager.resetCommentToolbar();
        }
    }

    /**
     * key事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The content manager gets the first chance at the key. If it declines, the superclass
        // handles it, and any exception the superclass throws is swallowed, so the key is reported
        // as not handled (false).
        if (contentManager != null && contentManager.onKeyDown(keyCode, event)) {
            return true;
        } else {
            try {
                return super.onKeyDown(keyCode, event);
            } catch (Exception e) {
                // 忽略异常
            }
        }

        return false;
    }

    /**
     * key事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The same arrangement as onKeyDown, applied to key-up events.
        if (contentManager != null && contentManager.onKeyUp(keyCode, event)) {
            return true;
        } else {
            try {
                return super.onKeyUp(keyCode, event);
            } catch (Exception e) {
                // 忽略异常
            }
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // ClickReporter is called on both sides of the normal dispatch: before it with a result of
        // false and the flag true, and after it with the real result and the flag false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);

        boolean ret = super.dispatchTouchEvent(ev);

        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);

        return ret;
    }

    /**
     * contentManager is created lazily by setUpContent. pageDataManager, commentDataManager and
     * pageStateHelper are never assigned in this class, so they must be set before content setup
     * uses them.
     */
    public AbsContentManager contentManager;
    public DetailPagerController toolBarManager;
    public CommentDataManager commentDataManager;
    public BaseNewsDetailPresenter pageDataManager;
    public IntentResolver pageComponent;
    public RelatedItemParams pageStateHelper;
    public RecommendPresenter cpRecommendLoader;// 媒体号推荐加载器
    public Item cpRecommendItem;// 媒体号推荐新闻项

    public void startLoadCpRecommendData() {
        // Runs only when the item has a card with a non-empty chlid. The loader is created once
        // and reused, but each call installs a fresh listener and reloads the first page.
        if (null != mItem && null != mItem.card && !StringUtils.isEmpty(mItem.card.chlid)) {
            // 加载相关推荐数据
            if (cpRecommendLoader == null) {
                cpRecommendLoader = new RecommendPresenter(mItem.card.chlid);
            }
            cpRecommendLoader.setListener(new RecommendPresenter.RecommendListener() {
                @Override
                public void onRecommendLoaded(Item recommendItem) {
                    // A null result leaves any earlier cached recommendation in place; otherwise
                    // the item is stamped with page type "detail" and article type "1000000"
                    // before it is stored for showRecommendWindow.
                    if (recommendItem == null) {
                        return;
                    }
                    recommendItem.setPageType("detail");
                    recommendItem.setArticletype("1000000");
                    // 缓存相关推荐数据
                    cpRecommendItem = recommendItem;
                }
            });
            cpRecommendLoader.loadFirstPage();
        }
    }

    /**
     * 显示自定义的 PopupWindow 窗口内容
     */
    @Override
    public void showRecommendWindow() {
        // Shows the popup only when checkShowData passes and a recommendation, the toolbar and the
        // title bar all exist; otherwise it does nothing.
        if (!checkShowData()) {
            return;
        }
        if (cpRecommendItem != null && null != toolBarManager && null != toolBarManager.titleBar) {
            // The dimming mask is created and added only once, filling rootLayout below the title
            // bar (the two -1 values are MATCH_PARENT); later calls reuse it.
            if (recommendMaskView == null) {
                recommendMaskView = new View(AbsNewsActivity.this);
                recommendMaskView.setBackgroundColor(this.getResources().getColor(R.color.color_7F000000));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.news_detail_title_bar);
                rootLayout.addView(recommendMaskView, layoutParams);
            }

            // Visibility is captured before resetting, so the dismiss callback refreshes the title
            // bar only if it was hidden when the popup opened.
            final boolean titleBarVisible = toolBarManager.isTitleBarVisible();
            if (!titleBarVisible) {
                toolBarManager.resetTitleBarLayout();
            }

            // A new helper is created on every call, replacing popupManager, which onResume and
            // onPause then use to adjust the popup's animation.
            popupManager = new ItemPopupHelper(AbsNewsActivity.this, toolBarManager.titleBar, recommendMaskView);
            popupManager.setDismissCallback(new ItemPopupHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    if (!titleBarVisible) {
                        toolBarManager.refreshTitleBar();
                    }
                }
            });
            popupManager.bindItem(cpRecommendItem, getOperationChannelId(), 0);
            popupManager.showPopup();
        }
    }

    private boolean checkShowData() {
        if (null == cpRecommendItem || cpRecommendItem.getNewsModule() == null) {
            return false;
        }
        NewsModule newsModule = cpRecommendItem.getNewsModule();
        // The minimum list size comes from remote config "news_module_cp_recommend_size", with a
        // default of 3. With the default, a module holding 2 news items fails the check and no
        // popup shows, while 3 or more pass.
        int size = RemoteValuesHelper.get("news_module_cp_recommend_size", 3);
        return newsModule.getNewslist() != null && newsModule.getNewslist().size() >= size;
    }


    /**
     * 初始化视图
     */
    public void initView() {

        // Both lookups need setContentView(R.layout.detail_layout) to have run first; the casts
        // assume those ids have these view types.
        rootLayout = (DrawObservableRelativeLayout) findViewById(R.id.news_detail_root_layout);
        drawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);

        themeSettingsHelper.setViewBackgroundColor(this, rootLayout, R.color.webview_bg_color);

        // The key name is only a placeholder. getStringExtra returns null when the extra is
        // absent, so openFrom ends up null in that case, and the placeholder survives only if
        // reading the extra throws.
        openFrom = ACTIVITY_OPEN_FROM;
        try {
            openFrom = getIntent().getStringExtra(ACTIVITY_OPEN_FROM);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isFinishFromSlide() {
        return mIsFinishFromSlide;
    }

    @Override
    public void onScriptLoad() {
        // Refreshes the comment page when a script finishes loading; there is no null check, so
        // contentManager must exist.
        contentManager.refreshCommentPage();
    }

    public void onVideoStart() {
        contentManager.onPageEnd();
    }

    public void setSwitchToCommentTab() {
        if (null != contentManager) {
            contentManager.onAfterShow();
        }
    }

    public void setUpContent() {
        // Setup is bracketed by the prefetch cache's begin and end and by the setup start and end
        // marks. contentManager is created only on the first call. The toolbar is set before
        // initPage, and the page-data and comment-data managers are set after it.
        DetailPrefetcher.getInstance().detailCache.begin();
        pageStateHelper.getStats().markSetUpStart();
        if (null == contentManager) {
            contentManager = createContentManager();
        }
        contentManager.setToolBarManager(toolBarManager);
        contentManager.initPage();
        contentManager.setPageDataManager(pageDataManager);
        contentManager.setCommentDataManager(commentDataManager);

        pageStateHelper.getStats().markSetUpEnd();
        DetailPrefetcher.getInstance().detailCache.end();
    }

    /**
     * 设置是否允许手势滑动返回
     *
     * @param isScrollable 是否允许
     */
    public void setIsGesture(boolean isScrollable) {
        disableSlide(!isScrollable);
    }

    public boolean ifFromRssRecommend;

    public boolean isIfFromRssRecommend() {
        return ifFromRssRecommend;
    }

    public void setIfFromRssRecommend(boolean ifFromRssRecommend) {
        this.ifFromRssRecommend = ifFromRssRecommend;
    }

    public boolean isCreated = false;
    public boolean isPrepared = false;
    public final Rect tempRect = new Rect();

    @Override
    public void showCommentTitleBarUnderline(int alpha) {
    }

    /**
     * This and the forwarders below pass their arguments to differently named contentManager
     * methods without a null check, so they need setUpContent to have run.
     */
    public void scrollVideoContent(int mMediaDataType, int mMediaDataId, int mScrollOffset) {
        contentManager.onPageOffset(mMediaDataType, mMediaDataId, mScrollOffset);
    }

    public void updateProgress(String recommendTitle, String duration, String vid, String currentPosition, String type) {
        contentManager.onReportEvent(recommendTitle, duration, vid, currentPosition, type);
    }

    /**
     * 更新视频位置和大小
     */
    public void updateVideoPositionAndSize(float top, float x, float y, float width, float height) {
        contentManager.onOverScroll(top, x, y, width, height);

    }

    /**
     * 更改标题
     *
     * @param title    标题
     * @param jsUrl    js地址
     * @param specialF 功能码
     */
    @Override
    public void changeTitle(String title, String jsUrl, String pts, int specialF) {
        contentManager.onShareEvent(title, jsUrl, pts, specialF);
    }

    /**
     * 预约视频
     *
     * @param vid 传递vid进行预约
     */
    public void applyVideoHandler(final String vid) {
        // Builds a reservation request from the current item's id and the given vid; mItem must be
        // non-null.
        ChannelHttpDataDownloadHelper.download(
                NewsRequestFactory.getInstance().reserveVideo(mItem.getId(), vid), mContext);
    }

    /**
     * 取消预约视频
     *
     * @param vid 视频id
     */
    public void cancelVideoHandler(final String vid) {
        // Builds the matching unreserve request from the same item id and vid, so mItem must also
        // be non-null here.
        ChannelHttpDataDownloadHelper
                .download(
                        NewsRequestFactory.getInstance()
                                .unReserveRequest(mItem.getId(), vid), mContext);
    }

    /**
     * 关闭popCommentWindow弹窗
     */
    public void closeCommentPopWindow() {
        // Does nothing when the window was never set or is already hidden.
        if (null != popCommentWindow && popCommentWindow.isShowing()) {
            popCommentWindow.dismiss();
        }
    }

    /**
     * 关闭popWeiboWindow弹窗
     */
    public void closeWeiboPopWindow() {
        if (null != popWeiboWindow && popWeiboWindow.isShowing()) {
            popWeiboWindow.dismiss();
        }

    }

    @Override
    public Handler getHandler() {
        // Returns the handler created in onCreate, or null if onCreate has not yet run.
        return mMainHandler;
    }

    public void setScrollableAndGesture(String pts) {
        contentManager.onUrlChanged(pts);
    }

    public void isShowTagsInfo(SimpleNewsDetail tagsInfo) {
        if (tagsShowing && tagsInfo == null) {
        }
    }

    public volatile boolean tagsShowing = false;

    public void setmChlid(String mChlid) {
        this.mChlid = mChlid;
    }

    public void setmItem(Item mItem) {
        this.mItem = mItem;
    }

    public void setJsLoginCallBack(String jsLoginCallBack) {
        this.jsLoginCallBack = jsLoginCallBack;
    }

    @Override
    public WritingCommentView getWritingBar() {
        // Needs toolBarManager, which exists only after initFirstSight.
        return toolBarManager.commentView;
    }

    @Override
    public SimpleDetailData getPageDataProvider() {
        // Returns null until pageDataManager has been assigned.
        return pageDataManager != null ? pageDataManager.getDetailDataView() : null;
    }

    @Override
    public StickyEventBus getRxBus() {
        return rxBus;
    }

    /**
     * 创建正文内容管理器
     */
    public abstract AbsContentManager createContentManager();

    public abstract BaseNewsDetailPresenter createDataManager();

    public abstract Properties getPts();

    @Override
    public DrawObservableRelativeLayout getRootView() {
        return rootLayout;
    }

    public CustomDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public DetailPagerController getToolBarManager() {
        return toolBarManager;
    }

    public DetailPagerController createToolBarManager() {
        // Overridable factory, called once from initFirstSight. It passes pageComponent and the
        // subclass's article type, and creates the comment toolbar manager before initFirstSight
        // attaches the activity.
        DetailPagerController detailPagerController = new DetailPagerController(pageComponent, this, getPageArticleType());
        detailPagerController.createCommentToolbarManager(pageComponent, this);
        return detailPagerController;
    }

    public abstract int getPageArticleType();

    public boolean isPlaying() {
        return contentManager.isAutoPlay();
    }

    public boolean isPause() {
        return contentManager.canSlide();
    }

    @Override
    public boolean hasVideoShowing() {
        return contentManager.isVideoPlaying();
    }

    @Override
    public void enableOtherGestureWhenVideoReleaseHorMove() {

    }

    @Override
    public void disableOtherGestureWhenVideoCatchHorMove() {

    }

    @Override
    public void doCatpureVideoScreen() {
        // Screen capture is skipped while contentManager does not exist, unlike the unguarded
        // video forwarders around it.
        if (null != contentManager) {
            contentManager.captureVideoScreen();
        }
    }

    @Override
    public int getVideoContentScrollX() {
        return contentManager.getPageType();
    }

    @Override
    public int getVideoContentScrollY() {
        return contentManager.getHeaderHeight();
    }


    public void showFloatVideo(VideoInfo vid, String imgUrl, boolean iIfPlaying, String ext1,
                               long placeholderId) {
        // Floating video requests made before content setup are dropped rather than queued.
        if (null != contentManager) {
            contentManager.showFloatVideo(vid, imgUrl, iIfPlaying, ext1, placeholderId);
        }
    }

    public void gotoImageDetailActivity(String ext1, String ext2, String ext3, String newsId,
                                        String vid, String imgUrl, String resultString) {
        // The same rule applies here: event arguments are forwarded only when contentManager
        // exists.
        if (null != contentManager) {
            contentManager.onVideoEvent(ext1, ext2, ext3, newsId, vid, imgUrl, resultString);
        }
    }

    public void setDetail(SimpleNewsDetail detail) {
        contentManager.setNewsDetail(detail);
    }

    public void setCommentWindowOptType(int type) {
        this.commentWindowOptType = type;
    }

    public void setWeiboWindowOptType(int type) {
        this.weiboWindowOptType = type;
    }

    @Override
    public BaseNewsDetailPresenter getPageDataManager() {
        return pageDataManager;
    }

    public void shareToWx() {
        // Each share method first points the share dialog at this activity. The first three set
        // enableRedpacket to true; shareToQZone does not set it, so it keeps whatever value an
        // earlier call left.
        mShareDialog.setCtx(AbsNewsActivity.this);
        mShareDialog.enableRedpacket = true;
        mShareDialog.doShare(3);
    }

    public void shareToQQ() {
        mShareDialog.setCtx(AbsNewsActivity.this);
        mShareDialog.enableRedpacket = true;
        mShareDialog.doShare(5);
    }

    public void shareToCircle() {
        mShareDialog.setCtx(this);
        mShareDialog.enableRedpacket = true;
        mShareDialog.shareToFriends();
    }

    public void shareToQZone() {
        mShareDialog.setCtx(this);
        mShareDialog.doShare(1);
    }


    public void exposureQnAQuestion(String channel) {
        // The three exposure reports pass the inherited scheme source, channel id and item
        // together with the given channel.
        BossReport.reportQaWidgetExposure(mSchemeFrom, mChlid, mItem, channel);
    }

    public void exposureZhihuQuestion(String channel) {
        BossReport.reportZhihuQuestionExposure(mSchemeFrom, mChlid, mItem, channel);
    }

    public void exposureQnAAnswer(String channel) {
        BossReport.reportChannelNewsEvent(mSchemeFrom, mChlid, mItem, channel);
    }

    @Override
    public BaseActivity getContext() {
        return this;
    }

    @Override
    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        // The activity itself serves as the lifecycle provider, so lifecycle-bound work ends with
        // this activity's events.
        return this;
    }

    @Override
    public void getSnapshot() {
    }

    @Override
    public boolean intercept(int type) {
        // Never intercepts, whatever the type.
        return false;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public void resumeTitleBar() {
    }


}
