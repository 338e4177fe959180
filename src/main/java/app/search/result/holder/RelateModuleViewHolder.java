/*
 * Shows a titled, horizontally scrolling list of related modules for a search result, building
 * small card rows from the bound item's module list into a nested adapter. The outer holder
 * rebuilds the adapter data only when a new item arrives. It keeps a list of reported child
 * positions, so each card's exposure is reported once per data load. A card click opens a new
 * search for the module name and is reported through the same sendReport path with a click type.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.search.slide.SearchTextHighlighter;
import app.search.slide.SlideSearchPageHelper;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.follow.FollowParams;
import report.api.click.ClickReporter;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is written fully qualified because the nested RelateModuleItem class shares its
 * simple name.
 */
public class RelateModuleViewHolder extends BaseViewHolder<app.search.result.item.RelateModuleItem> {
    public TextView titleView = (TextView) $(R.id.relate_module_title);
    public BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) $(R.id.relate_module_recycle_view);
    public ListDataAdapter adapter;
    /**
     * Holds adapter positions whose exposure has already been reported; it is cleared whenever the
     * adapter data is rebuilt.
     */
    public List<Integer> relateModules = new ArrayList<>();
    /**
     * The last item whose modules were loaded into the adapter, compared by reference in
     * onBindData.
     */
    private app.search.result.item.RelateModuleItem boundItem;

    public RelateModuleViewHolder(View view) {
        super(view);
        adapter = new ListDataAdapter(new ViewHolderCreator() {
            @NonNull
            @Override
            public BaseViewHolder create(ListDataAdapter listDataAdapter, ViewGroup viewGroup, int i) {
                // Every child view type maps to the card holder; the view type is a layout id (see
                // getViewType), and that layout is what gets inflated.
                return new RelateModuleItemViewHolder(ViewHolderCreator.inflate(viewGroup, i));
            }
        });
        adapter.onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder cellDataHolder) {
                // Fires on every child bind, including rebinds from scrolling back or a theme
                // change; the position check means position 0 reports once even if it is bound
                // three times.
                if (!relateModules.contains(cellDataHolder.getPosition())) {
                    if (cellDataHolder instanceof RelateModuleItem) {
                        relateModules.add(cellDataHolder.getPosition());
                        RelateModuleItem item = (RelateModuleItem) cellDataHolder;
                        // The child's adapter position is sent as the item position, and the outer
                        // item's list position as the module position.
                        reportExposure(cellDataHolder, "module_item_exposure", item.relateModule, cellDataHolder.getPosition(), item.position);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private List<RelateModuleItem> buildItems(app.search.result.item.RelateModuleItem item) {
        List<NewsSearchSectionData.RelateModule> modules = item.relateModules;
        List<RelateModuleItem> modulesItems = new ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            // Every card gets the outer item's list position, not its own index.
            modulesItems.add(new RelateModuleItem(modules.get(i), item.getBaseParam().getPosition()));
        }
        return modulesItems;
    }

    @Override
    public void onBindData(app.search.result.item.RelateModuleItem item) {
        // A null item or an empty module list hides the whole row and leaves the adapter
        // untouched.
        if (item == null || CollectionUtils2.isEmpty(item.relateModules)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        ViewUtils.setText(titleView, SearchTextHighlighter.highlightOrRaw(item.query));
        // bindData执行第二次时不需要再重新填充数据了
        if (!item.isExpanded || boundItem != item) {
            item.isExpanded = true;
            boundItem = item;
            // Clearing first lets the new cards report their exposure, even at positions that were
            // already reported for the previous item.
            relateModules.clear();
            List<RelateModuleItem> items = buildItems(item);
            adapter.initData(items);
        }
    }

    @Override
    public void onApplyTheme(Context context, app.search.result.item.RelateModuleItem item, ThemeManager themeManager) {
        themeManager.setTextColor(context, titleView, com.tencent.R.color.text_color_222222);
        // Refreshes the nested rows for the new theme; their rebinds do not repeat exposure
        // reports because of the position check.
        adapter.notifyDataSetChanged();
    }

    public static class RelateModuleItem extends CellDataHolder {
        public NewsSearchSectionData.RelateModule relateModule;
        public int position;

        public RelateModuleItem(NewsSearchSectionData.RelateModule module, int pos) {
            this.relateModule = module;
            this.position = pos;
        }

        @Override
        public int getItemSpanSize() {
            return 2;
        }

        @Override
        public int getViewType() {
            return R.layout.search_news_list_relate_module_sub_item;
        }
    }

    public static class RelateModuleItemViewHolder extends BaseViewHolder<RelateModuleItem> {
        public AsyncImageView imageView;
        public TextView nameView;
        public TextView descView;
        /**
         * This left margin goes on every card except the first, so spacing appears only between
         * cards.
         */
        public final int padding = DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D4);

        public RelateModuleItemViewHolder(View view) {
            super(view);
            imageView = (AsyncImageView) $(R.id.user_img);
            nameView = (TextView) $(R.id.user_name);
            descView = (TextView) $(R.id.user_desc);
        }

        @Override
        public void onBindData(RelateModuleItem item) {
            final NewsSearchSectionData.RelateModule module = item.relateModule;
            imageView.setUrl(module.imgUrl, ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap());
            nameView.setText(module.name);
            descView.setText(module.desc);

            // Replaced on each bind, so the click uses this card's module rather than one from an
            // earlier bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlideSearchPageHelper.openSearchResult(getContext(), module.name);

                    // Click reporting reuses the exposure path with a different type string.
                    reportExposure(item, "module_item_click", module, item.getPosition(), item.position);
                    ClickReporter.getInstance().report(v);
                }
            });

            // Position 0 gets a margin of 0 explicitly, so a recycled holder that once held a
            // later card loses its margin.
            if (item.getPosition() != 0) {
                ViewUtils.setLeftMargin(itemView, padding);
            } else {
                ViewUtils.setLeftMargin(itemView, 0);
            }
        }

        @Override
        public void onApplyTheme(Context context, RelateModuleItem item, ThemeManager themeManager) {
            themeManager.setViewBackgroundResource(context, itemView, R.drawable.search_relate_item_bg);
            themeManager.setTextColor(context, nameView, com.tencent.R.color.text_color_222222);
            themeManager.setTextColorForMode(descView, R.color.global_list_item_848e98, com.tencent.R.color.text_color_93989f);
        }
    }

    public static void reportExposure(CellDataHolder holder, String type,
                                      NewsSearchSectionData.RelateModule relateModule,
                                      int itemPos, int modulePos) {

        sendReport(holder, type, relateModule, itemPos, modulePos);
    }

    /**
     * Packs the positions, module name and graph fields into a property wrapper under a fixed cell
     * id, then sends it with tab parameters built from the holder.
     */
    public static void sendReport(CellDataHolder holder, @BossSearchHelper.OperateType String type, NewsSearchSectionData.RelateModule relateModule, int pos, int modulePos) {
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        wrapper.put("position", pos);
        wrapper.put("modulePosition", modulePos);
        wrapper.put("name", relateModule.name);
        wrapper.put("graph_id", relateModule.graph_id);
        wrapper.put("graph_type", relateModule.graph_type);
        wrapper.put("cell_id", "search_relate_module");
        FollowParams params = new FollowParams(wrapper, true);
        BossSearchHelper.reportSessionWithExtra(type, params, BossSearchHelper.buildTabParams(holder));
    }
}
