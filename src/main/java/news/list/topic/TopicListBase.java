/*
 * Supplies no-op or empty answers for the ItemActionCallback methods it overrides, and leaves the
 * topic-specific work abstract. Each overridden action method does nothing. Each overridden query
 * returns false or null, so subclasses only write the abstract hooks: bitmap loading, channel,
 * vote project clicks, the topic action listener, refresh, load more, release and item change.
 */
package news.list.topic;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.ui.listitem.common.FocusAnimLayerView;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.Nullable;

import app.list.item.ItemActionCallback;
import app.list.item.ItemClickListener;
import app.list.item.ItemExtraController;
import app.list.item.SearchCardListener;
import app.news.list.item.NewTopicItemView;
import app.weibo.listitem.bigvideo.WeiboLookup;

import rx.functions.Func0;

public abstract class TopicListBase implements ItemActionCallback {

    @Override
    public void onItemAction(Item item, View view, String action) {
        // Not supported
    }

    /**
     * Always reports false, so any caller that gates work on this sees the list as not showing.
     */
    @Override
    public boolean isListShowing() {
        return false;
    }

    @Override
    public void onItemLongClick(Item item, View view) {
        // Not supported
    }

    @Override
    public void onItemExposed(Item item, View view, String channelId) {
        // Not supported
    }

    @Nullable
    @Override
    public PullRefreshRecyclerView getRecyclerView() {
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

    @Nullable
    @Override
    public WeiboLookup getFeedbackController() {
        return null;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Nullable
    @Override
    public ItemClickListener getDataPresenter() {
        return null;
    }

    /**
     * Returns null itself, not a Func0 that yields null, so calling get() on the result without a
     * check throws.
     */
    @Override
    public Func0<String> getTitleObservable() {
        return null;
    }

    @Nullable
    @Override
    public FocusAnimLayerView getModuleCallback() {
        return null;
    }

    @Override
    public ListItemDislikeReasonView getDislikeReasonView() {
        return null;
    }

    @Nullable
    @Override
    public ItemExtraController getFloatingController() {
        return null;
    }

    /**
     * The abstract hooks below are the only members a concrete topic list must supply.
     */
    public abstract Bitmap loadBitmap(String url);

    public abstract String getChannel();

    public abstract void onVoteProjectClick(VoteProject project);

    public abstract NewTopicItemView.TopicActionListener getTopicActionListener();

    public abstract void onRefresh();

    public abstract void onLoadMore();

    public abstract void release();

    public abstract void onItemChanged(Item item);
}
