/*
 * Recycles the fragments behind a guest page's tabs. Each tab's channel maps to a type: the three
 * known channels get 0 to 2 and any other channel gets its hash code. createFragment builds a
 * fragment for the type, and isReusable puts a released fragment into a per-type pool capped by
 * typeLimits, removing it from the fragment manager when the pool is full.
 */
package guest.page.adapter;

import androidx.fragment.app.Fragment;

import com.tencent.news.ui.cp.model.PageTabItemWrapper;

import app.channel.content.MainChannelUtils;
import app.guest.profile2.MyCommentFragment;
import app.nortania.GuestWaterfallFragment;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.FragmentRecycleCache;
import cp.worthread.WorthReadFragment;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class GuestPageTabAdapter extends FragmentRecycleCache<PageTabItemWrapper> {

    public static final int TYPE_ALL        = 0;
    public static final int TYPE_COMMENT    = 1;
    public static final int TYPE_ENJOYSHOW = 2;

    public GuestPageTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        initTypeMap();
    }

    private void initTypeMap() {
        // Each known type keeps at most one pooled fragment.
        typeLimits.put(TYPE_ALL, 1);
        typeLimits.put(TYPE_COMMENT, 1);
        typeLimits.put(TYPE_ENJOYSHOW, 1);
    }

    @Override
    public String getPageId(PageTabItemWrapper pageTabItemWrapper) {
        return pageTabItemWrapper != null ? pageTabItemWrapper.getChannelName() : "";
    }

    @Override
    public int getPageType(PageTabItemWrapper originalData) {
        String pageId = originalData.getChannel();
        // Matching is exact and case-sensitive; an unknown channel such as "guest_x" returns its
        // hash code, so that number becomes its pool key.
        if (originalData.getChannel().equals("guest_all")) {
            return TYPE_ALL;
        } else if (originalData.getChannel().equals("guest_comment")) {
            return TYPE_COMMENT;
        } else if (originalData.getChannel().equals("guest_enjoyshow")) {
            return TYPE_ENJOYSHOW;
        }
        return pageId.hashCode();
    }

    @Override
    public void initFragment(BasePageFragment channelFragment, Fragment child) {
    }

    @Override
    public BasePageFragment createFragment(PageTabItemWrapper originalData) {
        if (originalData == null) {
            return null;
        }
        BasePageFragment result = null;
        int type = getPageType(originalData);
        switch (type) {
            case TYPE_ALL:
                result = new WorthReadFragment();//用户中心-全部
                break;
            case TYPE_COMMENT:
                result = new MyCommentFragment();// 评论
                break;
            case TYPE_ENJOYSHOW:
                result = new GuestWaterfallFragment();//用户中心-爱好
                break;
            // Unknown types get a comment fragment, the same class as guest_comment.
            default:
                result = new MyCommentFragment();
                break;
        }
        return result;
    }

    @Override
    public boolean isReusable(BasePageFragment fragment) {
        // With no fragment manager, or a destroyed one, the fragment is neither pooled nor removed
        // and false is returned.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            int type = getPageType(new PageTabItemWrapper(fragment.getPageId()));
            if (type == -1) {
                // 出现未知模板类型，不复用
                removeFragment((Fragment) fragment);
            } else {
                String typeFlag = String.valueOf(type);
                MainChannelUtils.logDebug("AbsMgr FragmentCache", "cache manager offer pageId= " + fragment.getPageId() + " | type= " + type);
                List<BasePageFragment> pageList;
                // Pools are keyed by the type as a string and created on first offer.
                if (!fragmentPools.containsKey(typeFlag)) {
                    fragmentPools.put(String.valueOf(type), new ArrayList<BasePageFragment>());
                }
                pageList = fragmentPools.get(typeFlag);
                // A fragment is pooled only while its pool is below the limit; for example, with
                // one comment fragment already pooled and a limit of 1, a second one is removed
                // and false returned.
                if (pageList != null && pageList.size() < getTypeLimit(type)) {
                    // 复用fragment，缓存数量未达上限时放入缓存池
                    pageList.add(fragment);
                    logPoolSize();
                    return true;
                } else {
                    removeFragment((Fragment) fragment);
                    return false;
                }
            }
        }
        return false;
    }
}
