/*
 * Holds two lists of items. fixedItems keeps everything that was set or added, including the
 * divider placeholder. items holds the filtered and expanded list that cells are built from. Data
 * moves from setItems or addItems through filterItems into items, then through buildCellItems into
 * cellList, and on to the base class through addDataList. Direct inserts, removals and
 * replacements on items leave the shown cells alone until refreshCells runs. The two diff
 * callbacks decide cell reuse from the RecyclerView's range-animation state.
 */
package app.feed.holder;

import android.content.SharedPreferences;

import com.tencent.news.framework.list.base.BaseArrayList;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.pullrefreshrecyclerview.util.ReverseIteratorReadOnly;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.list.cell.item.ItemCell;
import app.list.item.ItemActionCallback;
import app.list.item.ItemFixtures;
import app.list.item.ItemValidator;
import app.list.item.ModuleNestHelper;
import news.exposure.list.DefaultListAutoExposureBehavior;
import app.prefs.AppPreferences;
import app.setting.cache.SettingManager;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.common.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 添加删除列表项
 */

public class ItemAdapter extends ListDataAdapter<ItemActionCallback, CellDataHolder> {

    /**
     * The cells last handed to addDataList; refreshCells clears and refills it each time.
     */
    @NonNull
    public final List<CellDataHolder> cellList = new BaseArrayList<>();
    /**
     * The list shown, after filterItems; the cells and every index-based item lookup use it.
     */
    @NonNull
    public final List<Item> items = new BaseArrayList<>();
    /**
     * Unfiltered input kept so that setSelectedIndex can rebuild items; edits made straight to
     * items are not reflected here.
     */
    @NonNull
    public final List<Item> fixedItems = new BaseArrayList<>();

    /**
     * The divider item, created once on first use; reusing the same instance lets contains and
     * removeItem find it again.
     */
    public Item placeholderItem;
    /**
     * The divider is only inserted when this is greater than 0, so both 0 and -1 leave the list
     * without it.
     */
    public int selectedIndex = -1; // 分割栏目位置，-1:不设置分割线

    public ItemAdapter() {
        this("", new NewsListViewHolderFactory());
    }

    public ItemAdapter(String channel) {
        this(channel, new NewsListViewHolderFactory());
    }

    public ItemAdapter(String channel, ViewHolderCreator holderCreator) {
        super(channel, holderCreator);
        setAutoExposureBehavior(new DefaultListAutoExposureBehavior());
    }

    @Override
    public boolean areContentsTheSameImpl(CellDataHolder oldItem, CellDataHolder newItem, int oldItemPosition, int newItemPosition) {
        // Reports "same contents", so no rebind, unless a range animation is running and the new
        // position is on screen. With visible positions 3 to 8, position 5 gives false and
        // position 10 gives true.
        RecyclerViewEx recyclerView = getRecyclerView();
        return recyclerView == null || !recyclerView.isRangeAnimation() || newItemPosition > recyclerView.getLastVisiblePosition() || newItemPosition < recyclerView.getFirstVisiblePosition();
    }

    @Override
    public boolean areItemsTheSameImpl(CellDataHolder oldItem, CellDataHolder newItem, int oldItemPosition, int newItemPosition) {
        // In reset-range mode with the remote switch on, only positions below the keep count, at
        // an unchanged position and with equal holders, count as the same item. With a keep count
        // of 5, an equal holder at 2 to 2 matches, while position 6 never does.
        RecyclerViewEx recyclerViewEx = getRecyclerView();
        if (recyclerViewEx != null && recyclerViewEx.isResetRangeAnim() && RemoteValuesHelper.getEnableResetRangeAnim()) {
            return newItemPosition < RemoteValuesHelper.getResetRangeKeepCount() && oldItemPosition == newItemPosition && oldItem.equals(newItem);
        }
        return super.areItemsTheSameImpl(oldItem, newItem, oldItemPosition, newItemPosition);
    }

    // 设置列表数据，必要时在分割位置插入分割项
    public ItemAdapter setItems(List<Item> data) {
        // The placeholder is inserted into the caller's own list, so data is changed as well. The
        // contains check stops a second call from adding another divider.
        if (selectedIndex > 0 && !CollectionUtils2.isEmpty(data) && !data.contains(getPlaceholderItem())) {
            CollectionUtils2.insert(data, getPlaceholderItem(), selectedIndex, false);
        }

        fixedItems.clear();
        CollectionUtils2.appendAll2(fixedItems, data);

        items.clear();
        // The debug preference read here has no effect on the lists.
        logH5CellMockData(data);
        CollectionUtils2.appendAll2(items, filterItems(data));
        return this;
    }

    private void logH5CellMockData(List<Item> data) {
        if (DeviceConfig.isDebugMode()) {
            SharedPreferences prefs = CommonUtils2.getPrefs();
            prefs.getBoolean("key_h5_cell_mock_data", false);
        }
    }

    /**
     * Appends to both lists without adding a divider; the cells stay unchanged until refreshCells.
     */
    public ItemAdapter addItems(List<Item> items) {
        CollectionUtils2.appendAll2(fixedItems, items);
        CollectionUtils2.appendAll2(this.items, filterItems(items));
        return this;
    }

    public ItemAdapter addItem2(Item item) {
        // A null item is skipped for fixedItems, while items gets whatever filterItems makes of
        // the one-element list.
        CollectionUtils2.appendIfNotNull(fixedItems, item);
        List<Item> lst = new ArrayList<>();
        lst.add(item);
        CollectionUtils2.appendAll2(items, filterItems(lst));
        return this;
    }

    public ItemAdapter addFixedItem(Item item) {
        // Takes the item out of both lists, so a later rebuild from fixedItems will not bring it
        // back.
        CollectionUtils2.removeItem(fixedItems, item);
        CollectionUtils2.removeItem(items, item);
        return this;
    }

    public ItemAdapter removeItemAt(int index) {
        // Changes items only; fixedItems keeps the old content, so setSelectedIndex (which
        // rebuilds from fixedItems) drops this change. insertItem, insertItems and setItemAt
        // behave the same way.
        CollectionUtils2.removeAt(items, index);
        return this;
    }

    public ItemAdapter insertItem(Item item, int index) {
        CollectionUtils2.insert(items, item, index, true);
        return this;
    }

    public ItemAdapter insertItems(List<Item> slice, int index) {
        CollectionUtils2.insertAll(items, slice, index, true);
        return this;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the cells from the items and shows them (offset is the animation mode of
     * refreshCells).
     */
    public ItemAdapter refresh(int offset) {
        return refreshCells(offset);
    }

    public ItemAdapter refreshCells(int offset) {
        // Cleared first so that old cells are not appended again; every call rebuilds the whole
        // cell list from items.
        cellList.clear();
        cellList.addAll(getCellList());
        addDataList(cellList, offset);
        return this;
    }

    // 获取过滤后的列表
    // 模块化->展开
    public List<Item> filterItems(List<Item> datas) {
        // Hot spot items are dropped while hot spot is turned off in settings. A collapsible
        // module is replaced by whatever addModule adds, and every other item is kept in order.
        List<Item> newItems = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(datas)) {
            for (Item item : datas) {
                if (Item.isHotSpotNews(item) && !SettingManager.getInstance().getModel().isHotSpotEnabled()) {
                    continue;
                }

                if (ModuleNestHelper.canCollapse(item)) { // 可展开的模块展开后加入
                    ModuleNestHelper.addModule(newItems, item);
                } else {
                    newItems.add(item);
                }
            }
        }

        if (DeviceConfig.isDebugMode() && AppPreferences.isAddTestDataForList()) {
            // In debug builds with test data on, fixture entries are inserted at position 10 of
            // the filtered list.
            CollectionUtils2.insertAll(newItems, ItemFixtures.getEntryItems(), 10, true);
        }

        return newItems;
    }

    @NonNull
    public List<Item> copyItems() {
        // Returns a new list, so callers can change it without affecting items; the Item objects
        // themselves are shared.
        BaseArrayList<Item> arrayList = new BaseArrayList<>();
        arrayList.addAll(items);
        return arrayList;
    }

    @NonNull
    public List<Item> getFixedItems() {
        return fixedItems;
    }

    public ItemAdapter setSelectedIndex(int index) {
        // The old divider is removed from a copy of fixedItems, then setItems inserts it again at
        // the new index (only when the index is greater than 0), and the cells are rebuilt.
        selectedIndex = index;
        // The divider takes its new position in the shown list: the items are set again without
        // the old one and the cells rebuilt.
        return setItems(CollectionUtils2.removeItem(new ArrayList<>(fixedItems), placeholderItem)).refreshCells(-1);
    }

    public List<CellDataHolder> getCellList() {
        return buildCellItems();
    }

    /**
     * The cells of the items: one for each item the channel shows.
     */
    public List<CellDataHolder> buildCells() {
        return buildCellItems();
    }

    private List<CellDataHolder> buildCellItems() {
        // Items that fail the channel check get no cell, so the index i passed to createCell is a
        // position in items, not a cell position. For items [A, B(invalid), C], the cells are A
        // (i=0) and C (i=2), shown at positions 0 and 1.
        List<CellDataHolder> cells = new ArrayList<>();
        List<Item> dataList = items;
        if (!CollectionUtils2.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); ++i) {
                Item item = CollectionUtils2.get(dataList, i);
                if (isItemInChannel(item)) {
                    cells.add(createCell(i, item));
                }
            }
        }
        return cells;
    }

    public int getDisplayedCount() {
        return CollectionUtils2.sizeOf((Collection<?>) items);
    }

    public IteratorReadOnly<Item> getItemIterator() {
        return new IteratorReadOnly<>(items);
    }

    public ReverseIteratorReadOnly<Item> getReverseItemIterator() {
        return new ReverseIteratorReadOnly<>(items);
    }

    @Override
    public IteratorReadOnly<Item> getDataListIterator() {
        return getItemIterator();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it follows the slot rather than the item when items
        // move.
        return i;
    }

    public boolean containsItem(Item adItem) {
        return items.contains(adItem);
    }

    public CellDataHolder createCell(int i, Item item) {
        return CellViewFactory.createCellByItem(item);
    }

    public boolean isItemInChannel(Item item) {
        return ItemValidator.isValidItem(getChannel(), item);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public @Nullable Item getListItem(int index) {
        // Indexes items, whereas getItemAt indexes the cells; the two differ once the channel
        // check has skipped an item.
        return CollectionUtils2.get(items, index);
    }

    public @Nullable Item getItemAt(int index) {
        // Looks up the base class's cell at this position; cells that are not ItemCell give null.
        CellDataHolder cell = getItem(index);
        if (cell instanceof ItemCell) {
            return ((ItemCell) cell).getItem();
        }
        return null;
    }

    /**
     * The items of the list, as a copy.
     */
    public List<Item> getData() {
        return copyItems();
    }

    /**
     * Replaces the items and rebuilds the cells from them.
     */
    public ItemAdapter setData(List<Item> data) {
        return setItems(data).refreshCells(-1);
    }

    /**
     * Appends the items and rebuilds the cells from them (addData of a list of cells is the
     * base class's).
     */
    public ItemAdapter addData(Collection<Item> data) {
        return addItems(new ArrayList<>(data)).refreshCells(-1);
    }

    /**
     * The item of the cell at a list position, or null when that cell shows no item.
     */
    public @Nullable Item getDataItem(int position) {
        return getItemAt(position);
    }

    public @Nullable Item getItemForPosition(int position) {
        return getItemAt(position);
    }

    /**
     * Rebuilds the cells from the items and redraws the whole list.
     */
    public ItemAdapter reload() {
        return refreshCells(-1);
    }

    /**
     * Rebuilds the cells from the items and shows them with the given animation mode (1 animates
     * the new range, -1 shows them at once).
     */
    public ItemAdapter setAnimationMode(int mode) {
        return refreshCells(mode);
    }

    public ItemAdapter setItemAt(Item item, int index) {
        CollectionUtils2.replaceAt(items, item, index);
        return this;
    }

    public int indexOfItem(Item item) {
        // The result is a position in items, which is not always the cell position;
        // findCellIndexOfItem converts between them.
        return item == null ? -1 : items.indexOf(item);
    }

    public int indexOfCell(ItemCell cell) {
        return indexOfItem(cell.getItem());
    }

    public int findCellIndexOfItem(int itemIdx) {
        // Maps an items index to a cell index by scanning the cells for an equal item. In the
        // A/B/C example, index 2 (C) gives cell 1, and a missing or skipped item gives -1.
        Item item = getListItem(itemIdx);
        if (item == null) return -1;
        for (int i = 0; i < getDataCount(); ++i) {
            CellDataHolder cell = getItem(i);
            if (!(cell instanceof ItemCell)) continue;
            if (item.equals(((ItemCell) cell).getItem())) {
                return i;
            }
        }
        return -1;
    }

    public ItemAdapter reset() {
        // Same rebuild as reload, but passes 0 as the offset to addDataList.
        return refreshCells(0);
    }

    private Item getPlaceholderItem() {
        if (placeholderItem == null) {
            placeholderItem = ListItemHelper.createRefreshDivider();
        }
        return placeholderItem;
    }

    /**
     * The items of the list, as a copy.
     */
    public List<Item> getItems() {
        return copyItems();
    }

    /**
     * Removes the item from the items only, like removeItemAt; cells change after refreshCells.
     */
    public ItemAdapter removeItemData(Item item) {
        return removeItemAt(items.indexOf(item));
    }

    /**
     * Rebuilds the cells from the items and shows them, as refresh(offset) does.
     */
    public ItemAdapter notifyDataChanged(int offset) {
        return refresh(offset);
    }
}
