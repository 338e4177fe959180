package app.news.channel.page;

import androidx.fragment.app.Fragment;

import com.tencent.news.system.Application;

import app.channel.content.MainChannelUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pools page fragments by page type so that pagers can reuse them instead of creating new ones.
 * The pools are keyed by the type number as a string.
 */
public abstract class FragmentRecycleCache<T> implements CachedFragmentPagerAdapter.FragmentRecycleListener {

    public static final String TAG = "AbsMgr FragmentCache";

    public static final int INVALID_TYPE = -1;
    public HashMap<Integer, Integer> typeLimits = new HashMap<>();

    public HashMap<String, List<BasePageFragment>> fragmentPools = new HashMap<>();

    public final FragmentManager fragmentManager;

    public String poolSummary = "";

    public FragmentRecycleCache(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns null for a null item. A pooled fragment is marked reused and skips initFragment;
     * only a newly created fragment is initialized against host.
     */
    public CachedFragmentPagerAdapter.CacheItem obtainItem(T item, Fragment host) {
        if (item == null) {
            return null;
        }
        CachedFragmentPagerAdapter.CacheItem cacheItem = new CachedFragmentPagerAdapter.CacheItem();
        BasePageFragment fragment = poll(item);

        if (fragment == null) {
            fragment = createFragment(item);
            cacheItem.reused = false;
            initFragment(fragment, host);

        } else {
            cacheItem.reused = true;
        }

        cacheItem.fragment = fragment;

        return cacheItem;
    }

    public List<BasePageFragment> getAllFragments() {
        List<BasePageFragment> list = new ArrayList<>();
        for (List<BasePageFragment> fs : fragmentPools.values()) {
            if (fs != null) {
                list.addAll(fs);
            }
        }
        return list;
    }

    public String getPoolSummary() {
        return poolSummary;
    }

    /**
     * Takes the oldest entry (index 0) from the pool for the item's type, e.g. type 3 uses key
     * "3". Returns null for a null item, for INVALID_TYPE, or when that pool is missing or empty.
     */
    public BasePageFragment poll(T item) {
        if (item == null) {
            return null;
        }
        int type = getPageType(item);
        if (type == INVALID_TYPE) {
            return null;
        }
        String key = String.valueOf(type);
        MainChannelUtils.logDebug(TAG, "cache manager poll pageId= " + getPageId(item) + " | type= " + type);
        if (fragmentPools.containsKey(key)) {
            List<BasePageFragment> list = fragmentPools.get(key);
            if (!list.isEmpty()) {
                BasePageFragment fragment = list.remove(0);
                logPoolSize();
                return fragment;
            }
        }
        return null;
    }

    public abstract BasePageFragment createFragment(T item);

    public abstract void initFragment(BasePageFragment fragment, Fragment host);

    public abstract String getPageId(T item);

    public abstract int getPageType(T item);

    /**
     * 回收页面时调用。
     */
    public abstract boolean isReusable(BasePageFragment fragment);

    private String describeFragment(Fragment fragment) {
        StringBuilder sb = new StringBuilder();
        if (fragment != null) {
            if (fragment instanceof BasePageFragment) {
                sb.append("channel:");
                sb.append(((BasePageFragment) fragment).getPageId());
                sb.append("channelName:");
                sb.append(((BasePageFragment) fragment).getPageName());
                sb.append("fragment:");
                sb.append(fragment);
            }
        }
        return sb.toString();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            // Pending transactions are executed right away, so the removal has happened before
            // this returns.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Rebuilt only while tracing is on. The format is the total, then ", key-size" for each
     * non-empty pool. Pools "1" with 2 and "3" with 1 give "3, 1-2, 3-1", in HashMap order.
     */
    public void logPoolSize() {
        if (MainChannelUtils.isTraceEnabled()) {
            poolSummary = "";
            int totalSize = 0;
            for (String key : fragmentPools.keySet()) {
                List<BasePageFragment> list = fragmentPools.get(key);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                totalSize += list.size();
                poolSummary += ", " + key + "-" + list.size();
            }
            poolSummary = totalSize + poolSummary;
            String message = "mRecycleFragment total size is: " + poolSummary;
        }
    }

    /**
     * Drops only the pool references; pooled fragments are not removed from the fragment manager.
     */
    public void clear() {
        fragmentPools.clear();
    }

    @Override
    public void onRecycle(final BasePageFragment fragment, boolean sync) {
        if (sync) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    isReusable(fragment);
                }
            });
        } else {
            isReusable(fragment);
        }
    }

    /**
     * Types with no registered limit fall back to DEFAULT_LIMIT (1).
     */
    public int getTypeLimit(int type) {
        if (typeLimits != null && !typeLimits.isEmpty() && typeLimits.get(type) != null) {
            return typeLimits.get(type);
        }
        return CachedFragmentPagerAdapter.DEFAULT_LIMIT;
    }

    /**
     * The page's title for a cache that names its pages by title; the page id by default.
     */
    public String getTitle(T item) {
        return getPageId(item);
    }

    /**
     * A cached page for the item's type, taken out of its pool as poll does; null when none is kept.
     */
    public BasePageFragment pollCachedPage(T item) {
        return poll(item);
    }

    /**
     * The item as the cache logs it; by default its page id.
     */
    public String describeChannel(T item) {
        return getPageId(item);
    }

    /**
     * The page's type under a cache's own name; getPageType by default.
     */
    public int getType(T item) {
        return getPageType(item);
    }

    /**
     * The new page under a cache's own name; createFragment by default.
     */
    public BasePageFragment createPage(T item) {
        return createFragment(item);
    }

    /**
     * The page's tab title; the page id by default.
     */
    public String getTabTitle(T item) {
        return getPageId(item);
    }

    /**
     * The page item of an item, reusing a cached fragment where one fits (obtainItem).
     */
    public CachedFragmentPagerAdapter.CacheItem create(T item, Fragment host) {
        return obtainItem(item, host);
    }

    /**
     * The page id under a cache's own name; getPageId by default.
     */
    public String getChannelName(T item) {
        return getPageId(item);
    }

    /**
     * The page's type under a cache's own name; getPageType by default.
     */
    public int getItemType(T item) {
        return getPageType(item);
    }

    /**
     * The new page under a cache's own name; createFragment by default.
     */
    public BasePageFragment createItem(T item) {
        return createFragment(item);
    }
}
