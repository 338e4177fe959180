/*
 * Shows a divider row with an icon and text, whose look comes only from the theme since onBindData
 * binds nothing. When it is attached under a StaggeredGridLayoutManager, it first marks its
 * DividerItem as full span. It then clears the full span again, in both the layout params and the
 * item, when the previous cell spans one column.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.util.ThemeManager;
import news.list.item.DividerItem;

public class ChannelDividerHolder extends BaseViewHolder<DividerItem> {
    public ImageView iconView;
    public TextView textView;

    public ChannelDividerHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) $(R.id.channel_divider_icon);
        textView = (TextView) $(R.id.channel_divider_text);
    }

    @Override
    public void onBindData(DividerItem data) {
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder vh) {
        if (vh == null || vh.itemView == null)
            return;
        ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
        // Only staggered grid params carry a span setting, so under any other layout manager the
        // row is left alone and only super runs.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams &&
                vh instanceof BaseViewHolder) {
            // The item's flag is set to true on every attach before the check below, so an earlier
            // false from another attach does not carry over.
            CellDataHolder holder = CellDataHolder.getFromView(vh.itemView);
            if (holder instanceof DividerItem) {
                DividerItem dividerItem = (DividerItem) holder;
                dividerItem.setFullSpan(true);
            }
            // after an item that spans a single column the divider does not take the full row
            CellDataHolder preHolder = CellDataHolder.getPreFromView(vh.itemView);
            if (preHolder != null && preHolder.getItemSpanSize() == 1) {
                StaggeredGridLayoutManager.LayoutParams params =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                // Params that are already not full span are left as they are; when they are
                // changed, the item's flag is reset too so it matches the params.
                if (params.isFullSpan()) {
                    params.setFullSpan(false);
                    if (holder instanceof DividerItem) {
                        DividerItem dividerItem = (DividerItem) holder;
                        dividerItem.setFullSpan(false);
                    }
                }
            }
        }
        // super runs after the span is settled, so it sees the final layout params.
        super.onAttachedToWindow(vh);
    }

    @Override
    public void onApplyTheme(Context context, DividerItem data, ThemeManager manager) {
        // Background, icon and text colour all come from ThemeManager resources, which is why
        // onBindData can stay empty.
        manager.setViewBackgroundColor(context, itemView, R.color.hotnews_list_divider_backgroud_color);
        manager.setImageDrawable(context, iconView, R.drawable.timeline_icon_div_refresh);
        manager.setTextColor(context, textView, R.color.channel_list_item_new_divider_text);
    }
}
