/*
 * Wraps an Item as a list cell whose only override returns the question text-only layout resource
 * id as its view type.
 */
package qna.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class QnaQuestionTextItem extends ItemCell {
    public QnaQuestionTextItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.qna_channel_news_list_item_question_text;
    }
}
