/*
 * Comment dialog list adapter that uses the shared ThemeManager and a fixed title-bar background.
 */
package app.comment.detail;

import android.content.Context;

import app.comment.list.BottomCommentListener;
import app.comment.list.CommentDialogListAdapter;
import app.util.ThemeManager;
import com.tencent.news.R;

public class LightTitleBarStyle extends CommentDialogListAdapter {

  public LightTitleBarStyle(Context context, BottomCommentListener listener, String channelId) {
    super(context, listener, channelId);
    themeSettingsHelper = ThemeManager.getInstance();
  }

  /**
   * The same white-mode resource is returned whatever the night-mode state.
   */
  @Override
  public int getBackgroundColorRes() {
      return R.color.video_tag_merge_activity_dark_mode_title_bar_background_color_white_mode;
  }
}
