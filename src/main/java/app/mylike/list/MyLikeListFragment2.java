/*
 * Displays the liked-video list as a three-column pull-to-refresh grid and implements the view
 * side of ListContract for MyLikePresenter. onCreateView inflates the layout, builds the grid and
 * the presenter, wires the listeners and then asks for a refresh. The presenter reports back
 * through show*, appendListData, setListData and setLoadMoreState. Tapping an item creates a
 * DataSource2 if needed and registers it in ProviderRegistry under the fixed channel key.
 * VerticalVideoVideoActivity can then read the grid's items and ask for more pages, which arrive
 * through setListData and pushData. onDestroyView removes that provider and cancels the pending
 * request.
 */
package app.mylike.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.player.detail.anim.ItemTypeUtils;
import app.ui.base.BaseBoutiqueFragment;
import app.likelist.report.LikeReport;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.shortvideo.vertical.ItemDividerDecoration;
import app.shortvideo.vertical.ProviderRegistry;
import app.shortvideo.vertical.VideoDataProvider2;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.elravel.ElraVelUtil;

import com.tencent.news.R;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.view.LoadAndRetryBar;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

public class MyLikeListFragment2 extends BaseBoutiqueFragment implements ListContract.ListContractView {
    public PullRefreshRecyclerFrameLayout pullRefreshLayout;
    public AbsPullRefreshRecyclerView recyclerView;
    public MyLikePresenter presenter;
    public TitleBarType1 titleBar;

    public View rootView;
    /**
     * Holds the items for the grid, and DataSource2 reads from it too, so the grid and the
     * vertical video page work from the same list.
     */
    public LikeItemAdapter adapter;
    /**
     * Stays null until the first item tap, so setListData only pushes to it after a video page has
     * been opened.
     */
    public DataSource2 dataSource;
    public Button goButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_like_list, container, false);
        // Order matters here: initView creates the presenter before requestRefresh uses it, and
        // setupRecyclerView inside initView supplies pullRefreshLayout before initListener adds
        // listeners to it.
        onViewPrepared();
        initView();
        initListener();
        requestRefresh();
        PageExposureReporter.reportPageExposure(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The request is also cancelled in onDestroyView. Calling cancel twice is harmless because
        // the controller only cancels a request that is not null.
        if (presenter != null) {
            presenter.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the provider here keeps the registry from serving this fragment's adapter after
        // its views are gone.
        if (dataSource != null) {
            dataSource.unsubscribe();
        }
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }

    public void onViewPrepared() {
    }

    public void initView() {
        setupRecyclerView();
        titleBar = (TitleBarType1) rootView.findViewById(com.tencent.R.id.title);
        titleBar.setVisibility(View.GONE);
        presenter = createPresenter();
        // Sets the title to the plain label with no count. The title bar is hidden just above, so
        // the text only shows if something makes it visible again.
        onPageStateChanged(0);
    }

    public void initListener() {
        pullRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onRetry();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The DataSource2 constructor already registers itself. The putProvider call below
                // registers it again on every tap, so the current instance stays under the channel
                // key even if it was removed earlier.
                if (dataSource == null) {
                    dataSource = new DataSource2();
                }
                Item item = adapter.getItem(position);
                ProviderRegistry.getInstance().putProvider(getChannel(), dataSource);
                // Emits the tapped position to the vertical video page, scrolls the grid to it and
                // reports the item as exposed, all before the activity is started.
                dataSource.prefetch(position);
                Intent intent = new Intent(getContext(), VerticalVideoVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.tencent.news.detail", item);
                bundle.putString("url", ItemTypeUtils.getItemTag(item));
                // key_from_list and the channel id set in these extras let the opened activity
                // find the provider registered under the same channel.
                bundle.putBoolean("key_from_list", true);
                bundle.putString("com.tencent_news_detail_chlid", getChannel());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                LikeReport.reportItemClick(item, MyLikeListDataController.CHANNEL_XIAOSHIPIN);
                BossReporter.reportCellEvent("qqnews_cell_click", getChannel(), item);
            }
        }, "onItemClick", null, 1500));
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footViewClickType) {
                // Tapping the footer loads the next page through the presenter.
                requestLoadMore();
                return false;
            }
        });
    }

    private void setupRecyclerView() {
        pullRefreshLayout = (PullRefreshRecyclerFrameLayout) rootView.findViewById(R.id.frame_layout);
        recyclerView = pullRefreshLayout.getPullRefreshRecyclerView();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        // SpanSizeLookup reads the adapter when layout happens, so the adapter created below is
        // always set before this code runs.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header and footer rows take the full width, items one column
                int headerSize = adapter.getHeaderViewsCount();
                int footerSize = adapter.getFooterViewsCount();
                int itemCount = adapter.getItemCount();
                // For example, with 1 header, 1 footer and an item count of 8, positions 1 to 6
                // get one column each, while positions 0 and 7 take all three.
                return position >= headerSize && position < itemCount - footerSize ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemDividerDecoration(3));
        recyclerView.setEnableFootUp(false);
        adapter = new LikeItemAdapter(getContext(), getChannel());
        recyclerView.setAdapter(adapter);
        adapter.setItemBindCallback(new Action2<Item, Integer>() {
            @Override
            public void call(Item item, Integer position) {
                // Exposure is reported as items bind only while the fragment is visible to the
                // user. setUserVisibleHint reports the items already on screen when it becomes
                // visible.
                if (getUserVisibleHint()) {
                    ItemExposeReporter.getInstance()
                            .newImmediateExposeRequest(item, getChannel(), position).send();
                }
            }
        });

    }

    private void requestRefresh() {
        presenter.onRefresh();
    }

    private void requestLoadMore() {
        presenter.onLoadMore();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ItemExposeReporter.getInstance().exposeViewGroup(recyclerView, getChannel());
        }
    }

    @Override
    public void showLoading() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.showState(3);
        }
    }

    @Override
    public void showList() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.showState(0);
        }
    }

    @Override
    public void showError() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.showState(2);
        }
    }

    @Override
    public void showEmptyTips(String jumpScheme) {
        // Does nothing until setupRecyclerView has assigned the layout.
        if (pullRefreshLayout != null) {
            pullRefreshLayout.showErrorWithTips(
                    com.tencent.R.drawable.empty_view,
                    R.string.like_empty_tips,
                    "",
                    "");
            // The casts and lookups below can fail if the empty layout has an unexpected shape.
            // Any exception is caught and printed, and the empty tips already shown stay on
            // screen.
            try {
                ViewGroup emptyView = pullRefreshLayout.getEmptyLayout();
                if (null != emptyView) {
                    TextView textView = (TextView) emptyView.findViewById(R.id.empty_text_notice);
                    // When a jump scheme is given, a go button is added below the notice. Without
                    // one, the notice gets a larger bottom margin instead.
                    if (!TextUtils.isEmpty(jumpScheme)) {
                        addGoButton((LinearLayout) textView.getParent(), jumpScheme);
                    } else {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                                getResources().getDimensionPixelOffset(com.tencent.R.dimen.D100));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListData(List<Item> list) {
        if (list != null && list.size() > 0) {
            adapter.addData(list);
            if (dataSource != null) {
                dataSource.pushData(list);
            }
            notifyDataChanged();
        }
    }

    @Override
    public void appendListData(List<Item> list) {
        if (list != null && list.size() > 0) {
            adapter.initData(list);
        }
    }

    @Override
    public void onPageStateChanged(int hasData) {
        if (titleBar != null) {
            StringBuilder foo = new StringBuilder(getString(R.string.like));
            if (hasData > 0) {
                String count = StringUtils.formatCount(hasData + "");
                foo.append("(");
                foo.append(count);
                foo.append(")");
            }
            titleBar.setTitleText(foo.toString());
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreState(boolean hasNext, boolean showNetFail) {
        // The footer always stays in add-more mode. hasNext and showNetFail decide between loading
        // more and showing a retry after a network failure.
        if (pullRefreshLayout.getPullRefreshRecyclerView() != null) {
            pullRefreshLayout.getPullRefreshRecyclerView().setFootViewAddMore(true, hasNext, showNetFail);
            // When there are no more pages and the footer is a LoadAndRetryBar, it is switched to
            // its complete state.
            if (!hasNext && null != pullRefreshLayout.getPullRefreshRecyclerView().getFootView()
                    && pullRefreshLayout.getPullRefreshRecyclerView().getFootView() instanceof LoadAndRetryBar) {
                ((LoadAndRetryBar) pullRefreshLayout.getPullRefreshRecyclerView().getFootView()).showComplete();
            }
        }
    }

    @Override
    public void applyTheme() {
        titleBar.applyStyle();
        pullRefreshLayout.applyFrameLayoutTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public MyLikePresenter createPresenter() {
        return new MyLikePresenter(this);
    }

    private void addGoButton(LinearLayout parent, final String jumpScheme) {
        goButton = new Button(getActivity());
        goButton.setBackgroundResource(R.drawable.bg_my_like_empty_btn);
        // The horizontal padding is a fifth of the shorter screen side. For example, a shorter
        // side of 1080 px gives 216 px on each side.
        int margin = DeviceConfig.getMinDisplaySide() / 5;
        goButton.setPadding(margin, goButton.getPaddingTop(), margin, goButton.getPaddingBottom());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,
                getResources().getDimensionPixelOffset(com.tencent.R.dimen.D20), 0,
                getResources().getDimensionPixelOffset(com.tencent.R.dimen.D50));
        layoutParams.gravity = 1;
        goButton.setText("去看看");
        goButton.setTextColor(getResources().getColor(com.tencent.R.color.white));
        setGoButtonClick(jumpScheme);
        parent.addView(goButton, layoutParams);
        // The button's exposure is reported every time one is added.
        LikeReport.reportMoreExposure();
    }

    private void setGoButtonClick(final String jumpScheme) {
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scheme from the server's empty-list response, then reports the click.
                ElraVelUtil.jumpInActivity(getActivity(), jumpScheme);
                LikeReport.reportMoreClick();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    // Shares the loaded list with the vertical video page, registered in ProviderRegistry under this channel
    public class DataSource2 implements VideoDataProvider2 {
        /**
         * A PublishSubject only delivers to subscribers that are already listening, so pages
         * pushed before a subscription are not replayed.
         */
        public PublishSubject<List<Item>> dataSubject = PublishSubject.create();
        /**
         * A BehaviorSubject replays the latest tapped position to each new subscriber, so a page
         * that subscribes after prefetch still gets it.
         */
        public rx.subjects.BehaviorSubject<Integer> pageSubject = rx.subjects.BehaviorSubject.create();

        public DataSource2() {
            ProviderRegistry.getInstance().putProvider(getChannel(), this);
        }

        @Override
        public Observable<List<Item>> loadFirst() {
            return null;
        }

        @Override
        public Observable<List<Item>> loadMore() {
            // defer waits to request the next page until someone subscribes. The next list pushed
            // through pushData then reaches that subscriber through dataSubject.
            return Observable.defer(new Func0<Observable<List<Item>>>() {
                @Override
                public Observable<List<Item>> call() {
                    requestLoadMore();
                    return dataSubject;
                }
            });
        }

        @Override
        public Observable<List<Item>> loadPrevious() {
            return null;
        }

        @Override
        public List<Item> getItems() {
            // Reads straight from the grid's adapter, so the count and the items always match what
            // the grid holds.
            return adapter.cloneListData();
        }

        @Override
        public void setActive(int i) {
        }

        @Override
        public Item getItem(int index) {
            return adapter.getItem(index);
        }

        @Override
        public int getCount() {
            return adapter.getDataCount();
        }

        @Override
        public Observable<List<Item>> refresh() {
            // Returns the same subject as loadMore, so a refresh subscriber simply receives the
            // next pushed page and no request is sent.
            return dataSubject;
        }

        @Override
        public void prefetch(int i) {
            pageSubject.onNext(i);
            recyclerView.setSelection(i);
            ItemExposeReporter.getInstance().newImmediateExposeRequest(getItem(i), getChannel(), i).send();
        }

        @Override
        public Observable<Integer> observePosition() {
            return pageSubject;
        }

        public void pushData(List<Item> data) {
            if (dataSubject != null) {
                dataSubject.onNext(data);
            }
        }

        public void unsubscribe() {
            // Only removes the registry entry under this channel. The subjects and their
            // subscribers are left as they are.
            ProviderRegistry.getInstance().removeProvider(getChannel());
        }
    }

    private String getChannel() {
        // Fixed key used for both ProviderRegistry and the reporting calls, so registration and
        // lookup agree.
        return "mine_like_short_video";
    }

    public static MyLikeListFragment2 newInstance(Bundle data) {
        MyLikeListFragment2 fragment = new MyLikeListFragment2();
        fragment.setArguments(data);
        return fragment;
    }
}
