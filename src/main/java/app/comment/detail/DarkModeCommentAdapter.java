/*
 * Comment list adapter that restyles each row for a dark detail page. After the base theming runs,
 * it recolors the spacer, header, avatar and text views with fixed white and grey resources that
 * are the same in both theme modes. Before display it can also remove a leading special comment
 * group from the list.
 */
package app.comment.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comment.image.CommentHelper;
import app.comment.list.CommentListAdapter;
import app.comment.model.CommentViewHolder;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.comment.WelmeMexDetailDarkModeCommentListView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import java.util.List;

/**
 * 深色模式下的评论列表 Adapter
 */
public class DarkModeCommentAdapter extends CommentListAdapter {

  public DarkModeCommentAdapter(Context context, PullRefreshRecyclerView commentListView) {
    super(context, commentListView);
    themeManager = ThemeManager.getInstance();
    replyContentColor = context.getResources().getColor(R.color.comment_detail_replycontent_color);
  }

  /**
   * Unlike the two-argument constructor, this one leaves themeManager and replyContentColor as the
   * base constructor sets them.
   */
  public DarkModeCommentAdapter(Context context, PullRefreshRecyclerView commentListView, String str, int i) {
    super(context, commentListView, str, i);
  }

  private int getWhiteTextColor(){
    if (themeManager.isNightMode()) {
      return R.color.video_details_text_white;
    } else {
      return R.color.video_details_text_white;
    }
  }

  @Override
  public void applyTheme(CommentViewHolder holder, Comment comment) {
    if (holder == null || comment == null) {
      return;
    }
    // Base theming runs first, so the colors set below replace its colors rather than being
    // replaced by them.
    super.applyTheme(holder, comment);
    //修改分隔条的颜色
    View spaceView = holder.spacerView;
    if (spaceView != null) {
      spaceView.setBackgroundColor(context.getResources().getColor(R.color.video_details_list_item_background_color));
    }

    LinearLayout headerLayout = holder.headerLayout;
    if (headerLayout != null) {
      // Near-transparent white (alpha 0x02) is laid over the row background.
      headerLayout.setBackgroundColor(Color.parseColor("#02FFFFFF"));
    }
    // Only the date gets white; the eight other text fields get grey.
    applyWhiteTextStyle(holder.dateText);
    applyGreyTextStyle(holder.statusText);
    applyGreyTextStyle(holder.moreText);
    applyGreyTextStyle(holder.summaryText);
    applyGreyTextStyle(holder.titleText);
    applyGreyTextStyle(holder.subtitleText);
    applyGreyTextStyle(holder.subText);
    applyGreyTextStyle(holder.rankText);
    applyGreyTextStyle(holder.timeText);
    if (holder.replyItem != null) {
      holder.replyItem.setReplyTextColor(getWhiteTextColor());
    }
    if (holder.avatar != null) {
      // White at alpha 0x1A gives the avatar a faint light fill.
      holder.avatar.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
    }
  }

  public void applyWhiteTextStyle(TextView textView){
    if (textView == null){
      return;
    }
    // Both modes get the same resource, so the color does not change with night mode.
    themeManager.setTextColorForMode(textView, R.color.video_details_text_white, R.color.video_details_text_white);
  }

  public void applyGreyTextStyle(TextView textView) {
    if (textView == null) {
      return;
    }
    themeManager.setTextColorForMode(textView, R.color.video_details_text_grey, R.color.video_details_text_grey);
  }

  @Override
  public void preprocessComments(List<Comment[]> originComments, int actionTag) {
    super.preprocessComments(originComments, actionTag);
    boolean isNewStyle = false;
    // New style can only be detected when the list view is a
    // WelmeMexDetailDarkModeCommentListView; any other view counts as old style.
    if (getCommentListView() != null && getCommentListView() instanceof WelmeMexDetailDarkModeCommentListView) {
      isNewStyle = ((WelmeMexDetailDarkModeCommentListView) getCommentListView()).isNewStyle();
    }
    // In old style, the first group is dropped when it is special type 2 and its first comment's
    // uin is "oriCmtList". The list is edited in place, so the caller's list loses that entry.
    if (!CollectionUtils2.isEmpty(originComments) && !isNewStyle) {
      Comment[] commentArray = originComments.get(0);
      //视频专用先去掉
      if (CommentHelper.getSpecialItemType(commentArray) == 2 &&
          "oriCmtList".equals(commentArray[0].getUin())) {
        originComments.remove(0);
      }
    }
  }
}
