/*
 * Hosts a vertically paged short-video detail screen. It reads the item, channel and display flags
 * from the launching intent, then inflates the pager and title bar. It then hands itself to a
 * controller object as the host that supplies the pager, the bottom tips view, the data provider
 * and those flags. Key events go to the controller first, and a back release the controller does
 * not consume finishes the screen. The lifecycle callbacks forward pause, resume, release and
 * multi-window changes to the same controller, while onResume and onPause save and restore the
 * player's shared volume-key unmute flag.
 */
package com.tencent.news.kkvideo.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.AbsDetailActivity;

import comment.detail.IntentResolver;
import app.log.upload.UploadLog;
import app.player.bridge.VideoPlayController;
import app.player.tips.VideoCoverFetcher;
import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import app.shortvideo.vertical.ProviderRegistry;
import app.shortvideo.vertical.VerticalVideoDismissActivity;
import app.shortvideo.vertical.VerticalVideoHost;
import app.shortvideo.vertical.VideoDataProvider2;
import app.detail.presenter.RelateNewsPresenter;
import app.detail.presenter.VerticalVideoPresenter;

public class VerticalVideoVideoActivity extends AbsDetailActivity implements VerticalVideoHost {

    public static final String TAG = "VerticalVideoVideoActivity";

    /**
     * 是否来自于列表页
     */
    public static final String KEY_FROM_LIST = "key_from_list";
    /**
     * 是否自动恢复上次播放的
     */
    public static final String KEY_VIDEO_RESUME_LAST = "key_video_resume_last";

    public static final int MAX_ITEMS = 6;

    /**
     * Created once in the constructor, so lifecycle and key callbacks always find an object; it is
     * linked to this activity only later, by attachHost in initViews.
     */
    public VerticalVideoDismissActivity controller;
    public VerticalViewPager viewPager;
    public View titleBar;
    public ImageView leftButton;
    public TextView bottomTips;
    /**
     * 数据提供方名称
     */
    public String shortVideoProvider;
    /**
     * From the intent; chooses between the base open transition (false) and drag-to-dismiss being
     * enabled on the controller (true).
     */
    public boolean fromList = false;
    /**
     * False unless the intent explicitly carries KEY_VIDEO_RESUME_LAST; handed to the controller
     * through isResumeLast.
     */
    public boolean resumeLast = false;
    /**
     * 大于0时表示需要显示评论
     */
    public int commentMode;
    /**
     * Copied from the intent's "is_video_playing" extra and exposed through isOuterVideoPlaying.
     */
    public boolean outerVideoPlaying;
    /**
     * Cached result of getDataProvider; null until its first call, and checked in onDestroy to
     * cancel a pending load.
     */
    public VideoDataProvider2 dataProvider;

    public VerticalVideoVideoActivity() {
        controller = new VerticalVideoDismissActivity();
    }

    /**
     * Set when a key-down reached the activity instead of being consumed by the controller;
     * onKeyUp acts on back only when it is set and clears it each time.
     */
    public boolean keyDownHandled;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the first chance; if it consumes the down, keyDownHandled is left
        // unset, so the matching key-up is swallowed in onKeyUp.
        if (controller != null && controller.forwardKeyEvent(keyCode, event)) {
            return true;
        }
        keyDownHandled = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyDownHandled) {
            keyDownHandled = false;
            // Only a single, non-repeated back release quits; any other key with a handled down
            // falls through to the base class.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                // The controller may still consume the back press; only if it does not does the
                // screen quit.
                if (controller.handleBackKey(keyCode, event)) {
                    return true;
                }
                quitActivity();
                return true;
            }
        } else {
            // A key-up whose down this activity never handled is consumed without any action.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public ShareDialog createShareDialog() {
        // Kept in the inherited mShareDialog field so the base class works with the same instance
        // it returns.
        mShareDialog = new WelmeMexShareDialog(this);
        return mShareDialog;
    }

    private void initViews() {
        initTitleBar();
        viewPager = (VerticalViewPager) findViewById(R.id.view_pager);
        bottomTips = (TextView) findViewById(R.id.tv_bottom_tips);

        // Must follow the findViewById calls, because the host getters the controller uses return
        // viewPager and bottomTips; restoring the current item comes after attaching.
        controller.attachHost(this);
        controller.restoreCurrentItem();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        leftButton = (ImageView) findViewById(R.id.video_btn_left);
        ImmersiveHelper.addImmersivePadding(titleBar, this, 2);
        ClickUtils.ThrottleProxy proxy = new ClickUtils.ThrottleProxy(1000);
        leftButton.setOnClickListener(proxy.createProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                // The click is reported to the event collector after quitActivity has been
                // requested.
                com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
            }
        }, "onClick", false));
    }

    @Override
    public void finish() {
        // Paired with cancelDelayedClear in onCreate: a new instance created before the delay
        // elapses cancels this clear.
        VideoCoverFetcher.getInstance().scheduleDelayedClear();
        super.finish();
    }

    @Override
    public void quit() {
        // Host-requested quit: finish with no transition animation in either direction.
        finishFromSlideUpDown();
    }

    public void finishFromSlideUpDown() {
        finish();
        // Called right after finish so the default exit animation is replaced by the none
        // animation.
        overridePendingTransition(R.anim.none,
                R.anim.none);
    }

    @Override
    public TextView getBottomView() {
        return bottomTips;
    }

    @Override
    public String getChlid() {
        return mChlid;
    }

    @Override
    public VideoDataProvider2 getDataProvider() {
        // Resolved once; later calls return the same provider even if the name fields change.
        if (dataProvider != null) {
            return dataProvider;
        }
        // An empty provider name falls back to the channel id, so an intent without
        // "key_short_video_provider" looks up the registry by mChlid.
        String providerName = TextUtils.isEmpty(shortVideoProvider) ? mChlid : shortVideoProvider;
        dataProvider = ProviderRegistry.getInstance().getProvider(providerName);
        if (dataProvider == null) {
            // When the registry has nothing under that name, a related-news presenter for the
            // intent's item, starting at position 0, becomes the provider.
            RelateNewsPresenter presenter = new RelateNewsPresenter(mItem, mChlid);
            presenter.setPosition(0);
            dataProvider = presenter;
        }
        return dataProvider;
    }

    @Override
    public void getIntentData(Intent intent) {
        // The base class parses first, then the fields below are overwritten from the same bundle.
        super.getIntentData(intent);
        if (intent != null) {
            // Any exception while reading the bundle shows a toast, logs a warning and finishes
            // the activity; fields read before the failure keep their new values.
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mChlid = bundle.getString("com.tencent_news_detail_chlid");
                    mSchemeFrom = bundle.getString("scheme_from");
                    mItem = bundle.getParcelable("com.tencent.news.detail");
                    if (mItem != null) {
                        // Forces a fixed article type onto every item opened here, before report
                        // info is refreshed.
                        mItem.setArticletype("118");
                        // Userinfo,Card的上报
                        if (mItem.userInfo != null) {
                            // User info and card report data are rebuilt with this item and
                            // channel; an empty string is passed as the third argument.
                            mItem.userInfo.updateReportInfo(mItem, mChlid, "");
                        }

                        if (mItem.card != null) {
                            mItem.card.updateReportInfo(mItem, mChlid, "");
                        }
                    }
                    mPageJumpType = IntentResolver.readPageJumpType(bundle);
                    fromList = bundle.getBoolean(KEY_FROM_LIST);
                    // Defaults to 0, which hides comments; see isShowComment.
                    commentMode = bundle.getInt("is_comment", 0);
                    outerVideoPlaying = bundle.getBoolean("is_video_playing");
                    // Defaults to the empty string, which makes getDataProvider use the channel id
                    // as the registry key.
                    shortVideoProvider = bundle.getString("key_short_video_provider", "");
                    if (bundle.containsKey(KEY_VIDEO_RESUME_LAST)) {
                        resumeLast = bundle.getBoolean(KEY_VIDEO_RESUME_LAST);
                    } else {
                        resumeLast = false;
                    }
                }
            } catch (Exception e) {
                TipsToast2.getInstance().showGatedDefaultTips("数据异常\n加载文章失败");
                UploadLog.logWarning("KuaiShouVideoActivity", "bundle数据解析异常", e);
                finish();
            }
        }
    }

    @Override
    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean isOuterVideoPlaying() {
        return outerVideoPlaying;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isShowComment() {
        // Any positive mode shows comments; 0 or a negative value hides them.
        return this.commentMode > 0 ? true : false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a delayed clear scheduled by a previous finish is
        // cancelled before this screen starts.
        VideoCoverFetcher.getInstance().cancelDelayedClear();
        super.onCreate(savedInstanceState);
        autoRecordUseTime = false;
        setContentView(R.layout.kuaishou_video_layout);
        // Must follow setContentView, since initViews looks up views and attaches the controller.
        initAndGetViewPager();
        showViewPager();
        showTitleBar();
        // Calls the base implementation directly, bypassing the scale-in override below; list
        // launches get no opening transition from this block.
        if (!fromList) {
            super.setCreatePendingTransition();
        }
        // Drag-to-dismiss is enabled only for launches from a list.
        controller.setDragEnabled(fromList);
    }

    @Override
    public void setCreatePendingTransition() {
        // Scale-in entry with no animation for the activity being covered.
        overridePendingTransition(R.anim.activity_center_scale_in, R.anim.none);
    }

    public View initAndGetViewPager() {
        initViews();
        return viewPager;
    }

    public void showViewPager() {
        viewPager.setVisibility(View.VISIBLE);
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String getOperationPageType() {
        return "VerticalVideo";
    }

    @Override
    public int videoFrom() {
        return 1;
    }

    @Override
    public boolean isPageShowing() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released after the base teardown; only a VerticalVideoPresenter
        // provider has its load cancelled, and other provider types are left as they are.
        controller.releaseResources();
        if (dataProvider instanceof VerticalVideoPresenter) {
            ((VerticalVideoPresenter) dataProvider).cancelLoad();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The collector is told about each touch twice: before dispatch, and after it with the
        // dispatch result.
        com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        final boolean ret = super.dispatchTouchEvent(event);
        com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public boolean isResumeLast() {
        return resumeLast;
    }

    /**
     * Snapshot of VideoPlayController.sAutoUnmuteOnVolumeKey taken in onResume and written back in
     * onPause, so the flag is off while this screen is in front and restored when it leaves.
     */
    public boolean wasOuterVideoPlaying;

    @Override
    public void onPause() {
        super.onPause();
        // Restored before the multi-window check, so it is written back on every pause.
        VideoPlayController.sAutoUnmuteOnVolumeKey = wasOuterVideoPlaying;
        // In multi-window mode the current item is not paused when the activity pauses.
        if (DeviceConfig.isInMultiWindow(this)) {
            return;
        }
        controller.pauseCurrentItem();
    }

    @Override
    public void onResume() {
        // The snapshot must be taken before the flag is cleared; swapping these two lines would
        // always save false.
        wasOuterVideoPlaying = VideoPlayController.sAutoUnmuteOnVolumeKey;
        VideoPlayController.sAutoUnmuteOnVolumeKey = false;
        super.onResume();
        controller.resumeCurrentItem();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public void onAndroidNActivityLeave() {
        controller.pauseCurrentItem();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Asks the controller to nudge the pager after the window mode changes.
        controller.nudgeViewPager();
    }
}
