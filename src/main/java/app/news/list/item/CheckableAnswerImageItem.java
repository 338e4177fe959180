/*
 * An answer-image list row that carries a check icon. The row's root layout is handed to a
 * CheckIconHolder. The setAutoLoop and setPaused callbacks drive that holder: setAutoLoop shows or
 * hides the icon, and setPaused sets whether it is checked. Both title hooks apply the same list
 * title color.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import app.list.item.CheckIconHolder;
import app.list.item.ItemStateCallback;

/**
 * 带勾选状态的回答图片 ItemView
 */
public class CheckableAnswerImageItem extends AnswerImageItemView2 implements ItemStateCallback {

    public CheckIconHolder checkHelper;

    public CheckableAnswerImageItem(Context context) {
        super(context);
        // The holder is given rootLayout, which exists only once the superclass constructor has
        // returned.
        checkHelper = new CheckIconHolder(rootLayout);
    }

    @Override
    public void setAutoLoop(boolean autoLoop) {
        checkHelper.setIconVisible(autoLoop);
    }

    @Override
    public void updateTitleColor(Item item) {
        // The item is ignored, so the title always gets the same list title color that
        // updateTitleTheme applies.
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_checkable_answer_image;
    }

    @Override
    public void setPaused(boolean paused) {
        checkHelper.setChecked(paused);
    }

    @Override
    public void setState(int offlineMode) {
    }

}
