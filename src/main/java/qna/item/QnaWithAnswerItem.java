/*
 * Abstract base for question cells carrying an answer; hasAnswerReply is the shared gate that
 * every image and text answer test runs first.
 */
package qna.item;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public abstract class QnaWithAnswerItem extends ItemCell {

    public QnaWithAnswerItem() {
    }

    public QnaWithAnswerItem(Item item) {
        super(item);
    }

    /**
     * False for a null item, a non-question item, a missing answer item or empty answer reply
     * content; true only when the reply text is non-empty.
     */
    public static boolean hasAnswerReply(Item item) {
        if (item == null || !item.isQuestion()) {
            return false;
        }
        Item aWithQItem = item.getQWithAAnswerItem();
        return aWithQItem != null && !TextUtils.isEmpty(aWithQItem.getAnswerComment().getReplyContent());
    }
}
