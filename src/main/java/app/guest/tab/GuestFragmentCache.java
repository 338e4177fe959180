/*
 * Pools tab fragments by page type so the pager can reuse them. Album and dynamic channels share
 * type 0, which has a limit of two pooled pages. Any other channel's type is the hash of its
 * channel string. isReusable offers a page to the pool for its type and removes it from the
 * FragmentManager when it cannot be kept.
 */
package app.guest.tab;

import androidx.fragment.app.Fragment;

import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import androidx.fragment.app.FragmentManager;

import app.album.list.AlbumListFragment;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.FragmentRecycleCache;
import app.channel.content.MainChannelUtils;
import app.guest.constant.GuestChannelKeys;

import java.util.ArrayList;
import java.util.List;

public class GuestFragmentCache extends FragmentRecycleCache<PageTabItemWrapper> {
    public static final int DEFAULT_TYPE = 0;

    public GuestFragmentCache(FragmentManager manager) {
        super(manager);
        this.initTypeLimits();
    }

    private void initTypeLimits() {
        this.typeLimits.put(DEFAULT_TYPE, 2);
    }

    @Override
    public BasePageFragment createFragment(PageTabItemWrapper item) {
        if (item == null) {
            return null;
        }
        final int type = getPageType(item);
        // Every non-null item gets an AlbumListFragment, whatever its type.
        return type != DEFAULT_TYPE ? new AlbumListFragment() : new AlbumListFragment();
    }

    @Override
    public void initFragment(BasePageFragment fragment, Fragment item) {

    }

    @Override
    public String getPageId(PageTabItemWrapper item) {
        return item != null ? item.getChannelName() : "";
    }

    @Override
    public int getPageType(PageTabItemWrapper item) {
        String pageId = item.getChannel();
        if(GuestChannelKeys.ALBUM_CHANNEL.equals(pageId) || GuestChannelKeys.DYNAMIC_CHANNEL.equals(pageId)){
            return DEFAULT_TYPE;
        }
        // A null channel throws here: equals on the literals tolerates null, but hashCode does
        // not.
        return pageId.hashCode();
    }

    @Override
    public boolean isReusable(BasePageFragment page) {
        // Nothing is pooled or removed when the manager is null or destroyed.
        if (this.fragmentManager == null || this.fragmentManager.isDestroyed()) {
            return false;
        }

        // The page id is wrapped so its type comes from the same rule used for tabs. For example,
        // an album page gives type 0 and pool key "0"; with the limit of two, the first two pages
        // offered are kept and the third is removed.
        int type = this.getPageType(new PageTabItemWrapper(page.getPageId()));
        if (type != -1) {
            // 相同类别的缓存数量在容量限制内，才缓存
            String key = String.valueOf(type);
            MainChannelUtils.logDebug("AbsMgr FragmentCache", "cache manager offer pageId= " + page.getPageId() + " | type= " + type);
            if (!fragmentPools.containsKey(key)) {
                fragmentPools.put(String.valueOf(type), new ArrayList<>());
            }
            List<BasePageFragment> groups = fragmentPools.get(key);
            if (groups != null && groups.size() < this.getTypeLimit(type)) {
                groups.add(page);
                logPoolSize();
                return true;
            }
        }
        // Pages that are not kept, including those of type -1, are removed from the
        // FragmentManager here.
        this.removeFragment((Fragment) page);
        return false;
    }

}
