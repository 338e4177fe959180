/*
 * Drives the search page's guide list and its keyword flow. It owns a SearchAdapter that shows
 * search history, suggestions and daily hot rows, and it hands typed or clicked keywords to
 * SlideSearchPageHelper and the tab layout. The host calls attachView to give the adapter to the
 * list, bindEditText to wire click, delete and bind-time exposure handling, parseIntent to apply a
 * starting query, and bindCpRecommend to fill the list and subscribe to daily hot updates. onFocus
 * and refreshCpFilter register and unregister the had-read and text-resize receivers, and
 * onDestroy reports the exit, drops the subscription and resets the query, the source and the
 * tabs. Clicks and exposures are also sent as session reports through BossSearchHelper.
 */
package search.page.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.DailyHotDetailActivity;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.guide.SearchDailyHotData;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;
import com.tencent.news.ui.search.guide.SugInfo;
import com.tencent.news.ui.search.tab.NewsSearchTabFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import app.task.handler.HandlerRegistry;
import app.textsize.TextResizeBroadcastManager;
import app.search.slide.SlideSearchPageHelper;
import app.news.channel.page.FragmentManagerProvider;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.ItemHost;
import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.report2.ItemExposeReporter;
import app.topic.report2.TopicNavigator;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.device.BroadcastUtil;
import app.rx.StickyEventBus;
import app.search.result.item.NoResultDailyHotTopicItem;
import app.search.result.item.NoResultHotItem;
import search.follow.FollowParams;
import search.guide.SearchAdapter;
import search.guide.model.SearchDailyHeader;
import search.guide.model.SearchDailyHotItem;
import search.guide.model.SearchDailyHotTopicItem;
import search.guide.model.SearchHistoryBottom;
import search.guide.model.SearchHistoryItem;
import search.result.holder.SearchHistoryItemHolder;
import search.result.ui.SearchResultContract;
import search.dailyhot.SearchDailyHotDataProvider;
import search.dailyhot.SearchHotEvent;
import search.history.SearchHistoryManager;

import java.util.List;

/**
 * 新闻搜索页面的Presenter
 */

public class NewsSearchPagePresenter implements SearchResultContract.Presenter {

    private static final String TAG = "NewsSearchPagePresenter";

    // view
    private SearchResultContract.View listView;

    // model
    @NonNull
    private SearchAdapter adapter;
    /**
     * Extra bundle from the launching intent. It is set only when handleIntent finds an external
     * source key, it is later passed to reportEnterSearch, and it is kept until a later intent
     * that has that key replaces it.
     */
    @Nullable
    private Bundle externalBossExtra;

    // attr
    private EditText editText;
    private Context context;
    /**
     * Becomes true once parseIntent has applied a nonempty query, and searchWithTag with an empty
     * tag sets it back to false; isSearchWordEmpty returns this value unchanged.
     */
    private boolean queryApplied;
    private String query;
    /**
     * Source label used in the enter, exposure and exit reports. search() or an external intent
     * overrides it, and onDestroy puts it back to "scroll".
     */
    private String bossSource = "scroll";
    /**
     * Set by handleIntent whenever an intent carries extras; when true, the enter and exit reports
     * are sent even if the query is empty.
     */
    private boolean fromExternalBoss = false;

    /**
     * Daily hot event subscription. While it is non-null, bindCpRecommend does not subscribe
     * again; onDestroy unsubscribes it and sets it to null so the next bind subscribes afresh.
     */
    private Subscription subscription;
    /**
     * Replaced by onFocus each time it runs; the old receiver is unregistered before the new one
     * is registered.
     */
    private NewsHadReadReceiver hadReadReceiver;
    private TextResizeReceiver textResizeReceiver;
    private NewsSearchTabFrameLayout tabLayout;


    /**
     * Builds the adapter once and gives it an ItemHost, which lets rows reach the no-result
     * container, start a search for a tag, or clear history. editText stays null until
     * bindEditText runs.
     */
    public NewsSearchPagePresenter(Context context, final NewsSearchTabFrameLayout frameLayout) {
        this.context = context;
        this.tabLayout = frameLayout;

        adapter = new SearchAdapter();
        adapter.setOperatorHandler(new ItemHost() {
            @Override
            public ViewGroup getRootView() {
                // Rows that ask for a root view get the tab layout's no-result container, not the
                // list itself.
                return frameLayout.getNoResultFrameLayout();
            }

            @Override
            public void setTag(String tag) {
                // A tag tapped inside a row is searched as a keyword, with this presenter passed
                // as the search target.
                SlideSearchPageHelper.hideKeyboard(context, (View) editText);
                SlideSearchPageHelper.launchSearch(context, tag, NewsSearchPagePresenter.this);
            }

            @Override
            public void release() {
                // clearHistory's return value becomes the new history list, and the rows are
                // rebuilt from it.
                if (adapter != null) {
                    adapter.setCpList(SearchHistoryManager.getInstance().clearHistory()).buildItems();
                }
            }

            @Override
            public boolean isListShowing() {
                // Always true, whatever state the page is in.
                return true;
            }
        });
    }


    /**
     * 外部调用activity生命周期
     */
    @Override
    public void onPause() {
        // Hiding the keyboard is the only work done on pause.
        SlideSearchPageHelper.hideKeyboard(context, (View) editText);
    }


    @Override
    public void search(String bossSource) {
        // Only stores the source for later reports; no search is started here.
        this.bossSource = bossSource;
    }

    @Override
    public void reportTab(String tab) {
        // Tells the daily hot which entry opened the page ("header" for the bar's search icon);
        // the answer refreshes the daily hot rows through SearchHotEvent.
        SearchDailyHotDataProvider.getInstance().fetch(null, tab);
    }

    @Override
    public void initSearchBox() {
        //NOP
    }

    @Override
    public void onResume() {//NOP
    }

    @Override
    public void onDestroy() {
        // The exposure report is sent before bossSource is reset below, so it still carries the
        // page's own source.
        BossSearchHelper.popExposure(this, bossSource);
        // Same condition as the enter report in bindCpRecommend, so an exit is reported only for
        // sessions whose entry was reported.
        if (StringUtils.isNotEmpty(query) || fromExternalBoss) {
            BossSearchHelper.exitSearch();
        }

        // set default BossSource to scroll when page destroy
        bossSource = "scroll";
        // Without this step, the next bindCpRecommend would find the old subscription and skip
        // subscribing, and the old one would keep rebuilding this adapter.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        query = "";
        if (tabLayout != null) {
            tabLayout.reset();
        }
    }

    @Override
    public String getSearchWord() {
        return query;
    }

    @Override
    public void refreshCpFilter() {
        // Unregisters both receivers and sets them to null, so that onFocus registers new ones
        // without unregistering these a second time.
        if (hadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(context, hadReadReceiver);
            hadReadReceiver = null;
        }

        if (textResizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
            textResizeReceiver = null;
        }
    }

    public void scrollToTop() {
        // Needs attachView to have been called first, since listView is only set there.
        listView.setSelectionFromTop(0, 0, 0);
    }

    public void refreshDelayed() {
        // The history rebuild is posted with a 50 ms delay through the shared handler instead of
        // running at once.
        HandlerRegistry.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setCpList(SearchHistoryManager.getInstance().getHistory()).buildItems();
            }
        }, 50L);
    }

    @Override
    public String getCurrentKeyword() {
        // Falls back to "content" when no tab layout was given.
        return tabLayout != null ? tabLayout.getCurrentTabId() : "content";
    }

    @Override
    public boolean isSearchWordEmpty() {
        // Returns queryApplied as is; see that field for when it changes.
        return queryApplied;
    }

    @Override
    public void attachView(SearchResultContract.View listView) {
        this.listView = listView;
        // The same adapter instance is kept across views; only the view reference changes.
        listView.setAdapter(adapter);
    }

    @Override
    public String parseIntent(Intent intent) {
        // handleIntent fills query and the source fields; a null or empty query returns "" and
        // leaves queryApplied and the edit box as they were.
        handleIntent(intent);
        if (StringUtils.isEmpty((CharSequence) query)) {
            return "";
        }

        // The limit never drops below 5. For example, a configured limit of 3 gives a max of 5, so
        // "abcdefgh" becomes "abcde"; a limit of 20 leaves a 12-character query unchanged.
        int max = Math.max(5, CommonValuesHelper.getSearchLengthLimit());
        if (query.length() > max) {
            query = query.substring(0, max);
        }

        queryApplied = true;
        // The cursor is moved to the end of the text so typing continues after the applied query.
        if (editText != null) {
            ViewUtils.setText((TextView) editText, (CharSequence) query);
            Editable editable = editText.getText();
            Selection.setSelection(editable, editable.length());
        }
        // The truncated query is added to history, and the tab layout then searches for it.
        SearchHistoryManager.getInstance().addKeyword(query);

        tabLayout.onSearchKeyword(query);
        return query;
    }

    @Override
    public void searchWithTag(String keyword, String tag) {
        // Only an empty tag is handled: the list goes back to the top with collapsed history and
        // the no-result view is shown; a nonempty tag changes nothing here.
        if (StringUtils.isEmpty((CharSequence) tag)) {
            queryApplied = false;
            scrollToTop();
            adapter.setHeaderVisible(false).setCpList(SearchHistoryManager.getInstance().getHistory()).buildItems();
            tabLayout.showNoResult();
        }
    }

    @Override
    public void showSuggestions(String keyword, String search_key, boolean from_sug, List<SugInfo> sugList) {
        // The suggestion rows are always rebuilt, but a report is sent only when search_key is
        // nonempty.
        adapter.setSugList(search_key, sugList).buildItems();
        if (!StringUtils.isEmpty((CharSequence) search_key)) {
            BossReportBuilder reportBuilder = BossSearchHelper.reportSugChange(search_key, keyword, sugList);
            BossSearchHelper.reportSession("text_change_query", new FollowParams(reportBuilder.getProperties(), true));
        }
    }

    @Override
    public void bindCpRecommend(@Nullable FragmentManagerProvider fragmentManagerProvider) {
        //记录首界面次数信息
        BossSearchHelper.buildQueryParams(this, bossSource);
        if (StringUtils.isNotEmpty(query) || fromExternalBoss) {//有结果页的启动才上报
            BossSearchHelper.reportEnterSearch(bossSource, externalBossExtra);
        }

        // Fills the rows from history and from whatever daily hot results the provider holds now;
        // later arrivals come through the subscription below.
        adapter.setCpList(SearchHistoryManager.getInstance().getHistory())
                .setDailyHotList(SearchDailyHotDataProvider.getInstance().getResults()).buildItems();

        /*
         * 观察热点搜索拉取事件，更新Adapter
         */
        if (subscription == null) {
            subscription = StickyEventBus.getInstance().observe(SearchHotEvent.class).subscribe(new Action1<SearchHotEvent>() {
                @Override
                public void call(SearchHotEvent event) {
                    // Events flagged as more detail are ignored; all others refresh the daily hot
                    // rows from the provider.
                    if (!event.getMoreDetail()) {
                        adapter.setDailyHotList(SearchDailyHotDataProvider.getInstance().getResults()).buildItems();
                    }
                }
            });
        }

        if (tabLayout != null) {
            // Passed through even when null; the tab layout receives it as given.
            tabLayout.attachFragmentManager(fragmentManagerProvider);
        }
    }

    @Override
    public void onFocus() {
        //监听事件
        if (hadReadReceiver != null) {
            // Unregisters the receiver from the last focus so that two had-read receivers are
            // never registered at once.
            BroadcastUtil.unregisterSafely(context, hadReadReceiver);
        }
        hadReadReceiver = new NewsHadReadReceiver("news_search_has_read", adapter);

        // The action is the had-read broadcast prefix followed by the same name given to the
        // receiver above.
        IntentFilter intentFilter = new IntentFilter("news_had_read_broadcastnews_search_has_read");
        context.registerReceiver(hadReadReceiver, intentFilter);

        // The text-resize receiver is created only once and reused on later focus calls until
        // refreshCpFilter clears it.
        if (textResizeReceiver == null) {
            textResizeReceiver = new TextResizeReceiver(adapter);
            TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
        }
    }

    @Override
    public void bindEditText(EditText editText) {
        this.editText = editText;
        // The item click listener handles the delete control on a history row: it looks up the row
        // by its raw adapter position, and only history items are acted on.
        adapter.setItemClickListener(new Action1<SearchHistoryItemHolder>() {
            @Override
            public void call(SearchHistoryItemHolder holder) {
                CellDataHolder dataHolder = adapter.getDataAtRawPosition(holder.getAdapterPosition());
                if (dataHolder instanceof SearchHistoryItem) {
                    SearchHistoryItem item = (SearchHistoryItem) dataHolder;
                    String keyword = item.getKeyword();
                    // removeKeyword's return value becomes the new history list, so the row
                    // disappears in the same rebuild.
                    adapter.setCpList(SearchHistoryManager.getInstance().removeKeyword(keyword)).buildItems();

                    PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                    prop.put("history_deleted", keyword);
                    BossSearchHelper.reportSession("click_history_del", new FollowParams(prop, true));
                }
            }
        }).onItemClick(new rx.functions.Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder viewHolder, CellDataHolder cell) {
                // Rows are routed by their layout id; a null cell or an unlisted layout does
                // nothing.
                if (cell == null) {
                    return;
                }

                int viewType = cell.getViewType();
                switch (viewType) {
                    // Tapping a history row searches its keyword. A selected row is reported as a
                    // suggestion together with the query in effect, and any other row as history.
                    case R.layout.search_history_item_view:
                        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_search_history");
                        SlideSearchPageHelper.hideKeyboard(context, (View) NewsSearchPagePresenter.this.editText);

                        if (cell instanceof SearchHistoryItem) {
                            SearchHistoryItem item = (SearchHistoryItem) cell;
                            String keyword = item.getKeyword();
                            SlideSearchPageHelper.launchSearch(context, keyword, NewsSearchPagePresenter.this);
                            if (item.isSelected()) {
                                BossReportBuilder reportBuilder = BossSearchHelper.reportSearchQueryWithPre("sug", keyword, NewsSearchPagePresenter.this.query);
                                BossSearchHelper.reportSession("launch_query", new FollowParams(reportBuilder.getProperties(), true));

                            } else {
                                BossReportBuilder reportBuilder = BossSearchHelper.reportSearchQuery("history", keyword);
                                BossSearchHelper.reportSession("launch_query", new FollowParams(reportBuilder.getProperties(), true));
                            }
                        }
                        break;
                    // Topic rows only open their topic; if none is attached, enterTopicOf does
                    // nothing and the click ends there.
                    case R.layout.search_daily_hot_topic_item_view:
                        enterTopicOf(cell);
                        break;
                    case R.layout.search_daily_hot_item_view:
                        if (cell instanceof SearchDailyHotItem) {
                            // A hot item with an attached topic opens that topic and stops.
                            // Otherwise the daily hot jump type decides: 1 opens the item's detail
                            // page directly, and any other value searches the row's word.
                            if (enterTopicOf(cell)) {
                                break;
                            }
                            SearchDailyHotItem dailyHotItem = (SearchDailyHotItem) cell;
                            final int jumpType = CommonValuesHelper.getDailyHotJumpType();
                            if (jumpType == 1) {
                                Item item = dailyHotItem.listener.item;
                                // total is passed as the item's position and reported as its
                                // index.
                                Intent intent = ListItemHelper.createDetailIntent(context, item, ItemExposeReporter.currentChannel, MobileUtil.getAppName(), dailyHotItem.total);
                                ListItemHelper.startActivitySafely(context, intent);

                                PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                                prop.put("title", item.getTitle());
                                prop.put("id", item.getId());
                                prop.put("index", dailyHotItem.total);
                                prop.put("from", "daily_more");
                                prop.put("page", dailyHotItem.getBaseParam().getPage());
                                BossSearchHelper.reportSession("click_daily_detail", new FollowParams(prop, true));
                            } else {
                                SlideSearchPageHelper.hideKeyboard(context, (View) NewsSearchPagePresenter.this.editText);
                                String keyword = dailyHotItem.listener.word;
                                SlideSearchPageHelper.launchSearch(context, keyword, NewsSearchPagePresenter.this);

                                BossReportBuilder reportBuilder = BossSearchHelper.reportQueryWithHolder("daily", dailyHotItem, keyword, "");
                                reportBuilder.log("index", dailyHotItem.total);
                                reportBuilder.log("showType", SearchDailyHotData.getShowTypeName(dailyHotItem.position));
                                BossSearchHelper.reportSession("launch_query", new FollowParams(reportBuilder.getProperties(), true));
                            }
                        }
                        break;
                    case R.layout.search_daily_header_view:
                        // The daily hot detail screen opens for any cell with this layout; the
                        // click report is sent only when the cell is a SearchDailyHeader.
                        ListItemHelper.startActivitySafely(context, new Intent(context, DailyHotDetailActivity.class));
                        if (cell instanceof SearchDailyHeader) {
                            SearchDailyHeader dailyHeader = (SearchDailyHeader) cell;
                            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                            prop.put("showType", SearchDailyHotData.getShowTypeName(dailyHeader.count));
                            prop.put("page", dailyHeader.getBaseParam().getPage());
                            BossSearchHelper.reportSession("click_daily_header", new FollowParams(prop, true));
                        }
                        break;
                    // The history footer has two meanings: with showDivider set it expands the
                    // history, and otherwise it clears the history and collapses the header.
                    case R.layout.search_history_bottom_view:
                        if (cell instanceof SearchHistoryBottom) {
                            SearchHistoryBottom footer = (SearchHistoryBottom) cell;
                            if (footer.showDivider) {//显示更多
                                adapter.setHeaderVisible(true).buildItems();
                                BossSearchHelper.reportSession("click_history_more", new FollowParams(null, true));

                            } else {//清空历史记录
                                adapter.setHeaderVisible(false).setCpList(SearchHistoryManager.getInstance().clearHistory()).buildItems();
                                BossSearchHelper.reportSession("click_history_clear", new FollowParams(null, true));
                            }
                        }
                        break;
                }
            }
        }).onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder cell) {
                // Runs as rows are bound, to send exposure reports; other layouts and null cells
                // are skipped.
                if (cell == null) {
                    return;
                }

                int viewType = cell.getViewType();
                switch (viewType) {
                    case R.layout.search_daily_header_view:
                        if (cell instanceof SearchDailyHeader) {
                            final SearchDailyHeader dailyHeader = (SearchDailyHeader) cell;
                            final FollowParams params = new FollowParams();
                            // The same params object goes to reportOtherExposure and to the
                            // callback, so the module_exposure session carries what that call puts
                            // into it.
                            BossSearchHelper.reportOtherExposure(cell, NewsSearchPagePresenter.this.query, "search_daily_hot", SearchDailyHotData.getShowTypeName(dailyHeader.count),
                                    params, new Action0() {
                                        @Override
                                        public void call() {
                                            BossSearchHelper.reportSession("module_exposure", params);
                                        }
                                    });
                        }
                        break;
                    case R.layout.search_daily_hot_topic_header_view:
                        if (cell instanceof SearchDailyHeader) {
                            SearchDailyHeader topicHeader = (SearchDailyHeader) cell;
                            // The topic header has no item of its own, so a fixed placeholder Item
                            // is built to send its exposure at the header's position.
                            Item item = new Item();
                            item.setId("searchTopicItem");
                            item.setPageType("second_timeline");
                            item.setContextType("search_topic");
                            item.setExtraArticleType("searchTopicItem");
                            ItemExposeReporter.getInstance().newImmediateExposeRequest(item, "_qqnews_custom_search", topicHeader.getPosition()).send();
                        }

                        break;
                    case R.layout.search_daily_hot_topic_item_view:
                        if (cell instanceof SearchDailyHotTopicItem) {
                            final SearchDailyHotTopicItem topicItem = (SearchDailyHotTopicItem) cell;
                            final FollowParams params = new FollowParams();
                            // Topic exposure is sent only when the row has a listener, a topic and
                            // a nonempty tpid, because tpid is the reported identifier.
                            if (topicItem.listener != null && topicItem.listener.topicItem != null && !TextUtils.isEmpty(topicItem.listener.topicItem.getTpid())) {
                                TopicItem topic = topicItem.listener.topicItem;
                                BossSearchHelper.reportOtherExposure(cell, NewsSearchPagePresenter.this.query, "search_daily_hot_topic_item", topic.getTpid(),
                                        params, new Action0() {
                                            @Override
                                            public void call() {
                                                BossSearchHelper.reportSession("search_daily_hot_topic_item_exposure", params);
                                            }
                                        });
                                ItemExposeReporter.getInstance().newTopicExposeRequest(topic, "_qqnews_custom_search", topicItem.getPosition(),
                                        "second_timeline", "search_topic", true).send();
                            }
                        }

                        break;
                }

            }
        });
    }

    /**
     * Opens the topic attached to a daily hot row and reports it, returning true; returns false
     * when the row has no topic, so callers can fall back. Hot items report showType 2 with total
     * as the index, topic items report showType 1 with position as the index, and any other cell
     * leaves both at 0 with no topic.
     */
    private boolean enterTopicOf(CellDataHolder dailyHotData) {
        SearchDailyHotListView.HotWordItem hotWordItem = null;
        int index = 0;
        int showType = 0;
        if (dailyHotData instanceof SearchDailyHotItem) {
            showType = 2;
            // The NoResult variants are checked first within each branch but read the same fields
            // as the plain types.
            if (dailyHotData instanceof  NoResultHotItem) {
                NoResultHotItem dailyHotItem = (NoResultHotItem) dailyHotData;
                hotWordItem = dailyHotItem.listener;
                index = dailyHotItem.total;
            } else {
                SearchDailyHotItem dailyHotItem = (SearchDailyHotItem) dailyHotData;
                hotWordItem = dailyHotItem.listener;
                index = dailyHotItem.total;
            }
        } else if (dailyHotData instanceof SearchDailyHotTopicItem) {
            showType = 1;
            if (dailyHotData instanceof NoResultDailyHotTopicItem) {
                NoResultDailyHotTopicItem topicItem = (NoResultDailyHotTopicItem)dailyHotData;
                hotWordItem = topicItem.listener;
                index = topicItem.position;
            } else {
                SearchDailyHotTopicItem topicItem = (SearchDailyHotTopicItem) dailyHotData;
                hotWordItem = topicItem.listener;
                index = topicItem.position;
            }
        }

        // Both the hot word and its topic must be present; a word with no topic returns false.
        if (hotWordItem != null && hotWordItem.topicItem != null) {
            TopicItem topicItem = hotWordItem.topicItem;
            TopicNavigator.openTopicAggregate(topicItem, context);
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("index", index);
            prop.put("showType", SearchDailyHotData.getShowTypeName(showType));
            prop.put("tpid", topicItem.getTpid());
            prop.put("page", dailyHotData.getBaseParam().getPage());
            BossSearchHelper.reportSession("enter_topic", new FollowParams(prop, true));
            return true;
        }
        return false;
    }

    public void handleIntent(Intent intent) {
        // A null intent or an intent without extras leaves every field unchanged. The query is
        // read as given and may be null, which parseIntent treats as empty.
        if (intent != null && intent.getExtras() != null) {
            this.query = intent.getExtras().getString("news_search_query");

            String bossSource = intent.getStringExtra("from_external_boss_key");
            // An empty external key clears fromExternalBoss but keeps the current bossSource and
            // extra bundle; a nonempty key becomes the new source and replaces the extra bundle.
            if (TextUtils.isEmpty(bossSource)) {
                fromExternalBoss = false;
            } else {
                fromExternalBoss = true;
                this.bossSource = bossSource;
                this.externalBossExtra = intent.getBundleExtra("from_external_boss_extra_key");
            }
        }
    }

}
