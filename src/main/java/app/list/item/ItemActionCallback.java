package app.list.item;

import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;

import app.list.cell.OperatorHandler;
import app.weibo.listitem.bigvideo.WeiboLookup;
import androidx.annotation.Nullable;
import news.listitem.image.callback.GifImageCallback;

/**
 * Context passed to cells through setListContext. Getters marked Nullable may return null and need
 * a check at each use.
 */
public interface ItemActionCallback extends OperatorHandler {
    @Nullable
    AbsPullRefreshRecyclerView getRecyclerView();

    @Nullable
    SearchCardListener getPresenter();

    ListItemDislikeBtnView getDislikeButton();

    @Nullable
    WeiboLookup getFeedbackController();

    void onItemDislike(Item item);

    void onItemRefresh(Item item);

    boolean isExpanded();

    @Nullable
    ItemClickListener getDataPresenter();

    rx.functions.Func0<String> getTitleObservable();

    @Nullable
    GifImageCallback getModuleCallback();

    ListItemDislikeReasonView getDislikeReasonView();

    @Nullable
    ItemActionListener getFloatingController();

    void onItemAction(Item item, View targetView, String actionId);

    void onChildClick(View view, Item item, int position);

    void onItemLongClick(Item item, View targetView);

    void onItemExposed(Item item, View targetView, String extra);

    void onItemClick3(View view, Item item, int position);

    void onItemRemove(Item item);

    boolean isInteractive();

    /**
     * The item's data changed in place; hosts that show it elsewhere refresh it there.
     */
    default void onItemUpdate(Item item) {
    }

    /**
     * A second click target of the item (its video or picture area); nothing by default.
     */
    default void onItemSecondaryClick(View view, Item item, int position) {
    }

    /**
     * An action on the item's view; hosts that handle it under this name have onItemAction call it.
     */
    default void onItemEvent(Item item, View targetView, String actionId) {
    }

    /**
     * A click on the item's content; hosts that handle it under this name have onItemClick3 call it.
     */
    default void onItemContentClick(View view, Item item, int position) {
    }

    /**
     * The user removed the item from its view (the dislike entry); handled as an action on it.
     */
    default void onItemRemove(Item item, View targetView, String actionId) {
        onItemAction(item, targetView, actionId);
    }

    /**
     * A click on the item's view; onItemClick3 by default.
     */
    default void onItemViewClick(View view, Item item, int position) {
        onItemClick3(view, item, position);
    }

    /**
     * The item was shown, with no particular view or extra to report it with.
     */
    default void onItemExposed(Item item) {
        onItemExposed(item, null, null);
    }
}
