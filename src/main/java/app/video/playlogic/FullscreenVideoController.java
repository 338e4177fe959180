/*
 * PicShowPlayLogic variant that only changes the reported controller type to 112; construction and
 * all playback come from the parent.
 */
package app.video.playlogic;

import app.player.detail.anim.ChannelIndexProvider;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

public class FullscreenVideoController extends PicShowPlayLogic {

  public FullscreenVideoController(ChannelIndexProvider provider, VideoPlayerViewContainer container) {
    super(provider, container);
  }

  @Override
  public int getControllerType() {
    return 112;
  }
}
