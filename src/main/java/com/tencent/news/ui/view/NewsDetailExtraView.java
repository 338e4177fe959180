package com.tencent.news.ui.view;

import app.news.core.receiver.BroadcastUtils;
import app.news.core.video.report.ExposureBossReporter;
import app.list.item.ItemActionListener;
import news.listitem.image.callback.GifImageCallback;
import app.list.item.ItemClickListener;
import app.weibo.listitem.bigvideo.WeiboLookup;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import app.list.item.SearchCardListener;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import app.list.item.ItemActionCallback;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.pullrefreshrecyclerview.RecycledViewPoolEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.qna.detail.widget.NestedHeaderScrollView;
import com.tencent.news.qna.detail.widget.NestedScrollLayoutManager;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.webview.WebDetailActivity;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.valtalio.BossReportBuilder;
import comment.detail.CommentViewPool;
import comment.detail.DetailBottomCommentListManager;
import comment.detail.RelatedItemParams;
import comment.detail.RelatedViewPool;
import app.news.core.comment.bottom.report.DetailExposeRecorder;
import app.comment.list.BottomCommentAdapter;
import app.news.core.comment.ui.viewpool.ViewPoolHelper;
import app.comment.viewpool.ViewTypeProvider;
import app.list.adapter.MergeAdapter;
import app.list.adapter.NewsDetailExtraListAdapter;
import emoji.network.EmojiTextHelper;
import app.media.player.FoldMaskReporter;
import app.list.item.ItemValidator;
import app.list.item.NewsDetailTypes;
import app.topic.refresh.SwitchState;
import app.topic.report2.TopicBossReporter;
import app.log.NewsDetailUtil;
import app.filecache.limits.FileCacheLimits;
import app.list.cell.CellDataHolder;
import app.list.cell.DividerItemDecoration;
import app.list.cell.ListScrollListener;
import app.list.cell.item.ItemCell;
import app.log.upload.UploadLog;
import app.article.meta.OemConfig;
import app.prefs.AppPreferences;
import app.prefs.DislikeHandler;
import app.prefs.NewsExpandSp;
import app.prefs.NewsLikeSp;
import app.prefs.OpenAppVisitCounter;
import app.report2.BossReport;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.report.boss.position.PositionExposureReportUtil;
import app.rx.StickyEventBus;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import rx.functions.Action0;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * ListChild lets a NestedHeaderScrollView drive the placeholder height and scrolling of this list;
 * the FileCacheLimits methods at the end return the RecyclerView's vertical scroll offset, extent
 * and range; ViewTypeProvider names this view for the view pools.
 */
public class NewsDetailExtraView extends FrameLayout implements NestedHeaderScrollView.ListChild, FileCacheLimits, ViewTypeProvider {
    public static final String TAG = "NewsDetailExtraView";
    /**
     * A single static lock, shared by every instance, that guards exposedTopicIds in
     * reportItemExposure and clearExposureRecords.
     */
    public static final Object LOCK = new Object();
    public static final boolean debugEnabled = DeviceConfig.isDebugMode();
    /**
     * The list last built by buildDetailItems, the same object handed to operatorAdapter;
     * collapseExtraItems edits it in place. It stays null until the first build that finds a
     * detail.
     */
    @Nullable
    public List<Item> detailItems;
    public Context context;
    public RecyclerView.OnScrollListener onScrollListener;
    public PullRefreshRecyclerView recyclerView;
    public MergeAdapter adapter;
    public RecycledViewPoolEx mainViewPool;
    public RecycledViewPoolEx commentViewPool;
    public BottomCommentAdapter commentAdapter;
    public NewsDetailExtraListAdapter operatorAdapter;
    public boolean canCollapse;
    /**
     * Set by the first pass of updateRelatedNews when the related news were cut short;
     * addShowMoreItem reads it to add the expand row and then sets it back to false, and
     * ExtraActionCallback.isExpanded reports its negation.
     */
    public boolean showMoreRelated;
    /**
     * Gates the related-news or news-module block in buildDetailItems; while true, the comment
     * adapter is removed from the MergeAdapter.
     */
    public boolean showRelatedNews;
    public DetailBottomCommentListManager commentListManager;
    public RelatedItemParams pageParams;
    /**
     * newsItem, channel and schemeFrom come from the RelatedItemParams given to bindDetail; before
     * that call they are null.
     */
    public Item newsItem;
    public SimpleNewsDetail newsDetail;
    public List<Item> pendingItems;
    public String channel;
    public String schemeFrom;
    public NewsHadReadReceiver readReceiver;
    /**
     * Index in detailItems of the expand row added by addShowMoreItem, or -1 when there is none;
     * updateRelatedNews shifts it and sets it back to -1 once the rest of the related news is
     * shown.
     */
    public int expandItemPos = -1;
    /**
     * How many related news the first pass shows; a server value of 0 becomes Integer.MAX_VALUE
     * (or 3 in a debug build with folding on) and a negative value shows none.
     */
    public int relatedNewsNum;
    /**
     * The least number of hidden related news needed to fold them behind an expand row; it is read
     * once in init and is not refreshed on later binds.
     */
    public int relatedNewsLastNum;
    /**
     * Header row of the RecyclerView whose height stands for the space the nested parent's header
     * takes; scrollListToPosition resizes it.
     */
    public View placeholderView;
    /**
     * Decided per channel in bindDetail through OpenAppVisitCounter; getOpenAppItem makes no item
     * while it is false.
     */
    public boolean openAppEnabled;
    public NestedHeaderScrollView.ListDataObserver headerObserver;
    /**
     * True while headerObserver is registered with the MergeAdapter, so it is never added twice
     * and is removed only if it was added.
     */
    public boolean observerAttached;
    /**
     * Once set through markDetailClosed, comment modules are built with the detail treated as
     * closed and without hot comments.
     */
    public boolean detailClosed;
    public boolean specialSource;
    /**
     * Makes getOpenAppItem record a visit only once between binds; release resets it so the next
     * use records again.
     */
    public boolean openAppInitialized;
    /**
     * Keys are fixed names for module kinds, not item ids, so for example every hot comment title
     * shares one key.
     */
    public HashSet<String> exposedKeys = new HashSet<>();// 详情尾部item只曝光一次,存放曝光过的item
    public List<String> exposedTopicIds = new ArrayList<>(); // 记录在这次页面上曝光过的Topic的id
    public long createTime;// 控件创建时间

    /**
     * All three constructors call init after the FrameLayout constructor, so the view is fully
     * built whatever way it is inflated.
     */
    public NewsDetailExtraView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NewsDetailExtraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailExtraView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initViews must run before bindListeners, since the listeners are set on recyclerView,
     * adapter and operatorAdapter, which initViews creates.
     */
    private void init(Context context) {
        createTime = System.currentTimeMillis();
        this.context = context;
        relatedNewsLastNum = CommonValuesHelper.getNewsDetailExtraRelateNewsLastNum();
        initViews();
        bindListeners();
    }

    /**
     * These static helpers just forward to instance members; the anonymous listeners and
     * DetailScrollListener reach the view through them.
     */
    public static void reportExposure(NewsDetailExtraView newsDetailExtraView, Item item, int position) {
        newsDetailExtraView.reportItemExposure(item, position);
    }

    public static Intent getItemIntent(NewsDetailExtraView newsDetailExtraView, Item item, int dataPos) {
        return newsDetailExtraView.createItemIntent(item, dataPos);
    }

    public static Context getHostContext(NewsDetailExtraView newsDetailExtraView) {
        return newsDetailExtraView.context;
    }

    public static String getSchemeFrom(NewsDetailExtraView newsDetailExtraView) {
        return newsDetailExtraView.schemeFrom;
    }

    public static String getChannel(NewsDetailExtraView newsDetailExtraView) {
        return newsDetailExtraView.channel;
    }

    public static RecyclerView.OnScrollListener getOnScrollListener(NewsDetailExtraView newsDetailExtraView) {
        return newsDetailExtraView.onScrollListener;
    }

    public static void refreshOnScroll(NewsDetailExtraView newsDetailExtraView) {
        newsDetailExtraView.refreshBottomManager();
    }

    /**
     * Rows of type NewsDetailItem are built here as section rows and never open anything; other
     * jumpable items get an intent. Module type 37 is what updateRelatedNews puts on related news,
     * so those intents carry is_related_news. A null return makes the click handler skip both the
     * activity start and the click reports.
     */
    private Intent createItemIntent(Item item, int dataPos) {
        if (ListItemHelper.isJumpableItem(item) && !(item instanceof NewsDetailItem)) {
            Intent intent = ListItemHelper.createJumpIntent(context, item, channel, "", dataPos);
            if (intent != null && item.moduleItemType == 37) {
                intent.putExtra("is_related_news", true);
            }
            return intent;
        }
        return null;
    }

    /**
     * Returns 0 until addPlaceholderView has given the header layout params, because
     * createPlaceholderView inflates it without a parent.
     */
    private int getPlaceholderHeight() {
        if (placeholderView != null && placeholderView.getLayoutParams() != null) {
            return placeholderView.getLayoutParams().height;
        }
        return 0;
    }

    /**
     * Needs more than two related news: with 2 it returns null, with 3 it goes on. The visit is
     * recorded before createOpenAppItem's result is known, so it is counted even when that method
     * returns null.
     */
    private Item getOpenAppItem() {
        if (newsDetail == null) {
            return null;
        }
        List<Item> relate_news = newsDetail.getRelate_news();
        if (CollectionUtils2.isEmpty(relate_news) || relate_news.size() <= 2) {
            return null;
        }

        Item openAppItem = null;
        if (newsDetail.getExtInfo() != null && newsDetail.getExtInfo().getOpenApp() != null) {
            if (openAppEnabled) {
                openAppItem = createOpenAppItem(newsDetail.getExtInfo().getOpenApp());
                if (!openAppInitialized) {
                    OpenAppVisitCounter.recordVisit(channel);
                    openAppInitialized = true;
                }
            }
        }
        return openAppItem;
    }

    private void initCommentViewPool() {
        commentViewPool = new CommentViewPool();
    }

    /**
     * Both sub-adapters are told not to bind click listeners themselves, because clicks are caught
     * once on the RecyclerView and passed down below; without this a row could handle one tap
     * twice.
     */
    private void bindListeners() {
        operatorAdapter.setNeedBindItemClickListener(false);
        if (null != commentAdapter) {
            commentAdapter.setNeedBindItemClickListener(false);
        }

        // 先把子的listener点击转发到adapter中
        recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The MergeAdapter gives both the click listener of the sub-adapter that owns this
                // row and the row's position inside that sub-adapter; if either is missing the tap
                // is dropped.
                RecyclerViewEx.OnItemClickListener listener = adapter.getItemClickListener(position);
                MergeAdapter.AdapterPosition adapterPosition = adapter.getPositionInfo(position);

                if (listener != null && adapterPosition != null) {
                    listener.onItemClick(view, adapterPosition.position);
                }
            }
        }, "onItemClick", null, 1000));

        // Long clicks take the same path as clicks but have no repeat guard; false is returned
        // when no sub-adapter listener handles the row.
        recyclerView.setOnItemLongClickListener(new RecyclerViewEx.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                RecyclerViewEx.OnItemLongClickListener listener = adapter.getItemLongClickListener(position);
                MergeAdapter.AdapterPosition adapterPosition = adapter.getPositionInfo(position);

                if (listener != null && adapterPosition != null) {
                    return listener.onItemLongClick(view, adapterPosition.position);
                }
                return false;
            }
        });

        // 数据绑定的监听
        operatorAdapter.onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder cellHolder) {
                Item item = ItemCell.getItemOf(cellHolder);
                if (item != null) {
                    ExposureBossReporter.reportExposure("1", getChannel(NewsDetailExtraView.this), item, null);
                    reportItemExposure(item, cellHolder.getPosition());
                }
            }
        });

        adapter.setFooterHeaderBindListener(new RecyclerViewAdapterEx.OnFooterHeaderBindListener() {
            @Override
            public void onBind(View view, int i, int i1, int i2) {

            }
        });

        // Handles taps on operatorAdapter rows, with the position already local to that adapter.
        // It first posts SwitchState(false) on the sticky bus, then picks the item, then takes the
        // first matching case: the expand row, the comment entry, or opening the item.
        adapter.setAdapterClickListener(operatorAdapter, new RecyclerViewEx.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                StickyEventBus.getInstance().post(new SwitchState(false));
                // The item bound to the tapped view is preferred; the item at the position is used
                // only when the view holds none, and a mismatch is only logged, not corrected.
                CellDataHolder fromView = CellDataHolder.getFromView(view);
                Item item = ItemCell.getItemOf(fromView);

                // 判断ViewHolder的数据和setItem设置的数据是否一致
                Item positionItem = operatorAdapter.getItemAt(position);
                if (item == null) {
                    item = positionItem;
                } else if (!item.equals(positionItem)) {
                    // 两个不一致，可能出现点击位错乱，上报一下
                    String msg = StringUtils.format("相关新闻点击错位，dataPos：%d，DataHolder：%s，posItem：%s",
                            new Object[]{position, fromView, Item.getDebugStr(positionItem)});
                    UploadLog.logWarning(TAG, msg);
                }

                // "展开显示更多" shows the remaining related news in place.
                if (item != null && item.isNewsExtraExpand()) {
                    // The tap on the expand row puts the hidden related news into the list at the
                    // row's place.
                    collapseExtraItems();
                    return;
                }

                // 评论区
                if (NewsDetailUtil.isExtraCommentItem(item)) {
                    // A comment entry row switches the host activity to its comment tab instead of
                    // opening anything.
                    switchToCommentTab();
                    NewsDetailUtil.reportCommentClick(newsDetail);
                    return;
                }

                // 其他点击
                Intent intent = getItemIntent(NewsDetailExtraView.this, item, position);
                if (null != intent) {
                    getHostContext(NewsDetailExtraView.this).startActivity(intent);
                    NewsDetailUtil.dispatchItemClick(getHostContext(NewsDetailExtraView.this), getSchemeFrom(NewsDetailExtraView.this), getChannel(NewsDetailExtraView.this), item, position);

                    // Topic body rows also send a topic click report; the news id is an empty
                    // string when no detail is bound.
                    if (item != null && item.isTopicModuleItemBody()) {
                        String tpid = item.tpid;
                        String channel = getChannel(NewsDetailExtraView.this);
                        String newsId = newsDetail == null ? "" : newsDetail.id;
                        BossReport.reportOpenTopicNewsClick(item, channel, newsId, tpid);
                    }

                    // Related news carry "relate_news" as their expose channel in the click
                    // report; other items are reported with no extra map.
                    HashMap<String, String> bossExt = null;
                    if (item != null && item.isNewsExtraRelated()) {
                        bossExt = new HashMap<>();
                        ItemExposeReporter.putExposeChannel(bossExt, "relate_news");
                    }
                    BossReporter.reportItemEvent("qqnews_cell_click", getChannel(NewsDetailExtraView.this), item, bossExt, null);
                }
            }
        });
    }

    private void initMainViewPool() {
        mainViewPool = new RelatedViewPool();
    }

    /**
     * The order matters: the MergeAdapter and both view pools must exist before
     * initOperatorAdapter and addCommentAdapter add sub-adapters with their pools, and setAdapter
     * comes before the recycled pool is taken from the merged data source. channel is still null
     * here; bindDetail passes it to operatorAdapter later.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_news_detail_extra_view, this, true);
        recyclerView = (PullRefreshRecyclerView) findViewById(R.id.recycler_view);
        NestedScrollLayoutManager layoutManager = new NestedScrollLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        adapter = new MergeAdapter();
        recyclerView.setHasFooter(false);
        initMainViewPool();
        initCommentViewPool();
        initOperatorAdapter();
        addCommentAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setRecycledViewPool(adapter.getMergedDataSource());
        recyclerView.addOnScrollListener(new DetailScrollListener());
        recyclerView.initView();
        // The placeholder is only created here; addPlaceholderView, called from reset, sizes it
        // and adds it as a header.
        placeholderView = createPlaceholderView();
        PositionExposureReportUtil.setPageInfo(1);

    }

    private void printViewPoolLogs() {
        if (null != mainViewPool) {
            mainViewPool.printViewPoolLog();
        }
        if (null != commentViewPool) {
            commentViewPool.printViewPoolLog();
        }
    }

    /**
     * Clears headerObserver and observerAttached even if the observer was never added, so a later
     * setDataObserver can register again.
     */
    private void removeHeaderObserver() {
        if (headerObserver != null) {
            if (observerAttached && adapter != null) {
                adapter.removeDataChangeObserver(headerObserver);
            }
            headerObserver = null;
            observerAttached = false;
        }
    }

    /**
     * Turning the footer off goes with taking out the comment adapter, since addCommentAdapter
     * turns it on when adding it.
     */
    private void removeCommentAdapter() {
        if (adapter != null && commentAdapter != null) {
            adapter.removeAdapter(commentAdapter);
            recyclerView.setHasFooter(false);
            NewsExpandSp.logExpand("remove comment adapter");
        }
    }

    /**
     * Looks for the hot comment title row and, if one is found, clears the adapter's selected row.
     * Both checks are needed because article type 90001 is also used by the related topic and past
     * content title rows.
     */
    private void resetHotCommentState() {
        if (operatorAdapter == null) {
            return;
        }

        // 查找 '热评' 元素
        Item hotCommentItem = null;
        for (int dataPos = 0; dataPos < operatorAdapter.getDataCount(); dataPos++) {
            Item item = operatorAdapter.getItemAt(dataPos);
            if (!(item instanceof NewsDetailItem)) {
                continue;
            }
            boolean isHotCommentModule = "90001".equals(item.getArticletype());
            boolean isHotCommentTitle = NewsDetailItem.isHotCommentModuleTitle(item);
            if (isHotCommentModule && isHotCommentTitle) {
                hotCommentItem = item;
                break;
            }
        }

        // 取消 '热评' 元素选中状态
        if (hotCommentItem != null) {
            operatorAdapter.setSelectedIndex(-1).notifyDataChanged();
        }
    }

    /**
     * exposedKeys is cleared without the lock while exposedTopicIds is cleared under LOCK,
     * matching how reportItemExposure uses each. After this, every module may be reported again.
     */
    private void clearExposureRecords() {
        exposedKeys.clear();
        synchronized (LOCK) {
            if (exposedTopicIds != null) {
                exposedTopicIds.clear();
            }
        }
    }

    private void refreshCommentAdapter() {
        addCommentAdapter();
    }

    /**
     * Needs a bound detail, since its id is read without a null check.
     */
    private void addNewsCreateItem(List<Item> list) {
        NewsDetailItem item = new NewsDetailItem();
        item.setContextType("newscreate");
        item.channel = channel;
        item.mNewsExtraSchemeFrom = schemeFrom;
        item.id = newsDetail.id;
        item.setArticletype("90010");
        list.add(item);
    }

    /**
     * moduleItemType holds a layout resource id here, which picks the row layout directly.
     */
    private void addBlankItem(List<Item> list) {
        Item item = new NewsDetailItem();
        item.title = "空白占位块";
        item.moduleItemType = R.layout.layout_blank_body_news_detail_item;
        list.add(item);
    }

    private void addCopyrightItem(List<Item> list) {
        String copyrightWording = TextUtils.isEmpty(newsDetail.copyright_wording) ? "© 版权声明" : newsDetail.copyright_wording;

        NewsDetailItem item = new NewsDetailItem();
        item.setContextType("copyright");
        item.id = newsDetail.id;
        item.moduleItemType = R.layout.copy_right_info_news_detail_item;
        item.mCopyRight = copyrightWording + " · " + newsDetail.copyright;
        item.title = item.mCopyRight;

        list.add(item);
    }

    // 原文出处
    private void addOriginalTitleItem(List<Item> list) {
        NewsDetailItem item = new NewsDetailItem();
        item.setContextType("origtitle");
        item.id = newsDetail.id;
        item.moduleItemType = R.layout.editor_info_news_detail_item;
        item.mOriginalTitle = TextUtils.isEmpty(newsDetail.originalTitle) ? "" : newsDetail.originalTitle;
        item.title = item.mOriginalTitle;
        item.mCmsEditor = TextUtils.isEmpty(newsDetail.cms_editor) ? "" : newsDetail.cms_editor;
        list.add(item);
    }

    /**
     * Skipped when Item.needShowMediaContent says the article's media block is not to be shown;
     * type 303 picks the media follow cell.
     */
    private void addMediaFollowItem(List<Item> list) {

        // 不需要展示媒体关注模块
        if (!Item.needShowMediaContent(newsItem)) {
            return;
        }

        NewsDetailItem item = createNewsDetailItem("媒体号关注模块", "mediarss");
        item.setArticletype("90011");
        item.mNewsExtraType = 303;
        list.add(item);
    }

    /**
     * Works without a detail or item: the relate module comes from the detail and the id from
     * newsItem, not from the detail, when each exists.
     */
    private NewsDetailItem createNewsDetailItem(String title, String contextType) {
        NewsDetailItem item = new NewsDetailItem();
        if (newsDetail != null) {
            item.mRelateModule = newsDetail.getRelateModule();
        }
        if (newsItem != null) {
            item.id = newsItem.id;
            item.mNewsExtraItem = newsItem;
        }
        item.channel = channel;
        item.title = title;
        item.setPageType("detail");
        item.setContextType(contextType);
        return item;
    }

    /**
     * The viewpoint row is added whenever a comment entry may be shown; hot comment rows are added
     * only outside the default comment mode, where the comment adapter does not list comments
     * below, and only while the detail is open.
     */
    private void addCommentModules(SimpleNewsDetail newsDetail, List<Item> list) {
        if (!NewsDetailUtil.canShowCommentEntry(newsDetail, detailClosed, getArticleType())) {
            return;
        }

        // “各方观点”；非默认评论模式且详情未关闭时再添加“热评模块”
        addViewpointItem(list);
        if (!NewsDetailUtil.isDefaultCommentMode(getArticleType()) && !detailClosed) {
            addHotCommentItems(list);
        }
    }

    /**
     * Does nothing when the detail has no news content; a news-list module, when present, is shown
     * instead of related news.
     */
    private void addCommentModulesPlaceholder(SimpleNewsDetail newsDetail, List<Item> list) {
        if (!NewsDetailUtil.hasAnyNewsContent(newsDetail)) {
            return;
        }
        if (NewsDetailUtil.hasNewsListModule(newsDetail)) {
            addModulesItem(list);
        } else {
            appendRelatedNews(list);
        }
    }

    // Topic的整个模块
    private void addTopicModules(SimpleNewsDetail newsDetail, List<Item> list) {
        if (!NewsDetailUtil.hasTopicItem(newsDetail)) {
            return;
        }

        addRelatedTopicItem(list);
        addTopicModuleItem(list);
    }

    // 往期内容的整个模块
    private void addPastContentModules(SimpleNewsDetail newsDetail, List<Item> list) {
        if (!NewsDetailUtil.hasPastContent(newsDetail)) {
            return;
        }
        addPastContentItem(list);
        addPastContentModule(list);
    }

    // 作者
    private void addAuthorItem(List<Item> list) {
        Item item = new NewsDetailItem();
        item.setContextType("authorname");
        item.id = newsDetail.id;
        item.title = newsDetail.author.name;
        item.moduleItemType = R.layout.author_info_news_detail_item;
        item.author = new String[]{item.title};
        list.add(item);
    }

    // 推荐原因（调试）
    private void addReasonItem(List<Item> list, Item item) {
        NewsDetailItem entranceItem = new NewsDetailItem();
        entranceItem.setContextType("debug_reason");
        entranceItem.id = newsDetail.id;
        entranceItem.moduleItemType = R.layout.reason_info_news_detail_item;
        entranceItem.reasonInfo = newsDetail.reasonInfo;
        entranceItem.seq_no = item.seq_no;
        entranceItem.mNewsExtraItem = item;
        list.add(entranceItem);
    }

    private void addDebugRelateItem(List<Item> list) {
        NewsDetailItem detailItem = new NewsDetailItem();
        detailItem.setContextType("debug_relate");
        detailItem.id = newsDetail.id;
        detailItem.moduleItemType = R.layout.relate_debug_info_news_detail_item;
        detailItem.mRelateDebugInfo = newsDetail.getRelateDebugInfo();
        list.add(detailItem);
    }

    /**
     * Only the first topic module is used; its topic is wrapped in a one-element list, and the
     * module's first news, or null when it has none, is attached to the row.
     */
    public void addTopicModuleItem(List<Item> list) {
        List<NewsModule> topicModules = NewsDetailUtil.getTopicModules(newsDetail);
        if (CollectionUtils2.isEmpty(topicModules)) {
            return;
        }

        NewsModule topicMoldule = topicModules.get(0);
        if (null == topicMoldule) {
            return;
        }

        NewsModule.TopicModuleItem moduleTopic = topicMoldule.getTopicItem();
        if (null == moduleTopic) {
            return;
        }

        ArrayList<TopicItem> moduleTopics = new ArrayList<>();
        moduleTopics.add(moduleTopic);

        Item firstNewsItem = null;
        List<Item> newslist = topicMoldule.getNewslist();
        if (!CollectionUtils2.isEmpty(newslist)) {
            firstNewsItem = newslist.get(0);
        }

        NewsDetailItem item = new NewsDetailItem();
        item.setContextType("topicModule");
        item.setArticletype("90012");
        item.mNewsExtraType = 304;
        item.mTopicItems = moduleTopics;
        item.mNewsExtraItem = firstNewsItem;
        item.channel = channel;
        item.setId(newsDetail.id);
        list.add(item);
    }

    /**
     * Uses a plain Item rather than a NewsDetailItem, so a tap can still get a jump intent from
     * createItemIntent when ListItemHelper finds it jumpable.
     */
    public void addModulesItem(List<Item> list) {
        NewsModule newsModule = NewsDetailUtil.getFirstValidModule(newsDetail);
        if (newsModule == null) {
            return;
        }

        Item item = new Item();
        item.setContextType("modules");
        item.id = newsDetail.id;
        item.setArticletype("503");
        item.picShowType = 14;
        item.setNewsModule(newsModule);
        item.up_labelList = newsModule.getUpLabelList();
        list.add(item);
    }

    /**
     * Adds nothing to an empty list, or when getOpenAppItem finds no app to show; the item gets
     * the detail id before it is appended.
     */
    public void addOpenAppItem(List<Item> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        Item item = getOpenAppItem();
        if (item == null) {
            return;
        }
        item.id = newsDetail.id;
        item.setArticletype("90007");
        list.add(item);
    }

    /**
     * Only the first pending item becomes a row; any others in the list are not shown.
     */
    private void addPendingItem(List<Item> list) {
        if (pendingItems == null || pendingItems.size() <= 0) {
            return;
        }

        list.add(pendingItems.get(0));
    }

    // 态度
    private void addAttitudeItem(List<Item> list) {
        NewsDetailItem item = new NewsDetailItem();
        item.setContextType("detail_attitude");
        item.mNewsExtraItem = newsItem;
        item.mNewsExtraChlid = channel;
        item.setArticletype("900016");
        list.add(item);
    }

    // 点赞用户头像
    private void addAttitudeUsersItem(List<Item> list) {
        if (newsDetail == null) {
            return;
        }
        List<GuestInfo> users = NewsLikeSp.prependMainGuest(newsDetail.likeUser, newsItem);
        if (users == null || users.size() <= 0) {
            return;
        }

        NewsDetailItem item = new NewsDetailItem();
        item.setContextType("detail_attitude_users");
        item.mNewsExtraItem = newsItem;
        item.mNewsExtraChlid = channel;
        item.setArticletype("900017");
        item.mLikeUsers = users;
        list.add(item);
    }

    /**
     * Asks the bottom comment list manager, when one is set, to bind its views again; it runs on
     * every scroll and on every placeholder height change.
     */
    private void notifyBottomManager() {
        if (commentListManager != null) {
            commentListManager.bindView();
        }
    }

    private void refreshBottomManager() {
        notifyBottomManager();
    }

    /**
     * Marks the observer as attached before adding it and then schedules an offset update so the
     * parent measures the current content. It does nothing when no observer is set or one is
     * already attached.
     */
    private void registerHeaderObserver() {
        if (headerObserver == null || observerAttached) {
            return;
        }
        observerAttached = true;
        if (adapter != null && headerObserver != null) {
            adapter.addDataChangeObserver(headerObserver);
        }
        headerObserver.scheduleOffsetUpdate();
    }

    /**
     * The comment helper is built with the channel known at creation time; the adapter is created
     * once and reused afterwards.
     */
    private BottomCommentAdapter createCommentAdapter() {
        BottomCommentAdapter adapter = new BottomCommentAdapter(context, recyclerView);
        adapter.setOperatorHandler(CommentListView.createCommentHelper(context, adapter, channel, null));
        return adapter;
    }

    /**
     * The raw Y of every touch event, moves included, is passed to the comment list manager before
     * normal dispatch; the return value of the dispatch is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (commentListManager != null) {
            commentListManager.setExtraItemCount((int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.NEWS_DETAIL_EXTRA_VIEW;
    }

    /**
     * Changing the flag rebuilds the rows at once, so the metadata block appears or disappears
     * straight away.
     */
    public void setCollapse(boolean canCollapse) {
        this.canCollapse = canCollapse;
        NewsExpandSp.logExpand("setCanCollapse:" + canCollapse);
        buildDetailItems();
    }

    public void setDetailBottomCommentListManager(DetailBottomCommentListManager listManager) {
        this.commentListManager = listManager;
    }

    /**
     * Part of ListChild: the position and top offset are passed straight to the RecyclerView.
     */
    @Override
    public void setListSelectionFromTop(int position, int top) {
        recyclerView.setSelectionFromTop(position, top);
    }

    public void setNeedTipsBar(boolean needTipsBar) {

    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public void setScrollBarVisibility(boolean visibility) {
        recyclerView.setVerticalScrollBarEnabled(visibility); // 设置recyclerView垂直方向上滚动条的可见性。
    }

    /**
     * Inflated without a parent, so the view has no layout params until addPlaceholderView sets
     * them.
     */
    public View createPlaceholderView() {
        return LayoutInflater.from(context).inflate(R.layout.nested_list_placeholder_view, null);
    }

    /**
     * Height is 50 dp plus the immersive offset: at density 3 with an offset of 60 px it is 150 +
     * 60 = 210 px; width -1 is MATCH_PARENT.
     */
    public void addPlaceholderView() {
        if (placeholderView == null) {
            placeholderView = createPlaceholderView();
        }
        if (placeholderView != null) {
            int height = DeviceConfig.dpToPx(50) + ImmersiveHelper.immersiveOffset;
            placeholderView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
            recyclerView.addHeaderView(placeholderView);
        }
    }

    /**
     * The nested parent is given the placeholder header, not the RecyclerView, as this child's
     * list view.
     */
    @Override
    public View getListView() {
        return placeholderView;
    }

    /**
     * The channel is reported from the RecyclerView before anything is torn down; then the
     * receiver is unregistered, headers and footers removed, views detached and returned to the
     * pool, and the observer removed before the position report is flushed. openAppInitialized is
     * reset last so a later bind records a visit again.
     */
    public void release() {
        ListScrollListener.ChannelReporter.reportChannel(recyclerView, channel);
        releaseReceiver();
        removeAllHeaderFooter();
        detachViews();
        removeHeaderObserver();
        PositionExposureReportUtil.flushPageReport(recyclerView, 1);
        if (commentListManager != null) {
            commentListManager.release();
            commentListManager = null;
        }

        openAppInitialized = false;
    }

    /**
     * Takes the placeholder out of the list, detaches both this view and the placeholder from
     * their parents, and hands both to ViewPoolHelper for reuse.
     */
    public void detachViews() {
        recyclerView.removeHeaderView(placeholderView);
        removeFromParent(this);
        recyclerView.removeHeaderView(placeholderView);
        removeFromParent(placeholderView);
        ViewPoolHelper.release(this);
        ViewPoolHelper.release(placeholderView);
    }

    /**
     * Any exception while removing the view is ignored, so teardown goes on even when a parent
     * refuses the removal.
     */
    public void removeFromParent(View view) {
        try {
            if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Exception e) {
            // 移除失败时忽略
        }
    }

    /**
     * Once the first visible position is past the placeholder the offset is minus the placeholder
     * height, e.g. -210 for a 210 px header; otherwise it is the top of the placeholder's parent,
     * or 0 when it has no parent.
     */
    @Override
    public int getListScrollOffset() {
        if (recyclerView.getFirstVisiblePosition() > 0) {
            return -(getPlaceholderHeight());
        }
        return placeholderView.getParent() != null ? ((View) placeholderView.getParent()).getTop() : 0;
    }

    /**
     * A ProxyActivity is unwrapped to the activity it stands for; only AbsNewsActivity and
     * WebDetailActivity are switched, and any other context is ignored.
     */
    public void switchToCommentTab() {
        Context realContext = context;
        if (context instanceof ProxyActivity) {
            realContext = ((ProxyActivity) context).getRealActivity();
        }

        if (realContext instanceof AbsNewsActivity) {
            AbsNewsActivity activity = ((AbsNewsActivity) realContext);
            activity.setSwitchToCommentTab();
        } else if (realContext instanceof WebDetailActivity) {
            WebDetailActivity activity = ((WebDetailActivity) realContext);
            activity.setSwitchToCommentTab();
        }
    }

    public void notifyAdapterChanged() {
        if (null != operatorAdapter) {
            operatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early when ThemeManager says this view needs no theme pass; the comment adapter is
     * refreshed only when it holds data.
     */
    public void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        if (themeManager != null && !ThemeManager.needApplyTheme(this)) {
            return;
        }
        themeManager.applyBackgroundColor(context, this, R.color.webview_bg_color);
        if (operatorAdapter != null) {
            operatorAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.setDefaultBgColorRes(R.color.webview_list_item_background_color);
            recyclerView.applyPullRefreshViewTheme();
        }
        if (commentAdapter != null && commentAdapter.getDataCount() > 0) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    public MergeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Passes the current size as the position, which is what the first pass of updateRelatedNews
     * requires, so the related news are appended at the end.
     */
    public void appendRelatedNews(List<Item> list) {
        updateRelatedNews(list, true, list.size());
    }

    /**
     * Clears exposure records so the reused view reports again, puts back the placeholder header,
     * installs a fresh layout manager, which drops the old scroll position, and adds the comment
     * adapter again when in default comment mode.
     */
    public void reset() {
        clearExposureRecords();
        addPlaceholderView();
        recyclerView.setLayoutManager(new NestedScrollLayoutManager(context));
        refreshCommentAdapter();
        printViewPoolLogs();
        PositionExposureReportUtil.resetChannel(channel, null);
    }

    // 移除recycle view中所有的header和footer
    public void removeAllHeaderFooter() {
        if (recyclerView != null) {
            recyclerView.removeAllHeaderView();
            recyclerView.removeAllFooterView();
        }
    }

    /**
     * Unregisters through BroadcastUtils and clears the field so registerReadReceiver can register
     * a new receiver later.
     */
    public void releaseReceiver() {
        if (readReceiver != null) {
            BroadcastUtils.unregisterSafely(context, readReceiver);
            readReceiver = null;
        }
    }

    /**
     * Title row for the topic module; it shares article type 90001 with the past content title and
     * is told apart by extra type 305.
     */
    public void addRelatedTopicItem(List<Item> list) {
        NewsDetailItem item = new NewsDetailItem();
        item.id = newsDetail.id;
        item.setContextType("topicModule");
        item.setArticletype("90001");
        item.mNewsExtraType = 305;
        item.mNewsExtraTitle = "相关话题";
        item.title = item.mNewsExtraTitle;
        list.add(item);
    }

    /**
     * Rebuilds the whole row list from the bound detail and hands it to operatorAdapter with no
     * row selected; it does nothing until a detail is bound. The order of steps matters: the
     * related news step sets showMoreRelated, which addShowMoreItem reads right after, and
     * addGuessLikeItems may drop the last row added before it.
     */
    public void buildDetailItems() {
        if (newsDetail == null) {
            return;
        }
        LinkedList<Item> items = new LinkedList<>();
        if (!canCollapse) {
            // 原文出处
            if (!TextUtils.isEmpty(newsDetail.cms_editor) || !TextUtils.isEmpty(newsDetail.originalTitle)) {
                addOriginalTitleItem(items);
            }

            // 版权
            if (!TextUtils.isEmpty(newsDetail.copyright)) {
                addCopyrightItem(items);
            }

            // 相关搜索词
            addRelateSearchItem(items);

            // 作者
            SimpleNewsDetail.Author author = newsDetail.author;
            if (author != null && !TextUtils.isEmpty(author.name)) {
                addAuthorItem(items);
            }

            //测试包调试用dubug_relate
            if (DeviceConfig.isDebugMode() && AppPreferences.isNeedRssDebug() && !TextUtils.isEmpty(newsDetail.getRelateDebugInfo())) {
                addDebugRelateItem(items);
            }

            // The reason row is added in every debug build, using newsItem.
            if (DeviceConfig.isDebugMode()) {
                // 选中原因
                addReasonItem(items, newsItem);
            }

            // 话题推荐
            addTopicRecommendItem(items);

            // 态度
            if (newsItem != null && newsItem.isShowNotWorthSee == 1) {
                addAttitudeItem(items);
                addAttitudeUsersItem(items);
            }
        }
        // Pending items are added even when canCollapse is true, ahead of the related news.
        if (pendingItems != null && pendingItems.size() > 0) {
            addPendingItem(items);
        }

        // 相关新闻
        if (showRelatedNews) {
            addCommentModulesPlaceholder(newsDetail, items);
        }
        // 展示频道入口
        addShowMoreItem(items);

        // 猜你喜欢
        addGuessLikeItems(items);

        // 评论模块
        addCommentModules(newsDetail, items);

        // detailItems is set to the same list object given to the adapter, so later in-place edits
        // by collapseExtraItems change what the adapter holds.
        operatorAdapter.setItems(items).setSelectedIndex(-1);
        detailItems = items;

    }

    public void refreshDetailItems() {
        buildDetailItems();
    }

    /**
     * Returns a copy, empty before the first build, so callers cannot change the list the adapter
     * shows.
     */
    public List<Item> getDetailItems() {
        List<Item> list = new ArrayList<>();
        if (detailItems != null) {
            list.addAll(detailItems);
        }
        return list;
    }

    /**
     * When the related news are not folded, the channel or tag row is put at the end of the list.
     * When they are folded, the expand row is added instead, its index kept in expandItemPos, and
     * the flag consumed; the channel or tag row is then added later, after the hidden news are
     * shown. Example: a list of 6 rows gets the expand row at index 6.
     */
    public void addShowMoreItem(@NonNull List<Item> items) {
        if (!showMoreRelated) {
            addChannelAndTagItem(items, items.size());
            return;
        }
        NewsDetailItem item = new NewsDetailItem();
        item.id = newsDetail.id;
        item.setContextType("channelortag");
        item.setArticletype("90013");
        item.mNewsExtraType = 107;
        item.mNewsExtraTitle = "展开显示更多";
        item.title = item.mNewsExtraTitle;
        items.add(item);
        expandItemPos = items.size() - 1;
        showMoreRelated = false;
    }

    /**
     * The row after the hot comments, titled by NewsDetailUtil from the detail's comment data.
     */
    public void addTopCommentsItem(List<Item> list) {
        NewsDetailItem newsDetailExtraItem = new NewsDetailItem();
        newsDetailExtraItem.id = newsDetail.id;
        newsDetailExtraItem.setContextType("topComments");
        newsDetailExtraItem.setArticletype("90004");
        newsDetailExtraItem.mNewsExtraType = 11;
        newsDetailExtraItem.mNewsExtraTitle = NewsDetailUtil.getAllCommentsTitle(newsDetail);
        list.add(newsDetailExtraItem);
    }

    /**
     * A null guess-like list changes nothing, while an empty one removes the last row already in
     * the list, whatever it is. Each valid item is tagged; temp_seq keeps its index in the source
     * list, so with 4 items and item 1 invalid the rows get 0, 2 and 3, each with a total of 4.
     */
    public void addGuessLikeItems(List<Item> items) {
        if (newsDetail == null) {
            return;
        }
        List<Item> guesslike = newsDetail.guesslike;
        if (guesslike == null) {
            return;
        }
        if (CollectionUtils2.isEmpty(newsDetail.guesslike)) {
            removeLastItem(items);
        } else {
            int total = CollectionUtils2.sizeOf(newsDetail.guesslike);
            for (int i = 0; i < total; i++) {
                Item guesslikeItem = newsDetail.guesslike.get(i);

                if (!ItemValidator.isValidItem("relate_news", guesslikeItem)) {
                    UploadLog.logWarning(TAG, "addNewGuessLikeNews Item 不合法，过滤掉：" + channel +
                            " | detail.id=  " + newsDetail.id + " | item= " +
                            (guesslikeItem == null ? "" : (guesslikeItem.id + " -" + guesslikeItem.title)));
                } else {
                    guesslikeItem.setContextType("guesslike");
                    guesslikeItem.moduleItemType = 46;
                    guesslikeItem.setPrev_newsid(newsDetail.id);
                    guesslikeItem.temp_seq = i;
                    guesslikeItem.relateNewsExposeCount = total;
                    guesslikeItem.relateNewsTotalCount = total;
                    items.add(guesslikeItem);
                }
            }
        }

    }

    /**
     * Rebuilds at once, so the comment modules are worked out again with the detail closed and the
     * hot comments leave out.
     */
    public void markDetailClosed() {
        detailClosed = true;
        buildDetailItems();
    }

    private void addExposedKey(String key) {
        exposedKeys.add(key);
    }

    private boolean isNotExposed(String key) {
        return !exposedKeys.contains(key);
    }

    /**
     * Rows of the four module kinds first record position exposure. Then only the first matching
     * case in the chain runs. Most cases report once per view, but related news and guess-like
     * items report on every bind, and topic bodies are additionally reported once per id at the
     * end.
     */
    private void reportItemExposure(final Item item, int position) {
        if (item == null) {
            return;
        }
        if (item.isSpecialModuleItemBody() || item.isTopicModuleItemBody() || item.isNewsExtraGenericApp()
                || item.isNewsExtraRelated()) {
            PositionExposureReportUtil.recordItem(item, channel);
            PositionExposureReportUtil.refreshExposure(recyclerView, 1);
        }
        // Each case's condition includes its not-yet-exposed check, so once a key is set a later
        // bind of that kind falls through to the cases below and may reach the general report at
        // the end.
        if (NewsDetailItem.isHotCommentModuleTitle(item) && isNotExposed("mCommentAreaExposure")) {
            addExposedKey("mCommentAreaExposure");
            new BossReportBuilder("boss_exposure_hot_comment_module").put("channel", channel).putItem(item).report();
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isNewsExtraComment() && isNotExposed("mHotCommentsExposure")) {
            addExposedKey("mHotCommentsExposure");
            BossReport.reportHotCommentExposure(newsDetail);
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isSpecialModuleItemBody() && isNotExposed("mSpecialModuleExposure")) {
            addExposedKey("mSpecialModuleExposure");
            BossReport.reportSpecialModuleExposure();
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isTopicModuleItemBody() && isNotExposed("mTopicModuleExposure")) {
            addExposedKey("mTopicModuleExposure");
            BossReport.reportTopicModuleExposure();
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isNewsExtraGenericApp() && isNotExposed("mOpenAppExposure")) {
            addExposedKey("mOpenAppExposure");
            BossReport.reportOpenAppExposure(schemeFrom, channel, item);
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isNewsExtraExpand() && isNotExposed("mExtraExpandBtnExposure")) {
            addExposedKey("mExtraExpandBtnExposure");
            FoldMaskReporter.reportRelateMaskExposure(newsItem, channel);
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isNewsExtraSearchTag() && isNotExposed("mRelateSearchExposure")) {
            addExposedKey("mRelateSearchExposure");
            BossSearchHelper.reportRelateSearchExposure(newsItem, newsDetail);
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isNewsExtraRelated()) {
            ItemExposeReporter.newReport().setItem(item, "relate_news", item.temp_seq).setChannel(channel)
                    .setExtra(NewsDetailUtil.getReportExtra(newsDetail)).doOnReport(new Action0() {
                        @Override
                        public void call() {
                            DetailExposeRecorder.recordRelateNews(item.getId(), item.temp_seq);
                        }
                    }).report();
            if (item.relateNewsExposeCount > 0 && isNotExposed("mRelateNewsExposure")) {
                addExposedKey("mRelateNewsExposure");
                BossReport.reportRelateNewsExposure(channel, newsItem, item.relateNewsExposeCount, item.relateNewsTotalCount);
            }
        } else if (item.isNewsExtraTag() && isNotExposed("mChannelAndTagExposure")) {
            addExposedKey("mChannelAndTagExposure");
            BossReport.reportChannelTagExposure(newsDetail.id, channel, item);
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else if (item.isNewsExtraGuessLike()) {
            ItemExposeReporter.newReport().setItem(item, "relate_news_guess_like", position).setChannel(channel)
                    .setExtra(NewsDetailUtil.getReportExtra(newsDetail)).doOnReport(new Action0() {
                        @Override
                        public void call() {
                            DetailExposeRecorder.recordGuessLike(item.getId(), item.temp_seq);
                        }
                    }).report();
        } else if (Item.isHotSpotNews(item) && item instanceof NewsDetailItem) {
            ItemExposeReporter.newReport().setItem(((NewsDetailItem) item).mNewsExtraItem, "relate_news", 0).setChannel(channel).report();
        } else if (NewsDetailTypes.isExposeTracked(item)) {
            DetailExposeRecorder.recordTypedItem();
            ItemExposeReporter.newReport().setItem(item, channel, position).report();
        } else {
            int moduleItemType = item.moduleItemType;
            // 调试信息和版权条目不上报
            if (R.layout.reason_info_news_detail_item != moduleItemType
                    && R.layout.relate_debug_info_news_detail_item != moduleItemType
                    && R.layout.copy_right_info_news_detail_item != moduleItemType) {
                ItemExposeReporter.newReport().setItem(item, channel, position).report();
            }
        }
        // Checked separately from the chain above, so a topic body that got a module report there
        // is still tracked here; an empty id is never tracked or reported.
        if (item.isTopicModuleItemBody()) {
            synchronized (LOCK) {
                if (!StringUtils.isEmpty(item.id) && !exposedTopicIds.contains(item.id)) {
                    exposedTopicIds.add(item.id);
                    TopicBossReporter.reportModuleExposure(channel, item.id, item.tpid);
                }
            }
        }
    }

    // 返回去掉被过滤条目后的副本
    private List<Item> removeFilteredItems(List<Item> list) {
        if (list != null && list.size() != 0) {
            List<Item> result = CollectionUtils2.copyOf(list);
            for (Item item : list) {
                if (DislikeHandler.isDisliked(channel, item)) {
                    result.remove(item);
                }
            }
            return result;
        }
        return list;
    }

    /**
     * Adds one row carrying the whole array of search words in tag; nothing is added when the
     * detail has none.
     */
    private void addRelateSearchItem(List<Item> items) {
        if (newsDetail == null) {
            return;
        }

        String[] searchList = newsDetail.relateSearchWordList;

        if (CollectionUtils2.isEmptyArray(searchList)) {
            return;
        }

        NewsDetailItem entranceItem = new NewsDetailItem();
        entranceItem.setContextType("relate_search");
        entranceItem.setArticletype("900014");
        entranceItem.mNewsExtraType = 108;
        entranceItem.tag = searchList;
        entranceItem.id = newsDetail.id;
        entranceItem.title = "相关搜索词";
        items.add(entranceItem);
    }

    /**
     * Does nothing on an empty list or when the last element is null; the removal goes through
     * remove(Object), which takes the first element equal to it.
     */
    private void removeLastItem(List<Item> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        Item hasRelated = items.get(items.size() - 1);
        if (hasRelated == null) {
            return;
        }

        items.remove(hasRelated);
    }

    /**
     * Each non-empty comment group gives one row showing its first comment; the all-comments row
     * follows whenever the detail has top comments, even if every group was empty.
     */
    public void addHotCommentItems(List<Item> list) {
        if (NewsDetailUtil.hasTopComments(newsDetail)) {
            for (Comment[] commentList : NewsDetailUtil.getTopComments(newsDetail)) {
                if (commentList != null && commentList.length > 0) {
                    NewsDetailItem newsDetailExtraItem = new NewsDetailItem();
                    newsDetailExtraItem.setContextType("topComments");
                    newsDetailExtraItem.id = newsDetail.id;
                    newsDetailExtraItem.card = newsDetail.card;
                    newsDetailExtraItem.mNewsExtraComment = commentList[0];
                    newsDetailExtraItem.mNewsExtraType = 103;
                    newsDetailExtraItem.setArticletype("90003");
                    list.add(newsDetailExtraItem);
                }
            }
            addTopCommentsItem(list);
        }
    }

    /**
     * The action ends with the channel, so only broadcasts for this channel reach the receiver,
     * which updates the MergeAdapter; a receiver already registered is kept, with the channel it
     * was given first.
     */
    public void registerReadReceiver() {
        if (readReceiver == null) {
            readReceiver = new NewsHadReadReceiver(channel, adapter);
            IntentFilter filter = new IntentFilter("news_had_read_broadcast" + channel);
            context.registerReceiver(readReceiver, filter);
        }
    }

    /**
     * The viewpoint title row; it shares article type 900015 with addExtendReadItem and is told
     * apart by extra type 102.
     */
    public void addViewpointItem(List<Item> list) {
        NewsDetailItem newsDetailExtraItem = new NewsDetailItem();
        newsDetailExtraItem.id = newsDetail.id;
        newsDetailExtraItem.setContextType("topComments");
        newsDetailExtraItem.setArticletype("900015");
        newsDetailExtraItem.mNewsExtraType = 102;
        newsDetailExtraItem.mNewsExtraTitle = "各方观点";
        newsDetailExtraItem.title = newsDetailExtraItem.mNewsExtraTitle;
        list.add(newsDetailExtraItem);
    }

    /**
     * Same article type as the viewpoint row, extra type 101; the context type comes from the
     * caller.
     */
    public void addExtendReadItem(List<Item> list, String contextString) {
        NewsDetailItem newsDetailExtraItem = new NewsDetailItem();
        newsDetailExtraItem.id = newsDetail.id;
        newsDetailExtraItem.setContextType(contextString);
        newsDetailExtraItem.setArticletype("900015");
        newsDetailExtraItem.mNewsExtraType = 101;
        newsDetailExtraItem.mNewsExtraTitle = "延展阅读";
        newsDetailExtraItem.title = newsDetailExtraItem.mNewsExtraTitle;
        list.add(newsDetailExtraItem);
    }

    /**
     * Title row for past content, its text taken from CommonValuesHelper.
     */
    public void addPastContentItem(List<Item> list) {
        NewsDetailItem item = new NewsDetailItem();
        item.id = newsDetail.id;
        item.setContextType("pastContent");
        item.setArticletype("90001");
        item.mNewsExtraType = 105;
        item.mNewsExtraTitle = CommonValuesHelper.getPastContentTitle();
        item.title = item.mNewsExtraTitle;
        list.add(item);
    }

    /**
     * Inserts rather than appends, at dataPosition, which must not be past the end of the list or
     * List.add throws. Nothing is added when neither the channel nor the keyword entry is to be
     * shown; the flags are worked out again for the row itself.
     */
    public void addChannelAndTagItem(List<Item> list, int dataPosition) {
        NewsDetailUtil.logChannelEntry("[@NewsDetailExtraView]->addChannelAndTag()");
        boolean showChannel = NewsDetailUtil.isChannelVisible(newsDetail, channel, schemeFrom);
        boolean showTag = NewsDetailUtil.hasKeywordList(newsDetail);
        NewsDetailUtil.logChannelEntry("[@NewsDetailExtraView]->addChannelAndTag()" +
                " showChannel:" + showChannel +
                "/showTag:" + showTag);

        if (showChannel || showTag) {
            NewsDetailItem newsDetailExtraItem = new NewsDetailItem();
            newsDetailExtraItem.setContextType("channelortag");
            newsDetailExtraItem.setArticletype("90002");
            newsDetailExtraItem.id = newsDetail.id;
            newsDetailExtraItem.channel = channel;
            newsDetailExtraItem.mNewsExtraKeyWordsList = newsDetail.getKeywords();
            newsDetailExtraItem.mNewsExtraChlid = newsDetail.news_chlid;
            newsDetailExtraItem.mNewsExtraSchemeFrom = schemeFrom;
            newsDetailExtraItem.mNewsExtraShowTag = NewsDetailUtil.hasKeywordList(newsDetail);
            newsDetailExtraItem.mNewsExtraShowChannel = NewsDetailUtil.isChannelVisible(newsDetail, channel, schemeFrom);
            newsDetailExtraItem.channelEntryJumpType = newsDetail.channelEntryJumpType;
            list.add(dataPosition, newsDetailExtraItem);
        }
    }

    /**
     * The row holds the whole past content list; nothing is added when the list is empty.
     */
    public void addPastContentModule(List<Item> list) {
        List<Item> recommendArticleList = NewsDetailUtil.getPastContent(newsDetail);
        if (CollectionUtils2.isEmpty(recommendArticleList)) {
            return;
        }

        NewsDetailItem item = new NewsDetailItem();
        item.id = newsDetail.id;
        item.setContextType("pastContent");
        item.setArticletype("90009");
        item.mNewsExtraType = 302;
        item.mPastContent = recommendArticleList;
        list.add(item);
    }

    /**
     * Topics of the detail win over topics of the item; the chosen ones are copied into a new list
     * for the row.
     */
    private void addTopicRecommendItem(List<Item> list) {
        List<TopicItem> topicLists = new ArrayList<>();
        if (newsDetail != null
                && newsDetail.topicLists != null
                && newsDetail.topicLists.size() > 0) {
            topicLists.addAll(newsDetail.topicLists);
        } else if (newsItem != null
                && newsItem.topicLists != null
                && newsItem.topicLists.size() > 0) {
            topicLists.addAll(newsItem.topicLists);
        }

        if (topicLists.size() > 0) {
            Item item = new NewsDetailItem();
            item.setContextType("detail_topic_recommend");
            item.topicLists = topicLists;
            item.picShowType = 10002;
            list.add(item);
        }
    }

    /**
     * Shown only when the Android config has a title, a package name and a source URL. The state
     * starts at 769 and becomes 771 when the package manager finds the package; a missing package
     * ends up in the catch. When the package is not found and the OEM config hides app downloads,
     * no item is made.
     */
    private NewsDetailItem createOpenAppItem(OpenApp openApp) {
        if (openApp == null) {
            return null;
        }

        if (openApp.getAndroid() == null) {
            return null;
        }

        // 三个字段不为空时展示banner信息，否则不展示
        String appName = openApp.getAndroid().getTitle();
        String pkgName = openApp.getAndroid().getPackName();
        String appDownUrl = openApp.getAndroid().getSrc();
        if (StringUtils.isEmpty(pkgName) || StringUtils.isEmpty(appName) || StringUtils.isEmpty(appDownUrl)) {
            return null;
        }

        NewsDetailItem item = new NewsDetailItem();
        item.mOpenApp = openApp;
        item.picShowType = openApp.picShowType;
        item.mAppState = 769;
        try {
            Context appContext = Application.getInstance();
            PackageInfo info = appContext.getPackageManager().getPackageInfo(openApp.getAndroid().getPackName(), 0);
            if (info != null) {
                item.mAppState = 771;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (item.mAppState != 771 && OemConfig.getInstance().shouldHideDetailPageAppDownload()) {
            return null;
        }

        return item;
    }

    /**
     * Sub-adapters must be added to the MergeAdapter before recyclerView.setAdapter, and
     * mainViewPool must exist already; ExtraActionCallback answers what the cells ask of the list.
     */
    private void initOperatorAdapter() {
        operatorAdapter = new NewsDetailExtraListAdapter(channel);
        operatorAdapter.setRecyclerView(recyclerView);
        operatorAdapter.setOperatorHandler(new ExtraActionCallback());
        adapter.addAdapter(operatorAdapter, mainViewPool);
    }

    /**
     * In default comment mode the adapter is created once, added only if the MergeAdapter lacks
     * it, and the footer turned on. It is then taken out again right away whenever related news
     * are shown, so the two never appear together.
     */
    private void addCommentAdapter() {
        UploadLog.logInfo("drawerLayout", "addCommentAdapter mode:" + NewsDetailUtil.isDefaultCommentMode(getArticleType()));
        if (NewsDetailUtil.isDefaultCommentMode(getArticleType())) {

            if (commentAdapter == null) {
                commentAdapter = createCommentAdapter();
            }
            if (!adapter.hasAdapter(commentAdapter)) {
                adapter.addAdapter(commentAdapter, commentViewPool);
                recyclerView.setHasFooter(true);
            }
        }
        NewsExpandSp.logExpand("add comment adapter");
        if (showRelatedNews) {
            removeCommentAdapter();
        }
    }

    /**
     * These four methods pass a tag and label to operatorAdapter and do nothing when the adapter
     * is missing.
     */
    public void setOperatorTagAt(String tag, String label, int position) {
        if (operatorAdapter != null) {
            operatorAdapter.onItemClickAt(tag, label, position);
        }
    }

    public void setOperatorTag(String tag, String label) {
        if (operatorAdapter != null) {
            operatorAdapter.onItemTagClick(tag, label);
        }
    }

    public void setOperatorLabel(String tag, String label) {
        if (operatorAdapter != null) {
            operatorAdapter.onItemLongClick(tag, label);
        }
    }

    public void setOperatorText(String tag, String label) {
        if (operatorAdapter != null) {
            operatorAdapter.onItemExposed(tag, label);
        }
    }

    public void enableRecyclerBehavior() {
        EmojiTextHelper.enableGroupEmojis(recyclerView);
    }

    /**
     * The page is back in front: emoji animations in the list run again.
     */
    public void applyRecyclerEffects() {
        enableRecyclerBehavior();
    }

    /**
     * The text size setting changed; the rows are bound again with it.
     */
    public void applyTextSize() {
        notifyAdapterChanged();
    }

    /**
     * The detail data (such as its top comments) changed; the rows are built again from it.
     */
    public void refreshItems() {
        refreshDetailItems();
    }

    /**
     * Counterpart of enableRecyclerBehavior for the same RecyclerView.
     */
    public void disableRecyclerBehavior() {
        EmojiTextHelper.disableGroupEmojis(recyclerView);
    }

    /**
     * Returns -1 unless the context is, or a ProxyActivity wraps, an AbsNewsActivity; it is
     * resolved again on every call.
     */
    public int getArticleType() {
        int pageArticleType = -1;
        Context realContext = context;
        if (context instanceof ProxyActivity) {
            realContext = ((ProxyActivity) context).getRealActivity();
            if (realContext instanceof AbsNewsActivity) {
                pageArticleType = ((AbsNewsActivity) realContext).getPageArticleType();
            }
        } else if (context instanceof AbsNewsActivity) {
            pageArticleType = ((AbsNewsActivity) context).getPageArticleType();
        }
        return pageArticleType;
    }

    /**
     * Acts only when expandItemPos still points at an expand row in detailItems. The row is
     * removed and the rest of the related news inserted at its place; e.g. with the row at 6, 3
     * news shown and 8 in total, news 3 to 7 go in at index 6. The same list is then handed to the
     * adapter again.
     */
    public void collapseExtraItems() {
        if (detailItems != null && expandItemPos >= 0 && expandItemPos < detailItems.size()) {
            Item item = detailItems.get(expandItemPos);
            if (item.isNewsExtraExpand()) {
                detailItems.remove(expandItemPos);
                updateRelatedNews(detailItems, false, expandItemPos);
                operatorAdapter.setItems(detailItems).setSelectedIndex(-1);
                FoldMaskReporter.reportRelateMaskClick(newsItem, channel);
            }

        }
    }

    /**
     * The first pass (isFirst) appends up to relatedNewsNum items and only when dataPosition
     * equals the list size; the second pass inserts from relatedNewsNum to the end at
     * dataPosition. An empty related list on the first pass removes the last row already in the
     * list.
     */
    public void updateRelatedNews(List<Item> items, boolean isFirst, int dataPosition) {
        if (newsDetail == null || newsDetail.getRelate_news() == null) {
            return;
        }

        if (CollectionUtils2.isEmpty(newsDetail.getRelate_news())) {
            if (isFirst) {
                removeLastItem(items);
            }
            return;
        }
        int total = CollectionUtils2.sizeOf(newsDetail.getRelate_news());
        if (isFirst) {
            if (dataPosition != items.size()) {
                return;
            }
        } else if (dataPosition > items.size()) {
            return;
        }
        int start;
        int len;
        if (isFirst) {
            // With Integer.MAX_VALUE as the count, start + len is 0 + MAX_VALUE, which does not
            // overflow, so the loop stops at total.
            relatedNewsNum = newsDetail.getRelateModule().showRelateNewsNum;
            if (relatedNewsNum == 0) {
                // 调试包开启折叠时默认展示3条
                if (DeviceConfig.isDebugMode() && AppPreferences.isNewsFoldEnabled()) {
                    relatedNewsNum = 3;
                } else {
                    relatedNewsNum = Integer.MAX_VALUE;
                }
            }
            if (relatedNewsNum < 0) {
                return;
            }
            start = 0;
            len = relatedNewsNum;
        } else {
            // The second pass inserts the items from index relatedNewsNum onward; it stops when
            // fewer than relatedNewsLastNum items remain after the shown ones.
            if (relatedNewsNum == 0) {
                return;
            }
            start = relatedNewsNum;
            len = total - start;
            if (len < relatedNewsLastNum) {
                return;
            }
        }
        List<Item> updateItems = new ArrayList<>();
        // Invalid items are logged and skipped; temp_seq stays the index in the source list, and
        // both stored counts are the full total, not the number of valid items.
        for (int i = isFirst ? 0 : start; i < total && i < start + len; i++) {
            // 相关新闻
            Item relatedItem = newsDetail.getRelate_news().size() > i ?
                    newsDetail.getRelate_news().get(i) : null;
            if (!ItemValidator.isValidItem("relate_news", relatedItem)) {
                UploadLog.logWarning(TAG, "updateRelatedNewsData Item 不合法，过滤掉：" + channel +
                        " | detail.id=  " + newsDetail.id + " | item= " +
                        (relatedItem == null ? "" : (relatedItem.id + " -" + relatedItem.title)));
            } else {
                relatedItem.moduleItemType = 37;
                relatedItem.setPrev_newsid(newsDetail.id);
                relatedItem.temp_seq = i;
                relatedItem.relateNewsExposeCount = total;
                relatedItem.relateNewsTotalCount = total;
                updateItems.add(relatedItem);
            }
        }
        items.addAll(dataPosition, updateItems);
        if (isFirst) {
            // The news are folded only if every slot of the first batch was filled and enough
            // remain: total 8, count 3 and last-num 2 give 3 == 3 and 8 - 3 = 5 >= 2, so true; one
            // invalid item in the first three gives 2 != 3 and no fold.
            showMoreRelated = updateItems.size() == relatedNewsNum && total - updateItems.size() >= relatedNewsLastNum;
        } else {
            // expandItemPos is moved past the inserted news so the channel or tag row lands right
            // after them; with 5 news inserted at 6 it goes to index 11. It is then set back to -1
            // and the fold cleared.
            expandItemPos += updateItems.size();
            addChannelAndTagItem(detailItems, expandItemPos);
            expandItemPos = -1;
            showMoreRelated = false;
        }
        NewsExpandSp.logExpand("add related news");
    }

    /**
     * The rows are rebuilt at once; only the first pending item is shown.
     */
    public void setPendingItems(List<Item> pendingItems) {
        this.pendingItems = pendingItems;
        buildDetailItems();
    }

    /**
     * Does not rebuild, so the related block appears only at the next buildDetailItems; turning it
     * on takes out the comment adapter at once.
     */
    public void setShowRelatedNews(boolean showRelatedNews) {
        NewsExpandSp.logExpand("show related news:" + showRelatedNews);
        this.showRelatedNews = showRelatedNews;
        if (this.showRelatedNews) {
            removeCommentAdapter();
        }
    }

    /**
     * All page fields and the detail must be set before registerReadReceiver, which uses channel
     * and adapter, and before buildDetailItems, which reads them all.
     */
    public void bindDetail(RelatedItemParams pageParams, SimpleNewsDetail newsDetail) {
        this.pageParams = pageParams;
        newsItem = pageParams.getItem();
        channel = pageParams.getSessionId();
        schemeFrom = pageParams.getSourceUrl();
        specialSource = pageParams.isFollowed();
        this.newsDetail = newsDetail;
        openAppEnabled = OpenAppVisitCounter.shouldShowNewsDetailAd(channel);
        operatorAdapter.setChannel(channel);
        registerReadReceiver();
        buildDetailItems();
    }

    public BottomCommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    /**
     * The new observer is registered only when none is attached yet; otherwise
     * registerHeaderObserver returns without adding it.
     */
    @Override
    public void setDataObserver(NestedHeaderScrollView.ListDataObserver observer) {
        headerObserver = observer;
        registerHeaderObserver();
    }

    @Override
    public int getScrollRange() {
        return 0;
    }

    @Override
    public int getListOffsetFromTop() {
        return 0;
    }

    /**
     * Part of ListChild: instead of scrolling, the placeholder header is resized to heightY and
     * laid out again, then the bottom comment manager rebinds.
     */
    @Override
    public void scrollListToPosition(int heightY, boolean scrollingUp) {
        if (placeholderView != null && placeholderView.getLayoutParams() != null) {
            placeholderView.getLayoutParams().height = heightY;
            UploadLog.logInfo("NestedHeaderScrollView", "handlePlaceholderHeightChange:" + heightY);
            placeholderView.requestLayout();
            refreshBottomManager();
        }
    }

    /**
     * Downward moves go straight to the RecyclerView. For upward moves with the list at offset 0,
     * all of dy goes in consumed[0] and nothing scrolls. Otherwise the change in offset goes in
     * consumed[1], and if the list reached 0 the rest goes in consumed[0]: from -200 with dy -300
     * to 0, fixDy is -200, consumed[1] = -200 and consumed[0] = -100.
     */
    @Override
    public boolean scrollListBy(int dx, int dy, @NonNull int[] consumed) {
        if (dy >= 0) {
            return recyclerView.scrollListVerticalBy(dy);
        }
        int oldOffset = getListScrollOffset();
        if (oldOffset == 0) {
            consumed[0] = dy;
            return true;
        }
        boolean result = recyclerView.scrollListVerticalBy(dy);
        int newOffset = getListScrollOffset();
        int fixDy = oldOffset - newOffset;
        if (fixDy != 0) {
            if (newOffset == 0) {
                consumed[0] = dy - fixDy;
            }
            consumed[1] = fixDy;
        }
        return result;
    }

    /**
     * Returns false when there is no RecyclerView or nothing to scroll. A negative direction asks
     * whether the offset is above 0, any other whether it is below len - 1: range 1000 and extent
     * 400 give len 600, so offset 599 gives false.
     */
    @Override
    public boolean canScrollDown(int direction) {
        if (recyclerView == null) {
            return false;
        }
        int offset = recyclerView.computeVerticalScrollOffset();
        int len = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (len == 0) {
            return false;
        }
        return direction < 0 ? offset > 0 : offset < len - 1;
    }

    /**
     * These three return the RecyclerView's vertical scroll offset, extent and range, in that
     * order.
     */
    @Override
    public int getCountLimit() {
        return recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public int getDiskLimit() {
        return recyclerView.computeVerticalScrollExtent();
    }

    @Override
    public int getMemoryLimit() {
        return recyclerView.computeVerticalScrollRange();
    }

    /**
     * Each scroll first lets the bottom comment manager rebind, then forwards the event to the
     * listener given by setOnScrollListener, if one is set.
     */
    public class DetailScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            NewsDetailExtraView.refreshOnScroll(NewsDetailExtraView.this);
            if (getOnScrollListener(NewsDetailExtraView.this) != null) {
                getOnScrollListener(NewsDetailExtraView.this).onScrolled(recyclerView, dx, dy);
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (getOnScrollListener(NewsDetailExtraView.this) != null) {
                getOnScrollListener(NewsDetailExtraView.this).onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    /**
     * What the cells of the extras list may ask of their list. Opening items is handled by the
     * list's click listener; the cells here show no dislike or feedback controls.
     */
    public class ExtraActionCallback implements ItemActionCallback {
        /**
         * Reports whether this view and all its parents are visible, through View.isShown.
         */
        @Override
        public boolean isListShowing() {
            return isShown();
        }

        @Override
        @Nullable
        public AbsPullRefreshRecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        @Nullable
        public SearchCardListener getPresenter() {
            return null;
        }

        @Override
        public ListItemDislikeBtnView getDislikeButton() {
            return null;
        }

        @Override
        @Nullable
        public WeiboLookup getFeedbackController() {
            return null;
        }

        @Override
        public void onItemDislike(Item item) {
        }

        /**
         * A cell asking to refresh makes operatorAdapter bind its data again.
         */
        @Override
        public void onItemRefresh(Item item) {
            if (operatorAdapter != null) {
                operatorAdapter.notifyDataChanged();
            }
        }

        /**
         * The list counts as expanded whenever no expand row is waiting to be added.
         */
        @Override
        public boolean isExpanded() {
            return !showMoreRelated;
        }

        @Override
        @Nullable
        public ItemClickListener getDataPresenter() {
            return null;
        }

        @Override
        public rx.functions.Func0<String> getTitleObservable() {
            return null;
        }

        @Override
        @Nullable
        public GifImageCallback getModuleCallback() {
            return null;
        }

        @Override
        public ListItemDislikeReasonView getDislikeReasonView() {
            return null;
        }

        @Override
        @Nullable
        public ItemActionListener getFloatingController() {
            return null;
        }

        @Override
        public void onItemAction(Item item, View targetView, String actionId) {
        }

        @Override
        public void onChildClick(View view, Item item, int position) {
        }

        @Override
        public void onItemLongClick(Item item, View targetView) {
        }

        @Override
        public void onItemExposed(Item item, View targetView, String extra) {
        }

        @Override
        public void onItemClick3(View view, Item item, int position) {
        }

        @Override
        public void onItemRemove(Item item) {
        }

        @Override
        public boolean isInteractive() {
            return true;
        }
    }
}
