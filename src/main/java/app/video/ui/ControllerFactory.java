/*
 * Maps a view-type code from VideoTypes to the player controller view that shows it, and hands
 * both the context and the code to the chosen controller's constructor. Codes it does not list,
 * and TYPE_EVENT_TIMELINE, get a NormalVideoUIController.
 */
package app.video.ui;

import static app.video.ui.VideoTypes.TYPE_EVENT_TIMELINE;
import static app.video.ui.VideoTypes.TYPE_FULL;
import static app.video.ui.VideoTypes.TYPE_LIVE;
import static app.video.ui.VideoTypes.TYPE_LIVE_MINI;
import static app.video.ui.VideoTypes.TYPE_LIVE_PIP;
import static app.video.ui.VideoTypes.TYPE_LIVE_PORTRAIT;
import static app.video.ui.VideoTypes.TYPE_NORMAL;
import static app.video.ui.VideoTypes.TYPE_VERTICAL;
import static app.video.ui.VideoTypes.TYPE_VERTICAL_FULL;

import android.content.Context;

import com.tencent.news.video.view.controllerview.DetailVideoUIController;
import com.tencent.news.video.view.controllerview.LiveVideoUIController;
import com.tencent.news.video.view.controllerview.NormalVideoUIController;
import com.tencent.news.video.view.controllerview.VerticalVideoUIController;
import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;

import app.video.player.ui.view.PlayerView;

public class ControllerFactory {
  /**
   * create controller
   *
   * @param ctx      Context
   * @param titleBar inner titlebar, not used here
   * @param viewType view type
   * @return PlayerView
   */
  public static PlayerView createController(final Context ctx, BaseVideoTitleBar titleBar, int viewType) {
    PlayerView playerView;
    // Grouped cases share one class and differ only in the code passed on; for example,
    // TYPE_NORMAL (1) and TYPE_FULL (2) both yield a DetailVideoUIController.
    switch (viewType) {
      case TYPE_NORMAL:
      case TYPE_FULL:
        playerView = new DetailVideoUIController(ctx, viewType);
        break;
      case TYPE_VERTICAL:
      case TYPE_VERTICAL_FULL:
        playerView = new VerticalVideoUIController(ctx, viewType);
        break;
      case TYPE_EVENT_TIMELINE:
        playerView = new NormalVideoUIController(ctx, viewType);
        break;
      // All four live codes, 4 through 7, share LiveVideoUIController.
      case TYPE_LIVE:
      case TYPE_LIVE_PORTRAIT:
      case TYPE_LIVE_PIP:
      case TYPE_LIVE_MINI:
        playerView = new LiveVideoUIController(ctx, viewType);
        break;
      // Any unlisted code, for example 8, lands here and gets the same NormalVideoUIController as
      // TYPE_EVENT_TIMELINE (9).
      default:
        playerView = new NormalVideoUIController(ctx, viewType);
        break;
    }
    return playerView;
  }
}
