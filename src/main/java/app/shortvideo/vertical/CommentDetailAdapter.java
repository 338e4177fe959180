/*
 * Comment list adapter for video details that recolors each row's spacer and header. After the
 * base class preprocesses the comment groups, it drops a leading group that carries one specific
 * marker.
 */
package app.shortvideo.vertical;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.comment.image.CommentHelper;
import app.comment.list.CommentListAdapter;
import app.comment.model.CommentViewHolder;
import app.util.CollectionUtils2;
import app.util.ThemeManager;

import java.util.List;

public class CommentDetailAdapter extends CommentListAdapter {
    public CommentDetailAdapter(Context context, PullRefreshRecyclerView recyclerView, ThemeManager themeManager) {
        super(context, recyclerView);
        this.themeManager = themeManager;
        this.replyContentColor = context.getResources().getColor(R.color.comment_detail_replycontent_color);
    }

    /**
     * Unlike the constructor above, this one does not assign the theme manager or the reply
     * content color here.
     */
    public CommentDetailAdapter(Context context, PullRefreshRecyclerView listView, String channelId, int extraHeadViewType) {
        super(context, listView, channelId, extraHeadViewType);
    }

    @Override
    public void applyTheme(CommentViewHolder commentViewHolder, Comment comment) {
        // A row with a null holder or comment gets no theming at all, not even the base class
        // styling.
        if (commentViewHolder != null && comment != null) {
            super.applyTheme(commentViewHolder, comment);
            // The spacer and header are recolored only when the holder has them.
            if (commentViewHolder.spacerView != null) {
                commentViewHolder.spacerView.setBackgroundColor(context.getResources()
                        .getColor(R.color.video_details_list_item_background_color));
            }

            if (commentViewHolder.headerLayout != null) {
                commentViewHolder.headerLayout.setBackgroundResource(R.color.text_color_f1f1f1_17181a);
            }
        }
    }

    @Override
    public void preprocessComments(List<Comment[]> groups, int type) {
        // Base preprocessing runs first, so the check below sees the groups as the base class left
        // them.
        super.preprocessComments(groups, type);
        if (!CollectionUtils2.isEmpty(groups)) {
            Comment[] toppingComments = groups.get(0);
            // Only the first group is inspected. It is removed when its special item type is 2 and
            // its first comment's uin equals "oriCmtList"; that array must be non-empty for the
            // read.
            if (CommentHelper.getSpecialItemType(toppingComments) == 2) {
                if ("oriCmtList".equals(toppingComments[0].getUin())) {
                    groups.remove(0);
                }
            }
        }
    }
}
