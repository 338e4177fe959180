/*
 * VideoPlayLogic subclass that keeps all parent behaviour and only reports controller type 110.
 */
package app.video.playlogic;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

public class ListVideoController extends VideoPlayLogic {

  public ListVideoController(PlayerHost host, VideoPlayerViewContainer container) {
    super(host, container);
  }

  @Override
  public int getControllerType() {
    return 110;
  }
}
