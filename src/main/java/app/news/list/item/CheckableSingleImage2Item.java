/*
 * Adds a check icon to a single-image list item by routing the item-state callbacks to a
 * CheckIconHolder built over the root layout: auto-loop toggles the icon's visibility, paused
 * toggles its checked mark and setState passes the numeric state through. fillParentHeight can
 * stretch the item to its parent's height, and both title hooks apply one fixed list title color.
 */
package app.news.list.item;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.item.CheckIconHolder;
import app.list.item.ItemStateCallback;

public class CheckableSingleImage2Item extends BaseNewsListItemView implements ItemStateCallback {
    /**
     * Built after the superclass constructor has run, so it wraps the rootLayout that constructor
     * left in place.
     */
    public CheckIconHolder checkHelper = new CheckIconHolder(rootLayout);

    public CheckableSingleImage2Item(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_checkable_singleimage2;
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
        checkHelper.setCheckState(state);
    }

    /**
     * Does nothing when there is no root; otherwise the existing params are edited and set back,
     * because setLayoutParams is what makes the view request a new layout.
     */
    public void fillParentHeight() {
        if (rootLayout != null) {
            final ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(layoutParams);
        }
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
