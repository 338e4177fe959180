/*
 * Keeps RecyclerView items grouped into tabs: each item is filed under the key returned by
 * getItemName, and the groups keep insertion order in a LinkedHashMap. The group order is
 * therefore the tab order, and the concatenated groups form the flat adapter list. The helper
 * methods convert between a tab index and the flat position of its first item, and back from a
 * flat position to its tab. refreshData merges new items into the groups and lets DiffUtil send
 * the resulting changes to this adapter.
 */
package com.tencent.tavcam.ui.common.view.tablayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class TabRVAdapter<V extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<V>
{
    /**
     * Tab key to that tab's items. addDataList creates each list before adding to it.
     */
    public Map<String,List<T>> dataMap=new LinkedHashMap<>() ;

    public OnTabItemListener<T> mTabItemListener;

    public abstract @NonNull String getItemName(T item);

    public abstract int getItemId(T item);

    public interface OnTabItemListener<T>
    {

        void onItemClicked(int position,T item);
    }

    /**
     * Sums the sizes of the groups before tab index, giving the flat position of that tab's first
     * item. With groups of 3, 2 and 4 items, index 2 gives 5; an index past the last tab gives the
     * total item count.
     */
    public int obtainDataPosition(int index) {
        int position = 0;
        final Set<String> keys = dataMap.keySet();
        int size = dataMap.size();
        for (int i = 0; i < index; i++) {
            if (i >= size) {
                break;
            }
            List<T> data = dataMap.get(elementAt(keys, i));
            if (data == null) {
                continue;
            }
            position += data.size();
        }
        return position;
    }

    public void refreshData(@Nullable List<T> refreshList) {

        if(refreshList == null) {
            return ;
        }

        //list before updating
        final List<T> oldList = obtainDataList();
        // The snapshot taken above is a fresh list from obtainDataList, so appending to the group
        // lists here leaves it unchanged and DiffUtil can compare before and after. Items are only
        // added, never removed, and an item already in its group by equals is skipped.
        addDataList(refreshList);

        //list after update
        final List<T> newList = obtainDataList();


        DiffUtil.calculateDiff(new DiffUtil.Callback()
        {
            @Override
            public int getOldListSize()
            {
                return oldList.size();
            }

            @Override
            public int getNewListSize()
            {
                return newList.size() ;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition,int newItemPosition)
            {
                // Items count as the same when getItemId matches, and as unchanged only when they
                // are the same object reference. A new object with an old id is therefore
                // dispatched as a change.
                return getItemId(oldList.get(oldItemPosition)) == getItemId(newList.get(newItemPosition)) ;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition,int newItemPosition)
            {
                return oldList.get(oldItemPosition)  == newList.get(newItemPosition);
            }

        }).dispatchUpdatesTo(TabRVAdapter.this);
    }

    public @NonNull List<T> obtainDataList() {
        List<T> result = new ArrayList<>();
        final Set<Map.Entry<String, List<T>>> entrySet = dataMap.entrySet();
        for (Map.Entry<String, List<T>> entry : entrySet) {
            result.addAll(entry.getValue());
        }
        return result;
    }

    private void addDataList(@Nullable List<T> dataList) {
        if(dataList ==null){
            return;
        }
        for(T item:dataList){
            final String key = getItemName(item);
            List<T> data = dataMap.get(key);
            if(data ==null){
                data = new ArrayList<>();
                dataMap.put(key,data);
            }
            
          if(!data.contains(item)){
                data.add(item);
            }
        }
    }

    public int obtainCount()
    {
        // Number of tabs, not of items.
        return dataMap.size() ;
    }

    public String getTitle(int position) {
          int page = -1;
        for (String key : dataMap.keySet()) {
            page++;
            if (page == position) {
                return key;
            }
        }
        return "";
    }

    /**
     * Maps a flat item position to its tab index through the item's name; a position outside the
     * list gives 0.
     */
    public final int obtainTitlePosition(int position) {

        //get position of the data at the index
        List<T> dataList = obtainDataList();
        if (dataList.size() <= position || position < 0) {
            return 0;
        }
        final T item = dataList.get(position);
        final String key = getItemName(item);

        //get key at the title index
        final Set<String> keys = dataMap.keySet();
        return elementAt(keys, key);
    }

    private <A> int elementAt(@NonNull Set<A> keys, A key) {
        int size = keys.size();
        if (size == 0) {
            return -1;
        }
        int i = 0;
        for (A item : keys) {
            // Matches by reference first, then by equals, so a null key matches only a null entry.
            // Returns -1 when the key is not found.
            if (item == key) {
                return i;
            } else if (item != null && item.equals(key)) {
                return i;
            }

            i++;
        }
        return -1;
    }

    /**
     * Returns the key at the given insertion-order index, or null when the set is empty or the
     * index is out of range.
     */
    private String elementAt(@NonNull Set<String> keys, int index) {
        int i = 0;
        int size = keys.size();
        if (size == 0) {
            return null;
        }
        if (index < 0 || index >= size) {
            return null;
        }

        for (String item : keys) {
            if (i == index) {
                return item;
            }
            i++;
        }
        return null;
    }

    public OnTabItemListener<T> getTabItemListener() {
        return mTabItemListener;
    }

    /**
     * Linear search of the flat list by getItemId; returns the first matching position or -1.
     */
    public int getPosition(T item) {
        int result = -1;
        final int itemId = getItemId(item);
        List<T> list = obtainDataList();
        for (int i = 0, size = list.size(); i < size; i++) {
            final T dataItem = list.get(i);
            final int dataItemId = getItemId(dataItem);
            if (dataItemId == itemId) {
                result = i;
                break;
            }
        }
        return result;
    }

}
