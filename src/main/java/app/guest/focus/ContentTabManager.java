/*
 * Keeps the tabs of a page in a list and tracks which one is current by its tab index, stored in
 * currentId (-1 until a tab is selected). Callers look tabs up by index or tag, select one to get
 * its view, and forward show, hide, theme, activity results and refreshes to that view. Every
 * access to the list, lookups included, is synchronized on the list itself, so adds, clears and
 * walks are serialized with each other.
 */
package app.guest.focus;

import android.content.Context;
import android.content.Intent;

import com.tencent.news.ui.view.MainContentSubView;
import com.tencent.news.ui.view.MainContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的tab状态管理类
 *
 */
public class ContentTabManager {
    public Context context;
    public ActivityLauncher launcher;
    public List<ContentTab> tabs;
    public int currentId;

    public ContentTabManager(Context context, ActivityLauncher launcher) {
        this.currentId = -1;
        // The initial capacity of 5 only sizes the list; more tabs can still be added.
        this.tabs = new ArrayList<ContentTab>(5);

        this.context = context;
        this.launcher = launcher;
    }

    public void addTab(int tabIndex, String tag, Intent intent) {
        synchronized (tabs) {
            tabs.add(new ContentTab(context, launcher, tabIndex, tag, intent));
        }
    }

    public void clearTabs() {
        synchronized (tabs) {
            tabs.clear();
        }
    }

    public void showCurrent() {
        ContentTab tab = findById(currentId);
        if (tab != null) {
            tab.onShow();
        }
    }

    public void hideCurrent() {
        ContentTab tab = findById(currentId);
        if (tab != null) {
            tab.onHide();
        }
    }

    public void destroy() {
        // The launcher is cleared first, then each view is destroyed and the list emptied, so the
        // manager holds no tabs afterwards.
        launcher = null;
        synchronized (tabs) {
            for (ContentTab tab : tabs) {
                if (tab != null) {
                    tab.destroyView();
                }
            }
            tabs.clear();
        }
    }

    public void releaseInactive() {
        synchronized (tabs) {
            for (ContentTab tab : tabs) {
                // Every tab except the current one drops its view, keeping its page index in
                // lastPageIndex.
                if (tab.getTabIndex() != currentId) {
                    tab.releaseView();
                }
            }
        }
    }

    public MainContentView selectViewById(int id) {
        ContentTab tab = findById(id);
        return selectTab(tab);
    }

    /**
     * Returns null and leaves currentId unchanged when no tab matched; otherwise the tab becomes
     * current even if its view is null.
     */
    private MainContentView selectTab(ContentTab tab) {
        MainContentView ret = null;
        if (tab != null) {
            ret = tab.getView();
            setCurrentId(tab.getTabIndex());
        }

        return ret;
    }

    public MainContentView peekViewByTag(final String tag) {
        final ContentTab tab = findByTag(tag);
        if (tab != null) {
            return tab.getContentView();
        }
        return null;
    }

    public MainContentView selectViewByTag(String tag) {
        ContentTab tab = findByTag(tag);
        return selectTab(tab);
    }

    public void setTabIndex(String tag, int index) {
        ContentTab tab = findByTag(tag);
        if (tab != null) {
            tab.setActivePage(index);
        }
    }

    private void setCurrentId(int id) {
        synchronized (tabs) {
            currentId = id;

            // Refresh visibility for each tab
            for (int i = tabs.size() - 1; i >= 0; --i) {
                ContentTab tab = tabs.get(i);
                if (tab.getTabIndex() == id && (tab.getState() == ContentTab.STATE_SHOW || tab.getState() == ContentTab.STATE_PAUSE)) {
                    tab.changeState(ContentTab.STATE_HIDE);
                } else if (tab.getState() == ContentTab.STATE_HIDE) {
                    tab.changeState(ContentTab.STATE_PAUSE);
                }
            }
        }
    }

    public int getCurrentId() {
        return currentId;
    }

    public String getCurrentTag() {
        ContentTab tab = findById(currentId);
        return tab != null ? tab.getTag() : null;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go only to the current tab; they are dropped when there is no current tab or
        // when it has no view.
        ContentTab tab = findById(getCurrentId());
        if (tab != null) {
            MainContentView view = tab.getView();
            if (view != null) {
                view.onSubResult(requestCode, resultCode, data);
            }
        }
    }

    public void refreshSubPage(final int currentTabIndex) {
        final ContentTab tab = findById(currentTabIndex);
        if (tab != null) {
            MainContentSubView view = tab.getView();
            if (view != null) {
                MainContentSubView subView = view.getActiveSubView();
                if (subView != null) {
                    subView.onRefresh();
                }
            }
        }
    }

    public void applyTheme() {
        synchronized (tabs) {
            for (ContentTab tab : tabs) {
                tab.applyTheme();
            }
        }
    }

    /**
     * 获取指定tab当前的页面索引
     *
     * @return 页面索引, 找不到或无效时返回0
     */
    public int getTabIndex(final String tag) {
        // Example: a tab released while on page 2 returns 2 from lastPageIndex; a tab never shown
        // keeps -1, which becomes 0, as does an unknown tag.
        int ret = -1;

        final ContentTab tab = findByTag(tag);
        if (tab != null) {
            if (tab.getContentView() != null) {
                ret = tab.getContentView().getActivePageIndex();
            } else {
                ret = tab.getLastPageIndex();
            }
        }

        return ret < 0 ? 0 : ret;
    }

    /**
     * Returns the first tab with this index, so with duplicate indices the later tabs are never
     * found.
     */
    private ContentTab findById(int id) {
        synchronized (tabs) {
            for (ContentTab tab : tabs) {
                if (tab.getTabIndex() == id) {
                    return tab;
                }
            }
        }

        return null;
    }

    private ContentTab findByTag(String tag) {
        synchronized (tabs) {
            for (ContentTab tab : tabs) {
                // Tabs with a null tag are skipped, and a null argument matches no tab.
                if (tab.getTag() != null && tab.getTag().equals(tag)) {
                    return tab;
                }
            }
        }

        return null;
    }
}
