/*
 * Top-level FrameLayout over a news video player that holds the global mute icon, follow tip,
 * player controller view, title bar, cover and network tips, and passes VideoUiEvents between
 * them. Any added child that implements Callbacks.Provider2 is registered both as an observer
 * source and as a listener, and removeView unregisters it. setTarget broadcasts an event to every
 * listener, and get asks the listeners in turn for a keyed value. Attaching or detaching the
 * network tips view broadcasts event 9001 or 9002 and also raises the title bar or restores its
 * visibility. setVideoPlayController must be called before updateDumpInfo or updateVolumeState,
 * because both dereference the controller without checking it.
 */
package com.tencent.news.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.GlobalMuteIcon;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.player.bridge.PlayerControllerExecutor;
import app.player.bridge.VideoPlayController;
import app.video.callback.Callbacks;
import app.video.callback.ViewKeys;
import video.playback.tips.TipsContainer;
import app.video.ui.VideoUiView;
import app.video.ui.event.VideoUiEvent;

import java.util.HashSet;
import java.util.Set;

/**新闻顶层ui管理，使用后主要观察 VideoUiEvent*/
public class TNVideoUiView extends FrameLayout implements Callbacks.Responder {
    public GlobalMuteIcon muteIcon;
    public FollowTipView followTipView;
    public VideoPlayController playController;
    /**
     * When set, bringChildToFront also passes the child on to this view.
     */
    public VideoUiView videoUIManager;
    public TextView dumpInfoView;
    /**
     * setVideoSizeListener detaches the current listener from this view before it attaches a new
     * one.
     */
    public TipsContainer videoSizeListener;
    public Context context;
    public BaseVideoTitleBar titleBar;
    /**
     * Receives events from setTarget and answers queries from get. Because it is a HashSet,
     * iteration order is unspecified, and a provider that is added twice keeps only one entry.
     */
    public Set<Callbacks.Provider2> listeners;

    public TNVideoUiView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TNVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TNVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this. The null checks, repeated in attachPlayerView, make sure
     * the icon and the tip are each created only once.
     */
    private void initView(Context context) {
        this.context = context;
        if (muteIcon == null) {
            createMuteIcon();
        }

        if (followTipView == null) {
            createFollowTipView();
        }

        listeners = new HashSet<>();
    }

    private void createFollowTipView() {
        followTipView = new FollowTipView(getContext());
        followTipView.attachTo(this);
    }

    /**
     * Pins the icon to the bottom left, replaces the WRAP_CONTENT height with the controller bar
     * height so the two line up, applies a left margin from resources, and starts the icon hidden.
     */
    private void createMuteIcon() {
        muteIcon = new GlobalMuteIcon(getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT);
        params.height =  getContext().getResources().getDimensionPixelSize(R.dimen.video_controller_height);
        int left = getContext().getResources().getDimensionPixelSize(R.dimen.controller_mute_icon_left_margin);
        params.setMargins(left, 0, 0, 0);
        addView(muteIcon, params);
        muteIcon.setVisibility(View.GONE);
    }

    private void hideFollowTip() {
        if (this.followTipView != null) {
            this.followTipView.hide();
        }
    }

    /**
     * In ViewGroup the one- and two-argument addView calls go through this overload, so every
     * child added by this class passes here. A Provider2 child is observed by this view and is
     * also added to listeners.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof Callbacks.Provider2) {
            final Callbacks.Provider2 provider2 = (Callbacks.Provider2) child;
            provider2.addObserver(this);
            addListener(provider2);
        }
    }

    @Override
    public void bringChildToFront(View child) {
        super.bringChildToFront(child);
        if (videoUIManager != null) {
            videoUIManager.bringChildToFront(child);
        }
    }

    /**
     * Only this removal path takes a Provider2 out of listeners. Other ViewGroup removal methods
     * do not pass through this override.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof Callbacks.Provider2) {
            removeListener((Callbacks.Provider2) view);
        }
    }

    public void setVideoPlayController(VideoPlayController controller) {
        playController = controller;
    }

    public void setVideoUIManager(VideoUiView ui) {
        videoUIManager = ui;
    }

    public FollowTipView getFollowTipView() {
        if (followTipView != null) {
            return followTipView;
        }
        return null;
    }

    public void hideMuteIcon() {
        if (muteIcon != null) {
            muteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * When the print-video-info preference is on, this creates a full-size green TextView overlay
     * on first use, fills it with the controller's dump text and raises it above the other
     * children. When the preference is off, it only hides an overlay that already exists.
     */
    public void updateDumpInfo() {
        if (AppPreferences.isPrintVideoInfo()) {
            if (dumpInfoView == null) {
                dumpInfoView = new TextView(getContext());
                dumpInfoView.setTextColor(Color.GREEN);
                addView(dumpInfoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            dumpInfoView.setText(playController.getDumpInfo());
            dumpInfoView.bringToFront();
        } else {
            if (dumpInfoView != null) {
                dumpInfoView.setVisibility(View.GONE);
            }
        }
    }

    public void hideGlobalMuteIcon() {
        if (muteIcon != null) {
            muteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early if there is no context or no AudioManager. Otherwise it reads the music stream
     * volume, and if the read throws, curVolume stays 0.
     */
    public void updateVolumeState() {
        if (context == null) {
            return;
        }

        final AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }

        int curVolume = 0;
        try {
            curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
        }

        // For example, a volume of 7 gives onVolumeChanged(false, 4, 7), while 0 or a failed read
        // gives (true, 4, 0).
        playController.onVolumeChanged(curVolume <= 0, 4, curVolume);
        // Raises the icon so it stays above children that were added later.
        if (muteIcon != null) {
            muteIcon.bringToFront();
        }
    }
    /**
     * Keeps the bar, full width and 59dp high, so that attaching or detaching the tips view can
     * raise it and save or restore its visibility.
     */
    public void attachTitleBar(BaseVideoTitleBar titleBar) {
        this.titleBar = titleBar;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceConfig.dpToPx(59));
        addView(this.titleBar, params);
    }

    public void attachCover(CoverView coverView) {
        BaseNetworkTipsView.logDebug("#attachCover");
        addView(coverView);
    }

    /**
     * Adds the controller's view at full size but INVISIBLE, and hands it the mute icon and follow
     * tip to drive. If the controller or its view is null, this only makes sure the icon and the
     * tip exist.
     */
    public void attachPlayerView(PlayerControllerExecutor controller) {
        if (muteIcon == null) {
            createMuteIcon();
        }

        if (followTipView == null) {
            createFollowTipView();
        }

        if (controller != null && controller.controllerView != null) {
            final View playerView = (View) controller.controllerView;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addView(playerView, params);
            playerView.setVisibility(View.INVISIBLE);
            controller.controllerView.setGlobalMuteIcon(muteIcon);
            controller.controllerView.setGlobalFollowTips(followTipView);
        }
    }

    /**
     * Attaches the tips view only when it has no parent. Any older view with the network_tips_view
     * id is removed first, which unregisters it if it is a provider. The new view then takes that
     * id, the title bar is raised above it with its visibility saved, and event 9001 is broadcast.
     * Returns false in every case.
     */
    public boolean attachTipsView(BaseNetworkTipsView networkTipsView) {
        BaseNetworkTipsView.logDebug("#attachTipsView in NewPlayerVideoView");
        if (networkTipsView != null) {
            if (networkTipsView.getParent() == null) {
                //检查旧的
                BaseNetworkTipsView oldTipsView = (BaseNetworkTipsView) findViewById(R.id.network_tips_view);
                if (oldTipsView != null) {
                    removeView(oldTipsView);
                }

                networkTipsView.setId(R.id.network_tips_view);
                addView(networkTipsView);
                if (titleBar != null) {
                    titleBar.bringToFront();
                    titleBar.saveVisibility();
                }
                setTarget(VideoUiEvent.obtain(9001));
            }
        }
        return false;
    }

    /**
     * When given null, this falls back to the view found under the network_tips_view id. If a view
     * is found, it is removed, the title bar's saved visibility is restored and event 9002 is
     * broadcast, even when the view was not a direct child.
     */
    public boolean detachTipsView(BaseNetworkTipsView networkTipsView) {
        BaseNetworkTipsView.logDebug("#detachTipsView in NewPlayerVideoView");
        boolean result = false;
        if (networkTipsView == null) {
            networkTipsView = (BaseNetworkTipsView) findViewById(R.id.network_tips_view);
            if (networkTipsView == null) {
                BaseNetworkTipsView.logDebug("#detachTipsView networkTipsView is null");
            }
        }
        if (networkTipsView != null) {
            // The index is read before removal because afterwards it would be -1. It is only 0 or
            // more for a direct child, and that is the only case that returns true.
            int index = indexOfChild(networkTipsView);
            removeView(networkTipsView);

            if (titleBar != null) {
                titleBar.restoreVisibility();
            }
            setTarget(VideoUiEvent.obtain(9002));
            if (index >= 0) {
                result = true;
            }
        }
        return result;
    }

    public void setVideoSizeListener(@Nullable TipsContainer videoSizeListener) {
        if (this.videoSizeListener != null) {
            this.videoSizeListener.detachFrom(this);
        }
        this.videoSizeListener = videoSizeListener;
        if (this.videoSizeListener != null) {
            this.videoSizeListener.attachTo(this);
        }
    }

    /**
     * Passes the new frame width and height, truncated to int, to the size listener. Does nothing
     * if the listener, the frame info or the video view is null.
     */
    public void notifyVideoSizeChanged(TNVideoView videoView, ITVKVideoViewBase newFrameInfo) {
        if (videoSizeListener != null && newFrameInfo != null && videoView != null) {
            videoSizeListener.attachWithSize(videoView, (int) newFrameInfo.getVideoFrameWidth(), (int) newFrameInfo.getVideoFrameHeight());
        }
    }

    /**
     * Hides the follow tip before this view leaves its parent. A view with no parent is left
     * untouched.
     */
    public void removeSelf() {
        if (getParent() != null) {
            hideFollowTip();
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void removeListener(Callbacks.Provider2 listener) {
        listeners.remove(listener);
    }

    public void addListener(Callbacks.Provider2 listener) {
        listeners.add(listener);
    }

    /**把事件分发给所有监听者*/
    @Override
    public void setTarget(VideoUiEvent event) {
        // A null event is dropped, and every non-null listener otherwise receives the event.
        // Listeners must not add or remove providers from inside onVideoUiEvent, because the set
        // is iterated directly and a change during the loop throws
        // ConcurrentModificationException.
        if (event == null) {
            return;
        }
        for (Callbacks.Provider2 l : listeners) {
            if (l != null) {
                System.currentTimeMillis();
                l.onVideoUiEvent(event);
                System.currentTimeMillis();
            }
        }
    }

    /**依次向监听者查询 key, 返回第一个给出结果的值*/
    @Override
    @Nullable
    public <T> T get(int key) {
        // Keys that ViewKeys has not registered return null without asking any listener. The value
        // is cast to T without a check, so a wrong T shows up as a ClassCastException at the
        // caller.
        if (!ViewKeys.isRegistered(key)) {
            return null;
        }

        for (Callbacks.Provider2 l : listeners) {
            if (l != null) {
                System.currentTimeMillis();
                // noinspection unchecked
                Pair<Boolean, T> pair = (Pair<Boolean, T>) l.query(key);
                System.currentTimeMillis();

                // A null pair or a null or false flag counts as no answer. For example, if one
                // listener returns (false, x) and another returns (true, 5), the result is 5. If
                // two listeners answer, which one wins depends on HashSet order, and a true flag
                // with a null value still ends the search with null.
                if (pair != null && pair.first != null && pair.first) {
                    return pair.second;
                }
            }
        }
        return null;
    }

    /**
     * Returns attachTipsView's result, which is always false.
     */
    public boolean showTipsView(BaseNetworkTipsView tipsView) {
        return attachTipsView(tipsView);
    }

    /**
     * Adds the callback to listeners without adding it as a child or observing it.
     */
    public void setUiViewCallback(Callbacks.Provider2 callback) {
        addListener(callback);
    }
}
