/*
 * Notification trampoline: it starts fetching the pushed article's detail through
 * DetailPrefetcher, then either shows the guide screen or forwards its own intent to the real
 * detail activity and finishes. onCreate and onNewIntent both run startGetData and then
 * checkGuide. When an update guide is needed, the jump waits until onActivityResult brings back
 * result code 2 with isAllowed true. detailHelper is shared with the prefetcher singleton and
 * marked at create start, at data-request start and at jump end, while the push click and
 * auto-push events are reported along the way.
 */
package com.tencent.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import comment.detail.IntentResolver;
import comment.detail.RelatedItemParams;
import news.detail.content.DefaultNewsDetailPresenter;
import app.detail.push.PushTraceInfo;
import app.detail.simple.cache.DetailPrefetcher;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.article.meta.ActivityRouter;
import app.guide.report.GuideBossReporter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

/**
 * 点击通知栏的新闻条目后跳转到此页面, 用于在跳转到原始详情页之前做一些准备工作,
 * 检测是否需要显示启动相关的引导页面
 */
public class PushNewsDetailActivity extends Activity {

    public final static String logTag = "PushDetailJump";

    // 启动引导页面的request code
    public static final int START_GUIDE_REQUEST_CODE = 1;
    // 引导页面结束后返回到这里传递的result code
    public static final int START_GUIDE_RESULT_CODE = 2;

    /**
     * Trace object installed into the DetailPrefetcher singleton in onCreate and marked at each
     * step of the jump.
     */
    public PushTraceInfo detailHelper = new PushTraceInfo(1);
    public RelatedItemParams pushData = null;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // System.exit ends the process, so when app init has failed none of the code below runs.
        if (!Application.getInstance().isAppInitSuccess()) {
            finish();
            System.exit(0);
        }
        // The trace object is handed to the prefetcher and the create-start mark is taken before
        // startGetData submits the request, and both happen before super.onCreate.
        DetailPrefetcher.getInstance().traceInfo = detailHelper;
        detailHelper.markPushJumpCreateStart();

        // 从推送跳转过来的请求, 先获取新闻详情数据
        startGetData(getIntent());

        UploadLog.logInfoAlt("--app--", "PushNewsDetailActivity-->onCreate()");
        super.onCreate(savedInstanceState);
        //取消启动动画
        overridePendingTransition(R.anim.none, R.anim.none);//点击系统通知进入详情页无过渡动画

        // In debug mode with the "debug_push_auto" preference on, the intent is given the
        // auto-push channel and a pushserviceid starting with "auto-", so traceAutoPushId below
        // reports the auto-push event.
        if (DeviceConfig.isDebugMode()) {
            if (AppPreferences.getBooleanPreference("debug_push_auto", false)) {
                    if (getIntent() != null) {
                        getIntent().putExtra("com.tencent_news_detail_chlid", "news_auto_push");
                        getIntent().putExtra("pushserviceid", "auto-20170906A0A6F200_1505357016");
                    }
            }
        }
        traceAutoPushId();
        checkGuide();
    }

    /**
     * 获取数据
     *
     * @param intent
     */
    private void startGetData(Intent intent) {
        // 保存intent传过来的新闻信息
        final IntentResolver helper = new IntentResolver();
        helper.resolvePushIntent(intent);
        pushData = helper.getParams();

        // A request is submitted only when the parsed params carry a non-empty article id; it is
        // keyed by the params' uid3 and uses a presenter built here with its own StickyEventBus.
        if ((null != pushData) && !StringUtils.isEmpty(pushData.getArticleId())) {
            // 从推送跳转的入口, 需要自己构建Presenter并提交请求
            DefaultNewsDetailPresenter presenter = new DefaultNewsDetailPresenter(pushData, new StickyEventBus());
            DetailPrefetcher.getInstance().submitRequest(pushData.getUid3(), presenter);
            detailHelper.markDataRequestStart();
        }
    }

    /**
     * 将引导页面的返回值解析并处理
     *
     * @param intent
     */
    private void parseReturnFromGuide(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra counts as false, and then nothing is started and this activity stays
        // open.
        boolean bAllow = intent.getBooleanExtra("isAllowed", false);
        if (bAllow) {
            // 如果引导页面被成功执行, 则继续启动新闻详情的页面
            jumpToRealPushDetailPage();
        }
    }

    /**
     * 在Param中内部已有数据的情况下执行, 启动推送消息的真实“新闻详情”页面的activity
     */
    private void jumpToRealPushDetailPage() {
        String chlid = "";
        String newsId = "";

        try {
            if (pushData != null) {
                chlid = pushData.getSessionId();
                newsId = pushData.getArticleId();
            }

            Intent intent = getIntent();
            if (intent != null) {
                // The current intent, with all its extras, is reused; ActivityRouter picks the
                // target from the session id and article id, and PushDetailActivity is used when
                // it returns null. Without pushData both strings stay empty.
                Class activityClass = ActivityRouter.getMsgActivityClass(chlid, newsId);
                if (activityClass != null) {
                    intent.setClass(this, activityClass);
                } else {
                    intent.setClass(this, PushDetailActivity.class);
                }
                // Clearing the flags stops any flags set on the incoming notification intent from
                // being carried to the detail activity.
                intent.setFlags(0);
                startActivity(intent);
                UploadLog.logInfoAlt(logTag, "Start jump to PushDetailActivity.");
            }
            // finish, the end mark and the click report run after startActivity, so an exception
            // there skips them and is only logged by the catch below.
            finish();
            overridePendingTransition(R.anim.none, R.anim.none);

            detailHelper.markPushJumpCreateEnd();
            reportPushClick(chlid, newsId);
        } catch (Throwable throwable) {
            UploadLog.logWarning(logTag, "OnCreate. Error occurs when jumpToRealPushDetailPage.", throwable);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes jumpToRealPushDetailPage forward the new
        // notification's extras instead of the first one's.
        setIntent(intent);

        // 从推送跳转过来的请求, 先获取新闻详情数据
        startGetData(intent);

        checkGuide();
    }


    /**
     * 检查是否需要引导加载
     */
    private void checkGuide() {
        if (UpdateVersionStore.isUpdateNeeded()) {
            ThemeManager.getInstance().finishGuideActivities();

            ExternalStorageReceiver.storageUnavailable = !DeviceConfig.hasLowFreeSpace();
            // 需要引导, 直接启动引导页面, 并要求在引导页面结束后能返回本页面
            Intent intent = new Intent();
            intent.setClass(PushNewsDetailActivity.this, GuideActivity.class);
            intent.putExtra("guideFrom", "PushNewsDetailActivity");
            // The guide is started for a result under request code 1, so its return arrives in
            // onActivityResult.
            startActivityForResult(intent, START_GUIDE_REQUEST_CODE);

            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            // 上报boss
            GuideBossReporter.reportEntryGuide("push");
        } else {
            // 无需引导, 直接跳转详情页
            jumpToRealPushDetailPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case START_GUIDE_REQUEST_CODE:
                // 引导页面结束的返回事件
                switch (resultCode) {
                    // Only result code 2 is read; any other code leaves this activity open without
                    // jumping.
                    case START_GUIDE_RESULT_CODE:
                        parseReturnFromGuide(data);
                        break;

                    default:
                        break;
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }

    private void reportPushClick(String chlid, String itemId) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("chlid", chlid);
        properties.put("itemId", itemId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_push_click_into_app", properties);
    }

    private void traceAutoPushId() {
        //自动推打点
        try {
            if (getIntent() != null) {
                String autoPushId = getIntent().getStringExtra("pushserviceid");
                // Only ids starting with "auto-" are logged and reported; a missing or empty id
                // reports nothing.
                if (!StringUtils.isEmpty(autoPushId) && autoPushId.startsWith("auto-")) {
                    UploadLog.logInfoAlt(logTag, "[auto-push] id:" + autoPushId);
                    CommonParams.reportEventNoPropsForced(Application.getInstance().getApplicationContext(),
                            "boss_auto_push");
                }
            }
        } catch (Exception e) {
            // Any exception while reading the extra or reporting is printed and swallowed, so it
            // never stops onCreate.
            e.printStackTrace();
        }
    }
}
