/*
 * Shows a guest's published videos as a fixed-height grid, with a publish entrance placed first.
 * The constructor attaches a layout manager, a divider decoration, an adapter and a click handler
 * to the layout's recycler view. bindGuest rebuilds the list from the guest's main-page items each
 * time. A tap shows a toast for some audit states, calls publishListener for the entrance cell, or
 * opens the item's detail page.
 */
package app.guest.profile.header;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.list.adapter.ChannelListAdapter;
import app.list.cell.CellDataHolder;
import app.list.cell.item.UserHomePublishCell;
import app.guest.profile2.MyWeiBoDataController;
import app.shortvideo.vertical.ItemDividerDecoration;
import app.netutil.StringUtils;

import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import tips.toast.TipsToast2;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class GuestVideoPanel {

    public Context context;
    public String channel;
    public PullRefreshRecyclerView recyclerView;
    public BaseRecyclerFrameLayout layout;

    public GuestInfo guestInfo;
    public boolean isSelf;

    public GridLayoutManager layoutManager;
    public ChannelListAdapter adapter;
    public OnPublishClickListener publishListener;

    public interface OnPublishClickListener {
        void onPublishClick();
    }

    public GuestVideoPanel(
            @NotNull String channel,
            @NotNull Context context,
            @NotNull BaseRecyclerFrameLayout layout,
            int spanCount) {
        this.channel = channel;
        this.context = context;
        this.layout = layout;
        // The cast requires the layout's recycler view to be a PullRefreshRecyclerView, or
        // construction throws ClassCastException.
        this.recyclerView = (PullRefreshRecyclerView) this.layout.getPullRefreshRecyclerView();
        layoutManager = createLayoutManager(spanCount);
        this.recyclerView.setLayoutManager(layoutManager);

        //添加ItemDecoration
        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(spanCount);
        recyclerView.addItemDecoration(itemDecoration);

        //添加adapter
        adapter = createAdapter();

        this.recyclerView.setAdapter(adapter);

        //添加Item的点击事件
        setItemClickListener();
    }

    public ChannelListAdapter createAdapter() {
        return new ChannelListAdapter(context, recyclerView, null);
    }

    public void setPublishListener(OnPublishClickListener listener) {
        this.publishListener = listener;
    }

    public void bindGuest(GuestInfo info) {
        // The displayed list comes only from buildPublishItems, so the grid shows at most six
        // cells whatever the guest's item count.
        List<Item> displayList = buildPublishItems(info.getUserMainPageList());
        new MyWeiBoDataController().loadItems();
        // refresh is passed -1 after setItems replaces the whole data set, so the adapter redraws
        // from the new list.
        adapter.setItems(displayList).refresh(-1);
    }

    public GridLayoutManager createLayoutManager(int spanCount) {
        // Vertical scrolling is disabled so the grid never scrolls on its own and stays at the
        // height of its rows.
        return new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    public void setItemClickListener() {
        adapter.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Item item = adapter.getDataItem(position);
                // Items whose audit status is "0" or "2" only show the toast and never open a
                // detail page or the publish callback.
                if (item != null && (StringUtils.isEqual(item.auditStatus, "0") || StringUtils.isEqual(item.auditStatus, "2"))) {
                    //显示提示
                    TipsToast2.getInstance().showToast("视频还没有审核通过～", Toast.LENGTH_SHORT);
                } else if (item != null && position >= 0) {
                    CellDataHolder dataHolder = adapter.getItem(position);
                    // The publish entrance is recognised by its cell type, not by its id, so the
                    // time-based id built below never needs to match.
                    if (dataHolder instanceof UserHomePublishCell) {
                        // With no listener set, tapping the entrance does nothing.
                        if (publishListener != null) {
                            publishListener.onPublishClick();
                        }
                    } else {
                        // The page article type and the report_enter_from extra are set on every
                        // detail launch from this panel.
                        item.setPageArticleType("208");
                        Intent intent = ListItemHelper.createDetailIntent(context, item, channel, "", position);
                        intent.putExtra("report_enter_from", "2");
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    private List<Item> buildPublishItems(List<Item> items) {
        List<Item> result = new ArrayList<>();

        // 在列表首位插入发布入口
        Item publishCell = new Item();
        // Appending the current time gives the entrance a new id on each bind, so two builds do
        // not share one id.
        publishCell.setId("publish_entrance" + System.currentTimeMillis());
        publishCell.picShowType = 100001;
        publishCell.setTitle("发布");
        publishCell.setArticletype("publish_entrance");
        result.add(0, publishCell);
        result.addAll(items);

        if (result.size() > 6) {
            // subList returns a view of result. With 8 guest items the list holds 9 entries and
            // the first 6 are kept: the entrance and 5 videos.
            result = result.subList(0, 6);
        }

        return result;
    }
}
