/*
 * Shows, in a pull-refresh list under a title bar, the news items already held in the module of
 * the Item passed through the launching Intent. onCreate reads the extras, builds the view, binds
 * a ChannelListAdapter, wires the click listener, then fills the list once. If reading the extras
 * throws, the activity finishes before any view exists. Each non-null item is tagged with a page
 * type and wrapped in a LanlaNiaCell. A tap opens either a plugin URL or a detail page and then
 * sends a click report, and every touch is forwarded to ClickReporter around normal dispatch.
 */
package com.tencent.news.ui.channelheader;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.lanlania.LanlaNiaCell;
import app.list.adapter.ChannelListAdapter;
import app.list.cell.CellDataHolder;
import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import app.valtalio.CommonParams;
import app.elravel.ElraVelUtil;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class LanlaNiaActivity extends AbsDetailActivity {
    public static final String TAG = "LanlaNiaActivity";
    public static final String ALL_TITLE = "全部";

    public Item item;
    public String channelId;

    public TitleBarType1 titleBar;
    public PullRefreshRecyclerFrameLayout pullRefreshFrameLayout;
    public PullRefreshRecyclerView recyclerView;
    public ChannelListAdapter adapter;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter sees each event twice: before the view tree handles it, and again
        // afterwards with whether dispatch reported it as consumed.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean enterChild = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, enterChild, false);
        return enterChild;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData returns false only when reading the extras throws; a missing Intent or
        // missing extras still returns true with item and channelId left null, which leads to the
        // empty state in refreshData.
        if (!getIntentData()) {
            finish();
            return;
        }

        initView();
        initAdapter();
        initListener();
        refreshData();
    }

    private boolean getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    item = bundle.getParcelable("com.tencent.news.detail");
                    channelId = bundle.getString("com.tencent_news_detail_chlid");
                }
            }
            return true;
        } catch (Throwable e) {
            // In debug builds the failure is rethrown so it crashes instead of quietly finishing
            // the screen.
            if (DeviceConfig.isDebugMode()) throw new RuntimeException(e);
            e.printStackTrace();
            return false;
        }
    }

    private void initView() {
        setContentView(R.layout.activity_direct_more);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleText(ALL_TITLE);

        pullRefreshFrameLayout = findViewById(R.id.pullRefreshRecyclerFrameLayout);
        // Must run before initAdapter, which binds the adapter to this recyclerView; swapping the
        // order would leave it null.
        recyclerView = (PullRefreshRecyclerView) pullRefreshFrameLayout.getPullRefreshRecyclerView();
    }


    private void initAdapter() {
        adapter = new ChannelListAdapter(this, recyclerView, null);
        adapter.setChannel(channelId);

        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(
                new RecyclerViewEx.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        final Item item = adapter.getItemAt(i);
                        if (item == null) {
                            return;
                        }

                        String url = item.getUrl();
                        // Only a non-empty URL with the qqnewslite: scheme goes to the plugin
                        // jump; an empty or other URL opens a detail Intent built with the tapped
                        // position i.
                        if (!TextUtils.isEmpty(url) && url.startsWith("qqnewslite:")) {
                            ElraVelUtil.startPluginJump(LanlaNiaActivity.this, url);
                        } else {
                            final Intent intent = ListItemHelper.createDetailIntent(
                                    LanlaNiaActivity.this,
                                    item, channelId, item.getTitle(), i);
                            startActivity(intent);
                        }
                        // Runs after either branch, so every handled tap is reported once.
                        DirectClickReport(LanlaNiaActivity.this, item, channelId);
                    }

                }, "onItemClick", null, 1000));
    }

    /**
     * Sends the forced event boss_recommend_direct_click with channelId plus whichever of the
     * item's full report params are non-empty.
     */
    public void DirectClickReport(Context context, Item item, String channelId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("channelId", channelId);
        properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
        CommonParams.reportEventForced(context, "boss_recommend_direct_click", properties);
    }

    private void refreshData() {
        // The frame is switched by state codes: one before loading, then either two calls for the
        // empty case (the second carrying the empty text and image) or 0 before data is added.
        pullRefreshFrameLayout.showState(3);

        final List<CellDataHolder> dataHolders = loadNewsItems();

        if (CollectionUtils2.isEmpty(dataHolders)) {
            pullRefreshFrameLayout.showState(1);
            pullRefreshFrameLayout.showState(
                    4,
                    R.string.direct_more_nothing, R.drawable.empty_view, "", "", TAG
            );
            return;
        }
        pullRefreshFrameLayout.showState(0);
        adapter.addData(dataHolders);
        // The footer is set with all three flags off once the whole list is in, since this
        // activity never loads more.
        recyclerView.setFootViewAddMore(false, false, false);
    }


    /**
     * 页内全部
     */
    private List<CellDataHolder> loadNewsItems() {
        final List<CellDataHolder> holders = new ArrayList<>();
        // A null item, a null module or an empty list each give an empty result, which refreshData
        // turns into the empty state.
        if (item != null && item.getNewsModule() != null && !CollectionUtils2.isEmpty(item.getNewsModule().getNewslist())) {
            final List<Item> itemList = item.getNewsModule().getNewslist();
            // The loop variable shadows the field item; the parent is reached as this.item further
            // down.
            for (final Item item : itemList) {
                if (item == null) {
                    continue;
                }
                // Changes each child in place, so the page type also holds on the Item objects
                // inside the parent.
                item.changePageType("second_timeline");
                holders.add(new LanlaNiaCell(item));
            }
            // Receives the whole original list, null entries included, with the parent item as the
            // source of page info.
            ModuleNestHelper.setPageInfoForList(this.item, itemList);
        }
        return holders;
    }
}
