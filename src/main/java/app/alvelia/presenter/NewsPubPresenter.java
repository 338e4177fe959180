/*
 * Drives a publish-progress view from progress events. The constructor loads the texts and
 * subscribes to the event bus. Each event looks up the cached item and, when its id matches the
 * event's item, shows uploading, a percentage, failure with delete and retry buttons, or success
 * followed by removal after 3 seconds. The item field is shared: the event handler and
 * onProgressEvent write it, and the root click reads it. release() must be called to end the
 * subscription and cancel a pending removal.
 */
package app.alvelia.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.system.Application;
import com.tencent.news.topic.aggregate.uploadtips.NewsPublishRateView;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.cache.publish.TextPicWeiboPublisher;
import app.cache.publish.VideoWeiboPublisher;
import app.list.item.MediaDataHelper;
import app.alvelia.cache.AlveLiaDataCache;
import app.alvelia.cache.WeiboDeleteManager;
import app.rx.StickyEventBus;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import report.api.click.ClickReporter;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 发稿进度视图的控制器
 * <p/>
 * 监听发稿进度以更新发稿进度视图内容，当发稿过程中出现异常弹出重试
 */
public class NewsPubPresenter {
    public static final String TAG = "NewsPubPresenter";

    /**
     * 提醒用户上传中的文本
     */
    public String uploadingText;
    /**
     * 发布成功提醒
     */
    public String publishSuccessText;
    /**
     * 提示用户发表失败
     */
    public String publishFailedText;

    /**
     * 发布成功后提示去查看的文本
     */
    public String goSeeText;
    /**
     * 进度视图
     */
    public NewsPublishRateView rateView;
    /**
     * Subscription to progress events; it stays active until release() unsubscribes it.
     */
    public Subscription subscription;
    /**
     * Created on first use and then reused, so the same instance can be cancelled before it is
     * posted again and also in release().
     */
    public Runnable hideRunnable;
    /**
     * 当前发稿对应的条目
     */
    public Item item;
    public Context context;

    /**
     * The view must be non-null, because bindListeners calls setRootClickListener on it directly.
     * The texts are loaded before bindListeners because the event handler uses them.
     */
    public NewsPubPresenter(@NotNull Context context, @NotNull NewsPublishRateView view) {
        this.context = context;
        this.rateView = view;
        publishSuccessText = this.context.getResources().getString(R.string.publish_success);
        goSeeText = this.context.getResources().getString(R.string.go_see);
        publishFailedText = this.context.getResources().getString(R.string.publish_news_failed);
        uploadingText = this.context.getResources().getString(R.string.publish_news_uploading);
        bindListeners();

    }

    private void bindListeners() {
        // Events are delivered on the main thread, so the view updates below run on the UI thread.
        subscription = StickyEventBus.getInstance().observe(AlveLiaProgressEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AlveLiaProgressEvent>() {
                    @Override
                    public void call(AlveLiaProgressEvent event) {
                        // A missing event or view is only logged, and item is left unchanged.
                        if (event == null || rateView == null) {
                            log(TAG, "publish event is null", true);
                            return;
                        }
                        AlveLiaItem mAlveLiaItem = event.mItem;
                        // The item field is reassigned on every event, even when the ids below do
                        // not match. The root click reads this field when clicked, not when it was
                        // set.
                        item = AlveLiaDataCache.getInstance().findItem(event.getItemId());
                        // Events whose item id differs from the cached item's id change no UI, and
                        // neither does a missing item on either side.
                        if (mAlveLiaItem != null && item != null && mAlveLiaItem.id.equals(item.id)) {
                            // Action codes: 0 retry started, 1 progress, 2 failed, 3 succeeded.
                            // Any other value is ignored.
                            switch (event.mAction) {
                                case 1:
                                    // 发布进度
                                    int mProgress = event.mProgress;
                                    // The label and the bar get the same number, e.g. progress 42
                                    // shows "42%".
                                    rateView.setPorgress(mProgress + "%");
                                    rateView.setWeiboPublishProgress(mProgress);
                                    log(TAG, "publish event set progress is " + mProgress, false);
                                    break;
                                // On success the percentage label is replaced by the go-see text.
                                case 3:
                                    rateView.showSuccess(publishSuccessText);
                                    rateView.setPorgress(goSeeText);
                                    //显示成功信息3秒
                                    scheduleRateViewHide();
                                    // 发布成功
                                    break;
                                case 2:
                                    // 发布失败
                                    rateView.showFailed(publishFailedText);
                                    // Captured here so the buttons act on the item that failed,
                                    // even if later events reassign the item field.
                                    final Item failedItem = item;
                                    // Deleting removes the whole progress view from its parent;
                                    // retrying keeps it and switches it back to uploading.
                                    rateView.setDeleteBtnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            log("publish", "delete publish id:" + (failedItem != null ? failedItem.getId() : "null"), false);
                                            WeiboDeleteManager.getInstance().deleteWeibo(failedItem);
                                            ViewUtils.removeFromParent(rateView);
                                            ClickReporter.getInstance().report(v);
                                        }
                                    });
                                    rateView.setRetryBtnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            log("publish", "retry publish id:" + (failedItem != null ? failedItem.getId() : "null"), false);
                                            retryCachedPublish(failedItem);
                                            ClickReporter.getInstance().report(v);
                                        }
                                    });
                                    break;
                                // A retry can start from any percentage, so the label and bar are
                                // reset from the event's progress rather than from 0.
                                case 0:
                                    // 重试发布，显示上传中
                                    int retryProgress = event.mProgress;
                                    rateView.showUploading(uploadingText);
                                    rateView.setPorgress(retryProgress + "%");
                                    rateView.setWeiboPublishProgress(retryProgress);
                                    log(TAG, "publish event set retry publish show" + retryProgress, true);
                                    break;
                            }
                        }
                    }
                });
        // Opens the guest page only when guest info exists, the main account is available, an item
        // is set and its weibo status equals NOT_AUDITED_SEND_SUCCESS. The click is reported in
        // every case.
        rateView.setRootClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestInfo guestInfo = GuestInfoStore.getGuestInfo();
                if (guestInfo != null
                        && UserInfoManager.getUserInfo().isMainAvailable()
                        && item != null
                        && item.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("guest_is_user_center", true);
                    Intent intent = MediaDataHelper.buildGuestIntent(context, guestInfo, "hobby_square", "dynamic", mBundle);
                    context.startActivity(intent);
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * A null item leaves the view unchanged. Otherwise the label comes from the item's stored
     * progress, e.g. 30 shows "30%".
     */
    private void showProgress(Item item) {
        if (item == null) {
            return;
        }
        rateView.showUploading(uploadingText);
        rateView.setPorgress(item.getWeiboPublishProgress() + "%");
    }

    /**
     * Assumes a non-null event. It reassigns the shared item field, which the root click reads
     * later. The image URL is set before the null check inside showProgress.
     */
    public void onProgressEvent(AlveLiaProgressEvent event) {
        item = AlveLiaDataCache.getInstance().findItem(event.getItemId());
        rateView.setSingleUrl(ListItemHelper.getListImageUrl(item));
        showProgress(item);
    }

    /**
     * Cancelling first means repeated success events restart the 3-second delay instead of queuing
     * several removals.
     */
    private void scheduleRateViewHide() {
        Application.getInstance().cancelRunnableOnUIThread(hideRunnable);
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    ViewUtils.removeFromParent(rateView);
                }
            };
        }
        Application.getInstance().runOnUIThreadDelay(hideRunnable, 3000L);
    }

    /**
     * Retry is driven by the cached weibo found by the item's id. A missing item, view or cached
     * weibo, or content that is not ready, shows the same toast.
     */
    private void retryCachedPublish(Item item) {
        if (item == null || rateView == null) {
            TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            log("publish", "retry publish but item is null", true);
            return;
        }
        String id = item.getId();
        AlveLiaItem weiboData = AlveLiaDataCache.getInstance().findWeibo(id);
        if (null == weiboData) {
            log("publish", "retry publish but cache weibo item is null", true);
            TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            return;
        }
        // Text-and-picture posts are resent only when every picture has already uploaded.
        if (weiboData instanceof TextPicWeibo) {
            TextPicWeibo textPicWeibo = (TextPicWeibo) weiboData;
            if (TextPicWeiboPublisher.getInstance().allPicsUploaded(textPicWeibo)) {
                // 低8位的发布场景置为1
                textPicWeibo.pubFromScene &= ~0xFF;
                textPicWeibo.pubFromScene |= 1;
                rateView.showUploading(uploadingText);
                rateView.setPorgress("0%");
                TextPicWeiboPublisher.getInstance().sendWeibo(textPicWeibo);
            } else {
                TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            }
        } else if (weiboData instanceof VideoWeibo) {
            VideoWeibo videoWeibo = (VideoWeibo) weiboData;
            if (VideoWeiboPublisher.getInstance().hasLocalVideo(videoWeibo)) {
                rateView.showUploading(uploadingText);
                rateView.setPorgress("0%");
                VideoWeiboPublisher.getInstance().publish(((VideoWeibo) weiboData), true);
            } else {
                TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            }
        }
    }

    /**
     * In debug mode every message is logged at debug level. Otherwise only error messages are
     * logged, as warnings, and the rest are dropped.
     */
    private void log(String method, String log, boolean error) {
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logDebug(TAG + "//" + method, log);
        } else if (error) {
            UploadLog.logWarning(TAG + "//" + method, log);
        }
    }

    /**
     * Unsubscribes only if the subscription is still active, and cancels a pending removal so the
     * view is not removed after release. Click listeners stay set on the view.
     */
    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        Application.getInstance().cancelRunnableOnUIThread(hideRunnable);
    }
}
