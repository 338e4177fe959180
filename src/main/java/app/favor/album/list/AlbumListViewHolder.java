/*
 * Binds an album cell's name and optional label into two text views looked up once in the
 * constructor. Cells of other types are ignored.
 */
package app.favor.album.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class AlbumListViewHolder extends BaseViewHolder<CellDataHolder> {

    public TextView nameView;
    public TextView labelView;

    public AlbumListViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.album_list_item_name);
        labelView = (TextView) itemView.findViewById(R.id.label_name);
    }

    @Override
    public void onBindData(CellDataHolder dataHolder) {
        // Non-album cells and null cache items leave the views untouched, so a reused view keeps
        // its previous text.
        if (dataHolder instanceof AlbumListItem) {
            AlbumListItem albumListItem = (AlbumListItem) dataHolder;
            AlbumCacheItem item = albumListItem.getCacheItem();
            if (item != null) {
                nameView.setText(item.getTpname());
                // An empty label hides the view. VISIBLE is set again for non-empty labels because
                // a reused view may have been hidden.
                if (StringUtils.isEmpty(item.getLabelName())) {
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText(item.getLabelName());
                }
            }
        }
    }

    @Override
    public void onApplyTheme(Context context, CellDataHolder dataHolder, ThemeManager theme) {

    }
}
