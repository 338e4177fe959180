/*
 * Hosts one video player view and moves it between three layouts: a full-width inline view, a
 * small floating thumbnail with an info strip beside it, and full screen. Scroll offsets pushed in
 * by the page go through updateViewPosition, which picks small or normal mode. Every mode change
 * goes through applyModeOf into applyMode, which resizes the video view, sets player states from
 * the mode's FloatViewParams, scrolls the container and shows or hides the info strip. After
 * setData selects an album, player progress callbacks drive a next-video hint in small mode, and
 * togglePlayback and playNextVideo advance videoIndex through the current news item's clips.
 * Touches are routed in dispatchTouchEvent, which checks the small-mode close area, description
 * and info strip before the mode's touch listener or the player.
 */
package com.tencent.news.ui.videopage.floatvideo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoChannel;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.video.MobVideoNews;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.view.titlebar.NewsDetailTitleBar;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;

import g.p.e0.videopage.VideoSwitchHelper;
import app.player.detail.anim.VideoSizeAnimator;
import app.elravel.ElraVelUtil;
import app.video.floatboss.FloatViewParams;
import app.video.floatboss.VideoBoss;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import news.detail.content.AbsContentManager;
import app.detail.comment.DetailPagerController;
import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import g.p.e0.r2.callback.ChangeListener;
import video.playback.listener.PlaybackListener;
import app.video.ui.VideoUiFactory;
import app.video.ui.VideoUiView;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import rx.functions.Action0;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Floating video player container view.
 * Manages video playback in different display modes: normal, small (floating), and full screen.
 */
public class FloatVideoContainer extends FrameLayout implements VideoSizeAnimator.AnimationCallback, PlaybackListener {

    // Display mode constants
    public static final int MODE_NONE = -1;
    /**
     * Values match the mode field of FloatViewParams; applyMode, updateViewPosition, the touch
     * routing and the setMode* methods all compare against these.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SMALL = 1;
    public static final int MODE_FULL = 2;

    // Layout constants
    public static final int SMALL_VIDEO_WIDTH = (int) (DeviceConfig.getScreenWidth() * 0.4f);
    /**
     * Height is 0.5625 of the small width, a 16:9 box: on a 1080 px wide screen the width is 432
     * px and the height 243 px.
     */
    public static final int SMALL_VIDEO_HEIGHT = (int) (SMALL_VIDEO_WIDTH * 0.5625f);
    /**
     * The info strip is the small video height plus 10 dp, so the thumbnail, placed at the same
     * top offset, fits inside it with a gap below.
     */
    public static final int BOTTOM_BAR_HEIGHT = SMALL_VIDEO_HEIGHT + DeviceConfig.dpToPx(10);
    public static final int SMALL_MARGIN = DeviceConfig.dpToPx(15);
    /**
     * Inline video height as a fraction of screen width; a 1080 px wide screen gives 611 px.
     */
    public static final int NORMAL_VIDEO_HEIGHT = (int) (DeviceConfig.getScreenWidth() * 0.5660377f);

    // State
    public int initialMode = 2;
    /**
     * Position of currentNews within videoList; it stays -1 until setData finds a valid album
     * index, and hasVideoList requires it to be non-negative.
     */
    public int currentIndex = -1;
    /**
     * Position of the playing clip inside currentNews.videolist; playNextVideo increments it and
     * updateVideoListIndex resyncs it from the vid the player reports.
     */
    public int videoIndex = 0;
    /**
     * When false, setChildrenVisible returns without touching the toggle views.
     */
    public boolean listEnabled = true;
    /**
     * Normal-mode size used by updateViewPosition as the scroll threshold for going small;
     * setModeSize(MODE_NORMAL, ...) keeps both in step with the normal layout params.
     */
    public int modeHeight = NORMAL_VIDEO_HEIGHT;
    public int modeWidth = DeviceConfig.getScreenWidth();
    /**
     * Time in milliseconds of the last accepted jumpToDetail, used to drop taps that come within
     * one second of it.
     */
    public long lastClickTime = 0L;

    // Content & context
    public Context context;
    /**
     * Channel id passed along when opening a detail page.
     */
    public String chlid;
    public AbsDetailActivity activity;
    public VideoData videoData;
    /**
     * Album of news items; the entry at videoData.video.videoAlbumIndex becomes currentNews.
     */
    public List<MobVideoNews> videoList;
    public MobVideoNews currentNews;
    /**
     * Held weakly so the container does not keep the title bar alive; every use checks get() for
     * null.
     */
    public WeakReference<NewsDetailTitleBar> titleBarRef;

    // Video player
    public VideoController playerManager;
    /**
     * Play controller view from playerManager; playback, state and hit-test queries go through it.
     */
    public VideoPlayController player;
    /**
     * The view that is resized and moved between modes.
     */
    public View videoView;
    /**
     * When true, full mode and leaving full mode mid-animation go through fullScreenHelper instead
     * of swapping layout params, and applyModeOf applies modes at once.
     */
    public boolean isVerticalVideo;
    /**
     * Views shown or hidden with the player controls by setChildrenVisible; the first element's
     * visibility is taken as the state of the whole group.
     */
    public ArrayList<View> viewsToToggle;

    // UI info layout
    public RelativeLayout infoLayout;
    public LinearLayout infoContainer;
    public TextView playingTitle;
    public TextView descText;
    public ImageView closeButton;
    public ImageView playIcon;
    /**
     * Page scroll offsets pushed in by the host; a positive Y means the page has scrolled up past
     * the inline video.
     */
    public int scrollYOffset = 0;
    public int scrollXOffset = 0;
    /**
     * Negative bound in updateViewPosition: an offset at or below -contentHeight (or -contentWidth
     * for X) counts as out of bounds.
     */
    public int contentHeight = DeviceConfig.getDisplayHeight();
    public int contentWidth = DeviceConfig.getScreenWidth();
    /**
     * Subtracted from modeHeight so the switch to small mode happens once the video slides under
     * the title bar, not only when it has left the top entirely.
     */
    public int titleBarOffset;
    /**
     * When set, dispatchTouchEvent returns false at once, so neither this container nor its
     * children see the event.
     */
    public boolean touchDisabled = false;
    /**
     * Scratch rectangle reused for hit tests in onTouchEvent and dispatchTouchEvent.
     */
    public Rect touchRect = new Rect();

    // Callbacks & listeners
    public ViewModeListener modeListener;
    public VideoControllerListener controllerListener;
    public ViewStatusCallback viewStatusCallback;
    /**
     * Run each time small mode is applied, after the strip is filled and the exposure is reported.
     */
    public Action0 completionCallback;
    public AbsContentManager contentManager;
    /**
     * Animates the video view between sizes for vertical videos; its frames come back through
     * onUpdate and onEnd.
     */
    public VideoSizeAnimator fullScreenHelper;

    // Mode state
    public FloatViewParams currentMode;
    /**
     * Saved by enterFullMode and consumed by restoreMode; null means restore to normal.
     */
    public FloatViewParams previousMode = null;
    /**
     * One params object per mode is built in initModes and changed in place by the setMode*
     * methods, so a change shows the next time that mode is applied.
     */
    public FloatViewParams normalMode;
    public FloatViewParams smallMode;
    public FloatViewParams fullMode;

    /**
     * Pairs the playing VideoInfo with its list Item; reporting and navigation read both, each
     * guarded for null.
     */
    public static class VideoData {
        public VideoInfo video;
        public Item item;

        public VideoData(VideoInfo videoInfo, Item item) {
            this.video = videoInfo;
            this.item = item;
        }
    }

    public interface VideoControllerListener {
        boolean onTouchIntercept();
    }

    /**
     * Receives the startX value of each applied mode, the same value applyMode compares with the
     * player type.
     */
    public interface ViewStatusCallback {
        void onViewStatusChanged(int playerType);
    }

    /**
     * onModeChanged fires from applyModeOf before the mode's layout is applied; onHidden fires
     * from hidePlayer after the switch back to normal mode.
     */
    public interface ViewModeListener {
        void onModeChanged(int mode);

        void onHidden();
    }

    /**
     * The mode chooses which player UI VideoUiFactory builds in init.
     */
    public FloatVideoContainer(Context context, int mode) {
        super(context);
        this.initialMode = mode;
        init(context);
    }

    public FloatVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the scene mode from the first attribute of the styleable, defaulting to MODE_FULL; a
     * failure is printed and initialMode keeps its field default, and the array is recycled either
     * way before init runs.
     */
    public FloatVideoContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoUIControllerScene);
            initialMode = typedArray.getInt(0, MODE_FULL);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        init(context);
    }

    /**
     * Initialize the container view
     */
    public void init(Context context) {
        this.context = context;
        // The size animator reports back through this container, which implements its callback.
        this.fullScreenHelper = new VideoSizeAnimator();
        this.fullScreenHelper.setCallback(this);

        // Builds normalMode, smallMode and fullMode; it must come before the addView below, which
        // uses normalMode's layout params.
        initModes();

        this.playerManager = new VideoController(context);
        this.player = playerManager.getView();

        // The UI is built for initialMode and attached to the controller before the video view is
        // fetched from the player.
        TNVideoView tnVideoView = new TNVideoView(context);
        VideoUiView viewConfig = VideoUiFactory.createVideoUi(context, initialMode, tnVideoView);
        this.playerManager.setViewConfig(viewConfig);
        this.fullScreenHelper.setPlayer(player);

        this.videoView = player.getVideoView();

        // Needs player and playerManager's view config, so it runs after both exist.
        setupPlayerStatusListener();
        // The info strip is added before the video view, so in small mode the thumbnail draws over
        // the strip's left side, and the play icon, added last, draws over the thumbnail.
        initInfoLayout();

        addView(videoView, normalMode.layoutParams);
        initPlayIcon();

        // Registers for progress callbacks that drive the next-video hint; onDetachedFromWindow
        // removes the registration.
        if (player.getVideoProgressManager() != null) {
            player.getVideoProgressManager().addListener(FloatVideoContainer.this);
        }

        // With visible true, applyModeOf hands applyMode to the application's UI-thread runner
        // unless the video is vertical.
        applyModeOf(normalMode, true);
    }

    /**
     * Initialize play icon overlay (centered over the small video, shown on pause)
     */
    private void initPlayIcon() {
        playIcon = new ImageView(context);
        playIcon.setImageResource(VideoSwitchHelper.getPlayIconRes());

        // Icon is half the small height and centred on the thumbnail by adding half the free space
        // to the thumbnail's margins; with a 432x243 thumbnail the icon is 121 px and sits 156 px
        // right of SMALL_MARGIN.
        int iconSize = SMALL_VIDEO_HEIGHT / 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = SMALL_MARGIN + ((SMALL_VIDEO_WIDTH / 2) - (iconSize / 2));
        layoutParams.topMargin = DetailPagerController.getBaseTopOffset() + ((SMALL_VIDEO_HEIGHT / 2) - (iconSize / 2));

        playIcon.setLayoutParams(layoutParams);
        addView(playIcon);
        // Hidden until a pause in togglePlayback or updateInfoViews shows it.
        playIcon.setVisibility(GONE);
    }

    /**
     * Initialize info layout with video description (shown in small mode)
     */
    private void initInfoLayout() {
        infoLayout = new RelativeLayout(context);
        // Full width, BOTTOM_BAR_HEIGHT tall and at the same top offset as the small video, so the
        // strip lines up with the thumbnail.
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BOTTOM_BAR_HEIGHT);
        infoParams.topMargin = DetailPagerController.getBaseTopOffset();
        infoLayout.setLayoutParams(infoParams);
        // Clickable so taps on the strip outside its children are consumed by it rather than
        // reaching views beneath.
        infoLayout.setClickable(true);

        // Info container with title and description
        infoContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Left margin skips the thumbnail and 5 dp more so the text starts right of the video.
        containerParams.leftMargin = SMALL_MARGIN + SMALL_VIDEO_WIDTH + DeviceConfig.dpToPx(5);
        containerParams.rightMargin = DeviceConfig.dpToPx(19);
        infoContainer.setLayoutParams(containerParams);
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        // A tap on the text column opens the detail page; in small mode dispatchTouchEvent catches
        // releases in this area first.
        infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDetail();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // "Now Playing" title with icon
        playingTitle = new TextView(context);
        playingTitle.setText("正在播放");
        playingTitle.setTextSize(14.0f);
        ThemeManager.getInstance().isNightMode();
        playingTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.album_icon_enter, 0);
        playingTitle.setCompoundDrawablePadding(DeviceConfig.dpToPx(2));
        // -2 is WRAP_CONTENT for both dimensions.
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(-2, -2);
        playingTitle.setLayoutParams(titleParams);

        // Description text
        descText = new TextView(context);
        descText.setText("");
        descText.setTextSize(13.0f);
        descText.setLineSpacing(0.0f, 1.1f);
        descText.setMaxLines(3);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DeviceConfig.dpToPx(3);
        descText.setLayoutParams(descParams);

        // Close button
        closeButton = new ImageView(context);
        // Starts hidden; it appears when the controls hide in a closable mode or when a mode with
        // dragging set is applied.
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks a close through the button, reported as closeBtn.
                reportClose(true);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        closeParams.rightMargin = DeviceConfig.dpToPx(15);
        closeParams.bottomMargin = DeviceConfig.dpToPx(10);
        infoLayout.addView(closeButton, closeParams);

        // Bottom divider
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.titlebar_bottom_divider));
        // One-pixel line along the bottom edge of the strip.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        divider.setLayoutParams(dividerParams);

        infoLayout.addView(infoContainer);
        infoContainer.addView(playingTitle);
        infoContainer.addView(descText);
        infoLayout.addView(divider);
        addView(infoLayout);
        // Colours are set only after every view exists, since updateTheme touches each of them.
        updateTheme();
    }

    /**
     * In normal mode, resyncs videoIndex from the vid the player reports so the strip's counts
     * match the playing clip.
     */
    public void onShow() {
        onBeforeShow();
        if (currentMode != null && currentMode.mode == MODE_NORMAL) {
            updateVideoListIndex();
        }
    }

    public void onAfterHide() {
    }

    public void onDetach() {
    }

    public void onAttach() {
    }

    private void onBeforeShow() {
    }

    /**
     * Night mode picks a dark background and white text; each view is null-checked, and the method
     * can be called again after a theme switch.
     */
    public void updateTheme() {
        boolean isDarkMode = ThemeManager.getInstance().isNightMode();

        if (infoLayout != null) {
            String bgColorStr = isDarkMode ? "#1E2024" : "#ffffff";
            infoLayout.setBackgroundColor(Color.parseColor(bgColorStr));
        }

        if (playingTitle != null) {
            String textColorStr = isDarkMode ? "#ffffff" : "#161a24";
            playingTitle.setTextColor(Color.parseColor(textColorStr));
        }

        if (descText != null) {
            String descColorStr = isDarkMode ? "#ffffff" : "#849098";
            descText.setTextColor(Color.parseColor(descColorStr));
        }

        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.album_icon_close);
        }
    }

    /**
     * Every offset change re-evaluates which mode the container should be in.
     */
    public void scrollToYOffset(int scrollY) {
        scrollYOffset = scrollY;
        updateViewPosition();
    }

    public void scrollToXOffset(int scrollX) {
        scrollXOffset = scrollX;
        updateViewPosition();
    }

    public void setScrollXOffset(int scrollX) {
        scrollToXOffset(scrollX);
    }

    public void setScrollYOffset(int scrollY) {
        scrollToYOffset(scrollY);
    }

    /**
     * Only stored; read as bounds by the next updateViewPosition.
     */
    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    /**
     * Acts only in small mode, scrolling the container to (0, margin), which moves every child up
     * by margin pixels.
     */
    public void setThumbBottomMargin(int margin) {
        if (currentMode != null && currentMode.mode == MODE_SMALL) {
            scrollToPosition(0, margin);
        }
    }

    public void setTitleBarOffset(int offset) {
        titleBarOffset = offset;
    }

    /**
     * Update visibility and smooth animation for playlist hint
     */
    public void updateNextVideoHint() {
        // Called from onProgressUpdate near the end of a clip. It only changes text when
        // getNextVideo finds a following clip, which it does only in small mode; with videoIndex 0
        // in a 5-clip list the title reads 2/5.
        if (!hasVideoList()) {
            return;
        }
        boolean isSmallMode = currentMode != null && currentMode.mode == MODE_SMALL;
        if ((currentMode == null || isSmallMode) && hasVideoList()) {
            VideoInfo nextVideo = getNextVideo();
            if (nextVideo != null) {
                int nextIndex = videoIndex + 2; // 1-based next index
                playingTitle.setText(String.format("即将播放 %s/%s", nextIndex, currentNews.videolist.size()));

                // The title's tag holds the vid last announced, so the fade runs once per upcoming
                // clip even though progress updates keep calling this during the last four
                // seconds.
                boolean isSameVideo = playingTitle.getTag() != null
                        && (playingTitle.getTag() instanceof String)
                        && playingTitle.getTag().equals(nextVideo.vid);

                if (!isSameVideo) {
                    // Fades the description out, then back in with the next clip's text.
                    animateTextOut(descText, nextVideo.getDesc());
                    playingTitle.setTag(nextVideo.vid);
                }
            }
        }
    }

    /**
     * Update position based on scroll offsets; switches to small mode if off-screen.
     */
    public void updateViewPosition() {
        // Full mode and a gone container are left alone. Small mode is chosen when the page has
        // scrolled the video under the title bar or sideways to within 10 px of its width, or past
        // the content bounds, and the player is active; otherwise normal. With modeHeight 611 and
        // titleBarOffset 150, scrollY 470 is at least 461, so a playing video goes small.
        if (currentMode != null && currentMode.mode != MODE_FULL && getVisibility() != GONE) {
            boolean belowTitle = (scrollYOffset >= (modeHeight - titleBarOffset) || scrollXOffset >= modeWidth - 10);
            boolean outOfBounds = (scrollYOffset <= (-contentHeight) || scrollXOffset <= (-contentWidth));
            if (belowTitle || outOfBounds) {
                // The player's dismiss hook runs whenever the view leaves range, even when
                // playback is inactive and the mode stays normal.
                if (player != null) {
                    player.onDismiss2((BaseNetworkTipsView) null);
                }
            }
            if ((belowTitle || outOfBounds) && isPlayerActive()) {
                enterSmallMode();
            } else {
                enterNormalMode();
            }
        }
    }

    /**
     * Fills the strip. Without an album it shows the generic title and the first non-empty of
     * video title, description and item title; with one it shows the 1-based position, such as 3/5
     * for videoIndex 2, and that clip's description.
     */
    public void updateInfoViews() {
        infoLayout.setVisibility(VISIBLE);
        NewsDetailTitleBar titleBar = titleBarRef != null ? titleBarRef.get() : null;
        if (titleBar != null) {
            // The title bar's bottom line is faded out while the strip, with its own divider, is
            // shown.
            titleBar.updateBottomLineAlpha(0.0f);
        }

        if (!hasVideoList()) {
            playingTitle.setText("正在播放");
            descText.setText(getDisplayTitle());
        }

        if (hasVideoList() && currentNews != null && currentNews.videolist != null) {
            playingTitle.setText(String.format("正在播放 %s/%s", videoIndex + 1, currentNews.videolist.size()));
            // An out-of-range videoIndex leaves the previous description in place.
            if (videoIndex >= 0 && videoIndex <= currentNews.videolist.size() - 1) {
                VideoInfo videoInfo = currentNews.videolist.get(videoIndex);
                if (videoInfo != null && videoInfo.desc != null) {
                    descText.setText(videoInfo.desc);
                }
            }
        }

        // The play icon shows while the player reports preparing, the state togglePlayback resumes
        // from with start().
        if (player.isPreparing()) {
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }
    }

    public void hideInfoLayout() {
        infoLayout.setVisibility(GONE);
        playIcon.setVisibility(GONE);
    }

    /**
     * Get next video if available
     */
    public VideoInfo getNextVideo() {
        boolean isSmallMode = currentMode != null && currentMode.mode == MODE_SMALL;
        if (isSmallMode && hasVideoList() && currentNews != null && currentNews.videolist != null && currentNews.videolist.size() > 0) {
            int nextIndex = videoIndex + 1;
            if (nextIndex <= currentNews.videolist.size() - 1) {
                return currentNews.videolist.get(videoIndex + 1);
            }
        }
        return null;
    }

    /**
     * Set up listener for player controller visibility changes
     */
    public void setupPlayerStatusListener() {
        // When the controls show, the close button hides (in closable modes only) and the toggle
        // views follow; when they hide, the close button reappears and the views hide.
        if (player == null) {
            return;
        }
        playerManager.getViewConfig().setControllerListener(new ChangeListener() {
            @Override
            public void onChanged(boolean visible) {
                if (closeButton != null && currentMode != null) {
                    if (currentMode.closable) {
                        closeButton.setVisibility(visible ? GONE : VISIBLE);
                    }
                    FloatVideoContainer.this.setChildrenVisible(visible);
                }
            }
        });
    }

    /**
     * Get the vid of the first video in the list
     */
    public String getFirstVideoVid() {
        // Empty string when there is no album or no first clip; playNextVideo then skips its
        // content-manager call.
        if (hasVideoList() && currentNews != null) {
            List<VideoInfo> videoList = currentNews.videolist;
            if (videoList != null && videoList.size() > 0) {
                VideoInfo firstVideo = currentNews.videolist.get(0);
                if (firstVideo != null) {
                    return firstVideo.vid;
                }
            }
        }
        return "";
    }

    /**
     * Apply the current mode configuration to UI
     */
    public void applyMode() {
        // For vertical videos, full mode animates from the current height to the display height
        // and from modeWidth to the shorter screen side, scroll going from the page offsets to 0;
        // going back to normal mid-animation plays it back to the start. Every other case swaps in
        // the mode's layout params directly.
        if (currentMode != null && videoView != null) {
            if (isVerticalVideo && currentMode == fullMode) {
                fullScreenHelper.animateTo(true, videoView.getHeight(), DeviceConfig.getDisplayHeight(), modeWidth,
                        DeviceConfig.getMinScreenSidePx(), scrollXOffset, 0, scrollYOffset, 0);
            } else if (isVerticalVideo && currentMode == normalMode && fullScreenHelper.isAnimating()) {
                fullScreenHelper.animateToStart();
            } else {
                videoView.setLayoutParams(currentMode.layoutParams);
            }

            // A startY of -1 keeps the current play state; startX is compared with getPlayerType
            // so setViewState runs only on a real change.
            if (currentMode.startY != -1) {
                player.setPlayState(currentMode.startY);
            }
            if (currentMode.startX != -1 && player.getPlayerType() != currentMode.startX) {
                player.setViewState(currentMode.startX);
            }
            if (viewStatusCallback != null) {
                viewStatusCallback.onViewStatusChanged(currentMode.startX);
            }
            // Expanded modes keep the page's scroll offsets; the others reset the container scroll
            // to the origin so their fixed layout is not shifted.
            if (currentMode.expanded) {
                scrollToPosition(scrollXOffset, scrollYOffset);
            } else {
                scrollToPosition(0, 0);
            }
            // Modes that are not closable always hide the close button, whatever the controls are
            // doing.
            if (closeButton != null && !currentMode.closable) {
                closeButton.setVisibility(GONE);
            }
            if (currentMode.dragging) {
                playerManager.getViewConfig().hideLoading();
                if (closeButton != null) {
                    closeButton.setVisibility(VISIBLE);
                }
            } else {
                player.release4();
            }
            // Entering small mode fills the strip, reports the exposure with the album flag set
            // when currentNews exists, clears the title bar's ready flag and runs the completion
            // callback; other modes hide the strip and set that flag.
            if (currentMode.mode == MODE_SMALL) {
                updateInfoViews();
                VideoData vd = videoData;
                Item itemObj = vd != null ? vd.item : null;
                VideoData currentData = videoData;
                String videoVid = (currentData != null && currentData.video != null) ? currentData.video.vid : "";
                String cid = currentNews != null ? currentNews.cid : "";
                String newsId = currentNews != null ? currentNews.id : "";
                VideoBoss.reportFloatVideoExpose(itemObj, currentNews != null, videoVid, cid, newsId);
                updateTitleBarState(false);
                if (completionCallback != null) {
                    completionCallback.call();
                }
            } else {
                hideInfoLayout();
                updateTitleBarState(true);
            }
        }
    }

    /**
     * The hide argument is stored as titleReady; small mode passes false and the other modes true.
     */
    private void updateTitleBarState(boolean hide) {
        if (titleBarRef != null) {
            NewsDetailTitleBar titleBar = titleBarRef.get();
            if (titleBar != null) {
                titleBar.titleReady = hide;
            }
        }
    }

    @Override
    public void onAnimationEnd(boolean isReverse) {
        if (videoView != null) {
            videoView.setLayoutParams(currentMode.layoutParams);
        }
        scrollTo(isReverse ? 0 : scrollXOffset, isReverse ? 0 : scrollYOffset);
    }

    @Override
    public void onAnimationUpdate(boolean animating, int height, int width, int scrollX, int scrollY) {
        scrollTo(scrollX, scrollY);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public void onProgressUpdate(long position, long duration, int extra) {
        logDebug("pos: " + position + " /dur:" + duration);
        if (player != null && player.isPlayingAD()) {
            return;
        }
        // Show the next-video hint during the last four seconds
        if (duration - position <= 4000L) {
            updateNextVideoHint();
        }
    }

    /**
     * Toggle pause and resume, or continue with the next video after completion
     */
    public void togglePlayback() {
        // A completed clip goes on to the next album entry when online; an offline tap only shows
        // a tip and keeps the state.
        if (player.isPreparing()) {
            player.start();
            if (playIcon != null) {
                playIcon.setVisibility(GONE);
            }
        } else if (player.isCompleted()) {
            if (!NetStatusUtils.isConnectedOrRefresh(true)) {
                TipsToast2.getInstance().showGatedDefaultTips("网络不可用，请检查网络。");
                return;
            }
            // With no next clip, or no currentNews, the whole player is hidden.
            if (!playNextVideo()) {
                hidePlayer();
            }
        } else if (player.isPlayingAD()) {
            // Taps during an ad leave playback alone.
            return;
        } else {
            player.pause();
            if (playIcon != null) {
                playIcon.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        if (videoView != null) {
            boolean touched = player.isTouchInHitRect(ev, scrollX, scrollY);
            if (touched) {
                View.OnTouchListener customTouchListener = currentMode.touchListener;
                if (customTouchListener != null) {
                    return customTouchListener.onTouch(this, ev);
                }
                if (player.getPlayerType() != 3003
                        && player.onTouchEvent(this, ev, false, scrollX, scrollY)) {
                    ev.getAction();
                    return true;
                }
                if (player.getPlayerType() == 3002
                        && player.isAdMidPagePresent()) {
                    return super.onTouchEvent(ev);
                }
                if (player.shouldHandleTouch()) {
                    videoView.getHitRect(touchRect);
                    MotionEvent clonedEvent = MotionEvent.obtain(ev);
                    // Converts container coordinates into the video view's by subtracting its left
                    // and top and adding back the scroll; with left 45 and scrollX 0, x 100
                    // becomes 55.
                    clonedEvent.offsetLocation(-(touchRect.left - getScrollX()), -(touchRect.top - getScrollY()));
                    boolean handled = videoView.dispatchTouchEvent(clonedEvent);
                    // The copy from obtain is recycled here; any error while recycling is
                    // swallowed.
                    try {
                        clonedEvent.recycle();
                    } catch (Throwable t) {
                    }
                    return handled;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Jump to full video detail page
     */
    public void jumpToDetail() {
        // Taps within 1000 ms of the last accepted one are dropped, so one at 10.4 s after one at
        // 10.0 s does nothing.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowTime;

        // With an album it opens the article for currentIndex with the playing clip's vid, empty
        // when videoIndex is out of range, then hides the player; an invalid index or a missing id
        // skips the jump but still reaches the report below.
        if (hasVideoList()) {
            if (currentIndex >= 0 && currentIndex < videoList.size()) {
                MobVideoNews selectedNews = videoList.get(currentIndex);
                if (selectedNews != null && selectedNews.id != null) {
                    String videoVid = "";
                    if (selectedNews.videolist != null && videoIndex >= 0 && videoIndex <= selectedNews.videolist.size() - 1) {
                        VideoInfo videoInfo = selectedNews.videolist.get(videoIndex);
                        if (videoInfo != null) {
                            videoVid = videoInfo.vid;
                        }
                    }
                    ElraVelUtil.jumpToVideoArticle(context, selectedNews.id, chlid, selectedNews.atype, "", videoVid);
                    hidePlayer();
                }
            }
        } else {
            // A video with an empty id returns before the report, with a tip in debug builds only.
            if (videoData != null && videoData.video != null && StringUtils.isEmpty(videoData.video.id)) {
                if (DeviceConfig.isDebugMode()) {
                    TipsToast2.getInstance().showTips("(@debug)videoinfo里面没有id，不跳转");
                }
                return;
            }
            Intent jumpKkDetailIntent = new Intent(context, WelmeMexDetailDarkModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("com.tencent_news_detail_chlid", chlid);
            if (videoData != null && videoData.item != null) {
                // The item is copied by a round trip through JSON so the fields set below leave
                // videoData.item untouched; a parse failure leaves the bundle without the item.
                String itemJson = GsonProvider.getFullGson().toJson(videoData.item);
                Item detailItem;
                try {
                    detailItem = GsonProvider.getEmptyGson().fromJson(itemJson, Item.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    detailItem = null;
                }
                if (detailItem != null) {
                    if (videoData.video != null && !StringUtils.isEmpty(videoData.video.id)) {
                        detailItem.id = videoData.video.id;
                    }
                    if (videoData.video != null && !StringUtils.isEmpty(videoData.video.title)) {
                        detailItem.title = videoData.video.title;
                    }
                    detailItem.articletype = videoData.item.articletype;
                    VideoChannel videoChannel = new VideoChannel();
                    videoChannel.video = videoData.video;
                    // openSupport is set unless the item's disableDeclare is "1".
                    if (!"1".equals(videoData.item.disableDeclare)) {
                        videoChannel.openSupport = 1;
                    }
                    detailItem.video_channel = videoChannel;
                    bundle.putParcelable("com.tencent.news.detail", detailItem);
                    bundle.putString("com.tencent.news.newsdetail", detailItem.getTitle());
                }
            }
            bundle.putInt("page_type", 6);
            if (player != null) {
                // The current playback position goes with the extras under video_position.
                bundle.putLong("video_position", player.getCurrentPosition());
            }
            bundle.putString("com.tencent_news_list_item", "0");
            // The mute flag follows the content manager's output mute and is false when no manager
            // is set.
            bundle.putBoolean("need_mute_play", contentManager != null && contentManager.isOutputMuted());
            jumpKkDetailIntent.putExtras(bundle);
            context.startActivity(jumpKkDetailIntent);
            hidePlayer();
        }
        // Reached on both paths unless the empty-id check returned early.
        String cid = currentNews != null ? currentNews.cid : "";
        Item reportItem = videoData != null ? videoData.item : null;
        String reportVid = (videoData == null || videoData.video == null) ? "" : videoData.video.vid;
        String reportNewsId = currentNews != null ? currentNews.id : "";
        VideoBoss.reportFloatTitleClick(reportItem, hasVideoList(), reportVid, cid, reportNewsId);
    }

    /**
     * Report closing of the floating player
     */
    public void reportClose(boolean viaCloseButton) {
        // viaCloseButton picks the closeBtn or slideUp source tag for the report.
        Item item = videoData != null ? videoData.item : null;
        String videoVid = (videoData == null || videoData.video == null) ? "" : videoData.video.vid;
        String cid = currentNews != null ? currentNews.cid : "";
        String newsId = currentNews != null ? currentNews.id : "";
        VideoBoss.reportFloatClose(item, hasVideoList(), videoVid, cid, newsId, viaCloseButton ? "closeBtn" : "slideUp");
    }

    /**
     * Stops playback, returns to normal mode and tells the mode listener; without a video view it
     * does nothing.
     */
    public void hidePlayer() {
        if (videoView != null) {
            if (closeButton != null) {
                closeButton.setVisibility(GONE);
            }
            if (player != null) {
                player.stop();
            }
            enterNormalMode();
            if (modeListener != null) {
                modeListener.onHidden();
            }
        }
    }

    /**
     * Call this before album features: it selects currentNews and currentIndex, which hasVideoList
     * depends on, then reports the play with the album flag set when currentNews exists.
     */
    public void setData(VideoData videoData, List<MobVideoNews> newsList) {
        this.videoData = videoData;
        this.videoList = newsList;
        updateCurrentVideoIndex();
        String id = "";
        String vid = (videoData == null || videoData.video == null) ? "" : videoData.video.vid;
        String cid = currentNews != null ? currentNews.cid : "";
        if (currentNews != null) {
            id = currentNews.id;
        }
        VideoBoss.reportVideoPlay(videoData != null ? videoData.item : null, currentNews != null, vid, cid, id);
    }

    public void setVideoControllerListener(VideoControllerListener videoControllerListener) {
        this.controllerListener = videoControllerListener;
    }

    /**
     * With videoAlbumIndex 2 and 4 news items the third item is selected; -1 or 4 changes nothing,
     * leaving currentNews and currentIndex as they were.
     */
    private void updateCurrentVideoIndex() {
        if (videoData != null && videoData.video != null
                && videoList != null
                && videoData.video.videoAlbumIndex >= 0
                && videoData.video.videoAlbumIndex < videoList.size()) {
            int index = videoData.video.videoAlbumIndex;
            currentNews = videoList.get(index);
            currentIndex = index;
        }
    }

    /**
     * Falls back in order from video title to video description to item title, and returns an
     * empty string when all are missing.
     */
    private String getDisplayTitle() {
        String title = (videoData == null || videoData.video == null || videoData.video.title == null)
                ? ""
                : videoData.video.title;

        if (StringUtils.isEmpty(title)) {
            title = (videoData == null || videoData.video == null || videoData.video.desc == null)
                    ? title
                    : videoData.video.desc;
        }

        if (StringUtils.isEmpty(title)) {
            title = (videoData == null || videoData.item == null || videoData.item.title == null)
                    ? title
                    : videoData.item.title;
        }
        return title;
    }

    /**
     * Update video list index based on current video vid
     */
    private void updateVideoListIndex() {
        // Linear search for the player's vid; null entries still advance the counter so i matches
        // list positions, and no match leaves videoIndex unchanged.
        if (hasVideoList() && currentNews != null && currentNews.videolist != null) {
            String vid = player.getFirstVideoVid();
            if (!StringUtils.isEmpty(vid)) {
                Iterator<VideoInfo> it = currentNews.videolist.iterator();
                int i = 0;
                while (it.hasNext()) {
                    VideoInfo videoInfo = it.next();
                    if (videoInfo != null && vid.equals(videoInfo.vid)) {
                        videoIndex = i;
                        return;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Set playback description for comments
     */
    private void setSubtitle(VideoInfo videoInfo) {
        // Passes currentIndex as text with the clip's description, which is empty when missing.
        String desc = videoInfo != null && videoInfo.desc != null ? videoInfo.desc : "";
        if (contentManager != null && contentManager.getCommentManager() != null) {
            contentManager.getCommentManager().setIndexAndDesc(String.valueOf(currentIndex), desc);
        }
    }

    public boolean isTouchOnPlayer(MotionEvent ev) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        return videoView != null && player.isTouchInHitRect(ev, scrollX, scrollY);
    }

    /**
     * True when the touch lies in the player's hit rect and the player wants it, the same test
     * onTouchEvent makes before forwarding.
     */
    public boolean isTouchHandledByPlayer(MotionEvent ev) {
        return player.isTouchInHitRect(ev, getScrollX(), getScrollY()) && player.shouldHandleTouch();
    }

    public void setIsVerticalVideo(boolean isVertical) {
        isVerticalVideo = isVertical;
    }

    /**
     * During ads every toggle view hides whatever visible says. Otherwise nothing changes when the
     * first view already matches the request or in full mode; else every view follows visible.
     */
    public void setChildrenVisible(boolean visible) {
        if (viewsToToggle == null || viewsToToggle.size() == 0 || !listEnabled || player == null) {
            return;
        }
        if (player.isPlayingAD()) {
            Iterator<View> it = viewsToToggle.iterator();
            while (it.hasNext()) {
                it.next().setVisibility(GONE);
            }
        } else if ((viewsToToggle.get(0).getVisibility() == VISIBLE) == visible) {
        } else {
            if (currentMode != null && currentMode == fullMode) {
                return;
            }
            Iterator<View> iterator = viewsToToggle.iterator();
            while (iterator.hasNext()) {
                iterator.next().setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    public void setCompletionCallback(Action0 completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setOnViewModeChangedListener(ViewModeListener viewModeListener) {
        modeListener = viewModeListener;
    }

    /**
     * Reads currentMode, which init sets, so it needs a constructed container.
     */
    public int getMode() {
        return currentMode.mode;
    }

    public void setActivity(AbsDetailActivity absDetailActivity) {
        activity = absDetailActivity;
    }

    /**
     * Remove player listener on detach
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the addListener call in init.
        if (player != null && player.getVideoProgressManager() != null) {
            player.getVideoProgressManager().removeListener(this);
        }
    }

    public void setChlid(String channelId) {
        chlid = channelId;
    }

    public void setViewStatusCallBack(ViewStatusCallback viewStatusCallback) {
        this.viewStatusCallback = viewStatusCallback;
    }

    public void setAbsContentManager(AbsContentManager contentManager) {
        this.contentManager = contentManager;
    }

    /**
     * A null title bar keeps the previous reference.
     */
    public void setTitleBar(NewsDetailTitleBar titleBar) {
        if (titleBar != null) {
            titleBarRef = new WeakReference<>(titleBar);
        }
    }

    /**
     * invalidate requests a redraw after the content moves.
     */
    public void scrollToPosition(int scrollX, int scrollY) {
        scrollTo(scrollX, scrollY);
        invalidate();
    }

    /**
     * Any mode change is refused while in small mode once videoIndex is 1 or more, so the view
     * stays floating on later album clips. The listener is told before the layout is applied,
     * which happens at once for hidden switches and vertical videos and through the UI-thread
     * runner otherwise.
     */
    public void applyModeOf(FloatViewParams params, boolean visible) {
        if (isSmallMode() && videoIndex >= 1) {
            return;
        }
        currentMode = params;
        if (modeListener != null) {
            modeListener.onModeChanged(currentMode.mode);
        }
        if (!visible || isVerticalVideo) {
            applyMode();
        } else {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    applyMode();
                }
            });
        }
    }

    public void setTouchDisabled(boolean disabled) {
        touchDisabled = disabled;
    }

    public boolean isTouchOnVideo(MotionEvent event) {
        return videoView != null && player.isTouchInHitRect(event, getScrollX(), getScrollY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false rejects the whole gesture for this container.
        if (touchDisabled) {
            return false;
        }
        // The close hit area is the button's on-screen rect grown by 22 dp left, up and down and
        // stretched to the screen's right edge; a release there reports, hides the player and
        // consumes the event.
        if (currentMode != null && currentMode.mode == MODE_SMALL && currentMode.closable && closeButton != null && ev.getAction() == MotionEvent.ACTION_UP) {
            closeButton.getGlobalVisibleRect(touchRect);
            int hitSlop = DeviceConfig.dpToPx(22);
            touchRect.left -= hitSlop;
            touchRect.top -= hitSlop;
            touchRect.right = DeviceConfig.getScreenWidth();
            touchRect.bottom += hitSlop;
            DeviceConfig.isDebugMode();
            if (touchRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                closeButton.dispatchTouchEvent(ev);
                reportClose(true);
                hidePlayer();
                return true;
            }
        }
        // A release on the description text opens the detail page.
        if (currentMode != null && currentMode.mode == MODE_SMALL && descText != null && ev.getAction() == MotionEvent.ACTION_UP) {
            Rect descRect = new Rect();
            descText.getGlobalVisibleRect(descRect);
            if (descRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                jumpToDetail();
                return true;
            }
        }
        // Every event inside the text column, widened to the screen edge, is consumed; only the
        // release opens detail, so downs and moves never reach the player or the page.
        if (currentMode != null && currentMode.mode == MODE_SMALL) {
            Rect infoContainerRect = new Rect();
            infoContainer.getGlobalVisibleRect(infoContainerRect);
            infoContainerRect.right = DeviceConfig.getScreenWidth();
            if (infoContainerRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    jumpToDetail();
                }
                return true;
            }
        }
        // A mode touch listener routes the event straight to onTouchEvent, skipping dispatch to
        // children.
        if (currentMode != null && currentMode.touchListener != null) {
            return onTouchEvent(ev);
        }
        // In small mode the rest of the strip swallows events so they do not fall through to the
        // content below.
        if (currentMode != null && currentMode.mode == MODE_SMALL) {
            Rect infoLayoutRect = new Rect();
            infoLayoutRect.right = DeviceConfig.getScreenWidth();
            infoLayout.getGlobalVisibleRect(infoLayoutRect);
            if (infoLayoutRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void logDebug(String message) {
    }

    private void logTouchDebug(MotionEvent ev) {
        if (DeviceConfig.isDebugMode() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect infoLayoutRect = new Rect();
            infoLayout.getGlobalVisibleRect(infoLayoutRect);
            Rect infoContainerRect = new Rect();
            infoContainer.getGlobalVisibleRect(infoContainerRect);
            Rect closeButtonRect = new Rect();
            closeButton.getGlobalVisibleRect(closeButtonRect);
        }
    }

    /**
     * Sets the text while invisible, then over 300 ms slides it from 10 dp down back to rest and
     * fades it in, decelerating.
     */
    private void animateTextIn(final TextView textView, final String text) {
        if (textView == null) {
            return;
        }
        textView.setAlpha(0.0f);
        textView.setTranslationY(-DeviceConfig.dpToPx(10));
        textView.setText(text);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationEnterAnim = ObjectAnimator.ofFloat(textView, "translationY", new float[]{DeviceConfig.dpToPx(10), 0.0f});
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(textView, "alpha", new float[]{0.0f, 1.0f});
        animatorSet.play(translationEnterAnim).with(fadeInAnim);
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Slides up 10 dp and fades out over 300 ms; the new text is set only when this ends, by
     * chaining animateTextIn, while a cancel resets position and alpha and sets the text at once.
     */
    private void animateTextOut(final TextView textView, final String text) {
        if (textView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationExitAnim = ObjectAnimator.ofFloat(textView, "translationY", new float[]{0.0f, -DeviceConfig.dpToPx(10)});
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(textView, "alpha", new float[]{1.0f, 0.0f});
        animatorSet.play(translationExitAnim).with(fadeOutAnim);
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animateTextIn(textView, text);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                textView.setTranslationY(0.0f);
                textView.setAlpha(1.0f);
                textView.setText(text);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    public void initModes() {
        // Normal mode params
        FrameLayout.LayoutParams normalLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NORMAL_VIDEO_HEIGHT);
        normalLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        normalMode = new FloatViewParams(MODE_NORMAL, normalLayoutParams, true, false, 3001, -1);

        // Small/floating mode params
        FrameLayout.LayoutParams smallLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallLayoutParams.width = SMALL_VIDEO_WIDTH;
        smallLayoutParams.height = SMALL_VIDEO_HEIGHT;
        smallLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        smallLayoutParams.topMargin = DetailPagerController.getBaseTopOffset();
        smallLayoutParams.leftMargin = SMALL_MARGIN;
        smallMode = new FloatViewParams(MODE_SMALL, smallLayoutParams, false, true, 3003, 3021);

        // Full screen mode params
        FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        fullMode = new FloatViewParams(MODE_FULL, fullLayoutParams, false, false, 3002, -1);
    }

    /**
     * A missing view or player counts as inactive, which keeps updateViewPosition in normal mode.
     */
    public boolean isPlayerActive() {
        if (videoView == null || player == null) {
            return false;
        }
        boolean isPlaying = player.isPlaying();
        // Player statuses 5 and 3 also count as active
        boolean isStatus5 = player.getPlayerStatus() == 5;
        boolean isStatus3 = player.getPlayerStatus() == 3;
        return isPlaying || isStatus5 || isStatus3;
    }

    public boolean isSmallMode() {
        return currentMode != null && currentMode.mode == MODE_SMALL;
    }

    /**
     * Returns true when the request was handled, including the offline tip, so togglePlayback does
     * not hide the player then; false when there is no next clip or no currentNews.
     */
    public boolean playNextVideo() {
        VideoInfo nextVideo = getNextVideo();
        if (nextVideo == null) {
            return false;
        }
        if (currentNews != null) {
            if (!NetStatusUtils.isConnectedOrRefresh(true)) {
                TipsToast2.getInstance().showGatedDefaultTips("网络不可用，请检查网络。");
                return true;
            }
            // The next clip starts from position 0 before videoIndex advances, so updateInfoViews
            // right after shows the new position.
            contentManager.startVideoPlay(nextVideo, currentNews.cid, false, nextVideo.desc, 0L);
            videoIndex++;
            updateInfoViews();
            String firstVid = getFirstVideoVid();
            if (!StringUtils.isEmpty(firstVid)) {
                contentManager.onPageError(firstVid);
            }
            // Counts one album play, using the vid from videoData rather than the next clip's.
            VideoBoss.reportFloatAlbumPlayCount(
                    videoData != null ? videoData.item : null,
                    (videoData != null && videoData.video != null) ? videoData.video.vid : "",
                    currentNews.cid,
                    currentNews.id);
            return true;
        }
        return false;
    }

    /**
     * True only after setData selected an album entry and the list is non-empty.
     */
    public boolean hasVideoList() {
        return currentIndex >= 0
                && currentNews != null
                && videoList != null
                && videoList.size() > 0;
    }

    /**
     * Remembers the mode to return to and applies full mode at once, without UI-thread posting.
     */
    public void enterFullMode() {
        if (currentMode == null || currentMode.mode != MODE_FULL) {
            previousMode = currentMode;
            applyModeOf(fullMode, false);
        }
    }

    /**
     * Returns to the mode held before full screen, or to normal when none was saved, then clears
     * the saved one.
     */
    public void restoreMode() {
        if (previousMode != null) {
            applyModeOf(previousMode, false);
            previousMode = null;
        } else {
            applyModeOf(normalMode, false);
        }
    }

    /**
     * No-op when already small.
     */
    public void enterSmallMode() {
        if (currentMode == null || currentMode.mode != MODE_SMALL) {
            applyModeOf(smallMode, true);
        }
    }

    /**
     * When already normal it only re-scrolls to the page offsets, and only when the player type
     * matches the mode's startX.
     */
    public void enterNormalMode() {
        if (currentMode == null || currentMode.mode != MODE_NORMAL) {
            applyModeOf(normalMode, true);
        } else if (player != null && videoView != null && player.getPlayerType() == currentMode.startX) {
            scrollToPosition(scrollXOffset, scrollYOffset);
        }
    }

    public View getVideoView() {
        return videoView;
    }

    public VideoController getPlayerManager() {
        return playerManager;
    }

    public VideoController getVideoController() {
        return playerManager;
    }

    /**
     * Changes the shared params object, so it takes effect on the next apply of that mode; only
     * normal also updates the modeWidth and modeHeight thresholds that updateViewPosition reads.
     */
    public void setModeSize(int mode, int width, int height) {
        if (mode == MODE_NORMAL) {
            normalMode.layoutParams.width = width;
            normalMode.layoutParams.height = height;
            modeWidth = width;
            modeHeight = height;
        } else if (mode == MODE_SMALL) {
            smallMode.layoutParams.width = width;
            smallMode.layoutParams.height = height;
        } else if (mode == MODE_FULL) {
            fullMode.layoutParams.width = width;
            fullMode.layoutParams.height = height;
        }
    }

    /**
     * Sets the mode's dragging flag, which applyMode reads to choose between hiding loading with
     * the close button shown and calling release4.
     */
    public void setModeShowController(int mode, boolean showController) {
        if (mode == MODE_NORMAL) {
            normalMode.dragging = showController;
        } else if (mode == MODE_SMALL) {
            smallMode.dragging = showController;
        } else if (mode == MODE_FULL) {
            fullMode.dragging = showController;
        }
    }

    /**
     * A non-null listener makes dispatchTouchEvent route straight to onTouchEvent and lets it take
     * touches on the player in that mode.
     */
    public void setModeTouchListener(int mode, View.OnTouchListener listener) {
        if (mode == MODE_NORMAL) {
            normalMode.touchListener = listener;
        } else if (mode == MODE_SMALL) {
            smallMode.touchListener = listener;
        } else if (mode == MODE_FULL) {
            fullMode.touchListener = listener;
        }
    }

    public void onInnerScreen() {
        enterNormalMode();
    }

    public void onFullScreen() {
        enterFullMode();
    }

    public VideoController getPlayerLayer() {
        return getPlayerManager();
    }

    /**
     * true blocks every touch on the container.
     */
    public void setHorizontalScrolling(boolean disabled) {
        setTouchDisabled(disabled);
    }

    public boolean isInVideoArea(MotionEvent event) {
        return isTouchOnVideo(event);
    }

    public boolean isClickOnVideo(MotionEvent ev) {
        return isTouchOnPlayer(ev);
    }

    /**
     * The player layer of this container, whose view is the play controller.
     */
    public VideoController getVideoPageLogic() {
        return getPlayerManager();
    }

    /**
     * Same test as isTouchHandledByPlayer.
     */
    public boolean isHorizontalDrag(MotionEvent ev) {
        return isTouchHandledByPlayer(ev);
    }

    public void setTouchBlocked(boolean blocked) {
        setTouchDisabled(blocked);
    }

    /**
     * The animator reports animating false for the reverse run that start() plays.
     */
    @Override
    public void onEnd(boolean animating) {
        // The flag is inverted into onAnimationEnd's isReverse argument.
        onAnimationEnd(!animating);
    }

    @Override
    public void onUpdate(boolean animating, int height, int width, int scrollX, int scrollY) {
        // Forwards each animator frame to onAnimationUpdate.
        onAnimationUpdate(animating, height, width, scrollX, scrollY);
    }

    @Override
    public void onProgress(long position, long duration, int extra) {
        // Forwards the player's progress to onProgressUpdate.
        onProgressUpdate(position, duration, extra);
    }
}
