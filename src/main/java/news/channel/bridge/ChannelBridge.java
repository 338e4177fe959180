/*
 * Wires the news list modules to app services. registerCallbacks installs a ModuleBridge, the view
 * and cell factories, exposure-report hooks, the channel cache factory, and the load and refresh
 * listeners. The refresh listener saves cursors and bucket info, and for the top news channel it
 * runs doInsertChannelRecommend, which may add a local-channel recommendation card to both the
 * refreshed list and the cache. The ModuleBridge answers list modules' calls about GIF autoplay,
 * preloading, images, detail intents, favor and coin views, and share callbacks by delegating to
 * app singletons. Up and down vote marks go through the shared static itemActionListener, and
 * favor views are bound through a chain that waits for FavorManager.collect.
 */
package news.channel.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.darkmode.view.LoadAndRetryBarDarkMode;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.FavorInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.topic.TopicAggregateActivity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.NewsDetailActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.view.LoadAndRetryBar;

import app.screenshot.abtest.AbTestBucketManager;
import app.news.main.abtest.model.Model;
import app.adrequest.JsonUtil;
import app.channel.module.ImageLoadCallback;
import app.channel.module.ItemActionListener;
import app.channel.module.ModuleBridge;
import app.channel.module.ModuleHolder;
import app.article.meta.ActivityRouter;
import app.cache.item.ChannelInfo2;
import app.cache.item.ChannelLoadResult;
import app.cache.item.ChannelRefreshResult;
import app.cache.item.NewsCacheHub;
import app.cache.item.NewsItemCache;
import app.cache.item.ShortVideoNewsItemCache;
import app.channel.boss.LocalChannelRecommender;
import app.channel.data.ChannelDataManager;
import app.video.channel.request.ExposureRecommendRequest;
import app.feed.holder.DetailCellFactory;
import app.feed.holder.H5CellFactory;
import app.feed.holder.PreCreateViewPool;
import app.feed.holder.UnderlineCellFactory;
import app.bridge.ChannelManagerHolder;
import app.news.list.plugin.PluginRegistry;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import image.cache.DefaultBitmaps;
import app.elravel.ElraVelUtil;
import app.vote.VoteCache;
import app.channel3.ChannelModel;
import app.valtalio.ScreenCaptureReporter;
import app.dalmedex.RssReportManager;
import app.comment.image.CommentAdapterHelper;
import app.detail.simple.cache.DetailPrefetcher;
import app.report.pagereport.PageReportManager;
import app.prefs.AppPreferences;
import app.prefs.CityChannelStore;
import app.prefs.CommentUpDownStore;
import app.prefs.UpDownMarkStore;
import app.report2.ArticleInteractionApi;
import app.report2.BossReport;
import app.report2.CommentExposeReporter;
import app.report2.ItemExposeReporter;
import app.report2.ItemReporter;
import app.report2.NewsUserTimeReporter;
import app.report2.ReuseNewsUploader;
import app.news.request.NewsRequestFactory;
import app.setup.config.AppUpdateDialogHelper;
import app.dislike.DislikeListener;
import app.dislike.DislikePopup;
import app.dislike.ShareDialog;
import app.dislike.SnapshotProvider;
import app.share.ShareUtils;
import app.thread.TaskDispatcher;
import app.task.handler.HandlerRegistry;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import g.p.e0.videopage.VideoSwitchHelper;
import app.video.cache.kk.WelmeMexNewsItemCache;
import app.guest.focus.BaseFocusPresenter;
import app.news.core.video.focus.FocusClickListener;
import app.news.core.video.focus.VisibilityListener;
import integral.task.coin.CoinCountManager;
import integral.task.coin.CostCoinController;
import app.integral.favor.FavorManager;
import app.integral.favor.FavorViewBinder;
import app.list.item.ItemActionCallback;
import app.list.item.MediaDataHelper;
import news.listitem.image.behavior.RendererProvider;
import news.listitem.image.behavior.RendererSelector;
import app.redpacket.corner.RightCornerController;
import app.topic.report2.TopicNavigator;
import app.news.main.widget.topicfocus.TopicPresenter;
import app.net.request.HttpRequest2;
import app.net.request.TnRequest;
import report.api.click.ClickReporter;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members; its shared state is the LOG_TAG constant and the itemActionListener
 * instance handed out by getItemActionListener.
 */
public class ChannelBridge {

    /**
     * Tag passed to LocalChannelRecommender.logRecommendCity for every log line about the
     * recommendation card, including exceptions caught in the refresh listener.
     */
    public static final String LOG_TAG = "NewsItemNoLimitCache/insertChannel";

    /**
     * Entry point for favor binding, also used by the bridge's bindItemViews; it forwards
     * unchanged to bindItemViewDeferred.
     */
    public static void bindItemView(final View view, final ImageView favorIcon, final TextView countText,
                                    final Item item, final String channel, final int index, final int clickPos) {
        bindItemViewDeferred(view, favorIcon,countText,item,channel,index,clickPos);
    }

    public static void bindItemViewDeferred(View view, ImageView favorIcon, TextView countText, Item item, String channel, int index, int clickPos) {
        // Binding waits until FavorManager calls onCollected for this view and item, so the favor
        // icon and count are filled in only once that callback fires; if it never fires, the views
        // keep their previous state.
        FavorManager.getInstance().collect(view, item, new FavorManager.FavorCallback() {
            @Override
            public void onCollected() {
                bindVideoItem(view, favorIcon, countText, item, channel, index, clickPos);
            }
        });

    }

    /**
     * Also reached from refreshItemViews; it adds nothing and goes straight to bindItemViewNow, so
     * callers entering here skip the collect step.
     */
    public static void bindVideoItem(View view, ImageView favorIcon, TextView countText,
                                      Item item, String channel, int index, int clickPos) {
        bindItemViewNow(view, favorIcon, countText, item, channel, index, clickPos);
    }

    /**
     * Last step of the chain: every argument is handed to FavorViewBinder.bindFavorState, which
     * does the actual binding for the item at index.
     */
    public static void bindItemViewNow(View view, ImageView favorIcon, TextView countText,
                                        Item item, String channel, int index, int clickPos) {
        FavorViewBinder.getInstance()
                .bindFavorState(view, favorIcon, countText, item, channel, index, clickPos);
    }

    /**
     * True only when the bundle carries contextType equal to item_header_line; isItemHeaderLine
     * handles a null bundle.
     */
    public static boolean isHeaderLine(Bundle bundle) {
        return ChannelBridge.isItemHeaderLine(bundle);
    }

    /**
     * Installs every hook in one pass: the ModuleBridge first, then the custom view and cell
     * factories, then the exposure reporter and cache hub listeners. Each listener object is newly
     * built by the private builders below.
     */
    public static void registerCallbacks() {
        ModuleHolder.setInstance(newModuleBridge());
        // 注册自定义 view
        PluginRegistry.registerViewFactory();
        // 注册item样式
        UnderlineCellFactory.register();
        DetailCellFactory.register();
        H5CellFactory.register();

        // The channel-switch listener and the timer task built below are attached to the exposure
        // reporter, which decides when they run.
        ItemExposeReporter.getInstance()
                .setChannelListener(newChannelListener())
                .setTimerTask(newReportTimerTask());

        // The cache factory chooses which NewsItemCache subclass backs a channel; the two
        // listeners are called for channel loads and refreshes.
        NewsCacheHub.getInstance()
                .setCacheFactory(newCacheFactory())
                .setChannelResultListener(newChannelResultListener())
                .setChannelRefreshListener(newChannelRefreshListener());
    }

    /**
     * Runs after a channel refresh. The cursor is saved on every refresh, but bucket info and the
     * recommendation card are handled only when the extra data is an ItemsByLoadMore.
     */
    private static Action1<ChannelRefreshResult> newChannelRefreshListener() {
        return new Action1<ChannelRefreshResult>() {
            @Override
            public void call(ChannelRefreshResult channelRefreshResult) {
                String channel = channelRefreshResult.getChannel();
                AbsNewsCache newsCache = channelRefreshResult.getCache();
                int fromTo = channelRefreshResult.getPageIndex();
                // Runs for every refresh, before any check on the extra data, so the cursor is
                // stored even when the extra is missing or of another type.
                JsonUtil.saveCursor(channel, channelRefreshResult.getCursor());

                Object extData = channelRefreshResult.getExtra();
                // Two lists come from the result: results is the full list the card may be added
                // to, and newItems is the fresh batch whose first element anchors a pull-down
                // insertion.
                List<Item> results = channelRefreshResult.getOldItems();

                // 插入推荐频道，插完后results就是新的了
                List<Item> newItems = channelRefreshResult.getNewItems();

                if (extData instanceof ItemsByLoadMore) {
                    String globalInfo = ((ItemsByLoadMore) extData).getGlobalInfo();
                    // An empty globalInfo leaves the stored bucket unchanged.
                    if (!StringUtils.isEmpty(globalInfo)) {
                        // 保存分桶信息
                        AbTestBucketManager.setBucket(globalInfo);
                    }

                    // Only the top news channel gets the card, and only when its cache is a
                    // NewsItemCache. Any exception from the insert, such as an empty newItems list
                    // on a pull-down, is caught and logged with its message, so the listener still
                    // returns normally.
                    if ("news_news_top".equals(channel)) {
                        try {
                            if (newsCache instanceof NewsItemCache) {
                                insertChannelRecommend((NewsItemCache) newsCache, fromTo, results, newItems);
                            }
                        } catch (Exception e) {
                            LocalChannelRecommender.logRecommendCity(LOG_TAG, "插入地方站频道推荐块时出错，msg：%s", e.getMessage());
                        }
                    }
                }
            }
        };
    }

    /**
     * Runs when a channel load is issued. It tags the request with a trace id and a NEWS_CHANNEL
     * ReportTag, logs the URL and reports the load.
     */
    private static Action1<ChannelLoadResult> newChannelResultListener() {
        return new Action1<ChannelLoadResult>() {

            @Override
            public void call(ChannelLoadResult loadResult) {
                String channelID = loadResult.getChannel();

                HttpRequest2 request = loadResult.getRequest();
                int pageIndex = loadResult.getPageIndex();
                loadResult.getItemCount();

                // The trace id is TL- followed directly by the channel id and the elapsed
                // realtime, with no separator; for channel news_news_top at 52000 it is
                // TL-news_news_top52000.
                String reportId = "TL-" + channelID + RssReportManager.getInstance().elapsedRealtime();
                request.setTraceId(reportId);
                request.setExtraInfo(new ReportTag(ReportTag.RequestType.NEWS_CHANNEL));
                RssReportManager.logDebug("startRemoteQuery reportId- " + reportId + " url- " + request.getUrl());
                JsonUtil.reportLoadResult(loadResult, channelID, pageIndex);
            }
        };
    }

    /**
     * Builds the cache for a channel from its ChannelInfo2. Each class returned must be a
     * NewsItemCache, because the Func1 declares that return type.
     */
    private static Func1<ChannelInfo2, NewsItemCache> newCacheFactory() {
        return new Func1<ChannelInfo2, NewsItemCache>() {

            @Override
            public NewsItemCache call(ChannelInfo2 channelInfo) {
                String channelID = channelInfo.getChannel();
                String url = channelInfo.getUrl();
                int contextType = channelInfo.getChannelShowType();
                String channelName = channelInfo.getChannelName();
                String pvRefer = channelInfo.getOrder();
                String cachePrefix = channelInfo.getKey();
                boolean needSE = channelInfo.isLocal();
                ChannelModel ctx = channelInfo.getCacheConfig();
                int refreshType = channelInfo.getRefreshType();
                // The cache class depends on refreshType: 1 gives WelmeMexNewsItemCache, 2 gives
                // ExposureRecommendRequest and 13 gives ShortVideoNewsItemCache. Only type 13
                // passes the isLocal flag.
                switch (refreshType) {
                    case 1:
                        // refreshType 1
                        return new WelmeMexNewsItemCache(ctx, channelID, url, contextType, channelName, pvRefer, cachePrefix);
                    case 2:
                        // refreshType 2
                        return new ExposureRecommendRequest(ctx, channelID, url, contextType, channelName, pvRefer, cachePrefix);
                    case 13:
                        // refreshType 13
                        return new ShortVideoNewsItemCache(ctx, channelID, url, contextType, channelName, pvRefer, needSE, cachePrefix);
                    // Any other refreshType falls through to return null, so the hub gets no cache
                    // from this factory for that channel.
                    default:
                        break;
                }
                return null;
            }
        };
    }

    /**
     * Timer task for the exposure reporter: it sends pending comment exposures first, then flushes
     * the user time reporter.
     */
    private static Action0 newReportTimerTask() {
        return new Action0() {
            @Override
            public void call() {
                CommentExposeReporter.getInstance().reportToServer("CommentExposeReportUtil timer task");
                NewsUserTimeReporter.getInstance().flush();
            }
        };
    }

    /**
     * Called with the previous and next channel ids when the channel changes.
     */
    private static Action2<String, String> newChannelListener() {
        return new Action2<String, String>() {
            @Override
            public void call(String channelFrom, String channelTo) {
                // The enter-channel event is posted only on a real change. Moving from a to b
                // posts it; moving from a to a, or to an empty id, does not.
                if (!StringUtils.isEmpty(channelTo) && !channelTo.equals(channelFrom)) {
                    AppUpdateDialogHelper.postEnterChannelEvent(channelTo);
                }
                // These two steps run on every call, even for a repeated or empty channelTo, so
                // the screen-capture channel id always holds the last value passed in.
                ScreenCaptureReporter.channelId = channelTo;
                ReuseNewsUploader.preloadCache(channelTo);
            }
        };
    }

    /**
     * The bridge placed in ModuleHolder. List modules reach the app's services through it, and
     * every method delegates to app singletons or helpers.
     */
    private static ModuleBridge newModuleBridge() {
        return new ModuleBridge() {

            @Override
            public boolean isAdEnabled() {
                // True only when MobileUtil reports debug mode and the RSS debug preference is
                // set; otherwise false.
                return MobileUtil.isDebugMode() && AppPreferences.isNeedRssDebug();
            }

            @Override
            public FocusClickListener buildGuestPresenter(Context context, GuestInfo guestInfo, View rootView, String registerContext, VisibilityListener mVisibilityListener) {
                // Anonymous BaseFocusPresenter whose onDismiss forwards to the inherited
                // focusPresenter.
                return new BaseFocusPresenter(context, guestInfo, rootView, registerContext, mVisibilityListener) {
                    @Override
                    public void onDismiss() {
                        focusPresenter.onDismiss();
                    }
                };
            }

            @Override
            public FocusClickListener buildTopicPresenter(Context context, TopicItem topicItem, View rootView, VisibilityListener mVisibilityListener) {
                // onClick forwards to focusPresenter and then reports the click, in that order;
                // the TopicPresenter onClick itself is not called from here.
                return new TopicPresenter(context,topicItem,rootView,mVisibilityListener){

                    @Override
                    public void onClick(View view) {
                        focusPresenter.onClick(view);
                        ClickReporter.getInstance().reportClick(view);
                    }

                    @Override
                    public void onDismiss() {
                        focusPresenter.onDismiss();
                    }
                };
            }

            @Override
            public RendererProvider<Item> createItemDelegate(Item item) {
                // Returns a new RendererSelector for every item; nothing is kept here.
                return new RendererSelector(item);
            }

            @Override
            public boolean isItemVisible(Item item, @Nullable String channelId) {
                // A null item is never visible. For any other item, the result depends on whether
                // GIF autoplay applies in the channel and on the item's cover-GIF flags.
                if (item == null)
                    return false;
                boolean isAutoGif;
                // When the remote check is on, the channel decides. A non-main video channel needs
                // both the global GIF switch and its own autoplay switch. An empty channel or
                // news_video_child_xiaoshipin uses only the global switch. Any other channel needs
                // the global switch plus channel permission. When the remote check is off, only
                // the global switch counts.
                if (RemoteValuesHelper.enableGifAutoPlayVideoCheck()) {
                    if (NewsRequestFactory.isNonMainVideoChannel(channelId)) {
                        //视频频道需同时满足频道的播放开关
                        isAutoGif = VideoSwitchHelper.isAutoPlayGifEnabled() && VideoSwitchHelper.isVideoChannelAutoPlay(channelId);
                    } else {
                        //空频道和小视频频道只看总开关
                        if (StringUtils.isEmpty(channelId) || "news_video_child_xiaoshipin".equals(channelId))
                            isAutoGif = VideoSwitchHelper.isAutoPlayGifEnabled();
                        else
                            //播放开关打开和频道允许播放
                            isAutoGif = VideoSwitchHelper.isAutoPlayGifEnabled() && VideoSwitchHelper.isAutoPlayAllowedInChannel(channelId);
                    }
                } else {
                    isAutoGif = VideoSwitchHelper.isAutoPlayGifEnabled();
                }

                // Debug override: in debug mode with the list GIF test preference set, every
                // non-null item counts as visible whatever the switches say.
                if (MobileUtil.isDebugMode() && AppPreferences.isListGifTestEnabled())
                    return true;
                // With autoplay on and picShowType 1000004, both the item's auto flag and the
                // remote big-video permission are needed. With autoplay on and any other type,
                // only the auto flag counts. With autoplay off, the non-auto flag decides.
                if (isAutoGif) {
                    if(item.picShowType == 1000004){
                        return item.getEnableCoverGifForAuto() && RemoteValuesHelper.canPlayGifForBigVideo();
                    }
                    return item.getEnableCoverGifForAuto();
                } else
                    return item.getEnableCoverGifForNonAuto();
            }

            @Override
            public void cacheItems(List<Item> items, String channel) {
                // Preloads images for at most the first six items, and only when preloading is
                // enabled; later items are looped over but skipped. With ten items, items 0 to 5
                // are preloaded.
                boolean mGifPreLoadEnabled = ListItemImagePreLoader.getInstance().isPreloadEnabled();
                if (!CollectionUtils2.isEmpty(items)) {
                    int imgPreLoadOffset = 0;
                    for (Item item : items) {
                        if (mGifPreLoadEnabled && imgPreLoadOffset < 6) {
                            imgPreLoadOffset++;
                            ListItemImagePreLoader.getInstance().preloadByType(channel, item, false);
                        }
                    }
                }
                // The image cache trim runs on every call, including calls where the list check
                // skips the loop.
                ImageManager.getInstance().getCacheManager().trim();
            }

            @Override
            public LoadAndRetryBar createLoadBar(int type, Context context, int defaultTextColor) {
                // The type argument is ignored; every call builds a dark-mode load bar with the
                // given text color.
                return new LoadAndRetryBarDarkMode(context, defaultTextColor);
            }

            @Override
            public ItemActionListener getActionListener() {
                // Returns the shared static itemActionListener, so every module gets the same
                // instance.
                return getItemActionListener();
            }

            @Override
            public boolean isSkinEnabled() {
                // isSkinEnabled reports the PreCreateViewPool enabled flag.
                return PreCreateViewPool.isPoolEnabled();
            }

            @Override
            public boolean isFollowEnabled() {
                // Read from Model on every call, with no local caching.
                return Model.getInstance().getModel().isFollowEnabled();
            }

            // Builds the detail-page intent for a list item, or returns null when context or item
            // is null or the debug empty-channel check fails. It also has side effects: it changes
            // the chosen item's pending-jump flag and channel, starts a detail prefetch and
            // reports the jump to PageReportManager.
            @Override
            public Intent buildIntent(@NonNull Context context,@NonNull Item origin,@NonNull String channel,
                                            boolean isPendingDirectJump,String detailSource,int activateSource,String schemeFrom,Bundle extras){
                if (origin != null && context != null) {
                    // An empty channel is rejected only in debug mode; otherwise building
                    // continues with the empty channel. In strict debug mode, a RuntimeException
                    // is also thrown from a handler one second later, after null has already been
                    // returned.
                    if (StringUtils.isEmpty(channel) && MobileUtil.isDebugMode()) {
                        TipsToast2.getInstance().showTips("启动页面时，传入的频道为空！请修改");
                        if (MobileUtil.isStrictDebugMode()) {
                            HandlerRegistry.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException("启动页面时，传入的频道为空！请修改");
                                }
                            }, 1000L);
                        }
                        return null;
                    }
                    // picShowType 150 skips everything below: a web intent is built from the item
                    // url with schemeFrom as refer, and there is no bundle, prefetch or page
                    // report.
                    if (150 == origin.picShowType) {
                        HashMap<String, String> extraInfo = new HashMap<>();
                        extraInfo.put("refer", schemeFrom);
                        return RightCornerController.createWebIntent(context, origin.url, extraInfo, detailSource);
                    }

                    // For article type 503 whose news module has a special list item, that inner
                    // item replaces origin for the rest of the method; otherwise origin is used.
                    // Either way, the chosen item is changed in place below.
                    Item cur = "503".equals(origin.getArticletype()) && origin.getNewsModule() != null
                            && origin.getNewsModule().getSpecialListItem() != null
                            ? origin.getNewsModule().getSpecialListItem() : origin;

                    // 传入是否直接跳转原文
                    cur.isPendingDirectJump = isPendingDirectJump;
                    cur.setChannel(channel);
                    Intent intent = new Intent();
                    // The extras are copied into a new Bundle, so keys added here do not land in
                    // the caller's bundle.
                    Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();

                    bundle.putParcelable("com.tencent.news.detail", cur);
                    ListItemHelper.setDetailChannel(intent, channel);
                    bundle.putString("com.tencent_news_detail_chlid", channel);
                    bundle.putString("com.tencent.news.newsdetail", detailSource);
                    // The list position is stored one-based as a string: activateSource 0 becomes
                    // 1 and activateSource 4 becomes 5. The same string is passed to the article
                    // prefetch.
                    bundle.putString("com.tencent_news_list_item", "" + (activateSource + 1));

                    // moduleItemType 37 sets onItemView for the article prefetch below. Answer
                    // items instead prefetch their answer comment detail, where the flag is not
                    // used.
                    boolean onItemView = cur.moduleItemType == 37;

                    cur.isVideo();

                    //如果是回答类问题，请求的是回答的详情列表
                    if (cur.isAnswer()) {
                        DetailPrefetcher.getInstance().prefetchCommentDetail(cur, cur.getAnswerComment(), channel,
                                activateSource, schemeFrom);
                    } else {
                        DetailPrefetcher.getInstance().prefetchDetailWithDefaults(cur, channel, detailSource, "" + (activateSource + 1),
                                onItemView, false, false);
                    }


                    if (context instanceof BaseActivity)
                        bundle.putString("new_from_page", ((BaseActivity) context).getPageName());
                    // Article types 4, 307, 328 and 330 add the first topic, scheme source and
                    // article id; the channel key is written again with the same value.
                    if ("4".equals(cur.getArticletype()) || "307".equals(cur.getArticletype())
                            || "328".equals(cur.getArticletype()) || "330".equals(cur.getArticletype())) {
                        bundle.putParcelable("topicItem", ListItemHelper.getFirstTopic(cur));
                        bundle.putString("com.tencent_news_detail_chlid", channel);
                        bundle.putString("scheme_from", schemeFrom);
                        bundle.putString("article_id", cur.getArticleId());
                    }

                    //嘉宾文章，传入嘉宾信息
                    if ("1004".equals(cur.getArticletype())) {
                        // Article type 1004 always gets the guest interact id, but the guest user
                        // id only when a stored GuestInfo exists.
                        bundle.putInt("guest_interact_id", 12);
                        GuestInfo guestItem = GuestInfoStore.getGuestInfo();
                        if (guestItem != null) {
                            bundle.putString("guest_user_id", guestItem.getUserId());
                        }
                    }
                    //如果是直接乱入的话题，则需要传递话题数据进入
                    if (cur.isTopicModulePlaceholderItem() || "201".equals(cur.getArticletype())) {
                        // When no topic is attached, a bare TopicItem is built from the topic id.
                        // If that id is empty, topicItem stays null and is still passed to
                        // TopicNavigator.fillIntent.
                        TopicItem topicItem = ListItemHelper.getFirstTopic(cur);
                        if (topicItem == null) {
                            String tpId = ListItemHelper.getTopicId(cur);
                            if (!StringUtils.isEmpty(tpId))
                                topicItem = new TopicItem(tpId);
                        }
                        TopicNavigator.fillIntent(intent, topicItem, channel, schemeFrom);
                    }

                    //微访谈，传入第一条评论
                    if (cur.isCommentWeiBo()) {
                        // Comment weibo items carry their first comment into the intent extras.
                        CommentAdapterHelper.putReplyExtras(intent, cur.getFirstComment(), true);
                    }
                    String getIntentClassSimpleName;
                    // Multi-image items in news_video_main always open NewsDetailActivity. In
                    // every other case, ActivityRouter picks the class, and the page jump type is
                    // stored unless a direct jump is pending.
                    if ("news_video_main".equals(channel) && cur.isMultiImgMode()) {
                        intent.setClass(context, NewsDetailActivity.class);
                        getIntentClassSimpleName = NewsDetailActivity.class.getSimpleName();
                    } else {
                        if (!isPendingDirectJump) {
                            bundle.putString("pageJumpType", Item.getPageJumpType(cur));
                        }
                        Class<?> pClass = ActivityRouter.getItemActivityClass(cur);
                        intent.setClass(context, pClass);
                        getIntentClassSimpleName = pClass.getSimpleName();
                    }

                    // getSimpleName never returns null, so the jump is reported on every path that
                    // reaches this line.
                    if (getIntentClassSimpleName != null) {
                        PageReportManager.getInstance().onJump(getIntentClassSimpleName);
                    }

                    // Article types 323 and 311 set item_type directly on the intent before
                    // putExtras, so an item_type key in the bundle would overwrite it.
                    if ("323".equals(cur.getArticletype())) {
                        intent.putExtra("item_type", "topic");
                    } else if ("311".equals(cur.getArticletype())) {
                        intent.putExtra("item_type", "cp");
                    }

                    intent.putExtras(bundle);

                    return intent;
                }
                return null;
            }

            @Override
            public void refreshItemViews(View downToCoinView, ImageView coinIv, TextView coinCountTv, Item newsItem, String channel, int index, int clickPos) {
                // The refresh path skips the FavorManager collect step and binds through
                // bindVideoItem at once.
                bindVideoItem(downToCoinView, coinIv, coinCountTv, newsItem, channel, index, clickPos);
            }


            @Override
            public void openGuestPage(@NonNull Context context, GuestInfo guestInfo, String strategy, String bossStrategyId, Bundle bundle) {
                // The guest page is always opened; the avatar click request is sent only for
                // header-line contexts, as isHeaderLine decides.
                MediaDataHelper.openGuestPage(context, guestInfo, strategy, bossStrategyId, bundle);
                if (isHeaderLine(bundle)) {
                    TaskDispatcher.submitRequest(ItemReporter.avatarClickRequest(strategy, guestInfo), null);
                }
            }

            @Override
            public void handleEvent(String event, String source) {
                // Events are treated as external URLs and passed to ElraVelUtil together with
                // their source.
                ElraVelUtil.openExternalUrl(event, source);
            }

            @Override
            public void showAlveLia(AlveLiaItem weiboItem) {
                // When UserInfoManager has no UserInfo, weiboItem is left unchanged. Otherwise the
                // uin, nickname and head url are filled in, and the media id and vip fields are
                // filled only when GuestInfo exists.
                UserInfo userInfo = UserInfoManager.getUserInfo();
                GuestInfo guestInfo = UserInfoManager.getGuestInfo();
                UserInfoManager.UserCenterInfo userCenterInfo = UserInfoManager.buildUserCenterInfo();
                if (userInfo != null) {
                    weiboItem.mUin = userInfo.getEncodeUinOrOpenid();

                    weiboItem.userName = userCenterInfo.nickName;
                    weiboItem.userHeadUrl = userCenterInfo.headUrl;
                    if (guestInfo != null) {
                        weiboItem.mediaId = guestInfo.getMediaid();
                        weiboItem.vipType = guestInfo.vip_type;
                        weiboItem.vip_icon = guestInfo.vip_icon;
                        weiboItem.vip_icon_night = guestInfo.vip_icon_night;
                    }
                    // Example: with no GuestInfo and an empty mediaId already on the item,
                    // userType becomes 1; a non-empty media id gives 0.
                    weiboItem.userType = StringUtils.isEmpty(weiboItem.mediaId) ? 1 : 0;
                }
            }

            @Override
            public void loadImage(AsyncImageView iv, boolean stopLoad, String source) {
                // The ad_order_asyncIimg tag is the only state touched: a stop request clears it
                // when it is present, and a non-stop request changes nothing.
                if (iv == null)
                    return;
                if (stopLoad) {
                    if (iv.getTag(R.id.ad_order_asyncIimg) == null)
                        return;
                    iv.setTag(R.id.ad_order_asyncIimg, null);
                    return;
                }
                if (iv.getTag(R.id.ad_order_asyncIimg) == null) {
                    return;
                }
            }

            @Nullable
            @Override
            public Bitmap loadBitmap(Context context, final String url, final ImageLoadCallback callback) {
                // An empty url returns null without calling the callback.
                if (StringUtils.isEmpty(url))
                    return null;

                ILifeCycleCallbackEntry entry = null;
                // A context that implements ILifeCycleCallbackEntry is passed to ImageManager as
                // the lifecycle entry; any other context passes null.
                if (context instanceof ILifeCycleCallbackEntry) {
                    entry = (ILifeCycleCallbackEntry) context;
                }

                ImageManager.ImageContainer container = ImageManager
                        .getInstance()
                        .loadImage(url, "", ImageType.SMALL_IMAGE, new ImageLoadListener() {
                            @Override
                            public void onError(ImageManager.ImageContainer imageContainer) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }

                            @Override
                            public void onReceiving(ImageManager.ImageContainer imageContainer, int progress, int max) {

                            }

                            @Override
                            public void onResponse(ImageManager.ImageContainer imageContainer) {
                                if (callback != null) {
                                    callback.onSuccess(imageContainer.getBitmap());
                                }
                            }
                        }, entry);

                // Returns the bitmap at once when the container already holds one; otherwise it
                // returns null, and the caller must rely on the callback's onSuccess or onFailure.
                if (container != null && container.getBitmap() != null) {
                    return container.getBitmap();
                }

                return null;
            }

            @Override
            public Bitmap createBitmap(int resId, int width, int height) {
                // When both sizes are non-positive, the cached default drawable is used. When only
                // one is, for example width 0 and height 120, getOrCreate still runs with those
                // sizes.
                if (width <= 0 && height <= 0) {
                    return DefaultBitmaps.getCachedDrawable(resId);
                }
                return DefaultBitmaps.getOrCreate(resId, width, height);
            }

            @Override
            public void likeRequest(Item item, String channel, boolean cancel) {
                // The bottom bar passes true when the vote is cleared, false when it is added.
                TaskDispatcher.submitRequest(ArticleInteractionApi.buildUpRequest(item, channel, cancel), null);
            }

            // Only builds the favor request; unlike likeRequest, nothing is submitted here.
            @Override
            public TnRequest<FavorInfo> favorRequest(Item item, int type) {
                return ArticleInteractionApi.createFavorInfoRequest(item, type);
            }

            // coinIcon must be non-null, and its root view must be a ViewGroup. An ImageView not
            // attached to a hierarchy is its own root, and the cast then throws
            // ClassCastException.
            @Override
            public void applyItemViews(final View view, final ImageView coinIcon, final TextView coinText, final Item item,
                                        final int index, final int clickPos) {
                // 以图标所在的根布局查询领币数，成功后刷新领币视图
                CoinCountManager.getInstance().queryCoinCount((ViewGroup) coinIcon.getRootView(), item,
                        new CoinCountManager.CoinCountCallback() {
                            @Override
                            public void onSuccess(long count) {
                                // The coin view is rebound only on success; errors are ignored and
                                // leave the views as they were.
                                CostCoinController.getInstance().bindCoinView(view, coinIcon, coinText, item, index, clickPos);
                            }

                            @Override
                            public void onError(int code, String message) {
                            }
                        });
            }

            @Override
            public void bindItemViews(View view, ImageView favorIcon, TextView countText, Item item, String channel, int index, int clickPos) {
                // Goes through the full deferred chain starting at bindItemView, unlike
                // refreshItemViews.
                bindItemView(view, favorIcon, countText, item, channel, index, clickPos);
            }

            @Override
            public DislikeListener getHelper() {
                // Each call returns a new listener with its own shareDialog. The dialog is created
                // only in onShare, and the other callbacks use it directly, so onShare must run
                // before them.
                return new DislikeListener() {

                    public ShareDialog shareDialog;

                    @Override
                    public void onToggled(boolean showed) {
                        // The showed flag is ignored; the dislike view is always hidden.
                        shareDialog.setIsShowDisLikeView(false);
                    }

                    @Override
                    public void onShare(Context context, ShareData mShareData) {
                        if (shareDialog == null)
                            shareDialog = new ShareDialog(context);
                        // When the dialog is reused, only its share data is replaced. The first
                        // share image is preloaded when the data holds a news item.
                        shareDialog.mShareData = mShareData;
                        if (mShareData != null && mShareData.newsItem != null) {
                            ShareUtils.preLoadImage(ShareUtils.getFirstShareImage(mShareData.newsItem));
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        shareDialog.doShare(position);
                    }

                    @Override
                    public void onViewClicked(Context context, int i, View view) {
                        shareDialog.showShareList(context, i, view);
                    }

                    @Override
                    public void onContextAttached(final Context context) {
                        // Snapshots requested by the share dialog go through snapshotVideo with
                        // the context given here.
                        shareDialog.setSnapShotMethod(new SnapshotProvider() {
                            @Override
                            public void getSnapshot() {
                                snapshotVideo(context);
                            }
                        });
                    }

                    @Override
                    public void onItemAction(final ItemActionCallback callback,final Item item,final View view) {
                        // Delete maps to the callback's long-click handler. Submit reports an
                        // action with a fixed success message and ignores the chosen dislike and
                        // report options.
                        shareDialog.setOnUserActionForShareWindow(new DislikePopup.ActionCallback() {
                            @Override
                            public void onDelete() {
                                if (callback != null) {
                                    callback.onItemLongClick(item, view);
                                }
                            }

                            @Override
                            public void onSubmit(List<DislikeOption> dislikeOptions, List<DislikeOption> reportOptions) {
                                if (callback != null) {
                                    callback.onItemAction(item, view, "操作成功,将减少此类视频的推送");
                                }
                            }
                        });
                    }

                    @Override
                    public void onTextReport(final Context context, TextView textView, final Item item, final String channel) {
                        // No share type is ever intercepted. Each share result is reported with
                        // the titlebar source, the context's class name and the channel.
                        shareDialog.setShareDlgCallback(new ShareDialog.ShareCallback() {
                            @Override
                            public boolean intercept(int shareType) {
                                return false;
                            }

                            @Override
                            public void onShareResult(int type, String shareResult) {
                                BossReport.reportNewsShare(context, item, "share_from_titlebar", shareResult,
                                        context.getClass().getSimpleName(), channel);
                            }
                        });
                    }
                };
            }
        };
    }

    /**
     * Used by the share dialog's snapshot provider; forwards to takeVideoSnapshot.
     */
    public static void snapshotVideo(Context context) {
        takeVideoSnapshot(context);
    }

    public static void takeVideoSnapshot(Context context) {
        VideoPlayerViewContainer container = getVideoContainer(context);
        // Does nothing when the context yields no video container, or the container has no video
        // page logic.
        if (container != null && container.getVideoPageLogic() != null) {
            container.getVideoPageLogic().getSnapshot();
        }
    }

    /**
     * Only SplashActivity, through its main home manager, and TopicAggregateActivity yield a
     * container; a null or any other context gives null.
     */
    public static VideoPlayerViewContainer getVideoContainer(Context context) {
        if (context != null && context instanceof SplashActivity) {
            return ((SplashActivity) context).getMainHomeMgr().getVideoContainer();
        } else if (context != null && context instanceof TopicAggregateActivity) {
            return ((TopicAggregateActivity) context).getVideoPlayerViewContainer();
        }
        return null;
    }

    /**
     * Shared listener for up and down vote marks. Comment-data items are keyed by article id and
     * reply id, and in CommentUpDownStore by comment id and reply id. Other items are keyed by
     * item id and comment id. Every UpDownMarkStore call passes an empty first key.
     */
    public static ItemActionListener itemActionListener = new ItemActionListener() {
        // canShare reports an up mark. Comment items check their own isHadUp flag, UpDownMarkStore
        // and CommentUpDownStore; hobby video and weibo items use VoteCache; all other items use
        // UpDownMarkStore. A null item gives false.
        @Override
        public boolean canShare(Item item) {
            if (item == null)
                return false;

            if (item.isCommentDataType()) {
                return item.getCommentData().isHadUp()
                        || UpDownMarkStore.isFavMarkUp("", item.getCommentData().getArticleID(), item.getCommentData().getReplyId())
                        || CommentUpDownStore.isUpComment(item.getCommentData().getCommentID(), item.getCommentData().getReplyId());
            }
            if (ListItemHelper.isHobbyVideoItem(item) ||
                    item.isWeiBo()) {
                return VoteCache.isUpVoted(item);
            }
            return UpDownMarkStore.isFavMarkUp("", item.getId(), item.getCommentid());
        }

        @Override
        public void onShareClick(Item item) {
            // Removes only the UpDownMarkStore entry. For comment items, a CommentUpDownStore up
            // record or the item's isHadUp flag can still make canShare return true.
            if (item == null)
                return;
            if (item.isCommentDataType()) {
                UpDownMarkStore.removeFavMark("", item.getCommentData().getArticleID(),
                        item.getCommentData().getReplyId());
                return;
            }
            UpDownMarkStore.removeFavMark("", item.getId(), item.getCommentid());
        }

        // isFavored mirrors canShare for down marks: isHadDown, isFavMarkDown and isDownComment
        // for comments, VoteCache.isDownVoted for hobby video and weibo items.
        @Override
        public boolean isFavored(Item item) {
            if (item == null)
                return false;
            if (item.isCommentDataType()) {
                return item.getCommentData().isHadDown()
                        || UpDownMarkStore.isFavMarkDown("", item.getCommentData().getArticleID(), item.getCommentData().getReplyId())
                        || CommentUpDownStore.isDownComment(item.getCommentData().getCommentID(), item.getCommentData().getReplyId());
            }
            if (ListItemHelper.isHobbyVideoItem(item) ||
                    item.isWeiBo()) {
                return VoteCache.isDownVoted(item);
            }
            return UpDownMarkStore.isFavMarkDown("", item.getId(), item.getCommentid());
        }

        @Override
        public void onFavorClick(Item item) {
            // Stores a down mark. Comment items write it to both stores, other items only to
            // UpDownMarkStore; VoteCache, which the read side uses for hobby video and weibo
            // items, is not written here.
            if (item == null)
                return;
            if (item.isCommentDataType()) {
                CommentUpDownStore.saveDownComment(item.getCommentData().getCommentID(), item.getCommentData().getReplyId());
                UpDownMarkStore.saveFavMarkDown("", item.getCommentData().getArticleID(),
                        item.getCommentData().getReplyId());
                return;
            }
            UpDownMarkStore.saveFavMarkDown("", item.getId(), item.getCommentid());
        }

        @Override
        public void onDeleteClick(Item item) {
            // Stores an up mark the same way onFavorClick stores a down mark.
            if (item == null)
                return;
            if (item.isCommentDataType()) {
                CommentUpDownStore.saveUpComment(item.getCommentData().getCommentID(), item.getCommentData().getReplyId());
                UpDownMarkStore.saveFavMarkUp("", item.getCommentData().getArticleID(),
                        item.getCommentData().getReplyId());
                return;
            }
            UpDownMarkStore.saveFavMarkUp("", item.getId(), item.getCommentid());
        }
    };

    public static ItemActionListener getItemActionListener() {
        return itemActionListener;
    }

    /**
     * Public entry used by the refresh listener; forwards to doInsertChannelRecommend.
     */
    public static void insertChannelRecommend(NewsItemCache newsCache, int fromTo, List<Item> items, List<Item> newItems) {
        doInsertChannelRecommend(newsCache, fromTo, items, newItems);
    }

    /**
     * Card used when ChannelDataManager finds no local channel. id is uniKey and uid is its String
     * hashCode, so a cache lookup by that id finds the card later.
     */
    public static Item createChannelRecommendItem(String uniKey, String channel) {
        Item commonitem = new Item();
        commonitem.id = uniKey;
        commonitem.uid = commonitem.id.hashCode();
        commonitem.articletype = "news_recommend_channel";

        ChannelInfo channelInfo = ChannelManagerHolder.getInstance().getChannelInfo(channel, channel);
        // The title is the channel name plus the 频道 suffix, or empty when ChannelManagerHolder has
        // no info for the channel.
        commonitem.title = channelInfo != null ? channelInfo.getChannelName() + "频道" : "";

        commonitem.chlid = channel;
        // Differs from createLocalChannelItem only in localType -1 and the long title;
        // disableDelete and forceNotCached are set the same way.
        commonitem.localType = -1;
        commonitem.longTitle = "您所在的位置，大家都在看";
        commonitem.disableDelete = 1;
        commonitem.forceNotCached = "1";

        return commonitem;
    }

    public static boolean isItemHeaderLine(Bundle extraInfos) {
        // A null bundle, or one without contextType, gives false. Otherwise the string must equal
        // item_header_line exactly, and TextUtils.equals treats a null value as unequal.
        if (extraInfos != null && extraInfos.containsKey("contextType"))
            return TextUtils.equals(extraInfos.getString("contextType"), "item_header_line");
        return false;
    }

    /**
     * Adds at most one recommendation card per cache. It skips when the cache already holds the
     * recommendChannelItem id, when the recommended channel is unknown, removable or local, or
     * when the show-count limit is reached. On success, the card goes into both the cache and the
     * items list, and the count is incremented.
     */
    public static void doInsertChannelRecommend(NewsItemCache newsCache, int fromTo, List<Item> items, List<Item> newItems) {

        if (newsCache.containsId("recommendChannelItem")) {
            //本地已经存在
            return;
        }


        // The candidate is the last strong-recommend channel from CityChannelStore; the checks
        // below can still reject it.
        String channel = CityChannelStore.getStrongRecommendLast();

        //不存在本地站
        if (ChannelDataManager.getInstance().getChannelInfo(channel) == null) {
            LocalChannelRecommender.logRecommendCity(LOG_TAG, "地方站频道错误，channel：%s", channel);
            return;
            //已经选择过了|| 在删除域内 都不插入推荐频道模块
        } else if (ChannelDataManager.getInstance().isChannelRemovableOrLocal(channel)) {
            LocalChannelRecommender.logRecommendCity(LOG_TAG, "地方站已选中或手动下架，channel：%s", channel);
            return;
        }

        //未选择
        // 对推荐次数做限制
        if (!CityChannelStore.shouldShowTopNewsRec()) {
            // Over the limit, the message with the current count is logged, and it is also shown
            // as a toast in debug mode with list debug on.
            String message = "超过频道推荐块显示频次限制，当前：" + CityChannelStore.getTopNewsRecCount2();
            if (MobileUtil.isDebugMode() && AppPreferences.isListShowDebug())
                TipsToast2.getInstance().showGatedTips(message);
            LocalChannelRecommender.logRecommendCity(LOG_TAG, message);
            return;
        }

        Item commonitem;
        // With no local channel in ChannelDataManager, the plain recommendation card is built;
        // otherwise the local-channel variant is built. Both use the same id, which the containsId
        // guard above relies on.
        if (ChannelDataManager.getInstance().findLocalChannel() == null) {
            commonitem = createChannelRecommendItem("recommendChannelItem", channel);
        } else {
            commonitem = createLocalChannelItem("recommendChannelItem", channel);
        }


        int pos = -1;

        // The offset comes from remote config. fromTo 0 (a top load) places the card at that
        // offset; fromTo 1 (a pull-down) places it that many items after the first new item. Any
        // other fromTo leaves pos at -1.
        int newsTopChannelRecModulePosition = RemoteValuesHelper.getNewsTopChannelRecModulePosition();
        // Example: offset 3 with 20 items gives pos 3 for fromTo 0; with the first new item at
        // index 4, fromTo 1 gives pos 7. The min caps pos at the list size, so offset 3 with 2
        // items gives pos 2. If newItems.get(0) is not in items, indexOf gives -1 and pos becomes
        // 2.
        if (fromTo == 0) {
            //顶部插入固定新闻位置
            pos = Math.min(newsTopChannelRecModulePosition, items.size());
        } else if (fromTo == 1) {
            // 下拉在自身的位置
            pos = Math.min(items.indexOf(newItems.get(0)) + newsTopChannelRecModulePosition, items.size());

        }

        // pos must be at least 1, because the item at pos - 1 anchors the cache insertion. Offset
        // 0 on a top load, or pos -1, inserts nothing and leaves the show count unchanged.
        if (pos > 0) {
            Item insertedItem = items.get(pos - 1);

            // The one-card list is handed to newsCache.replaceItem together with the anchor item
            // just before the insertion point.
            List<Item> itemList = new ArrayList<Item>();
            itemList.add(commonitem);
            //插入缓存
            newsCache.replaceItem(itemList, insertedItem);
            // Indexed too, so containsId finds the card on the next refresh.
            newsCache.indexItem(commonitem);
            // Also inserts into the caller's items list, so the refresh listener's results list
            // holds the card at pos. The show count checked by shouldShowTopNewsRec grows only
            // after this insertion.
            items.add(pos, commonitem);
            // 自增1
            CityChannelStore.incrementTopNewsRecCount();
            LocalChannelRecommender.logRecommendCity(LOG_TAG, "插入地方站频道推荐块，pos：%d，推荐次数自增1", pos);
        }
    }

    /**
     * Local-channel variant with localType 0 and no long title; seType becomes the id, and its
     * hashCode becomes the uid.
     */
    public static Item createLocalChannelItem(String seType, String channel) {
        Item commonitem = new Item();
        commonitem.id = seType;
        commonitem.uid = commonitem.id.hashCode();
        commonitem.localType = 0;
        commonitem.articletype = "news_recommend_channel";
        ChannelInfo channelInfo = ChannelManagerHolder.getInstance().getChannelInfo(channel, channel);
        commonitem.title = channelInfo != null ? channelInfo.getChannelName() + "频道" : "";
        commonitem.disableDelete = 1;
        commonitem.forceNotCached = "1";

        commonitem.chlid = channel;

        return commonitem;
    }
}
