/*
 * Cell for a question item whose answer is a single-image comment; the static isSingleImageAnswer
 * test picks items for this cell, and QnaTextItem extends it.
 */
package qna.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

public class QnaSingleImageItem extends QnaWithAnswerItem {
    public QnaSingleImageItem(final Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.q_with_a_single_image;
    }

    /**
     * True only when hasAnswerReply holds, remote break calc is off and picShowType is 36; with
     * the switch on, type 36 falls to isTextAnswer.
     */
    public static boolean isSingleImageAnswer(Item item) {
        if (!hasAnswerReply(item)) {
            return false;
        }
        // 如果是单图点评
        return !ListItemHelper.isRemoteBreakCalcEnabled() && item.picShowType == 36;
    }
}
