/*
 * Handles item callbacks for a ChannelListAdapter and registers itself as the adapter's handler in
 * the constructor. The removal paths exit full screen when the play logic is a
 * FullScreenController, then remove the item from the adapter. The three-argument removal also
 * shows a toast. A long click rebuilds the adapter list without the pressed item and switches the
 * refresh layout to another state when nothing is left. getFloatingController lazily builds one
 * listener that passes a row to the video host and the play logic. Many of the other callbacks are
 * empty or return null or false.
 */
package app.news.articleoperation;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;

import androidx.annotation.Nullable;

import app.list.adapter.ChannelListAdapter;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.ItemLayoutInfo;
import app.video.host.VideoDetailHost;
import app.video.playlogic.FullScreenController;
import app.video.playlogic.VideoPlayLogic;
import app.weibo.listitem.bigvideo.WeiboLookup;
import news.listitem.image.callback.GifImageCallback;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func0;

/**
 * 我自己的文章(operate the article myself)
 *
 */
public class ArticleOperationPresenter implements ItemActionCallback {

    public static final String TAG = "ArticleOperationPresenter";
    public ItemActionListener fakeViewHolder;
    public ChannelListAdapter listManager;
    public VideoDetailHost dataHolder;
    public VideoPlayLogic frameHolder;
    public PullRefreshRecyclerFrameLayout refreshLayout;

    public ArticleOperationPresenter(@NotNull ChannelListAdapter operationAdapter, VideoDetailHost videoHolder, VideoPlayLogic playing, @NotNull PullRefreshRecyclerFrameLayout layout) {
        listManager = operationAdapter;
        dataHolder = videoHolder;
        frameHolder = playing;
        refreshLayout = layout;
        // Registration means the adapter's item events arrive here. The adapter is dereferenced at
        // once, so it must not be null, as its annotation states.
        listManager.setOperatorHandler(this);
    }

    @Override
    public boolean isListShowing() {
        // Always reports the list as showing, whatever the layout's actual state.
        return true;
    }

    @Override
    public void onChildClick(View view, Item item, int position) {

    }

    @Override
    @Nullable
    public ItemActionListener getFloatingController() {
        // Returns the same listener on every call once it has been created.
        return createVideoFakeView();
    }

    /**
     * 删除某条item
     *
     * @param item    被删除的item
     * @param view    触发的view
     * @param resText tips文字(删除成功)
     */
    @Override
    public void onItemRemove(Item item, View view, String resText) {
        // Full screen is left before the item is removed. This only happens when the play logic is
        // also a FullScreenController and is currently in full screen.
        FullScreenController fullScreenController = getListHolder();
        if (fullScreenController != null && fullScreenController.isFullScreen()) {
            fullScreenController.exitFullScreen();
        }
        if (listManager != null) {
            listManager.removeItem2(item);
        }
        // The toast is shown even when the adapter is null and nothing was removed.
        TipsToast2.getInstance().showToast(resText, 0);
    }

    @Override
    public void onItemRemove(Item item) {
        // Unlike the three-argument overload, this one neither leaves full screen nor shows a
        // toast.
        if (listManager != null) {
            listManager.removeItem2(item);
        }
    }

    @Override
    public void onItemRefresh(Item item) {
    }

    @Override
    public void onItemLongClick(final Item item, View view) {
        // The guard checks one copy of the items and the work uses a second copy. The adapter only
        // changes when setItems is called. The pressed item must be non-null, because its id is
        // read below.
        if (listManager != null && refreshLayout != null && !CollectionUtils2.isEmpty(listManager.copyItems())) {
            final List<Item> copyItems = listManager.copyItems();
            Iterator<Item> iterator = copyItems.iterator();
            while (iterator.hasNext()) {
                Item copyItem = iterator.next();
                // Only the first entry with a matching id is dropped. For example, long-clicking A
                // in [A, B, A] leaves [B, A].
                if (copyItem != null && StringUtils.isEqual(item.getId(), copyItem.getId())) {
                    iterator.remove();
                    break;
                }
            }
            // When the pressed item was the only entry, the layout gets state 1 and then state 4.
            // State 4 is given a text resource, a drawable, two empty strings and TAG. Otherwise
            // the trimmed list goes back to the adapter and a change is signalled from position 0.
            if (CollectionUtils2.isEmpty(copyItems)) {
                refreshLayout.showState(1);
                refreshLayout.showState(4
                        , R.string.direct_more_nothing, R.drawable.album_place_icon, "", "", TAG);
            } else {
                listManager.setItems(copyItems).notifyDataChanged(0);
            }
        }
    }

    /**
     * The row passed in must be a DetailPageView, since it is cast before it reaches the host and
     * the play logic. The host and the play logic are each skipped when null.
     */
    private ItemActionListener createVideoFakeView() {
        if (fakeViewHolder == null) {
            fakeViewHolder = new ItemActionListener() {
                @Override
                public void onItemAction(ItemLayoutInfo itemRow, Item newsItem, int position, boolean mustPlaying, boolean autoPlay) {
                    if (dataHolder != null) {
                        dataHolder.setVideoFakeViewCommunicator((DetailPageView) itemRow);
                    }
                    if (frameHolder != null) {
                        frameHolder.playItem((DetailPageView) itemRow, newsItem, position, autoPlay);
                    }
                }
            };
        }
        return fakeViewHolder;
    }

    public FullScreenController getListHolder() {
        // The null check is redundant with instanceof. A play logic that is not a
        // FullScreenController yields null, which onItemRemove checks for.
        if (frameHolder != null && frameHolder instanceof FullScreenController) {
            return (FullScreenController) frameHolder;
        }
        return null;
    }

    @Override
    public void onItemExposed(Item item, View view, String s) {

    }

    @Override
    public void onItemDislike(Item item) {

    }

    @Override
    public void onItemUpdate(Item item) {

    }

    /**
     * This getter and the ones that follow return null or false, so callers must handle these
     * capabilities as absent.
     */
    @Nullable
    @Override
    public ItemClickListener getDataPresenter() {
        return null;
    }

    @Nullable
    @Override
    public WeiboLookup getFeedbackController() {
        return null;
    }


    @Nullable
    @Override
    public GifImageCallback getModuleCallback() {
        return null;
    }

    @Nullable
    @Override
    public SearchCardListener getPresenter() {
        return null;
    }

    @Override
    public ListItemDislikeBtnView getDislikeButton() {
        return null;
    }

    @Override
    public ListItemDislikeReasonView getDislikeReasonView() {
        return null;
    }

    @Nullable
    @Override
    public AbsPullRefreshRecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public Func0<String> getTitleObservable() {
        return null;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public void onItemClick3(View view, Item item, int position) {
    }

    /**
     * An action on the item in view removes it from the list (onItemRemove).
     */
    @Override
    public void onItemAction(Item item, View view, String resText) {
        // Routes every item action to the full removal path, which leaves full screen, removes the
        // item and shows resText as a toast.
        onItemRemove(item, view, resText);
    }
}
