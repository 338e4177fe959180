/*
 * Receives a serialized ShareData from the launching intent and turns it into a title, summary,
 * link and image list. It hands these to the Tencent SDK's Qzone share. onCreate runs the steps in
 * order: deserialize, initFields, then shareToQzone. The SDK reports back through ShareUiListener,
 * either directly or through onActivityResult, which forwards to the same listener. On success the
 * item's share count is raised, a list write-back event is posted and a gold task is launched,
 * while error or cancel only close the activity.
 */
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

import app.dislike.ShareDialog;
import app.share.ShareUtils;
import app.log.upload.UploadLog;
import app.integral.task.GoldTaskLauncher;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.core.lib.util.DeviceConfig;
import app.storage.StoragePaths;
import report.api.click.ClickReporter;
import rx.functions.Action0;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QzoneShareActivity extends Activity {
    public Tencent tencent;
    public Item newsItem;
    public String shareTitle;
    public String targetUrl;
    public String summary;
    public ArrayList<String> imageUrls;
    public String doodleUrl;
    public ShareUiListener listener;
    public ShareData shareData;

    /**
     * Static accessor so the nested static listener can read shareData from the activity it holds
     * only weakly.
     */
    public static ShareData getShareData(QzoneShareActivity activity) {
        return activity.shareData;
    }

    /**
     * Must run after shareData is set, since it reads shareData.newsItem directly.
     */
    private void initFields() {
        // doodleUrl has to be assigned before buildImageList runs, because that method checks it
        // first when choosing the image source.
        this.doodleUrl = getIntent().getStringExtra("doodleUrl");
        this.newsItem = this.shareData.newsItem;
        this.summary = ShareUtils.getShareDescription(this.shareData);
        this.targetUrl = ShareUtils.getShareUrl(this.newsItem, this.shareData.pageJumpType, this.shareData.channelId);
        this.shareTitle = ShareUtils.getShareTitleText(this.shareData);
        // Fall back to the link when there is no title
        if (TextUtils.isEmpty(this.shareTitle)) {
            this.shareTitle = this.targetUrl;
        }
        // Besides building the list, buildImageList also sets shareData.canExecuteTask as a side
        // effect.
        this.imageUrls = buildImageList();
        // A single listener instance is created here so that shareToQzone and onActivityResult
        // report to the same callbacks.
        this.listener = new ShareUiListener(this);
    }

    private void shareToQzone() {
        // Without an item there is nothing to share, so the attempt is logged and the activity
        // closes without calling the SDK.
        if (this.newsItem == null) {
            UploadLog.logInfoAlt("qzoneshare", "newsItem = null ! exit !");
            finish();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", this.shareTitle);
        params.putString("summary", this.summary);
        params.putString("targetUrl", this.targetUrl);
        params.putStringArrayList("imageUrl", this.imageUrls);
        // The instance is kept in a field, and onActivityResult forwards results only when it is
        // non-null, that is, once a share has been started.
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Application.getInstance());
        if (this.tencent != null) {
            this.tencent.shareToQzone(this, params, this.listener);
        }
    }

    /**
     * Holds the activity weakly, so a callback that arrives after the activity is collected does
     * nothing and does not keep the activity alive.
     */
    public static class ShareUiListener implements IUiListener {

        public WeakReference<QzoneShareActivity> activityRef;

        public ShareUiListener(QzoneShareActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(Object ret) {
            QzoneShareActivity activity = this.activityRef.get();
            if (activity != null) {
                // The gold task is launched with an empty completion action, then the share count
                // is updated and the activity closes.
                GoldTaskLauncher.launch(QzoneShareActivity.getShareData(activity), new Action0() {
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
        if (this.tencent != null) {
            // Routes the SDK's activity result to the listener so the Qzone outcome reaches
            // onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, this.listener);
        }
    }

    /**
     * Adds one to the item's share count, then posts the item id with the new total so list views
     * showing it can update; for example, a count of 4 becomes 5 and 5 is posted.
     */
    public void onComplete() {
        if (this.newsItem != null) {
            this.newsItem.addOneShareNum();
            ListWriteBackEvent.create(ListWriteBackEvent.ActionType.shareCount).setCount(this.newsItem.getId(), this.newsItem.getShareCountForInt()).post();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // An extra of the wrong type fails the cast. Debug builds rethrow the failure,
                // while other builds just close the activity.
                this.shareData = (ShareData) intent.getSerializableExtra("share_data_qzone");
            } catch (Exception e) {
                if (DeviceConfig.isDebug()) {
                    throw new RuntimeException(e);
                }
                finish();
                return;
            }
        }
        // Any exception from setup or from the SDK call is printed and not propagated.
        try {
            initFields();
            shareToQzone();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Picks one image source by priority: the doodle URL, then the locally saved share image when
     * ShareDialog.roseListCellBitmap is set, else the URL from ShareUtils. If the bitmap is set
     * but the file is missing, a toast is shown and the list is returned empty.
     */
    private ArrayList<String> buildImageList() {
        if (this.shareData != null) {
            // Reset to false first so that only the final fallback branch turns it on.
            this.shareData.canExecuteTask = false;
        }
        ArrayList<String> imageList = new ArrayList<>();
        if (!TextUtils.isEmpty(this.doodleUrl)) {
            imageList.add(this.doodleUrl);
        } else if (ShareDialog.roseListCellBitmap != null) {
            if (!new File(StoragePaths.shareImagePath).exists()) {
                TipsToast.getInstance().showGatedTips("图片不存在");
            } else {
                imageList.add(StoragePaths.shareImagePath);
            }
        } else {
            if (this.shareData != null) {
                this.shareData.canExecuteTask = true;
            }
            imageList.add(ShareUtils.getShareImageUrl(this.shareData));
        }
        return imageList;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The reporter sees each event twice, once before dispatch and once after with the
        // dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean isSuccess = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, isSuccess, false);
        return isSuccess;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes to the click reporter after the framework handles them.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
