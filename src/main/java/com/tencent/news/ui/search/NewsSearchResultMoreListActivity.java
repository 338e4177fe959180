/*
 * Shows the full, paged result list for one search section that arrives in the launching intent.
 * onCreate reads the section and query from the extras, builds the title bar and the recycler
 * list, registers the read-state and text-size receivers, and then requests the first page. Later
 * pages are requested from the list's item filter callback, but only while hasMore is true and no
 * request is in flight. Each response passes through onSearchResult and updateSection. These
 * append the items, keep the last item's id, timestamp and transparam as the cursor for the next
 * request, and switch the full-page or footer status. onDestroy cancels the pending request and
 * unregisters the receivers.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SearchedNewsClickUploadParams;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.model.NewsSearchResultMoreList;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.view.NetTipsBar;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.renews.network.base.command.HttpCode;

import app.proxy.NetStatusTipsHandler;
import app.textsize.TextResizeBroadcastManager;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.device.BroadcastUtil;
import app.feed.holder.ItemAdapter;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.report2.ItemExposeReporter;
import app.report2.BossReporter;
import app.valtalio.CommonParams;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

public class NewsSearchResultMoreListActivity extends BaseActivity {
    /**
     * Section type codes compared with the section's type to choose the type-specific click event.
     * Any other type reports only the generic cell click.
     */
    public static final String SEARCH_TYPE_VIDEO = "4";
    public static final String SEARCH_TYPE_NET_NEWS = "2";

    /**
     * Full-page states. showStatus maps each one to a showing-status value of the recycler layout.
     */
    public static final int STATUS_LOADING = 0x200;
    public static final int STATUS_ERROR = 0x201;
    public static final int STATUS_LIST = 0x202;

    /**
     * Footer states. Each one maps to a different flag triple passed to setBottomStatus.
     */
    public static final int STATUS_BOTTOM_LOADING = 0x300;  //下拉加载动画
    public static final int STATUS_BOTTOM_ERROR = 0x301;  //下拉加载失败
    public static final int STATUS_BOTTOM_NO_MORE = 0x302;  //下拉加载完成无更多

    public TitleBarType1 titleBar;
    public NetTipsBar netTipsBar = null;
    public BaseContract.ListPageView recyclerLayout;

    public ItemAdapter adapter;

    /**
     * Stays true until a response with at least one item arrives. It decides whether a failure
     * shows the full-page error or only the footer error.
     */
    public boolean isFirstPage = true;
    /**
     * Set from the section's has-more flag after each non-empty page. The item filter only
     * requests the next page while it is true.
     */
    public boolean hasMore;
    /**
     * Set in requestPage and cleared in every callback (ok, error, cancelled), so at most one page
     * request is in flight.
     */
    public boolean isLoading = false;
    /**
     * Cursor taken from the last item of the latest non-empty page. It stays empty until then, so
     * the first request sends empty strings.
     */
    public String lastItemId = "";
    public String lastTimestamp = "";

    // for news request
    public String query;
    public String queryId;
    public String title;
    public String sectionId;
    /**
     * Null until the first response arrives. After that it holds the response's versionid, which
     * is sent back with every later request.
     */
    public String sectionTag;
    public String searchType;
    /**
     * Null at first. The first page uses the section's own transparam, and later pages use this
     * value, copied from the last item received.
     */
    public String transParam;

    public NewsSearchResultSection section;

    /**
     * Starts at 1 and goes up by one after each non-empty page, so the second request sends 2.
     */
    public int pageIndex = 1;
    /**
     * Holds the most recent request so that onDestroy can cancel it.
     */
    public HttpRequest httpRequest = null;
    public NetStatusTipsHandler netTipsHelper;
    public NewsHadReadReceiver hadReadReceiver;
    public TextResizeReceiver textResizeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_search_result_more_list_activity_layout);

        // When the extras or the section are missing, the activity quits before any view, receiver
        // or request is set up.
        if (!getIntentData()) {
            quitActivity();
            return;
        }

        initView();
        registerBroadReceiver();
        requestFirstPage();
    }

    /**
     * Returns false when the extras bundle or the serialized section is missing. The title falls
     * back to a default string when the section has no more-word.
     */
    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return false;
            }
            section = (NewsSearchResultSection) bundle.getSerializable("com.tencent.news.detail");
            if (section == null) {
                return false;
            }
            // Bundle.getString returns null for an absent key, so query and queryId may be null.
            query = bundle.getString("news_search_query");
            queryId = bundle.getString("news_search_query_id");
            searchType = section.getSecType();
            sectionId = section.getSecId();
            title = section.getSecMoreWord();
            if (StringUtils.isEmpty(title)) {
                title = "新闻搜索";
            }
        }
        return true;
    }

    private void initView() {
        titleBar = (TitleBarType1) findViewById(R.id.news_search_result_more_list_layout_title_bar);
        titleBar.setTitleText(title);

        netTipsBar = (NetTipsBar) findViewById(R.id.news_search_nettips_bar);

        recyclerLayout = (BaseRecyclerFrameLayout) findViewById(R.id
                .search_more_pull_to_refresh_layout);

        adapter = new ItemAdapter(getChannel());
        // Cells without an Item are ignored. Otherwise the handler opens the detail page with
        // upload params built from the query, queryId, docId and position, then reports the
        // type-specific event and the cell click.
        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder viewHolder, CellDataHolder cellData) {
                Item item = ItemCell.getItemOf(cellData);
                if (null == item) {
                    return;
                }
                int pos = cellData.getPosition();
                Intent intent = ListItemHelper.createDetailIntent(getContext(), item, getChannel(), DeviceConfig.getAppName(), pos);
                // The position travels as a string, so position 3 becomes "3".
                intent.putExtra("com.tencent_news_list_item_upload_params",
                        new SearchedNewsClickUploadParams(queryId, item.getDocId(), "" + pos, query));
                ListItemHelper.startActivitySafely(getContext(), intent);
                if (SEARCH_TYPE_VIDEO.equals(searchType)) {
                    CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_search_more_video_page_item_click");
                } else if (SEARCH_TYPE_NET_NEWS.equals(searchType)) {
                    CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_search_more_net_news_page_item_click");
                }
                BossReporter.reportCellEvent("qqnews_cell_click", getChannel(), item);
            }
        }).onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder ICellData) {
                // Exposure is reported on every bind of an ItemCell, together with its position.
                if (ICellData instanceof ItemCell) {
                    Item item = ((ItemCell) ICellData).getItem();
                    ItemExposeReporter.getInstance().newImmediateExposeRequest(item, getChannel(), ICellData.getPosition()).send();
                }
            }
        });
        recyclerLayout.setAdapter(adapter)
                .setItemFilter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer position) {
                        if (hasMore && !isLoading) {
                            requestPage(lastItemId, lastTimestamp, transParam);
                            return true;
                        }
                        return false;
                    }
                }).setRetryAction(new Action0() {
            @Override
            public void call() {
                // Retry goes through the connectivity check again and sends an empty cursor with
                // the section's transparam.
                requestFirstPage();
            }
        });
    }

    private Context getContext() {
        return this;
    }

    /**
     * One fixed channel id shared by the adapter, the detail intent and every report.
     */
    private String getChannel() {
        return "_qqnews_custom_search_more";
    }

    private void registerBroadReceiver() {
        netTipsHelper = new NetStatusTipsHandler(netTipsBar);

        // The filter action is a fixed prefix joined with the same tag given to the receiver, here
        // "news_search_has_read".
        hadReadReceiver = new NewsHadReadReceiver("news_search_has_read", adapter);
        IntentFilter hadRedfilter = new IntentFilter("news_had_read_broadcastnews_search_has_read");
        registerReceiver(hadReadReceiver, hadRedfilter);

        // The null check stops a second registration. releaseReceivers clears the field again.
        if (textResizeReceiver == null) {
            textResizeReceiver = new TextResizeReceiver(adapter);
            TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
        }
    }

    /**
     * Passing true hides the bar and false shows it. Nothing happens when the bar was not found.
     */
    public void setNetTipsHidden(boolean isNetAvailable) {
        if (netTipsBar != null) {
            if (isNetAvailable) {
                netTipsBar.setVisibility(View.GONE);
            } else {
                netTipsBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 请求第一页的数据
     **/
    private void requestFirstPage() {
        // When offline, it shows the full-page error and a toast and sends nothing. isLoading is
        // untouched, so a later retry can still run.
        if (!NetStatusUtils.isConnected()) {
            showStatus(STATUS_ERROR);
            TipsToast2.getInstance().showGatedTips(getResources().
                    getString(R.string.string_http_data_nonet));
            return;
        }

        showStatus(STATUS_LOADING);
        requestPage("", "", section.getTransparam());
    }

    /**
     * Unknown codes are ignored. Full-page codes map to showing-status values 3, 2 and 0. Footer
     * codes pass the flag triples (true,true,false), (true,false,false) and (false,true,true).
     */
    public void showStatus(int status) {
        switch (status) {
            case STATUS_LOADING: {
                recyclerLayout.setShowingStatus(3);
            }
            break;
            case STATUS_ERROR: {
                recyclerLayout.setShowingStatus(2);
            }
            break;
            case STATUS_LIST: {
                recyclerLayout.setShowingStatus(0);
            }
            break;
            case STATUS_BOTTOM_LOADING: {
                recyclerLayout.setBottomStatus(true, true, false);
            }
            break;
            case STATUS_BOTTOM_NO_MORE: {
                recyclerLayout.setBottomStatus(true, false, false);
            }
            break;
            case STATUS_BOTTOM_ERROR: {
                recyclerLayout.setBottomStatus(false, true, true);
            }
            break;
        }
    }

    private void requestPage(String lastItemId, String lastTimestamp, String transParam) {
        // A call made while a request is in flight is dropped, not queued.
        if (isLoading) {
            return;
        }

        isLoading = true;
        // pageIndex and sectionTag come from the fields, while the cursor and transparam come from
        // the arguments.
        httpRequest = NewsRequestFactory.getInstance().buildSearchMoreRequest(
                query,
                searchType,
                sectionId,
                pageIndex,
                lastItemId,
                lastTimestamp,
                sectionTag,
                transParam);
        TaskDispatcher.submitRequest(httpRequest, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
                isLoading = false;
                // isLoading is cleared first. Only a response tagged as the more-list request is
                // then processed.
                if (HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_MORE_LIST.equals(request.getTag())) {
                    onSearchResult(result);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String msg) {
                isLoading = false;
                // A failure before any items have loaded replaces the whole page with the error
                // view. After that it only marks the footer.
                if (isFirstPage) {
                    showStatus(STATUS_ERROR);
                } else {
                    showStatus(STATUS_BOTTOM_ERROR);
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                // A cancel only clears the flag and leaves the status as it is.
                isLoading = false;
            }
        });

    }

    /**
     * @param result 更多新闻列表页请求后的处理
     **/
    private void onSearchResult(Object result) {
        NewsSearchResultMoreList data = (NewsSearchResultMoreList) result;
        // A response without data counts as a failure. A non-"0" ret shows the error only on the
        // first page, and on later pages it leaves the footer as it was.
        if (data.getData() == null) {
            if (isFirstPage) {
                showStatus(STATUS_ERROR);
            } else {
                showStatus(STATUS_BOTTOM_ERROR);
            }
            return;
        }
        NewsSearchResultSection section = data.getDataOrEmpty();
        if (!"0".equals(data.getRet())) {
            if (isFirstPage) {
                showStatus(STATUS_ERROR);
            }
            return;
        }

        updateSection(section);
        showStatus(STATUS_LIST);
    }

    /**
     * @param section 更新界面列表的数据
     **/
    private void updateSection(NewsSearchResultSection section) {
        // The versionid is saved before the type and name check, so it updates even when the
        // section is then discarded.
        sectionTag = section.getVersionid();

        String secType = section.getSecType();
        String secName = section.getSecName();
        List<Item> itemList = section.getItemListOrEmpty();
        // An empty type or name returns without touching the items or hasMore. The caller still
        // switches to STATUS_LIST afterwards.
        if (secType.length() == 0 || secName.length() == 0) {
            return;
        }

        // An empty item list ends paging but leaves pageIndex and isFirstPage unchanged. An empty
        // first response therefore keeps isFirstPage true.
        if (CollectionUtils2.isEmpty(itemList)) {
            hasMore = false;
            showStatus(STATUS_BOTTOM_NO_MORE);
            return;
        }
        // Example: the first non-empty page moves pageIndex from 1 to 2 and sets the cursor from
        // its last item.
        pageIndex++;
        isFirstPage = false;

        Item item = itemList.get(itemList.size() - 1);
        lastItemId = item.getId();
        lastTimestamp = item.getTimestamp();
        transParam = item.getTransparam();

        // The first batch replaces the adapter contents, and later batches are appended.
        if (adapter.isEmpty()) {
            adapter.setItems(itemList).refreshCells(-1);
        } else {
            adapter.addItems(itemList).refreshCells(-1);
        }

        String hasMoreStr = section.getSecHasMore();
        // Only the exact value "1" means more pages. An empty or any other value ends paging.
        if (hasMoreStr.length() > 0 && "1".equals(hasMoreStr)) {
            hasMore = true;
            showStatus(STATUS_BOTTOM_LOADING);
        } else {
            showStatus(STATUS_BOTTOM_NO_MORE);
            hasMore = false;
        }
    }

    /**
     * After this runs, netTipsHelper and textResizeReceiver are null, so a second call skips them.
     * hadReadReceiver keeps its reference.
     */
    private void releaseReceivers() {
        if (netTipsHelper != null) {
            netTipsHelper.unregisterListener();
            netTipsHelper = null;
        }

        if (hadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(this, hadReadReceiver);
        }

        if (textResizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
            textResizeReceiver = null;
        }
    }

    @Override
    public void applyTheme() {
        // Each view is null-checked because onCreate may return before initView runs.
        if (titleBar != null) {
            titleBar.applyStyle();
        }
        if (netTipsBar != null) {
            netTipsBar.applyTheme();
        }
        if (recyclerLayout != null) {
            recyclerLayout.applyTheme();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the last request so that its callbacks do not run after destruction.
        if (httpRequest != null) {
            TaskDispatcher.cancelRequest(httpRequest);
        }
        releaseReceivers();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Releasing the back key quits and consumes the event. All other key events go to the base
        // class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            quitActivity();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The click reporter is notified before dispatch with false and true, and after dispatch
        // with the real result and false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean ret = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, ret, false);
        return ret;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
