/*
 * Base activity that hosts a full-size video player container and routes lifecycle and key events
 * to it. A subclass calls initVideoView first. That call adds the container to the root, has
 * PlayLogicFactory build a play logic for the given type with this activity as host, and takes the
 * container's page logic for key handling. enterVideoDetailPage then plays through that play
 * logic, so it depends on initVideoView having run. Pause releases the player, resume subscribes
 * its events again and destroy stops playback. The back key is consumed in order by full-screen
 * playback, then by a visible detail, and otherwise quits the activity.
 */
package com.tencent.news.welmemex.darkmode;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.VideoDetailNavigator;
import app.player.detail.anim.VideoPageLogic;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.PlayerHost;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

public abstract class DarkModeDetailPageActivity extends AbsDetailActivity implements
        PlayerHost, DarkDetailPageListeners.ExitAnimListener, VideoDetailNavigator {

    public static final String TAG = DarkModeDetailPageActivity.class.getSimpleName();
    public PullRefreshRecyclerView pullRefreshListView;
    public ViewGroup root;
    public KkDarkModeDetailParentView parentView;
    public VideoPlayerViewContainer videoPlayerViewContainer;
    /**
     * Null until initVideoView runs; enterVideoDetailPage calls it without a null check.
     */
    public VideoPlayLogic darkModePresenter;

    /**
     * initVideoView replaces this with the container's page logic, dropping any value set earlier
     * through setScrollVideoHolderView.
     */
    public VideoPageLogic scrollVideoHolderView;


    @Override
    public ViewGroup getRoot() {
        return root;
    }

    @Override
    public ViewGroup getBindListView() {
        return pullRefreshListView;
    }

    /**
     * No top margin or header offset, since initVideoView adds the container at full size.
     */
    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public int getTopHeaderHeight() {
        return 0;
    }

    public void setPullRefreshListView(PullRefreshRecyclerView pullRefreshListView) {
        this.pullRefreshListView = pullRefreshListView;
    }

    public void setScrollVideoHolderView(VideoPageLogic videoPageLogic) {
        this.scrollVideoHolderView = videoPageLogic;
    }

    /**
     * Super is not called, so nothing is added to outState for this activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 默认打开后，先初始化view
     */
    public void initVideoView(int type) {

        // The container must exist and be attached first, because the factory and the page-logic
        // lookup below both take it.
        videoPlayerViewContainer = new VideoPlayerViewContainer(this);
        getRoot().addView(videoPlayerViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The factory chooses the play logic from type; registering this activity as host sends
        // the logic's callbacks back here.
        darkModePresenter = PlayLogicFactory.createPlayLogic(type, this, videoPlayerViewContainer);
        darkModePresenter.setPlayerHost(this);

        // Read from the container after it is built; onKeyDown and onKeyUp send keys to this page
        // logic.
        scrollVideoHolderView = videoPlayerViewContainer.getVideoPageLogic();

        //先切换plugin
        VideoPlaySwitcher.switchPlayLogic(scrollVideoHolderView, darkModePresenter);
    }

    //---------调用关系: 给子类调用-----------

    public void prepareVideoDetailPage() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAndroidNActivityLeave() {
        // Pauses only when something is playing; before initVideoView the container is null and
        // nothing happens.
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.pauseIfPlaying();
        }
    }

    @Override
    public void onExitDarkDetailPageAnimStart() {

    }

    @Override
    public void onExitDarkDetailPageAnimStop(boolean isToMatchBlock) {
        // Passes the end of the exit animation on to the subclass hook; isToMatchBlock is not
        // used.
        exitVideoDetailPageEndNotifySubActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //优先交给滚动页处理按键
        if (scrollVideoHolderView != null && scrollVideoHolderView.onKeyDown(keyCode, event)) {
            return true;
        }
        // Reached when there is no page logic or the page logic did not handle the key.
        return super.onKeyDown(event.getKeyCode(), event);
    }

    /**
     * 处理返回键逻辑
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up with no recorded key-down is consumed and ignored; the flag is then cleared so
        // one key-down permits one handled key-up.
        if (!hasKeyDown) {
            return true;
        }
        hasKeyDown = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            // Back during full-screen playback is consumed and nothing else happens.
            if (scrollVideoHolderView != null && scrollVideoHolderView.isFullScreenPlaying()) {
                return true;
            }
            // A null container counts as no detail showing.
            boolean showingDetail = videoPlayerViewContainer == null ? false : videoPlayerViewContainer.isDetailVisible();

            if (showingDetail) {
                // Back while the detail is visible restarts playback with true and keeps the
                // activity open.
                videoPlayerViewContainer.startPlayback(true);
                return true;
            }
        }

        // Repeats the back-key checks; it is reached only when the detail was not showing, so back
        // now quits.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            quitActivity();
            return true;
        }
        // Other keys, and repeated back events, go to the base handler.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        // Status-bar light mode follows night mode and is read after super.onCreate has run.
        mIsStatusBarLightMode = ImmersiveHelper.isNightMode(this, themeSettingsHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mShareDialog.unRegister();

        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.stopPlayback();
        }
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.handleMultiWindowChange(isInMultiWindowMode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoPlayerViewContainer != null) {
            // Pausing releases the player; onResume only subscribes events again and does not
            // restart playback itself.
            videoPlayerViewContainer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.subscribeEvents();
        }
    }

    /**
     * 父级退出，通知子界面做动画收尾
     */
    public void exitVideoDetailPageEndNotifySubActivity() {

    }

    @Override
    public String getChannel() {
        return "";
    }


    @Override
    public void enterVideoDetailPage(Bundle intent, Item item, String clickPosition, boolean from3GContinueClick) {
        // The subclass hook runs before playback starts; darkModePresenter must already exist from
        // initVideoView.
        prepareVideoDetailPage();
        darkModePresenter.playVideoInDetail(this, intent, clickPosition, item, from3GContinueClick);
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
