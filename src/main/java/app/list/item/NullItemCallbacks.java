/*
 * Do-nothing ItemActionCallback: every event handler is empty, every getter returns null, and the
 * three boolean queries return fixed answers. Code handed this object must null-check each
 * collaborator it asks for.
 */
package app.list.item;

import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;

import androidx.annotation.Nullable;

import news.listitem.image.callback.GifImageCallback;
import app.weibo.listitem.bigvideo.WeiboLookup;
import rx.functions.Func0;

public class NullItemCallbacks implements ItemActionCallback {

    /**
     * Always true, the only query here that answers yes.
     */
    @Override public boolean isListShowing() {
        return true;
    }

    @Override public void onItemClick3(View view, Item item, int position) {

    }

    @Override public void onItemDislike(Item item) {

    }

    @Override public void onItemLongClick(Item item, View view) {

    }

    @Override public void onItemExposed(Item item, View view, String recommendReason) {

    }

    @Override public void onChildClick(View view, Item pos1, int pos2) {

    }

    @Override public void onItemRemove(Item item) {

    }

    @Override public void onItemAction(Item item, View view, String channelId) {

    }

    @Override public void onItemRefresh(Item pos1) {

    }

    @Nullable
    @Override public AbsPullRefreshRecyclerView getRecyclerView() {
        return null;
    }

    @Nullable
    @Override public AutoPlayBase getPresenter() {
        return null;
    }

    @Override public ListItemDislikeBtnView getDislikeButton() {
        return null;
    }

    @Nullable
    @Override public WeiboLookup getFeedbackController() {
        return null;
    }

    /**
     * Fixed false, as isInteractive below.
     */
    @Override public boolean isExpanded() {
        return false;
    }

    @Nullable
    @Override public ItemClickListener getDataPresenter() {
        return null;
    }

    @Override public Func0<String> getTitleObservable() {
        return null;
    }

    @Nullable
    @Override public GifImageCallback getModuleCallback() {
        return null;
    }

    @Override public ListItemDislikeReasonView getDislikeReasonView() {
        return null;
    }

    @Nullable
    @Override public ItemExtraController getFloatingController() {
        return null;
    }

    @Override public boolean isInteractive() {
        return false;
    }
}
