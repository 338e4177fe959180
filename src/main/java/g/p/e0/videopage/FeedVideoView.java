/*
 * Adapts a list item controller so that, while an ItemActionCallback delegate is set, many list
 * queries and click events go to that delegate, and otherwise fall back to the inherited
 * behaviour. Item actions and long clicks both remove the matching item from the ItemAdapter.
 * After a removal the list is refreshed, or the refresh layout is switched to another state once
 * nothing is left. The adapter and refresh layout come only from the four-argument constructor.
 * The video controller, gallery listeners and data source are plain fields that are filled through
 * setters and read back by getters or by getDataSource.
 */
package g.p.e0.videopage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;

import androidx.annotation.Nullable;

import app.feed.holder.ItemAdapter;
import app.list.item.ListItemController;
import app.list.item.ItemExtraController;
import app.list.item.ItemChangeListener;
import app.list.item.ItemClickListener;
import app.list.item.ItemActionCallback;
import app.list.item.ItemListCallbacks;
import news.listitem.image.callback.GifImageCallback;
import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;
import app.player.bridge.VideoController;
import app.channel.content.GalleryVideoListener;
import app.player.detail.anim.VideoDetailNavigator;
import app.video.channel.list.RecommendHost;

import java.util.Iterator;
import java.util.List;

public class FeedVideoView extends ListItemController {

    /**
     * When non-null, this answers the delegated queries below. getFloatingController and
     * getDataSource also need it to implement ItemListCallbacks.
     */
    @Nullable
    public ItemActionCallback delegate;

    /**
     * Only the four-argument constructor sets this and refreshLayout. removeItem returns early
     * while either is null, so with the two-argument constructor removals do nothing.
     */
    public ItemAdapter feedData;
    public PullRefreshRecyclerFrameLayout refreshLayout;
    public VideoController videoController;
    public GalleryVideoHolderView.PlayListener galleryVideoHolder;
    public GalleryVideoListener galleryPresenter;
    /**
     * Fallback for getDataSource, used only while the delegate does not implement
     * ItemListCallbacks.
     */
    public ItemChangeListener dataSource;

    public FeedVideoView(Context context, String channel) {
        super(context, channel);
    }

    @Override
    public boolean isListShowing() {
        if (delegate != null) {
            return delegate.isListShowing();
        }
        return super.isListShowing();
    }

    public void setDelegate(@Nullable ItemActionCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemAction(Item item, View view, String channel) {
        // Any item action removes the item; the view and channel are ignored.
        removeItem(item);
    }

    @Nullable
    public GalleryVideoListener getGalleryPresenter() {
        return this.galleryPresenter;
    }

    @Override
    @Nullable
    public AbsPullRefreshRecyclerView getRecyclerView() {
        // Unlike the other delegated getters there is no super fallback here, so without a
        // delegate the result is null.
        if (delegate != null) {
            return delegate.getRecyclerView();
        }
        return null;
    }

    @Override
    @Nullable
    public ItemClickListener getDataPresenter() {
        if (delegate != null) {
            return delegate.getDataPresenter();
        }
        return super.getDataPresenter();
    }

    @Override
    public boolean isInteractive() {
        if (delegate != null) {
            return delegate.isInteractive();
        }
        return super.isInteractive();
    }

    @Override
    @Nullable
    public ItemExtraController getFloatingController() {
        // Needs the wider ItemListCallbacks interface; a delegate that only implements
        // ItemActionCallback falls through to super.
        if (delegate instanceof ItemListCallbacks) {
            return ((ItemListCallbacks) delegate).getFloatingController();
        }
        return super.getFloatingController();
    }

    @Override
    public rx.functions.Func0<String> getTitleObservable() {
        if (delegate != null) {
            return delegate.getTitleObservable();
        }
        return super.getTitleObservable();
    }

    @Override
    @Nullable
    public GifImageCallback getModuleCallback() {
        if (delegate != null) {
            return delegate.getModuleCallback();
        }
        return super.getModuleCallback();
    }

    @Override
    public boolean isExpanded() {
        if (delegate != null) {
            return delegate.isExpanded();
        }
        return super.isExpanded();
    }

    @Override
    public ItemChangeListener getDataSource() {
        // Precedence: a delegate that has list callbacks, then the source set through
        // setDataSource, then super. A delegate without them does not override a locally set
        // source.
        if (delegate instanceof ItemListCallbacks) {
            return ((ItemListCallbacks) delegate).getDataSource();
        } else if (dataSource != null) {
            return dataSource;
        }
        return super.getDataSource();
    }

    public FeedVideoView(Context context, String channel,
                         ItemAdapter feedData,
                         PullRefreshRecyclerFrameLayout refreshLayout) {
        super(context, channel);
        this.feedData = feedData;
        this.refreshLayout = refreshLayout;
    }

    public GalleryVideoHolderView.PlayListener getGalleryVideoHolder() {
        return this.galleryVideoHolder;
    }

    public VideoController getVideoController() {
        return this.videoController;
    }

    /**
     * Removes at most the first entry whose id equals the given item's id, comparing with
     * StringUtils.isEqual and skipping null entries. It removes through the iterator of the list
     * returned by getItems, then writes that list back with setItems and refresh(0). Example: ids
     * [a, b, b] with item b leave [a, b]; ids [a] with item a leave an empty list, so showState(1)
     * is called instead of a refresh.
     */
    private void removeItem(Item item) {
        if (feedData == null || refreshLayout == null) {
            return;
        }
        // An already empty list returns early, so the empty state is shown only when a removal
        // empties the list.
        if (CollectionUtils.isEmpty(feedData.getItems())) {
            return;
        }

        List<Item> data = feedData.getItems();
        Iterator<Item> it = data.iterator();
        while (it.hasNext()) {
            Item temp = it.next();
            if (temp != null && StringUtils.isEqual(item.getId(), temp.getId())) {
                it.remove();
                // Stopping at the first match keeps later entries with the same id.
                break;
            }
        }

        if (CollectionUtils.isEmpty(data)) {
            refreshLayout.showState(1);
        } else {
            feedData.setItems(data).refresh(0);
        }
    }

    public void setGalleryVideoHolder(GalleryVideoHolderView.PlayListener galleryVideoHolder) {
        this.galleryVideoHolder = galleryVideoHolder;
    }

    public void setGalleryPresenter(GalleryVideoListener presenter) {
        this.galleryPresenter = presenter;
    }

    public void setDataSource(ItemChangeListener dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onItemClick3(View view, Item item, int position) {
        if (delegate != null) {
            delegate.onItemClick3(view, item, position);
        } else {
            super.onItemClick3(view, item, position);
        }
    }

    @Override
    public void onItemLongClick(Item item, View view) {
        // A long click removes the item just as onItemAction does, instead of running the
        // inherited long-click handling.
        removeItem(item);
    }

    @Override
    public void scrollRecyclerView() {
        // While a delegate is present, scrolling is skipped rather than forwarded.
        if (delegate != null) {
            return;
        }
        super.scrollRecyclerView();
    }


    @Override
    public void handleItemBundle(View view, Item item, int position, Bundle bundle) {
        // While a delegate is present, bundle handling is skipped entirely rather than forwarded.
        if (delegate != null) {
            return;
        }
        super.handleItemBundle(view, item, position, bundle);
    }

    public void setVideoController(VideoController specailVideoController) {
        this.videoController = specailVideoController;
    }

    /**
     * The list's data source for item changes, as the video list hands it over.
     */
    public void setShowState(ItemChangeListener dataSource) {
        // Same effect as setDataSource; the value is used by getDataSource only while the delegate
        // lacks ItemListCallbacks.
        setDataSource(dataSource);
    }

    /**
     * The list host of the video cells: its channel becomes this operator's channel.
     */
    public void getController(RecommendHost host) {
        setChannel(host.getChannel());
    }

    /**
     * The page that opens the video detail: its gallery listener plays the cells' videos.
     */
    public void setGalleryPresenter(VideoDetailNavigator navigator) {
        setGalleryPresenter(navigator.getGalleryVideoListener());
    }
}
