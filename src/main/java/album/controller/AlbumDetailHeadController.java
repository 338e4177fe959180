/*
 * Wires up the album detail header. It takes the scroll pager, head view and content pager from
 * the View2 callback, lets the header scroll away by up to its own height, and handles the invite
 * and guest-group taps. setItem fills the header from the item's topic and decides whether the
 * owner's invite entry and its one-time guide animation show. A UserChangeRecord subscription,
 * ended when the BaseActivity is destroyed, adds the current user to the guest list locally once
 * they join, so the header updates without a reload. The context must therefore be a BaseActivity.
 */
package album.controller;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.album.AlbumUserInviteActivity;
import com.tencent.news.topic.album.view.AlbumDetailHeadView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.ViewPagerEx;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.prefs.AppPreferences;
import album.detail.pager.AlbumDetailContract;
import album.detail.pager.UserChangeRecord;
import app.list.item.GuestUtils;
import app.rx.StickyEventBus;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.album.cache2.AlbumCacheManager;
import app.user.session.UserInfoManager;
import album.invite.dialog.AlbumInviteFriendsDialog;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AlbumDetailHeadController {

    public Context context;

    public Item item;

    /**
     * Passed on to the guest invite page when the guest group is tapped.
     */
    public String albumId;

    public AlbumDetailContract.View2 callback;

    public ScrollHeaderViewPager headPager;

    public AlbumDetailHeadView headView;

    public ViewPagerEx viewPager;

    public AlbumDetailHeadController(Context context, AlbumDetailContract.View2 callback, String albumId) {
        this.context = context;
        this.callback = callback;
        this.albumId = albumId;
        init();
    }

    private void init() {
        // Views must be fetched before listeners are bound, since bindListeners skips any view
        // that is still null.
        findViews();
        bindListeners();
    }

    private void findViews() {
        headPager = callback.getScrollHeaderViewPager();
        headView = callback.getHeadView();
        viewPager = callback.getViewPager();
    }

    private void bindListeners() {
        if (headPager != null && viewPager != null) {
            // Only getMaxScroll, getMaxIdentifyY and isCanScroll do anything here; the other
            // callbacks are empty.
            headPager.setData(viewPager, new ScrollHeaderViewPager.ScrollCallback() {
                @Override
                public float getMaxScroll() {
                    // Falls back to 0 when there is no head view.
                    float maxY = 0;
                    if (headView != null) {
                        maxY = headView.getViewHeight();
                    }
                    return maxY;
                }

                @Override
                public boolean isCanScroll() {
                    return true;
                }

                @Override
                public void scrollToPosition(int topMargin, int duration) {}

                @Override
                public void flowUpDown(boolean isup, float flowSpeed) {}

                @Override
                public float getMaxIdentifyY() {
                    // Uses the same limit as getMaxScroll, the head view height.
                    return getMaxScroll();
                }

                @Override
                public void scrollRate(float rate) {}

                @Override
                public void onScrollEnd() {}

                @Override
                public void changeTitleBarMode(boolean hide) {}
            });
        }

        if (headView != null) {
            headView.setOnInviteTvClickedListener(new ClickUtils.SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Inviting friends is allowed only after the topic has passed audit, and until
                    // then a toast asks the user to wait. A valid tap also hides the guide
                    // animation.
                    if (ListItemHelper.isTopicAudited(item)) {
                        if (headView != null) {
                            headView.setGuideAnimationVisibility(false);
                        }
                        AlbumInviteFriendsDialog.newInstance(item).show(context);
                    } else {
                        TipsToast2.getInstance().showGatedTips("审核中，请稍后邀请~");
                    }
                }
            });

            headView.setOnInviteUserGroupClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the guest invite page for this item and album id, then reports the
                    // click.
                    AlbumUserInviteActivity.startActivity(context, item, albumId);

                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        StickyEventBus.getInstance().observe(UserChangeRecord.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(((BaseActivity) context).<UserChangeRecord>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new rx.functions.Action1<UserChangeRecord>() {
                    @Override
                    public void call(UserChangeRecord changeRecord) {
                        if (item == null || item.topicItem == null || changeRecord == null) {
                            return;
                        }
                        // Only addUser records for this album's topic id are applied; all other
                        // change types are ignored.
                        if (StringUtils.isEqual(changeRecord.key, item.topicItem.getTpid())
                                && StringUtils.isEqual(changeRecord.changeType, "addUser")) {
                            addUsers(changeRecord.value);
                        }
                    }
                });
    }

    public void setItem(Item item) {
        this.item = item;
        // Each call redraws the header from the given item; an item without a topic leaves the
        // header as it was.
        updateHeadView();
    }

    private void updateHeadView() {
        if (item == null || item.topicItem == null) {
            return;
        }
        TopicItem topicItem = item.topicItem;
        if (headView != null) {
            headView.setAlbumTitle(topicItem.getTpname());
            headView.setAlbumItemCount(StringUtils.formatCountString(topicItem.getPubCount()) + " 作品");
            if (item.topicItem.getUserList() != null) {
                headView.setGuestList(item.topicItem.getUserList());
            }
            // The owner sees the invite entry. The guide animation plays only once, because the
            // preference flag is set right after it plays and is never cleared here.
            if (GuestUtils.isSelfItem(item)) {
                headView.setInviteTvVisibility(true);
                String key = "sp_album_detail_head_invited_guide";
                if (!AppPreferences.getBooleanPreference(key, false)) {
                    headView.setGuideAnimationVisibility(true);
                    headView.playGuideAnimation();

                    AppPreferences.setBooleanPreference(key, true);
                }
            } else {
                headView.setInviteTvVisibility(false);
                // For everyone else, the co-builder area is hidden only when the topic has no user
                // list at all; an empty list leaves it as it was.
                if (item.topicItem.getUserList() == null) {
                    headView.setCoBuilderContainerVisibility(false);
                }
            }
        }
    }

    // 本地添加用户
    private void addUsers(String uid) {
        // Adds only the current user. The first id equal to the current uid appends the current
        // guest info once, and the loop stops there. Nothing happens when the topic has no user
        // list. A change also calls AlbumCacheManager.loadCache and redraws the guest list.
        if (item == null || item.topicItem == null) {
            return;
        }
        String[] ids = uid.split(",");
        if (CollectionUtils2.isEmpty(ids)) {
            return;
        }
        List<GuestInfo> userList = item.topicItem.getUserList();
        if (userList == null) {
            return;
        }
        GuestInfo currentUserInfo = UserInfoManager.getGuestInfo();
        String userId = "";
        if (currentUserInfo != null) {
            userId = currentUserInfo.getUid();
        }
        boolean isChanged = false;
        for (String id : ids) {
            if (StringUtils.isEqual(userId, id)) {
                userList.add(currentUserInfo);
                isChanged = true;
                break;
            }
        }

        if (isChanged) {
            AlbumCacheManager.getInstance().loadCache();
        }
        if (isChanged && headView != null) {
            headView.setGuestList(userList);
        }
    }

    // 本地删除用户
    private void removeUsers(String uid) {
        // Removes every guest whose uid equals any of the comma-separated ids, then redraws the
        // guest list if anything was removed. It returns early when the topic has no users or
        // there are no ids.
        if (item == null || item.topicItem == null) {
            return;
        }
        if (CollectionUtils2.isCollectionEmpty((Collection) item.topicItem.getUserList())) {
            return;
        }
        String[] ids = uid.split(",");
        if (CollectionUtils2.isEmpty(ids)) {
            return;
        }
        List<GuestInfo> userList = item.topicItem.getUserList();
        Iterator<GuestInfo> iterator = userList.iterator();
        boolean isChanged = false;
        while (iterator.hasNext()) {
            GuestInfo guestInfo = iterator.next();
            String userId = guestInfo.getUid();
            for (String id : ids) {
                if (StringUtils.isEqual(userId, id)) {
                    isChanged = true;
                    iterator.remove();
                }
            }
        }
        if (isChanged && headView != null) {
            headView.setGuestList(userList);
        }
    }

}
