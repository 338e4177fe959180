/*
 * Runs the notification list screen as the view side of a contract whose presenter arrives through
 * setActions. The constructor finds the title bar, pull-refresh layout and recycler view, attaches
 * the adapter, and registers listeners that pass pull-to-refresh, footer clicks and retry clicks
 * to the presenter. The presenter then calls back setHasMore, showLoading, showRefreshError,
 * showLoadingError and finishRefresh to switch the layout state and footer mode, and
 * onLoadDataEmpty to fill in the empty layout. The listeners use presenter without a null check,
 * so setActions must run before the user can interact.
 */
package my.msg.sysnotify;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.LoadAndRetryBar;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.mymsg.sysnotify.SysNotifyAdapter;
import app.mymsg.sysnotify.SysNotifyContract;
import app.rx.event.AccountEvent;
import app.user.session.LoginDispatcher;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import rx.Subscriber;

/**
 * 通知列表界面
 */
public class MyMsgView implements SysNotifyContract.SysNotifyView {

    public Context context;
    public View rootView;
    public TitleBarType1 titleBar;
    public PullRefreshRecyclerFrameLayout refreshLayout;
    public PullRefreshRecyclerView recyclerView;
    public SysNotifyAdapter adapter;
    public SysNotifyContract.SysNotifyActions presenter;
    /**
     * Set to the ThemeManager instance the first time showEmptyView styles the empty image.
     */
    public ThemeManager imageLoader = null;

    /**
     * initViews must run first, because initListeners attaches to the recyclerView and
     * refreshLayout it assigns.
     */
    public MyMsgView(Context context, View rootView, SysNotifyAdapter adapter) {
        this.context = context;
        this.rootView = rootView;
        initViews(adapter);
        initListeners();
    }

    private void initViews(SysNotifyAdapter adapter) {
        this.adapter = adapter;

        titleBar = (TitleBarType1) rootView.findViewById(R.id.title_bar);
        titleBar.setTitleText("通知");
        titleBar.setTitleTextSize(R.dimen.message_title_bar_tx_size);

        refreshLayout = (PullRefreshRecyclerFrameLayout) rootView.findViewById(R.id.pull_refresh_layout);
        recyclerView = (PullRefreshRecyclerView) refreshLayout.getPullRefreshRecyclerView();
        recyclerView.setAdapter(adapter);

        // Only a LoadAndRetryBar footer gets the two-mode background and zero margins; any other
        // footer is left as it is.
        if (recyclerView.getFootView() instanceof LoadAndRetryBar) {
            LoadAndRetryBar lrBar = (LoadAndRetryBar) recyclerView.getFootView();
            lrBar.setBackgroundColor(com.tencent.R.color.text_color_f1f1f1, com.tencent.R.color.text_color_ffffff);
            lrBar.setCustomMargins(0, 0, 0, 0);
        }
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls reload, the footer asks for the next page, and the retry
                // button calls refresh.
                presenter.reload();
            }
        });
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int itemType) {
                presenter.loadNextPage();
                return true;
            }
        });

        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
                ClickReporter.getInstance().report(view);
            }
        });
    }

    @Override
    public void setActions(SysNotifyContract.SysNotifyActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefreshStart() {
        // loadFans starts a login flow tied to the Activity and shows a toast, so it is posted to
        // the UI thread through Application.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadFans();
            }
        });
    }

    // 提示重新登录，登录完成后刷新
    private void loadFans() {
        // context is cast to Activity, so this view must be built with an Activity context or the
        // cast throws. After login completes, the list refreshes if a presenter is set; errors and
        // account events are ignored.
        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new Subscriber<AccountEvent>() {
            @Override
            public void onCompleted() {
                if (presenter != null) {
                    presenter.refresh();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AccountEvent accountEvent) {
            }
        }).setActivity((Activity) context).setBossFrom("MyFans"));
        // The relogin toast appears as soon as the login request starts, without waiting for its
        // result.
        TipsToast2.getInstance().showTips(context.getString(R.string.oauth_need_relogin));
    }

    @Override
    public void applyTheme() {
        if (titleBar != null) {
            titleBar.applyStyle();
        }
        if (refreshLayout != null) {
            refreshLayout.applyFrameLayoutTheme();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The pull refresh ends and the state is set either way; the footer offers more pages
        // only when hasMore is true.
        recyclerView.onRefreshComplete(true);
        refreshLayout.showState(0);
        recyclerView.setFootViewAddMore(true, hasMore, false);
    }

    @Override
    public void onLoadDataEmpty() {
        showEmpty();
    }

    public void showEmpty() {
        refreshLayout.showState(1);
        showEmptyView();
    }



    @Override
    public void showRefreshError() {
        recyclerView.onRefreshComplete(false);
        // The error state appears only when the adapter has no data; with rows already shown, only
        // the pull indicator ends.
        if (adapter.getDataCount() <= 0) {
            refreshLayout.showState(2);
        }
    }

    @Override
    public void showLoading() {
        // The footer is disabled so it cannot trigger another page load while loading is shown.
        recyclerView.onRefreshComplete(true);
        refreshLayout.showState(0);
        recyclerView.setFootViewAddMore(false, false, false);
        recyclerView.getFootView().setEnabled(false);
    }

    @Override
    public void showLoadingError() {
        recyclerView.setFootViewAddMore(false, true, true);
    }

    @Override
    public void finishRefresh() {
        // Unlike setHasMore, this sets the footer's more-pages flag to true unconditionally.
        refreshLayout.showState(3);
        recyclerView.setFootViewAddMore(true, true, false);
    }

    /**
     * Does nothing without a context or an empty layout, and styles each child only if it is
     * found. The image gets a bottom margin, the text a top margin of D10, and the whole layout a
     * top margin of ND10. The casts assume LinearLayout parents for the children and a FrameLayout
     * parent for the layout.
     */
    public void showEmptyView() {
        if (context == null) {
            return;
        }

        View view = refreshLayout.getEmptyLayout();
        if (view != null) {
            View emptyImageView = view.findViewById(R.id.empty_img);
            TextView emptyTextMsg = (TextView) view.findViewById(R.id.empty_text_notice);
            TextView btnView = (TextView) view.findViewById(R.id.empty_btn);

            if (emptyImageView != null) {
                if (imageLoader == null) {
                    imageLoader = ThemeManager.getInstance();
                }
                imageLoader.setViewBackgroundResource(context, emptyImageView, getEmptyImageRes());
                emptyImageView.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) emptyImageView.getLayoutParams()).setMargins(0, 0, 0, getEmptyMarginBottom());
            }

            if (emptyTextMsg != null) {
                emptyTextMsg.setText(getEmptyText());
                emptyTextMsg.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) emptyTextMsg.getLayoutParams()).setMargins(0, context.getResources().getDimensionPixelSize(com.tencent.R.dimen.D10), 0, 0);
            }


            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, context.getResources().getDimensionPixelSize(com.tencent.R.dimen.ND10), 0, 0);
        }
    }

    /**
     * Together with getEmptyText and getEmptyMarginBottom, this supplies the values showEmptyView
     * reads to fill the empty layout.
     */
    public int getEmptyImageRes() {
        return R.drawable.empty_view_for_msg_act;
    }

    public String getEmptyText() {
        return "还没有消息哦~";
    }

    public int getEmptyMarginBottom() {
        return context.getResources().getDimensionPixelOffset(com.tencent.R.dimen.D15);
    }
}
