/*
 * Wraps an Item as a list cell whose only override returns the answer-image layout resource id as
 * its view type.
 */
package qna.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class AnswerImageItem extends ItemCell {
    public AnswerImageItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_answer_image;
    }
}
