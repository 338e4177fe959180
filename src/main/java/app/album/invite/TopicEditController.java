/*
 * Drives a multi-select delete mode over the list shown in the pager's current album fragment. The
 * view's manage button flips editMode. Entering the mode marks every loaded Item's local fake info
 * as editable and redraws the list. While the mode is on, the fragment's DataCallback routes row
 * taps into onItemClick, which toggles membership in selectedItems and updates the count on the
 * edit bar. The delete button joins the selected ids with commas and asks TopicActionDispatcher to
 * remove them, then prunes the adapter list and posts a ChangeRecord. attachHost must supply the
 * pager adapter first, because the adapter, list view and callback are all resolved lazily from
 * its current fragment.
 */
package app.album.invite;

import android.text.TextUtils;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemLocalFakeInfo;

import album.detail.pager.AlbumDataHost;
import album.detail.pager.AlbumDetailContract;
import album.detail.pager.ChangeRecord;
import app.album.topic.TopicActionDispatcher;
import app.news.main.collection.api.callback.TopicOperationCallback;
import app.list.adapter.ChannelListAdapter;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;
import rss.list.RssListContract;
import app.rx.StickyEventBus;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicEditController {
    public String topicId;
    public ChannelListAdapter adapter;
    /**
     * Callback installed on the current AlbumDataHost fragment. It stays null until
     * bindAdapterListener succeeds, and attachHost resets it to null so that a fresh one is bound
     * for the next host.
     */
    public AlbumDataHost.DataCallback adapterListener;
    public RssListContract.RefreshListView listView;
    public CachedFragmentPagerAdapter host;
    public AlbumDetailContract.View2 view;
    /**
     * True while the list is in selection mode. Callers flip it before calling toggleEditMode, so
     * the flag and the visible state must be kept in step by hand.
     */
    public boolean editMode = false;
    /**
     * Selected Items, matched by Item equality and hash. It is cleared on leaving edit mode and
     * after a successful removal.
     */
    public Set<Item> selectedItems = new HashSet();

    /**
     * Wires the manage and delete buttons immediately. List operations do nothing useful until
     * attachHost has supplied a pager host.
     */
    public TopicEditController(AlbumDetailContract.View2 view, String tpId) {
        this.view = view;
        this.topicId = tpId;
        bindViewClicks();
    }

    /**
     * Lazily resolves the adapter and installs the data callback from the host's current fragment.
     * It returns false when there is no host or the current fragment is not an AlbumDataHost, and
     * the manage button then leaves the mode unchanged.
     */
    private boolean isReady() {
        if (this.adapter == null) {
            resolveAdapter();
        }
        if (this.adapterListener == null) {
            bindAdapterListener();
        }
        return this.adapter != null && this.adapterListener != null;
    }

    /**
     * The edit bar is shown with a selected count of zero, then the items are marked editable and
     * the list is redrawn.
     */
    private void enterEditMode() {
        setTitle("取消");
        showEditBar(true);
        applyEditState();
    }

    private void applyEditState() {
        markItemsEditable(getAdapterItems());
        notifyAdapterChanged();
    }

    private void toggleEditMode(boolean enable) {
        if (enable) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    /**
     * Restores the manage label, hides the edit bar, resets the per-item edit and selected flags,
     * and forgets the selection. editMode itself is reset by the callers.
     */
    private void exitEditMode() {
        setTitle("管理");
        showEditBar(false);
        clearSelectionState();
        this.selectedItems.clear();
    }

    private void setTitle(String title) {
        if (this.view != null) {
            this.view.setManageText(title);
        }
    }

    private void showEditBar(boolean visible) {
        if (this.view != null) {
            this.view.setTabVisible(visible, 0);
        }
    }

    private void detachAdapterListener() {
        BasePageFragment currentFragment;
        if (this.host != null && (currentFragment = this.host.getCurrentFragment()) != null && (currentFragment instanceof AlbumDataHost)) {
            ((AlbumDataHost) currentFragment).setCallback(null);
        }
    }

    /**
     * Caches both the list view and the adapter from the current fragment. Both keep their
     * previous values when the fragment is missing or of another type.
     */
    private void resolveAdapter() {
        BasePageFragment currentFragment;
        if (this.host != null && (currentFragment = this.host.getCurrentFragment()) != null && (currentFragment instanceof AlbumDataHost)) {
            AlbumDataHost albumDataHost = (AlbumDataHost) currentFragment;
            this.listView = albumDataHost.getRefreshListView();
            this.adapter = albumDataHost.getListAdapter();
        }
    }

    /**
     * Taps go through onItemClick, whose return value reports whether the tap was consumed (true
     * only in edit mode). Pages loaded later are also marked editable while edit mode is on, so
     * newly arrived rows match the rest.
     */
    private void bindAdapterListener() {
        BasePageFragment currentFragment;
        if (this.host != null && (currentFragment = this.host.getCurrentFragment()) != null && (currentFragment instanceof AlbumDataHost) && this.adapterListener == null) {
            this.adapterListener = new AlbumDataHost.DataCallback() {
                @Override
                public boolean onItemSelected(Item item, int position) {
                    return TopicEditController.this.onItemClick(item, position);
                }

                @Override
                public void onDataLoaded(List<Item> list) {
                    if (TopicEditController.this.editMode) {
                        TopicEditController.this.markItemsEditable(list);
                    }
                }
            };
            ((AlbumDataHost) currentFragment).setCallback(this.adapterListener);
        }
    }

    private void bindViewClicks() {
        if (this.view != null) {
            this.view.setManageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mode only toggles when the host is ready and the list has at least one
                    // item. The click is reported either way.
                    if (TopicEditController.this.isReady() && TopicEditController.this.getAdapterItems().size() != 0) {
                        TopicEditController.this.editMode = !TopicEditController.this.editMode;
                        TopicEditController.this.toggleEditMode(TopicEditController.this.editMode);
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            });
            this.view.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicEditController.this.deleteSelectedItems();
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        }
    }

    private void notifyAdapterChanged() {
        if (this.adapter != null) {
            this.adapter.safeNotifyDataSetChanged();
        }
    }

    /**
     * Example: selected ids a, b and c become "a,b,c", because a separator is added only once the
     * builder is non-empty. The order of ids follows the HashSet iteration and is not fixed. With
     * nothing selected, a tip is shown and no request is sent.
     */
    private void deleteSelectedItems() {
        StringBuilder sb = new StringBuilder();
        for (Item item : this.selectedItems) {
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(item.getId());
            } else {
                sb.append(",");
                sb.append(item.getId());
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            TipsToast.getInstance().showGatedTips("请选择要移除的内容");
        } else {
            TopicActionDispatcher.getInstance().removeItems(this.topicId, sb.toString(), new TopicOperationCallback() {
                @Override
                public void onSuccess(String tpId, String id, String action) {
                    // Works on a fresh list from the adapter and removes the selected items from
                    // it. If nothing is left, it shows the empty state and leaves edit mode.
                    // Otherwise it pushes the pruned list back into the adapter and resets the
                    // edit bar count to zero.
                    List adapterItems = TopicEditController.this.getAdapterItems();
                    for (Item selectedItem : TopicEditController.this.selectedItems) {
                        adapterItems.remove(selectedItem);
                    }
                    // Publishes the ids and action that the dispatcher reported back, not the
                    // local selection.
                    StickyEventBus.getInstance().post(new ChangeRecord(tpId, id, action));
                    TopicEditController.this.selectedItems.clear();
                    if (adapterItems.isEmpty()) {
                        if (TopicEditController.this.listView != null) {
                            TopicEditController.this.listView.showState(4, R.string.topic_aggregate_nothing, com.tencent.R.drawable.empty_view, "", "", "");
                        }
                        // editMode is cleared before toggleEditMode(false), so the next manage
                        // click enters edit mode again.
                        TopicEditController.this.editMode = false;
                        TopicEditController.this.toggleEditMode(false);
                    } else {
                        if (TopicEditController.this.adapter != null) {
                            TopicEditController.this.adapter.updateList(adapterItems, -1);
                        }
                        if (TopicEditController.this.view != null) {
                            TopicEditController.this.view.setTabVisible(true, 0);
                        }
                    }
                    TipsToast.getInstance().showGatedTips("移除成功");
                }

                @Override
                public void onFailure(String tpId, String id, String action) {
                    TipsToast.getInstance().showGatedTips("移除失败");
                }
            });
        }
    }

    /**
     * Items without local fake info get a new one built as editable and unselected, and existing
     * ones are switched to the same state. Entering edit mode therefore starts with no row shown
     * as selected. A null list is ignored.
     */
    private void markItemsEditable(List<Item> list) {
        if (list != null) {
            for (Item item : list) {
                ItemLocalFakeInfo localFakeInfo = item.getLocalFakeInfo();
                if (localFakeInfo != null) {
                    localFakeInfo.setInEditState(true);
                    localFakeInfo.setInLocalSelected(false);
                } else {
                    item.setLocalFakeInfo(new ItemLocalFakeInfo(true, false));
                }
            }
        }
    }

    /**
     * Returns a new list on each call, empty when no adapter can be resolved. Removing entries
     * from it leaves the adapter untouched until updateList is called.
     */
    private List<Item> getAdapterItems() {
        if (this.adapter == null) {
            resolveAdapter();
        }
        ArrayList items = new ArrayList();
        if (this.adapter != null) {
            items.addAll(this.adapter.copyItems());
        }
        return items;
    }

    /**
     * Leaves edit mode, unhooks the callback from the old host's current fragment, and drops the
     * cached adapter before switching hosts, so the next isReady resolves everything against the
     * new host. detachAdapterListener reads this.host, so it must run before the host is replaced.
     */
    public void attachHost(CachedFragmentPagerAdapter cachedFragmentPagerAdapter) {
        if (this.editMode) {
            this.editMode = false;
            toggleEditMode(false);
        }
        if (this.adapterListener != null) {
            detachAdapterListener();
            this.adapterListener = null;
        }
        if (this.adapter != null) {
            this.adapter = null;
        }
        this.host = cachedFragmentPagerAdapter;
    }

    /**
     * Only items that already carry local fake info are reset, after which the whole list is
     * redrawn.
     */
    private void clearSelectionState() {
        for (Item item : getAdapterItems()) {
            ItemLocalFakeInfo localFakeInfo = item.getLocalFakeInfo();
            if (localFakeInfo != null) {
                localFakeInfo.setInEditState(false);
                localFakeInfo.setInLocalSelected(false);
            }
        }
        notifyAdapterChanged();
    }

    /**
     * Outside edit mode it returns false without touching the selection. In edit mode a tap
     * toggles membership: tapping an unselected row adds it and sets its selected flag, tapping it
     * again removes it, and the edit bar count follows the set size.
     */
    public boolean onItemClick(Item item, int position) {
        if (this.editMode) {
            if (this.selectedItems.contains(item)) {
                ItemLocalFakeInfo localFakeInfo = item.getLocalFakeInfo();
                if (localFakeInfo != null) {
                    localFakeInfo.setInLocalSelected(false);
                }
                this.selectedItems.remove(item);
            } else {
                ItemLocalFakeInfo localFakeInfo = item.getLocalFakeInfo();
                if (localFakeInfo != null) {
                    localFakeInfo.setInLocalSelected(true);
                }
                this.selectedItems.add(item);
            }
            // position is the adapter position that gets redrawn.
            updateSelectionCount(position);
        }
        return this.editMode;
    }

    /**
     * Shows the edit bar with the current selection size and redraws only the tapped row.
     */
    private void updateSelectionCount(int position) {
        if (this.view != null) {
            this.view.setTabVisible(true, this.selectedItems.size());
        }
        if (this.adapter != null) {
            this.adapter.notifyItemChanged(position);
        }
    }
}
