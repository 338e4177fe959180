/*
 * Hosts the exclusive channel page: it inflates the channel layout and forwards lifecycle, theme,
 * scroll and query callbacks from the channel base class to an ExclusiveChannelPresenter.
 * getExclusivePresenter creates that presenter on first use; getIntentData reaches it through
 * ensureControllers and initView reaches it directly. initView binds the presenter to the frame
 * layout and adds a header bar to that layout's recycler view. onQueryCompleted packs each result
 * into an ExclusiveContract.ResultBuilder for presenter.refreshList. When a sub page is active, it
 * is told about pull, bottom and finished refreshes.
 */
package app.exclusive.channel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.ui.NewsDetailActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.mainchannel.exclusive.ExclusiveChannelFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.NonNull;

import app.cache.item.ChannelSnapshot;
import app.channel.content.AbsChannelContentView;
import app.channel.content.NewsChannelLog;
import app.list.cell.ListScrollListener;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.video.playlogic.NewsListPlayLogic;

import java.util.List;

/**
 * [ 功能 ]独家频道的内容页
 */
public class ExclusiveChannelContentView extends AbsChannelContentView {
    public static final String TAG = "ExclusiveChannelContentView";

    public ExclusiveChannelFrameLayout frameLayout;
    /**
     * Set by getExclusivePresenter. Methods that read this field directly, such as
     * onClickBottomTab, need that method to have run first.
     */
    public ExclusiveContract.Presenter presenter;

    public View headerBar;
    public View headerContainer;
    public View headerInnerWrapper;
    public View searchLocView;
    public TextView changeChannelText;

    public PullRefreshRecyclerView recyclerView;

    private void logDebug(String message, Object... args) {
    }

    private void addHeaderBar() {
        // Inflated with the recycler view as layout parent but not attached, so its layout params
        // suit the list; it is then added as a list header.
        headerBar = LayoutInflater.from(mRoot.getContext()).inflate(
                com.tencent.news.R.layout.main_list_header_bar, recyclerView, false);
        if (headerBar != null) {
            headerBar.bringToFront();
            headerContainer = headerBar.findViewById(com.tencent.news.R.id.header_container);
            changeChannelText = headerBar.findViewById(com.tencent.news.R.id.change_channel_tv);
            headerInnerWrapper = headerBar.findViewById(com.tencent.news.R.id.header_inner_wrapper);
            searchLocView = headerBar.findViewById(com.tencent.news.R.id.search_loc);
            // The search entry and the header container start hidden.
            searchLocView.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            recyclerView.addHeaderView(headerBar);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getExclusivePresenter().applyTheme();
    }

    @Override
    public int getLayoutResID() {
        return com.tencent.news.R.layout.exclusice_channel_layout;
    }

    @Override
    public String getChannelTitle() {
        return "独家频道";
    }

    @Override
    public void getIntentData(Intent intent) {
        logDebug("getIntentData");
        readIntentExtras(intent);
        // Creates the content view when no sub channel controller exists yet, and makes sure the
        // presenter exists before the sub channel controller is set up.
        ensureControllers();
        initSubChannelController();
    }

    @Override
    public void initView() {
        logDebug("initView");
        super.initView();
        frameLayout = mRoot.findViewById(com.tencent.news.R.id.exclusive_channel_content_frame);
        // The frame layout is the presenter's list view, so it must be found before init. The
        // recycler view is taken from it only afterwards, and addHeaderBar needs that recycler
        // view.
        getExclusivePresenter().init(mRoot, frameLayout, this);
        recyclerView = (PullRefreshRecyclerView) frameLayout.getPullRefreshRecyclerView();
        addHeaderBar();
    }

    @Override
    public void onClickBottomTab() {
        // Type 10 is not in the onPullRefresh switch, so a bottom tab click updates the presenter
        // tab and the sub channel controller but not the sub page.
        onPullRefresh(10, presenter.isReady());
    }

    @Override
    public void onClickChannelBar() {
        // Type 11 also reaches the sub page as a pull refresh.
        onPullRefresh(11, presenter.isReady());
    }

    @Override
    public void onDestroyView() {
        logDebug("onDestroyView");
        // The presenter is torn down before the base class destroys the view.
        getExclusivePresenter().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onHide() {
        super.onHide();
        ListScrollListener.ChannelReporter.reportHide(recyclerView, getChannel());
    }

    @Override
    public void onPageCreateView() {
        logDebug("onPageCreateView");
        getExclusivePresenter().onPageCreate();
        super.onPageCreateView();
    }

    @Override
    public void onShow() {
        super.onShow();
        getExclusivePresenter().onShow();
        ListScrollListener.ChannelReporter.reportShow(recyclerView, getChannel());
    }

    @Override
    public void onPullRefresh(int type, boolean isReady) {
        // After onQueryCompleted has set needReloadOnEmpty, a type 4 refresh resets the sub
        // channel instead and skips every step below.
        if (type == 4 && needReloadOnEmpty) {
            resetSubChannelToDefault();
            return;
        }

        presenter.setTab(type);
        if (subChannelController != null) {
            subChannelController.onListViewRefresh(type, presenter.isReady());
        }

        if (isCurrentContentSubView()) {
            // Types 4, 2, 1 and 11 go to the sub page as pull refreshes, and 6, 3 and 5 as bottom
            // refreshes; any other type is not forwarded.
            switch (type) {
                // 通知子页下拉刷新
                case 4:
                case 2:
                case 1:
                case 11:
                    contentSubView.onSubFragmentPullRefresh(getChannelIdFinal());
                    break;
                // 通知子页底部刷新
                case 6:
                case 3:
                case 5:
                    contentSubView.onSubFragmentBottomRefresh(getChannelIdFinal());
                    break;
            }
        }
    }

    @Override
    public void ensureControllers() {
        if (subChannelController == null) {
            initContentView();  // 初始化内容页面
        }
        // 初始化presenter
        getExclusivePresenter();
    }

    @Override
    public void onRefreshDone(int index, int status) {
        logDebug("onQueryCancelled");
        getExclusivePresenter().onQueryCancelled(index, status);
        super.onRefreshDone(index, status);
    }

    @Override
    public void onListScroll(int lastVisiblePos, int visibleCount) {
        logDebug("onQueryingFromServer");
        super.onListScroll(lastVisiblePos, visibleCount);
    }

    @Override
    public void onViewScroll(int lastVisiblePos, int visibleCount) {
        logDebug("onStartQueryFromServer");
        super.onViewScroll(lastVisiblePos, visibleCount);
        // The presenter is not asked to query once the view is destroyed.
        if (!isViewDestroyed()) {
            getExclusivePresenter().onStartQuery(lastVisiblePos, visibleCount);
        }
    }

    @Override
    public NewsListPlayLogic getVideoLogic() {
        return getExclusivePresenter().getVideoLogic();
    }

    @Override
    public Intent buildItemIntent(Item item, int requestCode) {
        Intent intent = super.buildItemIntent(item, requestCode);
        // Special items open in NewsDetailActivity instead of the base target when the remote
        // exclusive filter flag is on; a null item keeps the base intent.
        if (item != null && item.isSpecial() && RemoteValuesHelper.getExclusiveFilterSpecialPage()) {
            intent.setClass(getContext(), NewsDetailActivity.class);
        }
        return intent;
    }

    @Override
    public void setScrollListener(IListScrollListener scrollListener) {
        getExclusivePresenter().setScrollListener(scrollListener);
    }

    @Override
    public boolean handleListEvent(int index, int status) {
        logDebug("onBeforeQueryCache");
        // Returns the base handler's result; the presenter is notified after it whatever that
        // result is.
        boolean handled = super.handleListEvent(index, status);
        getExclusivePresenter().onBeforeQueryCache(index, status);
        return handled;
    }

    @Override
    public void onQueryResult(int queryType, List newItems, int newItemCount,
                                 List finalItems, ChannelSnapshot snapshot,
                                 int fromType,String msg) {
        logDebug("onBeforeQueryComplete");
        super.onQueryResult(queryType, newItems, newItemCount, finalItems, snapshot,
                            fromType,msg);
    }

    @Override
    public void onQueryCompleted(int queryType, List newItems, int newItemCount,
                                    int fromType, List finalItems,
                                    ChannelSnapshot currentSnapshot, int itemSize, boolean isLoadOver,
                                    boolean hasLoadedAll, boolean isHalfScreen, boolean isLocReport,
                                    long startTime) {
        logDebug("onQueryCompleted");
        // Results that arrive after the view is destroyed are logged and dropped.
        if (isViewDestroyed()) {
            NewsChannelLog.logInfo(channelId, TAG, "页卡已销毁，无法执行onQueryComplete");
            return;
        }
        NewsChannelLog.logFormatted(channelId, TAG, "列表刷新：[查询类型：%s] [listSize：%d] [newSize：%d] " +
                        "[resetSize：%d] [hasMoreRemote：%b] [hasMoreLocal：%b] [isListEmpty：%b]",
                ListItemHelper.getCacheStatusLabel(queryType),
                (newItems != null ? newItems.size() : 0),
                newItemCount, fromType, isLoadOver, hasLoadedAll, isHalfScreen);

        // When a result is empty, isLoadOver is false and the final channel id differs from
        // channelId, the page is marked so that the next type 4 refresh resets the sub channel.
        if(CollectionUtils2.isEmpty(newItems) && !isLoadOver && !getChannelIdFinal().equals(channelId)) {
            needReloadOnEmpty = true;
        }

        // Arguments map by position: itemSize becomes pageSize, isLoadOver hasMoreRemote,
        // isHalfScreen listEmpty, fromType resetSize and startTime time. The channel id is the
        // snapshot's last item id, or empty when there is no snapshot.
        ExclusiveContract.ResultBuilder resultBuilder = new ExclusiveContract.ResultBuilder()
                .setItems(newItems)
                .setQueryType(queryType)
                .setPageSize(itemSize)
                .setHasMoreRemote(isLoadOver)
                .setListEmpty(isHalfScreen)
                .setChannelId(StringUtils.nullToEmpty(currentSnapshot != null ? currentSnapshot.lastItemId : ""))
                .setNewSize(newItemCount)
                .setResetSize(fromType)
                .setTime(startTime);
        getExclusivePresenter().refreshList(resultBuilder);

        // The sub page hears that the refresh finished only when isHalfScreen is false.
        if(isCurrentContentSubView() && !isHalfScreen) {
            contentSubView.onSubFragmentRefreshFinished(getChannelIdFinal());
        }
    }

    @Override
    public void onQueryError(int queryType, int resetSize, String msg) {
        logDebug("onQueryError");
        getExclusivePresenter().onQueryError(queryType, resetSize, msg);
        super.onQueryError(queryType, resetSize, msg);
    }

    @NonNull
    private ExclusiveContract.Presenter getExclusivePresenter() {
        // Creates the presenter once and keeps it in the field, so later calls return the same
        // instance.
        if (presenter == null) {
            presenter = new ExclusiveChannelPresenter();
        }
        return presenter;
    }
}
