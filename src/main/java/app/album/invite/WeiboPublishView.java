/*
 * Sits between a refresh-list delegate and WeiboPublishPresenter for an album's post list. Nearly
 * every view call is forwarded to the delegate; until bindDelegate or attachView sets it, those
 * calls are silently dropped. bindDelegate runs initViews and then initLoader, and each of these
 * needs the delegate's recycler view. initViews builds the presenter and the video controller,
 * then the decoration, the adapter and the listeners. Loaded lists go to the header callback
 * before the delegate, and a tap goes to that callback first, falling back to opening the detail
 * page.
 */
package app.album.invite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.Nullable;

import album.detail.pager.AlbumDataHost;
import album.detail.pager.ItemOperatorHandlerImpl;
import album.detail.pager.PlayerViewHost;
import app.article.meta.RemoteConfigHelper;
import app.feed.holder.ItemAdapter;
import app.list.cell.ListScrollListener.ChannelReporter;
import app.list.adapter.ChannelListAdapter;
import app.mine.delete.contract.EmptyStateContract;
import app.news.channel.page.BasePageFragment;
import app.util.CollectionUtils2;
import app.weibo.detail.WeiboDetailHelper;
import news.list.decoration.StaggeredGridDecoration;
import report.api.click.ClickReporter;
import rss.list.RssListContract;
import tips.toast.TipsToast2;

import java.util.Collection;
import java.util.List;

public class WeiboPublishView implements RssListContract.Presenter, RssListContract.RefreshListView, EmptyStateContract.EmptyListener {
    public AlbumDataHost.DataCallback adapterListener;
    public String articleId;
    public BasePageFragment channelInfo;
    public ChannelListAdapter channelView;
    public RssListContract.RefreshListView delegate;
    public Item item;
    public AlbumScrollHintAnimator loader;
    public WeiboPublishPresenter publishPresenter;
    public String tabId;


    public AlbumVideoController stateView;
    /**
     * Read once, when the class loads, from the app's string resources; refreshComplete falls back
     * to it.
     */
    public static final String rssRedirectTips = Application.getInstance().getString(R.string.rss_redirect_tips_text);


    /**
     * Passed to PlayerViewHost when the video controller is built.
     */
    public int position = 0;
    public String pageKey;
    public String channel;

    public Context context;

    public WeiboPublishView(Context context, BasePageFragment basePageFragment, Item item, String articleId, String str, String str2, String str4, int i) {
        this.context = context;
        this.channelInfo = basePageFragment;
        this.item = item;
        this.articleId = articleId;
        this.tabId = str;
        this.pageKey = str2;
        this.channel = str4;
        this.position = i;
    }

    /**
     * For example, tabId "t1" and channel "c2" give "t1_c2"; a null part is appended as "null".
     */
    private String buildCacheKey() {
        return new StringBuffer().append(this.tabId).append("_").append(this.channel).toString();
    }

    private void initLoader() {
        // Needs the delegate's recycler view, which is why bindDelegate calls this only after
        // initViews.
        this.loader = new AlbumScrollHintAnimator(this.context, this.delegate.getRecyclerView(), this.channelInfo);
    }

    private void initViews() {

        // The presenter is built without the adapter cache and takes this object as its refresh
        // list view.
        this.publishPresenter = new WeiboPublishPresenter(this, this.item, false, this.articleId);
        // Built before initCache because initChannelView hands this controller to the item
        // operator handler.
        this.stateView = new AlbumVideoController(this.context, 115, new PlayerViewHost(this.context, this.channel, this.position, this.delegate.getRecyclerView()));
        initCache();
        initListeners();
    }

    private void initListeners() {
        // Footer codes 9, 10 and 11 fall through to a load-more with a null uin and count as
        // handled; any other code returns false.
        setFootClickListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int i) {
                switch (i) {
                    case 9:

                    case 10:

                    case 11:
                        loadChannel(null, channel);
                        return true;
                        default:
                        return false;

                }

            }
        });
        setRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the request directly, without showLoading, whereas the
                // empty-view click goes through loadChannelPage, which shows loading first.
                sendRequest(tabId, pageKey, channel);
            }
        });
        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChannelPage(tabId, pageKey, channel);
                ClickReporter.getInstance().reportClick(view);
            }
        });
        setItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                handleItemClick(view, i);
            }
        });
    }

    private void initCache() {
        addDecoration(buildCacheKey(), new StaggeredGridDecoration(this.context));
        initChannelView();
    }

    private void initChannelView() {
        AbsPullRefreshRecyclerView recyclerView = getRecyclerView();
        // With no recycler view, channelView stays null, so getListAdapter returns null and onShow
        // and showList skip the video list.
        if (recyclerView != null) {
            // The cast requires the delegate's recycler view to be a PullRefreshRecyclerView, or
            // it throws ClassCastException.
            this.channelView = new ChannelListAdapter(this.context, (PullRefreshRecyclerView) recyclerView, null);
            this.channelView.setChannel(this.channel);
            setAdapter(this.channelView);
            ItemOperatorHandlerImpl itemOperatorHandlerImpl = new ItemOperatorHandlerImpl(this.context, this.channelInfo, getRecyclerView(), this.channel, "", false, "comment", this.channelView, this.stateView);
            this.channelView.setOperatorHandler(itemOperatorHandlerImpl);
        }
    }



    @Override
    public void addAdapterData(List<Item> list) {
        // The header callback sees the appended page before the delegate does.
        if (this.adapterListener != null) {
            this.adapterListener.onDataLoaded(list);
        }
        if (this.delegate != null) {
            this.delegate.addAdapterData(list);
        }
    }

    @Override
    public void onDestroy() {
        if (this.loader != null) {
            this.loader.detachPageListener();
        }
        reportDestroy();
    }

    @Override
    public void onHide() {
        if (this.stateView != null) {
            this.stateView.hide();
        }
        onPause();
    }

    @Override
    public void onShow() {
        // On each show, the video controller gets a fresh copy of the adapter's items.
        if (!(this.stateView == null || this.channelView == null)) {
            this.stateView.setVideoList(this.channelView.copyItems());
        }
        onResume();
    }

    @Override
    public void refreshComplete() {
        // The remote mark message is used unless it is empty, in which case the class-level
        // fallback text is used; the delegate is told after that.
        int i = RemoteValuesHelper.getRefreshTipsResetDelay();
        String newsMarkMsg = RemoteConfigHelper.getInstance().getConfig().getNewsMarkMsg();
        if (newsMarkMsg.length() == 0) {
            newsMarkMsg = rssRedirectTips;
        }
        setTextForState(newsMarkMsg, i);
        if (this.delegate != null) {
            this.delegate.refreshComplete();
        }
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void setAdapterData(List<Item> list) {
        if (this.adapterListener != null) {
            this.adapterListener.onDataLoaded(list);
        }
        if (this.delegate != null) {
            this.delegate.setAdapterData(list);
        }
        // Only full replacements update the share image; appended pages from addAdapterData do
        // not.
        setShareImage(list);
    }

    @Override
    public void setFooterHaveMore() {
        if (this.delegate != null) {
            this.delegate.setFooterHaveMore();
        }
    }

    @Override
    public void setFooterNoMore() {
        if (this.delegate != null) {
            this.delegate.setFooterNoMore();
        }
    }

    @Override
    public void setTextForState(String str, int i) {
    }

    @Override
    public void showEmpty() {
        // State code 4 is passed with the aggregate "nothing" text, the empty-view drawable and
        // this channel.
        showState(4, R.string.topic_aggregate_nothing, com.tencent.R.drawable.empty_view, "", "", this.channel);
    }

    @Override
    public void showError() {
        if (this.delegate != null) {
            this.delegate.showError();
        }
    }

    @Override
    public void showFooter() {
        if (this.delegate != null) {
            this.delegate.showFooter();
        }
    }

    @Override
    public void showList() {
        if (this.delegate != null) {
            this.delegate.showList();
        }
        // After the list is shown, the video controller gets the adapter items with the channel as
        // title, then shows its message for that channel.
        if (!(this.stateView == null || this.channelView == null)) {
            this.stateView.setVideoListWithTitle(this.channelView.copyItems(), this.channel);
            this.stateView.showMessage(this.channel);
        }
    }

    @Override
    public void showLoading() {
        if (this.delegate != null) {
            this.delegate.showLoading();
        }
    }

    @Override
    public void showManualMessage() {
        if (this.delegate != null) {
            this.delegate.showManualMessage();
        }
    }

    @Override
    public void showState(int i, int i2, int i3, @Nullable String str, @Nullable String str2, @Nullable String str3) {
        if (this.delegate != null) {
            this.delegate.showState(i, i2, i3, str, str2, str3);
        }
    }

    @Override
    public ChannelListAdapter getListAdapter() {
        return this.channelView;
    }

    @Override
    public List<Item> getAdapterData() {
        // Null when no delegate is bound yet.
        if (this.delegate != null) {
            return this.delegate.getAdapterData();
        }
        return null;
    }

    @Override
    public AbsPullRefreshRecyclerView getRecyclerView() {
        if (this.delegate != null) {
            return this.delegate.getRecyclerView();
        }
        return null;
    }

    private void sendRequest(String str, String str2, String str3) {
        // The presenter is null until bindDelegate has run, so requests made earlier are dropped.
        if (this.publishPresenter != null) {
            this.publishPresenter.loadChannelPage(str, str2, str3);
        }
    }

    public void onResume() {
        ChannelReporter.resume(getRecyclerView(), this.channel);
    }

    @Override
    public void bindDelegate(RssListContract.RefreshListView refreshListView) {
        this.delegate = refreshListView;
        initViews();
        initLoader();
    }

    public void onPause() {
        ChannelReporter.pause(getRecyclerView(), this.channel);
    }

    @Override
    public void loadChannelPage(String str, String str2, String str3) {
        // Loading is shown before the request so the view has a state while the first page is
        // fetched.
        showLoading();
        sendRequest(str, str2, str3);
    }

    @Override
    public void loadChannel(String str, String str2) {
        if (this.publishPresenter != null) {
            this.publishPresenter.loadChannel(str, str2);
        }
    }

    @Override
    public void setHeaderCallback(AlbumDataHost.DataCallback dataCallback) {
        this.adapterListener = dataCallback;
    }

    @Override
    public void addDecoration(String str, RecyclerView.ItemDecoration itemDecoration) {
        if (this.delegate != null) {
            this.delegate.addDecoration(str, itemDecoration);
        }
    }

    @Override
    public void setAdapter(ItemAdapter itemAdapter) {
        if (this.delegate != null) {
            this.delegate.setAdapter(itemAdapter);
        }
    }

    @Override
    public void setRefreshListener(AbsPullRefreshRecyclerView.OnRefreshListener onRefreshListener) {
        if (this.delegate != null) {
            this.delegate.setRefreshListener(onRefreshListener);
        }
    }

    @Override
    public void setFootClickListener(AbsPullRefreshRecyclerView.OnClickFootViewListener onClickFootViewListener) {
        if (this.delegate != null) {
            this.delegate.setFootClickListener(onClickFootViewListener);
        }
    }

    @Override
    public void setEmptyClickListener(View.OnClickListener onClickListener) {
        if (this.delegate != null) {
            this.delegate.setEmptyClickListener(onClickListener);
        }
    }

    @Override
    public void setItemClickListener(RecyclerViewEx.OnItemClickListener onItemClickListener) {
        if (this.delegate != null) {
            this.delegate.setItemClickListener(onItemClickListener);
        }
    }

    private void setShareImage(List<Item> list) {
        if (this.item != null && !CollectionUtils2.isEmpty((Collection) list)) {
            // The share image becomes the list image URL of the first item; a null or empty list
            // leaves it unchanged.
            this.item.setShareImg(ListItemHelper.getListImageUrl(list.get(0)));
        }
    }

    private void handleItemClick(View view, int i) {
        if (this.channelView != null && this.context != null) {
            Item itemAt = this.channelView.getItemAt(i);
            // The header callback gets the position shifted by the header count (tap 2 with one
            // header gives 3), while the detail intent gets the unshifted tap position.
            if (itemAt != null && i >= 0) {
                int headerViewsCount = this.channelView.getHeaderViewsCount() + i;
                // A callback returning true takes over the tap, and nothing else happens.
                if (this.adapterListener == null || !this.adapterListener.onItemSelected(itemAt, headerViewsCount)) {
                    // Items flagged to hide ignore the tap; items that are not yet
                    // publish-available show a toast instead of opening the detail page.
                    if (!WeiboDetailHelper.shouldHide(itemAt)) {
                        if (itemAt.checkPublishAvailable()) {
                            Context context = this.context;
                            Intent createDetailIntent = ListItemHelper.createDetailIntent(context, itemAt, this.channel, "", i);
                            context.startActivity(createDetailIntent);
                            return;
                        }
                        TipsToast2.getInstance().showToast("审核中，暂不支持预览", 0);
                    }
                }
            }
        }
    }


    public void reportDestroy() {
        ChannelReporter.destroy(getRecyclerView(), this.channel);
    }

    @Override
    public void attachView(RssListContract.RefreshListView refreshListView) {
        // Calling this again rebinds the delegate and rebuilds the presenter, the adapter and the
        // listeners.
        bindDelegate(refreshListView);
    }
}
