/*
 * Page that shows one guest's interaction list as a four-column grid with pull-refresh.
 * getIntentData reads the tab extras packed by GuestTabAdapter and closes the HobbyFocusActivity
 * host when they are missing or tabid is empty. onCreateView builds the view once, sets up the
 * grid, adapter, presenter and listeners, and starts the first load. The fragment is the
 * FocusListView of GuestListPresenter: the presenter pushes cells through setAdapterData and
 * addAdapterData and switches the content, empty, error and footer states. Footer clicks and the
 * retry button call back into the presenter.
 */
package g.p.e0.n2.m0.e.c.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.news.channel.page.BasePageFragment;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.news.list.item.MyFocusUserCell;
import app.focus.page.FocusContract;
import app.focus.page.FocusViewHolderFactory;
import g.p.e0.n2.m0.e.c.adapter.GuestCardAdapter;
import g.p.e0.n2.m0.e.c.presenter.GuestListPresenter;
import app.focus.cache2.FocusReporter;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.util.Collection;
import java.util.List;

public class FocusUserFragment extends BasePageFragment implements FocusContract.FocusListView {
    public static final String TAG = "FocusUserFragment";
    /**
     * Width of a full grid row; a cell whose adapter reports no positive span size takes the whole
     * row.
     */
    public static final int SPAN_COUNT = 4;
    public GuestCardAdapter adapter;
    public View contentView;
    public BaseRecyclerFrameLayout contentLayout;
    public PullRefreshRecyclerView recyclerView;
    public GuestListPresenter presenter;
    public String tabId;
    public String channelId;
    public boolean startChannel;
    public String guestUserId = "";
    public int interactId;

    private void closeHost() {
        // closeHost does nothing unless the context is a HobbyFocusActivity.
        if (this.mContext instanceof HobbyFocusActivity) {
            ((HobbyFocusActivity) this.mContext).finish();
        }
    }

    private void initAdapter() {
        this.adapter = new GuestCardAdapter(new FocusViewHolderFactory());
        this.recyclerView.setAdapter(this.adapter);
    }

    private void setupGridLayout() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mContext, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a cell that reports span 1 shares its row with three others, while a
                // span of 0, or an adapter that is not a ListDataAdapter, gives 4 and fills the
                // row.
                int spanSize = 0;
                RecyclerView.Adapter adapter = FocusUserFragment.this.recyclerView.getAdapter();
                if (adapter instanceof ListDataAdapter) {
                    spanSize = ((ListDataAdapter) adapter).getItemSpanSize(position);
                }
                return spanSize > 0 ? spanSize : FocusUserFragment.SPAN_COUNT;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void addAdapterData(List<CellDataHolder> list) {
        this.adapter.addData(list);
    }

    @Override
    public void getIntentData(Intent intent) {
        // With no extras there is nothing to show, so the host is closed instead of loading a page
        // without a tab id.
        if (intent == null || intent.getExtras() == null) {
            closeHost();
            return;
        }
        Bundle extras = intent.getExtras();
        try {
            this.tabId = extras.getString("tabid");
            this.guestUserId = extras.getString("guest_user_id", "");
            this.startChannel = extras.getBoolean("isStartChannel", false);
            this.channelId = extras.getString("com.tencent_news_detail_chlid");
            this.interactId = extras.getInt("guest_interact_id");
            setPageId(this.tabId);
        } catch (Throwable th) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(th);
            }
            closeHost();
        } finally {
            // Runs after success and after failure, so a bundle without tabid closes the host even
            // when reading it succeeded.
            if (StringUtils.isEmpty(this.tabId)) {
                closeHost();
            }
        }
    }

    public void initListener() {
        this.contentLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FocusUserFragment.this.reload();
                ClickReporter.getInstance().report(view);
            }
        });
        this.recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int code) {
                switch (code) {
                    case 10:
                    case 11:
                        // Codes 10 and 11 load the next page and report a more-click; code 12
                        // returns false; any other code returns true without doing anything.
                        FocusUserFragment.this.presenter.onDone();
                        FocusReporter.reportUserMoreClick("my");
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        this.recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CellDataHolder cellDataHolder = FocusUserFragment.this.adapter.getItem(position);
                if (cellDataHolder != null && position >= 0 && (cellDataHolder instanceof MyFocusUserCell)) {
                    GuestInfo guestInfo = ((MyFocusUserCell) cellDataHolder).getGuestInfo();
                    // Clicks on the current user's own card are ignored. Guests whose isCp() is
                    // true open through openCp with a converted CpInfo, and everyone else opens
                    // through openGuest; both calls pass this page's channel id.
                    if (guestInfo != null && !GuestUtils.isCurrentUser(guestInfo)) {
                        if (guestInfo.isCp()) {
                            CpInfo cpInfo = GuestUtils.toCpInfo(guestInfo);
                            MediaDataHelper.openCp(FocusUserFragment.this.mContext, cpInfo, FocusUserFragment.this.channelId, "", null);
                            return;
                        }
                        MediaDataHelper.openGuest(FocusUserFragment.this.mContext, guestInfo, FocusUserFragment.this.channelId, "", null);
                    }
                }
            }
        }, "onItemClick", null, 1000));
    }

    /**
     * Reads guestUserId, tabId, channelId and interactId, so getIntentData must run first. The tab
     * id is passed as the presenter's source, which becomes the request's type parameter.
     */
    public void initPresenter() {
        this.presenter = new GuestListPresenter(this, this.guestUserId, this.tabId, this.channelId, this.interactId);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated and wired only once and then kept; later calls reuse it and only
        // report page exposure again.
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_focus_list, viewGroup, false);
            this.contentLayout = (BaseRecyclerFrameLayout) this.contentView.findViewById(R.id.important_list_content);
            this.recyclerView = (PullRefreshRecyclerView) this.contentLayout.getPullRefreshRecyclerView();
            // The order matters: the listeners read the adapter and the presenter, and reload
            // needs the presenter, so both are created first.
            setupGridLayout();
            initAdapter();
            initPresenter();
            initListener();
            reload();
        }
        PageExposureReporter.report(this, this.contentView);
        return this.contentView;
    }

    @Override
    public void setAdapterData(List<CellDataHolder> list) {
        this.adapter.initData(list);
    }

    @Override
    public void setFooterHaveMore() {
        if (this.recyclerView != null) {
            this.recyclerView.setFootViewAddMore(true, true, false);
        }
    }

    @Override
    public void setFooterNoMore() {
        if (this.recyclerView != null) {
            this.recyclerView.setFootViewAddMore(false, false, false);
        }
    }

    @Override
    public void showEmpty() {
        if (this.contentLayout != null) {
            ((PullRefreshRecyclerFrameLayout) this.contentLayout).showState(1);
            // The first showState call goes through PullRefreshRecyclerFrameLayout; the second
            // passes the no-result text, the placeholder icon and this fragment's tag.
            this.contentLayout.showState(4, R.string.search_no_result, R.drawable.album_place_icon, "", "", "FocusUserFragment");
        }
    }

    @Override
    public void showError() {
        if (this.contentLayout != null) {
            // A failed first page replaces the screen with the error state only while the adapter
            // is empty; if data is already shown, the list stays and the footer shows the retry
            // message.
            if (CollectionUtils2.isEmpty((Collection<?>) this.adapter.cloneListData())) {
                this.contentLayout.showState(2);
            } else {
                showManualMessage();
            }
        }
    }

    @Override
    public void showList() {
        if (this.contentLayout != null) {
            ((PullRefreshRecyclerFrameLayout) this.contentLayout).showState(0);
        }
    }

    @Override
    public void showLoading() {
        if (this.contentLayout != null) {
            ((PullRefreshRecyclerFrameLayout) this.contentLayout).showState(3);
        }
    }

    @Override
    public void showManualMessage() {
        if (this.recyclerView != null) {
            // Switches auto loading off before the footer is updated; setFooterHaveMore resets the
            // same footer after the next successful page.
            this.recyclerView.setAutoLoading(false);
            this.recyclerView.setFootViewAddMore(false, true, true);
        }
    }

    @Override
    public Activity getActivity2() {
        // Returns the host only when it is a HobbyFocusActivity, and null otherwise.
        if (this.mContext instanceof HobbyFocusActivity) {
            return (HobbyFocusActivity) this.mContext;
        }
        return null;
    }

    @Override
    public boolean isViewAttached() {
        return isShowing();
    }

    public void reload() {
        // Shows the loading state, then asks the presenter for whichever page the request holds
        // next.
        showLoading();
        this.presenter.onDone();
    }
}
