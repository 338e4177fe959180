package app.preload;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.feed.holder.ItemAdapter;
import app.rx.scheduler.NewsSchedulers;
import app.util.CollectionUtils2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

/**
 * PreloadManger 的 配合 RecyclerView 的 二层封装
 * 用途：为 ItemAdapter 提供的 Item 列表创建 PreLoad 任务
 *
 * 实现方式：
 * 1.监听滚动事件 Position 变化
 * 2.数据集 插入变化
 *
 * 注意点：
 * 1.数据集插入变化后 若不处于 {@link #bound} 则 没有插入操作
 * 2.滚动事件经 200ms 处理后在异步调度器上执行插入
 */
public class RecyclerPreloader extends SizedPreloadManager {
    public PullRefreshRecyclerView recyclerView;

    public ItemAdapter adapter;

    public int rangeStart = 0;

    public int rangeSize = 3;

    public PublishSubject<RecyclerPreloader> scrollSubject = PublishSubject.create();

    private rx.Subscription scrollSubscription;

    /**
     * 是否 View 是否可以绑定 (View 控制 )
     */
    public boolean bound = false;

    /**
     * The item the user opened; its video and the ones after it are preloaded for the detail page.
     */
    public Item clickedItem;

    /**
     * pageSize serves as both the cache limit and the initial range size.
     */
    public RecyclerPreloader( PullRefreshRecyclerView view,  ItemAdapter itemAdapter, String tag, int pageSize) {
        super(tag, pageSize);
        this.rangeSize = pageSize;
        bindRecyclerView(view);
        bindAdapter(itemAdapter);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing drops any pending scroll event; completing the subject ends scroll-driven inserts.
        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }
        super.onDestroy();
        scrollSubject.onCompleted();
    }

    public void bind() {
        bound = true;
        insertRange();
    }

    /**
     * Unbinding also drops all tasks; a later bind() re-inserts the current range.
     */
    public void unbind() {
        bound = false;
        releaseAll();
    }

    /**
     * 设置页面  ItemAdapter适配器
     */
    private void bindAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        adapter.addDataChangeObserver(new RecyclerViewEx.DataChangeObserver() {
            @Override
            public void onChanged() {
                //数据源变化 监听 是否需要插入
                if (bound) {
                    PreloadUtil.logDebug("[PreloadPage] range insert on data %s", tag);
                    insertRange();
                }
            }
        });
    }

    public void setClickedItem(Item item) {
        this.clickedItem = item;
    }

    /**
     * Moves the preload range to start at the clicked item, so the detail page that opens on it
     * finds its video and the next ones preloaded. Nothing happens when the item is not listed.
     */
    public void prepareForDetail() {
        if (adapter == null || clickedItem == null) {
            return;
        }
        int index = adapter.copyItems().indexOf(clickedItem);
        if (index >= 0) {
            rangeStart = index;
            insertRange();
        }
    }

    public void setPageSize(int size) {
        this.rangeSize = size;
    }

    public void onPositionChanged(int startPos) {
        // Shifted back by one; a negative result is clamped to 0 in insertRange.
        rangeStart = startPos - 1;
        insertRange();
    }

    /**
     * ScrollPosition 变化监听
     */
    private void bindRecyclerView(PullRefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnScrollPositionListener(new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
            @Override
            public void onScroll(RecyclerViewEx rcv, int first, int visible, int total) {
                if (!bound) {
                    return;
                }
                // When header rows are visible, only item rows count. Example: 2 headers, first =
                // 1, visible = 5 gives rangeSize 4 starting at item 0.
                if (first < rcv.getHeaderViewsCount()) {
                    rangeSize = visible - rcv.getHeaderViewsCount() + first;
                    rangeStart = 0;
                } else {
                    rangeStart = first - rcv.getHeaderViewsCount();
                    rangeSize = visible;
                }
                scrollSubject.onNext(RecyclerPreloader.this);
            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx rcv, int state) {

            }
        });

        scrollSubscription = scrollSubject.debounce(200, TimeUnit.MILLISECONDS, NewsSchedulers.createLight("scroll_event")).subscribe(new rx.functions.Action1<RecyclerPreloader>() {
            @Override
            public void call(RecyclerPreloader recyclerPreloader) {
                PreloadUtil.logDebug("[PreloadPage] range insert on scroll %s", tag);
                insertRange();
            }
        });
    }

    public  void insertRange() {
        if (adapter == null || recyclerView == null) {
            PreloadUtil.logDebug("[PreloadPage] no bind ignore");
            return;
        }
        //Derive RangeStart RangeEnd
        PreloadUtil.logDebug("[PreloadPage] range insert");
        if (rangeStart < 0) {
            rangeStart = 0;
        }
        // rangeEnd is inclusive and capped at the last index. Example: 10 items, start 8, size 3
        // gives 11, capped to 9, so items 8 and 9 are inserted.
        int rangeEnd = rangeStart + rangeSize;
        List<Item> item = adapter.copyItems();

        if ( !CollectionUtils2 .isEmpty(item) ) {
            //Check RangeEnd Exceed
            if (rangeEnd > item.size() - 1) {
                rangeEnd = item.size() - 1 ;
            }

            for (int i = rangeStart; i <= rangeEnd; i++) {
                this.insert(item.get(i));
            }
        }
        // Runs even for an empty list. That flushes pendingItems and still evicts old tasks down
        // to the cache limit.
        notifyDataSetChanged();
    }
}
