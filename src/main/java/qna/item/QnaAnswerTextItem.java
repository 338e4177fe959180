/*
 * Wraps an Item as a list cell whose only override returns the text-answer layout resource id as
 * its view type.
 */
package qna.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class QnaAnswerTextItem extends ItemCell {
    public QnaAnswerTextItem(final Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.qna_channel_list_item_answer_text;
    }
}
