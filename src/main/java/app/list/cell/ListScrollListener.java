package app.list.cell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * What an item of a channel list hears about the list it sits in: shown, hidden, scrolled,
 * scroll state changes, header height changes and the list's end. ChannelReporter sends these
 * events from a list to the items it shows.
 */
public interface ListScrollListener {

    void onListShow(RecyclerView recyclerView, String channel);

    void onListHide(RecyclerView recyclerView, String channel);

    void onListScrolled(RecyclerView recyclerView, String channel, int dx, int dy);

    void onListScrollStateIdle(RecyclerView recyclerView, String channel);

    void onListScrollStateChanged(RecyclerView recyclerView, String channel, int newState);

    void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int currentHeight);

    void onListDestroy(RecyclerView recyclerView, String channel);

    /**
     * Sends a list's events to the items it currently shows. An item hears them through its view
     * holder when the holder is a ListScrollListener, otherwise through the tag or the view of the
     * holder's item view (the same lookup as DelegatingListBehavior). A null list sends nothing.
     */
    final class ChannelReporter {

        private interface Event {
            void send(ListScrollListener listener);
        }

        private ChannelReporter() {
        }

        private static void dispatch(RecyclerView recyclerView, Event event) {
            if (recyclerView == null) {
                return;
            }
            // Collected first, so an item that changes the list while handling the event does
            // not disturb the walk over the children.
            List<ListScrollListener> listeners = new ArrayList<>();
            for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                ListScrollListener listener = findListener(holder, child);
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
            for (ListScrollListener listener : listeners) {
                event.send(listener);
            }
        }

        private static ListScrollListener findListener(RecyclerView.ViewHolder holder, View child) {
            if (holder instanceof ListScrollListener) {
                return (ListScrollListener) holder;
            }
            Object tag = child.getTag();
            if (tag instanceof ListScrollListener) {
                return (ListScrollListener) tag;
            }
            if (child instanceof ListScrollListener) {
                return (ListScrollListener) child;
            }
            return null;
        }

        public static void reportShow(RecyclerView recyclerView, final String channel) {
            dispatch(recyclerView, listener -> listener.onListShow(recyclerView, channel));
        }

        public static void reportHide(RecyclerView recyclerView, final String channel) {
            dispatch(recyclerView, listener -> listener.onListHide(recyclerView, channel));
        }

        public static void reportScrolled(RecyclerView recyclerView, final String channel, final int dx, final int dy) {
            dispatch(recyclerView, listener -> listener.onListScrolled(recyclerView, channel, dx, dy));
        }

        public static void reportScrollIdle(RecyclerView recyclerView, final String channel) {
            dispatch(recyclerView, listener -> listener.onListScrollStateIdle(recyclerView, channel));
        }

        public static void reportScrollState(RecyclerView recyclerView, final String channel, final int newState) {
            dispatch(recyclerView, listener -> listener.onListScrollStateChanged(recyclerView, channel, newState));
        }

        public static void reportHeight(RecyclerView recyclerView, final String channel, final int height) {
            dispatch(recyclerView, listener -> listener.onListHeaderHeightChange(recyclerView, channel, height));
        }

        public static void reportDestroy(RecyclerView recyclerView, final String channel) {
            dispatch(recyclerView, listener -> listener.onListDestroy(recyclerView, channel));
        }

        // Other names the lists use for the events above.

        public static void resume(RecyclerView recyclerView, String channel) {
            reportShow(recyclerView, channel);
        }

        public static void pause(RecyclerView recyclerView, String channel) {
            reportHide(recyclerView, channel);
        }

        public static void destroy(RecyclerView recyclerView, String channel) {
            reportDestroy(recyclerView, channel);
        }

        /**
         * Sent when a list is released: its items hear that the list ends.
         */
        public static void reportChannel(RecyclerView recyclerView, String channel) {
            reportDestroy(recyclerView, channel);
        }
    }
}
