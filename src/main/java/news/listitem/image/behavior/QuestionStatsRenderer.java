/*
 * Fills a stats line for a question item from its linked answer: agree count, the answer's reply
 * count and the number of other answers, joined by " · ". It also resizes the parent row, using a
 * smaller height when the line is empty and the Context taken from the text view in bindText.
 */
package news.listitem.image.behavior;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.newslist.R;

import androidx.annotation.DimenRes;

import app.netutil.StringUtils;
import app.util.ViewUtils;

public class QuestionStatsRenderer implements CommentTextRenderer<Item>{
    /**
     * Assigned at the start of each bindText; setViewHeight reads it, so it must run only after
     * that assignment.
     */
    public Context context;
    /**
     * 内容:  [ 赞同数 ] · [ 评论数 ] · [ 其他回答 ]
     */
    @Override
    public void bindText(TextView originalView, Item item) {
        if (originalView == null || item == null){
            return;
        }

        context = originalView.getContext();
        Item qWithAAnswerItem = item.getQWithAAnswerItem();

        // Without a linked answer item, neither the text nor the row height is changed.
        if (qWithAAnswerItem == null){
            return;
        }

        Comment answerComment = qWithAAnswerItem.getAnswerComment();

        String findStr = StringUtils.toCountText(answerComment.getAgreeCount());
        String agree = appendIfNonZero(findStr, "赞同");

        findStr = StringUtils.toCountText(answerComment.getReply_num());
        String comment = appendIfNonZero(findStr, "评论");

        // Other answers are the comment count minus the one shown, clamped at zero: "5" gives 4,
        // while a count of "0" gives -1 and then 0.
        int intOrDefault = StringUtils.toIntOrDefault(item.getCommentNum(), 0) - 1;
        if (intOrDefault <= 0){
            intOrDefault = 0;
        }
        findStr = StringUtils.formatLongCount(intOrDefault);
        String another = appendIfNonZero(findStr, "其他回答");

        String stats = StringUtils.join(" · ", agree, comment, another);

        View parent = (View) originalView.getParent();

        ViewUtils.setText(originalView, stats);
        if (TextUtils.isEmpty(stats)){
            setViewHeight(parent, R.dimen.news_list_item_paddinghor);
        } else {
            setViewHeight(parent, R.dimen.news_list_item_dislike_container_height);
        }

    }

    private void setViewHeight(View parent, @DimenRes int height) {
        if (parent != null){
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            lp.height = context.getResources().getDimensionPixelOffset(height);
            parent.setLayoutParams(lp);
        }
    }

    /**
     * Only the exact text "0" is dropped; any other count gets its label, so "12" becomes "12赞同".
     */
    private String appendIfNonZero(String countText, String append){
        if (!"0".equals(countText)){
            return countText + append;
        }
        return "";
    }

    @Override
    public void bindSecondaryText(TextView oriView, TextView topView, Item item, int descId) {

    }
}
