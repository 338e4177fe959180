/*
 * Chooses the video UI object for a display-mode code and a TNVideoView. Only TYPE_VERTICAL_FULL
 * (31) gets a NetworkAwareVideoView. Every other code, listed or not, builds a VideoUiManager with
 * the same three arguments.
 */
package app.video.ui;

import static app.video.ui.VideoTypes.TYPE_FULL;
import static app.video.ui.VideoTypes.TYPE_LIVE_MINI;
import static app.video.ui.VideoTypes.TYPE_LIVE_PIP;
import static app.video.ui.VideoTypes.TYPE_NORMAL;
import static app.video.ui.VideoTypes.TYPE_VERTICAL;
import static app.video.ui.VideoTypes.TYPE_VERTICAL_FULL;

import android.content.Context;

import com.tencent.news.video.TNVideoView;

import app.shortvideo.vertical.NetworkAwareVideoView;
import app.player.bridge.VideoUiManager;

public class VideoUiFactory {
  /**
   * @return ui model
   */
  public static VideoUiView createVideoUi(final Context ctx, int displayMode, TNVideoView videoView) {
    VideoUiView ui;
    switch (displayMode) {
      case TYPE_NORMAL:
      case TYPE_FULL:
        ui = new VideoUiManager(ctx, displayMode, videoView);
        break;
      case TYPE_VERTICAL:
        ui = new VideoUiManager(ctx, displayMode, videoView);
        break;
      case TYPE_VERTICAL_FULL:
        ui = new NetworkAwareVideoView(ctx, displayMode, videoView);
        break;
      case TYPE_LIVE_PIP:
      case TYPE_LIVE_MINI:
        ui = new VideoUiManager(ctx, displayMode, videoView);
        break;
      // Unlisted codes such as TYPE_LIVE (4) or TYPE_EVENT_TIMELINE (9) land here and still get a
      // VideoUiManager, the same result as for the listed cases.
      default:
        ui = new VideoUiManager(ctx, displayMode, videoView);
        break;
    }
    return ui;
  }
}
