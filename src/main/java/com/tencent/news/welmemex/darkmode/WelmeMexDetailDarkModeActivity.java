/*
 * Opens a dark-mode video detail page whose whole content is a VideoPlayerViewContainer. onCreate
 * reads the item, channel, jump type and playback extras, and finishes early if extras are
 * missing, if reading them throws, or if shouldRunDetail returns false. After that it registers a
 * read receiver keyed by channel, broadcasts the item as read, attaches the container and copies
 * the playback extras into the detail fragment's arguments. onResume turns off the global
 * volume-key auto-unmute and onPause puts back the saved value. With pageStyle 2 the first resume
 * schedules a delayed start of playback, which onDestroy cancels. Back is consumed while the
 * fragment shows its detail; otherwise the player is handed over and the activity quits.
 */
package com.tencent.news.welmemex.darkmode;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.ishow.detail.view.AiShowDetailTitleView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.DrawObservable.DrawObservableRelativeLayout;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.rx.StickyEventBus;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import app.album.detail.VideoDetailJumpHelper;
import app.dislike.ShareDialog;
import comment.detail.PageHost;
import comment.detail.IntentResolver;
import app.device.BroadcastUtil;
import app.player.bridge.VideoPlayController;
import app.share.dialog.WelmeMexShareDialog;
import app.detail.comment.DetailPagerController;
import app.landing.tracking.LandingPageTracker;
import app.comment.dialog.CommentDialogFragment;
import news.detail.content.BaseNewsDetailPresenter;
import answer.detail.webview.SimpleDetailData;
import pushback.PushBackHelper;
import report.api.click.ClickReporter;

/**
 * 暗色模式视频详情页，内容由 VideoPlayerViewContainer 承载
 */
public class WelmeMexDetailDarkModeActivity extends AbsDetailActivity implements
        PageHost, AiShowDetailTitleView.HeightChangedListener {


    /**
     * Assigned in onCreate only after the extras are read; if onCreate finished early it stays
     * null, which the lifecycle methods check for.
     */
    public VideoPlayerViewContainer videoPlayerViewContainer;
    /**
     * Null when the dark-mode parent has no callback; each use in this class checks for that.
     */
    public WelmeMexDetailDarkModeFragment detailFragment;

    public IntentResolver pageJumpHelper;
    public LandingPageTracker pageDataHelper;
    public DetailPagerController writingBarHolder;
    public NewsHadReadReceiver hadReadReceiver;
    public WelmeMexShareDialog shareDialog;

    /**
     * Read from the extras and copied into the detail fragment's arguments under the same key.
     */
    public String playVideo = "";
    public long videoPosition = -1L;
    /**
     * Defaults to 1 when the extra is absent; only 2 changes anything, by scheduling a delayed
     * start of playback in onResume.
     */
    public int pageStyle;
    /**
     * Nothing in this class sets it back to false, so the delayed start is posted on the first
     * resume only, not on later ones.
     */
    public boolean hasPostedRunnable;
    /**
     * Stores the global auto-unmute flag from before onResume so onPause can restore it.
     */
    public boolean previousFlag = false;
    /**
     * Created once and reused; onDestroy cancels it through removeCommentShowRunnable.
     */
    public Runnable pendingRunnable;

    /**
     * The runnable calls this so it reads detailFragment when it runs, not when it was created.
     */
    public static WelmeMexDetailDarkModeFragment getDetailFragment(WelmeMexDetailDarkModeActivity activity) {
        return activity.detailFragment;
    }

    /**
     * Hook for subclasses: returning false makes onCreate finish before any receiver or view is
     * set up.
     */
    public boolean shouldRunDetail() {
        return true;
    }

    @Override
    public void onCreate(Bundle args) {
        // Translucent format and no window background are set before super.onCreate and before any
        // content view exists.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(args);
        // Without extras there is nothing to show, so the activity finishes before reading
        // anything.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }

        boolean shouldRunDetail = shouldRunDetail();

        Intent intent = getIntent();
        Bundle arg = intent.getExtras();

        try {
            mChlid = arg.getString("com.tencent_news_detail_chlid");
            mItem = (Item) arg.getParcelable("com.tencent.news.detail");
            mPageJumpType = IntentResolver.readPageJumpType(arg);//获取页面跳转类型
            // Written into the same bundle that is later passed to attachToActivity, so the
            // container sees need_lazy_init as false.
            arg.putBoolean("need_lazy_init", false);
            mSchemeFrom = arg.getString("scheme_from");
            // Missing extras fall back to page style 1, an empty play_video and position -1.
            pageStyle = arg.getInt("page_style", 1);
            playVideo = arg.getString("com.tencent.news.play_video", "");
            videoPosition = arg.getLong("video_position", -1L);
            // Inside the try block: an exception here, or while reading any extra above, finishes
            // the activity.
            broadcastReadCountPlusOne();
        } catch (Exception e) {
            shouldRunDetail = false;
        }
        if (!shouldRunDetail) {
            finish();
            return;
        }
        // The receiver's action is the prefix plus the channel, the same action
        // sendBroadcastNewsHasRead builds; for channel "abc" both use
        // "news_had_read_broadcastabc".
        registerHadReadReceiver();

        // Nothing is sent when the item from the extras is null.
        sendBroadcastNewsHasRead(mChlid, this.mItem);

        videoPlayerViewContainer = new VideoPlayerViewContainer(this);
        setContentView(videoPlayerViewContainer);

        // The parent is made visible before attaching the container to this activity.
        videoPlayerViewContainer.getDarkModeDetailParent().setVisibility(View.VISIBLE);
        videoPlayerViewContainer.attachToActivity(this, arg, false);

        // Read after attachToActivity; if the parent has no callback, no arguments are set.
        detailFragment = videoPlayerViewContainer.getDarkModeDetailParent().getCallback();
        if (detailFragment != null) {
            Bundle arguments = detailFragment.getArguments();
            // Existing arguments are kept and added to; a new Bundle is made only when none were
            // set.
            if (arguments == null) {
                arguments = new Bundle();
            }

            // Adds the quit flag and the playback extras read above, so the fragment gets the same
            // video and position.
            arguments.putBoolean("key_is_need_quit_fragment", true);
            arguments.putString("com.tencent.news.play_video", playVideo);
            arguments.putLong("video_position", videoPosition);

            detailFragment.setArguments(arguments);
        }

        pageJumpHelper = new IntentResolver();
        pageJumpHelper.resolveDetailIntent(getIntent());
        // The tracker is built from the parameters that resolveDetailIntent just read from the
        // launch intent.
        pageDataHelper = new LandingPageTracker(pageJumpHelper.getParams(), this, PushBackHelper.pushEnabled);
    }

    @Override
    public void setViewPagerCurrentItem(int pos) {
    }

    private void unregisterHadReadReceiver() {
        // Removes the receiver that registerHadReadReceiver added in onCreate.
        BroadcastUtil.unregisterSafely(this, hadReadReceiver);
    }

    private void registerHadReadReceiver() {
        hadReadReceiver = new NewsHadReadReceiver(mChlid);
        IntentFilter filter = new IntentFilter("news_had_read_broadcast" + mChlid);
        registerReceiver(hadReadReceiver, filter);
    }

    @Override
    public void adjustHeight() {
        if (detailFragment != null) {
            detailFragment.adjustHeight();
        }
    }

    /**
     * Shows a comment dialog built only from commentItem, passed under bundle_key_item.
     */
    public void commentClickWithoutVideo(Item commentItem, KkVideosEntity videoEntity, boolean isOnSofaAudio, boolean showBtn) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("bundle_key_item", commentItem);

        CommentDialogFragment btdf = new CommentDialogFragment();
        btdf.setArguments(arguments);
        btdf.show(getSupportFragmentManager(), "testbtmfarg");
    }

    @Override
    public void disableSlide(boolean disableSlide) {
        super.disableSlide(disableSlide);
    }

    @Override
    public ShareDialog getShareDialog() {
        return super.getShareDialog();
    }

    @Override
    public boolean isDefaultStatusBarLightMode() {
        return super.isStatusBarLightMode();
    }

    @Override
    public boolean isImmersiveEnabled() {
        return super.isImmersiveEnabled();
    }

    @Override
    public ShareDialog createShareDialog() {
        shareDialog = new WelmeMexShareDialog(this);
        return shareDialog;
    }

    @Override
    public BaseActivity getContext() {
        return this;
    }

    @Override
    public WritingCommentView getWritingBar() {
        // Null when no pager controller is set.
        return writingBarHolder != null ? writingBarHolder.commentView : null;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return super.isStatusBarLightMode();
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return this;
    }

    @Override
    public DrawObservableRelativeLayout getRootView() {
        return null;
    }

    @Override
    public BaseNewsDetailPresenter getPageDataManager() {
        return null;
    }

    @Override
    public String getOperationPageType() {
        return "WelmeMex";
    }

    @Override
    public StickyEventBus getRxBus() {
        return null;
    }

    @Override
    public SimpleDetailData getPageDataProvider() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isFinishFromSlide() {
        return mIsFinishFromSlide;
    }


    @Override
    public void onResume() {
        // The old value is saved before the global flag is turned off, so pausing can bring it
        // back.
        previousFlag = VideoPlayController.sAutoUnmuteOnVolumeKey;
        VideoPlayController.sAutoUnmuteOnVolumeKey = false;
        super.onResume();
        // Null only when onCreate finished early.
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.subscribeEvents();
        }

        // Only page style 2 schedules a delayed start of playback.
        if (pageStyle == 2) {
            if (!hasPostedRunnable) {
                if (pendingRunnable == null) {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The fragment is checked when the runnable runs, 200 ms later,
                            // because it may be null then.
                            if (getDetailFragment(WelmeMexDetailDarkModeActivity.this)!= null)
                            getDetailFragment(WelmeMexDetailDarkModeActivity.this).onStartPlayback();
                        }
                    };
                }
                // Posted on the UI thread with a 200 ms delay; removeCommentShowRunnable cancels
                // it if the page is destroyed first.
                Application.getInstance().runOnUIThreadDelay(pendingRunnable, 200L);
                // Marks the post so that later resumes do not schedule it again.
                hasPostedRunnable = true;
            }
        }


        // onVideoLoaded runs on every resume that has a detail fragment, unless the resolved jump
        // type is "4".
        String pageType = VideoDetailJumpHelper.resolveJumpType(mItem, mSchemeFrom, "");

        if (!"4".equals(pageType) && detailFragment != null) {
            detailFragment.onVideoLoaded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restored after super.onPause, undoing the change made in onResume.
        VideoPlayController.sAutoUnmuteOnVolumeKey = previousFlag;
        if (videoPlayerViewContainer != null) {
            // Pausing releases the player; onResume subscribes events again.
            videoPlayerViewContainer.release();
        }
    }


    @Override
    public void onPanelOpened(View view) {
        if (videoPlayerViewContainer != null) {
            // The container hands over the player before the base class handles the opened panel.
            videoPlayerViewContainer.updatePlayerHandover();
        }
        super.onPanelOpened(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.resumePlayback();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.stopPlayback();
        }
        // shareDialog is set only by createShareDialog.
        shareDialog.unRegister();
        unregisterHadReadReceiver();
        // Cancels any delayed start still pending so it cannot run after destroy.
        removeCommentShowRunnable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //优先交给详情 fragment 处理按键
        if (this.detailFragment != null && this.detailFragment.onKeyDownEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up with no recorded key-down is consumed; clearing the flag lets one key-down
        // permit one handled key-up.
        if (!hasKeyDown) {
            return true;
        }
        hasKeyDown = false;
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (detailFragment != null) {
                // Back while the fragment shows its detail is consumed and the activity stays
                // open.
                if (detailFragment.isShowingDetail()) {
                    return true;
                }

                // The player is handed over before quitting; this is skipped when there is no
                // fragment.
                videoPlayerViewContainer.updatePlayerHandover();
            }
            quitActivity();
            return true;
        }
        // Other keys, and repeated back events, go to the base handler.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
    }

    public void removeCommentShowRunnable() {
        // Cancels only when a runnable was created, which needs a resume with pageStyle 2.
        if (pendingRunnable != null) {
            Application.getInstance().cancelRunnableOnUIThread(pendingRunnable);
        }
    }

    public void sendBroadcastNewsHasRead(String channel, Item news) {

        if (news == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The channel is appended to the action, the same action registerHadReadReceiver listens
        // for.
        intent.setAction("news_had_read_broadcast" + channel);
        bundle.putParcelable("news_id", news);
        intent.putExtras(bundle);
        // Sent through the application context, so the broadcast does not depend on this
        // activity's context.
        BroadcastUtil.sendPermissionBroadcast(Application.getInstance().getApplicationContext(), intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is reported twice, once before dispatch and once after with the dispatch
        // result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean dispatched = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatched, false);
        return dispatched;
    }
}
