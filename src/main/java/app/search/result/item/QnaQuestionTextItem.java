/*
 * Wraps a news Item as a question cell that uses the text-only layout, leaving every other setting
 * to ItemCell.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

/**
 * 搜索结果业务的 Item 纯文样式
 */
public class QnaQuestionTextItem extends ItemCell {
    public QnaQuestionTextItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.qna_channel_news_list_item_question_text;
    }
}
