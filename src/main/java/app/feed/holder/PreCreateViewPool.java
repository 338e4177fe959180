/*
 * Keeps a RecyclerView holder pool per Context and can fill it ahead of time with holders for
 * common news list layouts, so early screens reuse views instead of inflating them.
 * preloadViewHolders stamps startTime and builds the first-screen batch. Once that batch
 * completes, it starts the headline and other-article batches. Each batch creates holders off the
 * main thread through NewsListViewHolderFactory and puts them into the context's pool on the main
 * thread, where getRecycledView later hands them out. The switches come from FORCE_ENABLE, from
 * local preferences in debug mode, or from remote values otherwise.
 */
package app.feed.holder;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.CommonUtils2;
import app.list.cell.BaseViewHolder;
import app.list.item.ChannelChoiceApi;
import app.news.list.item.BaseListItemView;
import app.prefs.AppPreferences;
import app.rx.scheduler.NewsSchedulers;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.RecycledViewPoolEx;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class PreCreateViewPool extends RecycledViewPoolEx {
    /**
     * Read once when the class loads, so changing the underlying setting later has no effect until
     * the process restarts.
     */
    public static final boolean DEBUG;
    /**
     * Pools stay here until clearAll; getInstance is the only shown method that adds to this map.
     */
    public static final HashMap<String, PreCreateViewPool> INSTANCES = new HashMap<>();
    /**
     * When set, enables both the pool and pre-creation regardless of preferences or remote values.
     */
    public static boolean FORCE_ENABLE = false;
    public static final String TAG = "GlobalRecycledViewPool";
    /**
     * Per-view-type creation counts; left null until recordCreate first runs with DEBUG on.
     */
    public SparseIntArray CREATE_COUNTS;
    /**
     * True until the first getRecycledView call on this pool, which logs timing once.
     */
    public boolean firstGet;
    /**
     * Zero until preloadViewHolders stamps it; all elapsed-time logs subtract it.
     */
    public long startTime;

    static {
        DEBUG = ListItemHelper.isViewPoolDebugEnabled();
    }

    public static long getStartTime(PreCreateViewPool pool) {
        return pool.startTime;
    }
    /**
     * These null initializers run before the later static block, because static initialization
     * follows textual order, so the block's assignments are what remain.
     */
    public static Integer[] HEADLINE_LAYOUTS = null;
    public static Integer[] OTHER_ARTICLE_LAYOUTS = null;
    public static Integer[] FIRST_SCREEN_LAYOUTS = null;

    /**
     * Raises the per-type cache caps so that several pre-created or recycled holders of the
     * busiest layouts can wait in the pool at once.
     */
    public PreCreateViewPool() {
        this.startTime = 0L;
        this.firstGet = true;
        setMaxRecycledViews(R.layout.news_list_item_singleimage2, 12);
        setMaxRecycledViews(R.layout.news_list_item_singleimage3, 7);
        setMaxRecycledViews(R.layout.kankan_channel_list_item_view_layout, 10);
        setMaxRecycledViews(R.layout.search_daily_hot_item_view, 10);
        setMaxRecycledViews(R.layout.news_list_staggered_image_3v4, 8);
        setMaxRecycledViews(R.layout.news_list_staggered_image_1v1, 8);
        setMaxRecycledViews(R.layout.news_list_staggered_image_4v3, 8);
        setMaxRecycledViews(R.layout.news_list_staggered_grid_text, 8);
    }

    // One pool per context, keyed by the context's hash code.
    public static PreCreateViewPool getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // The key is the decimal string of the hash code, so two contexts with equal hash codes
        // would share one pool.
        String key = String.valueOf(context.hashCode());
        PreCreateViewPool viewPool = INSTANCES.get(key);
        if (viewPool == null) {
            viewPool = new PreCreateViewPool();
            INSTANCES.put(key, viewPool);
        }
        return viewPool;
    }

    static {
        // Ten holders for the first screen: three singleimage2 and one of each other layout. A
        // repeated entry makes the factory create one more holder of that type.
        Integer[] numArr = {Integer.valueOf(R.layout.news_list_item_singleimage2), Integer.valueOf(R.layout.news_list_item_singleimage2), Integer.valueOf(R.layout.news_list_item_singleimage2), Integer.valueOf(R.layout.news_list_item_singleimage3), Integer.valueOf((int) R.layout.news_list_item_big_video), Integer.valueOf(R.layout.news_list_item_bigimage), Integer.valueOf((int) R.layout.news_list_staggered_image_1v1), Integer.valueOf((int) R.layout.news_list_staggered_image_4v3), Integer.valueOf((int) R.layout.news_list_staggered_image_3v4), Integer.valueOf((int) R.layout.news_list_staggered_grid_text)};
        FIRST_SCREEN_LAYOUTS = numArr;
        // Reuses numArr[0] (singleimage2), numArr[3] (singleimage3) and numArr[4] (big_video),
        // giving 12 holders: 4, 2, 2, then 2 multiimage and 2 bigimage.
        HEADLINE_LAYOUTS = new Integer[]{numArr[0], numArr[0], numArr[0], numArr[0], numArr[3], numArr[3], numArr[4], numArr[4], Integer.valueOf((int) R.layout.news_list_item_multiimage), Integer.valueOf((int) R.layout.news_list_item_multiimage), Integer.valueOf((int) R.layout.news_list_item_bigimage), Integer.valueOf((int) R.layout.news_list_item_bigimage)};
        // 13 holders. Across all three batches singleimage2 appears 3+4+4 = 11 times, within its
        // cap of 12 set in the constructor.
        OTHER_ARTICLE_LAYOUTS = new Integer[]{Integer.valueOf((int) R.layout.news_list_item_singleimage2), Integer.valueOf((int) R.layout.news_list_item_singleimage2), Integer.valueOf((int) R.layout.news_list_item_singleimage2), Integer.valueOf((int) R.layout.news_list_item_singleimage2), Integer.valueOf((int) R.layout.news_list_item_singleimage3), Integer.valueOf((int) R.layout.news_list_item_singleimage3), Integer.valueOf((int) R.layout.news_list_item_big_video), Integer.valueOf((int) R.layout.news_list_item_big_video), Integer.valueOf((int) R.layout.news_list_item_multiimage), Integer.valueOf((int) R.layout.news_list_item_multiimage), Integer.valueOf((int) R.layout.news_list_item_multiimage), Integer.valueOf((int) R.layout.news_list_item_bigimage), Integer.valueOf((int) R.layout.news_list_item_bigimage)};
    }

    public static Integer[] getHeadlineLayouts() {
        return HEADLINE_LAYOUTS;
    }

    public static Integer[] getOtherArticleLayouts() {
        return OTHER_ARTICLE_LAYOUTS;
    }

    /**
     * FORCE_ENABLE short-circuits. Otherwise debug builds read the local preference and other
     * builds read the remote value.
     */
    public static boolean isPoolEnabled() {
        return FORCE_ENABLE || (DeviceConfig.isDebugMode() ? AppPreferences.isRecycledViewPoolEnabled() : RemoteValuesHelper.getEnableRecyclerViewPool());
    }

    public static boolean isPreCreateEnabled() {
        return FORCE_ENABLE || (DeviceConfig.isDebugMode() ? AppPreferences.isViewPoolPreCreateEnabled() : RemoteValuesHelper.getEnableViewPoolPreCreate());
    }

    /**
     * Yields 2 only in debug mode with the cached-view preference on and FORCE_ENABLE off; every
     * other case gives 0.
     */
    public static int getPreCreateCount() {
        if (FORCE_ENABLE) {
            return 0;
        }
        if (DeviceConfig.isDebugMode() && AppPreferences.isRecyclerCachedViewEnabled()) {
            return 2;
        }
        return 0;
    }

    public static void clearAll() {
        // Each pool is emptied before the map is cleared, so a later getInstance call builds a
        // fresh pool.
        for (Map.Entry<String, PreCreateViewPool> entry : INSTANCES.entrySet()) {
            if (entry != null) {
                PreCreateViewPool viewPool = entry.getValue();
                if (viewPool != null) {
                    viewPool.clear();
                }
            }
        }
        INSTANCES.clear();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        // Logs once per pool. If preloadViewHolders never ran, startTime is 0 and the logged
        // figure is the current epoch time in ms rather than an elapsed time.
        if (this.firstGet) {
            this.firstGet = false;
            logFormatted("============ 首次触发 ViewPool#getRecycledView，距离onCreate开始耗时：%d ms ============", Long.valueOf(System.currentTimeMillis() - this.startTime));
        }
        RecyclerView.ViewHolder viewHolder = super.getRecycledView(viewType);
        // Only BaseViewHolder instances are flagged as reused, and only in debug mode.
        if (DeviceConfig.isDebugMode() && (viewHolder instanceof BaseViewHolder)) {
            ((BaseViewHolder) viewHolder).setIsReuse(true);
        }
        if (DEBUG) {
            if (viewHolder != null) {
                logStub("[reuse] %s，类型：%d，缓存剩余 %d 个", describeHolder(viewHolder), Integer.valueOf(viewType), Integer.valueOf(getRecycledViewCount(viewType)));
            } else {
                logStub("[reuse] %d 类型，未命中", Integer.valueOf(viewType));
            }
        }
        return viewHolder;
    }

    @Override
    public int getRecycledViewCount(int viewType) {
        return super.getRecycledViewCount(viewType);
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder viewHolder) {
        // The holder is stored first, so the remaining count in the log already includes it when
        // it fit under the type's cap.
        super.putRecycledView(viewHolder);
        if (DEBUG) {
            logStub("[recycle] %s，类型：%d，缓存剩余 %d 个", describeHolder(viewHolder), Integer.valueOf(viewHolder.getItemViewType()), Integer.valueOf(getRecycledViewCount(viewHolder.getItemViewType())));
        }
    }

    @Override
    public void setMaxRecycledViews(int viewType, int max) {
        super.setMaxRecycledViews(viewType, max);
    }

    // Creates the holders on a worker thread and puts them into the context's pool on the main thread.
    private void preCreateLayouts(final Context context, Integer[] layouts, @Nullable Action0 callback) {
        // An empty batch returns early, and no callback runs for it.
        if (CollectionUtils2.isEmpty(layouts)) {
            return;
        }
        // Without a caller callback, completion just logs the total time since startTime.
        final Action0 callback2 = callback == null ? new Action0() {
            @Override
            public void call() {
                PreCreateViewPool.logFormatted("===== ViewHolder 预加载结束，总耗时：%d ms =====", Long.valueOf(System.currentTimeMillis() - PreCreateViewPool.this.startTime));
            }
        } : callback;
        // Each layout id maps to a new holder on a light worker scheduler; results are observed on
        // the main thread. The completion action runs only after every holder has been delivered,
        // and it does not run if the stream fails.
        Observable.from(layouts).map(new Func1<Integer, BaseViewHolder>() {
            @Override
            public BaseViewHolder call(Integer type) {
                BaseViewHolder holder = null;
                try {
                    // Any exception, including one from a null factory result hitting
                    // setItemViewType, is caught here. The map then returns null, which the
                    // subscriber skips.
                    holder = NewsListViewHolderFactory.createHolderForType(context, null, type.intValue());
                    holder.setItemViewType(type.intValue());
                    // Marks the holder so later code can tell it came from pre-creation rather
                    // than normal inflation.
                    holder.setIsPreCreated(true);
                    if (PreCreateViewPool.DEBUG) {
                        PreCreateViewPool.logStub("%s 预加载成功", PreCreateViewPool.describeHolder(holder));
                    }
                } catch (Exception e) {
                    if (ListItemHelper.isDebugTipsEnabled()) {
                        TipsToast2.getInstance().showGatedTips(String.format(Locale.CHINA, "预加载 ViewHolder 出错：type=%s，%s", NewsListViewHolderFactory.getTypeName(type.intValue()), e.getMessage()));
                    }
                    PreCreateViewPool.logFormatted("预加载 ViewHolder 出错：type=%s，%s", NewsListViewHolderFactory.getTypeName(type.intValue()), e.getMessage());
                }
                return holder;
            }
        }).subscribeOn(NewsSchedulers.createLight("PreCreateViewHolder")).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseViewHolder>() {
            @Override
            public void call(BaseViewHolder holder) {
                if (holder != null) {
                    if (PreCreateViewPool.DEBUG) {
                        PreCreateViewPool.logStub("%s 加载完毕，放入 ViewPool", PreCreateViewPool.describeHolder(holder));
                    }
                    // Looks the pool up again by context rather than using this. If clearAll ran
                    // in between, the holder goes into a newly created pool.
                    PreCreateViewPool.getInstance(context).putRecycledView(holder);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Errors that escape the map stage end the stream, so remaining layouts are
                // skipped and no completion callback runs.
                PreCreateViewPool.logFormatted("预加载 ViewHolder 出错：%s", e.getMessage());
                e.printStackTrace();
            }
        }, callback2);
    }

    public void preloadViewHolders(final Context context) {
        // Stamped before the enable check, so the first getRecycledView log measures from here
        // even when preloading is off.
        this.startTime = System.currentTimeMillis();
        if (isPoolEnabled() && isPreCreateEnabled()) {
            logStub("===== 开始预加载 ViewHolder =====");
            // The two follow-up batches start only after the first-screen batch completes, so
            // first-screen holders are created first.
            preCreateLayouts(context, FIRST_SCREEN_LAYOUTS, new Action0() {
                @Override
                public void call() {
                    PreCreateViewPool.logFormatted("===== 首屏 预加载结束，耗时：%d ms =====", Long.valueOf(System.currentTimeMillis() - PreCreateViewPool.this.startTime));
                    PreCreateViewPool.preloadLayouts(PreCreateViewPool.this, context, PreCreateViewPool.getHeadlineLayouts(), new Action0() {
                        @Override
                        public void call() {
                            PreCreateViewPool.logFormatted("===== 要闻 预加载结束，耗时：%d ms =====", Long.valueOf(System.currentTimeMillis() - PreCreateViewPool.this.startTime));
                        }
                    });
                    // Started right after the headline batch without waiting for it, so the two
                    // batches are not ordered relative to each other.
                    PreCreateViewPool.preloadLayouts(PreCreateViewPool.this, context, PreCreateViewPool.getOtherArticleLayouts(), new Action0() {
                        @Override
                        public void call() {
                            PreCreateViewPool.logFormatted("===== 其余文章 预加载结束，耗时：%d ms =====", Long.valueOf(System.currentTimeMillis() - PreCreateViewPool.this.startTime));
                        }
                    });
                }
            });
            return;
        }
        logFormatted("ViewHolder 预加载未开启");
    }

    /**
     * Static entry point that lets the nested callbacks call preCreateLayouts on a given pool.
     */
    public static void preloadLayouts(PreCreateViewPool pool, Context context, Integer[] layouts, Action0 callback) {
        pool.preCreateLayouts(context, layouts, callback);
    }

    public static Object describeHolder(RecyclerView.ViewHolder holder) {
        String tag;
        // A tag that is a list item view (ChannelChoiceApi) names the holder; any other tag falls
        // through to the holder's class name.
        Object o = holder.itemView.getTag();
        // For a BaseListItemView tag the channel tag is used. Other ChannelChoiceApi tags start
        // from an empty string and fall back to the tag object's class name.
        if (o instanceof ChannelChoiceApi) {
            if (o instanceof BaseListItemView) {
                tag = ((BaseListItemView) holder.itemView.getTag()).getChannelTag();
            } else {
                tag = "";
            }
            // Example: a BaseListItemView tag with an empty channel tag is described by that
            // view's simple class name.
            if (StringUtils.isEmpty(tag)) {
                tag = ViewUtils.getSimpleClassName(o);
            }
            return tag;
        }
        return ViewUtils.getSimpleClassName(holder);
    }

    public static void logFormatted(String message, Object... param) {
        try {
            // Message and params are passed to the error handler's log, which does the formatting.
            CommonUtils2.getErrorHandler().log(TAG, message, param);
        } catch (Exception e) {
            // If logging throws, only the raw message is reported as an error, without its params.
            CommonUtils2.getErrorHandler().e(TAG, "日志输出错误：" + message);
        }
    }

    // Verbose logging; intentionally does nothing.
    public static void logStub(String message, Object... param) {
    }

    public void recordCreate(RecyclerView.ViewHolder holder, int viewType) {
        if (!DEBUG) {
            return;
        }
        // Created lazily so that no map exists unless DEBUG is on and a creation is recorded.
        if (this.CREATE_COUNTS == null) {
            this.CREATE_COUNTS = new SparseIntArray();
        }
        // The count for an unseen view type starts from 0, so its first creation records 1.
        int newCount = this.CREATE_COUNTS.get(viewType, 0) + 1;
        this.CREATE_COUNTS.put(viewType, newCount);
        logStub("[create]：%s，类型：%d，总共创建 %d 个，缓存剩余 %d 个", describeHolder(holder), Integer.valueOf(viewType), Integer.valueOf(newCount), Integer.valueOf(getRecycledViewCount(viewType)));
    }
}
