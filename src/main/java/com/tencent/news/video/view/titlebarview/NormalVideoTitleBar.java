/*
 * Implements the standard video title bar. It inflates a layout with a back button, a floating
 * back button, a title, and mute, definition, share and VR buttons, then toggles them as the
 * player moves between normal and fullscreen. The viewState field is the shared switch:
 * updateFullscreenLayout sets it to 3002, and setViewConfig, setRootAlpha and the share click
 * handler read it to pick normal or fullscreen behaviour. The ViewConfig given to setViewConfig
 * decides share, title, left container and status-bar spacing, and resetView and
 * updateLeftContainer reuse it later. saveVisibility and restoreVisibility work as a pair around a
 * temporary state that shows only the floating back button.
 */
package com.tencent.news.video.view.titlebarview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.viewpool.ViewType;

import androidx.annotation.Nullable;

import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.video.player.ui.config.ViewConfig;
import report.api.click.ClickReporter;

public class NormalVideoTitleBar extends BaseVideoTitleBar {
    public static final String TAG = "NormalVideoTitleBar";

    public ImageButton leftButton;
    public ImageButton floatLeftButton;
    public LinearLayout leftContainer;
    public TextView titleView;
    public ImageButton muteButton;
    public TextView definitionView;
    public Space topSpace;

    public ImageButton vrGlassButton;
    public ImageButton shareButton;
    /**
     * Built with 1000 in initViews; the share and definition clicks go through its proxies, while
     * the left and mute listeners are attached directly.
     */
    public ClickUtils.ThrottleProxy clickWrapper;
    public VideoParams videoParams;
    public ViewGroup rightContainer;

    public View mainRoot; // 控制整体layout的显示隐藏

    public OnClickListener fullscreenShareClickListener;// 全屏share

    public Context context;

    public ViewConfig viewConfig = null;
    /**
     * Last text given to setDefinition; updateFullscreenLayout shows the definition view only when
     * this is non-empty.
     */
    public String definition = null;
    // 3002 为全屏状态
    public int viewState = 0;
    public boolean started = false;
    public final int sidePadding = DeviceConfig.dpToPx(4);
    /**
     * Cached bar height in pixels; 0 means not read yet, and adjustTopSpace loads it from the
     * channel bar height dimension on first use.
     */
    public int defaultBarHeight = 0;
    public OnClickListener leftClickListener;
    public OnClickListener shareClickListener;

    /**
     * These two fields hold the visibilities captured by saveVisibility and written back by
     * restoreVisibility. Both start at 0, which is View.VISIBLE, so restoring without an earlier
     * save makes both views visible.
     */
    public int savedFloatVisibility;
    public int savedRootVisibility;

    /**
     * True only in state 3002; the share button uses it at click time to choose between the
     * fullscreen and normal listeners.
     */
    private boolean isBarFullscreen() {
        return this.viewState == 3002;
    }

    private boolean isFullscreenViewState() {
        return this.viewState == 3002;
    }

    /**
     * Both constructors inflate the layout and look up every view field at once, before any other
     * method can run.
     */
    public NormalVideoTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public NormalVideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_TITLE_NORMAL;
    }

    @Override
    public void setDefinition(String txt) {
        definition = txt;
        if (definitionView != null) {
            definitionView.setText(txt);
        }
    }

    @Override
    public void setDefinitionClick(OnClickListener clickListener) {
        if (definitionView != null) {
            // The listener is wrapped in the throttling proxy created in initViews, not attached
            // directly.
            definitionView.setOnClickListener(clickWrapper.createProxy(clickListener, "onClick", false));
        }
    }

    @Override
    public void setDefinitionVisibility(int visibility) {
        if (definitionView != null) {
            definitionView.setVisibility(visibility);
        }
    }

    @Override
    public void setFenPingBtnVisibility(int visibility) {

    }

    @Override
    public void setFenPingClickListener(OnClickListener clickListener) {

    }

    @Override
    public void setFullscreenShareClickListener(OnClickListener onClickListener) {
        this.fullscreenShareClickListener = onClickListener;
    }

    @Override
    public void setLeftClickListener(OnClickListener clickListener) {
        // The listener is bound, and stored for later reuse by setRootAlpha and
        // bindLeftButtonListener, only when both back buttons exist.
        if (leftButton != null && floatLeftButton != null) {
            leftButton.setOnClickListener(clickListener);
            floatLeftButton.setOnClickListener(clickListener);

            leftClickListener = clickListener;
        }
    }

    @Override
    public void setMuteListener(OnClickListener clickListener) {
        if (muteButton != null) {
            muteButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setOmHeaderCpClickListener(OnClickListener clickListener) {

    }

    @Override
    public void setPvCount(String pvCount) {

    }

    @Override
    public void setShareClickListener(OnClickListener clickListener) {
        // Only stored here: the share handler installed in initViews reads it at click time when
        // the bar is not fullscreen, so it can be replaced without rebinding the button.
        this.shareClickListener = clickListener;
    }

    @Override
    public void setTitleInfo(String headerTitle, @Nullable String liveTitle, @Nullable String liveUrl, @Nullable String totalTime) {
        // Only the main title is shown; the live title, live URL and total time are not used by
        // this bar.
        titleView.setText(headerTitle);
    }

    @Override
    public void setVideoParams(VideoParams videoParams) {
        this.videoParams = videoParams;
    }

    @Override
    public void setViewConfig(ViewConfig viewConfig) {
        // Expects a non-null config, because its fields are read straight away. The share and
        // title rules below depend on the viewState already set, so calling setViewState first
        // changes the result.
        this.viewConfig = viewConfig;
        if (viewConfig.showLeftContainer) {
            leftContainer.setVisibility(VISIBLE);
        } else {
            leftContainer.setVisibility(GONE);
        }

        // This replaces any share listener set earlier with the config's own listener, even when
        // that listener is null.
        setShareClickListener(viewConfig.shareClickListener);
        applyLeftListener(this.viewConfig.leftClickListener);

        // In fullscreen (3002) share follows showShare alone and the title and top space are left
        // as they are. Otherwise share needs both showShare and showNormalShare, and the title and
        // the status-bar spacing follow the config.
        if (viewState == 3002) {
            if (this.viewConfig.showShare) {
                shareButton.setVisibility(VISIBLE);
            } else {
                shareButton.setVisibility(GONE);
            }
        } else {
            if (this.viewConfig.showShare && this.viewConfig.showNormalShare) {
                shareButton.setVisibility(VISIBLE);
            } else {
                shareButton.setVisibility(GONE);
            }


            if (this.viewConfig.showTitle) {
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
            }

            adjustTopSpace(this.viewConfig.fitStatusBar);
        }
    }

    private void applyLeftListener(View.OnClickListener mViewListener){

    }

    @Override
    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setVrGlassButtonState(boolean visible) {

    }

    @Override
    public void setVrGlassClickListener(OnClickListener onClickListener) {
        vrGlassButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setZanCount(String zanCount) {

    }

    @Override
    public void setRootAlpha(float alpha, boolean changeLeftBtn, boolean changeRightBtn) {
        // Outside fullscreen the left container is forced fully opaque, so only mainRoot takes the
        // new alpha.
        if (!isFullscreenViewState()) {
            leftContainer.setAlpha(1f);
        }

        // The bar is made visible again before the alpha is set, so a bar hidden earlier reappears
        // at the given alpha.
        mainRoot.clearAnimation(); // 停止可能仍在运行的动画
        setMainRootVisible(true);
        mainRoot.setAlpha(alpha);

        // Re-binds the stored listener to leftButton, undoing any listener set in the meantime by
        // bindLeftButtonListener.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
    }

    // 设置左侧按钮点击，为空时回退到已保存的监听
    public void bindLeftButtonListener(View.OnClickListener listener) {
        if (listener != null) {
            leftButton.setOnClickListener(listener);
            floatLeftButton.setOnClickListener(listener);
        } else {
            // With a null listener only leftButton falls back, and floatLeftButton keeps what it
            // had. If no listener was saved either, a no-op listener is set, so the button stays
            // clickable but does nothing.
            if (leftClickListener != null) {
                leftButton.setOnClickListener(leftClickListener);
            } else {
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * This bar has neither an image view nor a subtitle view, so callers must handle null from
     * both of these getters.
     */
    @Override
    public AsyncImageView getImageView() {
        return null;
    }

    @Override
    public TextView getSubTitleView() {
        return null;
    }

    @Override
    public ImageButton getMuteButton() {
        return muteButton;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    //--------------------触点接口--------------------
    @Override
    public void resetAnimation() {
        //不关心这个接口 无处理
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void hideRootView(boolean isVisibility) {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void hideContent() {
        setMainRootVisible(false);
    }

    @Override
    public void showContent() {
        // Alpha is reset to 1 because an earlier setRootAlpha may have left mainRoot transparent.
        // In landscape the left container is simply made visible; in portrait it follows the
        // config and padding rules.
        mainRoot.setAlpha(1f);
        setMainRootVisible(true);
        updateLeftContainer(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void restoreVisibility() {
        floatLeftButton.setVisibility(savedFloatVisibility);
        mainRoot.setVisibility(savedRootVisibility);
    }

    @Override
    public void showFloatButton() {
        floatLeftButton.setVisibility(VISIBLE);
        setMainRootVisible(false);
        // Only in state 3001, and only with a config set, is the top space fitted again to the
        // status bar setting.
        if (viewState == 3001) {
            if (this.viewConfig != null) {
                adjustTopSpace(this.viewConfig.fitStatusBar);
            }
        }
    }

    @Override
    public void saveVisibility() {
        // Records the current visibilities before switching to the floating-button-only state, and
        // restoreVisibility undoes that switch. Calling this twice in a row records the already
        // hidden state: the floating button as VISIBLE and mainRoot as GONE.
        savedFloatVisibility = floatLeftButton.getVisibility();
        floatLeftButton.setVisibility(VISIBLE);
        savedRootVisibility = mainRoot.getVisibility();
        setMainRootVisible(false);
    }

    public void hideVrButton() {
        // The VR button is hidden only once video params have been set; without them it keeps its
        // current visibility.
        if (videoParams != null && vrGlassButton != null) {
            videoParams.getSupportVR();
            vrGlassButton.setVisibility(GONE);
        }
    }

    @Override
    public void updateFullscreenLayout(boolean isflow) {
        // The bar is marked fullscreen (3002) whatever the flag, so share clicks go to the
        // fullscreen listener from now on. With isflow false, VR is hidden only if video params
        // are set, mute is shown, and status-bar space is added only in multi-window mode. With
        // isflow true, VR and mute are hidden and status-bar space is always added.
        viewState = 3002;
        if (!isflow) {
            hideVrButton();
            muteButton.setVisibility(VISIBLE);
            getTitleView().setMaxLines(2);
            adjustTopSpace(DeviceConfig.isInMultiWindow(context));
        } else {
            if (vrGlassButton != null) {
                vrGlassButton.setVisibility(GONE);
            }
            muteButton.setVisibility(GONE);
            getTitleView().setMaxLines(2);
            adjustTopSpace(true);
        }

        getTitleView().setVisibility(VISIBLE);
        // The definition label appears only after setDefinition has given non-empty text;
        // otherwise its visibility is left unchanged.
        if (!StringUtils.isEmpty((CharSequence) definition)) {
            definitionView.setVisibility(VISIBLE);
        }

        if (viewConfig != null) {
            if (viewConfig.showShare) {
                shareButton.setVisibility(VISIBLE);
            } else {
                shareButton.setVisibility(GONE);
            }
        }

        // 全屏状态下进行显示操作
        setMainRootVisible(true);
        // Passing true just makes the left container visible and skips the config and padding
        // logic.
        updateLeftContainer(true);
    }

    @Override
    public void onErrorChanged(boolean error) {
        // The whole bar is hidden on any error change, whether the flag is true or false.
        setMainRootVisible(false);
    }

    @Override
    public void onPlayerStateChanged(boolean z) {
        started = true;
        // A false state swaps the bar for the floating back button; a true state leaves the bar
        // unchanged.
        if (!z) {
            showFloatButton();
        }
    }

    @Override
    public void resetState() {

    }

    @Override
    public void resetView() {
        // Goes back to the normal layout. Definition, mute and VR are hidden, and share, top space
        // and title follow the config as in setViewConfig's non-fullscreen branch. viewState is
        // not reset, so a bar left at 3002 still sends share clicks to the fullscreen listener.
        definitionView.setVisibility(GONE);
        muteButton.setVisibility(GONE);
        vrGlassButton.setVisibility(GONE);
        if (viewConfig != null) {
            shareButton.setVisibility(viewConfig.showShare && viewConfig.showNormalShare ? VISIBLE : GONE);
            adjustTopSpace(this.viewConfig.fitStatusBar);
            ViewUtils.setViewVisibility(titleView, this.viewConfig.showTitle ? VISIBLE : GONE);
        }
        setMainRootVisible(true);
        updateLeftContainer(false);
    }

    private void initViews(Context context) {
        this.context = context;
        // Created before the share button is bound, because the share handler is wrapped in one of
        // its proxies.
        clickWrapper = new ClickUtils.ThrottleProxy(1000);
        LayoutInflater.from(context).inflate(R.layout.normal_video_title_layout, this, true);
        floatLeftButton = (ImageButton) findViewById(R.id.video_btn_left_float);
        mainRoot = findViewById(R.id.main_root);
        leftButton = (ImageButton) findViewById(R.id.video_btn_left);
        leftContainer = (LinearLayout) findViewById(R.id.video_left_container);
        titleView = (TextView) findViewById(R.id.video_title_name);
        muteButton = (ImageButton) findViewById(R.id.video_mute_icon);
        definitionView = (TextView) findViewById(R.id.video_definition_text);
        topSpace = (Space) findViewById(R.id.top_space);
        shareButton = (ImageButton) findViewById(R.id.video_top_toolbar_share);
        // Picks the listener at click time from viewState, then reports the click whether or not a
        // listener was set.
        shareButton.setOnClickListener(clickWrapper.createProxy(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBarFullscreen()) {
                    if (fullscreenShareClickListener != null) {
                        fullscreenShareClickListener.onClick(v);
                    }
                } else {
                    if (shareClickListener != null) {
                        shareClickListener.onClick(v);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        }, "onClick", false));

        vrGlassButton = (ImageButton) findViewById(R.id.video_top_toolbar_vr_glass);
        rightContainer = (ViewGroup) findViewById(R.id.video_title_right_container);
    }

    public void adjustTopSpace(boolean isFullScreen) {
        // True means add status-bar spacing. The spacer then takes the status bar height and the
        // bar grows by the same amount: a 48 px default and a 24 px status bar give 72 px. False
        // shrinks both back to the default height. Before the bar has layout params, only the
        // spacer changes.
        int spaceHeight = 0;
        if (isFullScreen) {
            spaceHeight = DeviceConfig.getStatusBarHeight(getContext());
        }

        if (topSpace != null && topSpace.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = topSpace.getLayoutParams();
            params.height = spaceHeight;
            topSpace.setLayoutParams(params);
        }

        if (getLayoutParams() != null) {
            if (defaultBarHeight == 0) {
                defaultBarHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.channel_bar_layout_height);
            }
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = defaultBarHeight + spaceHeight;

            setLayoutParams(params);
        }
    }

    // 更新左侧容器的显示与边距
    public void updateLeftContainer(boolean isFullscreenShowVr) {
        if (isFullscreenShowVr) {
            leftContainer.setVisibility(VISIBLE);
            return;
        }
        // Without a config nothing changes, so the container keeps its earlier visibility and
        // padding.
        if (viewConfig == null) {
            return;
        }
        if (viewConfig.showLeftContainer) {
            leftContainer.setVisibility(VISIBLE);
        } else {
            leftContainer.setVisibility(GONE);
        }
        // A right container measured 0 px wide, because it has not been measured yet or shows
        // nothing, gives the left container 12 dp of right padding; any other width gives no
        // padding. The result depends on the last measure pass.
        if (rightContainer.getMeasuredWidth() == 0) {
            leftContainer.setPadding(0, 0, DeviceConfig.dpToPx(12), 0);
        } else {
            leftContainer.setPadding(0, 0, 0, 0);
        }
    }

    public void setMainRootVisible(boolean isVisible) {
        if (mainRoot != null) {
            if (isVisible) {
                mainRoot.setVisibility(VISIBLE);
            } else {
                mainRoot.setVisibility(GONE);
            }
        }
    }
}
