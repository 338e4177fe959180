/*
 * Extends the video UI manager so that an optional visibility listener hears loading and
 * next-video events as shows, and live reset and the follow tip as hides, each after the base
 * behavior runs. When a tips listener is set, the network-tip play and dismiss checks go to it
 * instead of to the base class.
 */
package app.shortvideo.vertical;

import android.content.Context;

import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;

import app.player.bridge.VideoUiManager;
import g.p.e0.r2.callback.VisibilityListener;
import video.playback.tips.NetworkTipsController;

/**
 * 自定义 NetworkTipsController
 */
public class NetworkAwareVideoView extends VideoUiManager {
  /**
   * Optional; each callback below skips it while it is null.
   */
  public VisibilityListener lifecycleListener;

  public NetworkAwareVideoView(Context context, int i, TNVideoView tnVideoView) {
    super(context, i, tnVideoView);
  }

  @Override
  public void showLoading() {
    super.showLoading();
    if (lifecycleListener != null) {
      lifecycleListener.onShow();
    }
  }

  @Override
  public void resetLive() {
    super.resetLive();
    if (lifecycleListener != null) {
      lifecycleListener.onHide();
    }
  }

  @Override
  public void onNextVideo() {
    super.onNextVideo();
    if (lifecycleListener != null) {
      lifecycleListener.onShow();
    }
  }

  @Override
  public void setVisibilityListener(VisibilityListener listener) {
    this.lifecycleListener = listener;
  }

  public NetworkTipsController.TipsListener2 mTipsListener;

  @Override
  public void showFollowTip() {
    super.showFollowTip();
    if (lifecycleListener != null) {
      lifecycleListener.onHide();
    }
  }

  @Override
  public void setTipsListener(NetworkTipsController.TipsListener2 listener) {
    this.mTipsListener = listener;
  }

  @Override
  public boolean handleNetworkTips(BaseNetworkTipsView view) {
    // Without a tips listener the base handling applies; with one, its onPlayClick result is
    // returned instead.
    if (mTipsListener == null) {
      return super.handleNetworkTips(view);
    }
    return mTipsListener.onPlayClick(view);
  }

  @Override
  public boolean checkNetworkTips(BaseNetworkTipsView view) {
    if (mTipsListener == null) {
      return super.checkNetworkTips(view);
    }
    // The dismiss check is routed the same way, through onDismiss2.
    return mTipsListener.onDismiss2(view);
  }
}
