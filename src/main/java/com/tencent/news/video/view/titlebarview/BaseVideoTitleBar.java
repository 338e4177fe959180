/*
 * Defines the abstract contract for a video player title bar layer. Subclasses supply the title,
 * mute, definition, share and VR controls, react to player state, loading, error and fullscreen
 * changes, and save and restore their own visibility. A few concrete hooks (animated alpha,
 * fade-out start and end, refresh) only forward to abstract methods, so a subclass changes their
 * behaviour by implementing those targets.
 */
package com.tencent.news.video.view.titlebarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.video.layer.BaseLayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.player.ui.config.ViewConfig;

public abstract class BaseVideoTitleBar extends BaseLayer {
    public BaseVideoTitleBar(@NonNull Context context) {
        super(context);
    }

    public BaseVideoTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses inherit the VIDEO_TITLE page type unless they override it; the two subclasses
     * here tell themselves apart through getViewType instead.
     */
    @Override
    public PageType getPageType() {
        return PageType.VIDEO_TITLE;
    }

    public abstract AsyncImageView getImageView();

    public abstract TextView getSubTitleView();

    public abstract ImageButton getMuteButton();

    public abstract TextView getTitleView();

    public abstract void resetState();

    public abstract void hideContent(); //隐藏导航栏

    public abstract void showContent();

    public abstract void restoreVisibility(); //恢复可见性

    public abstract void showFloatButton(); //显示透明按钮

    public abstract void saveVisibility();  //保存可见性

    public abstract void resetAnimation(); //重置动画

    public abstract void updateFullscreenLayout(boolean fullscreen); //切换到全屏状态

    public abstract void onLoadingChanged(boolean loading);

    public abstract void hideRootView(boolean isVisibility);

    public abstract void onErrorChanged(boolean z);

    public abstract void onPlayerStateChanged(boolean z);

    public abstract void onPlayCompleted();

    public abstract void resetView();

    public abstract void setDefinition(String txt);

    public abstract void setDefinitionClick(OnClickListener clickListener);

    public abstract void setDefinitionVisibility(int visibility);

    public abstract void setFullscreenShareClickListener(OnClickListener clickListener);

    public abstract void setLeftClickListener(OnClickListener clickListener);

    public abstract void setMuteListener(OnClickListener clickListener);

    public abstract void setOmHeaderCpClickListener(OnClickListener clickListener);

    public abstract void setPvCount(String pvCount);

    public abstract void setShareClickListener(OnClickListener clickListener);

    /**
     * Takes a main title plus three optional strings; an implementation may use only some of them,
     * as NormalVideoTitleBar uses just the first.
     */
    public abstract void setTitleInfo(String str, @Nullable String str2, @Nullable String str3, @Nullable String str4);

    public abstract void setVideoParams(VideoParams videoParams);

    public abstract void setViewConfig(ViewConfig viewConfig);

    /**
     * The meaning of the state code is left to the implementation; NormalVideoTitleBar treats 3002
     * as fullscreen.
     */
    public abstract void setViewState(int i);

    public abstract void setVrGlassButtonState(boolean z);

    public abstract void setVrGlassClickListener(OnClickListener clickListener);

    public abstract void setZanCount(String zanCount);

    public abstract void setFenPingClickListener(OnClickListener clickListener);

    public abstract void setFenPingBtnVisibility(int visibility);

    public abstract void setRootAlpha(float alpha, boolean changeLeftBtn, boolean changeRightBtn);

    /**
     * No animation is run here: the call goes straight to setRootAlpha, so any gradual fade has to
     * be driven by the caller or the subclass.
     */
    public void setAnimatedAlpha(float alpha, boolean changeLeftBtn, boolean changeRightBtn) {
        setRootAlpha(alpha, changeLeftBtn, changeRightBtn);
    }

    /**
     * When a fade-out finishes, the bar switches layout for the given fullscreen flag by
     * delegating to updateFullscreenLayout.
     */
    public void onFadeOutEnd(boolean fullscreen) {
        updateFullscreenLayout(fullscreen);
    }

    /**
     * The flag is passed unchanged to hideRootView, so what happens at fade-out start is decided
     * entirely by the subclass.
     */
    public void onFadeOutStart(boolean isVisibility) {
        hideRootView(isVisibility);
    }

    /**
     * Refreshing means a full resetView in every subclass that does not override this method.
     */
    public void refresh() {
        resetView();
    }
}
