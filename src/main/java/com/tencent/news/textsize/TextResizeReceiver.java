/*
 * Reprocesses a list's item titles and redraws the list when a broadcast arrives. Each constructor
 * stores one adapter in a weak reference, so the receiver does not keep the adapter alive and does
 * nothing once it is collected. For each live adapter, onReceive rebuilds item titles through
 * refreshItemTextSizes and then notifies that adapter so rows rebind.
 */
package com.tencent.news.textsize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.content.AllowAllItemFilter;
import app.feed.holder.ItemAdapter;
import app.textsize.DataListProvider;

import java.lang.ref.WeakReference;

public class TextResizeReceiver extends BroadcastReceiver {

    public static final String TAG = "TextResizeReceiver";

    public WeakReference<BaseExpandableListAdapter> expandableAdapterRef;
    public WeakReference<BaseAdapter> adapterRef;

    public WeakReference<RecyclerViewAdapterEx> recyclerAdapterRef;

    /**
     * With no adapter set, onReceive does nothing.
     */
    public TextResizeReceiver() {
    }

    public TextResizeReceiver(BaseAdapter adapter) {
        this.adapterRef = new WeakReference<BaseAdapter>(adapter);
    }

    public TextResizeReceiver(BaseExpandableListAdapter expandableAdapter) {
        this.expandableAdapterRef = new WeakReference<BaseExpandableListAdapter>(expandableAdapter);
    }

    public TextResizeReceiver(RecyclerViewAdapterEx recyclerAdapter) {
        this.recyclerAdapterRef = new WeakReference<RecyclerViewAdapterEx>(recyclerAdapter);
    }

    private void refreshItemTextSizes() {
        final BaseAdapter adapterList = getAdapter();
        final BaseExpandableListAdapter adapterExpandableList = getExpandableAdapter();
        final RecyclerViewAdapterEx adapterRecycler =  getRecyclerAdapter();

        DataListProvider listProvider = null;

        // When more than one adapter is set, the later checks win, so a recycler adapter takes
        // precedence. An adapter that is not a DataListProvider leaves listProvider null, so no
        // titles are rebuilt, though onReceive still notifies it.
        if (adapterList instanceof DataListProvider) {
            listProvider = (DataListProvider) adapterList;
        }

        if (adapterExpandableList instanceof DataListProvider) {
            listProvider = (DataListProvider) adapterExpandableList;
        }

        if (adapterRecycler instanceof DataListProvider) {
            listProvider = (DataListProvider) adapterRecycler;
        }

        if (listProvider == null) {
            return;
        }

        IteratorReadOnly iterator = listProvider.getDataListIterator();
        while(iterator.hasNext()) {
            Object replacedObj  = iterator.next();
            // Entries that are not Item are skipped. Titles are rebuilt with a filter that accepts
            // all items and with the recycler adapter's channel, or an empty channel when there is
            // no recycler adapter.
            if (replacedObj != null && replacedObj instanceof Item) {
                Item item = (Item) replacedObj;
                ListItemHelper.getInstance().processItemTitle(item, new AllowAllItemFilter(), adapterRecycler == null ? "" : adapterRecycler.getChannel());
            }
        }
    }

    private BaseAdapter getAdapter() {
        return adapterRef != null ? adapterRef.get() : null;
    }

    private BaseExpandableListAdapter getExpandableAdapter() {
        return expandableAdapterRef != null ? expandableAdapterRef.get() : null;
    }

    private RecyclerViewAdapterEx getRecyclerAdapter() {
        return recyclerAdapterRef != null ? recyclerAdapterRef.get() : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each adapter kind is handled in turn. With the constructors alone only one reference is
        // set, so only one branch runs.
        final BaseAdapter adapterList = getAdapter();
        if (adapterList != null) {
            refreshItemTextSizes();
            adapterList.notifyDataSetChanged();
        }

        final BaseExpandableListAdapter adapterExpandableList = getExpandableAdapter();
        if (adapterExpandableList != null) {
            refreshItemTextSizes();
            adapterExpandableList.notifyDataSetChanged();
        }

        final RecyclerView.Adapter adapterRecycler =  getRecyclerAdapter();
        if (adapterRecycler != null) {
            refreshItemTextSizes();
            // ItemAdapter rebinds through refreshCells(-1), and any other recycler adapter gets a
            // full notifyDataSetChanged.
            if (adapterRecycler instanceof ItemAdapter) {
                ((ItemAdapter) adapterRecycler).refreshCells(-1);
            } else {
                adapterRecycler.notifyDataSetChanged();
            }
        }
    }
}
