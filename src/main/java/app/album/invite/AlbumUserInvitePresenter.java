/*
 * Drives the screen that lists the users taking part in an album topic. onViewReady stores the
 * view and loads it: users come from the item's topicItem, then the title bar and header, the
 * adapter and the event bindings are set up, and refresh fills the list. The list holds one
 * UserInviteCell per non-null guest. When a UserChangeRecord arrives on the sticky bus with
 * changeType "delUser", the guests whose uids it lists are removed and the list is rebuilt; any
 * record updates the header count. The guests list is shared by list building, removal and the
 * header count.
 */
package app.album.invite;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.topic.album.view.AlbumUserInviteHeadView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;
import com.trello.rxlifecycle.android.ActivityEvent;

import album.detail.pager.AlbumUserInviteContract;
import album.detail.pager.UserChangeRecord;
import app.focus.page.FocusViewHolderFactory;
import app.list.cell.CellDataHolder;
import app.list.item.MediaDataHelper;
import app.news.list.item.UserInviteCell;
import app.rx.StickyEventBus;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.e0.n2.m0.e.c.adapter.GuestCardAdapter;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑管理: 参与用户列表
 */
public class AlbumUserInvitePresenter implements AlbumUserInviteContract.Callback {
    private Context context;
    private AlbumUserInviteContract.View2 view;
    private AbsPullRefreshRecyclerView listView;
    private GuestCardAdapter adapter;
    private String channel;
    /**
     * Removals from the event subscription change this list in place, and buildItems and
     * updateHeader read it afterwards.
     */
    private List<GuestInfo> guests;
    private Item item;

    public AlbumUserInvitePresenter(Context context, Item data, String channel) {
        this.context = context;
        this.item = data;
        this.channel = channel;
    }

    @Override
    public void onViewReady(AlbumUserInviteContract.View2 inviteView) {
        this.view = inviteView;
        loadData();
    }

    private void loadData() {
        // If the item, its topic or the view is missing, the screen is closed instead of being
        // shown. The context is cast to BaseActivity here and in bindEvents, so it must be one.
        if (item != null && item.topicItem != null && view != null) {
            guests = item.topicItem.getUserList();
            initTitleBar();
            initAdapter();
            bindEvents();
            refresh();
        } else {
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showToast(context.getResources().getString(R.string.topic_tips), 0);
            }
            ((BaseActivity) context).finish();
        }
    }

    public void refresh() {
        // buildItems runs synchronously, so the loading state is replaced right away by either the
        // empty state or the list.
        view.showLoading();
        final List<CellDataHolder> list = buildItems();
        if (CollectionUtils2.isEmpty(list)) {
            view.showEmpty();
        } else {
            view.showList();
            adapter.initData(list);
            view.setFooterHaveMore();
        }
    }

    // 绑定事件
    private void bindEvents() {
        view.setItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CellDataHolder holder = adapter.getItem(position);
                // Only user cells open a guest page; taps on any other cell type are ignored.
                if (holder != null && position >= 0 && holder instanceof UserInviteCell) {
                    final UserInviteCell cell = (UserInviteCell) holder;
                    MediaDataHelper.openGuestPage(context, cell.getGuestInfo(), channel, "", null);
                }
            }
        });

        // Records are handled on the main thread, and the subscription ends when the activity is
        // destroyed.
        StickyEventBus.getInstance().observe(UserChangeRecord.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(((BaseActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new rx.functions.Action1<UserChangeRecord>() {
                    @Override
                    public void call(UserChangeRecord track) {
                        if (track != null && adapter != null && !CollectionUtils2.isEmpty(guests)) {
                            // track.value is a comma-separated list of uids, and it is matched
                            // only against users currently shown in the adapter.
                            List<GuestInfo> selectedGuest = selectGuests(adapter, track.value);
                            // Only deletions change the list. For example, a "delUser" record with
                            // value "a,b" removes the guests with uid a and uid b. Other change
                            // types only refresh the header count.
                            if ("delUser".equals(track.changeType)) {
                                guests.removeAll(selectedGuest);
                                adapter.initData(buildItems());
                            }
                            if (view != null) {
                                updateHeader(view.getInviteHeadView());
                            }
                        }
                    }
                });
    }

    private void initTitleBar() {
        BaseTitleBar titleBar = view.getTitleBar();
        if (titleBar != null) {
            // The title is cleared here, while the album name is set on the header view in
            // bindHeader.
            titleBar.setTitleText("");
            titleBar.hideBottomDivider();
        }
        bindHeader(item, view);
    }

    private void initAdapter() {
        listView = view.getListView();
        if (listView != null) {
            // The adapter is created only when the view supplies a list view.
            adapter = new GuestCardAdapter(new FocusViewHolderFactory());
            adapter.setChannel(channel);
            listView.setAdapter(adapter);
        }
    }

    private List<CellDataHolder> buildItems() {
        List<CellDataHolder> items = new ArrayList<CellDataHolder>();
        // A null or empty guest list yields an empty list, which refresh turns into the empty
        // state.
        if (CollectionUtils2.isEmpty(guests)) {
            return items;
        }
        for (GuestInfo i : guests) {
            if (i == null) {
                continue;
            }
            items.add(new UserInviteCell(i, item));
        }
        return items;
    }

    // 数据绑定到顶部视图
    private void bindHeader(Item data, AlbumUserInviteContract.View2 inviteView) {
        if(data == null || inviteView == null) {
            return;
        }
        AlbumUserInviteHeadView headView = inviteView.getInviteHeadView();
        if (data.topicItem != null && headView != null) {
            headView.setAlbumTitle(data.topicItem.getTpname());
        }
        updateHeader(headView);
    }

    private void updateHeader(AlbumUserInviteHeadView headView) {
        if (headView != null) {
            // The header text is the formatted guest count followed by " 管理". For example, three
            // guests give formatCount(3) plus that suffix.
            headView.setAlbumItemCount(StringUtils.formatCount(CollectionUtils2.sizeOf(guests)) + " 管理");
        }
    }

    private List<GuestInfo> selectGuests(GuestCardAdapter adapter, String ids) {
        String[] guestIds = ids.split(",");
        List<GuestInfo> items = new ArrayList<GuestInfo>();
        // Works on a copy of the adapter data. Each UserInviteCell's uid is compared against every
        // requested id, so a uid listed twice selects the same guest twice.
        List<CellDataHolder> array = adapter.cloneListData();
        if (CollectionUtils2.isEmpty(array) || CollectionUtils2.isEmpty(guestIds)) {
            return items;
        }
        for (int i = 0; i < array.size(); i++) {
            CellDataHolder holder = array.get(i);
            if (holder != null && holder instanceof UserInviteCell) {
                UserInviteCell cell = (UserInviteCell) holder;
                for (int j = 0; j < guestIds.length; j++) {
                    if(StringUtils.isEqual(cell.getGuestInfo().getUid(), guestIds[j])){
                        items.add(cell.getGuestInfo());
                    }
                }
            }
        }
        return items;
    }
}
