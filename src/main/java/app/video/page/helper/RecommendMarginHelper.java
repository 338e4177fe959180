/*
 * Reads the recommend focus media left margin from the application's resources in pixels, and
 * applies it to both sides when resizing a page logic's list video.
 */
package app.video.page.helper;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.player.detail.anim.VideoPageLogic;

public class RecommendMarginHelper {

  public static int getMarginLeft() {
    return Application.getInstance().getResources().getDimensionPixelSize(
        R.dimen.recommend_focus_media_global_margin_left);
  }

  public static void applyCoverRatio(VideoPageLogic logic) {
    if (null != logic) {
      int margin = getMarginLeft();
      // The same margin is used for left and right, with the fixed factor 0.5660377; a null logic
      // is ignored.
      logic.getListPage().updateVideoSize(margin, margin, 0.5660377F);
    }
  }

  /**
   * Returns the same pixel value as getMarginLeft.
   */
  public static int getMargin() {
    return getMarginLeft();
  }
}
