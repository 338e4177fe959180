/*
 * Callback for actions on list items, given the item's layout info, position and hot-label and
 * show-comment flags; video actions reach the same handler unless overridden.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

import app.video.channel.list.ItemLayoutInfo;

public interface ItemActionListener {
    void onItemAction(ItemLayoutInfo layoutInfo, Item item, int itemPosition, boolean isHotLabel,boolean isShowComment);

    /**
     * An action on a video item; onItemAction by default.
     */
    default void onVideoItemAction(ItemLayoutInfo layoutInfo, Item item, int itemPosition, boolean isHotLabel, boolean isShowComment) {
        onItemAction(layoutInfo, item, itemPosition, isHotLabel, isShowComment);
    }
}
