/*
 * Renders a search result card that pairs an account header, driven by SearchOmHolder, with one
 * embedded news row built from the item's first news entry. The constructor calls initViews to
 * find the header root and the news container. bindItem rebuilds the news row, picking a chat box
 * view by the entry's display mode, while bindData binds the header, its click handler and
 * reports. The news row gets its own click handler in bindData only if an earlier bindItem built
 * that row. Theme changes go to both parts; write-back events go only to the header.
 */
package app.list.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.tab.fragment.NewsSearchFragmentPresenter;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.news.list.item.BaseListItemView;
import app.news.list.item.MultiImageChatBoxItem;
import app.news.list.item.SingleImageChatBoxItemView;
import app.news.list.item.TwoImageChatBoxItem;
import app.search.result.holder.SearchOmHolder;
import app.search.result.item.CpAggregationItem;
import app.search.result.item.OmItem;
import app.list.cell.CellDataHolder;
import app.util.MobileUtil;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 用作cp聚合页容器
 */
public class CpAggregationCard extends BaseListItemView {
    public SearchOmHolder mCardViewHolder;
    public OmItem mSearchData;
    public CpAggregationItem mSearchCardData;
    /** 承载新闻查槽 **/
    public FrameLayout mAggregationContainer;
    /**
     * The embedded news row for mFirstItem. It is set to null on each bind that reaches the first
     * news entry, and stays null when that entry is null, has an unsupported picShowType or
     * matches no chat box mode.
     */
    public @Nullable
    NoopListItemListener mNewsCard;
    /** cp聚合中的第一条数据 **/
    public Item mFirstItem;


    public CpAggregationCard(Context context) {
        super(context);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_cp_aggregation_view;
    }


    @Override
    public void applyTheme() {
        if (mCardViewHolder != null) {
            mCardViewHolder.onApplyTheme(context, null, ThemeManager.getInstance());
        }

        if (mNewsCard != null) {
            mNewsCard.applyTheme();
        }
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        if (mCardViewHolder != null) {
            mCardViewHolder.onReceiveWriteBackEvent(event);
        }
    }

    public void initViews() {
        // Both views are looked up under 获取根布局(); the holder is tagged FROM_CP_AGGREGATION, the
        // same source tag that every report below passes.
        mCardViewHolder = new SearchOmHolder(获取根布局().findViewById(R.id.search_om_view_root),
                SearchOmHolder.FROM_CP_AGGREGATION);
        mAggregationContainer = 获取根布局().findViewById(R.id.aggregation_container);
    }

    @Override
    public void bindItem(Item item, String newsChlid, int position) {
        super.bindItem(item, newsChlid, position);
        // Early returns before the first news is read leave mNewsCard and the container's views as
        // the previous bind left them.
        if (item == null) {
            return;
        }
        if (!item.isCpAggregation()) {
            return;
        }

        NewsModule newsModule = item.getNewsModule();
        if (newsModule == null) {
            return;
        }
        int size = newsModule.getNewslist() == null ? 0 : newsModule.getNewslist().size();
        if (size <= 0) {
            return;
        }

        List<Item> newsList = newsModule.getNewslist();
        if (newsList == null || newsList.size() < 1) {
            return;
        }

        // 新闻查槽只传递一条数据
        mAggregationContainer.removeAllViews();
        // The container is emptied and mNewsCard dropped before any later check, so every return
        // from here on leaves no news row at all rather than the previous one.
        mNewsCard = null;
        mFirstItem = newsList.get(0);
        if (mFirstItem == null) {
            return;
        }

        // The first entry's picShowType must be one PicShowTypeHelper supports, otherwise the card
        // shows only its header.
        if (!PicShowTypeHelper.isSupported(mFirstItem.picShowType)) {
            return;
        }
        // 根据类型判断新闻查槽样式
        if (mFirstItem.isShowMultiImageWithChatBoxMode()) {
            mNewsCard = new MultiImageChatBoxItem(context);
        } else if (mFirstItem.isShowTwoImageWithChatBoxMode()) {
            mNewsCard = new TwoImageChatBoxItem(context);
        } else if (mFirstItem.isShowOneImageWithChatBoxMode() || mFirstItem
                .isShowOnlyAbstractWithChatBoxMode()) {
            // One-image and abstract-only modes share the single-image view; any other mode
            // returns below with the container empty.
            mNewsCard = new SingleImageChatBoxItemView(context);
        } else {
            return;
        }

        mAggregationContainer.removeAllViews();
        // 此处调用 getView2
        View view = mNewsCard.getView2();
        int paddingLeft2 = view.getPaddingLeft();
        int paddingTop2 = view.getPaddingTop();
        int paddingRight2 = view.getPaddingRight();
        // Only the bottom padding is replaced, with the D16 dimension in pixels; left, top and
        // right keep the row view's own values.
        int paddingBottom2 = MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D16);
        view.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);

        // The row view is added before the row is bound, and the row is bound with the outer
        // card's channel and position.
        mAggregationContainer.addView(mNewsCard.getView2());
        mNewsCard.bindItem(mFirstItem, newsChlid, position);
    }

    @Override
    public void bindData(CellDataHolder cellData) {
        super.bindData(cellData);
        // Other holder types skip the header binding but still reach the news-click block, which
        // then works with whatever the fields already hold.
        if (cellData instanceof CpAggregationItem) {
            mSearchCardData = (CpAggregationItem) cellData;
            mSearchData = mSearchCardData.getOmItem();
            if (mSearchData != null && mCardViewHolder != null) {
                // The card's base params are copied onto the OmItem before the holder binds it.
                mSearchData.setBaseParam(mSearchCardData.getBaseParam());
                mCardViewHolder.onBindData(mSearchData);

                // Set again on every bindData; the handler reads mSearchData and currentItem when
                // clicked, not when bound.
                mCardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSearchData.onClick(context, true);
                        BossSearchHelper.reportItemClick(mSearchData,
                                "module_click", currentItem, SearchOmHolder.FROM_CP_AGGREGATION);
                        ClickReporter.getInstance().onViewClicked(v);
                    }
                });

                SearchTabInfo tabInfo = mSearchData.tabInfo;
                if (tabInfo != null) {
                    // Exposure is reported only when tabInfo exists, and it passes mFirstItem as
                    // bindItem last set it, which may be null.
                    BossSearchHelper.reportCpItemExposure(
                            mSearchCardData, mFirstItem, tabInfo.queryString , SearchOmHolder.FROM_CP_AGGREGATION);
                }
                BossSearchHelper.fillTabParams(mSearchCardData, SearchOmHolder.FROM_CP_AGGREGATION);
            }
        }

        /**
         * 单独设置新闻点击，必须在 bindData 之后，否则成员变量没有值
         */
        if (mCardViewHolder != null && mSearchData != null && mSearchData.tabInfo != null && mNewsCard != null
                && mNewsCard.getView2() != null && mSearchCardData != null) {
            // mNewsCard is set only in bindItem, so the news row gets this handler only if
            // bindItem ran and built a row before this call.
            mNewsCard.getView2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are checked again at click time because a later bind can change
                    // them; the click still goes to ClickReporter when the checks fail.
                    if (mSearchData != null && mSearchData.tabInfo != null && mFirstItem != null) {
                        String queryString = mSearchData.tabInfo.queryString;
                        NewsSearchFragmentPresenter.openNewsItem(context, mSearchCardData, mFirstItem, queryString);
                        BossSearchHelper.reportItemClick(mSearchData,
                                "omCard_news_click", mFirstItem, SearchOmHolder.FROM_CP_AGGREGATION);
                    }
                    ClickReporter.getInstance().onViewClicked(v);
                }
            });
        }
    }
}
