/*
 * A bottom dialog that lets the user pick an album and collect an Item into it. The constructor
 * inflates the layout, wires the clicks and pins the window to the bottom. setItem stores the item
 * and its suggested album names, then refreshAlbums fills the adapter with cached albums or
 * suggestions and sizes the list. Tapping a row passes that album to saveItem, which shows the
 * loading overlay and, once the album has an id, has collectItemToAlbum register the item with
 * TopicActionDispatcher. The listener's onAdd forwards to the callback and dismisses; onDelete
 * forwards and hides the overlay. setItem and setCallback must run before a row is tapped.
 */
package com.tencent.news.ui.favorite.favor.favorDialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.NonNull;

import app.album.topic.AlbumTopicContract;
import app.album.topic.TopicActionDispatcher;
import app.album.edit.AlbumCallbacks;
import app.album.edit.EditCallbackRegistry;
import app.list.adapter.SimpleListAdapter;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.DividerItemDecoration;
import app.list.cell.ViewHolderCreator;
import app.favor.album.list.AlbumListItem;
import app.favor.album.list.AlbumListViewHolder;
import tips.toast.TipsToast2;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumDialogImpl extends ReportDialog {
    /**
     * Created in initView; row positions index straight into its album list.
     */
    public AlbumAdapter adapter;
    public AbsPullRefreshRecyclerView albumRecyclerView;
    public PullRefreshRecyclerFrameLayout albumListFrame;
    public View loadingLayout;
    public View newAlbumButton;
    public View cancelButton;
    public Context context;
    /**
     * Stays null until setItem sees a non-null defaultCollectList array on the item.
     */
    public List<String> defaultCollectList;
    /**
     * Forwarded add and delete results; a save started after dismiss passes null, but listeners
     * already registered keep the one they captured.
     */
    public AlbumTopicContract.TopicOpListener callback;
    public Item item;

    @Override
    public void dismiss() {
        // Clearing the field only affects later saves, since collectItemToAlbum captures the
        // callback as a parameter.
        callback = null;
        super.dismiss();
    }

    public AlbumDialogImpl(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Runs after super so that setContentView and getWindow in init act on the constructed
        // dialog.
        init(context);
    }

    public AlbumDialogImpl(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
        // Window attributes are set after the content view exists.
        setBottom();
    }

    private void initView() {
        setContentView(R.layout.album_dialog_layout);
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDialogImpl.this.dismiss();
                ClickReporter.getInstance().report(v);
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        // Swallows clicks so they do not reach the views below while loading
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        albumListFrame = findViewById(R.id.album_list);
        cancelButton = findViewById(R.id.cancel);
        newAlbumButton = findViewById(R.id.new_album);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDialogImpl.this.dismiss();
                ClickReporter.getInstance().report(v);
            }
        });
        newAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-album flow from this dialog's context; the click is reported after
                // the flow is opened.
                EditCallbackRegistry.getInstance().openAddAlbum(context, new AlbumCallbacks.ActionCallback() {
                    @Override
                    public void onSuccess(String albumId, String albumName, String coverUrl) {
                        TipsToast2.getInstance().showGatedTips("添加专辑 " + albumName + " 失败");
                        refreshAlbums();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, String every) {
                        AlbumCacheItem albumCacheItem=new AlbumCacheItem(errorCode,errorMsg);
                        saveItem(albumCacheItem,item,callback);
                        AlbumDialogImpl.this.dismiss();
                    }
                });
                ClickReporter.getInstance().report(v);
            }
        });
        // Rows live in the recycler owned by the pull-refresh frame, not a separate view.
        albumRecyclerView = albumListFrame.getPullRefreshRecyclerView();
        albumRecyclerView.addItemDecoration(new DividerItemDecoration(context));
        albumRecyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View root, int position) {
                // buildCells makes one cell per album in order, so the position is also the index
                // into albumItems; this relies on setAlbums having run first.
                AlbumCacheItem albumCacheItem = adapter.getAlbum(position);
                saveItem(albumCacheItem, item, callback);
            }
        });
        adapter = new AlbumAdapter();
        albumRecyclerView.setAdapter(adapter);
    }

    private void setBottom() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // In multi-window mode the gravity and offsets are left at the window defaults and only
        // the size is changed.
        if (!DeviceConfig.isInMultiWindow(context)) {
            params.x = 0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;
        }
        // Pushes the edited attributes to the window.
        onWindowAttributesChanged(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Cached albums come first, then suggestions. With two cached albums, buildDefaultAlbums
     * returns null and two rows show; with none cached and defaults ["a","b"], two suggestion rows
     * show; with both empty, the four fixed suggestions show.
     */
    private void refreshAlbums() {
        List<AlbumCacheItem> list = loadCachedAlbums();
        List<AlbumCacheItem> defaultList = buildDefaultAlbums(list);
        List<AlbumCacheItem> mergedList = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(list)) {
            mergedList.addAll(list);
        }
        // Needed because buildDefaultAlbums returns null whenever cached albums exist.
        if (!CollectionUtils2.isEmpty(defaultList)) {
            mergedList.addAll(defaultList);
        }
        adapter.setAlbums(mergedList);
        adjustListHeight(mergedList);
    }

    public void setItem(Item item) {
        this.item = item;
        // item must be non-null; its array is read without a check.
        String[] list = item.defaultCollectList;
        // A null array keeps the defaults from an earlier setItem call.
        if (list != null) {
            this.defaultCollectList = Arrays.asList(list);
        }
        refreshAlbums();
    }

    // Shows at most seven rows before the list starts scrolling
    private void adjustListHeight(List list) {
        // An empty list leaves the frame at whatever height it already had.
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = albumListFrame.getLayoutParams();
        if (layoutParams != null) {
            // Ten albums give min(10, 7) = 7, so the height is 7 * D52 + 10 pixels; three albums
            // give 3 * D52 + 10.
            layoutParams.height = Math.min(list.size(), 7) * DeviceConfig.getDimensionPixelSize2(R.dimen.D52) + 10;
        }
    }

    // Suggested albums: fixed ones when nothing is known, else the item's defaults when no album exists yet
    private List<AlbumCacheItem> buildDefaultAlbums(List<AlbumCacheItem> list) {
        List<AlbumCacheItem> defaultList = new ArrayList<>();
        // Only reached with neither cached albums nor item defaults.
        if (CollectionUtils2.isEmpty(defaultCollectList) && CollectionUtils2.isEmpty(list)) {
            defaultList.add(new AlbumCacheItem("", "美食"));
            defaultList.add(new AlbumCacheItem("", "健身"));
            defaultList.add(new AlbumCacheItem("", "旅游"));
            defaultList.add(new AlbumCacheItem("", "好物"));
            return defaultList;
        }
        if (!CollectionUtils2.isEmpty(list)) {
            return null;
        }
        // Reached only when the cache is empty and defaultCollectList has entries; each suggestion
        // gets an empty id, so saveItem treats it as an album still to be created.
        for (String item : defaultCollectList) {
            defaultList.add(new AlbumCacheItem("", item));
        }
        return defaultList;
    }

    private List<AlbumCacheItem> loadCachedAlbums() {
        return FavorCacheManager.getInstance().getAlbumList();
    }

    // An album without an id is created first, then the item is collected into it
    private void saveItem(AlbumCacheItem albumCacheItem, Item saveItem, AlbumTopicContract.TopicOpListener callback) {
        // A null album or null item does nothing, and the loading overlay is not shown.
        if (albumCacheItem != null && saveItem != null) {
            showLoading();
            if (StringUtils.isEmpty(albumCacheItem.getTpid())) {
                EditCallbackRegistry.getInstance().addAlbum(albumCacheItem.getTpname(), new AlbumCallbacks.ActionCallback() {
                    @Override
                    public void onSuccess(String albumId, String albumName, String coverUrl) {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, String every) {
                        AlbumCacheItem albumCacheItem=new AlbumCacheItem(errorCode,errorMsg);
                        collectItemToAlbum(albumCacheItem,saveItem,callback);
                    }
                });
            } else {
                collectItemToAlbum(albumCacheItem, saveItem, callback);
            }
        }
    }

    private void collectItemToAlbum(AlbumCacheItem albumCacheItem, Item collectItem, AlbumTopicContract.TopicOpListener callback) {
        // Besides nulls, an album with an empty id is dropped here, so only albums that already
        // exist get the item.
        if (albumCacheItem == null || collectItem == null || StringUtils.isEmpty(albumCacheItem.getTpid())) {
            return;
        }
        showLoading();
        // Keyed by the album id and the item id; the outcome comes back through onAdd or onDelete.
        TopicActionDispatcher.getInstance().register(albumCacheItem.getTpid(), collectItem.getId(), new AlbumTopicContract.TopicOpListener() {
            @Override
            public void onAdd(String id, String albumId, String result) {
                if (callback != null) {
                    callback.onAdd(id, albumId, result);
                }
                TipsToast2.getInstance().showTips("收集成功");
                // Success closes the whole dialog rather than just hiding the overlay.
                AlbumDialogImpl.this.dismiss();
            }

            @Override
            public void onDelete(String id, String albumId, String result) {
                if (callback != null) {
                    callback.onDelete(id, albumId, result);
                }
                TipsToast2.getInstance().showGatedTips("收集失败，请稍候重试");
                // The dialog stays open with the overlay hidden so another album can be tried.
                hideLoading();
            }
        });
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void setCallback(AlbumTopicContract.TopicOpListener callback) {
        this.callback = callback;
    }

    /**
     * Turns the album list into list cells, one AlbumListItem per album.
     */
    public static class AlbumAdapter extends SimpleListAdapter {
        public List<AlbumCacheItem> albumItems;

        @Override
        public List<CellDataHolder> buildCells() {
            // No albums set yet yields an empty cell list rather than null.
            if (albumItems == null) {
                return new ArrayList<>();
            } else {
                List<CellDataHolder> holders = new ArrayList<>();
                for (AlbumCacheItem item : albumItems) {
                    holders.add(new AlbumListItem(item));
                }
                return holders;
            }
        }

        public void setAlbums(List<AlbumCacheItem> albumItems) {
            // Created lazily on first setAlbums, then reused and refilled.
            if (this.albumItems == null) {
                this.albumItems = new ArrayList<>();
            }
            this.albumItems.clear();
            // Entries are copied into the adapter's own list; albumItems must be non-null, which
            // refreshAlbums guarantees.
            this.albumItems.addAll(albumItems);
            // Cells are rebuilt from scratch on every call.
            initData(buildCells());
        }

        public AlbumCacheItem getAlbum(int position) {
            return albumItems.get(position);
        }

        @Override
        public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                // Only the album row layout gets an AlbumListViewHolder; other view types fall
                // back to the base adapter.
                case R.layout.albume_list_item_layout:
                    return new AlbumListViewHolder(ViewHolderCreator.inflate(parent, viewType));
            }
            return super.onCreateNormalViewHolder(parent, viewType);
        }

        @Override
        public CellDataHolder getItem(int index) {
            return super.getItem(index);
        }
    }

}
