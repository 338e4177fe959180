/*
 * Holder for UserHomePublishCell rows that binds no data and applies no theme. The row shows its
 * item view exactly as it was given to the constructor.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import app.list.cell.item.UserHomePublishCell;
import app.list.holder.ItemViewHolder;
import app.util.ThemeManager;

public class EmptyItemViewHolder extends ItemViewHolder<UserHomePublishCell> {

    public EmptyItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(UserHomePublishCell data) {

    }

    @Override
    public void onApplyTheme(Context context, UserHomePublishCell data, ThemeManager themeManager) {

    }

}
