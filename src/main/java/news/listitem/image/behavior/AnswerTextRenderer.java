/*
 * Fills the answer header line of a list item from its answer comment: author nick, an optional
 * user description and the formatted publish time. The parent view is hidden when that text comes
 * out empty.
 */
package news.listitem.image.behavior;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import app.netutil.StringUtils;
import app.util.ViewUtils;

public class AnswerTextRenderer implements CommentTextRenderer<Item>{

    /**
     * 内容: [ 用户名 / 用户描述 ]  [ 发布时间 ]
     */
    @Override
    public void bindText(TextView topView, Item item) {

        if (topView == null || item == null) {
            return;
        }
        Comment answerComment = item.getAnswerComment();
        String nick = answerComment.getNick();
        String userDesc = answerComment.getVip_desc();
        String pubTime = StringUtils.formatPubTime(answerComment.getPubTime());
        View parent = (View) topView.getParent();
        // Nick "Ann" with description "Editor" gives "Ann / Editor"; an empty description drops
        // the slash part, then the publish time is joined on with two spaces.
        String authorTimeInfo = nick +
                (TextUtils.isEmpty(userDesc) ? "" : " / " + userDesc)
                ;

        authorTimeInfo = StringUtils.join("  ", authorTimeInfo, pubTime);
        if (TextUtils.isEmpty(authorTimeInfo)){
            if (parent != null){
                parent.setVisibility(View.GONE);
            }
        } else {
            // Visibility is set on both branches so a parent hidden by an earlier bind shows
            // again.
            if (parent != null){
                parent.setVisibility(View.VISIBLE);
            }
            ViewUtils.setText(topView, authorTimeInfo);
        }
    }

    @Override
    public void bindSecondaryText(TextView oriView, TextView topView, Item item, int descId) {

    }
}
