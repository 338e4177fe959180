/*
 * Provides a title bar that hides itself on construction and ignores every title bar call. Each
 * setter and state callback has no effect, and all four view getters return null. The base-class
 * hooks that forward to these methods (fade-out, animated alpha, refresh) therefore do nothing
 * here either.
 */
package com.tencent.news.video.view.titlebarview;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.viewpool.ViewType;

import androidx.annotation.Nullable;

import app.video.player.ui.config.ViewConfig;

public class VerticalVideoTitleBar extends BaseVideoTitleBar {
    /**
     * Only a Context constructor exists, so this bar cannot be inflated from XML, which needs a
     * Context and AttributeSet constructor.
     */
    public VerticalVideoTitleBar(Context context) {
        super(context);
        // No method here changes visibility again, so the bar stays GONE unless a caller sets its
        // visibility directly.
        setVisibility(GONE);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_TITLE_VERTICAL;
    }

    @Override
    public void setDefinition(String txt) {

    }

    @Override
    public void setDefinitionClick(OnClickListener clickListener) {

    }

    @Override
    public void setDefinitionVisibility(int visible) {

    }

    @Override
    public void setFenPingBtnVisibility(int visibility) {

    }

    @Override
    public void setFenPingClickListener(OnClickListener clickListener) {

    }

    @Override
    public void setFullscreenShareClickListener(OnClickListener clickListener) {

    }

    @Override
    public void setLeftClickListener(OnClickListener clickListener) {

    }

    @Override
    public void setMuteListener(OnClickListener clickListener) {

    }

    @Override
    public void setOmHeaderCpClickListener(OnClickListener clickListener) {

    }

    @Override
    public void setPvCount(String pvCount) {

    }

    @Override
    public void setShareClickListener(OnClickListener clickListener) {

    }

    @Override
    public void setTitleInfo(String str, @Nullable String str2, @Nullable String str3, @Nullable String str4) {

    }

    @Override
    public void setVideoParams(VideoParams videoParams) {

    }

    /**
     * The config is discarded, so share, title, left container and spacing settings have no effect
     * on this bar.
     */
    @Override
    public void setViewConfig(ViewConfig viewConfig) {

    }

    /**
     * State codes such as the fullscreen 3002 are not stored, so nothing here switches between
     * normal and fullscreen behaviour.
     */
    @Override
    public void setViewState(int viewState) {

    }

    @Override
    public void setVrGlassButtonState(boolean show) {

    }

    @Override
    public void setVrGlassClickListener(OnClickListener onClickListener) {

    }

    @Override
    public void setZanCount(String zanCount) {

    }

    @Override
    public void setRootAlpha(float alpha, boolean changeLeftBtn, boolean changeRightBtn) {

    }

    @Override
    public void updateFullscreenLayout(boolean isflow) {

    }

    @Override
    public void onErrorChanged(boolean error) {

    }

    @Override
    public void resetState() {

    }

    @Override
    public void resetAnimation() {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void hideRootView(boolean isVisibility) {

    }

    @Override
    public void onPlayCompleted() {

    }

    /**
     * All four view getters return null, so callers that style the title, mute button, image or
     * subtitle must check for null first.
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
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public void onPlayerStateChanged(boolean z) {

    }

    @Override
    public void resetView() {

    }

    @Override
    public void hideContent() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void restoreVisibility() {

    }

    @Override
    public void showFloatButton() {

    }

    @Override
    public void saveVisibility() {

    }
}
