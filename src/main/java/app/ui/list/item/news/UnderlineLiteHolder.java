/*
 * Holds a lite underline list item view, passing it and the context to CellViewHolder without
 * change.
 */
package app.ui.list.item.news;

import android.content.Context;

import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.listitem.iconcell.CellViewHolder;

public class UnderlineLiteHolder extends CellViewHolder {
    public UnderlineLiteHolder(ListItemUnderline itemView, Context context) {
        super(itemView, context);
    }
}
