/*
 * Forwards its constructors to the base item adapter: no arguments, a channel, or a channel with a
 * ViewHolderCreator.
 */
package app.list.adapter;

import app.feed.holder.ItemAdapter;
import app.list.cell.ViewHolderCreator;

public class SimpleListAdapter extends ItemAdapter {

    public SimpleListAdapter() {
    }

    public SimpleListAdapter(String channel) {
        super(channel);
    }

    public SimpleListAdapter(String channel, ViewHolderCreator viewHolderCreator){
        super(channel, viewHolderCreator);
    }
}
