/*
 * Groups the view contract for a comment list screen: CommentView2 covers loading, empty, error
 * and list states, the footer's more/no-more state, and setting, appending or replying to
 * comments.
 */
package news.comment.contract;

import com.tencent.news.module.comment.pojo.Comment;

import java.util.List;

public class CommentContract {

    public interface CommentPresenterCallback {
    }

    public interface CommentView2 {
        void showLoading();

        void hideLoading();

        void showFooter();

        void showEmpty();

        void showList();

        void setFooterNoMore();

        void setFooterHaveMore();

        void setAdapterData(List<Comment> list);

        void addAdapterData(List<Comment> list);

        void showReply(Comment comment);

        void showError();

        void showManualMessage();
    }

}
