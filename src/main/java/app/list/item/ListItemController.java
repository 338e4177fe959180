/*
 * Supplies the list callbacks for one channel and tab. It holds a weak reference to the hosting
 * context, plus optional collaborators (video page logic, extra controller, recycler view) that
 * are set through chained setters. Most interface queries here return null or false, or do
 * nothing. The snapshot helper and the item click listener are created on first request and then
 * reused. Set the channel, tab and video logic before the first getPresenter call, because the
 * helper is built only once with the values current at that moment.
 */
package app.list.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;

import java.lang.ref.WeakReference;

import app.player.detail.anim.VideoPageLogic;
import app.video.playlogic.BasePlayerController;
import app.video.playlogic.VideoPlayLogic;
import app.dislike.SnapshotProvider;
import app.netutil.StringUtils;
import app.weibo.listitem.bigvideo.WeiboLookup;
import news.listitem.image.callback.GifImageCallback;
import focus.tab.report.SnapshotHelperImpl;
import rx.functions.Func0;

public class ListItemController implements ItemListCallbacks {
    @Nullable
    public VideoPageLogic controller;

    @Nullable
    public ItemExtraController callback;
    public Func0<Boolean> showState;
    public ItemClickListener itemClickListener;
    @Nullable
    public AbsPullRefreshRecyclerView recyclerView;
    public SnapshotHelperImpl snapshotHelper;

    /**
     * Held weakly so this controller does not keep the activity reachable; getContext then returns
     * null once the referent is collected.
     */
    public WeakReference<Context> contextRef;
    public String channel = "";
    public String selectedTab;

    /**
     * Only the context and tab are set here; channel, video logic, callback and recycler view come
     * from the chained setters, which each return this.
     */
    public ListItemController(Context context,String selectedTab){
        contextRef = new WeakReference<>(context);
        this.selectedTab = selectedTab;
    }

    public ListItemController setChannel(String channelId){
        channel = channelId;
        return this;
    }

    @Nullable
    @Override
    public AbsPullRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    @Override
    public SnapshotHelperImpl getPresenter() {
        // Creates the helper only when the unwrapped context is a BaseActivity, keyed by channel
        // and selected tab joined together. Until then it returns null. Later changes to channel,
        // tab or controller do not reach a helper that already exists.
        Context context = getContext();
        if (snapshotHelper == null && context instanceof BaseActivity){
            snapshotHelper = new SnapshotHelperImpl((BaseActivity) context, StringUtils.joinKeys(new String[]{channel, selectedTab}));
            if (controller != null){
                // The provider is attached only if controller is set at creation time, and it
                // checks controller again on each call because setPresenter may clear it to null
                // afterwards.
                snapshotHelper.setSnapshotProvider(new SnapshotProvider() {
                    @Override
                    public void getSnapshot() {
                        if (controller != null){
                            controller.getSnapshot();
                        }
                    }
                });
            }
        }
        return snapshotHelper;
    }

    @Override
    public ListItemDislikeBtnView getDislikeButton() {
        return null;
    }

    @Nullable
    @Override
    public WeiboLookup getFeedbackController() {
        return null;
    }

    @Nullable
    @Override
    public ItemClickListener getDataPresenter() {
        // Built once and cached. The context is read on each click, so after the context is gone a
        // click simply returns.
        if (itemClickListener == null){
            itemClickListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, Item item, int i) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }

                    if (CommentRowUtils.openCommentReply(context, item)) {
                    }
                }

                @Override
                public boolean onItemAction(View view, Item item, int i, Runnable runnable) {
                    return false;
                }
            };
        }

        return itemClickListener;
    }

    @Nullable
    @Override
    public GifImageCallback getModuleCallback() {
        return null;
    }

    @Override
    public ListItemDislikeReasonView getDislikeReasonView() {
        return null;
    }

    @Nullable
    @Override
    public ItemExtraController getFloatingController() {
        return callback;
    }

    @Override
    public ItemChangeListener getDataSource() {
        return null;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    /**
     * Gives the video logic's list page back when it is a VideoPlayLogic; null when no controller
     * is set or the list page is some other player controller.
     */
    private VideoPlayLogic resolveItemListener() {
        if (controller != null) {
            BasePlayerController manager = controller.getListPage();
            if (manager instanceof VideoPlayLogic) {
                return (VideoPlayLogic) manager;
            }
        }

        return null;
    }

    public ListItemController setPresenter(@Nullable VideoPlayLogic itemListener) {
        // Keeps only the playback controller derived from the given logic, not the logic itself;
        // passing null clears controller, which the snapshot provider tests before use.
        controller = null != itemListener ? itemListener.getPlaybackController() : null;
        return this;
    }

    public void scrollRecyclerView() {
        AbsPullRefreshRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Does nothing when no recycler view has been set.
            recyclerView.triggerScroll();
        }
    }

    public static VideoPageLogic getController(ListItemController listItemController) {
        return listItemController.controller;
    }

    @Override
    public void refreshData() {

    }

    public ListItemController setCallback(ItemExtraController extraController) {
        callback = extraController;
        return this;
    }

    public ListItemController setShowState(Func0<Boolean> showState) {
        this.showState = showState;
        return this;
    }

    public ListItemController setRecyclerView(@Nullable AbsPullRefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public void handleItemBundle(View view, Item item, int i, Bundle bundle) {
        Context context = getContext();
        if (context == null || item == null) {
            return;
        }


    }

    @Override
    public boolean isListShowing() {
        return true;
    }

    @Override
    public Func0<String> getTitleObservable() {
        return null;
    }

    public Context getContext() {
        // Null when contextRef is null or its referent was collected. A ProxyActivity is swapped
        // for its real activity, so the BaseActivity check in getPresenter sees the underlying
        // activity.
        if (contextRef == null) {
            return null;
        } else {
            Context context = contextRef.get();
            return (context instanceof ProxyActivity) ? ((ProxyActivity) context).getRealActivity() : context;
        }
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public void onChildClick(View view, Item item, int i) {
    }
    @Override
    public void onItemSecondaryClick(View view, Item item, int i) {
    }
    @Override
    public void onItemClick3(View view, Item item, int position) {
        // Forwards to onItemSecondaryClick, so overriding that method covers both callbacks.
        onItemSecondaryClick(view, item, position);
    }
    @Override
    public void onItemAction(Item item, View view, String s) {
    }
    @Override
    public void onItemExposed(Item item, View view, String s) {
    }
    @Override
    public void onItemLongClick(Item item, View view) {
    }
    @Override
    public void onItemRefresh(Item item) {
    }
    @Override
    public void onItemDislike(Item item) {
    }
    @Override
    public void onItemRemove(Item item) {
    }
    private void handleItemAction(View view, Item item, String s, int res) {

    }

    /**
     * Card actions go to the listener, as a callback set with setCallback.
     */
    public ListItemController setItemActionListener(ItemActionListener listener) {
        // The lambda adapts the listener to ItemExtraController by passing all five arguments
        // through unchanged. It replaces any callback set earlier, and getFloatingController then
        // returns this adapter.
        return setCallback((layoutInfo, item, itemPosition, isHotLabel, isShowComment) -> listener.onItemAction(layoutInfo, item, itemPosition, isHotLabel, isShowComment));
    }
}
