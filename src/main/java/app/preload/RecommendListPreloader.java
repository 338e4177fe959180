/*
 * Preloads hobby-video items from the bottom of the recommend list while the list is visible and
 * the remote switch is on. Scroll stops, adapter data changes and onVisible read the list's last
 * visible position and, when checkCanPreload allows, call preloadVisibleItems. That method inserts
 * up to two matching items from the position onward and notifies once. onInvisible clears the
 * visible flag and calls the inherited releaseAll.
 */
package app.preload;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.feed.holder.ItemAdapter;

import rx.subjects.PublishSubject;

/**
 * 推荐首页频道预加载
 */
public class RecommendListPreloader extends SizedPreloadManager {
    public ItemAdapter mAdapter;
    /**
     * Start of each preloadVisibleItems scan; stays 0 until the list reports a position.
     */
    public int mLastVisiblePosition = 0;
    public PullRefreshRecyclerView mListView;
    public PublishSubject<RecyclerPreloader> mPreloadSubject = PublishSubject.create();
    public boolean isVisible = false;

    public RecommendListPreloader(PullRefreshRecyclerView listView, ItemAdapter adapter, String tag, int limit) {
        super(tag, limit);
        bindListView(listView);
        bindAdapter(adapter);
    }

    /**
     * 记录 preloader 所属列表的可视范围，用于计算视频预加载范围
     */
    private void bindListView(final PullRefreshRecyclerView listView) {
        mListView = listView;
        listView.setOnScrollPositionListener(new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
            @Override
            public void onScroll(RecyclerViewEx recyclerView, int first, int count, int total) {
                // 滑动过程中不做处理
            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // 0：滑动停止
                if (newState == 0) {
                    mLastVisiblePosition = recyclerView.getLastVisiblePosition();
                    if (checkCanPreload()) {
                        preloadVisibleItems();
                    }
                }
            }
        });
    }

    /**
     * 关联 preloader 所属列表的 Adapter，并记录列表数据变化
     */
    private void bindAdapter(final ItemAdapter adapter) {
        mAdapter = adapter;
        adapter.addDataChangeObserver(new RecyclerViewEx.DataChangeObserver() {
            @Override
            public void onChanged() {
                if (checkCanPreload()) {
                    if (mListView != null) {
                        mLastVisiblePosition = mListView.getLastVisiblePosition();
                    }
                    preloadVisibleItems();
                }
            }
        });
    }

    /**
     * 检查预加载的前提条件，推荐列表可见且远程开关开启的情况下可以预加载
     *
     * @return true：可以预加载，false：不可预加载
     */
    private boolean checkCanPreload() {
        // The remote switch is read on every call, so a change takes effect at the next scroll
        // stop, data change or onVisible.
        return isVisible && RemoteValuesHelper.enableRecommendListVideoPreload();
    }

    /**
     * 视频可见时，尝试预加载可视范围内的视频
     */
    private void preloadVisibleItems() {
        if (mAdapter != null) {
            boolean shouldReload = false;
            int count = mAdapter.getDataCount();
            int limit = 2, offset = 0;
            // The scan includes the last visible item itself and stops after two matches: with
            // position 5 and hobby videos at 6, 7 and 9, only items 6 and 7 are inserted.
            for (int i = mLastVisiblePosition; i < count && offset < limit; i++) {
                Item item = mAdapter.getItemAt(i);
                if (ListItemHelper.isHobbyVideoItem(item)) {
                    offset++;
                    insert(item);
                    shouldReload = true;
                }
            }
            // Notifies once per scan, and only when at least one item was inserted.
            if (shouldReload) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 列表变为可见时调用
     */
    public void onVisible() {
        // The flag is set first because checkCanPreload requires it.
        isVisible = true;
        if (mListView != null) {
            mLastVisiblePosition = mListView.getLastVisiblePosition();
        }
        if (checkCanPreload()) {
            preloadVisibleItems();
        }
    }

    /**
     * 列表变为不可见时调用
     */
    public void onInvisible() {
        isVisible = false;
        releaseAll();
    }
}
