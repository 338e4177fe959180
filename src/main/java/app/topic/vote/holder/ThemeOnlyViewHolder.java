/*
 * A view holder that binds nothing itself. It only forwards theme changes to the ChannelChoiceApi
 * stored as the item view's tag, and ignores the theme when the tag is anything else.
 */
package app.topic.vote.holder;

import android.content.Context;
import android.view.View;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.item.ChannelChoiceApi;
import app.util.ThemeManager;

public class ThemeOnlyViewHolder extends BaseViewHolder<CellDataHolder> {

    public ThemeOnlyViewHolder(View view) {
        super(view);
    }


    @Override
    public void onBindData(CellDataHolder data) {

    }

    @Override
    public void onApplyTheme(Context context, CellDataHolder data, ThemeManager themeManager) {
        if (itemView.getTag() instanceof ChannelChoiceApi) {
            ((ChannelChoiceApi) itemView.getTag()).applyTheme();
        }
    }
}
