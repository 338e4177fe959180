/*
 * Renders a list row that holds a horizontal carousel of cells built from an item's module items.
 * init inflates the layout and gives the list spacing, a horizontal layout manager and a
 * FocusCellAdapter, then registers the click handler. bindItem stores the item and channel and
 * rebuilds the adapter data through buildDataList. Each module item becomes a user cell, a topic
 * cell or a whole-topic cell. A click on a user cell opens that user's guest page, and a click on
 * any other cell starts a detail activity for its item. The channel given to bindItem is kept in
 * exposureKeyPrefix, and both the adapter and click navigation reuse it.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import app.focus.page.FocusViewHolderFactory;
import app.focus.page.adapter.FocusCellAdapter;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.item.AbstractListItemView;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import com.tencent.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;
import rx.functions.Action2;
import news.list.decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HobbyChannelItem extends AbstractListItemView {
    public View rootView;
    public TextView titleView;
    public BaseHorizontalRecyclerView contentList;

    public LinearLayoutManager layoutManager;
    public FocusCellAdapter adapter;

    public HobbyChannelItem(Context context) {
        super(context);
    }

    /**
     * The handler reads context and exposureKeyPrefix when the click happens, so it follows the
     * latest bindItem. It registers on adapter, so it can only run after init has created the
     * adapter.
     */
    private void bindClickListener() {
        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, CellDataHolder cellDataHolder) {
                if (cellDataHolder == null || baseViewHolder == null) {
                    return;
                }
                if (cellDataHolder instanceof MyFocusUserCell) {
                    // 打开 guest 界面
                    GuestInfo guestInfo = ((MyFocusUserCell) cellDataHolder).getGuestInfo();
                    if (guestInfo != null) {
                        // 不是本人，直接跳；是本人，不处理
                        if (!GuestUtils.isCurrentUser(guestInfo)) {
                            MediaDataHelper.openGuest(context, guestInfo, exposureKeyPrefix, "", null);
                        }
                    }
                } else {
                    // Any cell that is not a MyFocusUserCell is cast to ItemCell here. A cell of
                    // any other type would throw ClassCastException.
                    Item item = ((ItemCell) cellDataHolder).getItem();
                    Intent intent = ListItemHelper.createDetailIntent(context, item, exposureKeyPrefix, "", 0);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public Item getItem() {
        return item;
    }


    /**
     * This is a public factory that init calls once, so a subclass can override it to change the
     * scroll direction.
     */
    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * init calls this once, and the FocusViewHolderFactory decides which view holder each cell
     * type gets.
     */
    public FocusCellAdapter createAdapter() {
        return new FocusCellAdapter(new FocusViewHolderFactory());
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return contentList;
    }

    @Override
    public void init(Context context) {
        // The view is inflated with no parent, so getView2 returns a detached view that the caller
        // attaches.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        titleView = (TextView) rootView.findViewById(R.id.title);
        contentList = (BaseHorizontalRecyclerView) rootView.findViewById(com.tencent.news.R.id.important_list_content);

        contentList.addItemDecoration(new SpacingItemDecoration(DeviceConfig.getDimensionPixelSize2(R.dimen.D8), DeviceConfig.getDimensionPixelSize2(R.dimen.D12)));
        layoutManager = createLayoutManager();
        contentList.setLayoutManager(layoutManager);
        adapter = createAdapter();
        contentList.setAdapter(adapter);
        // This must run after createAdapter, because the listener is registered on the adapter.
        bindClickListener();
    }

    @Override
    public View getView2() {
        return rootView;
    }

    private void bindModuleItems(Item item) {
        adapter.setChannel(exposureKeyPrefix);
        // Clearing before initData keeps cells from a previous bind out of a reused row.
        adapter.clearData();

        List<CellDataHolder> cellList = buildDataList(item.getModuleItemList());
        adapter.initData(cellList);
    }

    public List<CellDataHolder> buildDataList(List<Item> list) {
        List<CellDataHolder> dataList = new ArrayList<>();
        // An empty list, as judged by CollectionUtils2.isEmpty, gives an empty list rather than
        // null.
        if (CollectionUtils2.isEmpty(list)) {
            return dataList;
        }

        // Null entries are skipped, so the result can be shorter than the module list.
        for (Item item : list) {
            if (item == null) {
                continue;
            }
            // A user takes priority over tags. For example, an item with both a user and tags
            // becomes a MyFocusUserCell, and an item with neither becomes a TotalTopicCell.
            if (item.getUser() != null) {
                dataList.add(new MyFocusUserCell(item.getUser(), false, true));
            } else if (!CollectionUtils2.isEmpty(item.getTags())){
                dataList.add(new TopicCellData(item, false));
            } else {
                dataList.add(new TotalTopicCell(item));
            }
        }
        return dataList;
    }

    @Override
    public void bindItem(Item item, String channel, int index) {
        // A null item leaves the previous item, channel and cells in place.
        if (item == null) {
            return;
        }
        this.item = item;
        this.exposureKeyPrefix = channel;
        bindModuleItems(item);
        ViewUtils.setText(titleView, item.getTitle());
        // The title text is set and then hidden, so the title never appears in this row.
        ViewUtils.setVisibility(titleView, View.GONE);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.layout_hobby_channel_recommend;
    }
}
