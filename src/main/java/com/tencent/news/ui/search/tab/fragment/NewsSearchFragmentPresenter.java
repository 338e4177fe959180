/*
 * Runs one search-result tab: it requests result pages through a first-page loader and a load-more
 * loader, puts the returned sections into a list adapter, and turns cell clicks and cell binds
 * into navigation and click or exposure reports. The constructor builds the adapter and the
 * operator controller, wires the adapter's click and bind callbacks, and registers the broadcast
 * and event-bus listeners. bindSearchView later attaches a result view and restores the last state
 * on it. The loader callbacks update shared state: the section list, the paging cursor
 * (sourceType, lastNewsId, lastTimestamp, pageContext), the de-duplication id set and the status
 * fields that are mirrored to the view. reset unregisters the receivers and cancels any pending
 * requests.
 */
package com.tencent.news.ui.search.tab.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SearchSingleWord;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.DailyHotDetailActivity;
import com.tencent.news.ui.search.NewsSearchResultMoreListActivity;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.guide.SearchDailyHotData;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;
import com.tencent.news.ui.search.model.NewsSearchResultFromNet;
import com.tencent.news.ui.search.resultpage.NewsSearchFrameLayout;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;
import com.tencent.news.ui.search.tagpage.SearchAllTagMediaActivity;
import com.tencent.news.ui.speciallist.NewSpecialActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.Nullable;

import app.valtalio.BossReportBuilder;
import app.device.BroadcastUtil;
import app.channel.data.ChannelDataManager;
import g.p.e0.z1.itemupdate.ItemUpdater;
import news.jump.ItemDetailJump;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.bridge.IntentInterceptor;
import app.bridge.RouterBridgeHolder;
import app.elravel.ElraVelUtil;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.report2.ItemExposeReporter;
import app.rx.StickyEventBus;
import app.textsize.TextResizeBroadcastManager;
import app.channel.content.MainChannelUtils;
import app.list.item.MediaDataHelper;
import app.news.list.item.FocusTopicItem;
import app.topic.refresh.CodedLabel;
import app.topic.refresh.LabelInfo;
import app.search.slide.SearchTextHighlighter;
import app.search.slide.SlideSearchPageHelper;
import search.guide.model.SearchDailyHotItem;
import search.guide.model.SearchDailyHotTopicItem;
import search.follow.FollowParams;
import search.tab.event.SearchTabUtils;
import app.privatro.view.NewsSearchAdapter;
import app.privatro.view.SearchWeiboListController;
import app.search.result.item.BTopicHeaderItem;
import app.search.result.item.ChannelItem;
import app.search.result.item.ModuleHeaderItem;
import app.search.result.item.NoResultDailyHeaderItem;
import app.search.result.item.NoResultDailyHotTopicItem;
import app.search.result.item.NoResultHotItem;
import app.search.result.item.NoResultTipItem;
import app.search.result.item.OmItem;
import app.search.result.item.OmListItem;
import app.search.result.item.RelateHintItem;
import app.search.result.item.RelateModuleItem;
import app.search.result.item.SearchTagItem;
import app.search.result.item.SearchTopicItem;
import app.search.result.item.WikiItem;
import app.search.result.item.ZhiHuItem;
import search.result.presenter.LoadMorePresenter;
import search.result.presenter.SearchPresenter;
import search.result.ui.SearchResultContract;
import app.topic.report2.TopicNavigator;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Both loaders are created with this instance as their listener, so every network result for this
 * tab comes back through the onLoad... and onLoadMore... callbacks below.
 */
public class NewsSearchFragmentPresenter implements SearchPresenter.SearchDataListener, LoadMorePresenter.LoadMoreListener {
    public static final String TAG = "NewsSearchFragmentPresenter";
    public Context context;
    /**
     * Holds the foot-view visibility last passed to updateLoadState, so applySearchState can apply
     * it again to a view bound later.
     */
    public boolean footViewVisible;
    public NewsHadReadReceiver hadReadReceiver;
    /**
     * Starts true and becomes false on the first loadFirstPage call; nothing in this class sets it
     * back to true.
     */
    public boolean isFirstPage;
    /**
     * Holds the words of the last result, which saveResultMeta and updateSingleWords hand to the
     * shared SearchTextHighlighter.
     */
    public List<SearchSingleWord> singleWords;
    public NewsSearchAdapter listAdapter;
    /**
     * Holds the sections currently shown. It is cleared and refilled on a first-page or empty
     * result, appended to on load more, and this same list instance is what bindSections receives.
     */
    public List<NewsSearchSectionData> sectionDataList;
    /**
     * Cursor fields for loadNextPage: sourceType starts as "2" and becomes "0" after a successful
     * first page. lastNewsId and lastTimestamp come from the last adapter item, and pageContext
     * from the first page's transparam.
     */
    public String sourceType;
    public SearchTabInfo tabInfo;
    public SearchPresenter firstPageLoader;
    public LoadMorePresenter nextPageLoader;
    /**
     * Built in the constructor from the result view and the adapter, then given back to the
     * adapter through setOperatorHandler, so the adapter and this presenter use the same
     * controller.
     */
    @Nullable
    public final SearchWeiboListController operatorHandler;
    public String query;
    public SearchResultContract.View resultView;
    public RefreshCommentNumBroadcastReceiver commentNumReceiver;
    public TextResizeReceiver textResizeReceiver;
    /**
     * The values written in this class are 3 while a first page is loading, 0 once a result is
     * shown and 2 after a failed first page. A value of 2 makes applySearchState reload instead of
     * restoring.
     */
    public int showingStatus;
    /**
     * Query id of the last result, which the "more" activities opened from clicks receive together
     * with the query.
     */
    public String searchId;
    public String lastNewsId;
    public String lastTimestamp;
    public String pageContext;
    /**
     * -1 selects the filter title's cp type. An index from 0 to filterList.size() - 1 selects that
     * entry. Any other value gives cp type 0 in getCpType.
     */
    public int cpFilterIndex = -1;
    /**
     * Ids are collected from single media cards and never cleared in this class. Ids from earlier
     * pages therefore keep removing matching items from later pages for the life of the presenter.
     */
    public HashSet<String> duplicateItemIds = new HashSet<>();
    /**
     * These two flags mirror the last bottom status given to the view, and updateBottomStatus
     * reapplies them after a view is bound.
     */
    public boolean loadMoreFailed;
    public boolean loadMoreEnded;

    /**
     * Opens an ItemCell's item in the detail page through the router and then reports the click. A
     * null item means the cell's own item is used, so callers pass an item only to open something
     * other than what the cell holds.
     */
    public static void openNewsItem(Context context, CellDataHolder cellDataHolder, @Nullable Item item, String queryString) {
        if (cellDataHolder instanceof ItemCell) {
            ItemCell itemCell = (ItemCell) cellDataHolder;
            if (item == null) {
                item = itemCell.getItem();
            }
            // The route gets no intent interceptor here. The position and channel both come from
            // the cell, and "search" is passed to the jump.
            RouterBridgeHolder.getBridge().route(ActivityRouteKey.newsItem, new ItemDetailJump(context, item, itemCell.getChannel(), "示例资讯", itemCell.getPosition(), "search"), null);
            // One FollowParams passes through reportItemClick and fillTabParams before
            // reportSession sends it. A new step that must affect the session report belongs
            // before the reportSession call.
            FollowParams followParams = new FollowParams();
            BossSearchHelper.reportItemClick(itemCell, queryString, item, followParams);
            BossSearchHelper.fillTabParams(cellDataHolder, followParams);
            BossSearchHelper.reportSession("module_item_click", followParams);
            BossSearchHelper.setTrackingId(Item.safeGetId(item));
        } else if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
            TipsToast2.getInstance().showGatedTips("NewsSearchPagePresenter #bindSearchPageEvent，存在未处理的onItemClick事件");
        }
    }

    /**
     * Works the same way as openNewsItem, except that the route receives an IntentInterceptor
     * whose intercept returns the intent it was given.
     */
    public void openNewsItemWithInterceptor(Context context, CellDataHolder cellDataHolder, @Nullable Item item, String queryString, String extra) {
        if (cellDataHolder instanceof ItemCell) {
            ItemCell itemCell = (ItemCell) cellDataHolder;
            if (item == null) {
                item = itemCell.getItem();
            }
            RouterBridgeHolder.getBridge().route(ActivityRouteKey.newsItem, new ItemDetailJump(context, item, itemCell.getChannel(), "示例资讯", itemCell.getPosition(), "search"), new IntentInterceptor() {
                @Override
                public Intent intercept(Intent intent) {
                    return intent;
                }
            });
            FollowParams followParams = new FollowParams();
            BossSearchHelper.reportItemClick(itemCell, queryString, item, followParams);
            BossSearchHelper.fillTabParams(cellDataHolder, followParams);
            BossSearchHelper.reportSession("module_item_click", followParams);
            BossSearchHelper.setTrackingId(Item.safeGetId(item));
        } else if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
            TipsToast2.getInstance().showGatedTips("NewsSearchPagePresenter #bindSearchPageEvent，存在未处理的onItemClick事件");
        }
    }

    /**
     * The order of steps matters. The loaders need this listener, the controller needs the adapter
     * and its channel, and bindAdapterEvents and registerReceivers both use listAdapter, so the
     * adapter is built before any of them.
     */
    public NewsSearchFragmentPresenter(Context context, NewsSearchFrameLayout newsSearchFrameLayout, SearchTabInfo searchTabInfo) {
        this.isFirstPage = true;
        this.sectionDataList = new ArrayList<>();
        this.singleWords = new ArrayList<>();
        this.sourceType = "2";
        this.context = context;
        this.tabInfo = searchTabInfo;
        // The query is fixed at construction from the tab info. Every request and report below
        // reads this field.
        this.query = this.tabInfo.queryString;
        this.resultView = newsSearchFrameLayout;
        this.firstPageLoader = new SearchPresenter(this);
        this.nextPageLoader = new LoadMorePresenter(this);
        // Only tabs that are not the main tab tag both loaders with "verticalSearch"; the main tab
        // leaves the loaders' tags as they are.
        if (!searchTabInfo.isMainTab) {
            this.firstPageLoader.setSearchTag("verticalSearch");
            this.nextPageLoader.setRequestTag("verticalSearch");
        }
        this.listAdapter = new NewsSearchAdapter(searchTabInfo);
        // The cast needs the view passed to the constructor to be a ViewGroup at runtime, or it
        // throws ClassCastException.
        this.operatorHandler = new SearchWeiboListController(context, (ViewGroup) this.resultView, this.listAdapter, this.listAdapter.getChannel());
        this.listAdapter.setOperatorHandler(this.operatorHandler);
        bindAdapterEvents();
        registerReceivers();
    }

    /**
     * The private method called from the constructor that registers the listeners. reset undoes
     * them through unregisterReceivers, and nothing else in this class registers them again.
     */
    private void registerReceivers() {
        this.hadReadReceiver = new NewsHadReadReceiver("news_search_has_read", this.listAdapter);
        // Registered on this.context, which is also the context unregisterReceivers uses. The
        // receiver updates read state through the adapter it was given.
        this.context.registerReceiver(this.hadReadReceiver, new IntentFilter("news_had_read_broadcastnews_search_has_read"));
        // The null check stops a second registration of the text-resize receiver.
        // unregisterReceivers clears the field, so registering again after that creates a new
        // receiver.
        if (this.textResizeReceiver == null) {
            this.textResizeReceiver = new TextResizeReceiver(this.listAdapter);
            TextResizeBroadcastManager.registerReceiver(this.textResizeReceiver);
        }
        registerCommentReceiver();
        subscribeRxEvents();
    }

    /**
     * Unregisters the three broadcast receivers. Only textResizeReceiver is set to null
     * afterwards. The event-bus subscriptions are not touched here; they end when the activity
     * reaches DESTROY.
     */
    private void unregisterReceivers() {
        NewsHadReadReceiver newsHadReadReceiver = this.hadReadReceiver;
        if (newsHadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(this.context, newsHadReadReceiver);
        }
        TextResizeReceiver textResizeReceiver = this.textResizeReceiver;
        if (textResizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
            this.textResizeReceiver = null;
        }
        unregisterCommentReceiver();
    }

    /**
     * Each comment-count broadcast updates the count on the matching items and reloads the adapter
     * so the list shows the new number.
     */
    private void registerCommentReceiver() {
        this.commentNumReceiver = new RefreshCommentNumBroadcastReceiver(new RefreshCommentNumBroadcastReceiver.CommentCountListener() {
            @Override
            public void refreshCommentCount(String id, String replyId, long commentNum) {
                // The item list is rebuilt from the adapter on each broadcast. It is null only
                // when the adapter is null, and then the broadcast is ignored.
                List<Item> collectItems = NewsSearchFragmentPresenter.this.collectItems();
                if (collectItems == null) {
                    return;
                }
                ItemUpdater.updateCommentNum(collectItems, id, replyId, commentNum);
                NewsSearchFragmentPresenter.this.listAdapter.reloadItems();
            }
        });
        // Registered on the Application rather than this.context, so unregisterCommentReceiver
        // must also use the Application instance.
        Application.getInstance().registerReceiver(this.commentNumReceiver, new IntentFilter("refresh.comment.number.action"));
    }

    private void unregisterCommentReceiver() {
        if (this.commentNumReceiver != null) {
            BroadcastUtil.unregisterSafely(Application.getInstance(), this.commentNumReceiver);
        }
    }

    /**
     * Subscribes to like-label events only when the context is a BaseActivity. Each subscription
     * lasts until that activity's DESTROY event. Any other context gets no like updates and no
     * error.
     */
    public void subscribeRxEvents() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        final BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (baseActivity == null) {
            return;
        }
        StickyEventBus.getInstance().observe(LabelInfo.class).compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<LabelInfo>() {
            @Override
            public void call(LabelInfo labelInfo) {
                // Only labels with limit 0 or 10001 are applied. A result of -1 from
                // updateLikeInfo skips the reload, so the list is redrawn only when updateLikeInfo
                // reports an update.
                if ((labelInfo.getLimit() == 0 || labelInfo.getLimit() == 10001) && NewsSearchFragmentPresenter.this.listAdapter != null && ItemUpdater.updateLikeInfo(NewsSearchFragmentPresenter.this.collectItems(), labelInfo.getLabel(), labelInfo.getCount()) != -1) {
                    NewsSearchFragmentPresenter.this.listAdapter.reloadItems();
                }
            }
        });
        StickyEventBus.getInstance().observe(CodedLabel.class).compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<CodedLabel>() {
            @Override
            public void call(CodedLabel codedLabel) {
                // The code label's text and code are passed as the label and count. As with
                // LabelInfo, a result of -1 means no reload.
                if (ItemUpdater.updateLikeInfo(NewsSearchFragmentPresenter.this.collectItems(), codedLabel.getText(), codedLabel.getCode()) != -1 && NewsSearchFragmentPresenter.this.listAdapter != null) {
                    NewsSearchFragmentPresenter.this.listAdapter.reloadItems();
                }
            }
        });
    }

    /**
     * Returns the Item of each ItemCell in the adapter's list data, in list order. Cells of other
     * kinds and cells without an item are skipped. The result is null only when there is no
     * adapter and empty when nothing matches.
     */
    @Nullable
    private List<Item> collectItems() {
        NewsSearchAdapter newsSearchAdapter = this.listAdapter;
        if (newsSearchAdapter == null) {
            return null;
        }
        List<CellDataHolder> cloneListData = newsSearchAdapter.cloneListData();
        List<Item> linkedList = new LinkedList<>();
        for (int i = 0; i < cloneListData.size(); i++) {
            if (cloneListData.get(i) instanceof ItemCell) {
                ItemCell itemCell = (ItemCell) cloneListData.get(i);
                if (itemCell != null && itemCell.getItem() != null) {
                    linkedList.add(itemCell.getItem());
                }
            }
        }
        return linkedList;
    }

    /**
     * In the click handler, the cases that break (the weibo layouts and any view type not listed)
     * fall through to openNewsItemWithInterceptor after the switch. Every other case returns. A
     * new case must therefore choose break or return on purpose.
     */
    private void bindAdapterEvents() {
        this.listAdapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, CellDataHolder cellDataHolder) {
                // A null holder is ignored by both callbacks, since getViewType would fail on it.
                if (cellDataHolder == null) {
                    return;
                }
                switch (cellDataHolder.getViewType()) {
                    // Module header and bottom views share one path, which acts only when the
                    // section's showFlag is "1". Types "88" and "4" report the click and then post
                    // the more-list event. Type "106" reports the click and opens the special page
                    // itself. Any other type does nothing.
                    case R.layout.module_bottom_view:
                    case R.layout.module_header_view:
                        if (cellDataHolder instanceof ModuleHeaderItem) {
                            final ModuleHeaderItem moduleHeaderItem = (ModuleHeaderItem) cellDataHolder;
                            NewsSearchSectionData sectionData = moduleHeaderItem.sectionData;
                            if (sectionData != null && sectionData.getSection() != null && "1".equals(moduleHeaderItem.sectionData.getSection().getShowFlag())) {
                                boolean openMoreList = true;
                                if ("88".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    FollowParams followParams = new FollowParams();
                                    // The report value joins the query and a type suffix. For
                                    // example, the query "rain" gives "rain_qa_".
                                    BossSearchHelper.reportOtherClick(moduleHeaderItem, NewsSearchFragmentPresenter.this.getQueryString(), "search_relate_qa_more", NewsSearchFragmentPresenter.this.getQueryString() + "_qa_", followParams);
                                    BossSearchHelper.reportSession("module_click", followParams);
                                } else if ("4".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    FollowParams followParams2 = new FollowParams();
                                    BossSearchHelper.reportOtherClick(moduleHeaderItem, NewsSearchFragmentPresenter.this.getQueryString(), "search_relate_video_more", NewsSearchFragmentPresenter.this.getQueryString() + "_video_", followParams2);
                                    BossSearchHelper.reportSession("module_click", followParams2);
                                } else if ("106".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    FollowParams followParams3 = new FollowParams();
                                    BossSearchHelper.reportOtherClick(moduleHeaderItem, NewsSearchFragmentPresenter.this.getQueryString(), "search_relate_special_more", NewsSearchFragmentPresenter.this.getQueryString() + "_special_", followParams3);
                                    // The first special-list entry's id is added as specialId only
                                    // when that entry exists and is not null.
                                    if (!CollectionUtils2.isEmpty(moduleHeaderItem.sectionData.getSpecialList()) && moduleHeaderItem.sectionData.getSpecialList().get(0) != null) {
                                        followParams3.wrapper.put("specialId", ((Item) moduleHeaderItem.sectionData.getSpecialList().get(0)).id);
                                    }
                                    BossSearchHelper.reportSession("module_click", followParams3);
                                    // The special page opens only when the news list is non-empty,
                                    // with that list's first entry as the detail parcel, so the
                                    // entry must be Parcelable for the cast to succeed. This
                                    // branch returns before the more-list event is posted.
                                    if (!CollectionUtils2.isEmpty(moduleHeaderItem.sectionData.getNewsList())) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("com.tencent.news.detail", (Parcelable) moduleHeaderItem.sectionData.getNewsList().get(0));
                                        bundle.putString("com.tencent_news_detail_chlid", moduleHeaderItem.getChannel());
                                        bundle.putString("com.tencent.news.newsdetail", moduleHeaderItem.sectionData.getSection().getSectionKey());
                                        bundle.putString("com.tencent_news_list_item", "");
                                        intent.putExtras(bundle);
                                        intent.setClass(NewsSearchFragmentPresenter.this.context, NewSpecialActivity.class);
                                        SlideSearchPageHelper.startActivitySafely(NewsSearchFragmentPresenter.this.context, intent);
                                    }
                                    return;
                                } else {
                                    openMoreList = false;
                                }
                                if (openMoreList) {
                                    // The intent is built inside the action given to
                                    // SearchTabUtils.postEvent, so query and searchId are read
                                    // when the action runs, not when the click happens.
                                    SearchTabUtils.postEvent(NewsSearchFragmentPresenter.this.tabInfo.presenterId, moduleHeaderItem.sectionData.getSecType(), new Action0() {
                                        @Override
                                        public void call() {
                                            Intent intent = new Intent();
                                            intent.putExtra("com.tencent.news.detail", moduleHeaderItem.sectionData.getSection());
                                            intent.putExtra("news_search_query", NewsSearchFragmentPresenter.this.query);
                                            intent.putExtra("news_search_query_id", NewsSearchFragmentPresenter.this.searchId);
                                            intent.setClass(NewsSearchFragmentPresenter.this.context, NewsSearchResultMoreListActivity.class);
                                            SlideSearchPageHelper.startActivitySafely(NewsSearchFragmentPresenter.this.context, intent);
                                        }
                                    });
                                }
                                return;
                            }
                        }
                        return;
                    // Weibo multi-cells only mark the item's extraCellId and then break, so the
                    // normal open and click report after the switch run with that mark already
                    // set.
                    case R.layout.news_list_item_weibo_big_video:
                    case R.layout.news_list_item_weibo_big_video_with_chat_box:
                    case R.layout.news_list_item_weiboimage_focus:
                    case R.layout.news_list_item_weiboimage_focus_with_chat_box:
                        if (cellDataHolder instanceof ItemCell) {
                            Item item = ((ItemCell) cellDataHolder).getItem();
                            if (item != null) {
                                item.extraCellId = "weibo_multi_cell";
                            }
                        }
                        break;
                    // Acts only when the section says to show more. The whole section data goes to
                    // the tag/media activity with FLAG_ACTIVITY_CLEAR_TOP, built inside the posted
                    // action like the more-list case.
                    case R.layout.search_b_topic_header_view:
                        if (cellDataHolder instanceof BTopicHeaderItem) {
                            final NewsSearchSectionData sectionData2 = ((BTopicHeaderItem) cellDataHolder).sectionData;
                            if (sectionData2 != null && sectionData2.getSection() != null && sectionData2.getSection().isShowMore()) {
                                SearchTabUtils.postEvent(NewsSearchFragmentPresenter.this.tabInfo.presenterId, sectionData2.getSecType(), new Action0() {
                                    @Override
                                    public void call() {
                                        Intent intent = new Intent();
                                        intent.putExtra("com.tencent.news.detail", sectionData2);
                                        intent.putExtra("news_search_query", NewsSearchFragmentPresenter.this.query);
                                        intent.putExtra("news_search_query_id", NewsSearchFragmentPresenter.this.searchId);
                                        intent.setClass(NewsSearchFragmentPresenter.this.context, SearchAllTagMediaActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        SlideSearchPageHelper.startActivitySafely(NewsSearchFragmentPresenter.this.context, intent);
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        return;
                    // Removable channels open through the ElraVelUtil hobby-square jump, and all
                    // other channels open as a preview. Both are then reported with the channel id
                    // as the value.
                    case R.layout.search_channel_view:
                        if (cellDataHolder instanceof ChannelItem) {
                            ChannelItem channelItem = (ChannelItem) cellDataHolder;
                            if (ChannelDataManager.getInstance().isChannelRemovable(channelItem.channelInfo.chlid)) {
                                ElraVelUtil.jumpToHobbySquareFor(NewsSearchFragmentPresenter.this.context, channelItem.channelInfo.chlid, true);
                            } else {
                                MainChannelUtils.openChannelPreview(NewsSearchFragmentPresenter.this.context, channelItem.channelInfo.chlid);
                            }
                            FollowParams followParams4 = new FollowParams();
                            BossSearchHelper.reportOtherClick(channelItem, NewsSearchFragmentPresenter.this.getQueryString(), "search_channel_cell", channelItem.channelInfo.chlid, followParams4);
                            BossSearchHelper.reportSession("channel_click", followParams4);
                        }
                        return;
                    // The daily-hot detail page opens for every cell with this layout. Only a
                    // NoResultDailyHeaderItem adds the header click report, with its show type
                    // name and page.
                    case R.layout.search_no_result_daily_header_view:
                        Intent intent = new Intent();
                        intent.setClass(NewsSearchFragmentPresenter.this.context, DailyHotDetailActivity.class);
                        ListItemHelper.startActivitySafely(NewsSearchFragmentPresenter.this.context, intent);
                        if (cellDataHolder instanceof NoResultDailyHeaderItem) {
                            NoResultDailyHeaderItem noResultDailyHeaderItem = (NoResultDailyHeaderItem) cellDataHolder;
                            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                            propertiesSafeWrapper.put("showType", SearchDailyHotData.getShowTypeName(noResultDailyHeaderItem.showType));
                            propertiesSafeWrapper.put("page", noResultDailyHeaderItem.getBaseParam().getPage());
                            BossSearchHelper.reportSessionWithExtra("click_daily_header", new FollowParams(propertiesSafeWrapper, true), BossSearchHelper.buildTabParams(cellDataHolder));
                        }
                        return;
                    // The boolean from handleTopicClick is ignored here. If no topic is found, the
                    // click simply does nothing.
                    case R.layout.search_no_result_daily_hot_topic_item_view:
                        NewsSearchFragmentPresenter.this.handleTopicClick(cellDataHolder);
                        return;
                    // Holders that are not NoResultHotItem, and hot words that handleTopicClick
                    // opened as a topic, stop here. The rest either open the item detail or run a
                    // new search.
                    case R.layout.search_no_result_hot_item_view:
                        if (!(cellDataHolder instanceof NoResultHotItem) || NewsSearchFragmentPresenter.this.handleTopicClick(cellDataHolder)) {
                            return;
                        }
                        NoResultHotItem noResultHotItem = (NoResultHotItem) cellDataHolder;
                        // When getDailyHotJumpType returns 1, the hot word's item opens as a
                        // detail page and a click_daily_detail report is sent. Any other value
                        // searches for the hot word instead.
                        if (CommonValuesHelper.getDailyHotJumpType() == 1) {
                            Item hotItem = noResultHotItem.hotWordItem.item;
                            Intent createDetailIntent = ListItemHelper.createDetailIntent(NewsSearchFragmentPresenter.this.context, hotItem, ItemExposeReporter.currentChannel, DeviceConfig.getAppName(), noResultHotItem.index);
                            ListItemHelper.startActivitySafely(NewsSearchFragmentPresenter.this.context, createDetailIntent);
                            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                            properties.put("title", hotItem.getTitle());
                            properties.put("id", hotItem.getId());
                            properties.put("index", noResultHotItem.index);
                            properties.put("from", "daily_more");
                            properties.put("page", noResultHotItem.getBaseParam().getPage());
                            BossSearchHelper.reportSessionWithExtra("click_daily_detail", new FollowParams(properties, true), BossSearchHelper.buildTabParams(cellDataHolder));
                            return;
                        }
                        // The new search uses the hot word, and the report records the word
                        // together with the current query, the cell's index and its show type
                        // name.
                        String word = noResultHotItem.hotWordItem.word;
                        SlideSearchPageHelper.openSearchResult(NewsSearchFragmentPresenter.this.context, word);
                        BossReportBuilder reportQueryWithHolder = BossSearchHelper.reportQueryWithHolder("daily", noResultHotItem, word, NewsSearchFragmentPresenter.this.getQueryString());
                        reportQueryWithHolder.put2("index", Integer.valueOf(noResultHotItem.index));
                        reportQueryWithHolder.put2("showType", SearchDailyHotData.getShowTypeName(noResultHotItem.showType));
                        BossSearchHelper.reportSessionWithExtra("launch_query", new FollowParams(reportQueryWithHolder.getProperties(), true), BossSearchHelper.buildTabParams(cellDataHolder));
                        return;
                    // The more-media activity opens inside the posted action, but the click report
                    // below runs right away. The report does not wait for the action.
                    case R.layout.search_om_list_view:
                        if (cellDataHolder instanceof OmListItem) {
                            final OmListItem omListItem = (OmListItem) cellDataHolder;
                            SearchTabUtils.postEvent(NewsSearchFragmentPresenter.this.tabInfo.presenterId, omListItem.section.secType, new Action0() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent();
                                    intent.putExtra("com.tencent.news.detail", omListItem.section);
                                    intent.putExtra("news_search_query", NewsSearchFragmentPresenter.this.query);
                                    intent.putExtra("news_search_query_id", NewsSearchFragmentPresenter.this.searchId);
                                    intent.setClass(NewsSearchFragmentPresenter.this.context, SearchAllTagMediaActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    SlideSearchPageHelper.startActivitySafely(NewsSearchFragmentPresenter.this.context, intent);
                                }
                            });
                            FollowParams followParams5 = new FollowParams();
                            BossSearchHelper.reportOtherClick(omListItem, NewsSearchFragmentPresenter.this.getQueryString(), "search_media_more", NewsSearchFragmentPresenter.this.getQueryString() + "_om_", followParams5);
                            BossSearchHelper.reportSession("module_click", followParams5);
                        }
                        return;
                    // Media (cp) cells handle their own click and reporting through
                    // OmItem.onClick.
                    case R.layout.search_om_view:
                        if (cellDataHolder instanceof OmItem) {
                            ((OmItem) cellDataHolder).onClick(NewsSearchFragmentPresenter.this.context, true);
                        }
                        return;
                    // A related hint starts a new search for its hint word. The launch_query
                    // report adds the hint's sub-position to the report properties.
                    case R.layout.search_relate_hint_view:
                        if (cellDataHolder instanceof RelateHintItem) {
                            RelateHintItem relateHintItem = (RelateHintItem) cellDataHolder;
                            SlideSearchPageHelper.openSearchResult(NewsSearchFragmentPresenter.this.context, relateHintItem.hintWord);
                            BossReportBuilder reportBuilder = BossSearchHelper.reportQueryWithHolder("hint", relateHintItem, relateHintItem.hintWord, NewsSearchFragmentPresenter.this.getQueryString());
                            reportBuilder.getProperties().put("search_module_sub_position", relateHintItem.subPosition);
                            BossSearchHelper.reportSession("launch_query", new FollowParams(reportBuilder.getProperties(), true));
                        }
                        return;
                    // Both topic layouts open the topic with the cell's channel and report the
                    // topic id along with the click.
                    case R.layout.search_tab_topic_view:
                    case R.layout.search_topic_view:
                        if (cellDataHolder instanceof SearchTopicItem) {
                            SearchTopicItem searchTopicItem = (SearchTopicItem) cellDataHolder;
                            MediaDataHelper.openTopic(NewsSearchFragmentPresenter.this.context, searchTopicItem.topicItem, searchTopicItem.getChannel());
                            FollowParams followParams6 = new FollowParams();
                            BossSearchHelper.reportOtherClick(searchTopicItem, NewsSearchFragmentPresenter.this.getQueryString(), "media_topic_cell", NewsSearchFragmentPresenter.this.getQueryString() + "_topic_", followParams6);
                            followParams6.wrapper.put("topicId", searchTopicItem.topicItem.getTpid());
                            BossSearchHelper.reportSession("module_click", followParams6);
                        }
                        return;
                    // The tag opens by name and id, and the tag name also serves as the report
                    // value.
                    case R.layout.search_tag_view:
                        if (cellDataHolder instanceof SearchTagItem) {
                            SearchTagItem searchTagItem = (SearchTagItem) cellDataHolder;
                            MediaDataHelper.openTag(NewsSearchFragmentPresenter.this.context, searchTagItem.tagItem.getTagname(), searchTagItem.tagItem.tagid, searchTagItem.getChannel());
                            FollowParams followParams7 = new FollowParams();
                            BossSearchHelper.reportOtherClick(searchTagItem, NewsSearchFragmentPresenter.this.getQueryString(), "media_tag_cell", searchTagItem.tagItem.getTagname(), followParams7);
                            BossSearchHelper.reportSession("module_click", followParams7);
                        }
                        return;
                    // Wiki and Zhihu cells open their URL in an in-app H5 page and then report the
                    // click with a type suffix on the query.
                    case R.layout.search_wiki_view:
                        if (cellDataHolder instanceof WikiItem) {
                            WikiItem wikiItem = (WikiItem) cellDataHolder;
                            ListItemHelper.openCustomH5(NewsSearchFragmentPresenter.this.context, wikiItem.wiki.getUrl());
                            FollowParams followParams8 = new FollowParams();
                            BossSearchHelper.reportOtherClick(wikiItem, NewsSearchFragmentPresenter.this.getQueryString(), "search_module_wiki", NewsSearchFragmentPresenter.this.getQueryString() + "_wiki_", followParams8);
                            BossSearchHelper.reportSession("module_click", followParams8);
                        }
                        return;
                    case R.layout.search_zhihu_view:
                        if (cellDataHolder instanceof ZhiHuItem) {
                            ZhiHuItem zhiHuItem = (ZhiHuItem) cellDataHolder;
                            ListItemHelper.openCustomH5(NewsSearchFragmentPresenter.this.context, zhiHuItem.zhihu.getUrl());
                            FollowParams followParams9 = new FollowParams();
                            BossSearchHelper.reportOtherClick(zhiHuItem, NewsSearchFragmentPresenter.this.getQueryString(), "search_module_zhihu", NewsSearchFragmentPresenter.this.getQueryString() + "_zhihu_", followParams9);
                            BossSearchHelper.reportSession("module_click", followParams9);
                        }
                        return;
                    // A focus-topic cell without a topic item is ignored. Otherwise the topic
                    // opens with this presenter's name as the source.
                    case R.layout.view_my_focus_topic_cell:
                        if (cellDataHolder instanceof FocusTopicItem) {
                            FocusTopicItem focusTopicItem = (FocusTopicItem) cellDataHolder;
                            TopicItem topicItem = focusTopicItem.getTopicItem();
                            if (topicItem == null) {
                                return;
                            }
                            TopicNavigator.openTopic(topicItem, NewsSearchFragmentPresenter.this.context, focusTopicItem.getChannel(), "NewsSearchFragmentPresenter");
                        }
                        return;
                    default:
                        break;
                }
                // Reached only through break, that is, for the weibo layouts and any unlisted view
                // type. Passing a null item makes the cell's own item open.
                NewsSearchFragmentPresenter.this.openNewsItemWithInterceptor(NewsSearchFragmentPresenter.this.context, cellDataHolder, null, NewsSearchFragmentPresenter.this.getQueryString(), "");
            }
        }).onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder cellDataHolder) {
                if (cellDataHolder == null) {
                    return;
                }
                switch (cellDataHolder.getViewType()) {
                    // Unlike clicks, only module_header_view is handled here, and the showFlag is
                    // not checked. Section types map to report keys: "88" qa_more, "4" video_more,
                    // "105" module_hint, "106" special_more and "107" media_topic_cell. Other
                    // types report nothing.
                    case R.layout.module_header_view:
                        if (cellDataHolder instanceof ModuleHeaderItem) {
                            ModuleHeaderItem moduleHeaderItem = (ModuleHeaderItem) cellDataHolder;
                            NewsSearchSectionData sectionData = moduleHeaderItem.sectionData;
                            if (sectionData != null && sectionData.getSection() != null) {
                                if ("88".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    final FollowParams followParams = new FollowParams();
                                    BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_relate_qa_more", NewsSearchFragmentPresenter.this.getQueryString() + "_qa_", followParams, new Action0() {
                                        @Override
                                        public void call() {
                                            BossSearchHelper.reportSession("module_exposure", followParams);
                                        }
                                    });
                                    break;
                                }
                                if ("4".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    final FollowParams followParams2 = new FollowParams();
                                    BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_relate_video_more", NewsSearchFragmentPresenter.this.getQueryString() + "_video_", followParams2, new Action0() {
                                        @Override
                                        public void call() {
                                            BossSearchHelper.reportSession("module_exposure", followParams2);
                                        }
                                    });
                                    break;
                                }
                                if ("105".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    final FollowParams followParams3 = new FollowParams();
                                    BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_module_hint", NewsSearchFragmentPresenter.this.getQueryString() + "_hint_", followParams3, new Action0() {
                                        @Override
                                        public void call() {
                                            BossSearchHelper.reportSession("module_exposure", followParams3);
                                        }
                                    });
                                    break;
                                }
                                if ("106".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    final FollowParams followParams4 = new FollowParams();
                                    BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_relate_special_more", NewsSearchFragmentPresenter.this.getQueryString() + "_special_", followParams4, new Action0() {
                                        @Override
                                        public void call() {
                                            BossSearchHelper.reportSession("module_exposure", followParams4);
                                        }
                                    });
                                    break;
                                }
                                if ("107".equals(moduleHeaderItem.sectionData.getSection().getSectionType())) {
                                    final FollowParams followParams5 = new FollowParams();
                                    BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "media_topic_cell", NewsSearchFragmentPresenter.this.getQueryString() + "_topic_", followParams5, new Action0() {
                                        @Override
                                        public void call() {
                                            BossSearchHelper.reportSession("module_exposure", followParams5);
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    // Weibo multi-cells use a dedicated exposure report keyed "weibo_multi_cell",
                    // which matches the extraCellId set on click.
                    case R.layout.news_list_item_weibo_big_video:
                    case R.layout.news_list_item_weibo_big_video_with_chat_box:
                    case R.layout.news_list_item_weiboimage_focus:
                    case R.layout.news_list_item_weiboimage_focus_with_chat_box:
                        if (cellDataHolder instanceof ItemCell) {
                            BossSearchHelper.reportMultiCellExposure((ItemCell) cellDataHolder, "weibo_multi_cell", NewsSearchFragmentPresenter.this.getQueryString());
                        }
                        break;
                    case R.layout.search_channel_view:
                        if (cellDataHolder instanceof ChannelItem) {
                            // The channel id is the report value, and the session event is
                            // channel_exposure, not module_exposure.
                            final FollowParams followParams6 = new FollowParams();
                            BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_channel_cell", ((ChannelItem) cellDataHolder).channelInfo.chlid, followParams6, new Action0() {
                                @Override
                                public void call() {
                                    BossSearchHelper.reportSession("channel_exposure", followParams6);
                                }
                            });
                        }
                        break;
                    case R.layout.search_news_list_relate_moduel:
                        if (cellDataHolder instanceof RelateModuleItem) {
                            final FollowParams followParams15 = new FollowParams();
                            BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_relate_module", NewsSearchFragmentPresenter.this.getQueryString() + "_relate_", followParams15, new Action0() {
                                @Override
                                public void call() {
                                    BossSearchHelper.reportSession("module_exposure", followParams15);
                                }
                            });
                        }
                        break;
                    case R.layout.search_no_result_tip_view:
                    case R.layout.search_no_result_tip_view_tab:
                        if (cellDataHolder instanceof NoResultTipItem) {
                            final FollowParams followParams14 = new FollowParams();
                            BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_no_result_module", NewsSearchFragmentPresenter.this.getQueryString() + "_relate_", followParams14, new Action0() {
                                @Override
                                public void call() {
                                    BossSearchHelper.reportSession("module_exposure", followParams14);
                                }
                            });
                        }
                        break;
                    case R.layout.search_om_list_view:
                        // The media list cell gets the query as its second channel before its
                        // exposure is reported.
                        if (cellDataHolder instanceof OmListItem) {
                            ((OmListItem) cellDataHolder).setChannel2(NewsSearchFragmentPresenter.this.getQueryString());
                            final FollowParams followParams17 = new FollowParams();
                            BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_media_more", NewsSearchFragmentPresenter.this.getQueryString() + "_om_", followParams17, new Action0() {
                                @Override
                                public void call() {
                                    BossSearchHelper.reportSession("module_exposure", followParams17);
                                }
                            });
                        }
                        break;
                    case R.layout.search_om_view:
                        if (cellDataHolder instanceof OmItem) {
                            final FollowParams followParams10 = new FollowParams();
                            // The exposure value is the media's channel id from its cp info.
                            BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "media_cp_cell", ((OmItem) cellDataHolder).cpInfo.getChlid(), followParams10, new Action0() {
                                @Override
                                public void call() {
                                    BossSearchHelper.reportSession("module_exposure", followParams10);
                                }
                            });
                        }
                        break;
                    case R.layout.search_relate_hint_view:
                        if (cellDataHolder instanceof RelateHintItem) {
                            final RelateHintItem relateHintItem2 = (RelateHintItem) cellDataHolder;
                            final FollowParams followParams5 = new FollowParams();
                            // The value is built from the hint word, not the query. For example,
                            // "snow" gives "snow_hint_item_". The callback adds the sub-position
                            // and the hint word as query before sending module_item_exposure.
                            BossSearchHelper.reportOtherExposure(relateHintItem2, NewsSearchFragmentPresenter.this.getQueryString(), "search_module_hint", relateHintItem2.hintWord + "_hint_item_", followParams5, new Action0() {
                                @Override
                                public void call() {
                                    followParams5.wrapper.put("search_module_sub_position", relateHintItem2.subPosition);
                                    followParams5.wrapper.put("query", relateHintItem2.hintWord);
                                    BossSearchHelper.reportSession("module_item_exposure", followParams5);
                                }
                            });
                        }
                        break;
                    case R.layout.search_tab_topic_view:
                    // The module exposure goes out for every cell with these layouts. After that,
                    // only a SearchTopicItem with a topic sends the topic expose request, and a
                    // null topic returns early.
                    case R.layout.search_topic_view: {
                        final FollowParams followParams16 = new FollowParams();
                        BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "media_topic_cell", NewsSearchFragmentPresenter.this.getQueryString() + "_topic_", followParams16, new Action0() {
                            @Override
                            public void call() {
                                BossSearchHelper.reportSession("module_exposure", followParams16);
                            }
                        });
                        if (cellDataHolder instanceof SearchTopicItem) {
                            TopicItem topicItem = ((SearchTopicItem) cellDataHolder).topicItem;
                            if (topicItem == null) {
                                return;
                            }
                            ItemExposeReporter.getInstance().newTopicExposeRequest(topicItem, "_qqnews_custom_search_topic", cellDataHolder.getPosition(), "second_timeline", "", true).send();
                        }
                        break;
                    }
                    case R.layout.search_tag_view:
                        if (cellDataHolder instanceof SearchTagItem) {
                            final FollowParams followParams11 = new FollowParams();
                            BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "media_tag_cell", ((SearchTagItem) cellDataHolder).tagItem.getTagname(), followParams11, new Action0() {
                                @Override
                                public void call() {
                                    BossSearchHelper.reportSession("module_exposure", followParams11);
                                }
                            });
                        }
                        break;
                    // Wiki and Zhihu exposures are reported without an instanceof check, for any
                    // holder bound with these layouts.
                    case R.layout.search_wiki_view: {
                        final FollowParams followParams12 = new FollowParams();
                        BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_module_wiki", NewsSearchFragmentPresenter.this.getQueryString() + "_wiki_", followParams12, new Action0() {
                            @Override
                            public void call() {
                                BossSearchHelper.reportSession("module_exposure", followParams12);
                            }
                        });
                        break;
                    }
                    case R.layout.search_zhihu_view: {
                        final FollowParams followParams13 = new FollowParams();
                        BossSearchHelper.reportOtherExposure(cellDataHolder, NewsSearchFragmentPresenter.this.getQueryString(), "search_module_zhihu", NewsSearchFragmentPresenter.this.getQueryString() + "_zhihu_", followParams13, new Action0() {
                            @Override
                            public void call() {
                                BossSearchHelper.reportSession("module_exposure", followParams13);
                            }
                        });
                        break;
                    }
                    default:
                        // Any other view type goes to reportItemExposure, which acts only for
                        // ItemCell holders.
                        NewsSearchFragmentPresenter.reportItemExposure(cellDataHolder, null, NewsSearchFragmentPresenter.this.getQueryString());
                        break;
                }
            }
        });
    }

    /**
     * Scrolls back to the top and cancels both loaders, so a response that arrives late cannot
     * fill the list after a reset.
     */
    private void resetListState() {
        this.resultView.setSelectionFromTop(0, 0, 0);
        this.firstPageLoader.cancelRequest();
        this.nextPageLoader.cancelRequest();
    }

    /**
     * Works out the cp type sent with requests. Examples: with a filter present and index -1, the
     * result is the filter title's type. Index 2 with three filters gives filterList.get(2)'s
     * type. Index 5 with three filters, or no filter at all, gives 0.
     */
    private int getCpType() {
        if (hasCpFilter()) {
            int i = this.cpFilterIndex;
            if (i == -1) {
                return this.tabInfo.filterTitle.getCp_type();
            }
            if (i >= 0 && i < this.tabInfo.filterList.size()) {
                return this.tabInfo.filterList.get(this.cpFilterIndex).getCp_type();
            }
        }
        return 0;
    }

    public SearchWeiboListController getOperatorHandler() {
        return this.operatorHandler;
    }

    public SearchTabInfo getTabInfo() {
        return this.tabInfo;
    }

    /**
     * A filter counts only when the tab info exists, its filter list is non-empty, a filter title
     * is set and filterSwitch is on.
     */
    public boolean hasCpFilter() {
        SearchTabInfo searchTabInfo = this.tabInfo;
        return searchTabInfo != null && !CollectionUtils2.isEmpty(searchTabInfo.filterList) && this.tabInfo.filterTitle != null && this.tabInfo.filterSwitch;
    }

    public boolean isFirstPage() {
        return this.isFirstPage;
    }

    /**
     * Unregisters the receivers and then clears the list position and the requests. This class has
     * no call that registers the receivers again afterwards.
     */
    public void reset() {
        unregisterReceivers();
        resetListState();
    }

    /**
     * Pushes the stored words to the highlighter again. The highlighter is a shared instance, so
     * the words of the last caller are the ones in effect.
     */
    public void updateSingleWords() {
        SearchTextHighlighter.getInstance().setWords(this.singleWords);
    }

    /**
     * Attaches a view and wires its callbacks: on start it reloads the first page. In the filter,
     * the values 10 and 11 start loadMore and pass, and all other values are dropped. After that,
     * the stored state is applied to the new view.
     */
    public void bindSearchView(SearchResultContract.View searchResultView) {
        this.resultView = searchResultView;
        searchResultView.bindAdapter(this.listAdapter).doOnStart(new Action0() {
            @Override
            public void call() {
                NewsSearchFragmentPresenter.this.reloadFirstPage();
            }
        }).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer num) {
                // Only 10 and 11 trigger loading. For example, 10 calls loadMore and passes, while
                // 3 is filtered out with no side effect.
                if (num.intValue() != 11 && num.intValue() != 10) {
                    return false;
                }
                NewsSearchFragmentPresenter.this.loadMore();
                return true;
            }
        });
        applySearchState();
    }

    public void setCpFilterIndex(int index) {
        this.cpFilterIndex = index;
    }

    /**
     * Does nothing until the adapter and section list exist. Otherwise it stores the new index and
     * reloads the first page, and getCpType reads that index for the request.
     */
    public void setCpFilter(int index) {
        if (this.listAdapter == null || this.sectionDataList == null) {
            return;
        }
        setCpFilterIndex(index);
        loadFirstPage();
    }

    /**
     * After a failed first page (status 2), a newly bound view reloads. In every other case the
     * filter, load state and bottom status are applied again from the saved fields.
     */
    private void applySearchState() {
        if (this.showingStatus == 2) {
            reloadFirstPage();
            return;
        }
        applyCpFilter(this.tabInfo);
        updateLoadState(this.showingStatus, this.footViewVisible, this.loadMoreFailed);
        updateBottomStatus();
    }

    /**
     * With a filter, the view receives the filter list, title and current index. Without one, the
     * index goes back to -1, so an old index cannot point into a list that has changed.
     */
    private void applyCpFilter(SearchTabInfo searchTabInfo) {
        if (this.resultView == null) {
            return;
        }
        if (hasCpFilter()) {
            this.resultView.setCpFilterData(searchTabInfo.filterList, searchTabInfo.filterTitle, this.cpFilterIndex);
        } else {
            this.cpFilterIndex = -1;
        }
    }

    /**
     * The first argument is always true. The other two come from the last load-more outcome.
     */
    private void updateBottomStatus() {
        this.resultView.setBottomStatus(true, this.loadMoreFailed, this.loadMoreEnded);
    }

    /**
     * Shows an empty or no-result page: binds the sections in mode -1, adds a placeholder if
     * nothing is there, hides the foot view, and reports the no-result event with the tab's id and
     * name.
     */
    private void showSearchResult(int mode, NewsSearchResultFromNet newsSearchResultFromNet) {
        saveResultMeta(newsSearchResultFromNet);
        this.listAdapter.bindSections(mode, this.sectionDataList).addPlaceholderIfEmpty();
        updateLoadState(0, false, false);
        HashMap<String, String> tabParams = new HashMap<>();
        tabParams.put("tabId", this.tabInfo.tabId);
        tabParams.put("tabName", this.tabInfo.tabName);
        BossSearchHelper.reportNoResult(this.query, tabParams);
    }

    /**
     * Saves the query id and the matched words, and updates the highlighter so the cells bound
     * next use the new words.
     */
    private void saveResultMeta(NewsSearchResultFromNet newsSearchResultFromNet) {
        this.searchId = newsSearchResultFromNet.getQueryId();
        this.singleWords = newsSearchResultFromNet.getWords();
        SearchTextHighlighter.getInstance().setWords(this.singleWords);
    }

    /**
     * Binds the sections in the given mode and reloads the adapter. The foot view is shown, and
     * the third argument comes from the result's isHasMore.
     */
    private void showResultPage(int mode, NewsSearchResultFromNet newsSearchResultFromNet) {
        saveResultMeta(newsSearchResultFromNet);
        this.listAdapter.bindSections(mode, this.sectionDataList).reloadItems();
        updateLoadState(0, true, newsSearchResultFromNet.isHasMore());
    }

    /**
     * Every status change goes through here, so the saved fields and the view stay in step.
     * applySearchState later reads the same fields back.
     */
    private void updateLoadState(int status, boolean showFootView, boolean loadFailed) {
        this.showingStatus = status;
        this.footViewVisible = showFootView;
        this.loadMoreFailed = loadFailed;
        this.resultView.setFootViewVisibility(showFootView, loadFailed);
        this.resultView.setShowingStatus(status);
    }

    public String getQueryString() {
        return this.query;
    }

    /**
     * The view is switched to status 3 first so it shows loading, and loadFirstPage then sets
     * status 3 through updateLoadState as well.
     */
    private void reloadFirstPage() {
        this.resultView.setShowingStatus(3);
        loadFirstPage();
    }

    private void loadMore() {
        loadNextPage();
    }

    /**
     * A failed first page records status 2 with the foot view hidden. The next applySearchState
     * will start a reload.
     */
    @Override
    public void onLoadDataFail() {
        updateLoadState(2, false, false);
    }

    /**
     * Empty results may still carry sections, which are kept. A null or empty section list leaves
     * the list empty before the no-result page is shown.
     */
    @Override
    public void onLoadDataEmpty(NewsSearchResultFromNet newsSearchResultFromNet) {
        this.sectionDataList.clear();
        if (!CollectionUtils2.isEmpty(newsSearchResultFromNet.getSecList())) {
            this.sectionDataList.addAll(newsSearchResultFromNet.getSecList());
        }
        showSearchResult(-1, newsSearchResultFromNet);
    }

    /**
     * A first page replaces everything: duplicates are removed first, then the sections are
     * swapped and bound. The cursor is taken from the bound adapter, and the load-more page index
     * is reset, so the next loadNextPage continues from this page.
     */
    @Override
    public void onLoadDataOK(NewsSearchResultFromNet newsSearchResultFromNet) {
        filterDuplicateItems(newsSearchResultFromNet);
        this.sectionDataList.clear();
        this.sectionDataList.addAll(newsSearchResultFromNet.getSecList());
        showResultPage(1, newsSearchResultFromNet);
        this.pageContext = newsSearchResultFromNet.getTransparam();
        // findLastItem runs after showResultPage has bound the new sections. The type "0" replaces
        // the initial sourceType "2".
        saveLastItem("0", this.listAdapter.findLastItem());
        this.nextPageLoader.resetPageIndex();
    }

    /**
     * Load more appends the filtered sections to the existing list and binds them in the mode the
     * loader passes in.
     */
    @Override
    public void onLoadMoreDataOK(NewsSearchResultFromNet newsSearchResultFromNet, int mode) {
        filterDuplicateItems(newsSearchResultFromNet);
        this.sectionDataList.addAll(newsSearchResultFromNet.getSecList());
        showResultPage(mode, newsSearchResultFromNet);
    }

    // Removes items from the news, video and QA sections that already appear in a single media card.
    private void filterDuplicateItems(NewsSearchResultFromNet newsSearchResultFromNet) {
        // A null result or a null section list leaves every section as it is.
        if (newsSearchResultFromNet == null) {
            return;
        }
        List<NewsSearchSectionData> secList = newsSearchResultFromNet.getSecList();
        if (secList == null) {
            return;
        }
        // First pass: collects ids from "103" sections. A "103" section whose cp list does not
        // hold exactly one entry, or whose single entry has no news, ends the whole method. For
        // example, with two cp entries nothing is removed from any section.
        for (NewsSearchSectionData sectionData : secList) {
            if ("103".equals(sectionData.getSecType())) {
                List<CpInfo> cpList = sectionData.getCpList();
                if (CollectionUtils2.size(cpList) != 1) {
                    return;
                }
                List<Item> newsList = cpList.get(0).newsList;
                if (CollectionUtils2.isEmpty(newsList)) {
                    return;
                }
                for (Item item : newsList) {
                    if (item == null) {
                        continue;
                    }
                    // Ids are stored and checked in transIdToNolimt form in both passes, so the
                    // two sides use the same key.
                    this.duplicateItemIds.add(item.transIdToNolimt());
                }
            }
        }
        // Second pass: only sections of type "0", "4" and "88" are checked, using their news,
        // video and QA lists. Other section types keep every item.
        for (NewsSearchSectionData sectionData : secList) {
            List<Item> itemList = null;
            if ("0".equals(sectionData.getSecType())) {
                itemList = sectionData.getNewsList();
            } else if ("4".equals(sectionData.getSecType())) {
                itemList = sectionData.getVideoList();
            } else if ("88".equals(sectionData.getSecType())) {
                itemList = sectionData.getQaList();
            }
            if (CollectionUtils2.isEmpty(itemList)) {
                continue;
            }
            // The loop walks a new ArrayList so that removing from itemList during the loop does
            // not throw ConcurrentModificationException. Removal acts on the list the getter
            // returned.
            for (Item item : new ArrayList<Item>(itemList)) {
                if (item == null || !this.duplicateItemIds.contains(item.transIdToNolimt())) {
                    continue;
                }
                itemList.remove(item);
                UploadLog.i("om_card", "remove duplicated item, id=" + item.getId() + " title=" + item.getTitle());
            }
        }
    }

    /**
     * An empty type keeps the current sourceType, and a null item keeps the previous id and
     * timestamp. Each part of the cursor is updated only when a value is given.
     */
    private void saveLastItem(String type, Item item) {
        if (!TextUtils.isEmpty(type)) {
            this.sourceType = type;
        }
        if (item != null) {
            this.lastNewsId = item.getId();
            this.lastTimestamp = item.getTimestamp();
        }
    }

    public List<CellDataHolder> getListData() {
        return this.listAdapter.cloneListData();
    }

    /**
     * A failed load more marks both failed and ended, and the view receives the same two flags.
     */
    @Override
    public void onLoadMoreDataFail() {
        this.loadMoreFailed = true;
        this.loadMoreEnded = true;
        this.resultView.setBottomStatus(true, true, true);
    }

    /**
     * An empty load more clears both flags. After it, the bottom status shows neither failed nor
     * ended.
     */
    @Override
    public void onLoadMoreDataEmpty() {
        this.loadMoreFailed = false;
        this.loadMoreEnded = false;
        this.resultView.setBottomStatus(true, false, false);
    }

    public void refreshListAdapter() {
        NewsSearchAdapter newsSearchAdapter = this.listAdapter;
        if (newsSearchAdapter != null) {
            newsSearchAdapter.reloadItems();
        }
    }

    /**
     * Does nothing without tab info. Otherwise it clears isFirstPage, sends the search with the
     * current query, cp type and channel show type, and sets status 3 with the foot view hidden.
     */
    public void loadFirstPage() {
        if (this.tabInfo == null) {
            return;
        }
        this.isFirstPage = false;
        this.firstPageLoader.search(this.tabInfo.tabId, this.query, getCpType(), this.tabInfo.getChannelShowType());
        updateLoadState(3, false, false);
    }

    /**
     * Sends the whole cursor. Before a successful first page, sourceType is still "2" and the id,
     * timestamp and pageContext are null.
     */
    public void loadNextPage() {
        if (this.tabInfo == null) {
            return;
        }
        this.nextPageLoader.startSearch(this.tabInfo.tabId, this.query, this.sourceType, this.lastNewsId, this.lastTimestamp, this.pageContext, getCpType(), this.tabInfo.getChannelShowType());
    }

    /**
     * Reports the exposure of an ItemCell, using the given item or, when that is null, the cell's
     * own item. Any other holder is ignored. The session report is sent from a callback that
     * shares the same FollowParams.
     */
    public static void reportItemExposure(CellDataHolder cellDataHolder, @Nullable Item item, String queryString) {
        if (cellDataHolder instanceof ItemCell) {
            Item exposedItem = item == null ? ((ItemCell) cellDataHolder).getItem() : item;
            final FollowParams followParams = new FollowParams();
            BossSearchHelper.reportItemExposure(cellDataHolder, queryString, exposedItem, followParams, new Action0() {
                @Override
                public void call() {
                    BossSearchHelper.reportSession("module_item_exposure", followParams);
                }
            });
        }
    }

    /**
     * Opens the topic behind a daily-hot holder and reports enter_topic. It returns true only when
     * a topic was opened. Callers use a false result to fall back to their own handling.
     */
    private boolean handleTopicClick(CellDataHolder cellDataHolder) {
        // Hot-word items report show type 2. Hot-topic items, and holders of any other kind,
        // switch to show type 1.
        boolean isHotItem = cellDataHolder instanceof SearchDailyHotItem;
        int showType = 2;
        SearchDailyHotListView.HotWordItem hotWordItem;
        int index;
        if (isHotItem) {
            // The NoResultHotItem branch and the general branch read the same index and hot-word
            // fields, since NoResultHotItem is assigned to a SearchDailyHotItem variable.
            if (cellDataHolder instanceof NoResultHotItem) {
                SearchDailyHotItem searchDailyHotItem = (NoResultHotItem) cellDataHolder;
                hotWordItem = searchDailyHotItem.hotWordItem;
                index = searchDailyHotItem.index;
            } else {
                SearchDailyHotItem searchDailyHotItem = (SearchDailyHotItem) cellDataHolder;
                hotWordItem = searchDailyHotItem.hotWordItem;
                index = searchDailyHotItem.index;
            }
        } else {
            // Topic items take their index from position rather than from an index field.
            if (cellDataHolder instanceof SearchDailyHotTopicItem) {
                if (cellDataHolder instanceof NoResultDailyHotTopicItem) {
                    SearchDailyHotTopicItem searchDailyHotTopicItem = (NoResultDailyHotTopicItem) cellDataHolder;
                    hotWordItem = searchDailyHotTopicItem.hotWordItem;
                    index = searchDailyHotTopicItem.position;
                } else {
                    SearchDailyHotTopicItem searchDailyHotTopicItem = (SearchDailyHotTopicItem) cellDataHolder;
                    hotWordItem = searchDailyHotTopicItem.hotWordItem;
                    index = searchDailyHotTopicItem.position;
                }
            } else {
                // Any other holder has no hot word, so the method returns false without opening
                // anything.
                hotWordItem = null;
                index = 0;
            }
            showType = 1;
        }
        if (hotWordItem != null) {
            TopicItem topicItem = hotWordItem.topicItem;
            // A hot word without a topic returns false. For example, a NoResultHotItem whose
            // topicItem is null goes on to the detail-or-search path in the click handler.
            if (topicItem != null) {
                TopicNavigator.openTopicAggregate(topicItem, this.context);
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.put("index", index);
                propertiesSafeWrapper.put("showType", SearchDailyHotData.getShowTypeName(showType));
                propertiesSafeWrapper.put("tpid", topicItem.getTpid());
                // The report records the index, the show type name, the topic id and the holder's
                // page, together with the tab params built from the holder.
                propertiesSafeWrapper.put("page", cellDataHolder.getBaseParam().getPage());
                BossSearchHelper.reportSessionWithExtra("enter_topic", new FollowParams(propertiesSafeWrapper, true), BossSearchHelper.buildTabParams(cellDataHolder));
                return true;
            }
        }
        return false;
    }
}
