/*
 * Adds a check icon to an answer-text list item by routing the item-state callbacks to a
 * CheckIconHolder built over the root layout: auto-loop shows or hides the icon and paused sets
 * its checked mark, while setState has no effect here. Both title hooks reset the title to the
 * same list title color.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import app.list.item.CheckIconHolder;
import app.list.item.ItemStateCallback;

public class CheckableAnswerTextItem extends AnswerTextItemView implements ItemStateCallback {
    /**
     * Field initializers run after the superclass constructor, so the holder wraps whatever
     * rootLayout that constructor has set.
     */
    public CheckIconHolder checkHelper = new CheckIconHolder(rootLayout);

    public CheckableAnswerTextItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_checkable_answer_text;
    }

    @Override
    public void setAutoLoop(boolean autoLoop) {
        checkHelper.setIconVisible(autoLoop);
    }

    @Override
    public void setPaused(boolean paused) {
        checkHelper.setChecked(paused);
    }

    @Override
    public void setState(final int state) {
    }

    @Override
    public void updateTitleColor(Item item) {
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }
}
