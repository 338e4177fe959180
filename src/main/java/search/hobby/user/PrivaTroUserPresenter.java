package search.hobby.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.UserFocusCache;
import app.fans.list.GuestAdapterFactory;
import app.fans.list.GuestListAdapter;
import app.fans.report.FansItemBuilder;
import app.privatro.view.PrivaTroView;
import app.hobby.search.fetch.UserSearchFetcher;
import app.list.cell.CellDataHolder;
import app.list.item.GuestConverter;
import app.list.item.MediaDataHelper;
import app.news.list.item.FansUserCell;
import app.util.CollectionUtils2;

import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003B%\b\u0016\u0012\b\b\u0001\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0001\u0010\u0006\u001a\u00020\u0007\u0012\b\b\u0001\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0014\u001a\u00020\u0015H\u0002J\b\u0010\u0016\u001a\u00020\u0015H\u0002J\b\u0010\u0017\u001a\u00020\u0015H\u0002J\u0012\u0010\u0018\u001a\u00020\u00152\b\u0010\u0019\u001a\u0004\u0018\u00010\u0007H\u0016J\u0012\u0010\u001a\u001a\u00020\u00152\b\u0010\u0019\u001a\u0004\u0018\u00010\u0007H\u0016J\b\u0010\u001b\u001a\u00020\u0015H\u0016J \u0010\u001c\u001a\n\u0012\u0004\u0012\u00020\u001e\u0018\u00010\u001d2\u000e\u0010\u001f\u001a\n\u0012\u0004\u0012\u00020 \u0018\u00010\u001dH\u0002J\u001a\u0010!\u001a\u00020\u00152\u0006\u0010\"\u001a\u00020\r2\b\u0010#\u001a\u0004\u0018\u00010\u0007H\u0016J \u0010$\u001a\u00020\u00152\u000e\u0010%\u001a\n\u0012\u0004\u0012\u00020 \u0018\u00010\u001d2\u0006\u0010&\u001a\u00020\rH\u0016J \u0010'\u001a\u00020\u00152\u000e\u0010%\u001a\n\u0012\u0004\u0012\u00020 \u0018\u00010\u001d2\u0006\u0010&\u001a\u00020\rH\u0016J\u0006\u0010(\u001a\u00020\u0015R\u000e\u0010\u000b\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006)"},
        d2 = {"Lcom/tencent/news/ui/search/tab/presenter/PrivaTroUserPresenter;",
                "Lcom/tencent/news/ui/search/tab/presenter/IPrivaTroPresenter;",
                "Lcom/tencent/news/ui/search/tab/fragment/datafetcher/PrivaTroUserDataFetcher$OnDataResponseListener;",
                "Lcom/tencent/news/cache/focus/AbsTopicTagCpCache$ISubChangeListener;", "iView",
                "Lcom/tencent/news/ui/search/tab/fragment/PrivaTroFragmentView;", "channel", "", "searchTabInfo",
                "Lcom/tencent/news/ui/search/tab/model/SearchTabInfo;",
                "(Lcom/tencent/news/ui/search/tab/fragment/PrivaTroFragmentView;Ljava/lang/String;Lcom/tencent/news/ui/search/tab/model/SearchTabInfo;)V",
                "IView", "isFirstLoadData", "", "mChannel", "mPrivaTroUserDataFetcher",
                "Lcom/tencent/news/ui/search/tab/fragment/datafetcher/PrivaTroUserDataFetcher;", "mMyFansAdapter",
                "Lcom/tencent/news/ui/my/focusfans/fans/MyFansAdapter;", "mSearchTabInfo", "initAdapter", "", "initDataFetcher",
                "initListener", "loadFirstData", "keyWord", "loadMoreData", "onChannelChange", "onCreateDataHolder", "",
                "Lcom/tencent/news/framework/list/base/BaseDataHolder;", "fansListItems",
                "Lcom/tencent/news/model/pojo/GuestInfo;", "onDataLoadError", "isFirstPage", "message", "onDataMoreAttain",
                "guestInfoList", "isHasMore", "onFirstDataAttain", "onShow", "main_XIAOMI_1006Release"},
        k = 1,
        mv = {1, 1, 16}
)
public final class PrivaTroUserPresenter implements IPrivaTroPresenter, UserSearchFetcher.UserDataListener, AbsTopicTagCpCache.ChannelChangeListener {
    public GuestListAdapter myFansAdapter;
    public UserSearchFetcher privaTroUserDataFetcher;
    public SearchTabInfo searchTabInfo;
    public boolean isFirstLoadData;
    public PrivaTroView iView;
    public String channel;

    public PrivaTroUserPresenter(@NotNull PrivaTroView iView, @NotNull String channel, @NotNull SearchTabInfo searchTabInfo) {
        super();
        this.isFirstLoadData = true;
        this.iView = iView;
        this.channel = channel;
        this.searchTabInfo = searchTabInfo;
        this.initDataFetcher();
        this.initAdapter();
        this.initListener();
        this.iView.showLoading();
    }

    @Override
    public void loadMoreData(@Nullable String keyWord) {
        if (this.privaTroUserDataFetcher==null) Intrinsics.throwUninitializedPropertyAccessException("mPrivaTroUserDataFetcher");
        this.privaTroUserDataFetcher.loadMore(keyWord);
    }

    @Override
    public void loadFirstData(@Nullable String keyWord) {
        this.isFirstLoadData = false;
        if (this.privaTroUserDataFetcher==null) Intrinsics.throwUninitializedPropertyAccessException("mPrivaTroUserDataFetcher");
        this.privaTroUserDataFetcher.refresh(keyWord);
    }

    private List<CellDataHolder> convertGuestInfos(List<? extends GuestInfo> list) {
        return FansItemBuilder.buildItems((List<GuestInfo>) list, this.channel, true, false);
    }

    @Override
    public void onFirstDataLoaded(@Nullable List<? extends GuestInfo> guestInfoList, boolean isHasMore) {
        if (CollectionUtils2.isEmpty((Collection) guestInfoList)) {
            this.iView.showEmpty();
        } else {
            List<CellDataHolder> dataHolders = this.convertGuestInfos(guestInfoList);
            this.iView.showList();
            RecyclerViewAdapterEx adapter = this.myFansAdapter;
            if (adapter==null) Intrinsics.throwUninitializedPropertyAccessException("mMyFansAdapter");
            adapter.initData(dataHolders);
            if (isHasMore) {
                this.iView.setFooterHaveMore();
            } else {
                this.iView.setFooterNoMore();
            }
        }
    }

    @Override
    public void onMoreDataLoaded(@Nullable List<? extends GuestInfo> guestInfoList, boolean isHasMore) {
        if (CollectionUtils2.isEmpty((Collection) guestInfoList)) {
            this.iView.setFooterNoMore();
        } else {
            List<CellDataHolder> dataHolders = this.convertGuestInfos(guestInfoList);
            RecyclerViewAdapterEx adapter = this.myFansAdapter;
            if (adapter==null) Intrinsics.throwUninitializedPropertyAccessException("mMyFansAdapter");
            adapter.addData(dataHolders);
            if (isHasMore) {
                this.iView.setFooterHaveMore();
            } else {
                this.iView.setFooterNoMore();
            }
        }
    }

    @Override
    public void onError(boolean isFirstPage, @Nullable String message) {
        if (isFirstPage) {
            this.iView.showError();
        } else {
            this.iView.showManualMessage();
        }
    }

    @Override
    public void onChannelChange() {
        RecyclerView.Adapter adapter = this.myFansAdapter;
        if (adapter==null) Intrinsics.throwUninitializedPropertyAccessException("mMyFansAdapter");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        this.myFansAdapter = new GuestListAdapter(new GuestAdapterFactory());
        RecyclerViewEx recyclerView = this.iView.getPullRecyclerView();
        GuestListAdapter adapter = this.myFansAdapter;
        if (this.myFansAdapter==null) Intrinsics.throwUninitializedPropertyAccessException("mMyFansAdapter");
        recyclerView.setAdapter(adapter);
    }

    private void initDataFetcher() {
        this.privaTroUserDataFetcher = new UserSearchFetcher(this);
    }

    private void initListener() {
        this.iView.getPullRefreshFrameLayout().setRetryButtonClickedListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                PrivaTroUserPresenter.this.loadFirstData(((SearchTabInfo)PrivaTroUserPresenter.this.searchTabInfo).queryString);
            }
        }));
        this.iView.getPullRecyclerView().setOnClickFootViewListener((AbsPullRefreshRecyclerView.OnClickFootViewListener) (new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            public boolean onClickFootView(int footViewType) {
                boolean handled = true;
                switch(footViewType) {
                    case 10:
                    case 11:
                        PrivaTroUserPresenter.this.loadMoreData(((SearchTabInfo)PrivaTroUserPresenter.this.searchTabInfo).queryString);
                        break;
                    default:
                        handled = false;
                }

                return handled;
            }
        }));
        this.iView.getPullRecyclerView().setOnItemClickListener((RecyclerViewEx.OnItemClickListener)(new RecyclerViewEx.OnItemClickListener() {
            public void onItemClick(@Nullable View view, int position) {
                GuestListAdapter adapter = PrivaTroUserPresenter.this.myFansAdapter;
                if (PrivaTroUserPresenter.this.myFansAdapter==null) Intrinsics.throwUninitializedPropertyAccessException("mMyFansAdapter");
                CellDataHolder cellDataHolder = adapter.getItem(position);
                if (cellDataHolder instanceof FansUserCell) {
                    FansUserCell userCell = (FansUserCell)cellDataHolder;
                    GuestInfo guestInfo = userCell.getGuestInfo();
                    if (guestInfo != null && !GuestConverter.isCurrentUser(guestInfo)) {
                        MediaDataHelper.openGuest(PrivaTroUserPresenter.this.iView.getContext(), guestInfo, PrivaTroUserPresenter.this.channel, "", null);
                    }
                }

            }
        }));
        UserFocusCache.getInstance().addListener((AbsTopicTagCpCache.ChannelChangeListener)this);
    }

    public void onShow() {
        if (this.isFirstLoadData) {
            this.loadFirstData(this.searchTabInfo.queryString);
        }
    }

    /**
     * Loads the first page when none was loaded yet (onShow).
     */
    public void loadInitialData() {
        onShow();
    }
}
