/*
 * Shows a static empty-content row: binding and theming both do nothing, so the row shows only
 * what its layout defines and a recycled holder needs no reset.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.search.result.item.NoContentItem;
import app.util.ThemeManager;

public class NoContentViewHolder extends BaseViewHolder<NoContentItem> {
    public ImageView emptyImageView = (ImageView) $(R.id.no_content_image);

    public NoContentViewHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(NoContentItem item) {

    }

    @Override
    public void onApplyTheme(Context context, NoContentItem item, ThemeManager themeManager) {

    }
}
