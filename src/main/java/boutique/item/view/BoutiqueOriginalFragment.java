/*
 * Shows a paged three-column grid of media accounts for one page type and reports their exposure
 * and clicks. onCreateView inflates the layout, wires the views, adapter and listeners, then sends
 * a first request with no ids. The first response supplies the full id list, the page size and the
 * first batch. Tapping the footer requests the next slice of pending ids. HTTP callbacks route
 * responses by request tag, advance loadedCount and set the footer flags. compareKeys writes a new
 * subscriber count into a media entry and redraws the matching row.
 */
package boutique.item.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshFrameLayout;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.mainchannel.exclusive.data.BoutiqueDetailData;
import com.tencent.news.ui.mainchannel.exclusive.view.BoutiqueActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.Nullable;

import app.news.request.NewsRequestFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.thread.TaskDispatcher;
import app.valtalio.BossReportBuilder;
import app.ui.base.BaseBoutiqueFragment;
import preview.exclusive.card.BoutiqueMediaItem;
import app.list.item.MediaDataHelper;
import app.core.news.utils.CollectionUtil;
import app.netutil.StringUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.net.request.HttpRequest;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;
import rx.functions.Action1;
import rx.functions.Action2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BoutiqueOriginalFragment extends BaseBoutiqueFragment implements MediaActionListener {
    public static String TAG = "BoutiqueOriginalFragment";
    public ListDataAdapter<OperatorHandler, CellDataHolder> adapter;
    /**
     * Media received so far, in arrival order. compareKeys uses the same index to pick the adapter
     * row it refreshes.
     */
    public List<CpInfo> cpInfoList = new ArrayList<>();
    /**
     * Every media id for the page type, taken from the first response. Ids from index loadedCount
     * onward have not been fetched yet.
     */
    public List<String> idList = new ArrayList<>();
    public View loadingView;
    /**
     * Number of media received. Compared with mediaCount, it decides the footer flags and where
     * the next id slice starts.
     */
    public int loadedCount;
    public int mediaCount;
    public AbsPullRefreshRecyclerView recyclerView;
    public View rootView;
    public PullRefreshRecyclerFrameLayout pullRefreshLayout;
    /**
     * Comes from the first response's page number and caps how many ids a follow-up request sends.
     */
    public int totalCount;

    private void findViews() {
        PullRefreshRecyclerFrameLayout pullRefreshRecyclerFrameLayout = (PullRefreshRecyclerFrameLayout) this.rootView.findViewById(R.id.boutique_fragment_pullrefresh_framelayout);
        this.pullRefreshLayout = pullRefreshRecyclerFrameLayout;
        pullRefreshRecyclerFrameLayout.setLoadingShowCircleOnly(true);
        // Starts in state 3 until the first response or a failure switches it to 0, 1 or 2.
        this.pullRefreshLayout.showState(3);
        this.recyclerView = this.pullRefreshLayout.getPullRefreshRecyclerView();
        this.loadingView = this.pullRefreshLayout.getEmptyLayout();
    }

    private void setListeners() {
        this.recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int i) {
                // For footer state 12 the click is not handled here and false is returned. Any
                // other state loads the next slice and returns true.
                if (12 == i) {
                    return false;
                }
                requestRemainingIds();
                return true;
            }
        });
        this.pullRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData("");
                ClickReporter.getInstance().report(view);
            }
        });
    }

    private void initAdapter() {
        this.adapter = new ListDataAdapter<>(new BoutiqueAdapterFactory());
        this.recyclerView.setAdapter(this.adapter);
        // The grid is only set up while the fragment is attached to an activity; otherwise no
        // layout manager is set here.
        if (getActivity() != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int itemSpanSize = BoutiqueOriginalFragment.this.adapter.getItemSpanSize(i);
                    // A span of zero or less from the adapter falls back to 3, so that row takes
                    // the full grid width.
                    return itemSpanSize > 0 ? itemSpanSize : 3;
                }
            });
            this.recyclerView.setLayoutManager(gridLayoutManager);
        }
        this.adapter.onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder itemData) {
                // Only media cells are reported. Each report carries the channel id and name, the
                // cell position and the page type.
                if (itemData instanceof BoutiqueMediaItem) {
                    BossReportBuilder create = new BossReportBuilder("boutique_page_om_exposure");
                    BoutiqueMediaItem boutiqueMediaItem = (BoutiqueMediaItem) itemData;
                    create.put("chlid", boutiqueMediaItem.getCpInfo().getChlid());
                    create.put("chlname", boutiqueMediaItem.getCpInfo().getChlname());
                    create.put("index", Integer.valueOf(itemData.getPosition()));
                    create.put("page", getPageType());
                    create.send();
                }
            }
        }).onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder holder, CellDataHolder itemData) {
                if (itemData instanceof BoutiqueMediaItem) {
                    MediaDataWrapper mediaDataWrapper = new MediaDataWrapper();
                    BoutiqueMediaItem boutiqueMediaItem = (BoutiqueMediaItem) itemData;
                    mediaDataWrapper.cp = boutiqueMediaItem.getCpInfo();
                    BossReportBuilder create = new BossReportBuilder("boutique_page_om_click");
                    create.put("chlid", boutiqueMediaItem.getCpInfo().getChlid());
                    create.put("chlname", boutiqueMediaItem.getCpInfo().getChlname());
                    create.put("index", Integer.valueOf(itemData.getPosition()));
                    create.put("page", getPageType());
                    create.send();
                    // The click is reported first. Then the media page opens with the same source
                    // tag that addCpItems puts into each media's report info.
                    MediaDataHelper.openMedia(holder.itemView.getContext(), mediaDataWrapper, "news_news_orignal", "");
                }
            }
        });
    }

    // Requests the next page of media, sending the pending ids as a comma-separated list.
    private void requestRemainingIds() {
        // Nothing is sent when no ids are known or every id has already been loaded.
        if (CollectionUtil.isEmpty((Collection) this.idList) || this.mediaCount <= this.loadedCount) {
            return;
        }
        // Example: 50 ids, 20 loaded and a page number of 20 give 20 ids. The loop appends ids 20
        // to 38, each followed by a comma, and id 39 is added last without one. With a page number
        // of 0 or less the loop is skipped and only the id at loadedCount is sent.
        int min = Math.min(this.totalCount, this.mediaCount - this.loadedCount);
        StringBuilder sb = new StringBuilder();
        int i;
        for (i = 0; i < min - 1; i++) {
            sb.append(this.idList.get(this.loadedCount + i));
            sb.append(",");
        }
        sb.append(this.idList.get(i + this.loadedCount));
        requestData(sb.toString());
    }

    private void addCpItems(List<CpInfo> list) {
        if (CollectionUtil.isEmpty((Collection) list)) {
            return;
        }
        ArrayList mediaItems = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CpInfo cpInfo = list.get(i);
            if (cpInfo != null) {
                // Each non-null media gets report info tagged with this page type before it is
                // wrapped in a cell; null entries are skipped.
                cpInfo.reportExtraInfo = new FocusReportExtraInfo("second_timeline", "news_news_orignal", "page_content", getPageType());
                BoutiqueMediaItem boutiqueMediaItem = new BoutiqueMediaItem(cpInfo);
                boutiqueMediaItem.setBaseParam(new CellDataHolder.CellParam().setTitle(getPageType()));
                mediaItems.add(boutiqueMediaItem);
            }
        }
        this.adapter.addDataList(mediaItems, -1);
    }

    private void requestData(String mediaIds) {
        // Both the first load (empty ids) and each later slice go through this call. The fragment
        // is passed as the callback that receives the response.
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().createOriginalAndPartnerMediaRequest(getPageType(), mediaIds), this);
    }

    @Override
    public void applyTheme() {
        // Each view is checked for null, so this can run before onCreateView has built them.
        if (this.rootView != null) {
            this.themeManager.setViewBackgroundColor(Application.getInstance(), this.rootView, R.color.timeline_home_bg_color);
        }
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AbsPullRefreshFrameLayout absPullRefreshFrameLayout = this.pullRefreshLayout;
        if (absPullRefreshFrameLayout != null) {
            absPullRefreshFrameLayout.applyFrameLayoutTheme();
        }
        if (this.recyclerView != null) {
            this.themeManager.setViewBackgroundColor(Application.getInstance(), this.recyclerView, R.color.timeline_home_bg_color);
        }
    }

    @Override
    public int compareKeys(String chlid, String subCount) {
        for (int i = 0; i < this.cpInfoList.size(); i++) {
            CpInfo cpInfo = this.cpInfoList.get(i);
            if (cpInfo != null && StringUtils.equals(cpInfo.getChlid(), chlid)) {
                cpInfo.setSubCount(subCount);
                RecyclerViewAdapterEx recyclerViewAdapterEx = this.adapter;
                // The row is refreshed only if the adapter exists and the index is valid in a copy
                // of its data.
                if (recyclerViewAdapterEx != null && CollectionUtil.isIndexValid(recyclerViewAdapterEx.cloneListData(), i)) {
                    CellDataHolder cellDataHolder = this.adapter.cloneListData().get(i);
                    if (cellDataHolder != null) {
                        this.adapter.changeItem(cellDataHolder, i);
                    }
                }
                return i;
            }
        }
        return -1;
    }

    public String getPageTag() {
        return "BoutiqueOriginalFragment";
    }

    @BoutiqueActivity.BoutiqueAnnotation
    public String getPageType() {
        return "original";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.boutique_fragment_layout, viewGroup, false);
        findViews();
        initAdapter();
        setListeners();
        requestData("");
        PageExposureReporter.report(this, this.rootView);
        return this.rootView;
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        // Only a cancelled first-page request changes the state; other cancelled requests are
        // ignored.
        if (HttpTagDispatch.HttpTag.GET_ORIGIANAND_PARTER_MEDIA.equals(httpRequest.getTag())) {
            this.pullRefreshLayout.showState(2);
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errorMsg) {
        if (HttpTagDispatch.HttpTag.GET_ORIGIANAND_PARTER_MEDIA.equals(httpRequest.getTag())) {
            this.pullRefreshLayout.showState(2);
        } else if (HttpTagDispatch.HttpTag.GET_ORIGIANAND_PARTER_MEDIA_MORE.equals(httpRequest.getTag())) {
            // A failed follow-up resets the footer with the third flag set, and shows the error
            // text as a toast only when it is non-empty.
            this.recyclerView.setFootViewAddMore(true, true, true);
            if (StringUtils.isEmpty(errorMsg)) {
                return;
            }
            TipsToast.getInstance().showGatedDefaultTips(errorMsg);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
        // Responses without a request or tag are dropped before the cast to BoutiqueDetailData.
        if (httpRequest == null || httpRequest.getTag() == null) {
            return;
        }
        if (HttpTagDispatch.HttpTag.GET_ORIGIANAND_PARTER_MEDIA.equals(httpRequest.getTag())) {
            BoutiqueDetailData boutiqueDetailData = (BoutiqueDetailData) response;
            // A missing ret becomes "9999", so only an explicit "0" counts as success.
            String ret = boutiqueDetailData.getRet() != null ? boutiqueDetailData.getRet() : "9999";
            if (!"0".equals(ret)) {
                this.pullRefreshLayout.showState(2);
                return;
            }
            // These replace any state from an earlier first load, such as before a retry. With 50
            // ids and 20 media, mediaCount is 50 and loadedCount 20, so the more-available footer
            // branch runs.
            this.idList = boutiqueDetailData.getMediaIds();
            this.cpInfoList = boutiqueDetailData.getData();
            this.totalCount = boutiqueDetailData.getPageNumber();
            this.mediaCount = boutiqueDetailData.getMediaIds().size();
            this.loadedCount = boutiqueDetailData.getData().size();
            if (!this.cpInfoList.isEmpty()) {
                this.pullRefreshLayout.showState(0);
                addCpItems(this.cpInfoList);
                if (this.mediaCount > this.loadedCount) {
                    this.recyclerView.setFootViewAddMore(true, true, false);
                    return;
                } else {
                    this.recyclerView.setFootViewAddMore(true, false, false);
                    return;
                }
            }
            // An empty first batch shows state 1 and clears every footer flag.
            this.pullRefreshLayout.showState(1);
            this.recyclerView.setFootViewAddMore(false, false, false);
        } else if (HttpTagDispatch.HttpTag.GET_ORIGIANAND_PARTER_MEDIA_MORE.equals(httpRequest.getTag())) {
            BoutiqueDetailData moreData = (BoutiqueDetailData) response;
            String ret2 = moreData.getRet() != null ? moreData.getRet() : "9999";
            if (!"0".equals(ret2)) {
                // A non-zero ret on a follow-up leaves loadedCount unchanged, so the next footer
                // tap asks for the same slice again.
                this.recyclerView.setFootViewAddMore(false, true, false);
                return;
            }
            // loadedCount grows by the batch size actually returned, not the number requested, so
            // after a short batch the next slice starts right after what arrived.
            this.loadedCount += moreData.getData().size();
            this.cpInfoList.addAll(moreData.getData());
            addCpItems(this.cpInfoList);
            if (this.mediaCount > this.loadedCount) {
                this.recyclerView.setFootViewAddMore(true, true, false);
            } else {
                this.recyclerView.setFootViewAddMore(true, false, false);
            }
        }
    }

    @Override
    public void onDataRefresh() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPositionChanged(int i) {
        RecyclerViewEx recyclerViewEx = this.recyclerView;
        if (recyclerViewEx != null) {
            recyclerViewEx.setSelection(i);
        }
    }
}
