/*
 * Shows a preview of one news channel whose id, name and type arrive as intent extras. onCreate
 * inflates the layout, lays a hidden full-size video player container over the root, then picks
 * the channel content view by id (or reuses the first fragment the fragment manager already
 * holds), gives it a cache controller and commits it. The lifecycle callbacks pass show/hide to
 * the content view and pause, resume, destroy, leave and multi-window changes to the video
 * container. Touch dispatch and configuration changes are reported to ClickReporter, and the back
 * key first closes a showing dark-mode panel.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelCacheController;
import app.channel.content.PreviewNewsChannelFragment;
import app.channel.content.PreviewNewsChannelPage;
import app.exclusive.channel.PreviewChannelFooterView;
import report.api.click.ClickReporter;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 频道预览页，按频道 id 加载对应的频道内容
 */
public class ChannelPreviewActivity extends BaseActivity {

    /**
     * Hosted in pool_check_detail; stays null when initChannelFromIntent finishes early, which is
     * why the lifecycle callbacks null-check it.
     */
    public AbsChannelContentView channelFragment;

    /**
     * Set to 11 only when an intent exists, and passed to each newly created cache controller.
     */
    public int detailType;

    public String channelId;

    public String channelName;

    public String channelType;

    public TitleBarType1 titleBar;

    //视频播放器容器
    public VideoPlayerViewContainer videoContainer;

    public ViewGroup rootView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pool_detail_activity);
        rootView = (ViewGroup) findViewById(R.id.root);
        titleBar = (TitleBarType1) findViewById(R.id.pool_check_title);

        // Must run after rootView is assigned, because getRoot() returns that field.
        initVideoContainer();
        initChannelFromIntent();
        // finish() inside initChannelFromIntent does not end onCreate, so this line still runs
        // with whatever channelName holds.
        titleBar.setTitleText(channelName);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyTheme();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    private void initVideoContainer() {
        videoContainer = new VideoPlayerViewContainer(this);
        // -1 is MATCH_PARENT for both sizes, so the container covers the root; it starts
        // INVISIBLE.
        getRoot().addView(videoContainer, new ViewGroup.LayoutParams(-1, -1));
        videoContainer.setVisibility(View.INVISIBLE);
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return videoContainer;
    }

    /**
     * Reads the extras, finishes when they are missing, then picks or creates the content view and
     * commits it inside one fragment transaction.
     */
    private void initChannelFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            channelId = intent.getStringExtra("news_chlid_channel");
            channelName = intent.getStringExtra("news_channel_name");
            channelType = intent.getStringExtra("news_channel_type");
            detailType = 11;
        } else {
            finish();
            return;
        }
        // Both id and name are required; null or empty finishes without adding content, leaving
        // channelFragment null.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            finish();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the fragment manager already holds the content view;
        // reusing index 0 avoids adding a second copy. That branch sets no new cache controller
        // and commits an empty transaction.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() != 0) {
            channelFragment = (AbsChannelContentView) fragments.get(0);
        } else if("news_news_sports".equals(channelId)) {
            channelFragment = new PreviewNewsChannelPage();
            fragmentTransaction.add(R.id.pool_check_detail, channelFragment);
            // The controller wraps the new view and must be set before init on the view runs
            // below.
            MainChannelCacheController channelCacheController = new MainChannelCacheController(channelFragment);
            channelCacheController.setDetailType(detailType);
            channelFragment.setCacheController(channelCacheController);
        } else if("news_news_orignal".equals(channelId)) {
            channelFragment = new PreviewChannelFooterView();
            fragmentTransaction.add(R.id.pool_check_detail, channelFragment);
            MainChannelCacheController channelCacheController = new MainChannelCacheController(channelFragment);
            channelCacheController.setDetailType(detailType);
            channelFragment.setCacheController(channelCacheController);

        } else {
            channelFragment = new PreviewNewsChannelFragment();
            fragmentTransaction.add(R.id.pool_check_detail, channelFragment);
            MainChannelCacheController channelCacheController = new MainChannelCacheController(channelFragment);
            channelCacheController.setDetailType(detailType);
            channelFragment.setCacheController(channelCacheController);
        }
        // Runs for both reused and new views, before commit, with the launching intent.
        channelFragment.init(this, getIntent());
        fragmentTransaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Content is hidden before the video container pauses; onResume undoes both in the same
        // order.
        if (channelFragment != null) {
            channelFragment.onHide();
        }
        if (videoContainer != null) {
            videoContainer.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channelFragment != null) {
            channelFragment.onShow();
        }
        if (videoContainer != null) {
            videoContainer.onActivityResume();
        }
    }


    @Override
    public void onDestroy() {
        // Only the video container is told about destruction; the content view gets no call here.
        super.onDestroy();
        if (videoContainer != null) {
            videoContainer.onActivityDestroy();
        }
    }

    @Override
    public void onAndroidNActivityLeave() {
        if (videoContainer != null) {
            videoContainer.onActivityLeave();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key always returns true whether it closes the panel or quits; other keys return
        // false without calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean isConsumed = false;
            final View parentView = findViewById(R.id.kk_detail_dark_mode_view_parent);
            if (parentView instanceof KkDarkModeDetailParentView) {
                // isConsumed is true only when the view exists, is a KkDarkModeDetailParentView
                // and its controller is showing, so the cast below runs only after the instanceof
                // check passed.
                isConsumed = ((KkDarkModeDetailParentView) parentView).getDarkModeController().isShowing();
            }
            if (isConsumed) {
                ((KkDarkModeDetailParentView) parentView).getDarkModeController().dismiss(true);
            } else {
                quitActivity();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reported twice: before dispatch with false as the result, then after with the real
        // result; the last argument tells the two calls apart.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (videoContainer != null) {
            videoContainer.onActivityMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded after super, so the reporter sees the configuration already applied.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

}
