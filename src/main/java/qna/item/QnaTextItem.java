/*
 * Cell for a question item whose answer is shown as text only; it inherits from the single-image
 * cell but swaps in the text layout.
 */
package qna.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

public class QnaTextItem extends QnaSingleImageItem {
    /**
     * 文本点评对应的picShowType == 38
     * 满足 hasAnswerReply(item) && picShowType == 38 为文本点评.
     * @param item
     */
    public QnaTextItem(final Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.q_with_a_text;
    }

    /**
     * Type 38 always counts as text; 36 and 37 count only with remote break calc on. So with the
     * switch off, 36 goes to single-image and 37 to multi-image, while with it on 36, 37 and 38
     * all go here.
     */
    public static boolean isTextAnswer(Item item) {
        if (!hasAnswerReply(item)) {
            return false;
        }
        if (item.picShowType == 38) {
            return true;
        }
        if (ListItemHelper.isRemoteBreakCalcEnabled()) {
            // 远程控制兼容单图/多图的点评
            if (item.picShowType == 36 || item.picShowType == 37) {
                return true;
            }
        }
        return false;
    }
}
