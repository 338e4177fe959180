package news.app.base.comment.detail;

import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.List;

/**
 * The comment list shown inside a detail page's content, which mirrors what the comment tab's
 * CommentListView shows: its rows, footer, state and up counts.
 */
public interface DetailContentCommentListManager {
    void setItem(Item item, String channelId);

    void setRetryClickListener(View.OnClickListener listener);

    void onFirstPageShown();

    void setFootViewAddMore(boolean addMore, boolean hasMore, boolean forceRefresh);

    void showState(int state);

    void updateReplyInfo(String replyId, String title, int type);

    void appendComments(List<Comment[]> list);

    void setComments(List<Comment[]> list);

    void resetComments(List<Comment[]> list, boolean refresh);

    void onCommentUp(String replyId, String agreeCount);

    void onCommentUpCanceled(String replyId, String agreeCount);

    void onTextSizeChanged();

    void refresh();
}
