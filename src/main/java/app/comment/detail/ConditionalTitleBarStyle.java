/*
 * Reply list adapter that reports isKkMode as true and uses the video-details list background
 * outside night mode.
 */
package app.comment.detail;

import android.content.Context;

import app.comment.list.BottomCommentListener;
import app.comment.list.ReplyContentListAdapter;
import app.util.ThemeManager;
import com.tencent.news.R;

public class ConditionalTitleBarStyle extends ReplyContentListAdapter{

  public ConditionalTitleBarStyle(Context context, BottomCommentListener listener, String commentType, ThemeManager themeManager, String channel) {
    super(context, listener, commentType, channel);
    // The theme manager goes into the inherited field that getDefaultBackgroundColor reads to
    // choose between the base color and the detail color.
    this.themeSettingsHelper = themeManager;
  }

  // 非夜间模式下使用详情列表背景色
  @Override
  public int getDefaultBackgroundColor() {
    if (themeSettingsHelper.isNightMode()) {
      return super.getDefaultBackgroundColor();
    } else {
      return R.color.video_details_list_item_background_color;
    }
  }

  @Override
  public boolean isKkMode() {
    return true;
  }
}
