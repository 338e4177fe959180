/*
 * Pager adapter that creates one FocusCategoryFragment per category in pages, passing on the
 * landscape and home flags, and tracks the fragment currently shown. When the primary page
 * changes, the new fragment gets setPageVisible with the lazyLoad flag. That flag therefore needs
 * to be set through setLazyLoad before pages become primary.
 */
package app.search.cardcache.topic;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.news.ui.cp.model.CpCategoryInfo;

import app.fans.page.FocusCategoryFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    public FocusCategoryFragment currentFragment;
    public List<CpCategoryInfo> pages;
    public boolean isLandscape = false;
    public boolean isHome;

    public CategoryPagerAdapter(FragmentManager fm, boolean isLandscape, boolean isHome) {
        super(fm);
        this.isLandscape = isLandscape;
        this.isHome = isHome;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (pages != null) {
            fragment = FocusCategoryFragment
                    .newInstanceWithOptions(pages.get(position), isLandscape, isHome);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages == null ? "" : pages.get(position).catName;
    }

    public void setData(List<CpCategoryInfo> pages) {
        this.pages = pages;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged,
        // so a new category list from setData is shown in full.
        return POSITION_NONE;
    }

    /**
     * 当前catalog的fragment获取
     *
     * @return 可能会返回null
     */
    public FocusCategoryFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only a change of the primary object updates currentFragment and calls setPageVisible.
        // Repeated calls for the same page go straight to the superclass.
        if (getCurrentFragment() != object) {
            currentFragment = (FocusCategoryFragment) object;
            if (currentFragment != null && currentFragment instanceof FocusCategoryFragment) {
                currentFragment.setPageVisible(lazyLoad);
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    public List<CpCategoryInfo> getCategories() {
        return pages;
    }


    public boolean lazyLoad = false;

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }
}
