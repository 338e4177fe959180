/*
 * Drives the on-screen controls of the standard video player. It finds the layout's bars, buttons
 * and time labels and switches their visibility, padding and seek-bar drawables between small,
 * normal and full-screen modes. It also mirrors playback position, buffering, time text, volume
 * and definition lists onto those views. setViewConfig sets the immerse and lock flags that
 * setListener reads once when it binds the full-screen button, so the config should come first.
 * The share panel and definition picker are built lazily and added to this view's parent. The
 * controlsLocked and playLogicMode fields gate the mute button, the global mute icon and the
 * seek-bar drawables across several methods.
 */
package com.tencent.news.video.view.controllerview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.player.NextVideoTip;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.model.pojo.ShareItem;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.system.Application;
import com.tencent.news.video.view.DefinitionView;
import com.tencent.news.video.view.GlobalMuteIcon;
import com.tencent.news.video.view.SharePanelView;

import androidx.annotation.NonNull;

import app.prefs.RedPacketPrefs;
import app.textsize.TextResizeBroadcastManager;
import app.netutil.StringUtils;
import app.util.SdkCheck;
import app.util.TouchAreas;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.player.bridge.ui.DefinitionAdapter;
import app.video.player.ui.config.ViewConfig;
import app.video.player.ui.view.presenter.BasePresenter;
import app.video.ui.event.VideoUiEvent;
import player.toast.ProgressToast;
import player.toast.VolumeToast;
import g.p.e0.r2.callback.LoginResultListener;
import g.p.e0.r2.callback.ResultListener;
import g.p.e0.videopage.LikeHelper;
import report.api.click.ClickReporter;

import java.util.List;

public class NormalVideoUIController extends BaseNormalVideoControllerView implements LoginResultListener, DefinitionView.DefinitionChangedListener {
    public static final String TAG = "NormalVideoUIController";
    /**
     * Built once by setDefList and reused on later calls; the title bar's definition button is
     * bound to it.
     */
    public View.OnClickListener definitionClickListener;
    public ImageView controllerMask;
    /**
     * Both seek bars get a maximum of 1000 in initViews, so progress values passed in are on that
     * 0–1000 scale.
     */
    public SeekBar progressSeekBar;
    public SeekBar immerseProgressSeekBar;
    public View titleMask;
    /**
     * The four drawables are loaded on first use by updateSeekBarDrawables and cached, one field
     * per bar and style.
     */
    public Drawable immerseSeekBarBg;
    public Drawable detailSeekBarBg;
    public Drawable seekBarBg;
    public Drawable detailSeekBarBgPlain;
    /**
     * Kept together with definitionIndex so that initDefinitionView can rebuild the picker's list
     * whenever it is opened.
     */
    public String[] definitions;
    /**
     * Set once setDisplayText has sized the end-time label for the current end text; cleared when
     * that text changes and in onStop, which forces a new measurement.
     */
    public boolean endTimeWidthFixed;
    public TextPaint textPaint;
    public FollowTipView followTipView;
    public SharePanelView sharePanelView;
    public VolumeToast gestureHelper;
    public ProgressToast videoHelper;
    public PlayButtonStateView playButton;
    public ViewGroup pauseButtonWrapper;
    public ImageButton fullscreenButton;
    public FrameLayout.LayoutParams nextTipLayoutParams;
    public NextVideoTip nextVideoTip;
    /**
     * Copied from ViewConfig.immerse in setViewConfig; it picks the full-screen button's listener
     * in setListener and steers the back button.
     */
    public boolean immerseMode;
    public DefinitionView definitionView;
    public DefinitionAdapter definitionAdapter;
    public int definitionIndex;
    public boolean lockScreenEnabled;
    /**
     * Presenters made for this controller in the constructor; addObserver forwards every UI event
     * to each of them.
     */
    public List<BasePresenter> uiPlugins;
    public BaseNormalVideoControllerView.TextResizeReceiver textResizeReceiver;
    /**
     * Stored by setPlayLogicMode; modes 100 and 113 hide the mute button and keep the plain
     * seek-bar drawables in normal mode, and mode 100 also hides the global mute icon unless
     * playerState is 2.
     */
    public int playLogicMode;
    /**
     * Extra touch margin, 16dp, added on each side of the full-screen button so it is easier to
     * hit.
     */
    public final int fullscreenPadding;
    public final int smallPadding;
    /**
     * System touch slop in pixels, read in initViews and returned by getVideoPosition.
     */
    public int touchSlop;
    public TextView endTimeView;
    public TextView currentTimeView;
    public ViewGroup controllerBar;
    /**
     * Last end-time string written to the label; the initial "-1" differs from any real time text,
     * so the first real value is always applied.
     */
    public String endTimeText;
    public View.OnClickListener fullscreenShareClickListener;
    public SharePanelView.OnShareClickListener shareItemListener;
    public View.OnClickListener shareClickListener;
    /**
     * Set and cleared by setFlags; while true, the mute button and global mute icon are forced
     * hidden and the seek bars use the plain detail drawables.
     */
    public boolean controlsLocked;
    /**
     * Turned on by UI event 9001 and off by 9002 in addObserver.
     */
    public boolean videoUiEventActive;

    public NormalVideoUIController(Context context, int displayMode) {
        super(context, displayMode);
        // The listeners below are created before initViews runs, and the share ones read
        // shareClickListener at click time, so setting it later through setOnShareClick still
        // takes effect.
        this.immerseProgressSeekBar = null;
        this.immerseMode = false;
        this.lockScreenEnabled = true;
        this.fullscreenPadding = DeviceConfig.dpToPx(16);
        this.smallPadding = DeviceConfig.dpToPx(4);
        this.endTimeText = "-1";
        this.endTimeWidthFixed = false;
        this.fullscreenShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes sure the panel exists and sits in the parent before it is shown; if there
                // is no parent the panel stays unattached and setVisibility has no visible effect.
                NormalVideoUIController.this.initSharePanel();
                if (NormalVideoUIController.this.sharePanelView != null) {
                    NormalVideoUIController.this.sharePanelView.setVisibility(View.VISIBLE);
                }
                ClickReporter.getInstance().report(v);
            }
        };
        this.shareItemListener = new SharePanelView.OnShareClickListener() {
            @Override
            public void onShare(ShareItem shareItem) {
                if (NormalVideoUIController.this.shareClickListener != null) {
                    if (shareItem != null) {
                        // The panel is tagged with the chosen share id and passed as the clicked
                        // view, so the outer listener can read the id through getTag.
                        NormalVideoUIController.this.sharePanelView.setTag(Integer.valueOf(shareItem.shareId));
                        NormalVideoUIController.this.shareClickListener.onClick(NormalVideoUIController.this.sharePanelView);
                    } else {
                        NormalVideoUIController.this.shareClickListener.onClick((View)null);
                    }

                }
            }
        };
        this.shareClickListener = null;
        this.controlsLocked = false;
        this.videoUiEventActive = false;
        // Presenters are created before initViews, so they exist before any view lookup but cannot
        // rely on the views in their own setup.
        this.uiPlugins = BasePresenter.createPresenters(this);
        initViews(context);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        this.setFocusable(true);
        this.context = context;
        this.contentLayout = (RelativeLayout)this.findViewById(R.id.animation_layout);
        this.controllerMask = (ImageView)this.findViewById(R.id.controller_mask);
        this.playButton = (PlayButtonStateView)this.findViewById(R.id.controller_pause);
        this.pauseButtonWrapper = (ViewGroup)this.findViewById(R.id.controller_pause_wrapper);
        this.progressSeekBar = (SeekBar)this.findViewById(R.id.controller_progress);
        // A range of 0–1000 gives per-mille resolution; setSeekBarProgress divides by max/100,
        // which is 10, to get a percentage for the follow tip.
        this.progressSeekBar.setMax(1000);
        this.fullscreenButton = (ImageButton)this.findViewById(R.id.controller_fullscreen);
        // Touch-area growth is applied after a delay, since the button's hit rectangle is known
        // only once it has been laid out.
        TouchAreas.expandTouchAreaDelayed(this.fullscreenButton, this.fullscreenPadding, this.fullscreenPadding, this.fullscreenPadding, this.fullscreenPadding);
        this.endTimeView = (TextView)this.findViewById(R.id.controller_end_time);
        this.currentTimeView = (TextView)this.findViewById(R.id.controller_current_time);
        this.immerseProgressSeekBar = (SeekBar)this.findViewById(R.id.controller_progress_immerse);
        this.immerseProgressSeekBar.setMax(1000);
        this.videoHelper = new ProgressToast(this.context, this);
        this.gestureHelper = new VolumeToast(this.context, this);
        // Read from the application context rather than the view's context; the value depends only
        // on display density.
        this.touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        this.controllerBar = (ViewGroup)this.findViewById(R.id.controller_bar);
        this.titleMask = this.findViewById(R.id.video_title_mask);
        this.tipView = (TextView)this.findViewById(R.id.video_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.normal_video_controller_layout;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_PANEL_NORMAL;
    }

    @Override
    public boolean isAdPlaying() {
        // Returns the immerse flag taken from the ViewConfig; no player state is queried here.
        return this.immerseMode;
    }

    @Override
    public void setOnShareClick(OnClickListener onClickListener) {
        this.shareClickListener = onClickListener;
    }

    @Override
    public void setShareListener(OnClickListener listener) {
        // Does nothing when the title bar is absent; the listener is not stored for later.
        if (this.titleBar != null) {
            this.titleBar.setShareClickListener(listener);
        }
    }

    @Override
    public boolean isFullScreen() {
        return super.isFullScreen();
    }

    @Override
    public void setVideoParams(VideoParams videoParams) {
        super.setVideoParams(videoParams);
        if (this.followTipView != null && videoParams != null) {
            // Only the item is passed to the follow tip; with no tip view or no params the tip
            // keeps its previous binding.
            this.followTipView.bindItem(videoParams.getItem());
        }

    }

    @Override
    public void bringToFront() {
        // The share panel and definition view are siblings in the parent, so they are raised after
        // this view to keep them drawn on top of it.
        super.bringToFront();
        if (this.sharePanelView != null) {
            this.sharePanelView.bringToFront();
        }

        if (this.definitionView != null) {
            this.definitionView.bringToFront();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the superclass dispatch throws, the exception is dropped and the event counts as
        // handled, since resultVal stays true.
        boolean resultVal = true;

        try {
            resultVal = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }

        return resultVal;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void applySmallMode(boolean isFullScreen) {
        if(this.contentLayout != null) {
            // Small mode hides the main control layout and runs hideRunnable at once, leaving only
            // the thin immerse progress bar visible.
            this.contentLayout.setVisibility(View.INVISIBLE);
        }

        this.hideRunnable.run();
        if(this.controllerMask != null) {
            this.controllerMask.setVisibility(View.GONE);
        }

        // Not null-checked, unlike the other views here; initViews must have found this bar in the
        // layout.
        this.immerseProgressSeekBar.setVisibility(View.VISIBLE);
        this.updateLayout();
    }

    @Override
    public void applyFullScreenMode(boolean isFullScreen) {
        // Padding is applied before the visibility and margin updates so that later layout calls
        // see the full-screen insets.
        this.applyPadding(this, true);
        this.updateVisibilityByMode();
        this.adjustTimeMargin();
        if (this.immerseProgressSeekBar != null) {
            this.immerseProgressSeekBar.setVisibility(View.VISIBLE);
        }

        // The float button appears for every player status except 0 and 1.
        if (this.player.getPlayerStatus() != 1 && this.player.getPlayerStatus() != 0) {
            this.titleBar.showFloatButton();
        }

        if (this.fullscreenButton != null) {
            this.fullscreenButton.setVisibility(View.GONE);
        }

        if (isFullScreen) {
            if (this.contentLayout != null) {
                this.contentLayout.setVisibility(View.VISIBLE);
            }

            this.hideOptionalView();
            if(this.controllerMask != null) {
                this.controllerMask.setVisibility(View.GONE);
            }

            if (this.immerseProgressSeekBar != null) {
                this.immerseProgressSeekBar.setVisibility(View.INVISIBLE);
            }

            if (this.nextVideoTip != null && this.nextTipLayoutParams != null) {
                // In full screen the next-video tip is lifted to 42dp from the bottom, clear of
                // the control bar; otherwise it sits at 12dp.
                this.nextTipLayoutParams.bottomMargin = DeviceConfig.dpToPx(42);
                this.nextVideoTip.setLayoutParams(this.nextTipLayoutParams);
            }
        } else {
            // Unlike the full-screen branch, this one does not null-check contentLayout.
            this.contentLayout.setVisibility(View.INVISIBLE);
            if(this.controllerMask != null) {
                this.controllerMask.setVisibility(View.GONE);
            }

            if (this.nextVideoTip != null && this.nextTipLayoutParams != null) {
                this.nextTipLayoutParams.bottomMargin = DeviceConfig.dpToPx(12);
                this.nextVideoTip.setLayoutParams(this.nextTipLayoutParams);
            }
        }

        // Controls are hidden at once when entering full screen, except while an ad plays.
        if (!this.player.isPlayingAD() && isFullScreen) {
            this.hideRunnable.run();
        }

        this.updateTitleBarState(isFullScreen);
        this.updateLayout();
        // The bar drawables depend only on the lock here; the normal mode also checks
        // playLogicMode.
        this.updateSeekBarDrawables(!this.controlsLocked);
    }

    @Override
    public void applyNormalMode(boolean isFullScreen) {
        this.applyPadding(this, false);
        this.updateVisibilityByMode();
        this.adjustTimeMargin();
        // The definition picker is closed whenever the view returns to normal mode.
        if(this.definitionView != null) {
            this.definitionView.setVisibility(View.GONE);
        }

        // The button is first hidden; only the isFullScreen branch can show it again, as VISIBLE
        // when the config asks for it and INVISIBLE otherwise, which keeps its space in the
        // layout.
        if (this.fullscreenButton != null) {
            this.fullscreenButton.setVisibility(View.GONE);
        }
        if (isFullScreen) {
            if (this.fullscreenButton != null) {
                if (this.controlState != null && this.controlState.showFullScreenButton) {
                    this.fullscreenButton.setVisibility(View.VISIBLE);
                } else {
                    this.fullscreenButton.setVisibility(View.INVISIBLE);
                }

                this.fullscreenButton.setImageResource(R.drawable.btn_video_full_screen);
            }

            if (this.contentLayout != null) {
                this.contentLayout.setVisibility(View.VISIBLE);
            }

            if (this.immerseProgressSeekBar != null) {
                this.immerseProgressSeekBar.setVisibility(View.INVISIBLE);
            }

            if(this.controllerMask != null) {
                this.controllerMask.setVisibility(View.GONE);
            }
        } else {
            this.immerseProgressSeekBar.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.INVISIBLE);
            if(this.controllerMask != null) {
                this.controllerMask.setVisibility(View.GONE);
            }
        }

        // For any playerState other than 2 the mute icon is hidden; in state 2 a request to show
        // it goes through setGlobalMuteIconVisibility, which can still hide it.
        if (this.playerState != 2) {
            this.hideOptionalView();
        } else if (this.globalMuteIcon != null) {
            this.setGlobalMuteIconVisibility(0);
        }

        this.updateTitleBarState(isFullScreen);
        this.updateLayout();
        // The styled drawables are used only when controls are unlocked and playLogicMode is
        // neither 100 nor 113; otherwise both bars get the plain detail drawable.
        this.updateSeekBarDrawables(!this.controlsLocked && this.playLogicMode != 100 && this.playLogicMode != 113);
        // For narrow-screen channels the mute icon is asked to show even after the state check
        // above, though the lock and mode rules in setGlobalMuteIconVisibility still apply.
        if (this.player != null && this.player.getPlayerVideoParams() != null && LikeHelper.isNarrowScreenChannel(this.player.getPlayerVideoParams().getChannelId())) {
            this.setGlobalMuteIconVisibility(View.VISIBLE);
        }

    }

    private void hideOptionalView() {
        if (this.globalMuteIcon != null) {
            this.setGlobalMuteIconVisibility(8);
        }

    }

    private void adjustTimeMargin() {
        // The cast assumes the end-time label sits in a LinearLayout. A fresh wrap-content params
        // object stands in when none is set; it is applied only if its margin needs changing.
        LinearLayout.LayoutParams endTimeLps = (LinearLayout.LayoutParams)this.endTimeView.getLayoutParams();
        if (endTimeLps == null) {
            endTimeLps = new LinearLayout.LayoutParams(-2, -2);
        }

        // Display mode 3002 gets a 12dp right margin and 3001 gets none; other modes leave the
        // margin as it is. Layout params are set only when the margin differs, which avoids
        // needless relayouts.
        if (this.displayMode == 3002) {
            if (endTimeLps.rightMargin != DeviceConfig.dpToPx(12)) {
                endTimeLps.rightMargin = DeviceConfig.dpToPx(12);
                this.endTimeView.setLayoutParams(endTimeLps);
            }
        } else if (this.displayMode == 3001 && endTimeLps.rightMargin != 0) {
            endTimeLps.rightMargin = 0;
            this.endTimeView.setLayoutParams(endTimeLps);
        }

    }

    @Override
    public VolumeToast getPlayerContext() {
        return this.gestureHelper;
    }

    @Override
    public void setProgressMax(int max) {
        super.setProgressMax(max);
    }

    @Override
    public int getVideoPosition() {
        // Returns the scaled touch slop from initViews, not a playback position.
        return this.touchSlop;
    }

    @Override
    public void setSeekBarProgress(long progress, long cacheProgress) {
        // Nothing happens until a ViewConfig is set and both bars exist.
        if (this.controlState != null && this.progressSeekBar != null && this.immerseProgressSeekBar != null) {
            if (this.followTipView != null) {
                // Converts per-mille to percent: with max 1000 the divisor is 1000/100 = 10, so
                // progress 500 reports 50.
                this.followTipView.onPlayProgress((int)(progress / ((long)(this.progressSeekBar.getMax() / 100))));
            }

            // When the config hides progress, both bars are removed from layout (GONE) instead of
            // being updated.
            if (this.controlState.progressVisible) {
                this.progressSeekBar.setProgress((int)progress);
                this.immerseProgressSeekBar.setProgress((int)progress);
                this.progressSeekBar.setSecondaryProgress((int)cacheProgress);
                this.immerseProgressSeekBar.setSecondaryProgress((int)cacheProgress);
            } else {
                if (this.progressSeekBar.getVisibility() == View.VISIBLE) {
                    this.progressSeekBar.setVisibility(View.GONE);
                }

                if (this.immerseProgressSeekBar.getVisibility() == View.VISIBLE) {
                    this.immerseProgressSeekBar.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void setMuteState(boolean isMute, int currDisplayMode, int currVolumeProgress) {
        // Stream 3 is the music stream. In display modes 2 and 3, muting saves the current volume
        // and sets it to 0. Unmuting restores a saved non-zero volume. Failing that, mode 2 falls
        // back to 30% of the maximum: with a maximum of 15, Math.round(4.5) gives 5.
        if (this.audioManager != null) {
            if (currDisplayMode == 2 || currDisplayMode == 3) {
                if (isMute) {
                    this.savedVolume = currVolumeProgress;
                    this.audioManager.setStreamVolume(3, 0, 0);
                } else if (!isMute && this.savedVolume != -1 && this.savedVolume != 0) {
                    this.audioManager.setStreamVolume(3, this.savedVolume, 0);
                } else if (currDisplayMode == 2) {
                    int targetVolume = Math.round((float)this.audioManager.getStreamMaxVolume(3) * 0.3F);
                    this.audioManager.setStreamVolume(3, targetVolume, 0);
                }
            }

            // In mode 1, a volume of 0 is recorded as the saved level, so a later unmute in mode 2
            // uses the 30% fallback instead of a stale level.
            if (currDisplayMode == 1 && currVolumeProgress == 0) {
                this.savedVolume = 0;
            }

            // The mute button is refreshed 100 ms later on the UI thread, after the volume change
            // has been made.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    NormalVideoUIController.this.updateMuteButtonState(false);
                }
            }, 100L);
        }

    }

    @Override
    public void setShowing(boolean isShow) {
        super.setShowing(isShow);
        // isPortrait is overwritten with the showing flag, so the next updateProgress compares
        // against this value when deciding whether to animate.
        this.isPortrait = isShow;
    }

    @Override
    public void setTitle(String title) {
        // Assumes the title bar exists; an empty or null title hides the title view instead of
        // showing blank text.
        TextView titleView = this.titleBar.getTitleView();
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void setPvCount(String pvCount) {
    }

    @Override
    public void setFollowTip(FollowTipView followTipView) {
    }

    @Override
    public void setSubTitle(String text) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setPauseVisible(boolean visible) {
    }

    @Override
    public void setGlobalFollowTips(FollowTipView followTipView) {
        super.setGlobalFollowTips(followTipView);
        // Kept locally so that setVideoParams and setSeekBarProgress can feed the tip with item
        // and progress.
        this.followTipView = followTipView;
    }

    @Override
    public void setSharePanelViewVisibility(int visibility) {
        if (this.sharePanelView != null) {
            this.sharePanelView.setVisibility(visibility);
        }

    }

    @Override
    public void setPlayButton(int buttonPlayId) {
        // Assumes initViews found the play button; the id is passed straight to its state view.
        this.playButton.setPlayState(buttonPlayId);
    }

    @Override
    public void setPlayLogicMode(int mode) {
        this.playLogicMode = mode;
    }

    private void initSharePanel() {
        // Created at most once. It is added to the parent and wired to shareItemListener only if a
        // parent exists at that moment; later calls do nothing because the field is no longer
        // null.
        if (this.sharePanelView == null) {
            this.sharePanelView = new SharePanelView(this.context);
            if (this.getParent() != null) {
                ((ViewGroup)this.getParent()).addView(this.sharePanelView);
                this.sharePanelView.setOnShareClick(this.shareItemListener);
            }
        }

    }

    @Override
    public ProgressToast getPlayerLayout() {
        return this.videoHelper;
    }

    @Override
    public void setListener(OnClickListener playButtonClickListener, OnClickListener pauseButtonClickListener, OnClickListener lockScreenClickListener, OnClickListener smallScreenClickListener, SeekBar.OnSeekBarChangeListener progressChangeListener, SeekBar.OnSeekBarChangeListener immerseProgressChangeListener, final OnClickListener shareClickListener, OnTouchListener touchListener, OnClickListener lockScreenShowHideListener, OnClickListener definitionClickListener, OnClickListener smallScreenPlayerReplayBtnClickListener, ResultListener definitionChangedListener, final OnClickListener smallScreenShareClickListener, final OnClickListener fullScreenClickListener, final OnClickListener fullScreenModeClickListener) {
        // Both the normal and the immerse bar report to progressChangeListener.
        this.immerseProgressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        this.progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        this.playButton.setOnClickListener(playButtonClickListener);
        OnClickListener backClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button picks its action in order: full-screen-only in mode 3002, then
                // landscape and not immersed and not multi-window, both of which run
                // smallScreenShareClickListener; then the config's left listener; and finally the
                // shareClickListener parameter.
                if (NormalVideoUIController.this.controlState != null && NormalVideoUIController.this.controlState.isFullScreenOnly() && NormalVideoUIController.this.displayMode == 3002) {
                    smallScreenShareClickListener.onClick(v);
                } else {
                    // A configuration orientation of 2 is landscape.
                    boolean isLandscape = NormalVideoUIController.this.context.getResources().getConfiguration().orientation == 2;
                    if (!NormalVideoUIController.this.immerseMode && isLandscape && !DeviceConfig.isInMultiWindow(NormalVideoUIController.this.context)) {
                        smallScreenShareClickListener.onClick(v);
                    } else if (NormalVideoUIController.this.controlState != null && NormalVideoUIController.this.controlState.leftClickListener != null) {
                        NormalVideoUIController.this.controlState.leftClickListener.onClick(v);
                    } else {
                        shareClickListener.onClick(v);
                    }
                }

                ClickReporter.getInstance().report(v);
            }
        };
        this.titleBar.setFullscreenShareClickListener(this.fullscreenShareClickListener);
        this.titleBar.setLeftClickListener(backClickListener);
        // The choice is made at call time from immerseMode, so setViewConfig must run before this
        // method for the right listener to be bound.
        if (this.immerseMode) {
            this.fullscreenButton.setOnClickListener(shareClickListener);
        } else {
            this.fullscreenButton.setOnClickListener(lockScreenClickListener);
        }
        this.setOnTouchListener(touchListener);
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        super.setTitleBarVisible(visible);
    }

    @Override
    public void refreshMuteDisplay(boolean isPortrait) {
        super.refreshMuteDisplay(isPortrait);
    }

    private void updateTitleBarState(boolean isFullScreen) {
        // Mode 3001 shows the title bar only when the config asks for it. Mode 3002 always shows
        // it with full-screen padding. Any other mode hides it.
        if (this.controlState != null && this.titleBar != null) {
            if (this.displayMode == 3001) {
                if (this.controlState.showTitleBar) {
                    this.titleBar.setVisibility(View.VISIBLE);
                    if (isFullScreen) {
                        this.titleBar.resetView();
                    } else {
                        this.titleBar.showFloatButton();
                    }
                } else {
                    this.titleBar.setVisibility(View.GONE);
                }
            } else if (this.displayMode == 3002) {
                this.titleBar.setVisibility(View.VISIBLE);
                this.applyPadding(this.titleBar, true);
                if (!isFullScreen) {
                    this.titleBar.showFloatButton();
                } else {
                    // In full screen the bar's layout follows isControlStateActive.
                    this.titleBar.updateFullscreenLayout(this.isControlStateActive());
                }
            } else {
                this.titleBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping hides the controller and clears the immerse bar's progress and buffer, so
        // nothing stale shows on the next start.
        this.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.immerseProgressSeekBar.setProgress(0);
        this.immerseProgressSeekBar.setSecondaryProgress(0);
        this.immerseProgressSeekBar.setVisibility(View.INVISIBLE);
        this.controllerMask.setVisibility(View.GONE);
        // Clearing this flag together with resetProgressLayout makes the next setDisplayText
        // re-measure both time labels.
        this.endTimeWidthFixed = false;
        this.resetProgressLayout();
    }

    public void resetProgressLayout() {
        ViewGroup.LayoutParams currentTimeLps = this.currentTimeView.getLayoutParams();
        ViewGroup.LayoutParams endTimeLps = this.endTimeView.getLayoutParams();
        // Widths go back to wrap content (-2) by changing the params objects in place;
        // setLayoutParams is not called here.
        currentTimeLps.width = -2;
        currentTimeLps.height = -2;
        endTimeLps.width = -2;
        endTimeLps.height = -2;
    }

    @Override
    public void setGlobalMuteIcon(GlobalMuteIcon globalMuteIcon) {
        super.setGlobalMuteIcon(globalMuteIcon);
    }

    @Override
    public void setGlobalMuteIconVisibility(int visibility) {
        // Since && binds tighter than ||, the icon is hidden when controls are locked, or when
        // playLogicMode is 100 and playerState is not 2; otherwise the requested visibility passes
        // through.
        if (this.controlsLocked || this.playLogicMode == 100 && this.playerState != 2) {
            super.setGlobalMuteIconVisibility(8);
        } else {
            super.setGlobalMuteIconVisibility(visibility);
        }

    }

    @Override
    public void setViewConfig(ViewConfig viewConfig) {
        super.setViewConfig(viewConfig);
        this.controlState = viewConfig;
        // A null config is replaced by a default ViewConfig, so later code can read controlState
        // fields without null checks.
        if (this.controlState == null) {
            this.controlState = new ViewConfig();
        }

        // Hiding here is one-way; a later config with the progress bar enabled does not make it
        // visible again in this method.
        if (!this.controlState.showProgressBar && this.progressSeekBar != null) {
            this.progressSeekBar.setVisibility(View.GONE);
        }

        this.setLockScreenBtnState(this.controlState.lockScreen);
        this.immerseMode = this.controlState.immerse;
        this.lockScreenEnabled = this.controlState.lockEnabled;
        // Debug info is forced on only in a debug build with the red-packet debug preference set.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug() && this.controlState != null) {
            this.controlState.showDebugInfo = true;
        }

    }

    @Override
    public void setNextVideoTip(NextVideoTip nextVideoTip) {
        // The old tip is detached first. The new tip is adopted only if it has no parent;
        // otherwise the field still refers to the old, detached tip. The argument must not be
        // null.
        if (this.nextVideoTip != null) {
            this.nextVideoTip.detach();
        }

        if (nextVideoTip.getParent() == null) {
            this.nextVideoTip = nextVideoTip;
            this.nextTipLayoutParams = new FrameLayout.LayoutParams(-2, -2);
            // 8388693 is bottom|end gravity, so the tip sits in the lower trailing corner with
            // 12dp margins; applyFullScreenMode and applyNormalMode change the bottom margin
            // later.
            this.nextTipLayoutParams.gravity = 8388693;
            this.nextTipLayoutParams.rightMargin = DeviceConfig.dpToPx(12);
            this.nextTipLayoutParams.bottomMargin = DeviceConfig.dpToPx(12);
            this.addView(this.nextVideoTip, this.nextTipLayoutParams);
        }
    }

    @Override
    public void setMuteClickCallBack(OnClickListener l) {
        super.setMuteClickCallBack(l);
    }

    @Override
    public void setTouchRect(final Rect rect) {
        if (this.tipView != null) {
            // Fills the caller's rect with the tip view's hit area in parent coordinates; the rect
            // is left unchanged when there is no tip view.
            this.tipView.getHitRect(rect);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void resetState() {
        super.resetState();
    }

    @Override
    public void showErrorView() {
        try {
            // Any exception from unregistering, such as a receiver that was never registered, is
            // dropped; the field is cleared so onClickPlay makes a new receiver next time.
            TextResizeBroadcastManager.unregisterReceiver(this.textResizeReceiver);
            this.textResizeReceiver = null;
        } catch (Exception e) {
        }

    }

    @Override
    public void onClickPlay() {
        // The receiver is created once and registered on every play click; showErrorView is its
        // counterpart that unregisters it.
        if (this.textResizeReceiver == null) {
            this.textResizeReceiver = new BaseNormalVideoControllerView.TextResizeReceiver();
        }

        TextResizeBroadcastManager.registerReceiver(this.textResizeReceiver);
    }

    @Override
    public boolean isVisibleControls() {
        // True only for a VR-capable video in display mode 3002.
        return this.videoParams != null && this.videoParams.getSupportVR() && this.displayMode == 3002;
    }

    private void updateSeekBarDrawables(boolean isDetailMode) {
        if (this.immerseProgressSeekBar != null) {
            // true selects the styled drawables, immerse for the thin bar and standard for the
            // main bar. false gives both bars the detail drawable, each cached in its own field.
            // Bounds are preserved so swapping does not resize the bars.
            if (isDetailMode) {
                if (this.immerseSeekBarBg == null) {
                    this.immerseSeekBarBg = ViewUtils.getDrawable(this.context, R.drawable.seekbar_horizontal_immerse);
                }

                ViewUtils.setProgressDrawablePreserveBounds(this.immerseProgressSeekBar, this.immerseSeekBarBg);
            } else {
                if (this.detailSeekBarBg == null) {
                    this.detailSeekBarBg = ViewUtils.getDrawable(this.context, R.drawable.seekbar_horizontal_video_detail);
                }

                ViewUtils.setProgressDrawablePreserveBounds(this.immerseProgressSeekBar, this.detailSeekBarBg);
            }
        }

        if (this.progressSeekBar != null) {
            if (isDetailMode) {
                if (this.seekBarBg == null) {
                    this.seekBarBg = ViewUtils.getDrawable(this.context, R.drawable.seekbar_horizontal);
                }

                ViewUtils.setProgressDrawablePreserveBounds(this.progressSeekBar, this.seekBarBg);
            } else {
                if (this.detailSeekBarBgPlain == null) {
                    this.detailSeekBarBgPlain = ViewUtils.getDrawable(this.context, R.drawable.seekbar_horizontal_video_detail);
                }

                ViewUtils.setProgressDrawablePreserveBounds(this.progressSeekBar, this.detailSeekBarBgPlain);
            }
        }

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public boolean isMuted() {
        // Returns the lock-enabled flag from the ViewConfig; no audio state is read.
        return this.lockScreenEnabled;
    }

    @Override
    public void setMuteButtonVisibility(int visibility) {
        // Locked controls or play modes 100 and 113 force the mute button GONE whatever was
        // requested.
        if (this.controlsLocked || this.playLogicMode == 100 || this.playLogicMode == 113) {
            super.setMuteButtonVisibility(8);
        } else {
            super.setMuteButtonVisibility(visibility);
        }

    }

    @Override
    public void setDisplayText(String currentTime, String endTime) {
        // A new end time resets the width flag so the label is re-measured below; an unchanged end
        // time keeps the fixed width.
        if (endTime != null && !endTime.equals(this.endTimeText)) {
            this.endTimeText = endTime;
            this.endTimeWidthFixed = false;
            this.endTimeView.setText(endTime);
        }

        // When both strings have the same length, for example "09:59" against "10:00", the
        // current-time label is only ever widened to fit the measured text, rounded up. This keeps
        // the label from jittering as digits change.
        if (currentTime != null && endTime != null && endTime.length() == currentTime.length()) {
            this.textPaint = this.currentTimeView.getPaint();
            int currentTimeWidth = (int)Math.ceil((double)this.textPaint.measureText(currentTime));
            if (this.currentTimeView.getMeasuredWidth() < currentTimeWidth) {
                ViewGroup.LayoutParams currentTimeLps = this.currentTimeView.getLayoutParams();
                currentTimeLps.width = currentTimeWidth;
                this.currentTimeView.setLayoutParams(currentTimeLps);
            }
        }

        this.currentTimeView.setText(currentTime);
        // Done once per end-time text. The end label gets its exact text width, and if the end
        // time is visually longer than the current time, as with "1:02:03" against "0:05", the
        // current label takes the same width so the two match.
        if (!this.endTimeWidthFixed && endTime != null) {
            this.textPaint = this.endTimeView.getPaint();
            int endTimeWidth = (int)Math.ceil((double)this.textPaint.measureText(endTime));
            ViewGroup.LayoutParams endTimeLps = this.endTimeView.getLayoutParams();
            endTimeLps.width = endTimeWidth;
            this.endTimeView.setLayoutParams(endTimeLps);
            if (StringUtils.getVisualLength(endTime) > StringUtils.getVisualLength(currentTime)) {
                ViewGroup.LayoutParams currentTimeLps = this.currentTimeView.getLayoutParams();
                currentTimeLps.width = endTimeWidth;
                this.currentTimeView.setLayoutParams(currentTimeLps);
            }

            this.endTimeWidthFixed = true;
        }

    }

    @Override
    public void onDefinitionChanged(boolean isDefChanged, int newDefIndex, String defName) {
        // Only a real change switches the stream; picking the same definition again does nothing.
        if (isDefChanged) {
            this.player.switchDefinition(defName);
        }

    }

    @Override
    public void setFlags(Boolean isLocked, Boolean hideMute) {
        // A null lock flag makes the call a no-op, whatever hideMute is.
        if (isLocked == null) {
            return;
        }
        if (isLocked) {
            this.controlsLocked = true;
            this.updateSeekBarDrawables(false);
            // Hiding on lock needs hideMute true; on unlock only the mute button is shown again
            // when hideMute is false, and the global icon keeps its current state.
            if (hideMute != null && hideMute) {
                this.setMuteButtonVisibility(8);
                this.setGlobalMuteIconVisibility(8);
            }
        }
        if (!isLocked) {
            this.controlsLocked = false;
            this.updateSeekBarDrawables(true);
            if (hideMute != null && !hideMute) {
                this.setMuteButtonVisibility(0);
            }
        }
    }

    /**
     * The controller starts no login of its own; a login finished elsewhere changes nothing here.
     */
    @Override
    public void onLoginSuccess(String mainName) {
    }

    /**
     * Like onLoginSuccess, a failed login leaves the controller unchanged.
     */
    @Override
    public void onLoginFailure() {
    }

    @Override
    public void addObserver(@NonNull VideoUiEvent event) {
        // The event reaches the superclass and every presenter before this class reacts to its
        // code.
        super.addObserver(event);
        for (BasePresenter presenter : this.uiPlugins) {
            presenter.addObserver(event);
        }
        switch (event.what) {
            case 9001:
                this.videoUiEventActive = true;
                break;
            case 9002:
                this.videoUiEventActive = false;
                break;
            case 9003:
                // Event 9003 clears the tip text.
                this.setTipText("");
                break;
            default:
                break;
        }
    }

    private void initDefinitionView() {
        // The view is created once. It is attached to the parent on any call where it has no
        // parent but this view does, and its list is refreshed from the stored index and
        // definitions on every call.
        if (this.definitionView == null) {
            this.definitionView = new DefinitionView(this.getContext());
        }

        if (this.definitionView.getParent() == null && this.getParent() != null) {
            ((ViewGroup)this.getParent()).addView(this.definitionView);
            this.definitionView.setDefinitionChangedListener(this);
        }

        this.definitionView.setDefList(this.definitionIndex, this.definitions);
    }

    @Override
    public void setDefList(int index, String[] definitions) {
        // A picker is offered only for at least two definitions and a valid index; for example
        // ["sd","hd"] with index 1 shows "hd", while a single definition or an index out of range
        // hides the definition entry.
        if (definitions != null && definitions.length > 1 && index >= 0 && index < definitions.length && SdkCheck.isAtLeastApi14()) {
            this.definitionIndex = index;
            this.definitions = definitions;
            if (this.definitionClickListener == null) {
                this.definitionClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int status = NormalVideoUIController.this.player.getPlayerStatus();
                        // The picker opens only when the player status is 4 or 5; before opening,
                        // updateProgress is called with the player's type and view state and a
                        // portrait flag of false.
                        if (status == 5 || status == 4) {
                            NormalVideoUIController.this.updateProgress(NormalVideoUIController.this.player.getPlayerType(), NormalVideoUIController.this.player.getViewState(), false);
                            NormalVideoUIController.this.initDefinitionView();
                            NormalVideoUIController.this.definitionView.setVisibility(View.VISIBLE);
                        }

                        ClickReporter.getInstance().report(v);
                    }
                };
            }

            this.titleBar.setDefinitionClick(this.definitionClickListener);
            this.titleBar.setDefinition(definitions[index]);
        } else {
            this.titleBar.setDefinitionVisibility(8);
        }

    }

    @Override
    public void updateProgress(int displayMode, int alignment, boolean isPortrait) {
        // XOR against the previous values records which of the states changed
        this.defaultMode = this.displayMode ^ displayMode;
        this.displayMode = displayMode;
        this.alignment = alignment;
        this.isAnimationEnabled = this.isPortrait ^ isPortrait;
        this.isPortrait = isPortrait;
        if (this.isAnimationEnabled) {
            this.animateControllerAlpha(isPortrait);
        }

        // The mute display is refreshed when the display mode changed, or when the portrait flag
        // did not; a pure orientation flip only animates the alpha.
        if (this.defaultMode != 0 || !this.isAnimationEnabled) {
            this.refreshMuteDisplay(isPortrait);
        }

    }
}
