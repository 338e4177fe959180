/*
 * Shows an empty, non-clickable body row that takes the web-view list item background. The theme
 * is applied again after each bind, but only when the root view carries the current theme tag.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.util.ThemeManager;

public class BlankBodyItem extends BaseListItemView {
    public BlankBodyItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_blank_body_news_detail_item;
    }

    @Override
    public void applyTheme() {
        if (!ThemeManager.hasCurrentThemeTag(rootLayout)) {
            return;
        }
        // The same color is passed for both modes, so the background does not change between
        // themes.
        themeManager.setViewBackgroundColorForMode(rootLayout,
                R.color.webview_list_item_background_color,
                R.color.webview_list_item_background_color);
    }

    @Override
    public void bindItem(Item item, String channel, int index) {
        super.bindItem(item, channel, index);
        applyTheme();
    }

    @Override
    public boolean canClickRootView() {
        // Returning false keeps taps on the blank row from acting as item clicks.
        return false;
    }
}
