/*
 * Abstract base for news-list item holders whose cell type is an ItemCell; the constructor only
 * passes the view up.
 */
package app.ui.list.item.news;

import android.view.View;

import app.list.cell.item.ItemCell;
import app.list.holder.ItemViewHolder;

public abstract class BaseItemViewHolder<D extends ItemCell> extends ItemViewHolder<D> {


    public BaseItemViewHolder(View itemView) {
        super(itemView);

    }



}
