/*
 * List holder with an empty bind and an empty theme step. It fills a list position with its layout
 * and shows no content from the CellDataHolder.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.view.View;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.util.ThemeManager;

public class BlankViewHolder extends BaseViewHolder<CellDataHolder> {


    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(CellDataHolder dataHolder) {

    }

    @Override
    public void onApplyTheme(Context contex, CellDataHolder dataHolder, ThemeManager themeManager) {

    }
}
