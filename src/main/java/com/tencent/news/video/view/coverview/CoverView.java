/*
 * Layer that stacks a cover image, a loading spinner and a play button, and adds error views on
 * demand, over the video. Callers drive it by play state through setLoading, hideWithState and
 * resetToState. Subclasses provide the layout through getLayoutResId and react to the three
 * recognised states through the hooks that setCoverState calls. Delayed changes run through
 * Runnables posted on this view. showCoverDelayed posts showCoverRunnable, and hideCoverDelayed
 * posts resetCoverRunnable. Each post first cancels the pending copy of the same Runnable. They
 * share isPendingHide, loadingShowing and the alpha animator with setProgressBarState, so each new
 * schedule or reset cancels the pending work it would conflict with.
 */
package com.tencent.news.video.view.coverview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.VideoLoadingProgress;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.video.layer.BaseLayer;
import com.tencent.news.video.view.PlayButtonView;

import image.cache.DefaultBitmaps;
import ui.animation.AnimatorController;
import feature.toggle.sdk.store.ConfigNotifier;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.video.player.ui.config.ViewConfig;

/**
 * 展示视频封面图、loading、播放入口、播放时长等的复合 View
 */

public abstract class CoverView extends BaseLayer {
    public static final float SCALE_RATIO = 0.4f;
    /**
     * Delay in milliseconds before showCoverRunnable runs after scheduleShowCover;
     * ANIM_DURATION_MS is the length of the alpha fade.
     */
    public static final int SHOW_DELAY_MS = 680;
    public static final int HIDE_DELAY_MS = 1000;
    public static final int ANIM_DURATION_MS = 800;
    public static final int COVER_HIDE_DELAY_MS = 2000;

    public AsyncImageView coverImage;
    public View loadingProgress;
    public PlayButtonView playButton;
    public Button durationButton;

    /**
     * Both error views are built lazily on first use and then reused, so these stay null until
     * showLiveError or showErrorCode is called.
     */
    public LiveErrorView liveErrorView;
    public View.OnClickListener retryListener;
    public TextView errorText;

    public Context context;
    public VideoParams videoParams;
    public ViewConfig viewConfig;

    /**
     * Records the last value accepted by setPlayButtonState; it is not updated while
     * alwaysHidePlayButton is true.
     */
    public boolean playButtonVisible = true;
    public boolean isFullScreen = false;
    public boolean progressVisible = false;
    public boolean isLoadingHidden = false;
    /**
     * Starts true, although init hides the spinner directly without clearing it, so it reflects
     * requests rather than what is on screen.
     */
    public boolean loadingShowing = true;
    public boolean isDarkColorOverride = false;
    public boolean darkColorValue = false;

    /**
     * Gates starting and resuming the fade in showCoverDelayed and hideCoverDelayed;
     * showCoverRunnable and resetState still pause or cancel it regardless.
     */
    public boolean needAnimation = false;

    //setting if always hide playbutton
    public boolean alwaysHidePlayButton = false;
    //动画
    public AnimatorController alphaAnimator;

    public CoverView(Context context) {
        super(context);
        init(context);
    }

    public CoverView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CoverView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * Fades this whole layer from alpha 1 to 0.6 over 800 ms; the AnimatorController wrapper is
     * what the delayed show, hide and reset paths start, resume, pause and cancel.
     */
    private void createAlphaAnimator() {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f);
        animator.setDuration(ANIM_DURATION_MS);
        alphaAnimator = new AnimatorController(animator);
    }

    /**
     * initViews must run first, because the steps after it touch loadingProgress and playButton.
     * The themed context is stored only afterwards, so an initViews override must use its
     * parameter rather than the context field, which is still null at that point.
     */
    private void init(Context context) {
        initViews(context);

        this.context = ConfigNotifier.getThemedContext(context);
        // isLoadingHidden is false at construction, so the spinner normally starts hidden.
        if (loadingProgress != null && !isLoadingHidden) {
            loadingProgress.setVisibility(View.GONE);
        }
        removeErrorText();
        // The animator is created here, so it is never null after construction; the methods that
        // use it without a check depend on this.
        createAlphaAnimator();
        if (alwaysHidePlayButton && playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * The inflated layout must contain video_load_progress, video_cover and video_play; the play
     * button is used without a null check, so a layout lacking it fails at construction.
     */
    public void initViews(Context context) {
        final LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(getLayoutResId(), this);
        loadingProgress = findViewById(R.id.video_load_progress);
        coverImage = (AsyncImageView) findViewById(R.id.video_cover);
        playButton = (PlayButtonView) findViewById(R.id.video_play);
        playButton.setVisibility(View.VISIBLE);
        setId(R.id.player_cover_view);
    }

    /**
     * Override to inflate a different layout for the cover; it needs the same three view ids that
     * initViews looks up.
     */
    public int getLayoutResId() {
        return R.layout.video_album_cover;
    }

    public boolean canShowCover() {
        return false;
    }

    /**
     * Hides the button immediately if it exists; afterwards setPlayButtonState ignores every call
     * until the flag is set to false again.
     */
    public void setAwaysHidePlayButton(boolean hidePlayButton) {
        this.alwaysHidePlayButton = hidePlayButton;
        if (alwaysHidePlayButton && playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    public void setCoverBackground(Drawable drawable) {
        if (coverImage != null) {
            coverImage.setBackgroundDrawable(drawable);
        }
    }

    // 设置视频封面图
    public void setCoverImage(String url) {
        if (coverImage != null) {
            // CENTER_INSIDE applies to the default image shown while the URL loads; the logo
            // drawable is that default, and the colour background fills around it.
            coverImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (coverImage != null) {
                coverImage.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.default_big_logo_icon);
                coverImage.setBackgroundResource(R.color.default_logo_bg_color);
            }
        }
    }

    /**
     * coverImage is used without a null check here, unlike the URL overload, so this relies on
     * initViews having found the view.
     */
    public void setCoverImage(Bitmap bitmap) {
        coverImage.setBitmapWithResetUrl(bitmap);
    }


    public void setCoverScaleType(ScalingUtils.ScaleType scaleType) {
        if (coverImage != null) {
            coverImage.setActualScaleType(scaleType);
        }
    }

    /**
     * Both inputs are stored. When isUseDefaultDarkColor is false, the theme's alternate-theme
     * flag decides the colour; when it is true, isDarkColor decides. For example, (false, true)
     * under a normal theme resolves to false.
     */
    public void setCoverImageDarkColor(boolean isUseDefaultDarkColor, boolean isDarkColor) {
        isDarkColorOverride = isUseDefaultDarkColor;
        darkColorValue = isDarkColor;
        boolean finalDarkColor = !isUseDefaultDarkColor ? ThemeManager.getInstance().usesAlternateTheme() : isDarkColor;
        coverImage.setBackgroundColor(finalDarkColor ? getResources().getColor(R.color.default_logo_bg_color) : getResources().getColor(R.color.default_logo_bg_color));
    }

    public void setCoverImageNoDefault(String imgUrl, String type) {
        if (coverImage != null) {
            // Unlike setCoverImage(String), no default resource id is passed; the cached
            // video_default_image drawable is given as the placeholder, and the type string is
            // passed through unchanged.
            coverImage.setUrl(imgUrl, ImageType.SMALL_IMAGE, false, DefaultBitmaps.getCachedDrawable(R.drawable.video_default_image), 0, null, false, false, null, type);
        }
    }

    // 设置封面图可见与否
    public void setCoverImageState(boolean isBackgroundShow) {
        if (coverImage != null) {
            // Alpha goes back to 1 in both branches, undoing any partial fade from the animator.
            setAlpha(1);
            if (isBackgroundShow) {
                // Cancelling the pending reset stops a hide scheduled earlier from removing the
                // image that is being shown now.
                removeCallbacks(resetCoverRunnable);
                coverImage.setVisibility(View.VISIBLE);
            } else {
                // A zero delay still posts resetCoverRunnable, so the image disappears on the next
                // pass of the message loop rather than synchronously; the call also cancels a
                // pending show and hides the spinner.
                hideCoverDelayed(0);
            }
        }
    }

    // 设置视频时长显示
    public void setDuration(String duration) {
        if (durationButton != null) {
            durationButton.setText(duration);
        }
    }

    /**
     * Gives the cover the size of the video area, when it already has layout params.
     */
    public void updateSize(int width, int height) {
        // Without layout params the view has nothing to resize yet, so the call is a no-op.
        // Otherwise, for example updateSize(1080, 608) writes both sizes and reapplies the params
        // so a new layout is requested.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

    }

    public void setLoading(int playState) {
        // bringToFront puts the cover above its sibling views before it is made visible. The steps
        // that follow hide the play button, show the image and cancel any pending reset, then
        // request the spinner, which stays hidden if a delayed show is still pending.
        bringToFront();
        setVisibility(VISIBLE);
        setPlayButtonState(false, playState);
        setCoverImageState(true);
        setProgressBarState(true);
        setDurationState(true);
        setCoverState(playState);
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    public void setOnPlayClickListener(View.OnClickListener listener) {
        playButton.setOnClickListener(listener);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    // 设置播放按钮可见与否
    public void setPlayButtonState(boolean isPlayButtonVisible, int playState) {
        // The early return also leaves playButtonVisible unchanged, so isPlayButtonVisible can
        // still report true while the button is forced hidden.
        if (alwaysHidePlayButton)
            return;

        playButtonVisible = isPlayButtonVisible;
        if (playButton != null) {
            if (playButtonVisible)
                playButton.setVisibility(View.VISIBLE);
            else
                playButton.setVisibility(View.GONE);
        }
    }

    public void onVideoParamsChanged() {
    }

    // 进度条可见与否
    public void setProgressBarState(boolean isProgressBarVisible) {
        // Both flags record the request, not the result. For example, setProgressBarState(true)
        // during a pending show sets both flags to true, but the spinner stays GONE until
        // showCoverRunnable clears isPendingHide and calls this method again.
        loadingShowing = isProgressBarVisible;
        if (loadingProgress != null) {
            if (isProgressBarVisible && !isPendingHide) {
                loadingProgress.setVisibility(View.VISIBLE);
            } else {
                loadingProgress.setVisibility(View.GONE);
            }
        }
        progressVisible = isProgressBarVisible;
    }


    /**
     * The params are stored before the hook runs, so a subclass override of onVideoParamsChanged
     * can read the new value from the field.
     */
    public void setVideoParams(final VideoParams videoParams) {
        this.videoParams = videoParams;
        onVideoParamsChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public boolean isPlayButtonHidden() {
        return alwaysHidePlayButton;
    }

    public boolean isPlayButtonVisible() {
        return playButtonVisible;
    }

    public PlayButtonView getPlayButton() {
        return playButton;
    }

    /**
     * Hides the image, clears the pending flag, and re-shows the spinner if loadingShowing was
     * set. It then clears loadingShowing whatever happened, so the spinner can end up visible
     * while the flag reads false.
     */
    public Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (coverImage != null) {
                coverImage.clearAnimation();
                coverImage.setVisibility(GONE);
            }
            isPendingHide = false;
            if (isLoadingShowing(CoverView.this)) {
                setProgressBarState(true);
            }
            setLoadingShowing(CoverView.this, false);
            removeErrorText();
        }
    };


    /**
     * Set only by showCoverDelayed and cleared by showCoverRunnable, hideCoverRunnable,
     * hideCoverDelayed and resetState; while it is true, setProgressBarState keeps the spinner
     * GONE.
     */
    public boolean isPendingHide = false;
    /**
     * When false, scheduleShowCover does nothing, so no delayed show is ever posted.
     */
    public boolean autoShowEnabled = true;

    public void scheduleHideCover() {
        // That is a 200 ms delay, after which resetCoverRunnable hides the image and spinner and
        // restores alpha 1.
        hideCoverDelayed(100 * 2);
    }

    private void hideCoverDelayed(int delayMillis) {
        // The order matters here: the pending show is cancelled before the spinner is hidden so
        // that it cannot bring the spinner back later. Removing any earlier reset before posting
        // means only the most recent delay takes effect.
        if (needAnimation) {
            alphaAnimator.resume();
        }
        isPendingHide = false;
        removeCallbacks(showCoverRunnable);
        setProgressBarState(false);
        removeCallbacks(resetCoverRunnable);
        postDelayed(resetCoverRunnable, delayMillis);
    }

    public void hideLoading() {
        // Unlike setProgressBarState(false), this leaves progressVisible unchanged, so
        // isProgressVisible can still return true after the spinner has been hidden.
        loadingShowing = false;
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }

    }

    public void setDurationState(boolean durationState) {
    }

    public boolean isCoverImageVisible() {
        return coverImage != null && coverImage.getVisibility() == View.VISIBLE;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void onCoverStateComplete() {
    }

    public void onCoverStateError() {
    }

    public void onCoverStateLoading() {
    }

    // 重置状态
    public void resetState() {
        // The animator and both pending Runnables are cleared first, so no delayed show or reset
        // can undo the restored state afterwards. The final state has alpha 1, no spinner, a
        // visible image and no error text.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        removeCallbacks(resetCoverRunnable);
        removeCallbacks(showCoverRunnable);
        isPendingHide = false;

        hideLoading();
        setAlpha(1);
        setDurationState(true);
        setProgressBarState(false);
        setCoverImageState(true);
        removeErrorText();
    }

    public void scheduleShowCover() {
        if (!autoShowEnabled) {
            return;
        }
        showCoverDelayed(SHOW_DELAY_MS);
    }

    /**
     * Setting isPendingHide keeps the spinner hidden during the 680 ms wait; showCoverRunnable
     * clears the flag and shows it. Any pending resetCoverRunnable is left in place.
     */
    private void showCoverDelayed(int delayMillis) {
        if (needAnimation) {
            alphaAnimator.start();
        }
        isPendingHide = true;
        setProgressBarState(false);
        removeCallbacks(showCoverRunnable);
        postDelayed(showCoverRunnable, delayMillis);
    }

    public void removeErrorText() {
        // The TextView itself is kept, so showErrorCode can add the same instance back later.
        if (errorText != null && errorText.getParent() != null) {
            removeView(errorText);
        }
    }

    public void hideWithState(int playState) {
        // Visibility is set to GONE first; setCoverImageState(false) then posts a zero-delay reset
        // that hides the image and spinner and restores alpha.
        setVisibility(GONE);
        setProgressBarState(false);
        setCoverImageState(false);
        setDurationState(false);
        setPlayButtonState(false, playState);
        setCoverState(playState);
    }

    /**
     * Only 3001, 3002 and 3003 reach a hook (complete, error and loading respectively); any other
     * value is ignored. The method is final, so subclasses react by overriding the three hooks.
     */
    public final void setCoverState(int playState) {
        switch (playState) {
            case 3001:
                onCoverStateComplete();
                break;
            case 3002:
                onCoverStateError();
                break;
            case 3003:
                onCoverStateLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike hideWithState, this leaves the layer's visibility and the cover image untouched and
     * changes only the spinner, duration, play button and state hook.
     */
    public void resetToState(int playState) {
        setProgressBarState(false);
        setDurationState(false);
        setPlayButtonState(false, playState);
        setCoverState(playState);
    }

    public void setLoadingAnimated(boolean loadingAnimated) {
        // The flag is passed to setInfoHidden only when the spinner is a VideoLoadingProgress; any
        // other view type, or null, is skipped.
        if (loadingProgress != null && loadingProgress instanceof VideoLoadingProgress) {
            ((VideoLoadingProgress) loadingProgress).setInfoHidden(loadingAnimated);
        }
    }

    public Runnable showCoverRunnable = new Runnable() {
        @Override
        public void run() {
            isPendingHide = false;
            // alphaAnimator is used without a check here, which relies on init having created it.
            alphaAnimator.pause();
            setProgressBarState(true);
        }
    };

    public static boolean isLoadingShowing(CoverView view) {
        return view.loadingShowing;
    }

    /**
     * Returns the value just assigned, so the call can be used as an expression.
     */
    public static boolean setLoadingShowing(CoverView view, boolean showing) {
        return view.loadingShowing = showing;
    }

    /**
     * Posted by hideCoverDelayed: it hides the image and spinner and sets alpha back to 1, so a
     * fade that was in progress does not leave the layer dimmed.
     */
    public Runnable resetCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (coverImage != null) {
                coverImage.setVisibility(View.GONE);
            }
            hideLoading();
            setAlpha(1f);
        }
    };

    public void showLiveError(int errorCode, int detailCode) {
        // The overlay is created once, filling the parent, from the themed context, so this must
        // run after construction. The retry listener is reapplied on every call, so a listener set
        // later takes effect the next time the error is shown.
        if (liveErrorView == null) {
            liveErrorView = new LiveErrorView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            liveErrorView.setLayoutParams(params);
            liveErrorView.setVisibility(View.VISIBLE);
        }
        liveErrorView.setOnRetryListener(retryListener);
        liveErrorView.setErrorCode(errorCode, detailCode);
        // attachTo first detaches the overlay from any earlier parent, so repeated calls leave
        // exactly one copy in this layer.
        liveErrorView.attachTo(this);
    }

    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    public void showErrorCode(int errorCode, int detailCode) {
        // The label is built once and placed at the bottom end with 15 dp margins in 11 sp text.
        // Later calls only re-add it if removeErrorText took it out, and then replace the text.
        if (errorText == null) {
            errorText = new TextView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DeviceConfig.dpToPx(15), DeviceConfig.dpToPx(15));
            params.gravity = Gravity.BOTTOM | Gravity.END;
            errorText.setLayoutParams(params);
            errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            errorText.setTextColor(context.getResources().getColor(R.color.video_error_color));
            errorText.setShadowLayer(2, 2, 2, context.getResources().getColor(R.color.black));
            errorText.setVisibility(View.VISIBLE);
        }
        if (errorText.getParent() == null) {
            addView(errorText);
        }
        // The error_code string must take two integer arguments, filled here with errorCode and
        // detailCode in that order.
        errorText.setText(String.format(context.getString(R.string.error_code), errorCode, detailCode));
    }

    @Override
    public PageType getPageType() {
        return PageType.VIDEO_COVER;
    }

    /**
     * Reads the loadingShowing flag, which hideCoverRunnable may clear while the spinner is still
     * visible.
     */
    public boolean isLoadingShowing() {
        return isLoadingShowing(this);
    }

    public void resetCoverState(int viewState) {
        resetToState(viewState);
    }

    public void applyViewConfig(ViewConfig config) {
        setViewConfig(config);
    }
}
