/*
 * Shows one channel's content page, chosen by intent extras, under a title bar with the channel
 * name, plus a hidden video player over the whole root. onCreate inflates the layout, adds the
 * player, then builds or reuses the channel fragment from the intent. After that, applyTheme,
 * onResume and onPause forward to that fragment and player. The fragment field is set only when
 * initFromIntent reaches the fragment step; an early finish leaves it null. Touch and
 * configuration events are reported to ClickReporter.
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

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.channel.content.AbsChannelContentView;
import app.channel.content.ImportantNewsContentView;
import app.channel.content.MainChannelCacheController;
import app.news.channel.page.BasePageFragment;
import channel.page.cache.ChannelPageCacheManager;

import report.api.click.ClickReporter;

import java.util.List;

public class PoolCheckDetalActivity extends BaseActivity {

    /**
     * Created in initVideoPlayer, exposed through getVideoPlayerViewContainer, and starts
     * invisible.
     */
    public VideoPlayerViewContainer videoPlayerViewContainer;
    public TitleBarType1 titleBar;
    public BasePageFragment fragment;
    public ViewGroup root;

    public String channelId;
    public String channelType;
    /**
     * Taken from the force_cache_type extra, defaulting to 10, and given to the page's
     * MainChannelCacheController.
     */
    public int forceCacheType;
    public String channelName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, and root must be found
        // before initVideoPlayer adds to it.
        this.setContentView(R.layout.pool_detail_activity);

        this.root = (ViewGroup) findViewById(R.id.root);

        this.titleBar = (TitleBarType1) findViewById(R.id.pool_check_title);

        this.initVideoPlayer();
        this.initFromIntent();

        // channelName is only filled by initFromIntent, so the title is set after it.
        this.titleBar.setTitleText(channelName);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        this.fragment.applyTheme();
        this.titleBar.applyTitleTheme();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public void loadThemeWhenNecessary() {
        this.loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onAndroidNActivityLeave() {
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.pauseIfPlaying();
        }
    }

    private void initVideoPlayer() {
        this.videoPlayerViewContainer = new VideoPlayerViewContainer(this);
        // Appended last to root, so it is drawn above the earlier children. It fills root and
        // stays hidden until something shows it.
        this.root.addView(videoPlayerViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.videoPlayerViewContainer.setVisibility(View.INVISIBLE);
    }




    /**
     * Reads the channel extras and attaches the page fragment to R.id.pool_check_detail. A missing
     * intent, id or name finishes the activity before any fragment is made. For example, an intent
     * with news_chlid_channel but no news_channel_name finishes at the empty check.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        if(null == intent) {
            finish();
            return;
        }

        ChannelInfo model = (ChannelInfo) intent.getSerializableExtra(
                "channel_model_parcel_key");

        channelId = intent.getStringExtra("news_chlid_channel");

        channelName = intent.getStringExtra("news_channel_name");

        channelType = intent.getStringExtra("news_channel_type");

        forceCacheType = intent.getIntExtra("force_cache_type",
                10);

        if(TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            finish();
            return;
        }

        FragmentManager fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction transaction2 = fragmentManager2.beginTransaction();

        ChannelPageCacheManager cacheManager = new ChannelPageCacheManager(fragmentManager2);

        List<Fragment> fragments = fragmentManager2.getFragments();

        // 已有恢复的fragment时直接复用第一个
        if(null == fragments || 0 == fragments.size()) {
            // The news_news_ac channel always gets ImportantNewsContentView; any other id gets a
            // page built from the ChannelInfo model.
            if("news_news_ac".equals(channelId)){
                fragment = new ImportantNewsContentView();
            }else {
                fragment = cacheManager.createPage(model);
            }
            transaction2.add(R.id.pool_check_detail, fragment);

            // news_video_top and news_news_reading get no cache controller. Other pages get one
            // only when they are AbsChannelContentView, and it carries forceCacheType.
            if (!"news_video_top".equals(channelId) && !"news_news_reading".equals(channelId)) {
                if (fragment instanceof AbsChannelContentView) {
                    AbsChannelContentView v1 = (AbsChannelContentView) fragment;
                    MainChannelCacheController controller = new MainChannelCacheController(v1);
                    controller.setForceCacheType(forceCacheType);
                    v1.setCacheController(controller);
                }
            }
        } else
        {
            // No add is made on this path because the fragment manager already holds the page; the
            // cast requires it to be an AbsChannelContentView.
            fragment = (AbsChannelContentView) fragments.get(0);
        }

        // init runs on both the new and the reused path, with the same intent, before the
        // transaction is committed.
        fragment.init(this, intent);

        transaction2.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only back consumes the key-up, by quitting. Any other key returns false without calling
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        } else {
            return false;
        }
    }

    public ViewGroup getRoot(){
        return root;
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return videoPlayerViewContainer;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindow) {
        super.onMultiWindowModeChanged(isInMultiWindow);
        if(null != videoPlayerViewContainer) {
            videoPlayerViewContainer.handleMultiWindowChange(isInMultiWindow);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != fragment) {
            // onPause and onResume are paired: the page is hidden and the player released here,
            // and both are shown or re-subscribed on resume.
            fragment.onHide();
        }

        if(null != videoPlayerViewContainer) {
            videoPlayerViewContainer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != videoPlayerViewContainer) {
            // Playback is stopped after the inherited destroy has run.
            videoPlayerViewContainer.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != fragment) {
            fragment.onShow();
        }

        if(null != videoPlayerViewContainer) {
            videoPlayerViewContainer.subscribeEvents();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter is called before and after dispatch, and the dispatch result is passed
        // back unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
