/*
 * Shows the topic list as a three-column grid, reusing the parent fragment's view setup and
 * replacing only its layout manager hook so that each item can take a span width from the adapter.
 */
package topic.aggregate.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.cell.ListDataAdapter;
import app.shortvideo.vertical.ItemDividerDecoration;
import report.api.exposure.PageExposureReporter;

public class TopicGridFragment extends TopicListFragment {
    public static final int SPAN_COUNT = 3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        PageExposureReporter.onViewCreated(this, rootView);
        return rootView;
    }


    @Override
    public void setupLayoutManager() {
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        // The adapter is looked up on every call because the parent runs this hook before it
        // creates and attaches the adapter, so no adapter reference exists yet at setup time.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                int itemSpanSize = adapter instanceof ListDataAdapter
                        ? ((ListDataAdapter) adapter).getItemSpanSize(position) : 0;
                // A positive span from ListDataAdapter is used as is, so 1 gives a one-third cell;
                // 0, a negative value or any other adapter type gives SPAN_COUNT, so the item
                // fills all 3 columns.
                return itemSpanSize > 0 ? itemSpanSize : SPAN_COUNT;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // This divider is added on top of the ChannelDividerDecoration that the parent adds before
        // it calls this hook.
        recyclerView.addItemDecoration(new ItemDividerDecoration(SPAN_COUNT));
    }
}
