/*
 * Passes its channel to the base item adapter.
 */
package app.list.adapter;

import app.feed.holder.ItemAdapter;

public class PlainListAdapter extends ItemAdapter {

    public PlainListAdapter(String channel) {
        super(channel);
    }
}
