/*
 * Holds an underline list item view and passes it and the context to CellViewHolder unchanged.
 */
package app.ui.list.item.news;

import android.content.Context;

import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.listitem.iconcell.CellViewHolder;

public class UnderlineHolder extends CellViewHolder{
    public UnderlineHolder(ListItemUnderline itemView, Context context) {
        super(itemView, context);
    }
}
