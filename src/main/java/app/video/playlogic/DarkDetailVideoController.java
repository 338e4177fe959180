/*
 * Detail controller variant reporting controller type 113. canResume returns false only when a
 * dark-mode detail view exists and reports its detail as not shown. allowAutoPause uses the same
 * check.
 */
package app.video.playlogic;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

public class DarkDetailVideoController extends DetailVideoController {
  public DarkDetailVideoController(PlayerHost host, VideoPlayerViewContainer container) {
    super(host, container);
  }

  public boolean canResume() {
    VideoPlayerViewContainer container = this.container;
    // Any null link from container to detail view counts as resumable, so a null container returns
    // true.
    return container == null || container.getDarkModeDetailParent() == null ||
        container.getDarkModeDetailParent().getDetailView() == null
        || container.getDarkModeDetailParent().getDetailView().isDetailShown();
  }

  @Override
  public void setKeepPlayerOnExit(boolean keepPlayerOnExit) {
    super.setKeepPlayerOnExit(keepPlayerOnExit);
  }

  @Override
  public int getControllerType() {
    return 113;
  }

  /**
   * The list's player may pause on its own only while the dark detail page shows (see canResume).
   */
  public boolean allowAutoPause() {
    return canResume();
  }
}
