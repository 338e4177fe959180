package app.video.player.ui.config;

import android.view.View;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import g.p.e0.r2.callback.ViewClickListener;

/**
 * 创建控制UI时的一些配置参数
 */
public class ViewConfig {

    /**
     * playMode starts as MODE_NORMAL. Assign one of these two constants rather than a literal.
     */
    public static final String MODE_LIVE = "LIVE";

    public static final String MODE_NORMAL = "NORMAL";

    //全屏
    public boolean fullScreenEnabled = false;
    // 直播模式
    public boolean liveMode = false;
    // 是否显示弹幕
    public boolean danmuEnabled = false;
    // 进度条是否可以拖动
    public boolean seekEnabled = true;
    // 分享是否显示
    public boolean shareVisible = true;
    // 是否隐藏全屏按钮
    public boolean hideFullScreenButton = false;
    // 清晰度栏是否显示
    public boolean definitionVisible = true;
    // 是否只允许全屏
    public boolean fullScreenOnly = false;
    // 播放按钮是否显示
    public boolean playButtonVisible = true;
    // 标题栏显示
    public boolean titleBarVisible = true;
    // 控制栏显示
    public boolean controlsVisible = true;
    // 进度条
    public boolean progressVisible = true;
    // 重播显示
    public boolean replayVisible = true;
    // 暂停显示
    public boolean pauseVisible = false;
    // 静音显示
    public boolean muteVisible = false;
    // toast 提示
    public boolean networkTipEnabled = true;
    // 分屏按钮是否显示
    public boolean fenPingVisible = true;
    // 播放模式
    public String playMode = MODE_NORMAL;
    // 标题
    public String title = null;
    // 是否允许全屏切换
    public boolean fullScreenChangeable = true;
    // 播放时是否同时隐藏中间播放按钮
    public boolean hideOnPlay = false;
    // VR
    public boolean vrEnabled = true;
    // 是否允许循环播放
    public boolean loopEnabled = true;

    /**
     * Lets the caller decide visibility at runtime. visibilityChecker stays null unless it is set.
     */
    public interface VisibilityChecker {
        boolean isVisible();
    }

    /**
     * All listeners default to null, so consumers must allow for unset ones.
     */
    public ViewClickListener viewClickListener;
    public View.OnClickListener definitionClickListener;
    public View.OnClickListener shareClickListener;
    public View.OnClickListener fullscreenShareClickListener;
    public View.OnClickListener fenPingClickListener;
    public View.OnClickListener muteClickListener;
    public View.OnClickListener leftClickListener;

    /**
     * Visible的条件
     */
    public VisibilityChecker visibilityChecker;

    /**
     * Despite the name, this is false only when fullScreenOnly and hideFullScreenButton are both
     * true. With the defaults (false, false) it returns true, and with (true, false) it also
     * returns true.
     */
    public boolean isFullScreenOnly() {
        return fullScreenOnly && !hideFullScreenButton || !fullScreenOnly;
    }

    // Per-player switches the pages set before playing; the controller and title bars read them.
    public boolean showTitleBar = true;
    public boolean showShare = true;
    public boolean showNormalShare = true;
    public boolean showPlayButton = true;
    public boolean showTitle = true;
    public boolean showSeekBar = true;
    public boolean showFullScreenButton = true;
    public boolean showMoreButton = true;
    public boolean showDanmuSwitch = true;
    public boolean showShareButton = true;
    public boolean showBackButton = true;
    public boolean showProgressBar = true;
    public boolean showCurrentTime = true;
    public boolean showDuration = true;
    public boolean showDefinitionButton = true;
    public boolean showStreamButton = true;
    public boolean showLeft = true;
    public boolean showLeftContainer = true;
    public boolean showTitleLayout = true;
    public boolean gestureEnabled = true;
    public boolean progressEnabled = true;
    public boolean shareEnabled = true;
    public boolean openListOnClick = true;
    public boolean titleBarShow = true;
    public boolean titleBarShowBackButton = true;
    public boolean titleBarShowMoreButton = true;
    public boolean shown = false;
    public boolean fullScreen = false;
    public boolean autoPlay = false;
    public boolean autoShow = false;
    public boolean isLive = false;
    public boolean isVertical = false;
    public boolean live = false;
    public boolean vertical = false;
    public boolean verticalVideo = false;
    public boolean lockHidden = false;
    public boolean lockScreen = false;
    public boolean portraitOnly = false;
    public boolean fenPingEnabled = false;
    public boolean fitStatusBar = false;
    public boolean forceHideShare = false;
    public boolean openWebOnComplete = false;
    public boolean showCover = false;
    public boolean showCpHeadIcon = false;
    public boolean showLiveIcon = false;
    public boolean tipShowing = false;
    /** "LIVE" or "NORMAL", as {@link #playMode}. */
    public String type = MODE_NORMAL;
    /** The item waiting to be played once the player is attached. */
    public Object pendingItem;
    /** The detail page that hosts the player, if any. */
    public Object detailHost;
    public ITVKVideoViewBase.IVideoExtraInfo extraInfo;
    public View.OnClickListener cpClickListener;
    public View.OnClickListener cpHeadClickListener;
    public View.OnClickListener shareListener;
    /** A tips view of the page's own replaces the player's network tips in full screen. */
    public View customTipsView;

    /** Immersive controls: the progress runs along the bottom edge. */
    public boolean immerse = false;
    /** The lock-screen button may lock the full-screen controls. */
    public boolean lockEnabled = false;
    /** Debug builds print the player's dump info over the video. */
    public boolean showDebugInfo = false;
    /** The global mute icon comes back when playing resumes. */
    public boolean showOnResume = true;

    public boolean hasCustomTipsView() {
        return customTipsView != null;
    }
}
