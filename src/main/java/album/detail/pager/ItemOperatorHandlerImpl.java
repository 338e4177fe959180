/*
 * Turns list-item events from a channel page into actions: opening detail pages, toggling likes
 * with a login detour, caching and reporting dislikes, removing rows from the adapter and starting
 * video playback. Helpers such as the dislike cache, dislike views, snapshot helper, click
 * listener, play listener and title function are created on first request and then reused, and
 * they read the shared context, channel and adapter fields. A dislike runs in a fixed order: cache
 * the item, hand it to the player view, report it with a reason text, then remove it from the
 * list. Paths that touch the fragment, list view, adapter or player view need the full constructor
 * or those public fields set.
 */
package album.detail.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;

import androidx.annotation.Nullable;

import g.p.e0.videopage.LikeHelper;
import app.user.session.LoginDispatcher;
import app.article.meta.RemoteConfigHelper;
import app.list.item.ItemActionCallback;
import app.list.item.DislikeReporter;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.CommentRowUtils;
import app.list.item.SearchCardListener;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.guest.focus.LoginReporter;
import app.user.session.UserInfoManager;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.comment.image.ThumbUpHelper;
import app.weibo.util.WeiboUtils;
import app.prefs.DislikeHandler;
import app.video.channel.list.ItemLayoutInfo;
import app.video.channel.list.DetailPageView;
import app.feed.holder.ItemAdapter;
import app.channel.content.NewsChannelLog;
import app.list.adapter.ChannelListAdapter;
import app.comment.list.CommentListAdapter;
import app.weibo.listitem.bigvideo.WeiboLookup;
import news.listitem.image.callback.GifImageCallback;
import app.news.channel.page.BasePageFragment;
import focus.tab.report.SnapshotHelperImpl;

import rx.functions.Func0;

/**
 * Item事件管理
 */
public class ItemOperatorHandlerImpl implements ItemActionCallback {

    /**
     * Log tag passed to NewsChannelLog when an item is removed.
     */
    public static final String TAG = "ItemOperatorHandlerImpl";
    /* 不喜欢反馈缓存 */
    public DislikeHandler dislikeHandler;
    /* 不喜欢反馈View */
    public ListItemDislikeReasonView dislikeReasonView;
    /* 播放事件回调 */
    public ItemActionListener itemActionListener;
    /**
     * Built lazily by createVideoLogic and handed out through getPresenter.
     */
    public SnapshotHelperImpl snapshotHelper;
    /* 列表页面 */
    public BasePageFragment basePageFragment;
    /* 列表View */
    public AbsPullRefreshRecyclerView listView;
    /* 点击item */
    public ItemClickListener clickListener;
    /* 是否展开 */
    public boolean expanded = false;
    /**
     * Channel used for logging, the dislike cache, detail intents, dislike reports and the title
     * function; the two-argument constructor fills it from its channelId argument and the full one
     * from channelName.
     */
    public String channel;

    /**
     * Defaults to this value, but the full constructor overwrites it with whatever it is given,
     * null included; it is passed to the snapshot helper.
     */
    public String pageName = "page_content";

    public Context context;

    /* 不喜欢反馈 Button */
    public ListItemDislikeBtnView dislikeBtnView;
    /* 提供当前频道 */
    public Func0<String> channelFunc;
    /* 列表适配器 */
    public ItemAdapter adapter;

    /* 播放处理 */
    public VideoPlayerView videoPlayerView;

    /**
     * Set only by the full constructor; getPageId reads it for the page id of detail intents.
     */
    public String channelId;

    /**
     * Leaves the fragment, list view, adapter, player view and channelId null, so isListShowing
     * and onChildClick need basePageFragment assigned before use.
     */
    public ItemOperatorHandlerImpl(Context context, String channelId) {
        this.context = context;
        channel = channelId;
    }

    /**
     * The adapter is kept as an ItemAdapter; onItemLongClick removes rows only while it is a
     * ChannelListAdapter.
     */
    public ItemOperatorHandlerImpl(Context context, BasePageFragment basePageFragment,
                                   AbsPullRefreshRecyclerView listView,
                                   String channelName,
                                   String channelId,
                                   boolean isExpanded,
                                   String pageName,
                                   ChannelListAdapter adapter,
                                   VideoPlayerView videoPlayerView) {
        this.context = context;
        this.pageName = pageName;
        this.basePageFragment = basePageFragment;
        this.listView = listView;
        channel = channelName;
        this.channelId = channelId;
        expanded = isExpanded;
        this.adapter = adapter;
        this.videoPlayerView = videoPlayerView;
    }

    /**
     * Replaces channel, not channelId. The title function reads channel on each call and sees the
     * new value, but a dislike cache already built keeps the channel it was created with.
     */
    public void setChannelId(String channelName) {
        channel = channelName;
    }

    /**
     * The adapter set here is the one refreshed after a like that follows login.
     */
    public void setListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean isListShowing() {
        return basePageFragment.isShowing();
    }

    @Nullable
    @Override
    public SearchCardListener getPresenter() {
        return createVideoLogic();
    }

    @Override
    public ListItemDislikeBtnView getDislikeButton() {
        // Built once with the context current at that moment; a later setContext does not rebuild
        // it.
        if (dislikeBtnView == null) {
            dislikeBtnView = new ListItemDislikeBtnView(context);
        }
        return dislikeBtnView;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Nullable
    @Override
    public ItemClickListener getDataPresenter() {
        return getClickListener();
    }

    /**
     * No feedback controller or module callback is provided, and the handler reports itself as not
     * interactive.
     */
    @Nullable
    @Override
    public WeiboLookup getFeedbackController() {
        return null;
    }

    @Nullable
    @Override
    public GifImageCallback getModuleCallback() {
        return null;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public Func0<String> getTitleObservable() {
        // The function is cached, but it reads the channel at every call rather than capturing it
        // once.
        if (channelFunc == null) {
            channelFunc = new Func0<String>() {
                @Override
                public String call() {
                    return ItemOperatorHandlerImpl.getChannelIdOf(ItemOperatorHandlerImpl.this);
                }
            };
        }
        return channelFunc;
    }

    @Override
    public ListItemDislikeReasonView getDislikeReasonView() {
        if (dislikeReasonView == null) {
            dislikeReasonView = new ListItemDislikeReasonView(context);
        }
        return dislikeReasonView;
    }

    @Nullable
    @Override
    public ItemActionListener getFloatingController() {
        // The listener casts layoutInfo to DetailPageView, so any other ItemLayoutInfo fails with
        // a ClassCastException before playback.
        if (itemActionListener == null) {
            itemActionListener = new ItemActionListener() {
                @Override
                public void onItemAction(ItemLayoutInfo layoutInfo, Item item, int position, boolean autoPlay, boolean fromSearchPage) {
                    ItemOperatorHandlerImpl.this.playDetailItem((DetailPageView) layoutInfo, item, position, autoPlay, fromSearchPage);
                }
            };
        }
        return itemActionListener;
    }

    @Override
    public void onItemDislike(Item item) {
    }

    /**
     * 执行不喜欢的操作
     *
     * @param item       不喜欢的item
     * @param itemView   不喜欢操作作用的item
     * @param reasonText 提示文案
     */
    @Override
    public void onItemAction(Item item, View itemView, String reasonText) {
        // Both arguments must be non-null; otherwise nothing is cached, reported or removed.
        if (item == null || itemView == null) {
            return;
        }
        // Steps run in order: cache under this channel, mark the item on the player view, report
        // with the chosen text, and finally remove the row through onItemLongClick.
        getCacheHelper().saveDislike(item);
        onItemAction(item);
        showDislikeToast(item, itemView, reasonText);
        onItemLongClick(item, itemView);
    }

    @Override
    public void onItemRemove(Item item) {

    }

    @Override
    public void onItemLongClick(Item item, View view) {
        if (item == null) {
            return;
        }
        // The message is a fixed prefix plus the item's debug string, logged under this channel.
        NewsChannelLog.logInfo(channel, TAG, "\u79fb\u9664\u6587\u7ae0\uff1a" + Item.getDebugStr(item));
        // Other adapter types leave the item in the list.
        if (adapter != null && adapter instanceof ChannelListAdapter) {
            ((ChannelListAdapter) adapter).removeItem2(item);
        }
    }

    @Override
    public void onItemRefresh(Item item) {
    }

    @Override
    public void onItemExposed(Item item, View view, String s) {
    }

    @Override
    public void onItemClick3(View view, Item item, int position) {
    }

    /**
     * item播放相关事件
     *
     * @param item 播放的item
     */
    private void onItemAction(Item item) {
        // Overload taking only the item: marks it as the player's playing item, and does nothing
        // when there is no player view.
        if (videoPlayerView != null) {
            videoPlayerView.setPlayingItem(item);
        }
    }

    /**
     * 上报不喜欢，并给出不喜欢反馈提示
     *
     * @param item       item
     * @param itemView   关联的itemView
     * @param reasonText 提示文案
     */
    private void showDislikeToast(Item item, View itemView, String reasonText) {
        // Channel-choice items always use the remote message, ignoring the argument. Otherwise a
        // given text is kept; a null text becomes the built-in default, replaced by the remote
        // dislikeTips when that is non-empty. For example, null with dislikeTips set reports the
        // dislikeTips text.
        if (item.isChannelChoice()) {
            reasonText = RemoteValuesHelper.getChannelChoiceDislikeToastMsg();
        } else if (reasonText == null) {
            reasonText = "\u5c06\u5728\u3010\u63a8\u8350\u3011\u51cf\u5c11\u6b64\u7c7b\u63a8\u8350";
            RemoteConfig config = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (config != null && !TextUtils.isEmpty(config.dislikeTips)) {
                reasonText = config.dislikeTips;
            }
        }
        // Only the report happens here; the chosen text travels with it, together with the channel
        // from getChannelId.
        DislikeReporter.reportDislike(item, getChannelId(), reasonText);
    }


    /**
     * Returns the channel field, not channelId.
     */
    private String getChannelId() {
        return channel;
    }

    public DislikeHandler getCacheHelper() {
        // Created on first use with the channel at that moment and then reused.
        if (dislikeHandler == null) {
            this.dislikeHandler = new DislikeHandler(channel);
        }
        return this.dislikeHandler;
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onChildClick(View view, Item item, int position) {
        // The intent is built first; openItemIntent then starts it only while the fragment view is
        // alive.
        openItemIntent(item, buildItemIntent(item, position));
    }

    /**
     * 是否处于播放状态
     */
    private boolean isItemPlaying(Item item) {
        return videoPlayerView != null && videoPlayerView.isPlayable(item);
    }

    /**
     * 生成进入详情页 intent
     */
    private Intent buildItemIntent(Item item, int position) {
        // Uses channel and the page id from channelId; the playing flag is added only when the
        // player view reports the item playable.
        Intent intent = ListItemHelper.createDetailIntent(context, item, channel, getPageId(), position);
        if (isItemPlaying(item)) {
            intent.putExtra("is_video_playing", true);
        }
        return intent;
    }

    private SnapshotHelperImpl createVideoLogic() {
        if (snapshotHelper == null) {
            // The cast requires the context to be a BaseActivity.
            snapshotHelper = new SnapshotHelperImpl((BaseActivity) context, pageName);
        }
        return snapshotHelper;
    }

    private void openItemIntent(Item item, Intent intent) {
        // Skips the launch once the fragment's view is destroyed; basePageFragment must be set.
        if (intent != null && !basePageFragment.isViewDestroyed()) {
            context.startActivity(intent);
        }
    }

    @Nullable
    @Override
    public AbsPullRefreshRecyclerView getRecyclerView() {
        return listView;
    }

    private String getPageId() {
        return StringUtils.emptyIfNull(channelId);
    }

    private void playDetailItem(DetailPageView layoutInfo, Item item, int position, boolean autoPlay, boolean fromSearchPage) {
        // Forwards to the player view with a null argument and a false flag in the fixed slots;
        // nothing happens without a player view.
        if (videoPlayerView != null) {
            videoPlayerView.playVideo(layoutInfo, item, position, autoPlay, null, fromSearchPage, false);
        }
    }

    public ItemClickListener getClickListener() {
        // Built once; its callbacks read context, channel and adapter through the static accessors
        // at call time, so later setters take effect.
        if (clickListener == null) {
            clickListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, Item item, int position) {
                    // A comment reply that opens here ends the click without a detail page.
                    if (CommentRowUtils.openCommentReply(getContext(ItemOperatorHandlerImpl.this), item)) {
                        return;
                    }
                    // The fallback detail intent uses a fixed channel name and the app name as
                    // page id, not this handler's channel, and carries is_comment set to 1.
                    String channelName = "news_recommend_main";
                    String pageId = DeviceConfig.getAppName();
                    Intent intent = ListItemHelper.createDetailIntent(getContext(ItemOperatorHandlerImpl.this), item, channelName, pageId, position);
                    intent.putExtra("is_comment", 1);
                    ListItemHelper.startActivitySafely(getContext(ItemOperatorHandlerImpl.this), intent);
                }

                /**
                 * 点赞
                 */
                @Override
                public boolean onItemAction(View view, final Item item, int position, Runnable runnable) {
                    // Returns true for error comments and for a like toggled while logged in with
                    // network; it returns false for custom-layout items, no network, or when login
                    // is launched.
                    if (CommentRowUtils.isErrorComment(item)) {
                        return true;
                    }
                    UserInfo userInfo = UserInfoManager.getUserInfo();
                    if (userInfo != null && userInfo.isMainAvailable()) {
                        if (!ListItemHelper.isCustomLayoutItem(item)) {
                            if (WeiboUtils.checkNetwork()) {
                                LikeHelper.toggleLike(item, getChannelIdOf(ItemOperatorHandlerImpl.this));
                                return true;
                            }
                        }
                    } else {
                        // Not logged in: login opens with tips hidden and empty return params; on
                        // success the like is toggled and the count raised for non-custom items,
                        // without a network check, then the adapter is refreshed.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
                        bundle.putBundle("return_params", new Bundle());
                        LoginDispatcher.launch(
                                new LoginDispatcher.LoginRequest(
                                        new AbsLoginSubscriber() {
                                            @Override
                                            public void onLoginSuccess(String s) {
                                                if (!ListItemHelper.isCustomLayoutItem(item)) {
                                                    LikeHelper.toggleLike(item, getChannelIdOf(ItemOperatorHandlerImpl.
                                                            this));
                                                    ThumbUpHelper.incrementLikeCount(item);
                                                }
                                                // Refreshes the adapter, if any, so the row redraws
                                                // with the new like state.
                                                if (getListener(ItemOperatorHandlerImpl.this) != null) {
                                                    getListener(ItemOperatorHandlerImpl.this).notifyDataSetChanged();
                                                }
                                            }
                                        }
                                )
                                        .setContext(getContext(ItemOperatorHandlerImpl.this))
                                        .putExtras(bundle)
                                        .setLoginFrom(LoginReporter.getPraiseType(item))
                        );
                    }
                    return false;
                }
            };
        }
        return clickListener;
    }

    /**
     * Static accessors used by the anonymous classes; each reads the field at call time.
     */
    private static Context getContext(ItemOperatorHandlerImpl handler) {
        return handler.context;
    }

    private static String getChannelIdOf(ItemOperatorHandlerImpl handler) {
        return handler.getChannelId();
    }

    private static ItemAdapter getListener(ItemOperatorHandlerImpl handler) {
        return handler.adapter;
    }
}
