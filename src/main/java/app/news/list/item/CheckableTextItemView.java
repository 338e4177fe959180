/*
 * Text-only list item with a check icon, managed by a CheckIconHolder built around the root
 * layout. The three item-state callbacks (auto-loop, pause and state) are each passed to that
 * holder as icon visibility, checked flag or check state. The title always uses one fixed color
 * resource, whatever the item.
 */
package app.news.list.item;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import app.list.item.CheckIconHolder;
import app.list.item.ItemStateCallback;

public class CheckableTextItemView extends TextItem implements ItemStateCallback {

    /**
     * Created in the constructor from rootLayout, so rootLayout must already be set when
     * super(context) returns.
     */
    public CheckIconHolder selectionHelper;

    public CheckableTextItemView(Context context) {
        super(context);
        selectionHelper = new CheckIconHolder(rootLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_checkable_text;
    }

    @Override
    public void setAutoLoop(boolean show) {
        // The auto-loop flag is used as the check icon's visibility: true shows it, false hides
        // it.
        selectionHelper.setIconVisible(show);
    }

    @Override
    public void setPaused(boolean paused) {
        // The paused flag becomes the icon's checked state.
        selectionHelper.setChecked(paused);
    }

    @Override
    public void updateTitleColor(Item item) {
        // The item is ignored, so every item gets the same title color.
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }

    public void setFullHeight() {
        // With no root layout there is nothing to resize.
        if (rootLayout != null) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Writing the params back is what makes the view lay itself out again at the new
            // height.
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setState(int state) {
        selectionHelper.setCheckState(state);
    }

}
