/*
 * Creates and pools the fragments for topic aggregate tabs. A tab's page type comes from its
 * channel show type and is memoised per tab id. It decides which fragment is built: 103 a web
 * view, 104 a grid, anything else a list. It also decides which pool a released fragment joins.
 * Pools are capped by typeLimits, and a fragment that does not fit is removed from the
 * FragmentManager.
 */
package app.topic.aggregate.data;

import androidx.fragment.app.Fragment;

import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import androidx.fragment.app.FragmentManager;

import app.channel.content.MainChannelUtils;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.FragmentRecycleCache;
import app.news.channel.page.WebViewChannelFragment;
import topic.aggregate.list.TopicGridFragment;
import topic.aggregate.list.TopicListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicAggregateCacheManager extends FragmentRecycleCache<PageTabItemWrapper> {

    public static final int TYPE_DEFAULT = 0;
    /**
     * Tab id to page type; entries are added only for show types other than -1 and are never
     * removed.
     */
    public final HashMap<String, Integer> pageTypeMap = new HashMap<>();

    /**
     * Pools for type 0 and type 1001 each hold at most two fragments; limits for other types come
     * from getTypeLimit in the base.
     */
    private void initTypeLimits() {
        typeLimits.put(TYPE_DEFAULT, 2);
        typeLimits.put(1001, 2);
    }

    public TopicAggregateCacheManager(FragmentManager fm) {
        super(fm);
        initTypeLimits();
    }

    @Override
    public BasePageFragment createFragment(PageTabItemWrapper tabItem) {
        if (tabItem == null) {
            return null;
        }
        // The default label sits between the cases but only applies when neither 103 nor 104
        // matches, so TYPE_DEFAULT gets a list fragment.
        switch (getPageType(tabItem)) {
            case 103:
                return new WebViewChannelFragment();
            default:
                return new TopicListFragment();
            case 104:
                return new TopicGridFragment();
        }
    }

    @Override
    public String getPageId(PageTabItemWrapper pageTabItem) {
        // The channel name doubles as the page id, and isReusable builds a wrapper from it to find
        // the page type again.
        return pageTabItem == null ? "" : pageTabItem.getChannelName();
    }

    @Override
    public int getPageType(PageTabItemWrapper channelItem) {
        if (channelItem == null) {
            return -1;
        }

        // 先查缓存，未命中时按 tab 的展示类型计算并缓存
        if (channelItem.pageTabItem != null) {
            String tabId = channelItem.pageTabItem.tabId;
            Integer cacheType = pageTypeMap.get(tabId);
            // A missing entry becomes -1 and counts as a miss. A tab without pageTabItem, or one
            // whose show type is -1, falls through to TYPE_DEFAULT uncached.
            int pageType = cacheType != null ? cacheType : -1;
            if (pageType != -1) {
                return pageType;
            }

            int type = channelItem.pageTabItem.getChannelShowType();
            if (type != -1) {
                pageTypeMap.put(channelItem.pageTabItem.tabId, type);
                return type;
            }
        }
        return TYPE_DEFAULT;
    }

    @Override
    public void initFragment(BasePageFragment fragment, Fragment fragmentByTabIndex) {

    }

    @Override
    public boolean isReusable(BasePageFragment fragment) {
        // No reuse when the manager is missing or destroyed.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return false;
        }

        // The pool is chosen by wrapping the fragment's page id in a new PageTabItemWrapper and
        // asking getPageType for its type.
        int channelType = getPageType(new PageTabItemWrapper(fragment.getPageId()));
        if (channelType != -1) {
            String type = String.valueOf(channelType);

            MainChannelUtils.logDebug(TAG, "cache manager offer pageId= " + fragment.getPageId() + " | type= " + String.valueOf(channelType));

            // Pools are keyed by the type as a string; the first released fragment of a type
            // creates its list.
            if (!fragmentPools.containsKey(type)) {
                fragmentPools.put(String.valueOf(channelType), new ArrayList<>());
            }

            List<BasePageFragment> pool = fragmentPools.get(type);
            // Example: with a limit of 2 for TYPE_DEFAULT, the first two released list fragments
            // are pooled and true is returned; a third is removed and false is returned.
            if (pool != null && pool.size() < getTypeLimit(channelType)) {
                pool.add(fragment);
                logPoolSize();
                return true;
            } else {
                removeFragment((Fragment) fragment);
            }
        } else {
            removeFragment((Fragment) fragment);
        }
        return false;
    }
    public static final String TAG = "TopicAggregateCacheMgr";
}
