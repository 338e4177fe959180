/*
 * Drives a pull-to-refresh recycler list held inside a GeneralContentView. bind must run first: it
 * stores the context and view, then initView takes the frame and recycler out of the view and
 * shows the loading state, and initListener wires retry, footer and pull-down events into
 * setLoadType. loadType records whether the latest request was a refresh (0) or a footer load-more
 * (1). onHttpRecvError reads it to choose between the full-page error state and the footer state.
 * Subclasses override update and onLoadMoreResult to fill the list.
 */
package video.tag.presenter;

import android.content.Context;
import android.view.View;

import com.tencent.news.welmemex.tag.GeneralContentView;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.share.dialog.WelmeMexShareDialog;
import app.util.SdkVersion;
import tips.toast.TipsToast2;
import app.player.detail.anim.VideoPageLogic;
import report.api.click.ClickReporter;

/**
 * 主 Presenter，包含对 Content 的操作及通用方法
 */
public class TagContentPresenter implements TagContentContract {
    /**
     * These fields are set by bind and initView; initView and initListener dereference them
     * without checks, so bind must come before any other setup call.
     */
    public Context context;
    public PullRefreshRecyclerView recyclerView;
    public PullRefreshRecyclerFrameLayout pullRefreshFrame;
    public WelmeMexShareDialog shareDialog;
    public AbsPullRefreshRecyclerView.OnScrollPositionListener scrollPositionListener;
    public GeneralContentView contentView;
    public GeneralContentView.ContentListener contentListener;

    /**
     * Read by the footer click handler: while true, footer clicks start nothing. Subclasses store
     * the response's isOver flag here.
     */
    public boolean isLoadingMore = false;
    /**
     * 0 after a retry or pull-down, 1 after a footer click; onHttpRecvError uses it to pick how a
     * failure is shown.
     */
    public int loadType = 0;

    @Override
    public TagContentContract asPresenter() {
        return this;
    }

    public TagContentPresenter() {
        // empty ctr
    }

    public TagContentPresenter(GeneralContentView.ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public void initView() {
        contentView.setContext(context);
        pullRefreshFrame = contentView.pullRefreshFrame;
        recyclerView = contentView.recyclerView;
        // Starts in the same state showLoadingView uses, so the page stays there until update or
        // showErrorState changes it.
        pullRefreshFrame.showState(3);
        // setOverScrollMode exists from API level 9, hence the version check.
        if (SdkVersion.isAtLeastApi9()) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void applyTheme() {
        if (pullRefreshFrame != null) {
            pullRefreshFrame.applyFrameLayoutTheme();
        }
    }

    @Override
    public void initListener() {
        pullRefreshFrame.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry without network only shows a toast and leaves the error state in place;
                // with network it returns to the loading state and sets load type 0.
                if (!NetStatusUtils.isConnected()) {
                    //无网络时
                    TipsToast2.getInstance().showGatedTips("\u65e0\u6cd5\u8fde\u63a5\u5230\u7f51\u7edc\n\u8bf7\u7a0d\u540e\u518d\u8bd5");
                } else {
                    pullRefreshFrame.showState(3);
                    setLoadType(0);
                }
                // The click is reported in both branches.
                ClickReporter.getInstance().reportClick(v);
            }
        });
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int state) {
                // Returns false and starts nothing while isLoadingMore is set.
                if (isLoadingMore) {
                    return false;
                }
                // Without network a toast is shown, but setLoadType(1) still runs and the click
                // counts as handled.
                if (!NetStatusUtils.isConnected()) {
                    TipsToast2.getInstance().showGatedDefaultTips("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002");
                }
                setLoadType(1);
                return true;
            }
        });

        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setLoadType(0);
            }
        });
    }

    /**
     * Does nothing here; TagListPresenter overrides it to route results by request tag.
     */
    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object o) {

    }

    @Override
    public void update(Object o) {
        // Shows the content state and ends the pull-refresh animation; both views are null until
        // initView runs, so each is checked.
        if (pullRefreshFrame != null) {
            pullRefreshFrame.showState(0);
        }

        if (recyclerView != null) {
            recyclerView.onRefreshComplete(true);
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest r, HttpCode code, String message) {
        // Example: a failed footer load (loadType 1) keeps the list visible and only changes the
        // footer, while a failed refresh shows the error state.
        if (loadType == 0) {
            showErrorState();
        } else {
            showFootState();
        }
    }

    @Override
    public void setLoadType(int type) {
        this.loadType = type;
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest r) {

    }

    @Override
    public void setFootViewState(boolean showFootView, boolean showMore, boolean isLoading, boolean notNetAndDefaultView) {
        if (recyclerView != null) {
            recyclerView.setFootViewAddMore(showFootView, showMore, isLoading);
        }

    }

    @Override
    public void showLoadingView() {
        // Unlike showErrorState, this does not check pullRefreshFrame for null, so initView must
        // have run.
        pullRefreshFrame.showState(3);
    }

    @Override
    public void showErrorState() {
        if (pullRefreshFrame != null) {
            pullRefreshFrame.showState(2);
        }
    }

    @Override
    public void showFootState() {
        setFootViewState(false, true, true, false);
    }

    /**
     * 绑定 Context 和 構造 View
     */
    @Override
    public void bind(Context context, GeneralContentView temp) {
        // The context is stored before initView because initView hands it to the content view;
        // listeners are wired after initView because they attach to the frame and recycler it
        // fetched.
        this.context = context;
        this.contentView = temp;

        initView();
        initListener();
    }

    @Override
    public void setScrollPositionListener(AbsPullRefreshRecyclerView.OnScrollPositionListener onListener) {
        this.scrollPositionListener = onListener;
    }

    @Override
    public void setPlayer(VideoPageLogic player) {
    }

    @Override
    public void onLoadMoreResult(Object result) {
    }
}
