/*
 * Fragment recycle cache for the CP page tabs. Each tab item is mapped to an int page type from
 * its channel string, each type selects a fragment class, and fragments offered back are pooled
 * per type. The pool map is keyed by the type's decimal string, and each of the five named types
 * may keep one idle fragment.
 */
package app.cp.focus;

import androidx.fragment.app.Fragment;

import app.channel.content.MainChannelUtils;
import cp.subscribe.OmAllChannelPage;
import cp.subscribe.rss.RssHistoryFragment;
import app.cp.type.OmChannelIds;
import app.nortania.StaggeredNewsFragment;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.FragmentRecycleCache;
import app.shortvideo.tab.ShortVideoTabFragment;

import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class PageTabFragmentCache extends FragmentRecycleCache<PageTabItemWrapper> {

    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_SMALLVIDEO = 3;
    public static final int TYPE_ENJOYSHOW = 4;
    public static final int TYPE_ALL = 5;

    /**
     * Every named type gets a limit of one; channels hashed to other types get whatever
     * getTypeLimit returns for an unlisted type.
     */
    private void initCacheLimits() {
        typeLimits.put(TYPE_ARTICLE, 1);
        typeLimits.put(TYPE_WEIBO, 1);
        typeLimits.put(TYPE_SMALLVIDEO, 1);
        typeLimits.put(TYPE_ENJOYSHOW, 1);
        typeLimits.put(TYPE_ALL, 1);
    }

    public PageTabFragmentCache(FragmentManager fm) {
        super(fm);
        initCacheLimits();
    }

    @Override
    public BasePageFragment createFragment(PageTabItemWrapper pageInfo) {
        if (pageInfo == null) {
            return null;
        }

        // TYPE_ALL and every unknown type, including channels mapped to a hash code, produce an
        // OmAllChannelPage.
        switch (getPageType(pageInfo)) {
            case TYPE_ARTICLE:
                return new RssHistoryFragment();
            case TYPE_WEIBO:
                // The weibo type creates no fragment here.
                return null;
            case TYPE_SMALLVIDEO:
                return new ShortVideoTabFragment();
            case TYPE_ENJOYSHOW:
                return new StaggeredNewsFragment();
            case TYPE_ALL:
                return new OmAllChannelPage();
            default:
                return new OmAllChannelPage();
        }
    }

    @Override
    public void initFragment(BasePageFragment fragment, Fragment pageInfo) {

    }

    @Override
    public String getPageId(PageTabItemWrapper pageInfo) {
        // The page id is the channel name, or empty for a null item.
        return null != pageInfo ? pageInfo.getChannelName() : "";
    }

    @Override
    public int getPageType(PageTabItemWrapper pageInfo) {
        // The item and its channel must be non-null. The video channel maps to TYPE_ARTICLE, so it
        // also gets an RssHistoryFragment and shares the article pool.
        String channel = pageInfo.getChannel();
        if (pageInfo.getChannel().equals(OmChannelIds.CHANNEL_ARTICLE)) {
            return TYPE_ARTICLE;
        } else if (pageInfo.getChannel().equals(OmChannelIds.CHANNEL_VIDEO)) {
            return TYPE_ARTICLE;
        } else if (pageInfo.getChannel().equals(OmChannelIds.CHANNEL_WEIBO)) {
            return TYPE_WEIBO;
        } else if (pageInfo.getChannel().equals(OmChannelIds.CHANNEL_SMALLVIDEO)) {
            return TYPE_SMALLVIDEO;
        } else if (pageInfo.getChannel().equals(OmChannelIds.CHANNEL_ENJOYSHOW)) {
            return TYPE_ENJOYSHOW;
        } else if (pageInfo.getChannel().equals(OmChannelIds.CHANNEL_ALL)) {
            return TYPE_ALL;
        } else {
            // Unlisted channels such as CHANNEL_QA use the channel string's hash code as their
            // type, so each such channel has its own pool key.
            return channel.hashCode();
        }


    }

    @Override
    public boolean isReusable(BasePageFragment fragment) {
        // While the manager is absent or has saved its state, the fragment is neither pooled nor
        // removed.
        if (null == fragmentManager || fragmentManager.isStateSaved()) {
            return false;
        }

        // The type is recomputed by wrapping the fragment's page id in a new item and passing it
        // through getPageType.
        int type = getPageType(new PageTabItemWrapper(fragment.getPageId()));
        if (type != -1) {
            String typeStr = String.valueOf(type);
            MainChannelUtils.logDebug("AbsMgr FragmentCache",
                    "cache manager offer pageId= " + fragment.getPageId() + " | type= " + type);
            // Creates the pool list for a type the first time a fragment of that type is offered.
            if (!fragmentPools.containsKey(typeStr)) {
                fragmentPools.put(String.valueOf(type), new ArrayList<BasePageFragment>());
            }

            List<BasePageFragment> typeList = fragmentPools.get(typeStr);
            if (null != typeList) {
                // Example: the first article fragment offered fills its pool, which has a limit of
                // one, and returns true; a second one is removed and returns false.
                if (typeList.size() < getTypeLimit(type)) {
                    typeList.add(fragment);
                    logPoolSize();

                    return true;
                }

                // Fragments beyond the limit are removed through the base class instead of being
                // kept.
                removeFragment((Fragment) fragment);
            } else {
                removeFragment((Fragment) fragment);
            }

        } else {
            removeFragment((Fragment) fragment);
        }

        return false;
    }

}
