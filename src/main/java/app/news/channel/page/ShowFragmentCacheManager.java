/*
 * Decides which page fragment a Channel gets and how many spare fragments of each show type are
 * kept for reuse. A channel's show type is its own getChannelShowType() unless that is -1. In that
 * case a small table keyed by channel id supplies it, defaulting to 1. createItem turns the show
 * type into a fragment class. isReusable either parks a finished fragment in the pool for its
 * type, up to the count in typeLimits, or removes it from the fragment manager.
 */
package app.news.channel.page;

import androidx.fragment.app.Fragment;

import com.tencent.news.model.pojo.channel.Channel;

import app.channel.content.AbsChannelContentView;
import app.channel.content.ImportantNewsContentView;
import app.channel.content.StaggeredNewsChannelFragment;
import app.channel.content.WebChannelContentView;
import androidx.fragment.app.FragmentManager;
import app.home.channel.AttentionFragment;
import app.home.channel.RecommendFragment;
import app.home.channel.base.BaseChannelFragment;
import app.square.InterestSquareFragment;
import app.core.lib.util.DeviceConfig;
import news.home.attention.HomeAttentionContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowFragmentCacheManager extends FragmentRecycleCache<Channel> {
    public static final String TAG = "IShowFragmentCacheManager";
    /**
     * Fallback show type per channel id, filled once in the constructor.
     */
    public final HashMap<String, Integer> channelShowTypes;

    private int lookupShowType(String channelId) {
        Integer it = channelShowTypes.get(channelId);
        if (it != null) {
            return it;
        }
        // Ids not in the table get show type 1, so this lookup never yields -1.
        return 1;
    }

    private void initChannelShowTypes() {
        channelShowTypes.put("news_show_recommend", 41);
        channelShowTypes.put("news_show_follow", 40);
        channelShowTypes.put("news_news_follow", 42);
        channelShowTypes.put("news_square_interest", 1000001);
    }

    @Override // FragmentRecycleCache
    public String getChannelName(Channel channel) {
        return channel == null ? "" : channel.getChlname();
    }

    @Override // FragmentRecycleCache
    public int getItemType(Channel channel) {
        if (channel == null) {
            return -1;
        }
        return getShowType(channel);
    }

    private int getShowType(Channel channel) {
        int showType = channel == null ? -1 : channel.getChannelShowType();
        // Example: a channel with show type -1 and id "news_show_follow" resolves to 40, and one
        // with -1 and an unlisted id resolves to 1.
        return showType != -1 ? showType : lookupShowType(channel.getChlid());
    }

    private void initShowTypeLimits() {
        // Maximum pooled fragments per show type, read through getTypeLimit in isReusable; type 41
        // keeps up to 2, type 40 just 1.
        typeLimits.put(41, 2);
        typeLimits.put(40, 1);
        typeLimits.put(42, 1);
        typeLimits.put(1, 3);
        typeLimits.put(1000001, 1);
        typeLimits.put(1001, 3);
        typeLimits.put(44, 3);
    }

    public ShowFragmentCacheManager(FragmentManager fm) {
        super(fm);
        // The table must exist before initChannelShowTypes fills it.
        channelShowTypes = new HashMap<>();
        initChannelShowTypes();
        initShowTypeLimits();
    }

    @Override // FragmentRecycleCache
    public BasePageFragment createItem(Channel channel) {
        if (channel == null) {
            return null;
        }
        int showType = getShowType(channel);
        BasePageFragment fragment = null;
        // Type 1 and any unmatched type both give ImportantNewsContentView, except that in debug
        // mode an unmatched type leaves the result null. Type 44 gives
        // StaggeredNewsChannelFragment, 1001 WebChannelContentView, 1000001 InterestSquareFragment
        // and 40 AttentionFragment.
        if (showType != 1) {
            if (showType != 44) {
                if (showType != 1001) {
                    if (showType != 1000001) {
                        switch (showType) {
                            case 40:
                                fragment = new AttentionFragment();
                                break;
                            case 41:
                                fragment = new RecommendFragment();
                                break;
                            case 42:
                                fragment = new HomeAttentionContentView();
                                break;
                            default:
                                if (!DeviceConfig.isDebugMode()) {
                                    fragment = new ImportantNewsContentView();
                                }
                                break;
                        }
                    } else {
                        fragment = new InterestSquareFragment();
                    }
                } else {
                    fragment = new WebChannelContentView();
                }
            } else {
                fragment = new StaggeredNewsChannelFragment();
            }
        } else {
            fragment = new ImportantNewsContentView();
        }
        return fragment;
    }

    @Override // FragmentRecycleCache
    public void initFragment(BasePageFragment fragment, Fragment parent) {
        // Links a BaseChannelFragment to its parent only when that parent is a ChannelTabFragment;
        // other pairs are left unchanged.
        if (fragment instanceof BaseChannelFragment && parent != null && (parent instanceof ChannelTabFragment)) {
            ((BaseChannelFragment) fragment).setChannelTabFragment((ChannelTabFragment) parent);
        }
    }

    @Override // FragmentRecycleCache
    public boolean isReusable(BasePageFragment fragment) {
        FragmentManager fm = fragmentManager;
        // Once the fragment manager has saved its state, the fragment is neither pooled nor
        // removed, and false is returned.
        if (fm != null && !fm.isStateSaved()) {
            String pageId = fragment.getPageId();
            if (fragment != null && fragment instanceof AbsChannelContentView) {
                ((AbsChannelContentView) fragment).recycleAllImage();
            }
            int showType = fragment.getChannelShowType();
            if (showType == -1) {
                showType = lookupShowType(pageId);
            }
            // Pools are keyed by the show type as a string. With the type-41 limit of 2, a third
            // returning fragment of that type is removed and false is returned.
            if (showType != -1) {
                // pool the fragment under its show type while the pool has room, otherwise drop it
                String key = String.valueOf(showType);
                if (!fragmentPools.containsKey(key)) {
                    fragmentPools.put(key, new ArrayList<>());
                }
                List<BasePageFragment> pool = fragmentPools.get(key);
                if (pool != null && pool.size() < getTypeLimit(showType)) {
                    pool.add(fragment);
                    logPoolSize();
                    return true;
                }
                removeFragment((Fragment) fragment);
            } else {
                removeFragment((Fragment) fragment);
            }
        }
        return false;
    }

    @Override // FragmentRecycleCache
    public String getPageId(Channel channel) {
        // The page id is the channel name, empty for a null channel.
        return getChannelName(channel);
    }

    @Override // FragmentRecycleCache
    public int getPageType(Channel channel) {
        // Page type equals item type: -1 for null, otherwise the resolved show type.
        return getItemType(channel);
    }

    @Override // FragmentRecycleCache
    public BasePageFragment createFragment(Channel channel) {
        return createItem(channel);
    }
}
