/*
 * Keeps the recommend channel list in step with the user's own posts held in AlveLiaDataCache, on
 * top of the MainChannelListController behavior it extends. clearCachedViews subscribes to sticky
 * bus events. Progress events insert or update a cached post in the RecommendFragment's items, a
 * PublishState removes one by id, and an account event of type 4 strips matching cached posts back
 * out. On each load that passes shouldShowTab with a positive count, filterItems puts the user's
 * sending or send-failed posts at the head of the list before the base class handles it. After
 * each change the channelAdapter is refreshed, and the static ...For helpers forward the anonymous
 * listeners into private members.
 */
package app.channel.recommend;

import android.text.TextUtils;
import android.view.View;

import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.cache.item.ChannelSnapshot;
import app.home.channel.RecommendFragment;
import app.log.upload.UploadLog;
import app.alvelia.cache.AlveLiaDataCache;
import app.weibo.model.PublishState;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.list.adapter.ChannelListAdapter;
import app.channel.content.AbsChannelContentView;
import news.home.attention.list.ChannelDividerDecoration;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.player.detail.anim.DarkDetailPageListeners;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Several list operations cast contentView to RecommendFragment without a type check, so the
 * controller expects that fragment as its content view.
 */
public class RecommendChannelListController extends MainChannelListController {
    /**
     * Log tag passed to UploadLog by logMessage.
     */
    public static final String TAG22 = "RecommendChannelListController";
    /**
     * Kept so that a later clearCachedViews call can unsubscribe the previous account listener
     * before adding a new one.
     */
    private rx.Subscription accountSubscription;

    public RecommendChannelListController(AbsChannelContentView contentView) {
        super(contentView);
    }



    /**
     * Overrides the inherited preload cancellation with a no-op.
     */
    @Override
    public void cancelPreload() {

    }
    //设置列表底部加载完成时的提示文字
    @Override
    public void onPageCreateView() {
        super.onPageCreateView();

        // Both the recycler view and its footer may be absent, so each is checked before the
        // completion text is set.
        if (pullRefreshRecyclerView != null && pullRefreshRecyclerView.getFootView() != null) {
            pullRefreshRecyclerView.getFootView().setCompleteText("\u5df2\u663e\u793a\u5168\u90e8");
        }
    }
    //注册发表进度、删除发表和账号事件的监听
    @Override
    public void clearCachedViews() {
        super.clearCachedViews();
        // The listener runs on the main thread and is disposed when the hosting activity reaches
        // DESTROY; the cast requires that activity to be a BaseActivity.
        StickyEventBus.getInstance().observe(AlveLiaProgressEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(((BaseActivity) contentView.getActivity()).<AlveLiaProgressEvent>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new rx.functions.Action1<AlveLiaProgressEvent>() {
            @Override
            public void call(AlveLiaProgressEvent weiboDeleteEvent) {
                // Both an event and an adapter are required, and a logged-out user gets a warning
                // and no list change.
                if (weiboDeleteEvent != null && getAdapter(RecommendChannelListController.this) != null) {
                    if (!isLoggedInFor(RecommendChannelListController.this)) {
                        logMessageFor(RecommendChannelListController.this, "weiboDeleteEvent is not null but user not login", true);
                        return;
                    }
                    // Action 0 adds the post through insertPublishItem, actions 2 and 3 refresh
                    // progress on entries already shown, and any other action is ignored.
                    if (weiboDeleteEvent.mAction == 0) {
                        insertPublishItemFor(RecommendChannelListController.this, weiboDeleteEvent.getItemId(), weiboDeleteEvent.mProgress);
                    } else if (weiboDeleteEvent.mAction == 3 || weiboDeleteEvent.mAction == 2) {
                        updatePublishItemFor(RecommendChannelListController.this, weiboDeleteEvent.getItemId(), weiboDeleteEvent.mProgress);
                    }
                } else {
                    logMessageFor(RecommendChannelListController.this, "weiboDeleteEvent is null or apdater is null", true);
                }
            }
        });
        StickyEventBus.getInstance().observe(PublishState.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(((BaseActivity) contentView.getActivity()).<PublishState>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new rx.functions.Action1<PublishState>() {
            @Override
            public void call(PublishState publishState) {
                // Deletes the list entry whose id equals publishState.content.
                if (publishState != null && getChannelAdapter(RecommendChannelListController.this) != null) {
                    deletePublishIdFor(RecommendChannelListController.this, publishState.content);
                } else {
                    logMessageFor(RecommendChannelListController.this, "delete weiboDeleteEvent is null or apdater is null", true);
                }
            }
        });

        // This subscription replaces any earlier one and ends when the activity is destroyed;
        // event type 4 strips cached posts out of the list.
        if (accountSubscription != null) accountSubscription.unsubscribe();
        // Unlike the two listeners above, this one has no observeOn, so its callback runs on
        // whichever thread emits the event.
        accountSubscription = StickyEventBus.getInstance().observe(AccountEvent.class).compose(((BaseActivity) contentView.getActivity()).<AccountEvent>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new rx.functions.Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                if(accountEvent.eventType == 4) {
                        removeSentItemsFrom(RecommendChannelListController.this);
                }
            }
        });
    }

    //创建列表的视频播放逻辑并注册动画监听
    @Override
    public void isEnabled() {
        // The video container is prepared before PlayLogicFactory builds play logic bound to it;
        // the result is cast to NewsListPlayLogic and this instance is cast to both animation
        // listener interfaces, so it must implement them.
        initVideoContainer();
        videoPlayLogic = (NewsListPlayLogic) PlayLogicFactory.getPlayLogic(111, this, videoPlayerViewContainer);
        videoPlayLogic.setExitAnimListener((DarkDetailPageListeners.ExitAnimListener) this);
        videoPlayLogic.setAnimStateListener((DarkDetailPageListeners.AnimStateListener) this);
    }
    //从列表中移除本地发表缓存中的数据
    private void removeSentItems() {
        if (contentView == null) return;
        RecommendFragment recommendFragment = (RecommendFragment) contentView;
        List<Item> list = recommendFragment.getItems();
        // Matches are collected first and removed afterwards, so the index loop over list is not
        // disturbed by removals; every list item is compared with every cached post, e.g. 20 list
        // items and 3 cached posts cost 60 comparisons.
        List<Item> deleteItems = new ArrayList<>();
        if (list != null) {
            List<Item> publishItems = AlveLiaDataCache.getInstance().getDisplayItems();
            if (publishItems != null && publishItems.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (Item publishItem : publishItems) {
                        // Null items and null ids are skipped; a list item whose id matches
                        // several cached posts is added once per match.
                        if (list.get(i) != null && publishItem != null && list.get(i).id != null && list.get(i).id.equals(publishItem.id)) {
                            deleteItems.add(list.get(i));
                            logMessageFor(RecommendChannelListController.this, "delete publish list item is " + publishItem.toString(), true);
                        }
                    }
                }
            }
        }
        if (deleteItems.size() > 0) {
            for (int i = 0; i < deleteItems.size(); i++) {
                Item deleItem = deleteItems.get(i);
                // list.remove drops the first equal element, and setChannelId is also given each
                // removed item's id.
                list.remove(deleItem);
                if(deleItem !=null)recommendFragment.setChannelId(deleItem.getId());
            }
            // The adapter gets the edited list and refreshCells(-1) redraws it, only when
            // something was removed.
            channelAdapter.setDataList(list);
            channelAdapter.refreshCells(-1);
        }
    }
    /**
     * Static forwarders like this let the anonymous listeners reach private members through an
     * explicit controller argument.
     */
    public static void removeSentItemsFrom(RecommendChannelListController recommendChannelListController) {
        recommendChannelListController.removeSentItems();
    }
    public static void updatePublishItemFor(RecommendChannelListController advertisementChannelListController, String itemId, int progress) {
        advertisementChannelListController.updatePublishItem(itemId, progress);
    }
    //更新某个发表的数据
    private void updatePublishItem(String itemId, int progress) {
        if (contentView == null) return;
        List<Item> list = ((RecommendFragment) contentView).getItems();
        boolean isChange = false;
        if (list != null) {
            List<Item> publishItems = AlveLiaDataCache.getInstance().getDisplayItems();
            if (publishItems != null && publishItems.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (Item item : publishItems) {
                        if (list.get(i) != null && item != null && list.get(i).id != null && list.get(i).id.equals(item.id)) {
                            // Each list entry whose id matches a cached post is replaced by that
                            // cache instance, but only the instance whose id equals itemId gets
                            // the new progress; e.g. with cached posts A and B both shown and
                            // itemId B at 40, both entries are swapped in and only B's progress
                            // becomes 40.
                            if (item.getId().equals(itemId)) item.setWeiboPublishProgress(progress);
                            list.set(i, item);
                            isChange = true;
                            logMessageFor(RecommendChannelListController.this, "update publish list item is " + item.toString(), true);
                        }
                    }
                }
            }
        }
        // The adapter is refreshed only when at least one entry was replaced.
        if (isChange) {
            channelAdapter.setDataList(list);
            channelAdapter.refreshCells(-1);
        }
    }
    //添加一条新发表的数据到列表
    private void insertPublishItem(String itemId, int progress) {
        // An empty id or a missing content view ends the call with a warning.
        if (TextUtils.isEmpty(itemId) || contentView == null) {
            logMessageFor(RecommendChannelListController.this, "insert id is null or contentView is" + contentView, true);
            return;
        }
        RecommendFragment recommendFragment = (RecommendFragment) contentView;
        Item item = AlveLiaDataCache.getInstance().findItem(itemId);
        // The item must already be in AlveLiaDataCache, and an id the fragment already holds is
        // not added again, so a repeated progress event inserts no duplicate.
        if (!ListItemHelper.containsItemId(recommendFragment.getItems(), itemId)) {
            if (item != null) {
                logMessageFor(RecommendChannelListController.this, "insert id:" + item.getId(), false);
                // Progress is set on the cached instance before it is added; the adapter then gets
                // the fragment's full list and the view jumps to position 0.
                item.setWeiboPublishProgress(progress);
                recommendFragment.addItem(item);
                channelAdapter.updateList(recommendFragment.getItems(), -1);
                scrollToTop();
            } else {
                logMessageFor(RecommendChannelListController.this, "insert id but cache item is null", true);
            }
        } else {
            logMessageFor(RecommendChannelListController.this, "insert list but publish id is had", false);
        }
    }

    private void scrollToTop() {
        if (pullRefreshRecyclerView != null) pullRefreshRecyclerView.scrollToPosition(0);
    }
    //把当前用户发送中或发送失败、且列表中还没有的发表数据插入到列表头部
    private void filterItems(List<Item> list) {
        // Cached posts are merged only for a logged-in user with a content view.
        if (contentView == null || !isLoggedIn()) {
            return;
        }
        List<Item> publishItems = AlveLiaDataCache.getInstance().getDisplayItems();
        if (publishItems == null || publishItems.size() == 0) {
            logMessageFor(RecommendChannelListController.this, "insert list but publish data size is 0 or data is " + publishItems, false);
            return;
        }
        RecommendFragment recommendFragment = (RecommendFragment) contentView;
        List<Item> addItems = new ArrayList<>();
        for (Item item : publishItems) {
            // A cached post qualifies when its status is sending or send-failed, its author uin
            // equals the current user's encoded uin, and the incoming list lacks its id.
            if (item != null && (item.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() || item.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) && getItemUin(item).equals(UserInfoManager.getEncodedUin()) && !ListItemHelper.containsItemId(list, item.getId())) {
                addItems.add(item);
            }
        }
        if (addItems.size() == 0) {
            logMessageFor(RecommendChannelListController.this, "insert list but no publish data", false);
            return;
        }
        // The batch goes to the front of the caller's list in cache order and is also handed to
        // the fragment; e.g. cached [P1, P2] and loaded [N1, N2] become [P1, P2, N1, N2].
        list.addAll(0, addItems);
        recommendFragment.addItems(addItems);
        logMessageFor(RecommendChannelListController.this, "add publish list is " + addItems.toString(), true);
    }
    //删除发表后的数据列表
    private void deletePublishId(String id) {
        if (TextUtils.isEmpty(id)) {
            logMessageFor(RecommendChannelListController.this, "delete publish id is null", true);
            return;
        }
        RecommendFragment recommendFragment = (RecommendFragment) contentView;
        // Only an id the fragment holds is acted on; it is passed to setChannelId before the
        // adapter is reloaded from the fragment's items.
        if (ListItemHelper.containsItemId(recommendFragment.getItems(), id)) {
            recommendFragment.setChannelId(id);
            logMessageFor(RecommendChannelListController.this, "id:" + id, false);
            channelAdapter.updateList(recommendFragment.getItems(), -1);
            // If the adapter is empty afterwards, showState(1) is posted to the UI thread on the
            // refresh frame, after a null check of the layout.
            if (channelAdapter.getDataList() == null || channelAdapter.getDataList().size() == 0) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getRefreshLayout(RecommendChannelListController.this) != null) {
                            getRefreshFrame(RecommendChannelListController.this).showState(1);
                        }
                    }
                });
            }
        } else {
            logMessageFor(RecommendChannelListController.this, "data list not have the publish id:" + id, true);
        }
    }
    @Override
    public void initPullRefresh(View view) {
        super.initPullRefresh(view);
        // The divider is added after the base setup has run, with contentView supplying the
        // Context.
        pullRefreshRecyclerView.addItemDecoration(new ChannelDividerDecoration(contentView.getContext(), ""));
    }
    @Override
    public void onLoadData(final int realDirection, List list,
                           final int reportType, final List<Item> result,
                           final ChannelSnapshot _dataContainer,
                           final int _pos, final String _recallGet) {
        // Resets the video player before the base class loads data; videoPlayLogic must be
        // non-null here, as isEnabled sets it.
        videoPlayLogic.getPlayController().reset();
        super.onLoadData(realDirection, list, reportType, result, _dataContainer, _pos, _recallGet);
    }
    @Override
    public void onDataLoadedWithPublish(final int realDirection, final List list, final int num, final int reportType, final List result, ChannelSnapshot _dataContainer, int hasRefreshTime, boolean isFirstRefresh, boolean isFinish, boolean isExpired, boolean hasRefreshBubbles, long refreshTimer) {
        // filterItems runs before super, so the base handling sees the merged list; nothing is
        // merged when num is 0 or shouldShowTab rejects the direction.
        if (shouldShowTab(realDirection) && num > 0) {
            filterItems(list);
        }
        super.onDataLoadedWithPublish(realDirection, list, num, reportType, result, _dataContainer, hasRefreshTime, isFirstRefresh, isFinish, isExpired, hasRefreshBubbles, refreshTimer);
    }
    private boolean isLoggedIn() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Logged in means user info exists and reports isMainAvailable.
        return userInfo != null && userInfo.isMainAvailable();
    }

    /**
     * Returns an empty string when the item or its userInfo is null, so the equals call in
     * filterItems never runs on null.
     */
    private String getItemUin(Item item) {
        if(item !=null&&item.userInfo!=null ){
            return item.userInfo.getUin();
        }

        return "";

    }

    private boolean shouldShowTab(int reportType) {
        // Defers to RecommendFragment.shouldShowTab when contentView is that fragment; otherwise
        // only the value 2 returns true. The argument passed in is the load direction from
        // onDataLoadedWithPublish.
        return (contentView!=null&&contentView instanceof RecommendFragment)? ((RecommendFragment)contentView).shouldShowTab(reportType): (Integer)2 == reportType;
    }
    private void logMessage(String info, boolean critical) {
        // Debug builds log every message at debug level; other builds log only critical messages,
        // as warnings, and drop the rest.
        if (DeviceConfig.isDebug()) {
            UploadLog.logDebug(TAG22, info);
        } else if (critical) UploadLog.logWarning(TAG22, info);
    }
    public static void logMessageFor(RecommendChannelListController pushMessageChannelListController, String info, boolean critical) {
        pushMessageChannelListController.logMessage(info, critical);
    }

    public static boolean isLoggedInFor(RecommendChannelListController pushMessageChannelListController) {
        return pushMessageChannelListController.isLoggedIn();
    }

    public static void deletePublishIdFor(RecommendChannelListController pushMessageChannelListController, String id) {
        pushMessageChannelListController.deletePublishId(id);
    }

    public static void insertPublishItemFor(RecommendChannelListController pushMessageChannelListController, String itemId, int progress) {
        pushMessageChannelListController.insertPublishItem(itemId, progress);
    }

    /**
     * getAdapter and getChannelAdapter return the same field, as do getRefreshLayout and
     * getRefreshFrame.
     */
    public static ChannelListAdapter getAdapter(RecommendChannelListController pushMessageChannelListController) {
        return pushMessageChannelListController.channelAdapter;
    }

    public static ChannelListAdapter getChannelAdapter(RecommendChannelListController pushMessageChannelListController) {
        return pushMessageChannelListController.channelAdapter;
    }

    public static PullRefreshRecyclerFrameLayout getRefreshLayout(RecommendChannelListController pushMessageChannelListController) {
        return pushMessageChannelListController.pullRefreshRecyclerFrameLayout;
    }

    public static PullRefreshRecyclerFrameLayout getRefreshFrame(RecommendChannelListController pushMessageChannelListController) {
        return pushMessageChannelListController.pullRefreshRecyclerFrameLayout;
    }
}
