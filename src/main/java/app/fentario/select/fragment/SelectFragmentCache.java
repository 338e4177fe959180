/*
 * Pools page fragments of a pager over SolraLiaInfo entries so they can be reused instead of
 * rebuilt. Every info or page id that is non-null maps to type 0, and a null one maps to -1. When
 * a fragment is offered back through isReusable, it joins the list stored under the type's string,
 * up to the per-type limit set in the constructor. If that list is full or the type is -1, the
 * fragment is removed from the manager. The title and the page id both come from the info's name.
 */
package app.fentario.select.fragment;

import androidx.fragment.app.Fragment;

import app.news.channel.page.BasePageFragment;
import app.news.channel.page.FragmentRecycleCache;
import app.common.LogUtil;
import app.solralia.SolraLiaFragment;

import com.tencent.news.model.pojo.SolraLiaInfo;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class SelectFragmentCache extends FragmentRecycleCache<SolraLiaInfo> {

  public static final int DEFAULT_TYPE = 0;

  public SelectFragmentCache(FragmentManager fragmentManager) {
    super(fragmentManager);
    // Runs after the super constructor, so the typeLimits map it fills already exists.
    initLimits();
  }

  private void initLimits() {
    // Lets at most three type-0 fragments wait in the pool at once.
    typeLimits.put(DEFAULT_TYPE, 3);
  }

  @Override public void initFragment(BasePageFragment fragment, Fragment reused) {

  }

  @Override public BasePageFragment createFragment(SolraLiaInfo info) {
    if (info == null) return null;
    // The new fragment gets nothing from info, and initFragment is empty, so this class does no
    // per-page setup.
    return new SolraLiaFragment();
  }

  @Override public String getTitle(SolraLiaInfo info) {
    return info != null ? info.getName() : "";
  }

  @Override public int getType(SolraLiaInfo info) {
    return typeForId(info != null ? info.getId() : null);
  }

  @Override public String getPageId(SolraLiaInfo info) {
    // The page id is the name, so two infos with the same name get the same page id.
    return getTitle(info);
  }

  @Override public int getPageType(SolraLiaInfo info) {
    return getType(info);
  }

  @Override public boolean isReusable(BasePageFragment fragment) {
    // Pools only when fragmentManager is non-null and not destroyed. Otherwise it returns
    // false without removing the fragment.
    if (fragmentManager != null && !fragmentManager.isDestroyed()) {
      // Any non-null page id gives type 0 here; only a null id gives -1.
      int type = typeForId(fragment.getPageId());
      if (type != -1) {
        String tag = String.valueOf(type);
        LogUtil.d("AbsMgr FragmentCache", "cache manager offer pageId= " + fragment.getPageId() + " | type= " + type);
        // Pools are keyed by the type as a string, so type 0 uses key "0".
        if (!fragmentPools.containsKey(tag)) {
          fragmentPools.put(String.valueOf(type), new ArrayList<>());
        }
        List<BasePageFragment> fragments = fragmentPools.get(tag);
        // With a limit of 3, the first three offers are pooled and return true, and the fourth is
        // removed and returns false.
        if (fragments != null && fragments.size() < getTypeLimit(type)) {
          fragments.add(fragment);
          logPoolSize();
          return true;
        } else {
          // 池子满了, 移除
          removeFragment((Fragment) fragment);
        }
      } else {
        // Fragment信息不完善, 直接移除
        removeFragment((Fragment) fragment);
      }
    }
    return false;
  }

  private int typeForId(String id) {
    if (id == null) return -1;
    return DEFAULT_TYPE;
  }
}
