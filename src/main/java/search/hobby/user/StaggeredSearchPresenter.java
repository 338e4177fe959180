package search.hobby.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.hobby.search.fetch.SearchContentFetcher;
import app.list.adapter.ChannelListAdapter;
import app.privatro.view.PrivaTroView;
import app.privatro.view.SearchWeiboListController;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import news.list.decoration.StaggeredGridDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Content results of a search tab in a staggered grid: the first page loads when the tab is first
 * shown, more pages from the list footer. The three labels pick the order (all, hottest, newest);
 * picking one reloads the first page in that order. Taps open the item like the search list does.
 */
public final class StaggeredSearchPresenter implements IPrivaTroPresenter, SearchContentFetcher.ContentDataListener {
    public PrivaTroView iView;
    public String channel;
    public SearchTabInfo searchTabInfo;
    public ChannelListAdapter listAdapter;
    public SearchContentFetcher contentFetcher;
    public SearchWeiboListController itemController;
    public boolean isFirstLoadData = true;
    // Null asks the server for its default order ("all").
    @Nullable
    public String sortField;

    public StaggeredSearchPresenter(@NotNull PrivaTroView iView, @NotNull String channel, @NotNull SearchTabInfo searchTabInfo) {
        this.iView = iView;
        this.channel = channel;
        this.searchTabInfo = searchTabInfo;
        this.contentFetcher = new SearchContentFetcher(this);
        initAdapter();
        initListener();
        updateSortLabels();
        this.iView.showLoading();
    }

    private void initAdapter() {
        Context context = iView.getMContext();
        PullRefreshRecyclerView recyclerView = iView.getPullRecyclerView();
        recyclerView.setHasHeader(false);
        recyclerView.addItemDecoration(new StaggeredGridDecoration(context));
        listAdapter = new ChannelListAdapter(context, recyclerView, null);
        itemController = new SearchWeiboListController(context, (ViewGroup) iView.getMRoot(), listAdapter, channel);
        listAdapter.setOperatorHandler(itemController);
        recyclerView.setAdapter(listAdapter);
    }

    private void initListener() {
        iView.getPullRefreshFrameLayout().setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstData(searchTabInfo.queryString);
            }
        });
        iView.getPullRecyclerView().setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footViewType) {
                switch (footViewType) {
                    case 10:
                    case 11:
                        loadMoreData(searchTabInfo.queryString);
                        return true;
                    default:
                        return false;
                }
            }
        });
        iView.getPullRecyclerView().setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Item item = listAdapter.getItemAt(position);
                if (item != null) {
                    itemController.onChildClick(view, item, position);
                }
            }
        });
        bindSortLabel(iView.getAllTabView(), null);
        bindSortLabel(iView.getHotSortView(), SearchSortOrder.HOT_VALUE_DESC);
        bindSortLabel(iView.getNewestSortView(), SearchSortOrder.PUBLISH_TIME_DESC);
    }

    private void bindSortLabel(@Nullable View label, @Nullable final String field) {
        if (label == null) {
            return;
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (field == null ? sortField == null : field.equals(sortField)) {
                    return;
                }
                sortField = field;
                updateSortLabels();
                iView.showLoading();
                loadFirstData(searchTabInfo.queryString);
            }
        });
    }

    private void updateSortLabels() {
        Context context = iView.getMContext();
        int selected = ThemeManager.getInstance().getColor(context, R.color.text_color_222222);
        int normal = ThemeManager.getInstance().getColor(context, R.color.list_subcontent_color);
        iView.setAllTabText(sortField == null ? selected : normal);
        iView.setHotSortText(SearchSortOrder.HOT_VALUE_DESC.equals(sortField) ? selected : normal);
        iView.setNewestSortText(SearchSortOrder.PUBLISH_TIME_DESC.equals(sortField) ? selected : normal);
    }

    /**
     * Loads the first page the first time the tab is shown; later shows keep the results.
     */
    public void loadInitialData() {
        if (isFirstLoadData) {
            loadFirstData(searchTabInfo.queryString);
        }
    }

    @Override
    public void loadFirstData(@Nullable String keyWord) {
        isFirstLoadData = false;
        contentFetcher.refresh(keyWord, sortField);
    }

    @Override
    public void loadMoreData(@Nullable String keyWord) {
        contentFetcher.loadMore(keyWord, sortField);
    }

    @Override
    public void onFirstDataLoaded(@Nullable List<? extends Item> articleList, boolean isHasMore) {
        if (CollectionUtils2.isEmpty((Collection) articleList)) {
            iView.showEmpty();
            return;
        }
        iView.showList();
        listAdapter.setItems(new ArrayList<Item>(articleList));
        listAdapter.refreshCells(-1);
        if (isHasMore) {
            iView.setFooterHaveMore();
        } else {
            iView.setFooterNoMore();
        }
    }

    @Override
    public void onMoreDataLoaded(@Nullable List<? extends Item> items, boolean isHasMore) {
        if (CollectionUtils2.isEmpty((Collection) items)) {
            iView.setFooterNoMore();
            return;
        }
        listAdapter.addItems(new ArrayList<Item>(items));
        listAdapter.reload();
        if (isHasMore) {
            iView.setFooterHaveMore();
        } else {
            iView.setFooterNoMore();
        }
    }

    @Override
    public void onError(boolean isFirstRequest, @Nullable String msg) {
        if (isFirstRequest) {
            iView.showError();
        } else {
            iView.showManualMessage();
        }
    }
}
