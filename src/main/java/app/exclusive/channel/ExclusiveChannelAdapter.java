/*
 * Turns a list of Item objects into list cells for the exclusive channel and keeps them current.
 * buildDataList maps each item to a cell through CellViewFactory and hands the result to the base
 * adapter. updateCommentNumWhenIdle later changes a comment count on the shared items list, then
 * finds the matching cell in a copy of the adapter data and redraws it. Both steps read the items
 * field, so setItems must come before either. parseCpInfos is a standalone helper that reads
 * CpInfo entries from a text file.
 */
package app.exclusive.channel;

import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.CpInfo;

import preview.exclusive.card.ExclusiveBoutiqueItem;
import preview.exclusive.card.ExclusiveCardImageItem;
import preview.exclusive.card.ExclusiveCardVideoItem;
import preview.exclusive.card.ExclusiveDividerItem;
import boutique.item.view.ExclusiveSelectedItem;
import app.list.item.ItemActionListener;
import app.feed.holder.CellViewFactory;
import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.video.channel.list.DetailPageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * [ 功能 ]独家频道的列表适配器
 */
public class ExclusiveChannelAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public static final String TAG = "ExclusiveChannelAdapter";

    public List<Item> items;
    public ItemActionListener listener;
    /**
     * Reused buffer: buildDataList clears and refills this same list on every call, so it holds
     * only the latest build.
     */
    public final List<CellDataHolder> cells = new ArrayList<>();

    public ExclusiveChannelAdapter() {
        super(new NewsListViewHolderFactory());
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by the base adapter's data count, not by items, so an adapter whose
        // items were set but not yet built still reports empty.
        return getDataCount() == 0;
    }

    public ExclusiveChannelAdapter setItems(List<Item> items) {
        this.items = items;
        return this;
    }

    /**
     * Example: items [boutique A, image B] yield cells [A, divider, B]. A null or empty items list
     * still calls addDataList, with an empty list.
     */
    public ExclusiveChannelAdapter buildDataList(boolean isAddFront) {
        cells.clear();
        if (!CollectionUtils2.isEmpty(items)) {
            for (Item item : items) {
                CellDataHolder cellData = CellViewFactory.createExclusiveCell(item);
                cells.add(cellData);
                if (cellData instanceof ExclusiveBoutiqueItem) {
                    cells.add(new ExclusiveDividerItem());
                }
            }
        }

        // Position 0 puts the new cells ahead of the existing data; otherwise -1 is passed to
        // addDataList.
        addDataList(cells, isAddFront ? 0 : -1);
        return this;
    }

    @Override
    public boolean areItemsTheSameImpl(CellDataHolder oldItem, CellDataHolder newItem, int oldItemPosition, int newItemPosition) {
        // Identity for list diffing is decided only by CellViewFactory; the positions are not
        // used.
        return CellViewFactory.areItemsTheSame(oldItem, newItem);
    }

    public ExclusiveChannelAdapter setListener(ItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void notifyItemClick(DetailPageView view, Item item, int position, boolean isReport, boolean isReportDetail) {
        // Without a listener the click is dropped.
        if (listener != null) listener.onItemAction(view, item, position, isReport, isReportDetail);
    }

    // 将JSON数据用GSON转成CpInfo的List
    public static List<CpInfo> parseCpInfos(String name) {
        // Each array element is turned back into a string and parsed by Gson into a CpInfo. Any
        // exception stops parsing and the entries parsed so far are returned, so a missing file or
        // bad JSON yields a shorter or empty list rather than an error.
        List<CpInfo> cpList = new ArrayList<>();
        try {
            String json = FileUtils2.readTextFile(name);
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                CpInfo cp = GsonProvider.getFullGson().fromJson(object.toString(), CpInfo.class);
                cpList.add(cp);
            }
        } catch (Throwable ignored) {
        }
        return cpList;
    }

    public void updateCommentNumWhenIdle(final String commentId, final long commentNum) {
        // Looper.myQueue needs the calling thread to have a Looper; the work waits until that
        // queue has no pending messages.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (!CollectionUtils2.isEmpty(items)) {
                    // The count is written into the Item object itself, so refreshItem only has to
                    // find the cell showing that object and redraw it.
                    int index = updateCommentNum(commentId, commentNum, items);
                    if (CollectionUtils2.isIndexValid(items, index)) {
                        refreshItem(items.get(index));
                    }
                }
                // Returning false removes the idle handler, so each call runs its update once.
                return false;
            }
        });
    }

    private int updateCommentNum(String commentId, long commentNum, List<Item> items) {
        if (items == null) return -1;

        // Returns the index of the first item whose id or comment id equals commentId and sets
        // only that item's count. Example: items [x(id "1"), y(commentid "1")] with commentId "1"
        // update x alone and return 0.
        for (int i = 0, count = items.size(); i < count; ++i) {
            Item item = items.get(i);
            if (item == null) continue;

            boolean isIdMatched = (item.getId() != null && item.getId().equals(commentId));
            boolean isCommentIdMatched = (item.getCommentid() != null && item.getCommentid().equals(commentId));
            if (isIdMatched || isCommentIdMatched) {
                item.setCommentNum(commentNum);
                return i;
            }
        }

        return -1;
    }

    private void refreshItem(Item item) {
        if (item == null) return;
        // Searches a copy of the adapter data, then calls changeItem with the found position to
        // refresh the adapter's own list.
        List<CellDataHolder> datas = cloneListData();
        int count = datas.size();

        // Items from the editor selection are drawn inside a group cell rather than their own
        // card, so the search looks inside the group. The literal equals
        // ExclusiveContract.SELECTION_KEY.
        if ("selection".equals(item.getArticleFrom())) {
            // 遍历找编辑精选组
            for (int groupIndex = 0; groupIndex < count; groupIndex++) {
                CellDataHolder data = datas.get(groupIndex);
                if (data instanceof ExclusiveSelectedItem) {
                    ExclusiveSelectedItem overlapItem = (ExclusiveSelectedItem) data;
                    List<Item> groupItems = overlapItem.getNewsList();
                    int groupItemCount = groupItems.size();
                    // 遍历组内的Item
                    for (int i = 0; i < groupItemCount; i++) {
                        Item inItem = groupItems.get(i);
                        if (inItem == null) continue;
                        // 找到匹配的Item，刷新当前组
                        if (inItem.getId().equals(item.getId())) {
                            // The updated item replaces the group's entry at the same index before
                            // the whole group cell is redrawn.
                            overlapItem.replaceItem(item, i);
                            changeItem(data, groupIndex);
                            return;
                        }
                    }
                    // Only the first group cell is searched; if the item is not in it, nothing is
                    // refreshed.
                    break;
                }
            }
        } else {
            // Other items are matched by id against image and video card cells only. Dividers and
            // other cells are skipped, and only the first match is redrawn.
            for (int i = 0; i < count; ++i) {
                CellDataHolder cellData = datas.get(i);
                if (cellData instanceof ExclusiveCardImageItem) {
                    Item current = ((ExclusiveCardImageItem) cellData).getItem();
                    if (current != null && current.getId().equals(item.getId())) {
                        changeItem(cellData, i);
                        return;
                    }
                } else if (cellData instanceof ExclusiveCardVideoItem) {
                    Item current = ((ExclusiveCardVideoItem) cellData).getItem();
                    if (current != null && current.getId().equals(item.getId())) {
                        changeItem(cellData, i);
                        return;
                    }
                }
            }
        }

    }
}
