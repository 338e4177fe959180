/*
 * A list row that shows an optional logo and a two-column grid of coupon cells built from the
 * item's module item list. init inflates the layout and attaches a non-scrolling GridLayoutManager
 * and a ChannelListAdapter. It then wires the clicks, and only after that does it let subclasses
 * add views through initViews. bindItem relies on the views set up by init. A tap on a grid cell
 * starts either a plugin jump or a detail activity, and then reports a click tagged with the
 * channel id.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.list.adapter.ChannelListAdapter;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.item.AbstractListItemView;
import app.list.item.ReportParams;
import app.valtalio.CommonParams;
import app.elravel.ElraVelUtil;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class TagCouponItem extends AbstractListItemView {
    /**
     * Number of grid columns; for example, five cells fill three rows, with one cell in the last
     * row.
     */
    public static final int SPAN_COUNT = 2;
    public View rootView;
    public BaseRecyclerFrameLayout contentLayout;
    public PullRefreshRecyclerView recyclerView;
    public RoundedAsyncImageView leftImage;
    public ChannelListAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    public TagCouponItem(Context context) {
        super(context);
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    public ChannelListAdapter createAdapter() {
        // Built against recyclerView, so it must run after init has found recyclerView.
        return new ChannelListAdapter(context, recyclerView, null);
    }

    public void bindClickListeners() {
        // The root listener does nothing, so taps on the row outside the grid lead to no action.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The grid tap handler goes through ClickUtils.singleTriggerProxy instead of being set on
        // the adapter directly.
        adapter.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // A position with no item is ignored, and nothing is reported for it.
                Item item = adapter.getItemAt(pos);
                if (item == null) {
                    return;
                }

                String scheme = item.getUrl();
                // Urls that start with the fixed scheme prefix go to the plugin jump; any other
                // url, including an empty one, opens the detail page.
                if (!TextUtils.isEmpty(scheme) && scheme.startsWith("qqnewslite:")) {
                    ElraVelUtil.startPluginJump(context, scheme);
                } else {
                    // needShare is cleared on the item itself before the detail intent is built
                    // from it.
                    item.needShare = 0;
                    // exposureKeyPrefix holds the channel id stored by bindItem, and pos is the
                    // tapped adapter position.
                    Intent intent = ListItemHelper.createDetailIntent(context, item, exposureKeyPrefix, "", pos);
                    context.startActivity(intent);
                }
                // The click is reported on both paths, after navigation has started.
                reportClick(context, item, exposureKeyPrefix);
            }
        }, "onItemClick", null, 1000));
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, SPAN_COUNT) {

            @Override
            public boolean canScrollVertically() {
                //不允许滑动
                return false;
            }
        };
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void init(Context context) {
        // Inflated with no parent, so the layout params of the layout's root are not applied here.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        contentLayout = (BaseRecyclerFrameLayout) rootView.findViewById(R.id.important_list_content);
        recyclerView = (PullRefreshRecyclerView) contentLayout.getPullRefreshRecyclerView();
        leftImage = (RoundedAsyncImageView) rootView.findViewById(R.id.left_image);

        // The layout manager and adapter are attached before bindClickListeners runs, because it
        // needs the adapter, and before initViews runs.
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
        // The channel may not be set yet at this point; setModuleItems sets it again on every
        // bind.
        adapter.setChannel(exposureKeyPrefix);
        recyclerView.setAdapter(adapter);
        bindClickListeners();
        initViews(context);
    }

    @Override
    public View getView2() {
        return rootView;
    }

    public void setModuleItems(List<Item> items) {
        // An empty list, or a call made before init has set the adapter, leaves the grid showing
        // its previous cells.
        if (CollectionUtils2.isEmpty(items) || adapter == null) {
            return;
        }
        List<CellDataHolder> cells = new ArrayList<>();
        for (Item item : items) {
            // Null items are skipped; for example, four items with one null give three cells.
            if (item == null) {
                continue;
            }
            cells.add(createItemCell(item));
        }
        // Scroll state is restored and the channel is set again before the old cells are cleared
        // and the new ones loaded.
        restoreScrollState();
        adapter.setChannel(exposureKeyPrefix);
        adapter.clearData();
        adapter.initData(cells);
    }

    public ItemCell createItemCell(Item item) {
        // Subclasses can override this to use a different cell type.
        return new TagCouponCell(item);
    }

    public void reportClick(Context context, Item item, String channelId) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("channelId", channelId);
        // The event carries channelId together with the item's full report parameters.
        properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
        CommonParams.reportEventForced(context, "boss_recommend_direct_click", properties);
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        // A null item leaves the previous binding in place.
        if (item == null) {
            return;
        }
        this.item = item;
        this.exposureKeyPrefix = channelId;
        //绑定头部logo
        String logo = this.item.getLabelIcon();
        // The logo is hidden when its url is empty; setUrl still runs, with the default small logo
        // as its fallback drawable.
        ViewUtils.setVisibleOrGone(leftImage, !StringUtils.isEmpty(logo));
        if (leftImage != null) {
            leftImage.setUrl(logo, ImageType.SMALL_IMAGE, R.drawable.default_small_logo);
        }
        List<Item> moduleItems = item.getModuleItemList();
        // If the module list is empty, the old grid cells stay, as setModuleItems returns early.
        setModuleItems(moduleItems);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_tl_tag_coupon;
    }

    /**
     * Runs at the end of init, once the list and its adapter are set up; subclasses look up their
     * extra views here.
     */
    public void initViews(Context context) {
    }
}
