/*
 * Base screen for a news detail page that may be opened from a push or a chat-app plugin. getData
 * subscribes to content-manager flag events. The first enabled event that passes every check hands
 * the page item to onDetailNewsItemReceived, which subclasses override. On stop, a one-time
 * statistics event is sent for pages whose source is push, weixin or mobileQQPush. Quitting as the
 * task root opens the splash screen unless setNotToMain was called. Drawer open and close go to
 * listeners kept in a list shared by every registrant, and touches and configuration changes are
 * passed to ClickReporter.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;
import com.tencent.news.ui.videopage.floatvideo.SlideUpFloatVideoContainer;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.rx.ActivityBoundAction;
import app.rx.StickyEventBus;
import app.related.view.WordLinkReporter;
import app.util.ThemeManager;
import app.landing.tracking.LandingPageReporter;
import ad.listener.DrawerListener;
import ad.listener.DrawerListenerRegistry;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import pushback.PushBackHelper;
import news.detail.content.AbsContentManager;
import news.detail.content.BaseNewsDetailPresenter;
import report.api.click.ClickReporter;

public abstract class PushNewsDetailBaseActivity extends AbsNewsActivity implements FloatVideoContainer.ViewStatusCallback, DrawerListenerRegistry {
    /**
     * Set once onStop has sent the push statistics event, so later stops of the same instance send
     * nothing.
     */
    public boolean hasReportedPushStats = false;
    /**
     * Guards the single delivery to onDetailNewsItemReceived; no later flag event gets past it.
     */
    public boolean firstDataReceived = false;
    /**
     * Set by setNotToMain: leaving the page then only closes it, even when it is the last screen
     * of its task (opened straight from a push), instead of opening the main screen behind it.
     */
    public boolean isForceNotToMain = false;


    /**
     * 监听FlagHolder事件，在文章数据第1次正确返回时回调onDetailNewsItemReceived
     */
    public void initRxBusObservable() {
        // Read once into a local; with no bus nothing is subscribed, and this class never calls
        // onDetailNewsItemReceived.
        StickyEventBus bus = rxBus;
        if( bus != null ){
            // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
            // event reaches a dead page.
            bus.observeSticky(AbsContentManager.FlagHolder.class)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ActivityBoundAction<AbsContentManager.FlagHolder>(this) {
                @Override
                public void execute(AbsContentManager.FlagHolder holder) {
                    // Each rejected event is only logged. firstDataReceived is checked last, so a
                    // failed event, or one that arrives before the page state or data manager
                    // exists, does not use up the single delivery.
                    if (!holder.enabled) {
                        UploadLog.logDebug( "pushDetail", "文章底层页数据-Detail数据返回失败");
                        return;
                    }

                    if (pageStateHelper == null) {
                        UploadLog.logDebug( "pushDetail", "文章底层页数据-mPageParams = null" );
                        return;
                    }

                    if (pageDataManager == null) {
                        UploadLog.logDebug( "pushDetail", "文章底层页数据-mDataManager = null" );
                        return;
                    }

                    if (firstDataReceived) {
                        UploadLog.logDebug( "pushDetail", "文章底层页数据-再次正确返回" );
                        return;
                    }

                    UploadLog.logDebug( "pushDetail", "文章底层页数据-第1次正确返回" );
                    firstDataReceived = true;
                    // firstDataReceived is already true here, so if the item is null,
                    // onDetailNewsItemReceived is skipped for good for this instance.
                    if (pageStateHelper.getItem() != null) {
                        if (pageStateHelper.getItem().getTitle() != null) {
                            UploadLog.logDebug( "pushDetail", "文章底层页数据-title: " + pageStateHelper.getItem().getTitle() );
                        }

                        if (pageStateHelper.getItem().getId() != null) {
                            UploadLog.logDebug( "pushDetail", "文章底层页数据-id: " + pageStateHelper.getItem().getId() );
                        }

                        if (pageStateHelper.getItem().getA_ver() != null) {
                            UploadLog.logDebug( "pushDetail", "文章底层页数据-a_ver: " + pageStateHelper.getItem().getA_ver() );
                        }
                        // 如果item不为null, 则此处的逻辑都可以走到
                        onDetailNewsItemReceived( pageStateHelper.getItem() );
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors are only logged; after onError the Rx stream ends, so no more flag
                    // events arrive on this subscription.
                    UploadLog.logDebug( "pushDetail", "文章底层页数据-出现异常: " + (throwable != null ? throwable.toString() : "throwable = null") );
                }
            });
        }
    }


    /**
     * 此处收到item已经准备好的通知
     * @param item 数据
     */
    public void onDetailNewsItemReceived(Item item) {
    }


    @Override
    public void onStop() {
        super.onStop();
        // push优化数据统计：push和微信手Q的插件进入底层页，但是没有再进入其他页面时上报
        // 开关是否开启，只上报1组（从0开始算起）的数据
        if (!hasReportedPushStats && PushBackHelper.debugEnabled && PushBackHelper.groupIndex == 0) {
            // Also requires ThemeManager.isActive(this); a stop with no source URL or another
            // source type sends nothing and leaves the flag false, so a later stop can still
            // report.
            if (pageStateHelper != null && pageStateHelper.getSourceUrl() != null && ThemeManager.getInstance().isActive(this)) {
                String sourceType = pageStateHelper.getSourceUrl();
                if ("push".equals(sourceType) || "weixin".equals(sourceType) || "mobileQQPush".equals(sourceType)) {
                    // Marked before building and sending the report, so this instance never sends
                    // a second one.
                    hasReportedPushStats = true;
                    PropertiesSafeWrapper properties = PushBackHelper.createProperties(sourceType);
                    // LandingPageReporter adds its base properties to the push properties before
                    // the forced report.
                    LandingPageReporter.addBaseProperties(properties);
                    CommonParams.reportEventForced( Application.getInstance().getApplicationContext(), "boss_do_nothing_in_detail", properties);
                    UploadLog.logDebug( "pushDetail", "push优化数据统计-push 和 微信手Q插件进入底层页，但是没有再进入其他页面: " + PushBackHelper.dumpProperties(properties));
                }
            }
        }
    }


    public void setNotToMain() {
        isForceNotToMain = true;
    }

    /**
     * A push opens this page in a task of its own; leaving it then goes on to the main screen,
     * unless setNotToMain was called.
     */
    @Override
    public void quitActivity() {
        if (!isForceNotToMain && isTaskRoot()) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing SplashActivity forward and drops what
            // sits above it; it is started before super.quitActivity closes this page.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.quitActivity();
    }


    @Override
    public void getData() {
        // Here getData only sets up the flag-event subscription; it requests nothing itself.
        initRxBusObservable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Word exposure is reported with the item id after the base teardown, and only when an
        // item was set.
        if (pageStateHelper!=null && pageStateHelper.getItem() != null) {
            WordLinkReporter.reportWordExposure(pageStateHelper.getItem().getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public abstract String iAmWhich();

    @Override
    public abstract void setSourceType();


    @Override
    public void setUpContent() {
        super.setUpContent();
    }


    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter is called before dispatch with (false, true) and after it with the real
        // result and false, so it sees both sides of each touch event.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean dispatch = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatch, false);
        return dispatch;
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void adjustWebViewContentHeight() {

    }

    /**
     * The base value 0 means no translation; subclasses can return their own.
     */
    public float getNestedScrollWebTranslationY() {
        return 0F;
    }

    @Override
    public void setFloatVideoContainer(SlideUpFloatVideoContainer container) {
        super.setFloatVideoContainer(container);
        if(container!=null){
            // This page becomes the container's status callback, so its changes arrive in
            // onViewStatusChanged, which ignores them here; a null container is only passed to
            // super.
            container.setViewStatusCallBack(this);
        }
    }

    @Override
    public void onViewStatusChanged(int status) {

    }

    @Override
    public AbsContentManager createContentManager() {
        // No content manager here; subclasses that need one override this, and createDataManager
        // likewise.
        return null;
    }

    @Override
    public BaseNewsDetailPresenter createDataManager() {
        return null;
    }

    @Override
    public void onDrawerOpen() {
        // The list is static in DrawerListenerRegistry, so every listener registered through any
        // implementer hears the event; null entries are skipped.
        if( DrawerListenerRegistry.drawerListeners.size()>0 ){
            for( DrawerListener listener : DrawerListenerRegistry.drawerListeners ){
                if( listener!=null ) {
                    listener.onDrawerOpen();
                }
            }
        }
    }

    @Override
    public void onDrawerClose() {
        if( DrawerListenerRegistry.drawerListeners.size()>0 ){
            for( DrawerListener listener : DrawerListenerRegistry.drawerListeners ){
                if( listener!=null ) {
                    listener.onDrawerClose();
                }
            }
        }
    }

    @Override
    public void setDrawerListener( DrawerListener listener ){
        if( listener == null ){
            return;
        }
        // Nothing checks whether the listener is already in the list.
        DrawerListenerRegistry.drawerListeners.add( listener );
    }

    @Override
    public void releaseDrawerListeners(){
        if( DrawerListenerRegistry.drawerListeners!=null && DrawerListenerRegistry.drawerListeners.size()>0 ){
            // Clears the shared list, dropping listeners registered through every implementer, not
            // just this activity.
            DrawerListenerRegistry.drawerListeners.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ClickReporter is told of the new configuration after the base class has handled it.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

}
