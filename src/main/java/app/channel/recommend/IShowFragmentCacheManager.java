/*
 * Creates and pools channel page fragments keyed by a numeric show type. A channel's show type
 * comes from its own field. When that field is -1, it comes from a fixed id-to-type table, with 1
 * as the default. createFragment picks the fragment class from that type, and getPageType reports
 * it. When a fragment is handed back, isReusable looks up its channel by page id and releases its
 * images, then keeps it in that type's pool up to the type's limit and removes it otherwise.
 */
package app.channel.recommend;

import androidx.fragment.app.Fragment;

import com.tencent.news.model.pojo.channel.Channel;

import androidx.fragment.app.FragmentManager;

import app.channel.content.AbsChannelContentView;
import app.channel.content.ImportantNewsContentView;
import app.channel.content.StaggeredNewsChannelFragment;
import app.channel.content.WebChannelContentView;
import app.home.channel.AttentionFragment;
import app.home.channel.RecommendFragment;
import app.home.channel.base.BaseChannelFragment;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.ChannelTabFragment;
import app.news.channel.page.FragmentRecycleCache;
import app.core.lib.util.DeviceConfig;
import news.home.attention.HomeAttentionContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * iShow 管理 tabs fragment 缓存
 */
public class IShowFragmentCacheManager extends FragmentRecycleCache<Channel> {

    public static final String TAG = "IShowFragmentCacheManager";

    /**
     * Fallback show types for channels whose own show type is -1. Ids not listed here map to 1.
     */
    public final HashMap<String, Integer> channelIdToType = new HashMap<>();

    public IShowFragmentCacheManager(FragmentManager fm) {
        super(fm);
        initChannelIdTypes();
        initCacheLimits();
    }


    /**
     * 包装 showType 逻辑
     */
    private int getShowType(Channel item) {
        int tmpShowType = -1;
        if (item == null) {
            tmpShowType = -1;
        } else {
            tmpShowType = item.getChannelShowType();
        }


        // For example, a channel with show type -1 and id "news_show_follow" resolves to 40, and
        // one with an unlisted id resolves to 1.
        if (tmpShowType == -1) {
            tmpShowType = getShowTypeById(item.getChlid());
        }

        return tmpShowType;
    }

    /**
     * Pool sizes per show type. For example, at most 2 pooled pages of type 41 (RecommendFragment)
     * and 1 each for types 40 and 42.
     */
    private void initCacheLimits() {
        typeLimits.put(41, 2);
        typeLimits.put(40, 1);
        typeLimits.put(42, 1);
        typeLimits.put(1001, 3);
        typeLimits.put(44, 3);
        typeLimits.put(1, 3);
    }

    private int getShowTypeById(String channelId) {
        Integer showType = channelIdToType.get(channelId);
        return showType == null ? 1 : showType;
    }

    private void initChannelIdTypes() {
        channelIdToType.put("news_show_recommend", 41);
        channelIdToType.put("news_show_follow", 40);
        channelIdToType.put("news_news_follow", 42);
    }


    @Override
    public BasePageFragment createFragment(Channel item) {
        BasePageFragment result = null;
        if (item == null) {
            return null;
        }

        int showType;
        showType = getShowType(item);

        switch (showType) {
            case 41:
                result = new RecommendFragment();
                break;
            case 40:
                result = new AttentionFragment();
                break;
            case 42:
                result = new HomeAttentionContentView();
                break;
            case 44:
                result = new StaggeredNewsChannelFragment();
                break;
            case 1001:
                result = new WebChannelContentView();
                break;
            // Types without a case, including the fallback 1, get ImportantNewsContentView. In
            // debug mode the result stays null instead.
            default:
                if (!DeviceConfig.isDebugMode()) {
                    result = new ImportantNewsContentView();
                }
                break;
        }
        return result;
    }


    @Override
    public String getPageId(Channel item) {
        return item == null ? "" : item.getChlname();
    }

    @Override
    public int getPageType(Channel item) {
        if (item == null) {
            return -1;
        }

        int showType = getShowType(item);
        return showType;
    }

    @Override
    public boolean isReusable(BasePageFragment fragment) {
        // No pooling without a fragment manager, or when it is destroyed.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return false;
        }

        String pageId = fragment.getPageId();
        if (fragment != null && fragment instanceof AbsChannelContentView) {
            ((AbsChannelContentView) fragment).recycleAllImage();
        }
        Channel item = IShowChannelDataManager.getInstance().findChannelById(pageId);
        int pageType = getPageType(item);
        // A fragment whose channel is no longer in the list gets type -1 and is removed rather
        // than pooled.
        if (pageType == -1) {
            removeFragment((Fragment) fragment);
            return false;
        }

        // Pools are keyed by the show type as a string and created on first use.
        String key = String.valueOf(pageType);
        if (!fragmentPools.containsKey(key)) {
            fragmentPools.put(key, new ArrayList<BasePageFragment>());
        }

        List<BasePageFragment> list = fragmentPools.get(key);
        // For example, with a limit of 2 for type 41, a third returned RecommendFragment is
        // removed.
        if (list != null && list.size() < getTypeLimit(pageType)) {
            list.add(fragment);
            logPoolSize();
            return true;
        }

        removeFragment((Fragment) fragment);

        return false;
    }

    @Override
    public void initFragment(BasePageFragment pageFragment, Fragment tabFragment) {
        // Only a BaseChannelFragment page inside a ChannelTabFragment tab gets linked. Any other
        // pairing is left untouched.
        if (pageFragment == null || !(pageFragment instanceof BaseChannelFragment)
                || tabFragment == null || !(tabFragment instanceof ChannelTabFragment)) {
            return;
        }

        ((BaseChannelFragment) pageFragment).setTabFragment((ChannelTabFragment) tabFragment);
    }


}
