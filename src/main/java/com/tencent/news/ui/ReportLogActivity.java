/*
 * Screen for sending the app's logs as feedback, either by uploading them or by handing off to
 * WXEntryActivity to share through WeChat. onCreate builds the view, then the intent's option
 * extra picks the action at once: upload, share or both. Uploads run QaLogUploader on the IO pool
 * and report back only through toasts. The ResponseCallback methods handle a network response:
 * they parse its ret code, update statusView and send a schema_report_log event with success or
 * fail. Back quits, menu is swallowed, and touches and configuration changes go to ClickReporter.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.hobby.wxapi.WXEntryActivity;
import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.log.upload.UploadLog;
import app.log.upload.QaLogUploader;
import app.launch.source.PendingSource;
import app.thread.TaskDispatcher;
import app.thread.NamedTask;
import app.valtalio.CommonParams;
import tips.toast.TipsToast2;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import report.api.click.ClickReporter;

import org.json.JSONObject;

public class ReportLogActivity extends NavActivity implements ResponseCallback{

    public TitleBarType1 titleBar;

    public Button wxButton;
    public Button finishButton;

    public TextView statusView;

    /**
     * Both come from intent extras; getStringExtra gives null when an extra is missing.
     */
    public String option = "";
    public String url = "";

    /**
     * Values accepted for the option extra, matched in handleIntentOption.
     */
    public static final String OPTION_UPLOAD = "upload";
    public static final String OPTION_WX = "wx";
    public static final String OPTION_ALL = "all";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_log_activity);
        // Views are bound before the option is acted on, so the buttons and statusView exist by
        // the time any action or callback runs.
        initView();
        handleIntentOption();
    }

    private void initView() {
        titleBar = (TitleBarType1) findViewById(R.id.about_title);
        titleBar.setTitleText("\u56af");

        wxButton = (Button) findViewById(R.id.opt_wx);
        finishButton = (Button) findViewById(R.id.opt_finish);

        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                shareToWeixin();
                // The click is reported after the action has run.
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().onViewClicked(v);
            }
        });

        statusView = (TextView) findViewById(R.id.status);

    }

    private void handleIntentOption() {
        Intent intent = getIntent();
        option = intent.getStringExtra("option");
        url = intent.getStringExtra("url");

        // An empty option uploads. A missing extra gives null, which matches no branch, so nothing
        // starts, as with any unknown value. For all, the background upload is queued and the
        // share screen opens straight away.
        if("".equals(option) || OPTION_UPLOAD.equals(option)) {
            uploadLogs();
        } else if (OPTION_WX.equals(option)) {
            shareToWeixin();
        } else if (OPTION_ALL.equals(option)) {
            uploadLogs();
            shareToWeixin();
        }

    }


    private void showUploadFailed() {
        // The toast is skipped off the main thread; the status text and the fail event are not.
        if (Looper.myLooper() == Looper.getMainLooper()){
        TipsToast2.getInstance().showGatedDefaultTips("上传日志失败\n您可以尝试通过微信分享日志");
        }
        statusView.setText("日志上传失败");

        PropertiesSafeWrapper prop =
                new PropertiesSafeWrapper();
        prop.put("value", "fail");
        CommonParams.reportEventForced(ReportLogActivity.this, "schema_report_log", prop);


    }

    private void uploadLogs() {

        // With zero log files nothing is uploaded and only a tip is shown.
        int logCount =  UploadLog.countLogFiles();

        if(logCount>0) {
            TipsToast2.getInstance().showLegacyTipsAlt("开始上传日志");
            // The upload runs on the IO pool. Its callbacks only show toasts; they neither touch
            // statusView nor send the report event.
            TaskDispatcher.runOnIoPool(new NamedTask("ReportLogActivity#sendLogToServer") {
                @Override
                public void run() {
                    QaLogUploader.upload(new QaLogUploader.UploadCallback(){

                        @Override
                        public void onError(String errMsg) {
                            TipsToast2.getInstance().showTips(errMsg);
                        }

                        @Override
                        public void onSuccess() {
                            TipsToast2.getInstance().showTips( "上传成功！谢谢反馈！");
                        }
                    });
                }
            });
        } else {
            TipsToast2.getInstance().showLegacyTipsAlt("没有需要上传的日志");
        }

    }


    private void shareToWeixin() {
        Intent intent = new Intent();
        intent.setClass(ReportLogActivity.this,
                WXEntryActivity.class);
        intent.putExtra("tencent_news_do_something_with_weixin",
                4096);

        startActivity(intent);

        // The source is recorded as share after the WeChat screen has been started.
        PendingSource.setSource("share");
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The title bar is restyled after the base theme is applied.
        titleBar.applyStyle();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back quits and is consumed; menu is also consumed, so it does nothing here.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                quitActivity();
                return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean dispatch = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatch, false);
        return dispatch;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCanceled(TnRequest request, NetworkResponse response) {
        // Cancel and error both end in showUploadFailed.
        showUploadFailed();
    }

    @Override
    public void onError(TnRequest request, NetworkResponse response) {
        showUploadFailed();
    }

    @Override
    public void onSuccess(TnRequest request, NetworkResponse response) {

        boolean isSuccess = false;

        try {
            // ret must be a JSON integer. {"ret":0} succeeds and {"ret":1} gets the failure toast.
            // A string "0", or a body that is not JSON, throws, so showUploadFailed runs and then
            // the failure toast as well, since isSuccess stays false.
            JSONObject resp = new JSONObject(response.getBody());
            int ret = (Integer) resp.get("ret");
            isSuccess = ret == 0 ? true : false;
        } catch (Exception e) {
             showUploadFailed();
        }

        if(isSuccess){
            // Both outcomes are posted to the UI thread, where the toast, the status view and the
            // report are handled.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showLegacyTipsAlt("日志上传完毕");
                    // The status is set through the static accessor on this activity.
                    getStatusView(ReportLogActivity.this).setText("日志上传成功，感谢您的反馈");
                    PropertiesSafeWrapper prop =
                            new PropertiesSafeWrapper();
                    prop.put("value", "success");
                    CommonParams.reportEventForced(ReportLogActivity.this, "schema_report_log", prop);
                }
            });
        } else {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showGatedDefaultTips("日志上传失败");
                }
            });
        }

    }

    /**
     * Static accessors give outside code the status view and the share action of a given instance.
     */
    public static TextView getStatusView(ReportLogActivity activity) {
        return activity.statusView;
    }
    public static void triggerWeixinShare(ReportLogActivity activity) {
        activity.shareToWeixin();
    }

}
