/*
 * Creates and pools the pages of a tabbed focus screen, keyed by page type. getPageType maps
 * channel id "1" to type 0 and "2" to type 1, and any other id to its hashCode. createPage builds
 * a FocusUserFragment for type 0 and for any unmatched type, and a FocusTagFragment for type 1.
 * The constructor records per-type pool caps. isReusable offers a finished fragment to the pool
 * for its type and removes the fragment instead when that pool is full. Tab titles serve as page
 * ids.
 */
package app.focus.page;

import androidx.fragment.app.Fragment;

import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import androidx.fragment.app.FragmentManager;

import app.channel.content.MainChannelUtils;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.FragmentRecycleCache;

import g.p.e0.n2.m0.e.c.view.FocusTagFragment;
import g.p.e0.n2.m0.e.c.view.FocusUserFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentCacheAdapter extends FragmentRecycleCache<PageTabItemWrapper> {
    /**
     * Page type for channel "1"; initCacheLimits gives it a cap of 2.
     */
    public static final int channelTypeOne = 0;

    public static final int channelTypeTwo = 1;



    @Override
    public BasePageFragment createPage(PageTabItemWrapper channel) {
        if (channel == null) {
            return null;
        }

        switch (getPageType(channel)) {
            case channelTypeOne:
                return new FocusUserFragment();

            case channelTypeTwo:
                return new FocusTagFragment();

            default:
                return new FocusUserFragment();
        }
    }



    public FragmentCacheAdapter(FragmentManager fm) {
        super(fm);
        initCacheLimits();
    }

    /**
     * Records a cap of 2 for type 0 and 1 for type 1 in typeLimits. It runs in the constructor
     * right after super, so the caps are in place before any fragment is offered.
     */
    private void initCacheLimits() {
        typeLimits.put(channelTypeOne, 2);
        typeLimits.put(channelTypeTwo, 1);
    }

    @Override
    public String getTabTitle(PageTabItemWrapper channel) {
        return channel == null? "":channel.getChannelName();
    }

    /**
     * Unknown ids fall back to their hashCode, so channel "5" gives type 53, while "2" gives 1.
     */
    @Override
    public int getPageType(PageTabItemWrapper channel) {
        String channelId = channel.getChannel();

        if (ChannelType.channelOne.equals(channelId)) {
            return channelTypeOne;
        }

        if (ChannelType.channelTwo.equals(channelId)) {
            return channelTypeTwo;
        }

        return channelId.hashCode();
    }

    @Override
    public void initFragment(BasePageFragment fragment, Fragment bundleFragment) {

    }

    @Override
    public BasePageFragment createFragment(PageTabItemWrapper channel) {
        return createPage(channel);
    }

    /**
     * The page id is the tab title, so an empty title gives an empty id.
     */
    @Override
    public String getPageId(PageTabItemWrapper channel) {
        return getTabTitle(channel);
    }

    @Override
    public boolean isReusable(BasePageFragment fragment) {
        // Nothing is pooled when there is no manager or when it is destroyed.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return false;
        }

        // Finds the type again by wrapping the fragment's page id in a PageTabItemWrapper. Pools
        // are keyed by the type's decimal string, for example "0".
        int type = getPageType(new PageTabItemWrapper(fragment.getPageId()));
        if (type != -1) {
            String strType = String.valueOf(type);
            MainChannelUtils.logDebug("AbsMgr FragmentCache", "cache manager offer pageId= " + fragment.getPageId() + " | type= " + type);
            // A type's pool list is created the first time one of its fragments is offered.
            if (!fragmentPools.containsKey(strType)) {
                fragmentPools.put(String.valueOf(type), new ArrayList<BasePageFragment>());
            }
            List<BasePageFragment> fragments = fragmentPools.get(strType);
            // If getTypeLimit(0) is 2, the first two user fragments offered are pooled and return
            // true. A third is removed with removeFragment, and false is returned.
            if (fragments != null && fragments.size() < getTypeLimit(type)) {
                fragments.add(fragment);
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
}
