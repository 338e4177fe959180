/*
 * Shows the user's liked items for the mine_like_video channel as a pull-to-refresh list, acting
 * as the view side of ListContract. onCreateView inflates the layout, finds the recycler layout,
 * builds the presenter, adapter and listeners, registers broadcast receivers and asks the
 * presenter for a refresh. The presenter answers through setListData, appendListData,
 * setLoadMoreState, showEmptyTips and the show methods. Item clicks open the detail page and send
 * a read broadcast on an action that this fragment's own read receiver also listens for. Receivers
 * are dropped and requests cancelled when the view is destroyed.
 */
package app.mylike.list;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.LoadAndRetryBar;

import app.ui.base.BaseBoutiqueFragment;
import app.device.BroadcastUtil;
import app.likelist.adapter.LikeListAdapter;
import app.likelist.report.LikeReport;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.elravel.ElraVelUtil;
import app.report2.ItemExposeReporter;
import app.textsize.TextResizeBroadcastManager;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import rx.functions.Action1;

import java.util.List;

/**
 * Desc: 我的喜欢列表的list数据显示
 */

public class MyLikeListFragment extends BaseBoutiqueFragment   implements ListContract.ListContractView, RefreshCommentNumBroadcastReceiver.CommentCountListener{

    /**
     * Put into the detail intent as the activity_open_from extra when an item is clicked.
     */
    public static final String TAG = "MyLikeListFragment4Common";

    /**
     * Set in onCreateView before the first refresh; requestRefresh and requestLoadMore use it
     * without a null check, so it must exist before any listener can fire.
     */
    public MyLikePresenter presenter;

    public BaseRecyclerFrameLayout recyclerLayout;
    public AbsPullRefreshRecyclerView pullRefreshRecyclerView;
    /**
     * Shared by the recycler layout, the text-resize receiver and the read receiver, so it must be
     * built before registerReceivers runs.
     */
    public LikeListAdapter adapter;
    public NewsHadReadReceiver newsHadReadReceiver;
    /**
     * The simple name of this class, set in onCreateView.
     */
    public String className;//本类类名
    public TextResizeReceiver textResizeReceiver;
    public RefreshCommentNumBroadcastReceiver commentNumReceiver;


    public View rootView;
    public Button goButton;

    /**
     * An existing adapter is kept, but the bind callback is attached again and the adapter is set
     * on recyclerLayout each time, so bindViews must have run first.
     */
    private void initAdapter() {
        if (adapter == null){
            adapter = new LikeListAdapter(getChannel());
        }
        adapter.onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder holder) {
                // Exposure is sent only while the fragment is visible to the user and the bound
                // cell carries an Item; rows bound while hidden are not reported.
                if (getUserVisibleHint()) {
                    Item item = ItemCell.getItemOf(holder);
                    if (item != null) {
                        ItemExposeReporter.getInstance().newImmediateExposeRequest(item, getChannel(), holder.getPosition()).send();
                    }
                }
            }
        });
        recyclerLayout.setAdapter(adapter);
    }

    private void bindViews() {
        // Needs rootView from onCreateView; every other view field is taken from this layout.
        recyclerLayout = (BaseRecyclerFrameLayout) rootView.findViewById(R.id.my_like_list_common_list_content);
        pullRefreshRecyclerView = recyclerLayout.getPullRefreshRecyclerView();
        recyclerLayout.setEmptyBgColorId(R.color.global_list_item_background_color);
    }

    public void initListener() {
        recyclerLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRefresh();
                ClickReporter.getInstance().reportClick(view);
            }
        });

        // Only the UPDATE kind of top refresh asks for data; any other value is ignored.
        recyclerLayout.setTopRefreshListener(new Action1<BaseContract.TopRefresh>() {
            @Override
            public void call(BaseContract.TopRefresh topRefresh) {
                if (topRefresh == BaseContract.TopRefresh.UPDATE) {
                    requestRefresh();
                }
            }
        });

        // The listener is wrapped by ClickUtils.singleTriggerProxy; if getItem3 gives null for the
        // position, the click does nothing.
        pullRefreshRecyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter != null) {
                    Item item = adapter.getItem3(position);
                    if (item != null) {
                        Intent intent = ListItemHelper.createDetailIntent(getActivity(), item, getChannel(), item.getChlname(), position);
                        Bundle bundle = intent.getExtras();
                        // Extras are changed only when the intent already has a bundle; getExtras
                        // returns a copy, so putExtras is needed to write the two flags back.
                        if (bundle != null) {
                            bundle.putString("activity_open_from", TAG);
                            bundle.putBoolean("isFromRssRecommend", false);
                            intent.putExtras(bundle);
                        }
                        getActivity().startActivity(intent);
                        // Sent after the detail page starts; its action matches the filter
                        // newsHadReadReceiver is registered with.
                        broadcastItemRead(item, position);
                        LikeReport.reportItemClick(item, "common");
                    }
                }
            }
        }, "onItemClick", null, 1500));

        // Tapping the footer asks the presenter for the next page.
        pullRefreshRecyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int itemCount) {
                requestLoadMore();
                return false;
            }
        });
    }


    @Override
    public void onPageStateChanged(int state) {

    }

    /**
     * Called once from onCreateView; returns a presenter whose data controller is built for the
     * common list.
     */
    public MyLikePresenter initPresenter() {
        return new CommonLikePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_like_list_common_fragment, container, false);

        className = MyLikeListFragment.class.getSimpleName();
        // bindViews has to come before initAdapter and initListener, which both use recyclerLayout
        // and pullRefreshRecyclerView.
        bindViews();

        // The presenter and adapter are created before registerReceivers, which passes the adapter
        // to two receivers, and before requestRefresh, which calls the presenter.
        presenter = initPresenter();
        initAdapter();
        initListener();

        registerReceivers();
        requestRefresh();

        PageExposureReporter.report(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled both here and in onDestroyView; the null check covers a fragment
        // destroyed before onCreateView set the presenter.
        if (presenter != null) {
            presenter.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Receivers are registered in onCreateView, so they are released with the view; each field
        // is nulled so a repeated call skips it.
        unregisterReceivers();

        if (presenter != null) {
            presenter.cancelRequest();
        }
    }

    @Override
    public void refreshCommentCount(final String itemId, String commentId, final long count) {
        // Called by commentNumReceiver; the work is posted to the UI thread before the adapter
        // gets the item id and new count.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null){
                    adapter.reportExposure(itemId,count);
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible queries the expose reporter for this channel; hiding does
        // nothing extra.
        if (isVisibleToUser) {
            ItemExposeReporter.getInstance().isExposed(exposureTarget, getChannel());
        }
    }

    @Override
    public void showError() {
        if (recyclerLayout != null) {
            // showState codes used here: 2 for error, 0 for the list, 3 for loading.
            recyclerLayout.showState(2);
        }
    }

    @Override
    public void showList() {
        if (recyclerLayout != null) {
            recyclerLayout.showState(0);
        }
    }

    @Override
    public void showLoading() {
        if (recyclerLayout != null) {
            recyclerLayout.showState(3);
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void registerReceivers() {
        // Without an attached activity nothing is registered and all three receiver fields stay
        // null, which unregisterReceivers then skips; text resize goes through
        // TextResizeBroadcastManager, the other two through the activity.
        if (getActivity() != null) {
            //字体大小更新广播
            textResizeReceiver = new TextResizeReceiver(adapter);
            TextResizeBroadcastManager.registerReceiver(textResizeReceiver);

            //评论数更新广播
            commentNumReceiver = new RefreshCommentNumBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter("refresh.comment.number.action");
            getActivity().registerReceiver(commentNumReceiver, filter);

            //已读 未读
            newsHadReadReceiver = new NewsHadReadReceiver(getChannel(), adapter);
            // The action carries the channel, e.g. news_had_read_broadcastmine_like_video, the
            // same string broadcastItemRead sends.
            IntentFilter intentFilter = new IntentFilter("news_had_read_broadcast" + getChannel());
            getActivity().registerReceiver(newsHadReadReceiver, intentFilter);
        }
    }

    private void unregisterReceivers() {
        // BroadcastUtil.unregisterSafely is used for the two receivers that were registered on the
        // activity.
        if (newsHadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), newsHadReadReceiver);
            newsHadReadReceiver = null;
        }
        if (textResizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
            textResizeReceiver = null;
        }
        if (commentNumReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), commentNumReceiver);
            commentNumReceiver = null;
        }
    }

    /**
     * The whole Item goes in as a parcelable under news_id and the position as a string, e.g.
     * position 4 becomes "4".
     */
    public void broadcastItemRead(final Item item, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", item);
        bundle.putString("com.tencent_news_list_item", String.valueOf(position));
        intent.putExtras(bundle);
        intent.setAction("news_had_read_broadcast" + getChannel());
        BroadcastUtil.sendPermissionBroadcast(getActivity(), intent);
    }

    /**
     * Fixed channel shared by exposure reports, detail intents, the adapter and the read broadcast
     * action.
     */
    private String getChannel() {
        return "mine_like_video";
    }

    private void requestRefresh() {
        presenter.onRefresh();
    }

    private void requestLoadMore(){
        presenter.onLoadMore();
    }

    @Override
    public void appendListData(List<Item> result) {
        // An empty result leaves the current rows in place; otherwise the adapter's items are set
        // from result and the view models rebuilt.
        if (CollectionUtils2.isEmpty(result)) {
            return;
        }

        if (adapter != null){
            adapter.setItems(result).rebuildViewModels();
        }
    }

    @Override
    public void showEmptyTips(String tips) {
        if (recyclerLayout != null) {
            recyclerLayout.showErrorWithTips(com.tencent.R.drawable.empty_view, R.string.like_empty_tips, "", "");
            // Any failure in the lookups or casts, such as a notice whose parent is not a
            // LinearLayout, is caught and printed, leaving the empty view as already shown.
            try{
                ViewGroup vg = recyclerLayout.getEmptyLayout();
                if (vg != null) {
                    TextView tv = (TextView) vg.findViewById(R.id.empty_text_notice);
                    // tips only picks the branch: non-empty adds the go button beside the notice
                    // text, empty instead gives the notice a bottom margin.
                    if (!TextUtils.isEmpty(tips)) {
                        addGoButton((LinearLayout) tv.getParent(),tips);
                    }else {
                        // Left, top and right margins are kept; only the bottom changes to the
                        // D100 dimension.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        params.setMargins(params.leftMargin,params.topMargin,params.rightMargin,getResources().getDimensionPixelOffset(com.tencent.R.dimen.D100));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListData(List<Item> result) {
        // A null or empty result is ignored; otherwise the items are appended and the view models
        // rebuilt.
        if (result == null || result.size() <= 0) {
            return;
        }

        if (adapter != null) {
            adapter.appendItems(result).rebuildViewModels();
        }
    }

    /**
     * The button is centred with D20 above and D50 below, and adding it reports an exposure
     * through LikeReport.
     */
    private void addGoButton(LinearLayout linearLayout, String newsId) {
        goButton = new Button(getActivity());
        goButton.setBackgroundResource(R.drawable.bg_my_like_empty_btn);
        // A fifth of the shorter screen side on each side, e.g. 1080 px gives 216 px of padding
        // left and right.
        int horizontalPadding = DeviceConfig.getMinDisplaySide()/5;
        goButton.setPadding(horizontalPadding,goButton.getPaddingTop(),horizontalPadding, goButton.getPaddingBottom());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,getResources().getDimensionPixelOffset(com.tencent.R.dimen.D20),0,getResources().getDimensionPixelOffset(com.tencent.R.dimen.D50));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        goButton.setText("去看看");
        goButton.setTextColor(getResources().getColor(com.tencent.R.color.white));
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the hobby square for news_video_top and then reports the click.
                ElraVelUtil.jumpToHobbySquareById(getContext(),"news_video_top");
                ClickReporter.getInstance().reportClick(v);
            }
        });
        linearLayout.addView(goButton, layoutParams);

        LikeReport.reportMoreExposure();
    }

    @Override
    public void setLoadMoreState(boolean serverHaveMore, boolean localHaveMore) {
        // The footer is put in add-more mode every time, with both flags passed as given.
        if (recyclerLayout.getPullRefreshRecyclerView() != null) {
            recyclerLayout.getPullRefreshRecyclerView().setFootViewAddMore(true, serverHaveMore, localHaveMore);
            // When the server has nothing more and the footer is a LoadAndRetryBar, it switches to
            // its complete state.
            if (!serverHaveMore
                    && recyclerLayout.getPullRefreshRecyclerView().getFootView() != null
                    && recyclerLayout.getPullRefreshRecyclerView().getFootView() instanceof LoadAndRetryBar) {
                ((LoadAndRetryBar) recyclerLayout.getPullRefreshRecyclerView().getFootView()).showComplete();
            }
        }
    }
}
