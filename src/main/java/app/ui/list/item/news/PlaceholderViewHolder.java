/*
 * List holder for a BaseDividerItem with an empty bind and an empty theme step. It only takes up
 * space with its own layout.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.view.View;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import news.list.item.BaseDividerItem;

public class PlaceholderViewHolder extends BaseViewHolder<BaseDividerItem> {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(BaseDividerItem dataHolder) {

    }

    @Override
    public void onApplyTheme(Context contex, BaseDividerItem dataHolder, ThemeManager themeManager) {

    }
}
