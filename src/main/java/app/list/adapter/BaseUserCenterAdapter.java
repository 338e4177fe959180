/*
 * Adapter for a user-center item list built on AnimatedListAdapter. getNormalItemType sorts each
 * Item into one of three view types and stamps a report show type on it. getLayoutViewByViewType
 * builds the matching item view, tags the view with it and wraps it in a ListItemUnderline.
 * bindData hands the holder's view to bindViewTag, which binds the Item under the channel string
 * "hobby_user_center". Data arrives through setData or appendData, and updateCommentNum patches
 * one item in place.
 */
package app.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.pullrefreshrecyclerview.util.ReverseIteratorReadOnly;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.news.list.item.SingleImageThreeItemView;
import app.news.list.item.SingleLeftImage3ItemView;
import app.news.list.item.SingleLeftImageItemView;
import app.news.list.item.TextItem;
import app.list.item.ChannelChoiceApi;

import java.util.List;

public abstract class BaseUserCenterAdapter extends AnimatedListAdapter<Item> {

    public Context context;

    public BaseUserCenterAdapter(Context context) {
        this.context=context;
    }

    public static final int TYPE_LARGE_IMAGE = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_VIDEO = 2;

    @Override
    public abstract String getChannel();

    @Override
    public IteratorReadOnly<Item> getDataListIterator() {
        return getListIterator();
    }

    @Override
    public ReverseIteratorReadOnly<Item> getDataListReverseIterator() {
        return getReverseListIterator();
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int viewType) {
        // TYPE_LARGE_IMAGE builds a TextItem, matching getNormalItemType's text-layout branch;
        // unknown types fall back to the TYPE_NORMAL view.
        ChannelChoiceApi itemObj = null;
        switch (viewType) {
            case TYPE_LARGE_IMAGE:
                itemObj = new TextItem(context);
                break;
            case TYPE_NORMAL:
                itemObj  = new SingleLeftImageItemView(context);
                break;
            case TYPE_VIDEO:
                itemObj = new SingleLeftImage3ItemView(context);
                break;
            default:
                itemObj = new SingleLeftImageItemView(context);
                break;
        }

        View v = itemObj.getView2();
        v.setTag(itemObj);

        ListItemUnderline underline = new ListItemUnderline(context);
        underline.setContentView(v);
        return underline;
    }

    @Override
    public int getNormalItemType(int position) {
        int type = TYPE_NORMAL;

        Item itemInfo = getItem(position);
        // A null item gets TYPE_NORMAL, and no report show type is set.
        if (itemInfo == null) return TYPE_NORMAL;

        // Text layout is tested first, so an item that would also pass isSupported still gets
        // TYPE_LARGE_IMAGE; the report show type is written as a side effect of computing the
        // type.
        if (ListItemHelper.shouldUseTextLayout(itemInfo)) {
            type = TYPE_LARGE_IMAGE;
            itemInfo.setReportShowType(5);
        } else if (SingleImageThreeItemView.isSupported(itemInfo)) {
            type = TYPE_VIDEO;
            itemInfo.setReportShowType(1);
        } else {
            type = TYPE_NORMAL;
            itemInfo.setReportShowType(1);
        }

        return type;
    }

    public void setData(List<Item> newsList) {
        super.initData(newsList);
    }

    public void appendData(List<Item> items) {
        // Null or empty input is ignored; into an empty adapter the items go through initData
        // rather than addData.
        if (items == null || items.size() == 0) return;
        if (getDataCount() == 0) {
            super.initData(items);
        } else {
            super.addData(items);
        }
    }

    public void bindViewTag(View v, Item data, int position) {
        if (v == null) return;
        // Binding is skipped when the view carries no tag; the underline style is applied only
        // when the view is a ListItemUnderline.
        ChannelChoiceApi tag = (ChannelChoiceApi)v.getTag();
        if (tag != null) {
            tag.bindItem(data, "hobby_user_center", position);
        }
        if (v instanceof ListItemUnderline) {
            ListItemUnderline.applyDefaultStyle((ListItemUnderline)v);
        }
    }

    @Override
    public boolean areItemsTheSameImpl(Item oldItem, Item newItem, int oldIndexInclusive, int newIndexInclusive) {
        // Identity is by id alone; TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, Item data, int position) {
        bindViewTag(holder.itemView, data, position);
    }

    public void updateCommentNum(String newsId, long commentNum) {
        // i counts every entry, null ones included, so it stays equal to the item's list position.
        int i = -1;
        IteratorReadOnly<Item> it = getListIterator();
        while (it.hasNext()) {
            Item item = it.next();
            ++i;
            if (item == null) continue;
            // Matches on either the comment id or the item id, and the loop stops at the first
            // match.
            if (TextUtils.equals(item.getCommentid(), newsId) || TextUtils.equals(item.getId(), newsId)) {
                // The count is compared as text, so a stored "12" with commentNum 12 changes
                // nothing and sends no refresh.
                if (!TextUtils.equals(item.getCommentNum(), String.valueOf(commentNum))) {
                    item.setCommentNum(commentNum);
                    onCommentNumChanged(item, i);
                    changeItem(item, i);
                }
                break;
            }
        }
    }

    /**
     * Hook that receives the updated item and its position just before changeItem; it does nothing
     * here.
     */
    public void onCommentNumChanged(Item item, int position) {

    }
}
