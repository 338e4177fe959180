/*
 * Supplies one fragment per SearchTabInfo to a ViewPager and picks the fragment class from the
 * tab's channel show type. The query string and presenter id set through setQueryAndPresenterId
 * are copied into each tab's info when its fragment is created, so they must be set before pages
 * are built. Every page is treated as changed on each data-set change, and the page that becomes
 * primary is told it is showing through onShow.
 */
package app.privatro.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.log.upload.UploadLog;
import app.news.channel.page.BasePageFragment;

import java.util.List;

/**
 * 类描述: 搜索 tab ViewPager 适配器
 */
public class SearchTabPagerAdapter extends FragmentStatePagerAdapter {

    public List<SearchTabInfo> tabInfos;
    public String queryString;
    public String presenterId;
    public SearchTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Exceptions from the base finishUpdate are logged and swallowed rather than propagated.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            UploadLog.logDebug("NewsSearchTabViewPagerAdapter", "finishUpdate", e);
        }
    }

    @Override
    public int getCount() {
        return tabInfos != null ? tabInfos.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // With no tab list set, the pager gets no fragment.
        if (tabInfos == null) {
            return null;
        }
        // The tab info is changed in place before the fragment's arguments are built from it. Show
        // types 103 and 105 get their own fragments, while 44 and any other value get the
        // staggered fragment.
        SearchTabInfo searchTabInfo = tabInfos.get(position);
        searchTabInfo.presenterId = presenterId;
        searchTabInfo.queryString = queryString;
        switch (searchTabInfo.getChannelShowType()) {
            case 44:
                return  StaggeredSearchTabFragment.newInstance(tabInfos.get(position));
            case 103:
                return PrivaTroFragmentFactory.newInstance(tabInfos.get(position));
            case 105:
                return UserSearchTabFragment.newInstance(tabInfos.get(position));
            default:
                return StaggeredSearchTabFragment.newInstance(tabInfos.get(position));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // forces the pager to recreate every page
        return -2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs each time the pager sets the primary page; SearchTabFragment's onShow copes with
        // repeated calls by checking its view and the presenter's first-page state.
        if (object instanceof BasePageFragment) {
            ((BasePageFragment)object).onShow();
        }
    }

    public List<SearchTabInfo> getTabInfos() {
        return tabInfos;
    }

    public void setTabInfos(List<SearchTabInfo> tabInfos) {
        this.tabInfos = tabInfos;
    }

    public void setQueryAndPresenterId(String queryString, String presenterId) {
        this.queryString = queryString;
        this.presenterId = presenterId;
    }
}
