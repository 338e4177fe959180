/*
 * Recycles channel page fragments in pools keyed by show type. A page's type comes from its
 * ChannelInfo first, then from a backend value cached in pageTypeCache, then from the static
 * pageTypeMap, with 1 as the last fallback. obtainItem reuses a pooled page through pollCachedPage
 * or builds one with createPage, and isReusable returns a page to its type's pool up to that
 * type's limit, otherwise removing it. The constructor fills both tables before any lookup.
 */
package channel.page.cache;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.news.channel.model.ChannelInfo;

import androidx.fragment.app.FragmentManager;

import news.home.attention.HomeAttentionContentView;
import app.channel.content.AbsChannelContentView;
import app.channel.content.ImportantNewsContentView;
import app.channel.content.MainChannelUtils;
import app.channel.content.StaggeredNewsChannelFragment;
import app.channel.content.WebChannelContentView;
import app.exclusive.channel.ExclusiveChannelContentView;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.news.channel.page.ChannelTabFragment;
import app.news.channel.page.FragmentRecycleCache;
import app.channel.data.ChannelDataManager;
import app.home.channel.RecommendFragment;
import live.shortvideo.ui.ShortVideoFragment;
import app.square.InterestSquareFragment;
import app.channel.sports.SportsChannelView;
import app.core.lib.util.DeviceConfig;
import app.video.channel.list.VideoChannelFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelPageCacheManager extends FragmentRecycleCache<ChannelInfo> {
    // 数据未设置的情况下，type各自分组
    public final HashMap<String, Integer> pageTypeMap = new HashMap<>();

    // 实时获取频道类型，一旦获取到即为后台配置
    public final HashMap<String, Integer> pageTypeCache = new HashMap<>();

    // 每种type最多缓存的页面数
    private void initTypeMap() {
        // Type 1, sports type 22, type 44 and type 1001 keep up to three pooled pages each; the
        // other listed types keep one.
        typeLimits.put(1, 3);
        typeLimits.put(10, 1);
        typeLimits.put(2, 1);
        typeLimits.put(34, 1);
        typeLimits.put(11, 1);
        typeLimits.put(20, 1);
        typeLimits.put(3, 1);
        typeLimits.put(22, 3);
        typeLimits.put(4, 1);
        typeLimits.put(23, 1);
        typeLimits.put(41, 1);
        typeLimits.put(42, 1);
        typeLimits.put(1001, 3);
        typeLimits.put(44, 3);
    }

    private void initTypeMap2() {
        // Fallback types for known channel ids, used only when neither the ChannelInfo nor the
        // backend gives a valid type. All the sports ids map to 22, so they share one pool.
        putTypeMapping("news_news_audio", 10);
        putTypeMapping("news_video_top", 2);
        putTypeMapping("news_video_child_xiaoshipin", 34);
        putTypeMapping("news_news_doco", 11);
        putTypeMapping("news_news_orignal", 4);
        putTypeMapping("news_news_ac", 20);
        putTypeMapping("news_news_sports", 22);
        putTypeMapping("news_news_nba", 22);
        putTypeMapping("news_news_esport", 22);
        putTypeMapping("news_news_football", 22);
        putTypeMapping("news_news_cba", 22);
        putTypeMapping("news_news_icesnow", 22);
        putTypeMapping("news_news_game31", 1);
        putTypeMapping("news_news_auto", 1);
        putTypeMapping("news_news_msh", 1);
        putTypeMapping("news_news_finance", 1);
        putTypeMapping("news_news_reading", 23);
        putTypeMapping("news_show_recommend", 41);
        putTypeMapping("news_news_follow", 42);
    }

    public static final String CACHE_LOG_TAG = "MainMgr FragmentCache";

    public ChannelPageCacheManager(FragmentManager defaultFragmentManager) {
        super(defaultFragmentManager);
        initTypeMap2();
        initTypeMap();
    }

    /**
     * Ids with no entry count as type 1, the ordinary news page.
     */
    private int lookupTypeMap(String channelId) {
        Integer type2 = pageTypeMap.get(channelId);
        int type = type2 != null ? type2 : 1;
        return type;
    }

    @Override
    public int getPageType(ChannelInfo channel) {
        int channelShowType;
        if (channel != null && (channelShowType = channel.getChannelShowType()) != -1) {
            return channelShowType;
        }

        return resolveShowType(channel != null ? channel.getChannelId() : null);
    }

    @Override
    public CachedFragmentPagerAdapter.CacheItem obtainItem(ChannelInfo channel, Fragment fakeFragment) {
        CachedFragmentPagerAdapter.CacheItem itemInCache = new CachedFragmentPagerAdapter.CacheItem();
        BasePageFragment pageFragment = pollCachedPage(channel);
        if (pageFragment != null) {
            if (pageFragment instanceof AbsChannelContentView) {
                ((AbsChannelContentView) pageFragment).setExpandSwitchVisibility(View.GONE);
            }

            itemInCache.reused = true;
        } else {
            pageFragment = createPage(channel);

            if (pageFragment == null) {
                return null;
            }

            if (fakeFragment != null && fakeFragment instanceof ChannelTabFragment
                    && pageFragment instanceof AbsChannelContentView) {
                ((AbsChannelContentView) pageFragment).setContentSubView((ChannelTabFragment) fakeFragment);
            }
            itemInCache.reused = false;
        }

        itemInCache.fragment = pageFragment;
        return itemInCache;
    }

    private BasePageFragment createFragmentForType(int showType) {
        BasePageFragment pageFragment;
        switch (showType) {
            case 1:
                pageFragment = new ImportantNewsContentView();
                break;
            // Unknown types give no page in debug mode and an ImportantNewsContentView otherwise.
            // Type 23 always gives null.
            default:
                if (DeviceConfig.isDebugMode()) {
                    pageFragment = null;
                } else {
                    pageFragment = new ImportantNewsContentView();
                }
                break;
            case 2:
                pageFragment = new VideoChannelFragment();
                break;
            case 34:
                pageFragment = ShortVideoFragment.newInstance();
                break;
            case 44:
                pageFragment = new StaggeredNewsChannelFragment();
                break;
            case 23:
                pageFragment = null;
                break;
            case 4:
                pageFragment = new ExclusiveChannelContentView();
                break;
            case 22:
                pageFragment = new SportsChannelView();
                break;
            case 1000001:
                pageFragment = new InterestSquareFragment();
                break;
            case 41:
                pageFragment = new RecommendFragment();
                break;
            case 42:
                pageFragment = new HomeAttentionContentView();
                break;
            case 1001:
                pageFragment = new WebChannelContentView();
                break;
        }
        return pageFragment;
    }

    private void putTypeMapping(String channelId, int showType) {
        pageTypeMap.put(channelId, showType);
    }

    /**
     * Trace for a new id "X": there is no cache entry, so the backend is asked. If it answers 4, 4
     * is cached and returned. If it answers 2, nothing is stored and pageTypeMap decides, so the
     * next call asks the backend again. An id already cached with an invalid value skips the
     * backend, is rewritten to -1 and goes to pageTypeMap.
     */
    private int resolveShowType(String channelId) {
        if (channelId == null) return -1;

        int showTypeInCache = -1;//上次已下发的配置，默认取-1

        Integer val = pageTypeCache.get(channelId);
        if (val != null) {
            showTypeInCache = val;
        }

        //数据合法
        if (ChannelLogger.isValidShowType(showTypeInCache)) {
            return showTypeInCache;
        }

        int showType = -1;
        if (!pageTypeCache.containsKey(channelId)) {
            showType = ChannelDataManager.getInstance().getChannelShowType(channelId); //后台下发的配置

            if (ChannelLogger.isValidShowType(showType)) {
                pageTypeCache.put(channelId, showType); //只保存后台下发的有效数据
                ChannelLogger.log("[%s] 后台下发 channelShowType = %d，开始生效", channelId, showType);
                return showType;
            }
        } else {
            pageTypeCache.put(channelId, -1); //放置无效占位标记
        }

        // Reached only when no valid backend type exists, so the static table, or its default of
        // 1, decides.
        return lookupTypeMap(channelId);
    }

    /**
     * Only empties the per-type pool map; it does not go through removeFragment.
     */
    public void clearCache() {
        fragmentPools.clear();
    }

    @Override
    public String describeChannel(ChannelInfo channel) {
        StringBuilder stringBuilder = new StringBuilder();
        if (channel != null) {
            stringBuilder.append("channelId:");
            stringBuilder.append(channel.getChannelId());
            stringBuilder.append("channelName:");
            stringBuilder.append(channel.getChannelName());
        }
        return stringBuilder.toString();
    }

    @Override
    public void initFragment(BasePageFragment pageFragment, Fragment fakeFragment) {
    }

    @Override
    public BasePageFragment createPage(ChannelInfo channel) {
        int showType = -1;
        if (channel != null) {
            showType = channel.getChannelShowType();
        }

        if (showType == -1) {
            showType = resolveShowType(channel != null ? channel.getChannelId() : null);
        }
        return createFragmentForType(showType);
    }

    @Override
    public boolean isReusable(BasePageFragment pageFragment) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            MainChannelUtils.logError(CACHE_LOG_TAG, "RecyclePageMgr offer mFragmentManager.isDestroyed", (Throwable) null);
            return false;
        }

        String pageId = pageFragment.getPageId();

        if (pageFragment instanceof AbsChannelContentView) {
            ((AbsChannelContentView) pageFragment).recycleAllImage();
        }

        int type = pageFragment.getChannelShowType();
        if (type == -1) {
            type = resolveShowType(pageId);
        }

        // A page whose type is still -1 is removed and not pooled.
        if (type != -1) {
            String key = String.valueOf(type);
            MainChannelUtils.logDebug(CACHE_LOG_TAG, "cache manager offer pageId= "
                    + pageFragment.getPageId() + " | type= " + type);

            if (!fragmentPools.containsKey(key)) {
                fragmentPools.put(String.valueOf(type), new ArrayList<>());
            }

            List<BasePageFragment> cached = fragmentPools.get(key);
            // Example: type 1 allows three pages, so a fourth type-1 page finds the pool full and
            // is removed, and the call returns false.
            if (cached != null && cached.size() < getTypeLimit(type)) {
                cached.add(pageFragment);
                logPoolSize();
                return true;
            } else {
                removeFragment((Fragment) pageFragment);
                return false;
            }
        } else {
            removeFragment((Fragment) pageFragment);
            return false;
        }
    }

    @Override
    public String getPageId(ChannelInfo channel) {
        return describeChannel(channel);
    }

    @Override
    public BasePageFragment createFragment(ChannelInfo channel) {
        return createPage(channel);
    }
}
