/*
 * Search-result version of the horizontal channel cell that adds an OmItem card, shown by a
 * SearchOmHolder inside the inherited layout. bindData accepts an OmAggregationItem. It shows the
 * pull layout only when the module's mCpInfo has at least three news items, then binds the card
 * and reports its exposure. Pulling to the end opens the card instead of a detail page or channel.
 * Card and item clicks are reported through BossSearchHelper with the FROM_OM_AGGREGATION source.
 */
package app.list.item;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.search.focus.BossSearchHelper;

import app.channel.list.ChannelBaseAdapter;
import app.list.cell.CellDataHolder;
import app.search.result.holder.SearchOmHolder;
import app.search.result.item.OmAggregationItem;
import app.search.result.item.OmItem;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class SearchOmAggregationView extends ChannelChoiceView {

    public OmItem omCard;

    public SearchOmHolder omHolder;

    public boolean hasCpInfo ;

    public SearchOmAggregationView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain search_om_view_root as well as the channel_choice_list that
        // super.init needs.
        return R.layout.search_om_aggregation_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // The holder is created only after super.init has inflated the root view. applyTheme and
        // onReceiveWriteBackEvent use omHolder without a null check, so init must run first.
        omHolder = new SearchOmHolder(getView2().findViewById(R.id.search_om_view_root),
                SearchOmHolder.FROM_OM_AGGREGATION);
    }

    @NonNull
    @Override
    public ChannelBaseAdapter createAdapter() {
        ChannelBaseAdapter adapter = super.createAdapter();
        return adapter;
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
    }

    @Override
    public boolean openItemPage() {
        // With a card bound, it opens the card, reports "omCard_view_more" and returns true, so
        // the pull animation waits 200 ms. Without a card, nothing opens and the delay is 0.
        if (omCard != null) {
            omCard.onClick(context, false);
            reportViewMore(omCard);
            return true;
        }
        return false;
    }

    private void reportViewMore(OmItem item) {
        BossSearchHelper.reportCpAction(item, "omCard_view_more", SearchOmHolder.FROM_OM_AGGREGATION);

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        omHolder.onApplyTheme(context, null, ThemeManager.getInstance());
    }

    @Override
    public void bindData(CellDataHolder data) {
        super.bindData(data);

        // Other data types get only the superclass handling.
        if (!(data instanceof OmAggregationItem)) {
            return;
        }

        OmAggregationItem omAggregationItem = (OmAggregationItem) data;
        Item item = omAggregationItem.getItem();
        if (pullLayout != null && item != null && item.getNewsModule() != null
                && item.getNewsModule().mCpInfo != null) {

            // For example, 2 news items hide the pull layout and clear hasCpInfo, while 3 show it
            // and set hasCpInfo. If the module or mCpInfo is missing, both keep their values from
            // the previous bind.
            int size = CollectionUtils2.sizeOf(item.getNewsModule().mCpInfo.newsList);
            if (size < 3) {
                pullLayout.setVisibility(View.GONE);
                hasCpInfo = false;
            } else {
                pullLayout.setVisibility(View.VISIBLE);
                hasCpInfo = true;
            }
        }

        omCard = omAggregationItem.getOmItem();
        if (omCard != null) {
            omCard.setBaseParam(omAggregationItem.getBaseParam());
            omHolder.onBindData(omCard);
            // Tapping the card opens it, reports "module_click" and then sends the generic click
            // report for the view.
            omHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    omCard.onClick(context, true);
                    bindOmCard(SearchOmAggregationView.this, omCard);
                    ClickReporter.getInstance().report(v);
                }
            });

            // Card exposure is reported on each bindData that has a card, carrying the current
            // hasCpInfo.
            BossSearchHelper.reportCpCardExposure(omCard, hasCpInfo, SearchOmHolder.FROM_OM_AGGREGATION);
        }
    }

    public static void bindOmCard(SearchOmAggregationView view, OmItem omItem) {
        view.reportModuleClick(omItem);
    }

    @Override
    public void onChannelItemClick(Item item, View view, Integer position, Integer subPosition) {
        super.onChannelItemClick(item, view, position, subPosition);
    }

    private void reportModuleClick(OmItem item) {
        BossSearchHelper.reportCpAction(item, "module_click", SearchOmHolder.FROM_OM_AGGREGATION);
    }

    @Override
    public void reportClick(Item item) {
        // Replaces the module-level report with a card click carrying the clicked child item and
        // the most recently bound omCard.
        BossSearchHelper.reportCpClick(omCard, "omCard_news_click", item, SearchOmHolder.FROM_OM_AGGREGATION);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        omHolder.onReceiveWriteBackEvent(event);
    }
}
