/*
 * Shows a paged list of users for one article, with footer-driven paging, a retry button and an
 * empty view. onViewCreated builds the model, presenter, views and listeners, then requests page
 * 1. The presenter calls back into the view methods here as responses arrive. The model holds the
 * accumulated users and the page number; a footer click advances that number and onLoadMoreFailed
 * rolls it back. Every update rebuilds the whole adapter list from the model.
 */
package share.favor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.channel.refreshtips.RssGirlBridge;
import app.favor.list.FavorListAdapter;
import app.favor.list.FavorListAdapterFactory;
import app.favor.list.FavorOperatorHandler;
import app.list.cell.CellDataHolder;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.widget.dialog.favor.FavorListEntity;

import androidx.annotation.Nullable;

import app.ui.base.BaseBoutiqueFragment;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.util.List;

/**
 * 模块： 点赞人数列表
 */
public class ShareListFragment extends BaseBoutiqueFragment implements ShareListContract.ShareListView{

    public String TAG = "ShareListFragment";

    public View rootView;
    public RssGirlBridge rssGirlBridge;
    public PullRefreshRecyclerView recyclerView;
    public PullRefreshRecyclerFrameLayout refreshLayout;
    public RssGirlView girlView;
    public View emptyView;
    public Context context;
    public FavorListAdapter adapter;
    public ShareListContract.ShareListPresenter presenter;
    /**
     * Argument key for the article id. A missing key leaves articleId null, and null is then
     * passed to the presenter.
     */
    public static final String KEY_ARTICLE_ID = "extra_article_id";
    /**
     * Shared page state: the footer click increments page before requesting, and onLoadMoreFailed
     * decrements it.
     */
    public ShareListModel model;
    public String articleId;


    public ShareListFragment() {
    }

    public static ShareListFragment newInstance(Bundle args) {
        ShareListFragment fragment = new ShareListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            articleId = bundle.getString(KEY_ARTICLE_ID);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_share_layout, container, false);
        PageExposureReporter.report(this, rootView);

        return rootView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model must exist first, because the footer listener and the view callbacks read it.
        // initViews must run before initListener and requestFirstPage, because both of them touch
        // refreshLayout and emptyView.
        model = new ShareListModel(context);
        initPresenter();
        initViews();
        initListener();
        requestFirstPage();

    }

    private void initListener() {
        // Retry reloads the first page through the presenter and reports the click.
        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter!=null){
                    presenter.loadFirstPage(articleId);
                }

                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    private void initPresenter() {
        presenter = new ShareListPresenterImpl(this,context);

    }

    private void initViews() {
        refreshLayout = (PullRefreshRecyclerFrameLayout) rootView.findViewById(R.id.pullRefreshRecyclerFrameLayout);
        recyclerView = (PullRefreshRecyclerView) refreshLayout.getPullRefreshRecyclerView();
        girlView = (RssGirlView) rootView.findViewById(R.id.rss_girl_view);
        girlView.setVisibility(View.GONE);
        recyclerView.setFooterType(1);
        recyclerView.initView();
        adapter = new FavorListAdapter(new FavorListAdapterFactory());
        // User rows hand navigation to the presenter, which opens a user page only from an
        // Activity context.
        adapter.setOperatorHandler(new FavorOperatorHandler() {
            @Override
            public boolean isListShowing() {
                return false;
            }

            @Override
            public void navigateUserPage(String userId) {
                if (presenter!=null){
                    presenter.gotoUserPage(userId);
                }

            }
        });

        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.empty_view);

        // Footer types 10 and 11 both request the next page. Page is incremented first, so from
        // page 1 a click requests page 2, and a failure moves it back to 1. Type 12 returns false.
        // Any other type returns true without loading.
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footType) {
                switch (footType) {
                    case 10:
                    case 11:
                        // presenter is not null-checked here, because initPresenter runs before
                        // initViews.
                        presenter.loadPage(++model.page,articleId);
                        return true;
                    case 12:
                        return false;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 显示空界面
     */
    private void showEmptyView() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求第一页
     */
    private void requestFirstPage() {
        if (presenter!=null){
            presenter.loadFirstPage(articleId);
        }
    }

    /**
     * Shows the list container in state 3 and hides the empty view. A retry after an empty result
     * therefore brings the list area back.
     */
    @Override
    public void showLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.showState(3);

    }

    @Override
    public void stopLoading() {
        recyclerView.setAutoLoading(false);
        recyclerView.setFootViewAddMore(true, true, false);
    }

    @Override
    public void showError() {
        refreshLayout.showState(2);

    }

    /**
     * Stores the entity in the model, which replaces any earlier pages. A null entity changes
     * nothing, so the loading state remains. A null or empty user list shows the empty view.
     */
    @Override
    public void showFirstPage(FavorListEntity entity) {
        model.entity = entity;
        if (model.entity != null) {
            List<FavorListEntity.User> users = model.entity.getUsers();
            if (users != null && users.size() >= 1) {
                setAdapterData(model.toItemList());
                showList();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * A non-empty page is appended to the model's list, and the full list is rebuilt. An empty
     * page only updates the footer with its second flag false, and page stays advanced. A null
     * entity does nothing.
     */
    @Override
    public void appendPage(FavorListEntity entity) {
        if (entity != null) {
            List<FavorListEntity.User> users = entity.getUsers();
            if (users != null && users.size() >= 1) {
                model.appendUsers(users);
                setAdapterData(model.toItemList());
                recyclerView.setFootViewAddMore(false, true, false);
            } else {
                recyclerView.setFootViewAddMore(false, false, false);
            }
        }
    }

    @Override
    public void onLoadMoreFailed() {
        if (recyclerView != null) {
            recyclerView.setFootViewAddMore(false, false, false);
        }
        if (model != null) {
            model.page--;
        }
    }

    @Override
    public void onRefreshComplete() {
        if (recyclerView != null) {
            recyclerView.onRefreshComplete(true);
        }
    }

    /**
     * Receives the full rebuilt list each time, not only the new rows. toItemList returns null
     * when there are no users.
     */
    public void setAdapterData(List<CellDataHolder> items){
        adapter.initData(items);
    }

    /**
     * 展示RefView|隐藏空界面
     */
    public void showList() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.showState(0);
    }

    /**
     * 隐藏RefView|显示空界面
     */
    public void showEmpty() {
        showEmptyView();
    }
}
