/*
 * Cell for a question item whose answer is a multi-image comment; isMultiImageAnswer decides
 * whether an item belongs here before a cell is built.
 */
package qna.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

public class QnaMultiImageItem extends QnaWithAnswerItem {
    public QnaMultiImageItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.q_with_a_multi_image;
    }

    /**
     * Requires hasAnswerReply, a non-null answer item, remote break calc off, picShowType 37 and
     * more than three answer thumbnails: four thumbnails pass, exactly three fail; with the switch
     * on, QnaTextItem.isTextAnswer claims type 37 instead.
     */
    public static boolean isMultiImageAnswer(Item item) {
        if (!hasAnswerReply(item)) {
            return false;
        }

        // 如果是多图点评
        return item.getQWithAAnswerItem() != null && !ListItemHelper.isRemoteBreakCalcEnabled()
                && item.picShowType == 37 && item.getQWithAAnswerItem().getThumbnails_qqnews().length > 3;
    }
}
