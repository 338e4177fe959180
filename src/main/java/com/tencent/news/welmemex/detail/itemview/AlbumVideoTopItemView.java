/*
 * Top item view for an album video detail page. It reuses its dark-mode parent's layout and
 * behavior but always hides the extra info and extra action views. hideUnusedViews runs after both
 * the parent's initView and its setData, so those views end up gone whatever state the parent's
 * setup or binding leaves them in. The view reports a non-full mode with a pending comment, and it
 * passes refresh callbacks on to DetailRefreshManager.
 */
package com.tencent.news.welmemex.detail.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;

import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import app.video.channel.list.RecommendHost;
import app.comment.state.RefreshCallback;
import app.player.detail.anim.PlayerLayoutHelper;

public class AlbumVideoTopItemView extends WelmeMexDetailDarkModeItemView implements RefreshCallback {

    public AlbumVideoTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumVideoTopItemView(Context context) {
        super(context, true);
    }

    @Override
    public boolean isFullMode() {
        return false;
    }

    @Override
    public boolean hasPendingComment() {
        return true;
    }

    @Override
    public int getRelativeTopMargin() {
        // The top margin is the player's top offset plus the D49 dimension in pixels, so the item
        // sits below the player area.
        return PlayerLayoutHelper.getTopOffset(getContext()) + DeviceConfig.getDimensionPixelSize2(R.dimen.D49);
    }

    @Override
    public void setData(Item item, boolean needAutoPlay, int startPosDp, RecommendHost recommendHost, GalleryVideoHolderView.PlayListener playListener, boolean needHideExtraAd) {
        super.setData(item, needAutoPlay, startPosDp, recommendHost, playListener, needHideExtraAd);
        // Runs after the parent binds the item, so binding can't leave the extra views showing.
        hideUnusedViews();
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        hideUnusedViews();
    }

    public void hideUnusedViews() {
        ViewUtils.setVisibility(extraInfoView, View.GONE);
        ViewUtils.setVisibility(extraActionView, View.GONE);
    }

    @Override
    public void onRefresh() {
        // Each refresh request goes to the single DetailRefreshManager instance instead of being
        // handled locally.
        DetailRefreshManager.getInstance().refresh();
    }
}
