/*
 * Shows the users who liked an article in a pull-to-refresh list, with an empty view and a retry
 * state. It renders what LikeListPresenter reports through LikeListContract.View. It keeps the
 * loaded list and the page number in a LikeListDataManager, which both the load-more footer and
 * the presenter callbacks update. A first load replaces the list, a footer tap appends the next
 * page, and a pull refresh replaces the list with page 1 and shows a tip with the number of items
 * received. The article id comes from the fragment arguments.
 */
package app.like.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.widget.dialog.like.LikeListEntity;

import app.channel.refreshtips.RssGirlBridge;
import app.ui.base.BaseBoutiqueFragment;
import app.like.list2.LikeListAdapter;
import app.like.list2.LikeUserNavigator;
import app.like.list2.LikeViewFactory;
import app.list.cell.CellDataHolder;

import androidx.annotation.Nullable;

import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.util.List;

public class LikeListFragment extends BaseBoutiqueFragment implements LikeListContract.View {
    private static final String EXTRA_ARTICLE_ID = "extra_article_id";
    private View rootView;
    private String articleId;
    private PullRefreshRecyclerFrameLayout frameLayout;
    private PullRefreshRecyclerView recyclerView;
    private View emptyView;
    private LikeListContract.Presenter presenter;
    private LikeListAdapter adapter;
    private LikeListDataManager dataManager;
    private RssGirlBridge tipView;
    /**
     * Tag passed to the tip bridge, to the tip display and to the hold-refresh call.
     */
    private String TAG = "LikeListFragment";
    private Context context;
    private RssGirlView girlView;

    public LikeListFragment() {
        super();
    }

    /**
     * Uses the caller's bundle as the arguments; onCreate reads the article id from it under
     * EXTRA_ARTICLE_ID.
     */
    public static LikeListFragment newInstance(Bundle bundle) {
        LikeListFragment fragment = new LikeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the data manager and the presenter, which are built later in onViewCreated.
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, articleId stays null and is passed to the presenter as null.
        if (null != bundle) {
            articleId = bundle.getString(EXTRA_ARTICLE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_like_layout, container, false);
        PageExposureReporter.register(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initListener needs frameLayout from initViews. loadInitialData must
        // run last, because the presenter calls showLoading at once, and showLoading touches
        // frameLayout and emptyView.
        dataManager = new LikeListDataManager(context);
        initPresenter();
        initViews();
        initListener();
        loadInitialData();
    }

    private void initListener() {
        frameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != presenter) {
                    // Retry restarts from page 1 with the loading state, along the same path as
                    // the first open.
                    presenter.loadFirstPage(articleId);
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });

    }

    private void initPresenter() {
        // The empty braces create an anonymous subclass that adds nothing to LikeListPresenter.
        presenter = new LikeListPresenter(this, context) {};
    }

    private void initViews() {
        frameLayout = (PullRefreshRecyclerFrameLayout) rootView.findViewById(R.id.pullRefreshRecyclerFrameLayout);
        recyclerView = (PullRefreshRecyclerView) frameLayout.getPullRefreshRecyclerView();
        girlView = (RssGirlView) rootView.findViewById(R.id.rss_girl_view);
        // The tip view starts hidden; RssGirlBridge uses it for refresh tips.
        girlView.setVisibility(View.GONE);
        recyclerView.setFooterType(1);
        recyclerView.initView();
        tipView = new RssGirlBridge(girlView, recyclerView, TAG);
        adapter = new LikeListAdapter(new LikeViewFactory());
        // Row clicks reach presenter.gotoUserPage through this handler.
        adapter.setOperatorHandler(new LikeUserNavigator() {
            @Override
            public void navigateUserPage(String userId) {
                if (null != presenter) {
                    presenter.gotoUserPage(userId);
                }
            }

            @Override
            public boolean isListShowing() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footType) {
                switch (footType) {
                    // these footer states request the next page
                    case 10:
                    case 11:
                        // Pre-increments the shared counter, so from page 1 the first tap asks for
                        // page 2; onLoadMoreFailed undoes the increment if that request fails.
                        presenter.loadPage(++dataManager.page, articleId);
                        return true;
                    // Footer type 12 returns false and starts no load.
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        recyclerView.setOnPullToRefreshListener(new AbsPullRefreshRecyclerView.PullToRefreshListener() {
            @Override
            public void onPullToRefreshStart() {
                if (null != presenter) {
                    // Pull to refresh always asks for page 1, and its result arrives in
                    // showNewMessages.
                    presenter.refresh(articleId);
                }
            }

            @Override
            public void onPullToRefreshComplete() {

            }
        });
    }

    @Override
    public void showLoading() {
        frameLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // showState(3) is used while the first page loads; showError uses 2 and showList uses 0.
        frameLayout.showState(3);
    }

    @Override
    public void stopLoading() {
        // Runs on every first-load outcome, whether success, error or cancel, before any data or
        // error is shown.
        recyclerView.setAutoLoading(false);
        recyclerView.setFootViewAddMore(true, true, false);
    }

    @Override
    public void showData(LikeListEntity entity) {
        // The entity is stored even when it is null; a null entity then shows neither the list nor
        // the empty view.
        dataManager.entity = entity;
        if (null != dataManager.entity) {
            List<LikeListEntity.LikeItem> list = dataManager.entity.getList();
            if (list != null && list.size() >= 1) {
                // buildItems returns a non-null list here, because the list has at least one
                // entry.
                setAdapterData(dataManager.buildItems());
                showList();
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void appendData(LikeListEntity entity) {
        if (null != entity) {
            List<LikeListEntity.LikeItem> list = entity.getList();
            if (null != list && list.size() >= 1) {
                // The new page is added to the stored entity. The whole list is then rebuilt and
                // handed to the adapter, not only the new rows.
                dataManager.addItems(list);
                setAdapterData(dataManager.buildItems());
                recyclerView.setFootViewAddMore(false, true, false);
            } else {
                // An empty page sets the footer the same way onLoadMoreFailed does, but keeps the
                // page counter.
                recyclerView.setFootViewAddMore(false, false, false);
            }
        }
    }

    public void setAdapterData(List<CellDataHolder> dataList) {
        // Callers pass the whole rebuilt list each time, and it may be null when buildItems finds
        // nothing.
        adapter.initData(dataList);
    }

    @Override
    public void showError() {
        frameLayout.showState(2);
    }

    @Override
    public void onLoadMoreFailed() {
        if (null != recyclerView) {
            recyclerView.setFootViewAddMore(false, false, false);
        }
        if (null != dataManager) {
            // Rolls back the footer's pre-increment: if page 3 fails, the counter returns to 2 and
            // the next tap asks for page 3 again.
            dataManager.page--;
        }
    }

    @Override
    public void onRefreshComplete() {
        if (null != recyclerView) {
            recyclerView.onRefreshComplete(true);
        }
    }

    /**
     * After a refresh the list holds page 1 again, so the counter and the footer go back to their
     * starting values.
     */
    private void resetPaging() {
        if (null != dataManager) {
            dataManager.page = LikeListDataManager.FIRST_PAGE;
        }
        if (null != recyclerView) {
            recyclerView.setFootViewAddMore(false, true, false);
        }
    }

    @Override
    public void showNewMessages(LikeListEntity entity) {
        if (null != entity) {
            String tip;
            List list = entity.getList();
            if (null != list && list.size() > 0) {
                // A refresh replaces the stored list instead of merging with it, so any pages
                // loaded before are dropped.
                dataManager.entity = entity;
                List<CellDataHolder> data = dataManager.buildItems();
                // For example, 4 items give "又发现4条信息". An empty result shows "未有新消息" and keeps the
                // current list.
                tip = "又发现" + list.size() + "条信息";
                setAdapterData(data);
                resetPaging();
            } else {
                tip = "未有新消息";
            }
            // The tip is shown with a duration argument of 2000, and then the refresh header is
            // held through scheduleHoldRefresh.
            tipView.showTipsWithDuration(TAG, tip, null, true, 2000);
            scheduleHoldRefresh();
        }
    }

    private void loadInitialData() {
        if (null != presenter) {
            presenter.loadFirstPage(articleId);
        }
    }

    private void showEmptyView() {
        // The empty view and the list frame are never visible together; showList and showLoading
        // set them the other way round.
        frameLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        showEmptyView();
    }

    public void showList() {
        frameLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        frameLayout.showState(0);
    }

    private void scheduleHoldRefresh() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The hold offset is the tip height minus the list's top and extra height; for
                // example, 120 - 20 - 40 gives 60. The work is posted through
                // Application.runOnUIThread.
                int i = tipView.getGirlHeight() - recyclerView.getTop() - recyclerView.getExtraHeight();
                recyclerView.onRefreshCompleteByHold(TAG, i, true);
            }
        });
    }

}
