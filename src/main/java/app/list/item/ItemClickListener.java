package app.list.item;

import android.view.View;

import com.tencent.news.model.pojo.Item;

/**
 * index is the item's position in the list.
 */
public interface ItemClickListener {
    /**
     * 点击item事件处理
     *
     * @param view  当前item view
     * @param model 当前item data
     * @param index 当前item 在列表中的位置
     */
    void onItemClick(View view, Item model, int index);

    /**
     * item操作事件处理
     *
     * @param view  当前item view
     * @param model 当前item的数据实体
     * @param index 当前item 在列表中的位置
     * @param next  操作对应的后续回调
     */
    boolean onItemAction(View view, Item model, int index, Runnable next);
}
