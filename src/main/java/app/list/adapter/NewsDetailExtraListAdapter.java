/*
 * Extends the shared item adapter and adjusts each row's padding after the base class binds it.
 * bindData lets the superclass bind first. Then, when the row's view tag is a ChannelChoiceApi,
 * applyPadding sets equal left and right padding, and a NewsDetailListItem row gets top padding at
 * every position but 0. The click, exposure and long-press callbacks have empty bodies, and
 * onItemTagClick forwards to onItemClick6.
 */
package app.list.adapter;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.NewsDetailExtraView;

import app.common.utils.CommonUtils2;
import app.feed.holder.ItemAdapter;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.item.ChannelChoiceApi;
import app.list.item.ModuleNestHelper;
import app.news.list.item.NewsModuleHead;
import app.news.list.item.NewsDetailListItem;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewsDetailExtraListAdapter extends ItemAdapter {
    public static final String TAG = "NewsDetailExtraListAdapter";

    /**
     * 水平方向(左右两侧)的padding
     */
    public final int horizontalPadding;

    public List<Comment[]> commentGroups = new ArrayList();


    public NewsDetailExtraListAdapter(String channel) {
        super(channel);
        horizontalPadding = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.news_detail_list_item_paddinghor);
    }

    public void onItemClick6(String channel, String itemId) {
    }

    public void onItemClickAt(String channel, String itemId, int position) {
    }


    @Override
    public void bindData(RecyclerViewHolderEx holder, CellDataHolder holder1, int position) {
        Item item = ItemCell.getItemOf(holder1);
        boolean bookmarktestdebug = NewsDetailExtraView.debugEnabled;
        View itemView = holder.itemView;
        // The superclass binds first, so padding set afterwards is not overwritten by that
        // binding.
        super.bindData(holder, holder1, position);
        // Rows whose tag is not a ChannelChoiceApi keep the base binding. The NewsDetailListItem
        // check sits inside, so it runs only for tags that are both types.
        if (itemView != null && itemView.getTag() instanceof ChannelChoiceApi) {
            applyPadding(item, (ChannelChoiceApi)itemView.getTag());
            if(itemView != null && itemView.getTag() instanceof NewsDetailListItem) {
                NewsDetailListItem vh = (NewsDetailListItem) itemView.getTag();
                // Position 0 passes false and every later position passes true. For example,
                // position 0 gets false and position 1 gets true.
                if(position == 0){
                    vh.applyTopPadding(false);
                } else {
                    vh.applyTopPadding(true);
                }
            }
        }
    }

    @Override
    public List<CellDataHolder> getCellList() {
        // Returns the superclass list unchanged, whatever commentGroups holds.
        List<CellDataHolder> list = super.getCellList();
        CollectionUtils2.isEmpty((Collection) commentGroups);
        return list;
    }

    public void onItemExposed(String channel, String itemId) {

    }

    public void onItemLongClick(String channel, String itemId) {

    }

    private void applyPadding(Item item, ChannelChoiceApi channelChoiceApi) {
        // Leaves padding untouched when the remote switch is off or the item is a known module
        // type.
        if (!RemoteValuesHelper.enableDetailPageAdjustPadding()) {
            return;
        }
        if (ModuleNestHelper.isKnownModuleType(item)) {
            return;
        }
        View rootView;
        // For a module head, the padding goes on its content view; for any other row, it goes on
        // the view from getView2.
        if (channelChoiceApi instanceof NewsModuleHead) {
            rootView = ((NewsModuleHead) channelChoiceApi).getContentView();
        } else {
            rootView = channelChoiceApi.getView2();
        }
        // getDimension returns a float, and the cast truncates it. For example, 15.6 becomes 15.
        int padding = (int) CommonUtils2.getApplication().getResources().getDimension(R.dimen.news_list_item_image_margin_left);
        // Left and right get the same value, and top and bottom keep their current padding.
        rootView.setPadding(padding,rootView.getPaddingTop(),padding,rootView.getPaddingBottom());
    }

    public void onItemTagClick(String channel, String itemId) {
        // A tag click is handled exactly like onItemClick6, which does nothing here.
        onItemClick6(channel, itemId);
    }
}
