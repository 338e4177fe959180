/*
 * Shows a recycler list of question items. Each item gets either a text-only cell or a big-image
 * cell, whose view is wrapped in an underline container. Items are bound to the cell object kept
 * in the view's tag. Rows come in through resetData, which replaces them, or updateData, where the
 * first batch initializes the list and later batches append. removeItemById deletes the first row
 * whose id matches. Picking a view type also writes a report show type into the item, so
 * getNormalItemType changes the item as well as reading it.
 */
package app.focus.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.list.adapter.AnimatedListAdapter;
import app.list.item.ChannelChoiceApi;
import app.news.list.item.QuestionBigImageListItem;
import app.news.list.item.QuestionTextItem;
import app.news.list.item.SingleImageThreeItemView;
import app.netutil.StringUtils;

import java.util.List;

public class MyFocusQaAdapter extends AnimatedListAdapter<Item> {
    public static final int VIEW_TYPE_SIMPLE = 0;
    public static final int VIEW_TYPE_DEFAULT = 1;
    /**
     * Used to build every cell view, and held for the life of the adapter.
     */
    public Context context;

    public MyFocusQaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup viewGroup, int viewType) {
        ChannelChoiceApi cell;
        // Any unknown view type falls back to the big-image cell, the same as VIEW_TYPE_DEFAULT.
        switch (viewType) {
            case VIEW_TYPE_SIMPLE:
                cell = new QuestionTextItem(context);
                break;
            case VIEW_TYPE_DEFAULT:
                cell = new QuestionBigImageListItem(context);
                break;
            default:
                cell = new QuestionBigImageListItem(context);
                break;
        }
        View view = cell.getItemView();
        // The cell is stored as the inner view's tag. bindItemView reads the tag of the view it
        // receives and skips binding when that tag is null.
        view.setTag(cell);
        ListItemUnderline fl = new ListItemUnderline(context);
        fl.setContentView(view);
        return fl;
    }

    @Override
    public int getNormalItemType(int position) {
        Item item = getItem(position);
        // A null item gets the default type and no report show type is written.
        if (item == null) {
            return VIEW_TYPE_DEFAULT;
        }
        // Text-layout items record show type 5. Every other item records 2 and uses the big-image
        // cell, whichever of the two remaining branches matches.
        if (ListItemHelper.shouldUseTextLayout(item)) {
            item.setReportShowType(5);
            return VIEW_TYPE_SIMPLE;
        } else if (SingleImageThreeItemView.isSupported((item))) {
            item.setReportShowType(2);
            //跟下一个统一
            return VIEW_TYPE_DEFAULT;
        } else {
            item.setReportShowType(2);
            return VIEW_TYPE_DEFAULT;
        }
    }

    @Override
    public boolean areItemsTheSameImpl(Item oldItem, Item item, int oldItemPosition, int newItemPosition) {
        // Diffing matches rows by id. TextUtils.equals treats two null ids as the same item.
        return TextUtils.equals(oldItem.getId(), item.getId());
    }

    /**
     * 重置列表数据
     */
    public void resetData(List<Item> list) {
        // Replaces whatever rows are present. Unlike updateData, this method does not check for a
        // null or empty list.
        super.initData(list);
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, Item item, int position) {
        bindItemView(holder.itemView, item, position);
    }

    public void bindItemView(View view, Item item, int position) {
        if (view == null) {
            return;
        }
        // The cast assumes any non-null tag is a ChannelChoiceApi. With a null tag, binding is
        // skipped but the underline style is still applied.
        ChannelChoiceApi cell = (ChannelChoiceApi) view.getTag();
        if (cell != null) {
            // A fixed string is passed to the cell along with the item and its position.
            cell.bindItem(item, "hobby_user_center", position);
        }
        if (view instanceof ListItemUnderline) {
            ListItemUnderline.applyDefaultStyle((ListItemUnderline) view);
        }
    }

    // 更新列表数据
    public void updateData(List<Item> itemList) {
        // Null or empty batches are ignored, so an empty page never clears rows already shown.
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        // Example: with 10 rows present, a batch of 5 goes through addData and leaves 15. With 0
        // rows, the batch becomes the whole list.
        if (getDataCount() == 0) {
            super.initData(itemList);
        } else {
            super.addData(itemList);
        }
    }

    public void removeItemById(Item item) {
        // An item without an id cannot be matched, so it is ignored.
        if (item == null || StringUtils.isEmpty(item.getId())) {
            return;
        }
        if (getDataCount() == 0) {
            return;
        }
        IteratorReadOnly<Item> iter = getListIterator();
        // i starts at -1 and is incremented before each read, so it is the index of the item just
        // returned. Skipped null entries still count, which keeps i equal to the adapter position.
        int i = -1;
        while (iter.hasNext()) {
            i++;
            Item next = iter.next();
            if (next == null) {
                continue;
            }
            if (item.getId().equals(next.getId())) {
                removeItem(i);
                // Stops at the first match, so only one of several rows sharing an id is removed.
                // It also stops iterating once the list has changed.
                break;
            }
        }
    }
}
