/*
 * Shows a news detail page and routes its touches between the page and a floating video container.
 * The content manager is created lazily and kept in contentManager2. The data presenter is either
 * taken from pageComponent together with its event bus, or created as a
 * DeletedArticleDetailManager on a new bus, and the comment manager is then built on that same
 * bus. dispatchTouchEvent keeps touch state in fields from DOWN to UP/CANCEL, sending sideways
 * drags over the video to the player and everything else to the page. onResume and onPause stamp
 * times, and onPause reports the viewing time together with the properties from getPts.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.Keywords;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.detailpage.SlidingToNextPageBaseActivity;

import app.video.detail.darkmode.BossReporter;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.comment.manager.GlobalCommentManager;
import comment.detail.RelatedItemParams;
import news.detail.content.AbsContentManager;
import news.detail.content.BaseNewsDetailPresenter;
import news.detail.content.DeletedArticleDetailManager;
import news.detail.content.DetailContentManager;
import news.detail.content.SimpleDetailContentManager;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.topic.refresh.SwitchState;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import java.util.Properties;

public class NewsDetailActivity extends SlidingToNextPageBaseActivity {

    /**
     * Set in onPause and paired with resumeTimeMillis, which onResume sets, to give the reported
     * timePeriod.
     */
    public long pauseTimeMillis;
    public long resumeTimeMillis;
    public static String FROM_DEFAULT = "jump_from_default";
    public static String FROM_FINANCE = "jump_from_finance";
    public static String FROM_SPORTS = "from_sports";
    public int sourceType = 0;
    public Keywords keywords = null;
    public boolean needToCache = false;
    public boolean isMiniBarShown = false;
    public boolean isMiniBarEnabled = false;
    /**
     * Set once a move passes touchSlop or is routed elsewhere; while set, the UP no longer counts
     * as a tap on the video. Reset on UP/CANCEL.
     */
    public boolean isGestureConsumed = false;
    /**
     * Set when a vertical drag over a play-type 3001 video is handed back to the page; while set,
     * horizontal moves are not sent to the player.
     */
    public boolean isVideoGestureActive = false;
    public boolean isFlagSet;
    /**
     * Touch-down position; lastX2/lastY2 are also written only on DOWN, so the move distances
     * below are measured from the down point and not from the previous move.
     */
    public float downX2, downY2;
    public float lastX2, lastY2;
    public float currentX, currentY;
    public DetailContentManager contentManager2;
    public String fromType = "comment_list";

    /**
     * Reused buffer for the container's on-screen bounds, refilled on each MOVE and UP.
     */
    public Rect visibleRect2 = new Rect();

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    private boolean isSupportMiniBar() {
        // getPageArticleType returns 0 in this class, so this is true unless a subclass overrides
        // it.
        return (0 == getPageArticleType()
                || 3 == getPageArticleType());
    }

    public void checkShowMiniBar() {
    }

    private void createMiniBarHelper() {
    }

    @Override
    public boolean disAllowDispatch() {
        return true;
    }

    @Override
    public void adjustWebViewContentHeight() {
        // When no content manager exists yet, the event check_content_manager_is_null_error is
        // reported instead of adjusting the height.
        if (contentManager2 != null) {
            contentManager2.adjustWebViewHeight();
        } else {
            CommonParams.getSharedInstance();
            CommonParams.reportEventNoPropsForced(mContext, "check_content_manager_is_null_error");
        }
    }

    @Override
    public void setViewPagerCurrentItem(int toPageIndex) {
    }

    @Override
    public AbsContentManager createContentManager() {
        // Lazy, so repeated calls return the same instance that the other methods here read
        // through contentManager2.
        if (contentManager2 == null) {
            contentManager2 = new SimpleDetailContentManager(this, pageComponent, this);
        }
        return contentManager2;
    }


    /**
     * 创建数据管理器
     */
    @Override
    public BaseNewsDetailPresenter createDataManager() {
        // The bus must exist before a new presenter is built with it; getData later passes the
        // same bus to the comment manager.
        if (rxBus == null) {
            rxBus = new StickyEventBus();
        }
        return this.pageDataManager != null ? this.pageDataManager : new DeletedArticleDetailManager(pageComponent.getItemParams(), rxBus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret;

        // 检查是否处于横屏
        boolean isCurrentLandscape = getResources().getConfiguration() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 根据分发事件，寻找分发者
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX2 = ev.getX();
                downY2 = ev.getY();
                lastX2 = ev.getX();
                lastY2 = ev.getY();
                currentX = ev.getX();
                currentY = ev.getY();
                // 保存一份
                mCleanEvent = MotionEvent.obtain(ev);
                if (floatVideoContainer != null && floatVideoContainer.getPlayerManager() != null) {
                    // The player's horizontal-gesture mode is switched on only for play type 3002
                    // and switched off for every other type.
                    if (floatVideoContainer.getPlayerManager().getPlayerInfo().getPlayType() == 3002) {
                        floatVideoContainer.getPlayerManager().getController().setHorizontalGesture(true);
                    } else {
                        floatVideoContainer.getPlayerManager().getController().setHorizontalGesture(false);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();
                // Absolute distances from the down point; for example, down at (100, 400) and a
                // move to (130, 410) give disX 30 and disY 10.
                final float disX = Math.abs(currentX - lastX2);
                final float disY = Math.abs(currentY - lastY2);

                if (floatVideoContainer != null) {

                    // 深拷贝一份事件
                    MotionEvent copyEvent = MotionEvent.obtain(ev);
                    // 视屏的范围是相对于floatvideoContainer容器的，偏移掉
                    floatVideoContainer.getGlobalVisibleRect(visibleRect2);
                    // Moves the copy into container coordinates: with the container's visible rect
                    // at left 0, top 300, a touch at (100, 500) becomes (100, 200).
                    copyEvent.offsetLocation(-visibleRect2.left, -visibleRect2.top);

                    if (shouldHandleVideoHorizontal(copyEvent)) {
                        // Vertical drag over a play-type 3001 video: the saved DOWN is replayed at
                        // the current point so the page starts its own gesture from here, and
                        // touch on the container is disabled. There is no return, so this move
                        // then falls through to the page below.
                        if (disY > disX && disY > touchSlop && !isGestureConsumed) {
                            if (mCleanEvent != null && floatVideoContainer.getPlayerManager().getPlayerInfo().getPlayType() ==
                                    3001) {
                                mCleanEvent.setAction(MotionEvent.ACTION_DOWN);
                                mCleanEvent.setLocation(ev.getX(), ev.getY());
                                //首先消费上一个DOWN事件
                                isGestureConsumed = true;
                                isVideoGestureActive = true;
                                floatVideoContainer.setTouchDisabled(true);
                                super.dispatchTouchEvent(mCleanEvent);
                            }
                        }
                        // 横向滑动优先交给播放器
                        if (disX > disY && disX > touchSlop && !isVideoGestureActive) {
                            isGestureConsumed = true;
                            disableSlide(true); //禁用滑动返回
                            floatVideoContainer.setTouchDisabled(false);
                            ret = floatVideoContainer.dispatchTouchEvent(copyEvent);
                            recycleMotionEvent(copyEvent);
                            ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
                            return ret;
                        }
                    }

                    //保证move走完整套dispatch流程
                    recycleMotionEvent(copyEvent);
                }
                // Both this branch and the break below end in super.dispatchTouchEvent; this one
                // also marks the gesture as consumed so that UP is not treated as a tap.
                if (disX > touchSlop || disY > touchSlop) {
                    isGestureConsumed = true;
                    ret = super.dispatchTouchEvent(ev);
                    ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
                    return ret;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the gesture lock for the other handlers on every UP and CANCEL, before
                // any early return below.
                enableOtherGestureWhenVideoReleaseHorMove();
                //竖屏
                if (!isCurrentLandscape) {
                    disableSlide(false); //重新恢复滑动返回功能
                }
                if (floatVideoContainer != null) {

                    // 深拷贝一份事件
                    MotionEvent copyEvent = MotionEvent.obtain(ev);
                    // 视屏的范围是相对于floatvideoContainer容器的，偏移掉
                    floatVideoContainer.getGlobalVisibleRect(visibleRect2);
                    copyEvent.offsetLocation(-visibleRect2.left, -visibleRect2.top);
                    floatVideoContainer.setTouchDisabled(false);
                    // touch在视屏内，尝试发送事件给视频（可能不处理）
                    if (!isGestureConsumed && floatVideoContainer.isTouchOnVideo(copyEvent)) {
                        ret = floatVideoContainer.dispatchTouchEvent(copyEvent);
                        if (ret) {
                            recycleMotionEvent(copyEvent);
                            ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
                            return ret;
                        }
                        if (floatVideoContainer.getPlayerManager() != null
                                && floatVideoContainer.isTouchOnPlayer(copyEvent)) {
                            floatVideoContainer.getPlayerManager().getController().togglePlayback();
                        }
                    }
                    // touch不在视屏内或者视频不处理，则发送新事件
                    if (shouldHandleVideoHorizontal(copyEvent) && !isVideoGestureActive) {
                        isVideoGestureActive = false;
                        isGestureConsumed = false;
                        ret = floatVideoContainer.dispatchTouchEvent(copyEvent);
                        recycleMotionEvent(copyEvent);
                        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
                        return ret;
                    }
                    //保证UP走完整套dispatch流程
                    recycleMotionEvent(copyEvent);
                }

                // Recycles the saved DOWN copy and clears all gesture state, so the next DOWN
                // starts fresh.
                recycleMotionEvent(mCleanEvent);
                mCleanEvent = null;
                isVideoGestureActive = false;
                isGestureConsumed = false;
                break;
        }


        ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    public boolean shouldHandleVideoHorizontal(final MotionEvent event) {
        // The event has to be in container coordinates, because isTouchOnVideo checks it against
        // the video's bounds inside the container.
        return floatVideoContainer != null
                && floatVideoContainer.getPlayerManager() != null
                && floatVideoContainer.getPlayerManager().getController().shouldHandleHorizontal()
                && floatVideoContainer.isTouchOnVideo(event);
    }

    public boolean isNeedToCache() {
        // Ignores the needToCache field and returns false in every case.
        return false;
    }

    /**
     * (告诉父类当前是哪种详情页) *
     */
    @Override
    public String iAmWhich() {
        // This value is also reported as detailType by getPts.
        return "normal";
    }

    @Override
    public void getData() {
        // Reusing the presenter from pageComponent means the page takes its event bus too, so both
        // share one bus; a newly created presenter has its loading cancelled right away.
        if (null != pageComponent.getDetailPresenter()) {
            this.pageDataManager = pageComponent.getDetailPresenter();
            this.rxBus = this.pageDataManager.getEventBus();
        } else {
            this.pageDataManager = createDataManager();
            this.pageDataManager.cancelLoad();
        }
        // Comes after rxBus is settled, and needs pageStateHelper, which getIntentData sets.
        this.commentDataManager = GlobalCommentManager.getInstance().obtainManager(pageStateHelper, rxBus, getPageArticleType());
        super.getData();
    }

    /**
     * 获取参数
     *
     * @param intent 传递来的Intent
     */
    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent == null) {
            return;
        }
        // If validation fails, the warning is logged, a toast is shown only in debug mode, and the
        // activity quits before any field below is set.
        boolean isValid = this.pageComponent.resolveDetailIntent(intent);
        if (!isValid) {
            UploadLog.logWarning("NewsDetailActivity", "Debug：启动失败，mIntentResolver.resolveDetailIntent验证非法");
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showGatedTips("Debug：启动失败，mIntentResolver.resolveDetailIntent验证非法");
            }
            quitActivity();
            return;
        }
        // A missing or empty "from" extra falls back to comment_list.
        this.fromType = intent.getStringExtra("from");
        if (StringUtils.isEmpty(this.fromType)) {
            this.fromType = "comment_list";
        }

        this.pageStateHelper = this.pageComponent.getItemParams();

        // The headline is set to this activity's own toString() value.
        this.pageStateHelper.headline = toString();
        // Kept for onPause, which reports it as "from", or an empty string when it is null.
        this.mSchemeFrom = this.pageStateHelper.getSourceUrl();
        this.mItem = this.pageStateHelper.getItem();
        this.mChlid = this.pageStateHelper.getSessionId();
        String sectionName = "1";
        BossReporter.reportEnterFrom(fromType, sectionName, mChlid, pageStateHelper.getItem(), null);

    }

    @Override
    public int getPageArticleType() {
        return 0;
    }

    /**
     * 获取WebView滚动偏移距离
     *
     * @return 距离
     */
    @Override
    public float getNestedScrollWebTranslationY() {
        // Returns 0 until a content manager exists.
        return contentManager2 != null ? contentManager2.getWebTranslationY() : 0;
    }


    /**
     * 统计页面属性
     *
     * @return Properties
     */
    @Override
    public Properties getPts() {

        RelatedItemParams params = pageComponent.getItemParams();
        Properties pro = new PropertiesSafeWrapper();
        // newsId is empty when there is no item; channelId becomes the text "null" when mChlid is
        // null, from Java string concatenation.
        pro.setProperty("newsId", mItem != null ? mItem.getId() : "");
        pro.setProperty("channelId", "" + mChlid);

        //入口新闻列表滑动位置
        if (null != params) {
            pro.setProperty("listPos", "" + params.getSourceName());
            // isOffline is true when the params are a header or show a title.
            boolean isOffline = params.isHeader() || params.isShowTitle();
            pro.setProperty("isOffline", isOffline ? "true" : "false");
        }
        //细分详情页：detailType
        pro.setProperty("detailType", iAmWhich());
        return pro;
    }

    @Override
    public String getOperationPageType() {
        return "NewsDetail";
    }

    private void initPushNoticeAfterPublish() {
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        ClickReporter.getInstance().reportConfigChanged(this, config);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //初始minibar
        createMiniBarHelper();
        onCreateEnd();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTimeMillis = System.currentTimeMillis();
        // The getPts result is passed as the defaults of a new Properties, so its values are found
        // through getProperty lookups, while timePeriod and from are stored on the new object; for
        // example, a resume at 10000 ms and a pause at 25000 ms give timePeriod 15000.
        Properties pro = new Properties(getPts());
        pro.setProperty("timePeriod", "" + (pauseTimeMillis - resumeTimeMillis));
        pro.setProperty("from", this.mSchemeFrom == null ? "" : this.mSchemeFrom);
        CommonParams.reportEventForced(Application.getInstance(), "boss_view_detail_time", pro);
    }

    @Override
    public void onPointerCaptureChanged(final boolean hasCapture) {

    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        //测试用户SD卡空间
        testSdStorage();

        if (contentManager2 != null) {
            // Posts the current switch state as a sticky event each time the page resumes, once a
            // content manager exists.
            StickyEventBus.getInstance().post(new SwitchState(contentManager2.getSwitchState()));
        }

    }

    /**
     * 重新加载新闻内容
     *
     * @param item    新闻内容
     * @param comment 评论
     */
    public void reloadData(Item item, Comment comment) {
        // Writes the new item and comment into the current intent and re-runs intent parsing and
        // loading; contentManager2 has to be non-null here because it is dereferenced without a
        // check.
        Intent intent = getIntent();
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("news_qa_last_comment_id", (Parcelable) comment);
        contentManager2.unsubscribeAll();
        if (contentManager2.getWebView() != null && contentManager2.getWebView().isNotDestroy()) {
            // Network images are blocked only on a web view that is still alive.
            contentManager2.getWebView().getSettings().setBlockNetworkImage(true);
        }
        getIntentData(intent);

        getData();
    }

    @Override
    public void setSourceType() {
        // Sets the inherited pendingState to 0 for this page.
        pendingState = 0;
    }

    @Override
    public void setUpContent() {
        super.setUpContent();
        initPushNoticeAfterPublish();
    }

    private void testSdStorage() {
        // Runs on the network pool so the storage check stays off the main thread; the result is
        // written to the static storageUnavailable flag.
        TaskDispatcher.runOnNetworkPool(new NamedTask("NewsDetailActivity#testSdStorage") {
            @Override
            public void run() {
                ExternalStorageReceiver.storageUnavailable = !DeviceConfig.hasLowFreeSpace();
            }
        });
    }

    public void recycleMotionEvent(final MotionEvent event) {
        // Null-safe, because mCleanEvent may be null on UP/CANCEL; copies taken with
        // MotionEvent.obtain are returned to the pool this way.
        if (event != null) {
            event.recycle();
        }
    }
}
