/*
 * Shows a transparent, dialog-styled activity that lets the user retry publishing a post that
 * failed, passed in the intent under "key_item". onCreate loads the item and closes at once if
 * there is none; otherwise it wires a retry button and a give-up button. Retry branches on the
 * item's type: a text/picture post is resent only once all its pictures are uploaded, and a video
 * post needs its local video and, on a mobile network, asks for confirmation in an AlertDialog
 * showing an estimated size. finish is overridden so each close plays the fade-out, and touch and
 * configuration events are forwarded to ClickReporter.
 */
package com.tencent.news.alvelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.system.Application;

import app.util.FileSizeUtils;
import app.cache.publish.TextPicWeiboPublisher;
import app.cache.publish.VideoWeiboPublisher;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

/**
 * 发微博失败后的重试 Dialog，由 Activity 实现 Dialog 效果
 *
 */
public class AlveLiaRetryDialogActivity extends Activity {

    public AlveLiaItem pubItem;
    public TextView retryTv;
    public TextView letMoveOnTv;
    public View parentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the window do not close it, so the user has to pick one of the two buttons.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);  //设置透明背景
        overridePendingTransition(R.anim.fade_in, R.anim.none);
        // 用淡入动画替代默认的切换动画，退出动画在 finish 里设置

        // 先取对象，没有就不显示
        loadItemFromIntent();
        // Without an item there is nothing to retry, so the activity closes before the layout is
        // inflated; the click handlers and retryPublish expect pubItem to be set.
        if (pubItem == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_pub_weibo_retry_dialog);

        parentView = findViewById(R.id.parent_view);
        retryTv = (TextView) findViewById(R.id.retry_tv);
        retryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRetry(AlveLiaRetryDialogActivity.this);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
        letMoveOnTv = (TextView) findViewById(R.id.let_move_on_tv);
        letMoveOnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Giving up closes without publishing, after a toast with the
                // weibo_store_in_edit_page text.
                TipsToast2.getInstance().showToast(AlveLiaRetryDialogActivity.this.getString(R.string.weibo_store_in_edit_page), 1);
                finish();
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
    }

    /**
     * A missing "key_item" extra leaves pubItem null, which onCreate treats as nothing to show.
     */
    private void loadItemFromIntent() {
        if(getIntent()!= null ) {
            pubItem = (AlveLiaItem) getIntent().getSerializableExtra("key_item");
        }
    }

    public static void startRetry(AlveLiaRetryDialogActivity activity) {
        activity.retryPublish();
    }

    /**
     * AlveLiaItem types other than TextPicWeibo and VideoWeibo fall through both branches, so
     * nothing is sent and the activity stays open.
     */
    private void retryPublish() {
        if (pubItem == null)
            return;

        if (pubItem instanceof TextPicWeibo) {

            TextPicWeibo textPicWeibo = (TextPicWeibo) pubItem;
            if (TextPicWeiboPublisher.getInstance().allPicsUploaded(textPicWeibo)) {
                // Keeps the upper 24 bits of pubFromScene and sets the low byte to 1, e.g. 0x0305
                // becomes 0x0301; this happens before sendWeibo so the send sees the new value.
                textPicWeibo.pubFromScene = (textPicWeibo.pubFromScene & 0xffffff00) | 1;
                TextPicWeiboPublisher.getInstance().sendWeibo(textPicWeibo);
                finish();
            } else {
                // When pictures are still missing the activity stays open, so the user can try
                // again or give up.
                TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            }

        } else if (pubItem instanceof VideoWeibo) {

            final VideoWeibo videoWeibo = (VideoWeibo) pubItem;
            boolean hasVideos = VideoWeiboPublisher.getInstance().hasLocalVideo(videoWeibo);
            if (hasVideos) {
                // On a mobile network the upload waits for confirmation; the dialog's own buttons
                // call finish, so this branch leaves the activity open.
                if (NetStatusUtils.isMobile()) {
                    showVideoConfirmDialog(this, videoWeibo);
                } else {
                    //非移动网络直接以原参数重试
                    VideoWeiboPublisher.getInstance().publish(videoWeibo, true);
                    finish();
                }
            } else {
                TipsToast2.getInstance().showDefaultTips(Application.getInstance().getString(R.string.weibo_content_valid));
            }
        }
    }

    @Override
    public void finish() {
        // super.finish must come first; overridePendingTransition then swaps in the exit fade for
        // every close, including those from the dialog callbacks.
        super.finish();
        int animIdIn;
        int animIdOut;
        animIdIn = R.anim.none;
        animIdOut = R.anim.exitalpha;

        overridePendingTransition(animIdIn,animIdOut);
    }

    private void showVideoConfirmDialog(Activity activity, final VideoWeibo videoWeibo) {
        // INVISIBLE hides the retry buttons, so over the transparent window only the AlertDialog
        // is seen.
        parentView.setVisibility(View.INVISIBLE);
        double size = FileSizeUtils.getFileSize(videoWeibo.mVideoLocalPath, 3);
        // 需要压缩时，按压缩后的预估大小显示
        boolean needsCompress = VideoWeiboPublisher.getInstance().needsCompress(videoWeibo);
        if (needsCompress) {
            // Shows half the file size as the estimate, e.g. 40.0 is shown as 20.0 (String.valueOf
            // gives "20.0").
            size = size * 0.5;
        }

        if (activity != null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.Common_Dialog)
                    .setTitle("确认发表视频？")
                    .setMessage(Application.getInstance().getString(R.string.weibo_stream_alert_message, String.valueOf(size)))
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            VideoWeiboPublisher.getInstance().publish(videoWeibo, true);
                            finish();
                        }
                    })
                    .setCancelable(true)
                    .create();
            // Outside taps do not cancel the dialog; only the back key or a button ends it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the event before dispatch and again after it, passing the dispatch result on the
        // second call.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean isHookDipatched = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, isHookDipatched, false);
        return isHookDipatched;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

}
