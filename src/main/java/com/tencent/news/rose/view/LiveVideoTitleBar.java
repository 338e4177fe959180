/*
 * A RelativeLayout title bar for the video player that implements the BottomBarView callbacks. It
 * inflates one layout, looks up its child views, and then lets the player show, hide and fade the
 * root, the left container, the share, definition and mute controls, and the creator avatar
 * through the interface methods. Most decisions read shared state: `state`, which isLive and
 * isLiveMode compare with 3002; `config` from setViewConfig; whether `videoParams` carries cp
 * info; and `hasset`, which only setShareVisible turns on. Share and definition clicks pass
 * through one shared throttle proxy.
 */
package com.tencent.news.rose.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.VideoParams;

import androidx.annotation.Nullable;

import image.cache.DefaultBitmaps;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.video.player.ui.bar.BottomBarView;
import app.video.player.ui.config.ViewConfig;
import report.api.click.ClickReporter;

public class LiveVideoTitleBar extends RelativeLayout implements BottomBarView {
    public static final String TAG = "LiveVideoTitleBar";
    public ImageButton muteButton;
    public RoundedAsyncImageView cpHeadIcon;
    public ImageView videoIcon;
    public ImageButton backButton;
    public TextView titleName;
    public LinearLayout titleLayout;
    public TextView pvText;
    public TextView zaneText;
    public TextView matchInfo;
    public ViewGroup rightLayout;
    public ViewGroup oldLayout;
    /**
     * Set by setViewState and forced to 3002 by setSeekEnabled. 3002 is the only value isLive and
     * isLiveMode test, and 3001 only affects the video icon.
     */
    public int state;
    /**
     * Becomes true on the first setShareVisible call and is not reset here. Until then
     * setSeekEnabled only calls resetBottomBar, setFullScreenVisible returns at once, and
     * resetBottomBar hides the root even in state 3002.
     */
    public boolean hasset = false;
    public ImageButton shareButton;
    public Context context;
    public VideoParams videoParams;
    public TextView definitionText;
    public View.OnClickListener listener;
    public View viewRoot;
    /**
     * Holds the last count that setZanCount actually displayed, or the value hideBottomBar
     * incremented. It is kept as text and parsed only in hideBottomBar.
     */
    public String zaneCount;
    public ViewConfig config = null;
    public OnClickListener shareClickListener, fullscreenShareListener;
    public LinearLayout leftContainer;
    /**
     * Avatar image URL from setTitleInfo. isShowCpHeadIcon treats an empty value as no avatar.
     */
    public String tBean = null;
    /**
     * Last text passed to setDefinition. setSeekEnabled reveals definitionText only when this is
     * non-empty.
     */
    public String defination = null;
    public ClickUtils.ThrottleProxy tp;
    public View.OnClickListener pendingClickListener;
    public ImageButton buttonFloatingBack;

    public LiveVideoTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LiveVideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveVideoTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Called by every constructor. The layout is inflated with attachToRoot true, so the
     * findViewById lookups below resolve inside this view, and later methods dereference these
     * fields without checks.
     */
    private void initViews(Context context) {
        this.context = context;
        tp = new ClickUtils.ThrottleProxy(1000);
        LayoutInflater.from(context).inflate(R.layout.video_title_layout, this, true);
        buttonFloatingBack = (ImageButton) findViewById(R.id.video_btn_left_float);
        viewRoot = findViewById(R.id.main_root);
        backButton = (ImageButton) findViewById(R.id.video_btn_left);
        leftContainer = (LinearLayout) findViewById(R.id.video_left_container);
        titleName = (TextView) findViewById(R.id.video_title_name);
        titleLayout = (LinearLayout) findViewById(R.id.video_live_layout);
        pvText = (TextView) findViewById(R.id.video_pv_text);
        zaneText = (TextView) findViewById(R.id.video_zan_text);
        matchInfo = (TextView) findViewById(R.id.video_match_info);
        cpHeadIcon = (RoundedAsyncImageView) findViewById(R.id.video_cp_head_icon);
        muteButton = (ImageButton) findViewById(R.id.video_mute_icon);
        definitionText = (TextView) findViewById(R.id.video_definition_text);
        shareButton = (ImageButton) findViewById(R.id.video_top_toolbar_share);
        // The target listener is chosen at click time, so listeners set later still take effect.
        // In state 3002 the fullscreen listener runs, otherwise the plain one. The click is
        // reported whether or not a listener is set.
        shareButton.setOnClickListener(tp.createProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLiveMode()) {
                    if (fullscreenShareListener != null) {
                        fullscreenShareListener.onClick(v);
                    }
                } else {
                    if (shareClickListener != null) {
                        shareClickListener.onClick(v);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        }, "onClick", false));
        videoIcon = (ImageView) findViewById(R.id.video_icon);
        oldLayout = (ViewGroup) findViewById(R.id.layoutOld);
        rightLayout = (ViewGroup) findViewById(R.id.video_title_right_container);
    }


    @Override
    public void onReset() {
        // Restores full opacity and visibility. The left container is forced visible only in
        // landscape; in portrait, setLeftVisible(false) falls back to config.showLeftContainer.
        viewRoot.setAlpha(1f);
        setRootVisible(true);
        setLeftVisible(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void onDetach() {
    }

    @Override
    public void setViewConfig(ViewConfig config) {
        this.config = config;
        // titleLayout is first set from showLiveIcon, but the showTitleLayout branch below sets it
        // again, so showTitleLayout decides the final visibility.
        setLiveLayoutVisible(config.showLiveIcon);
        if (config.showTitleLayout) {
            titleLayout.setVisibility(View.VISIBLE);
            if (config.showLiveIcon) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        if (config.showLeftContainer) {
            leftContainer.setVisibility(View.VISIBLE);
        } else {
            leftContainer.setVisibility(View.GONE);
        }
        // If config has no left listener, applyLeftClickListener reuses the one stored by
        // setLeftClickListener.
        applyLeftClickListener(this.config.leftClickListener);
        setShareClickListener(config.shareClickListener);
        setCpHeadClickListener(this.config.cpHeadClickListener);
    }


    @Override
    public void setMuteListener(View.OnClickListener listener) {
        if (muteButton != null) {
            muteButton.setOnClickListener(listener);
        }
    }


    @Override
    public void setProgressInfo(float alpha, boolean showProgress, boolean canSeek) {
        // Without seek, the root is made visible and given the passed alpha, except in state 3002
        // with showLeft and cp info, where only visibility is set. With seek, the root takes the
        // alpha only in state 3002 without showLeft; otherwise it becomes fully transparent.
        // Example: canSeek true, state 3001, alpha 0.5 gives alpha 0.
        if (!isLive()) {
            leftContainer.setAlpha(1.0f);
        }
        if (!canSeek) {
            if (isLive()) {
                if (isShowLeft()) {
                    if (hasVideoCpInfo()) {
                        setRootVisible(true);
                    } else {
                        // Cancels any running view animation before the root is shown at the given
                        // alpha.
                        viewRoot.clearAnimation();
                        setRootVisible(true);
                        viewRoot.setAlpha(alpha);
                    }
                } else {
                    viewRoot.clearAnimation();
                    setRootVisible(true);
                    viewRoot.setAlpha(alpha);
                }
            } else {
                viewRoot.clearAnimation();
                setRootVisible(true);
                viewRoot.setAlpha(alpha);
            }
        } else {
            if (isLive() && !isShowLeft()) {
                viewRoot.setAlpha(alpha);
            } else {
                viewRoot.setAlpha(0);
            }
        }
    }

    @Override
    public void setViewState(int newState) {
        // 3001 shows the video icon according to config.showLiveIcon, and 3002 hides it. The old
        // layout is then hidden only in state 3002 when cp info exists. The avatar is hidden in
        // 3002; in any other state isShowCpHeadIcon returns false, so the avatar keeps its current
        // visibility.
        state = newState;
        invalidate();
        if (newState == 3001) {
            if (config != null && videoIcon != null) {
                videoIcon.setVisibility(config.showLiveIcon ? View.VISIBLE : View.GONE);
            }
        } else if (newState == 3002) {
            if (videoIcon != null) {
                videoIcon.setVisibility(View.GONE);
            }
        }
        boolean hasCpInfo = isLive() && hasVideoCpInfo();
        oldLayout.setVisibility(hasCpInfo ? View.GONE : View.VISIBLE);
        if (!isLive()) {
            if (isShowCpHeadIcon()) {
                cpHeadIcon.setVisibility(View.VISIBLE);
            }
        } else {
            cpHeadIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoParams(VideoParams videoParams) {
        this.videoParams = videoParams;
    }

    @Override
    public void setTitleInfo(String title, @Nullable String pvSize, @Nullable String zaneCount, @Nullable String imageUrl) {
        titleName.setText(title);
        setPvCount(pvSize);
        setZanCount(zaneCount);
        tBean = imageUrl;
        // With a non-empty URL, the avatar loads it as a small image, using the default head
        // bitmap as the placeholder. The visibility set in this block is then recomputed by the
        // checks at the end, which repeat setViewState's and hide the avatar in state 3002.
        if (!StringUtils.isEmpty((CharSequence) tBean)) {
            Bitmap defaultBitmap = DefaultBitmaps.getSettingHead();
            cpHeadIcon.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cpHeadIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cpHeadIcon.setUrl(imageUrl, ImageType.SMALL_IMAGE, defaultBitmap);
            if (state == 3002) {
                cpHeadIcon.setVisibility(View.VISIBLE);
            } else {
                cpHeadIcon.setVisibility(View.GONE);
            }
        } else {
            cpHeadIcon.setVisibility(View.GONE);
        }
        if (hasVideoCpInfo()) {
            onInitViews();
            videoParams.getCpInfo();
        }
        boolean hasCpInfo = isLive() && hasVideoCpInfo();
        oldLayout.setVisibility(hasCpInfo ? View.GONE : View.VISIBLE);
        if (!isLive()) {
            if (isShowCpHeadIcon()) {
                cpHeadIcon.setVisibility(View.VISIBLE);
            }
        } else {
            cpHeadIcon.setVisibility(View.GONE);
        }
    }

    private void onInitViews() {
    }

    @Override
    public void setPvCount(String pvCount) {
        // Only an empty value or exactly "0" hides the count; "00" or " 0" would still be shown.
        if (StringUtils.isEmpty((CharSequence) pvCount) || "0".equals(pvCount)) {
            pvText.setVisibility(View.GONE);
        } else {
            pvText.setVisibility(View.VISIBLE);
            pvText.setText(pvCount);
        }
    }

    @Override
    public void setZanCount(String recommendCount) {
        // TextUtils.isEmpty treats null as empty, so null and "0" both hide the text. zaneCount
        // only changes when something is shown, so a later "0" leaves the previous count stored.
        if (TextUtils.isEmpty(recommendCount) || "0".equals(recommendCount)) {
            zaneText.setVisibility(View.GONE);
        } else {
            zaneText.setVisibility(View.VISIBLE);
            zaneText.setText(recommendCount);
            this.zaneCount = recommendCount;
        }
    }

    @Override
    public void setFenPingBtnVisibility(int visibility) {
    }

    @Override
    public void setFenPingClickListener(View.OnClickListener listener) {
    }

    @Override
    public void hideBottomBar() {
        // Adds one to the stored count and shows it again. An empty count becomes "0" and then
        // "1", and "12" becomes "13". A non-integer such as "1.2k" makes Integer.valueOf throw;
        // the exception is swallowed and the count stays unchanged.
        if (TextUtils.isEmpty(this.zaneCount)) {
            this.zaneCount = "0";
        }
        try {
            int zaneCount1 = Integer.valueOf(this.zaneCount) + 1;
            this.zaneCount = String.valueOf(zaneCount1);
            setZanCount(this.zaneCount);
        } catch (Exception e) {
        }
    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {
        // Both back buttons get the same listener, and it is remembered for
        // applyLeftClickListener. If either button is missing, nothing is set or remembered.
        if (backButton != null && buttonFloatingBack != null) {
            backButton.setOnClickListener(listener);
            buttonFloatingBack.setOnClickListener(listener);
            this.listener = listener;
        }
    }

    @Override
    public void setDefinition(String definition) {
        defination = definition;
        if (definitionText != null) {
            definitionText.setText(definition);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setPlayIconState(boolean isPlay) {
        // isPlay is not read. The only effect is hiding the floating back button in state 3002
        // when showLeft is off.
        if (isLive() && !isShowLeft()) {
            buttonFloatingBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDefinitionClick(View.OnClickListener listener) {
        if (definitionText != null) {
            // Definition clicks share the throttle proxy used by the share button.
            definitionText.setOnClickListener(tp.createProxy(listener, "onClick", false));
        }
    }

    @Override
    public void onClickDefinition() {
    }

    @Override
    public void onClickShare() {
    }

    @Override
    public void setDefinitionVisibility(int visibility) {
        if (definitionText != null) {
            definitionText.setVisibility(visibility);
        }
    }

    @Override
    public void setSeekEnabled(boolean isSeek) {
        // state is set to 3002 before anything else, so isLive is true afterwards even without
        // setViewState. After setShareVisible has run: without seek, a stored definition is shown;
        // with seek, definition and mute are hidden. In both cases the root and the left container
        // end visible.
        state = 3002;
        if (!hasset) {
            resetBottomBar();
            return;
        }
        if (!isSeek) {
            if (!StringUtils.isEmpty((CharSequence) this.defination)) {
                definitionText.setVisibility(View.VISIBLE);
            }
            onDetach();
        } else {
            definitionText.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
        }
        setRootVisible(true);
        setLeftVisible(true);
    }

    @Override
    public void setShareVisible(boolean isShowShare) {
        // hasset is set first so that the resetBottomBar call below keeps the root visible in
        // state 3002 when showLiveIcon or cp info is present.
        hasset = true;
        if (!isShowShare && isLive()) {
            setRootVisible(true);
        }
        if (!isShowShare) {
            resetBottomBar();
        }
    }


    @Override
    public void hideFenPing() {
        setRootVisible(false);
    }

    @Override
    public void showFenPing() {
        definitionText.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        setRootVisible(true);
        cpHeadIcon.setVisibility(View.GONE);
        setLeftVisible(false);
    }

    @Override
    public ImageButton getShareButton() {
        return shareButton;
    }


    /**
     * true always shows the container. false defers to config.showLeftContainer, or does nothing
     * before setViewConfig.
     */
    public void setLeftVisible(boolean show) {
        if (show) {
            leftContainer.setVisibility(View.VISIBLE);
            return;
        }
        if (config == null) {
            return;
        }
        if (config.showLeftContainer) {
            leftContainer.setVisibility(View.VISIBLE);
        } else {
            leftContainer.setVisibility(View.GONE);
        }
    }

    public void setRootVisible(boolean show) {
        if (viewRoot != null) {
            if (show) {
                viewRoot.setVisibility(View.VISIBLE);
            } else {
                viewRoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFullScreenVisible(boolean isFullScreen) {
        // Does nothing before setShareVisible, or in state 3002 without showLeft. Otherwise all
        // three views return to alpha 1. In fullscreen without cp info, the left container is made
        // transparent; it stays at 1 when leaving fullscreen.
        if (!hasset) {
            return;
        }
        if (isLive()) {
            if (!isShowLeft()) {
                return;
            }
        }
        viewRoot.setAlpha(1);
        leftContainer.setAlpha(1);
        rightLayout.setAlpha(1);
        if (isFullScreen) {
            if (isLive()) {
                if (isShowLeft()) {
                    if (!hasVideoCpInfo()) {
                        leftContainer.setAlpha(0);
                    }
                }
            } else {
                if (!hasVideoCpInfo()) {
                    leftContainer.setAlpha(0);
                }
            }
        } else {
            if (!hasVideoCpInfo()) {

                leftContainer.setAlpha(1);
            }
        }
    }

    @Override
    public void resetBottomBar() {
        // The floating back button is shown outside state 3002, or in 3002 with showLeft. The root
        // stays visible only in state 3002 with showLiveIcon or cp info after setShareVisible;
        // every other case hides it. For example, state 3001 hides the root whatever the config
        // says.
        if (!isLive()) {
            buttonFloatingBack.setVisibility(View.VISIBLE);
        } else {
            if (isShowLeft()) {
                buttonFloatingBack.setVisibility(View.VISIBLE);
            }
        }
        if (isLive()) {
            if (isShowCp() || hasVideoCpInfo()) {
                if (hasset) {
                    setRootVisible(true);
                } else {
                    setRootVisible(false);
                }
            } else {
                setRootVisible(false);
            }
        } else {
            setRootVisible(false);

        }
    }

    @Override
    public void showBottomBar() {
        // Like showPlayButton, this ends with hideShareIfNeeded. So with showLeft and either
        // showLiveIcon or forceHideShare, the share button still ends hidden.
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
        hideShareIfNeeded();
    }

    @Override
    public void showPlayButton() {
        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
        hideShareIfNeeded();
    }

    @Override
    public void setShareClickListener(View.OnClickListener listener) {
        shareClickListener = listener;
    }

    @Override
    public void setFullscreenShareClickListener(View.OnClickListener listener) {
        fullscreenShareListener = listener;
    }

    @Override
    public TextView getDefinitionView() {
        return definitionText;
    }

    @Override
    public TextView getTitleView() {
        return titleName;
    }

    @Override
    public void setDefinitionEnabled(boolean isEnable) {
        // The root stays visible at full alpha only in state 3002 with showLeft, with showLiveIcon
        // or cp info present, and with isEnable false. Every other combination hides it.
        if (isLive()) {
            if (isShowLeft()) {
                if ((isShowCp() || hasVideoCpInfo()) && !isEnable) {
                    setRootVisible(true);
                    viewRoot.setAlpha(1);
                } else {
                    setRootVisible(false);
                }
            } else {
                setRootVisible(false);
            }
        } else {
            setRootVisible(false);
        }
    }

    @Override
    public AsyncImageView getHeaderImage() {
        return cpHeadIcon;
    }

    @Override
    public void setOmHeaderCpClickListener(View.OnClickListener listener) {

    }

    public void setVrGlassClickListener(View.OnClickListener listener) {
    }

    public void setVrGlassButtonState(boolean isVr) {
    }

    private boolean isLive() {
        return state == 3002;
    }

    /**
     * A missing config reads as false, as in isShowCp.
     */
    private boolean isShowLeft() {
        if (config == null) {
            return false;
        }
        return config.showLeft;
    }

    private void hideShareIfNeeded() {
        if (config != null && config.showLeft) {
            if (config.showLiveIcon || config.forceHideShare) {
                if (shareButton != null) {
                    shareButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean isShowCp() {
        if (config == null) {
            return false;
        }
        return config.showLiveIcon;
    }

    private void setLiveLayoutVisible(boolean show) {
        if (show) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-empty image URL, state 3002 and config.showCpHeadIcon; without any one of them
     * it returns false.
     */
    private boolean isShowCpHeadIcon() {
        if (StringUtils.isEmpty((CharSequence) tBean)) {
            return false;
        }
        if (state == 3002) {
            if (config == null) {
                return false;
            }
            return config.showCpHeadIcon;
        }
        return false;
    }

    /**
     * Reads getCpInfo on every check, so the result follows the current videoParams contents.
     */
    private boolean hasVideoCpInfo() {
        return videoParams != null && videoParams.getCpInfo() != null;
    }

    private void setCpHeadClickListener(View.OnClickListener cpClickListener) {
        cpHeadIcon.setOnClickListener(cpClickListener);
    }

    /**
     * Same test as isLive; the share click uses it to choose the fullscreen listener.
     */
    private boolean isLiveMode() {
        return state == 3002;
    }


    /**
     * The config listener comes first, then the one stored by setLeftClickListener, then an empty
     * listener. The back button always receives a handler, so it stays clickable even when the
     * click does nothing. The floating back button is not touched here.
     */
    public void applyLeftClickListener(OnClickListener leftListener) {
        if (leftListener != null) {
            backButton.setOnClickListener(leftListener);
        } else if (listener != null) {
            backButton.setOnClickListener(listener);
        } else {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void refreshView() {
        // Re-applies resetBottomBar's root and floating-back visibility rules.
        resetBottomBar();
    }
}
