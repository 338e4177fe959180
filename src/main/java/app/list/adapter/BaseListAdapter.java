/*
 * An adapter base that keeps two lists: dataList, which every read (count, items, iterators,
 * indexOfItem) sees, and pendingList, where edits are staged. The edit methods set pendingUpdate
 * and change pendingList only. The next notifyDataSetChanged swaps the staged list in, so edits
 * show only after that call. After a swap, the cleared old list becomes the new pendingList and is
 * reused. The view type comes from the text-mode setting at construction, and the image-load
 * callbacks do nothing here.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ListView;

import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.setting.cache.SettingManager;
import app.textsize.DataListProvider;
import app.util.ThemeManager;

import com.tencent.news.model.SettingInfo;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListAdapterHelper;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.pullrefreshrecyclerview.util.ReverseIteratorReadOnly;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends PermissionPromptDialog
    implements AbsPullRefreshListView.StateListener, ImageLoadListener,
    DataListProvider<T>,IBaseListAdapterHelper {

    public ThemeManager getThemeSettingsHelper() {
        return themeSettingsHelper;
    }

    public ThemeManager themeSettingsHelper = null;

    /**
     * The list readers see; it is replaced only inside notifyDataSetChanged.
     */
    public java.util.List<T> dataList;
    /**
     * Staging list for edits; it is swapped into dataList on the next notify when pendingUpdate is
     * true.
     */
    public java.util.List<T> pendingList;
    public boolean pendingUpdate;
    public int itemViewType;
    public ListView listView;
    public Context context;

    /**
     * Text mode gives view type 0. A missing settings model, or any other case, gives 1.
     */
    public BaseListAdapter() {
        SettingInfo settingInfo = SettingManager.getInstance().getModel();
        if (settingInfo != null && settingInfo.isIfTextMode()) {
            itemViewType = 0;
        } else {
            itemViewType = 1;
        }

        themeSettingsHelper = ThemeManager.getInstance();
    }

    private void markPending() {
        pendingUpdate = true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        int count;
        if (this.dataList != null) {
            count = this.dataList.size();
        } else {
            count = 0;
        }

        return count;
    }

    @NonNull
    @Override
    public IteratorReadOnly<T> getDataListIterator() {
        // Built from dataList, so staged edits are not visible through it.
        return new IteratorReadOnly<>(dataList);
    }

    @Override
    public ReverseIteratorReadOnly<T> getDataListReverseIterator() {
        return new ReverseIteratorReadOnly<>(dataList);
    }

    @Override
    public Object getItem(int itemPos) {

        Object item;
        // Out-of-range or negative positions, or a null list, yield null rather than throwing.
        if (this.dataList != null && itemPos >= 0 && itemPos < this.dataList.size()) {
            item = this.dataList.get(itemPos);
        } else {
            item = null;
        }

        return item;
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    // Swaps in the pending list if a change was staged, then notifies.
    @Override
    public void notifyDataSetChanged() {
        if (pendingUpdate) {
            // Worked case: dataList is [a,b] and pendingList is [a] after removeItem(1). The old
            // list is cleared to [], dataList becomes [a], and pendingList becomes the emptied
            // list. If resetPending staged null, dataList becomes null and getCount returns 0.
            if (dataList != null) {
                dataList.clear();
            }

            java.util.List<T> tmp = dataList;
            dataList = pendingList;
            pendingList = tmp;
            pendingUpdate = false;
        }

        super.notifyDataSetChanged();
    }

    public void setDataList(java.util.List<T> data) {
        // Replaces any staged edits entirely; null data stages an empty list.
        markPending();
        if (pendingList != null) {
            pendingList.clear();
        } else {
            pendingList = new ArrayList<>();
        }

        if (data != null) {
            pendingList.addAll(data);
        }
    }

    /**
     * Returns an independent list with dataList's current items; it is empty when dataList is
     * null.
     */
    public List<T> copyDataList() {
        java.util.List<T> temp = new ArrayList<>();
        if (this.dataList != null) {
            temp.addAll(this.dataList);
        }
        return temp;
    }

    public T getItemAt(int itemPos) {

        T item;
        if (this.dataList != null && itemPos >= 0 && itemPos < this.dataList.size()) {
            item = this.dataList.get(itemPos);
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Sets the view type returned for every item (0 in text mode, 1 otherwise by default).
     *
     * @param viewType itemViewType value.
     */
    public void setItemViewType(int viewType) {
        itemViewType = viewType;
    }

    /**
     * Adds to pendingList without clearing it. Right after a swap it is empty, so the result is a
     * copy of dataList. If a change is already staged, pendingList is kept as it is.
     */
    private void copyToPending() {
        if (pendingList == null) {
            pendingList = new ArrayList<>();
        }

        if (pendingUpdate) {
            return;
        }

        if (dataList != null) {
            pendingList.addAll(dataList);
        }
    }

    public void removeItem(int itemPos) {
        // Bounds are checked against dataList, but the removal applies to the staged list. With
        // dataList [a,b,c], calling removeItem(0) twice before notify stages [b,c] and then [c].
        if (dataList != null && itemPos >= 0 && itemPos < dataList.size()) {

            // Order matters: copyToPending copies nothing once pendingUpdate is set, so it must
            // run before markPending.
            copyToPending();
            markPending();
            if (itemPos < pendingList.size()) {
                pendingList.remove(itemPos);
            }
        }
    }

    /**
     * Null elements are skipped. A null or empty array stages an empty list.
     */
    public void setDataArray(T[] source) {
        markPending();
        if (pendingList != null) {
            pendingList.clear();
        } else {
            pendingList = new ArrayList<>();
        }

        if (source != null && source.length > 0) {
            for (T item : source) {
                if (item != null) {
                    pendingList.add(item);
                }
            }
        }
    }

    public void replaceItem(T srcItem, int position) {
        // There is no bounds check against dataList. An out-of-range position leaves the staged
        // copy unchanged but still marks it pending, so the next notify swaps in identical
        // contents.
        copyToPending();
        markPending();
        if (position >= 0 && position < pendingList.size()) {

            // Removing and then inserting at the same index replaces the element in place.
            pendingList.remove(position);
            pendingList.add(position, srcItem);
        }
    }

    public int indexOfItem(T item) {
        // Searches only the visible list by equals, and returns -1 when it is absent or when
        // dataList is null.
        return (dataList != null) ? dataList.indexOf(item) : -1;
    }

    /**
     * The next notify clears the old dataList and leaves dataList null.
     */
    public void resetPending() {
        markPending();
        pendingList = null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 that the constructor chooses.
        return 2;
    }

    /**
     * These image-load callbacks are no-ops in this class.
     */
    @Override
    public void onResponse(ImageManager.ImageContainer response) {
    }

    @Override
    public void onError(ImageManager.ImageContainer error) {
    }

    @Override
    public void onReceiving(ImageManager.ImageContainer response, int current, int total) {
    }
}
