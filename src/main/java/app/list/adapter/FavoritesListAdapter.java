/*
 * Adapter for the favourites list under the channel "mine_favourite". getNormalItemType maps each
 * Item to one of five checkable view types, and getLayoutViewByViewType builds that view inside a
 * ListItemUnderline with the item view as its tag. bindData applies edit-mode state, binds the
 * item and sends an immediate exposure report. A parallel checkedStates list holds one flag per
 * data position; resetData, appendData and the check and uncheck methods keep its length equal to
 * the data count.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.news.list.item.BaseNewsListItem;
import app.news.list.item.CheckableAnswerImageItem;
import app.news.list.item.CheckableAnswerTextItem;
import app.news.list.item.CheckableSingleImage2Item;
import app.news.list.item.CheckableSingleImage3Item;
import app.news.list.item.CheckableTextItemView;
import app.news.list.item.AnswerImageItemView2;
import app.news.list.item.AnswerTextItemView;
import app.news.list.item.SingleImageThreeItemView;
import app.list.item.ItemStateCallback;
import app.report2.ItemExposeReporter;

import java.util.ArrayList;
import java.util.List;

public class FavoritesListAdapter extends AnimatedListAdapter<Item> {

    public static String TAG = "FavoritesListAdapter2";

    public Context context;
    /**
     * Indexed by data position; if it falls shorter than the data, bindCheckedState's get throws
     * IndexOutOfBoundsException.
     */
    public List<Boolean> checkedStates;
    /**
     * When true, binding pushes each row's checked flag to its view and turns on auto loop.
     */
    public boolean isEditMode = false;

    public FavoritesListAdapter(Context context) {
        this.context = context;
        this.checkedStates=new ArrayList<>();
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int viewType) {
        BaseNewsListItem itemView = null;
        // view types as returned by getNormalItemType
        switch (viewType) {
            case 0:
                itemView = new CheckableTextItemView(context);
                ((CheckableTextItemView)itemView).setFullHeight();
                break;
            case 1:
                itemView = new CheckableSingleImage2Item(context);
                ((CheckableSingleImage2Item)itemView).fillParentHeight();
                break;
            case 2:
                itemView = new CheckableSingleImage3Item(context);
                ((CheckableSingleImage3Item)itemView).fillParentHeight();
                break;
            case 3:
                itemView = new CheckableAnswerImageItem(context);
                break;
            case 4:
                itemView = new CheckableAnswerTextItem(context);
                break;
            // Unknown types fall back to the same view as type 1.
            default:
                itemView = new CheckableSingleImage2Item(context);
                ((CheckableSingleImage2Item)itemView).fillParentHeight();
                break;
        }

        View v = itemView.getView2();
        v.setTag(itemView);

        ListItemUnderline underline = new ListItemUnderline(context);
        underline.setContentView(v);
        return underline;
    }

    @Override
    public int getNormalItemType(int position) {
        Item itemInfo = getItem(position);

        // Checks run in priority order: answer text, answer image, text layout, three-image
        // support, then three or more title lines, which also yields type 2. Only the line-count
        // check guards against a null item itself.
        if (AnswerTextItemView.isAnswerText(itemInfo)) {
            return 4;
        } else if (AnswerImageItemView2.isAnswerText(itemInfo)) {
            return 3;
        } else if (ListItemHelper.shouldUseTextLayout(itemInfo)) {
            return 0;
        } else if (SingleImageThreeItemView.isSupported(itemInfo)) {
            return 2;
        } else if (itemInfo != null && itemInfo.getSingleImageTitleLineCount() >= 3) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, Item data, int position) {
        // State is applied before bindItem so the view already knows edit mode when it binds the
        // data.
        ItemStateCallback v = (ItemStateCallback)holder.itemView.getTag();
        bindItemState(v, position);
        v.bindItem(data, getChannel(), position);
        ListItemUnderline.applyDefaultStyle((ListItemUnderline)holder.itemView); // 设置ListItemUnderline

        // A report is sent on every bind, so rebinding after notifyDataSetChanged reports the row
        // again.
        ItemExposeReporter.getInstance().newImmediateExposeRequest(data, getChannel(), position).report();
    }

    @Override
    public String getChannel() {
        return "mine_favourite";
    }

    public void bindItemState(ItemStateCallback v, int position) {
        if (v == null) return;
        if (isEditMode) {
            bindCheckedState(v, position);
        }
        // Called on every bind, so leaving edit mode turns auto loop back off on rebound rows.
        v.setAutoLoop(isEditMode);
    }

    public List<Boolean> getCheckedStates(){ return checkedStates;}
    /**
     * Replaces the data and rebuilds all flags as unchecked, without calling notifyDataSetChanged
     * itself.
     */
    public void resetData(List<Item> newsList){
        super.initData(newsList);
        uncheckAll();
    }

    public void bindCheckedState(ItemStateCallback v, int position) {
        if (v == null) return;
        // The row's checked flag is passed straight to setPaused.
        v.setPaused(checkedStates.get(position));
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void appendData(List<Item> items) {
        // Null input is ignored; each new item adds one unchecked flag after the existing ones.
        if (items == null) return;
        super.addData(items);
        for(int i=0;i<items.size();++i) {
            checkedStates.add(false);
        }
    }

    public void uncheckAll(){
        // Rebuilds one false flag per current item, sizing the list to the data count, without
        // notifying views.
        checkedStates.clear();
        for(int i=0;i<getDataCount();++i) {
            checkedStates.add(false);
        }
    }

    /**
     * Marks every current position checked, then refreshes all rows so visible ones rebind.
     */
    public void checkAll(){
        checkedStates.clear();
        int len=getDataCount();
        for(int i=0;i<len;++i) {
            checkedStates.add(true);
        }
        notifyDataSetChanged();
    }

    public void uncheckAllAndNotify(){
        checkedStates.clear();
        int len=getDataCount();
        for(int i=0;i<len;++i) {
            checkedStates.add(false);
        }
        notifyDataSetChanged();
    }

    public void updateCommentNum(String newsId, long commentNum) {
        // Delegates to ChannelListAdapter's static helper with this adapter's iterator and this
        // adapter.
        ChannelListAdapter.updateCommentNumInAdapter(newsId, commentNum, getListIterator(), this);
    }

    public void resetCheckedStates() {
        uncheckAll();
    }
}
