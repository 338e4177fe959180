package com.tencent.news.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.system.Application;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.share.ShareUtils;
import app.log.upload.UploadLog;
import app.integral.task.GoldTaskLauncher;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;
import rx.functions.Action0;

import java.lang.ref.WeakReference;

/**
 * The QQ share entry (route "qq_share_activity"): sends the ShareData of extra "share_data_qq" to
 * a QQ friend through the QQ SDK, as a link card with title, summary and image, or, with the extra
 * "mobile_qq_doodle_image", as the local doodle image alone. The screen has no view of its own and
 * closes when the SDK answers.
 */
public class MobileQQActivity extends Activity {
    public Tencent tencent;
    public Item newsItem;
    public String shareTitle;
    public String targetUrl;
    public String summary;
    public String imageUrl;
    public String doodleImagePath;
    public ShareUiListener listener;
    public ShareData shareData;

    public static ShareData getShareData(MobileQQActivity activity) {
        return activity.shareData;
    }

    private void initFields() {
        this.doodleImagePath = getIntent().getStringExtra("mobile_qq_doodle_image");
        this.newsItem = this.shareData.newsItem;
        this.summary = ShareUtils.getShareDescription(this.shareData);
        this.targetUrl = ShareUtils.getShareUrl(this.newsItem, this.shareData.pageJumpType, this.shareData.channelId);
        this.shareTitle = ShareUtils.getShareTitleText(this.shareData);
        // Fall back to the link when there is no title
        if (TextUtils.isEmpty(this.shareTitle)) {
            this.shareTitle = this.targetUrl;
        }
        this.imageUrl = ShareUtils.getShareImageUrl(this.shareData);
        this.listener = new ShareUiListener(this);
    }

    private void shareToQQ() {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(this.doodleImagePath)) {
            // A doodle is shared as the picture alone.
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", this.doodleImagePath);
        } else {
            if (this.newsItem == null) {
                UploadLog.logInfoAlt("mobileqqshare", "newsItem = null ! exit !");
                finish();
                return;
            }
            params.putInt("req_type", 1);
            params.putString("title", this.shareTitle);
            params.putString("summary", this.summary);
            params.putString("targetUrl", this.targetUrl);
            params.putString("imageUrl", this.imageUrl);
        }
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Application.getInstance());
        if (this.tencent != null) {
            this.tencent.shareToQQ(this, params, this.listener);
        }
    }

    /**
     * Holds the activity weakly so a late SDK callback does not keep it alive. If the activity is
     * already gone, every callback does nothing.
     */
    public static class ShareUiListener implements IUiListener {

        public WeakReference<MobileQQActivity> activityRef;

        public ShareUiListener(MobileQQActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(Object ret) {
            MobileQQActivity activity = this.activityRef.get();
            if (activity != null) {
                GoldTaskLauncher.startShareTask(MobileQQActivity.getShareData(activity), new Action0() {
                    @Override
                    public void call() {
                    }
                });
                activity.onComplete();
                activity.finish();
            }
        }

        @Override
        public void onError(UiError e) {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onCancel() {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the QQ screen go back to the SDK, which answers through listener.
        if (this.tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.listener);
        }
    }

    public void onComplete() {
        if (this.newsItem != null) {
            this.newsItem.addOneShareNum();
            ListWriteBackEvent.create(ListWriteBackEvent.ActionType.shareCount).withTextAndCount(this.newsItem.getId(), this.newsItem.getShareCountForInt()).post();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            this.shareData = intent != null ? (ShareData) intent.getSerializableExtra("share_data_qq") : null;
        } catch (Exception e) {
            // A bad extra crashes debug builds; release builds just close the screen.
            if (DeviceConfig.isDebug()) {
                throw new RuntimeException(e);
            }
        }
        if (this.shareData == null) {
            finish();
            return;
        }
        try {
            initFields();
            shareToQQ();
        } catch (Exception e2) {
            e2.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean isSuccess = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, isSuccess, false);
        return isSuccess;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
