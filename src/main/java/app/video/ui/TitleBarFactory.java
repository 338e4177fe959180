/*
 * Picks the title bar class for a view-type code from VideoTypes. Unlike the controller choice,
 * the code itself is not passed on, because each title bar is built from the context alone.
 */
package app.video.ui;

import static app.video.ui.VideoTypes.TYPE_EVENT_TIMELINE;
import static app.video.ui.VideoTypes.TYPE_FULL;
import static app.video.ui.VideoTypes.TYPE_NORMAL;
import static app.video.ui.VideoTypes.TYPE_VERTICAL;
import static app.video.ui.VideoTypes.TYPE_VERTICAL_FULL;

import android.content.Context;

import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;
import com.tencent.news.video.view.titlebarview.EventTimelineVideoTitleBar;
import com.tencent.news.video.view.titlebarview.NormalVideoTitleBar;
import com.tencent.news.video.view.titlebarview.VerticalVideoTitleBar;

public class TitleBarFactory {
  /**
   * create title bar
   *
   * @param ctx      Context
   * @param viewType view type
   * @return BaseVideoTitleBar
   */
  public static BaseVideoTitleBar createTitleBar(final Context ctx, int viewType) {
    BaseVideoTitleBar titleBar;
    switch (viewType) {
      case TYPE_NORMAL:
      case TYPE_FULL:
        titleBar = new NormalVideoTitleBar(ctx);
        break;
      case TYPE_VERTICAL:
      case TYPE_VERTICAL_FULL:
        titleBar = new VerticalVideoTitleBar(ctx);
        break;
      case TYPE_EVENT_TIMELINE:
        titleBar = new EventTimelineVideoTitleBar(ctx);
        break;
      // The live codes 4 to 7 have no case of their own. TYPE_LIVE (4), for example, falls through
      // to a NormalVideoTitleBar, as does any unknown code.
      default:
        titleBar = new NormalVideoTitleBar(ctx);
        break;
    }
    return titleBar;
  }

}
