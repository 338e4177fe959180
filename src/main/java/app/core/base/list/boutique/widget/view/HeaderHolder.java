package app.core.base.list.boutique.widget.view;

import boutique.item.view.ExclusiveSelectedViewHolder;

/**
 * The sizes of the boutique list's header cards.
 */
public class HeaderHolder {

    /**
     * Width of one card: the screen less the list's side paddings, as the exclusive cards have it.
     */
    public static final int itemWidth = ExclusiveSelectedViewHolder.itemWidth;
}
