/*
 * Static helper that returns the pull-refresh list view of a given host.
 */
package app.video.channel;

import android.view.ViewGroup;

public final class ListViewHostKt {

    public static ViewGroup getListViewOf(VideoChannelContract.ListViewHost listViewHost) {
        return listViewHost.getListView();
    }
}
