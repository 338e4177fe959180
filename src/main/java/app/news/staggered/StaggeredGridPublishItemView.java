/*
 * Extends the grid image card to show the upload state of a published post and to offer retry or
 * delete when it failed. bindItem forces a square image, shows the verifying icon and calls
 * updatePublishState. That method switches the publish view between progress, failed and success
 * according to weiboStatus, and wires delete and retry listeners in the failed case. While
 * attached to a window, the view listens for progress events and applies those whose id matches
 * currentItem; detaching cancels that subscription. retryPublish looks the post up in
 * AlveLiaDataCache and resends it through the publisher for its type, asking for confirmation
 * first for video on a mobile network.
 */
package app.news.staggered;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.ishow.view.NewsPublishView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.alvelia.pojo.LinkWeibo;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.system.Application;

import app.cache.publish.LinkWeiboPublisher;
import app.cache.publish.TextPicWeiboPublisher;
import app.cache.publish.VideoWeiboPublisher;
import app.log.upload.UploadLog;
import app.alvelia.cache.AlveLiaDataCache;
import app.alvelia.cache.WeiboDeleteManager;
import app.rx.StickyEventBus;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.util.FileSizeUtils;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class StaggeredGridPublishItemView extends StaggeredGridImageItemView {
    public static final String TAG = "NewsListStaggeredGridPublishItemView";

    public ImageView publishStatusIcon;
    public NewsPublishView publishView;
    /**
     * Created in onAttachedToWindow and cancelled in onDetachedFromWindow. Each attach replaces it
     * with a new subscription.
     */
    public Subscription progressSubscription;

    public StaggeredGridPublishItemView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onAttachedToWindow(holder);
        // observeOn moves delivery to the main thread because the handler below updates
        // publishView.
        progressSubscription = StickyEventBus.getInstance()
                .observe(AlveLiaProgressEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AlveLiaProgressEvent>() {
                    @Override
                    public void call(AlveLiaProgressEvent event) {
                        if (event == null) {
                            logPublishEvent(TAG, "publish event is null", true);
                            return;
                        }

                        // Action 1 updates progress only for the post whose id matches
                        // currentItem. Events for other posts return early, so every attached card
                        // can listen to the same stream.
                        if (event.mAction == 1) {
                            if (event.mItem == null || currentItem == null) {
                                return;
                            }
                            AlveLiaItem item = event.mItem;
                            if (!item.id.equals(currentItem.id)) {
                                return;
                            }
                            int progress = event.mProgress;
                            publishView.setPorgress(progress);
                            // Progress is also stored on the item, so a later bind restores it
                            // through updatePublishState.
                            currentItem.setWeiboPublishProgress(progress);

                            logPublishEvent(TAG, "publish event set progress is " + progress, false);
                        } else if (event.mAction == 0) {
                            // 重发事件
                            AlveLiaItem item = event.mItem;
                            // Unlike action 1, this branch calls showProgress before setting the
                            // value. A card showing another state therefore switches back to the
                            // progress display.
                            if (item != null && currentItem != null && item.id.equals(currentItem.id)) {
                                int progress = event.mProgress;
                                publishView.showProgress();
                                publishView.setPorgress(progress);
                                currentItem.setWeiboPublishProgress(progress);

                                logPublishEvent(TAG, "publish event set retry publish show" + progress, true);
                            }
                        }

                    }
                });
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        // Checking isUnsubscribed makes a detach without a live subscription, or a repeated
        // detach, do nothing.
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        publishView = (NewsPublishView) rootLayout.findViewById(R.id.news_publish_view);
        publishStatusIcon = (ImageView) rootLayout.findViewById(R.id.publish_post_status_iv);
    }


    @Override
    public void bindItem(Item item, final String channel, final int position) {
        super.bindItem(item, channel, position);
        // Overrides the ratio chosen by the parent bind, so publish cards are square.
        this.singleImage.setAspectRatio(1);
        publishStatusIcon.setVisibility(currentItem.isPublishVerifing() ? View.VISIBLE : View.GONE);
        updatePublishState();
    }

    private void updatePublishState() {
        if (currentItem == null) {
            return;
        }

        // Shown for every status. Only the sending, failed and success statuses then change what
        // it displays.
        publishView.setVisibility(View.VISIBLE);
        int status = currentItem.weiboStatus;
        if (status == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) {
            // 发布中
            publishView.showProgress();
            // Restores the progress saved on the item by the event handler, so a recycled card
            // shows the current value.
            publishView.setPorgress(currentItem.getWeiboPublishProgress());

        } else if (status == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue()) {
            // 发布失败
            publishView.showFailed();
            // 删除按钮
            publishView.setDeleteListener(ClickUtils.throttleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentItem is read at click time, not bind time, so after a rebind the
                    // click acts on the newly bound item.
                    logPublishEvent("publish", "delete publish id:" + (currentItem == null ? "null" : currentItem.getId()), false);
                    WeiboDeleteManager.getInstance().deleteWeibo(currentItem);
                    ClickReporter.getInstance().reportClick(v);
                }
            }, 2000));
            // 重试按钮
            publishView.setRetryListener(ClickUtils.throttleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logPublishEvent("publish", "retry publish id:" + (currentItem == null ? "null" : currentItem.getId()), false);
                    retryPublish(context, currentItem);
                    ClickReporter.getInstance().reportClick(v);
                }
            }, 2000));
        } else if (status == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()) {
            publishView.showSuccess();
        } else if (status == WeiBoStatus.AUDITED.getValue()
                || status == WeiBoStatus.AUDITING.getValue()
                || status == WeiBoStatus.DELETED.getValue()
                || status == WeiBoStatus.AUDIT_FAIL.getValue()) {
        } else if (status == WeiBoStatus.AUDITED_BUT_NOT_RECOMMENDED.getValue()) {
        }
    }

    /**
     * Resends the cached copy of item. Each path that cannot resend shows the same
     * weibo_content_valid tip. Each direct resend first resets publishView to progress 0, so the
     * card leaves the failed display.
     */
    public void retryPublish(Context context, Item item) {
        if (item == null) {
            TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            logPublishEvent("publish", "retry publish but item is null", true);
            return;
        }
        String itemId = item.getId();
        AlveLiaDataCache cache = AlveLiaDataCache.getInstance();
        // The post is found by id in the cache, and only that cached object is handed to a
        // publisher.
        AlveLiaItem weiboItem = cache.findWeibo(itemId);
        if (weiboItem == null) {
            logPublishEvent("publish", "retry publish but cache weibo item is null", true);
            TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            return;
        }
        if (weiboItem instanceof TextPicWeibo) {
            TextPicWeibo weibo = (TextPicWeibo) weiboItem;
            // A text-and-picture post is resent only once the publisher reports all its pictures
            // uploaded.
            if (!TextPicWeiboPublisher.getInstance().allPicsUploaded(weibo)) {
                TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            } else {
                // Replaces the low eight bits of pubFromScene with 1 and keeps the higher bits.
                // For example, 0x1203 becomes 0x1200 and then 0x1201.
                weibo.pubFromScene &= ~0xff;
                weibo.pubFromScene |= 1;
                if (publishView != null) {
                    publishView.showProgress();
                    publishView.setPorgress(0);
                }
                TextPicWeiboPublisher.getInstance().sendWeibo(weibo);
            }
        } else if (weiboItem instanceof VideoWeibo) {
            VideoWeibo weibo = (VideoWeibo) weiboItem;
            // A video post is resent only when the publisher reports a local video for it.
            if (VideoWeiboPublisher.getInstance().hasLocalVideo(weibo)) {
                // 显示窗口
                if (NetStatusUtils.isMobile()) {
                    // On a mobile network the user confirms through a dialog first. The cast
                    // requires the context passed in to be an Activity.
                    showVideoPublishDialog((Activity) context, weibo);
                } else {
                    if (publishView != null) {
                        publishView.showProgress();
                        publishView.setPorgress(0);
                    }
                    // Passes true, the same argument the dialog's confirm path uses.
                    VideoWeiboPublisher.getInstance().publish(weibo, true);
                }
            } else {
                TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            }
        } else if (weiboItem instanceof LinkWeibo) {
            LinkWeibo weibo1 = (LinkWeibo) weiboItem;
            if (LinkWeiboPublisher.getInstance().hasContent(weibo1)) {
                if (publishView != null) {
                    publishView.showProgress();
                    publishView.setPorgress(0);
                }
                LinkWeiboPublisher.getInstance().sendLinkWeibo(weibo1);
            } else {
                TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            }
        } else {
            // Any other cached type gets the same tip and nothing is sent.
            TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
        }
    }


    /**
     * 展示视频弹窗
     */
    private void showVideoPublishDialog(final Activity activity, final VideoWeibo videoWeibo) {
        // Returns without a dialog when either argument is null, so nothing is published.
        if (videoWeibo == null || activity == null) {
            return;
        }

        double mFileSize = FileSizeUtils.getFileSize(videoWeibo.mVideoLocalPath, 3);
        // When the publisher says the video needs compression, the displayed size is halved. For
        // example, 20.0 is shown as 10.0.
        final double weiboSize = VideoWeiboPublisher.getInstance().needsCompress(videoWeibo) ? mFileSize * 0.5d : mFileSize;
        if (activity != null) {
            // The title asks the user to confirm publishing the video. The message fills
            // weibo_stream_alert_message with the size as a string.
            final AlertDialog dailog = new AlertDialog.Builder(activity, com.tencent.R.style.Common_Dialog)
                    .setTitle("确认发表视频？")
                    .setMessage(Application.getInstance().getString(R.string.weibo_stream_alert_message, String.valueOf(weiboSize)))
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        // Cancel and the negative button have empty handlers, so dismissing the
                        // dialog publishes nothing.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The card is reset to progress 0 only once the user confirms.
                            if (publishView != null) {
                                publishView.showProgress();
                                publishView.setPorgress(0);
                            }
                            VideoWeiboPublisher.getInstance().publish(videoWeibo, true);
                        }
                    }).setCancelable(true).create();
            // Touching outside does not dismiss the dialog, but setCancelable(true) still lets the
            // back key cancel it.
            dailog.setCanceledOnTouchOutside(false);
            dailog.show();
        }
    }

    /**
     * In debug mode every message goes to the debug log. Otherwise only calls with info set are
     * logged, as warnings, so routine progress messages stay out of release logs.
     */
    private void logPublishEvent(String tag, String msg, boolean info) {
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logDebug(TAG + "//" + tag, msg);
        } else if (info) {
            UploadLog.logWarning(TAG + "//" + tag, msg);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_staggered_publish_item_view;
    }

    /**
     * Empty, so no corner rounding is applied to publish cards.
     */
    @Override
    public void applyRoundedCorners() {
    }
}
