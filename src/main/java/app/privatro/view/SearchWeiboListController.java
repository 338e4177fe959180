/*
 * Item host and action callback for a list of Weibo-type items on a search tab, holding the
 * context, root view, adapter and channel id passed to the constructor. Clicks open detail or
 * timeline screens through ListItemHelper intents that carry the channel id. The like action from
 * getDataPresenter toggles a like when the user is logged in and online, or otherwise starts a
 * login flow that toggles it and refreshes the adapter on success. Most other host callbacks do
 * nothing or return null, and getPresenter lazily builds one SnapshotHelperImpl per controller.
 */
package app.privatro.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.comment.image.ThumbUpHelper;
import app.guest.focus.LoginReporter;
import app.list.cell.ItemHost;
import app.list.item.CommentRowUtils;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import app.alvelia.cache.AlveLiaDataCache;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import g.p.e0.videopage.LikeHelper;
import app.weibo.detail.WeiboDetailHelper;
import app.weibo.listitem.bigvideo.WeiboLookup;
import app.weibo.util.WeiboUtils;
import focus.tab.report.SnapshotHelperImpl;
import news.listitem.image.callback.GifImageCallback;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;

import androidx.annotation.Nullable;

import rx.functions.Func0;

/**
 * 搜索Tab页微博列表
 */
public class SearchWeiboListController implements ItemActionCallback, ItemHost {

    public final ViewGroup rootView;
    public final RecyclerViewAdapterEx adapter;

    /**
     * Stays null until the first getPresenter call creates it.
     */
    public SnapshotHelperImpl weiboPresenter;
    public Context context;
    /**
     * The constructor overwrites this default, possibly with null; onItemContentClick returns
     * early when it is empty or null.
     */
    public String channelId = "";
    public SearchWeiboListController(Context context ,ViewGroup rootView,
                                      RecyclerViewAdapterEx adapter, String channelId) {
        this.context = context;
        this.rootView = rootView;
        this.adapter = adapter;
        this.channelId = channelId;
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void onItemExposed(Item item, View target, String channel) {

    }

    @Override
    public void onChildClick(View childView, Item item, int row) {
        // The row is passed as the index that goes into the detail intent.
        openItemDetail(context, item, channelId,row);
    }

    @Override
    public void setTag(String newTag) {

    }

    @Nullable
    @Override
    public ItemActionListener getFloatingController() {
        return null;
    }

    @Override
    public void onItemRemove(Item item) {

    }

    @Override
    @Nullable
    public WeiboLookup getFeedbackController() {
        // Every call returns the shared AlveLiaDataCache instance.
        return AlveLiaDataCache.getInstance();
    }

    @Override
    public void onItemEvent(Item item, View target, String tag) {

    }

    @Nullable
    @Override
    public ItemClickListener getDataPresenter() {
        // Each call builds a new listener; it keeps no state of its own and reads the controller's
        // fields through the static accessors at the moment of use.
        return new ItemClickListener() {
            @Override
            public void onItemClick(View view, Item item, int index) {
                // Only Weibo items open a detail screen, flagged with is_comment set to 1; other
                // items and null are ignored.
                if (item != null && item.isWeiBo()) {
                    Intent intent = ListItemHelper.createDetailIntent(getContext(SearchWeiboListController.this), item, getChannelId(SearchWeiboListController.this), DeviceConfig.getAppName(), index);
                    intent.putExtra("is_comment", 1);
                    ListItemHelper.startActivitySafely(getContext(SearchWeiboListController.this), intent);
                }
            }

            @Override
            public boolean onItemAction(View view, Item item, int index, Runnable runnable) {
                if (item == null) {
                    return false;
                }

                // Error comments count as handled, and their likes are not toggled.
                if (CommentRowUtils.isErrorComment(item)) {
                    return true;
                }

                UserInfo user = UserInfoManager.getUserInfo();
                // The user counts as logged in only with a non-null user whose isMainAvailable is
                // true.
                boolean isQQLogin = user != null && user.isMainAvailable();
                if (isQQLogin) {
                    // When checkNetwork fails, no like is toggled and the method falls through to
                    // return false.
                    if (WeiboUtils.checkNetwork()) {
                        if (!ListItemHelper.isCustomLayoutItem(item)) {
                            LikeHelper.toggleLike(item, getChannelId(SearchWeiboListController.this));
                            return true;
                        }

                        // Custom-layout items also run the caller's runnable after the toggle, and
                        // then return false rather than true.
                        LikeHelper.toggleLike(item, getChannelId(SearchWeiboListController.this));
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                } else {
                    // The login request turns off the tips flag and carries an empty return_params
                    // bundle.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
                    bundle.putBundle("return_params", new Bundle());
                    LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                        @Override
                        public void onLoginSuccess(String loginType) {
                            // Only non-custom-layout items get the like toggled and the count
                            // raised after login; custom-layout items just get the refresh.
                            if (!ListItemHelper.isCustomLayoutItem(item)) {
                                LikeHelper.toggleLike(item, getChannelId(SearchWeiboListController.this));
                                ThumbUpHelper.incrementLikeCount(item);
                            }
                            // Rebinds every row so the new like state shows.
                            getAdapter(SearchWeiboListController.this).notifyDataSetChanged();
                        }
                    }).setContext(getContext(SearchWeiboListController.this))
                            .putExtras(bundle)
                            .setLoginFrom(LoginReporter.getPraiseType(item)));
                }
                return false;
            }
        };
    }

    @Override
    public void onItemLongClick(Item item, View target) {

    }

    @Override
    public void onItemDislike(Item item) {

    }

    @Override
    public void release() {

    }

    @Override
    @Nullable
    public GifImageCallback getModuleCallback() {
        return null;
    }

    /**
     * Opens the timeline screen only with a context, a non-empty channel id and an item that
     * WeiboDetailHelper deems displayable; otherwise it does nothing.
     */
    @Override
    public void onItemContentClick(View view, Item item, int index) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        if (!WeiboDetailHelper.isItemDisplayable(item)) {
            return;
        }

        Intent intent = ListItemHelper.createTimelineIntent(context, item, channelId, "\u793a\u4f8b\u5e94\u7528", index);
        intent.putExtra("is_video_playing", false);

        // For video items, the intent's current extras are copied, including is_video_playing, and
        // the two list and resume flags are added before being merged back.
        if (item.isVideoWeiBo()) { // 视频
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("key_from_list", true);
            bundle.putBoolean("key_video_resume_last", true);
            intent.putExtras(bundle);
        }
        ListItemHelper.startActivitySafely(context, intent);
    }

    /**
     * Static so it can be called without a controller. The item must be non-null because
     * isVideoWeiBo is called on it. For video items the flags go in a fresh bundle, and putExtras
     * merges it with the is_video_playing extra.
     */
    public static void openItemDetail(Context context, Item item, String channelId, int index) {
        Intent intent = ListItemHelper.createDetailIntent(context, item, channelId, DeviceConfig.getAppName(), index);
        intent.putExtra("is_video_playing", false);
        if (item.isVideoWeiBo()) { // 视频
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_from_list", true);
            bundle.putBoolean("key_video_resume_last", true);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onItemRefresh(Item item) {

    }

    @Nullable
    @Override
    public SearchCardListener getPresenter() {
        if (weiboPresenter == null) {
            // The context must be a BaseActivity, or this cast throws a ClassCastException.
            weiboPresenter = new SnapshotHelperImpl((BaseActivity)context, "search_mid_weibo");
        }
        return weiboPresenter;
    }

    @Override
    public boolean isInteractive() {
        // A fixed answer: the host is always treated as interactive.
        return true;
    }

    @Nullable
    @Override
    public AbsPullRefreshRecyclerView getRecyclerView() {
        // No pull-refresh list is exposed to callers.
        return null;
    }

    @Override
    public boolean isListShowing() {
        // The list is always reported as showing.
        return true;
    }
    @Override
    public ListItemDislikeBtnView getDislikeButton() {
        return null;
    }

    @Override
    public ListItemDislikeReasonView getDislikeReasonView() {
        return null;
    }

    /**
     * These static accessors let the anonymous listener and login subscriber read the controller's
     * fields at call time.
     */
    public static String getChannelId(SearchWeiboListController controller) {
        return controller.channelId;
    }

    public static Context getContext(SearchWeiboListController controller) {
        return controller.context;
    }

    public static  RecyclerViewAdapterEx getAdapter(SearchWeiboListController controller) {
        return controller.adapter;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public Func0<String> getTitleObservable() {
        return null;
    }

    @Override
    public void onItemAction(Item item, View target, String tag) {
        // Forwards to onItemEvent, which is empty, so this action has no effect.
        onItemEvent(item, target, tag);
    }

    @Override
    public void onItemClick3(View view, Item item, int index) {
        // Delegates to onItemContentClick, so the same guards on context, channel id and item
        // apply.
        onItemContentClick(view, item, index);
    }
}
