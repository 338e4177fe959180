/*
 * Shows one main tab's fragment at a time in a single container. fragmentList holds the
 * interactive tabs, and selectFragment hides the current page and shows or adds the target in one
 * transaction that runs at once. It then posts sticky events carrying the new tab's type. Callers
 * switch by tab type through switchAndGetPageId or switchTab, or by position through getPageIdAt.
 * extraData carries a channel id to pages that host channels. currentFragment and currentPage keep
 * the selection between calls, and saveState and restoreState carry the tab type and page id
 * across recreation.
 */
package channel.page.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.media.player.ChannelPageFragment;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.TabClickablePage;
import g.p.e0.n2.l0.text.TextHolder;
import app.tab.item.FragmentTabItem;
import app.tab.item.TabItem;
import app.home.channel.HomeIShowTabFragment;
import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import channel.bar.skin.ChannelBarSkinPicMgr;
import app.util.CollectionUtils2;
import app.welmemex.Toggle;

import java.util.ArrayList;
import java.util.List;

/**
 * 主频道页面Fragment的管理
 * 进行了Fragment { 显示 + 隐藏 + 切换 } 等操作
 */
public class FragmentSwitcher {
    public Context context;
    public FragmentManager fragmentManager;
    public BasePageFragment currentPage;
    public FragmentTabItem currentFragment;
    public int containerId;
    /**
     * Tabs are matched by getType. The clear, low-memory and theme passes lock on this list.
     */
    public List<FragmentTabItem> fragmentList = new ArrayList<FragmentTabItem>(5);

    public FragmentSwitcher(Context context, int containerId, FragmentManager
            fragmentManager) {
        this.context = context;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Detaches and removes the named tab's fragment in one transaction. An unknown name commits
     * nothing.
     */
    private void switchToTab(String tabName) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        FragmentTabItem tabInfo = findFragmentByName(tabName);
        if (tabInfo != null) {
            BasePageFragment curFragment = tabInfo.getFragmentOnAttach(context);
            fragmentTransaction.detach(curFragment);
            fragmentTransaction.remove(curFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Non-interactive items are skipped. Interactive ones are cast to FragmentTabItem.
     */
    public void addFragments(List<TabItem> tabInfoList) {
        for (TabItem tabInfo : tabInfoList) {
            if (tabInfo.isInteractive()) {
                fragmentList.add((FragmentTabItem) tabInfo);
            }
        }
    }

    public void clearFragments() {
        synchronized (fragmentList) {
            fragmentList.clear();
        }
    }

    public BasePageFragment getCurrentPage() {
        return currentPage;
    }

    /**
     * An index outside the list gives null instead of throwing.
     */
    private FragmentTabItem getFragmentAt(int index) {
        if (index >= 0 && index < fragmentList.size()) {
            return fragmentList.get(index);
        }
        return null;
    }

    private FragmentTabItem findFragmentByName(String tabName) {
        for (FragmentTabItem tabInfo : fragmentList) {
            // The first tab with a matching type wins, so later duplicates are never found.
            if (tabInfo.getType().equals(tabName)) {
                return tabInfo;
            }
        }
        return null;
    }

    public FragmentTabItem getCurrentFragment() {
        return currentFragment;
    }

    /**
     * The channel in extraData is applied to whichever page selectFragment returned.
     */
    public void switchFragment(FragmentTabItem tabInfo, String extraData) {
        if (tabInfo != null) {
            BasePageFragment page = selectFragment(tabInfo);
            applyChannel(page, extraData);
        }
    }

    /**
     * If tabName matches nothing, no switch happens and the previous tab's type is returned.
     * With no current tab, null is returned.
     */
    public String switchAndGetPageId(String tabName, String extraData) {
        FragmentTabItem tabInfo = findFragmentByName(tabName);
        switchFragment(tabInfo, extraData);
        return currentFragment != null ? currentFragment.getType() : null;
    }

    /**
     * Selects the tab at this position and returns its type, or returns null when the index is out
     * of range.
     */
    public String getPageIdAt(int index) {
        FragmentTabItem tabInfo = getFragmentAt(index);
        if (tabInfo != null) {
            selectFragment(tabInfo, false);
            return currentFragment.getType();
        } else {
            return null;
        }
    }

    /**
     * A tab item that is not in the list is swapped for the listed item of the same type. If the
     * tab is already selected, currentFragment stays as it is and its page is shown again.
     */
    public BasePageFragment selectFragment(FragmentTabItem tabInfo,
                                           boolean showPrevious) {
        if (tabInfo == null) {
            return null;
        }

        if (!fragmentList.contains(tabInfo)) {
            tabInfo = findFragmentByName(tabInfo.getType());
            if (tabInfo == null) {
                return null;
            }
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!tabInfo.isSelected()) {
            // The outgoing page is hidden and told it is no longer visible before currentFragment
            // moves to the new tab.
            if (currentFragment != null) {
                BasePageFragment curPageFragment = currentFragment.getFragmentOnAttach(context);
                curPageFragment.setUserVisibleHint(false);
                curPageFragment.setMenuVisibility(false);
                curPageFragment.onHide();
                curPageFragment.onSubPageHide();
                fragmentTransaction.hide(curPageFragment);
                currentFragment.onDeselect(showPrevious);
            }
            currentFragment = tabInfo;
        }

        BasePageFragment curPageFragment = currentFragment.getFragmentOnAttach(context);

        // A page that is already added gets the tab's intent and the show callbacks. A new page is
        // only added to the container, tagged with its page id, and these callbacks are not called
        // here.
        if (curPageFragment.isAdded()) {
            curPageFragment.onNewIntent(tabInfo.getIntent());
            curPageFragment.setUserVisibleHint(true);
            curPageFragment.setMenuVisibility(true);
            curPageFragment.onShow();
            curPageFragment.onStable();
            curPageFragment.onSubPageShow();
            fragmentTransaction.show(curPageFragment);
        } else {
            fragmentTransaction.add(containerId, curPageFragment,
                    curPageFragment.getPageId());
        }

        currentPage = curPageFragment;
        currentFragment.onSelect(showPrevious);
        fragmentTransaction.commitAllowingStateLoss();
        // Running the transaction at once leaves the page attached before the bar skin is applied
        // and the events go out.
        fragmentManager.executePendingTransactions();

        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
            curPageFragment.applyBarSkin();
        }

        // These are sticky posts, so subscribers that register later still receive the current tab
        // type.
        StickyEventBus.getInstance().post(new TextHolder(currentFragment.getType()));
        StickyEventBus.getInstance().post(new Toggle(true));

        return curPageFragment;
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (currentFragment != null) {
            Fragment curPageFragment = currentFragment.getFragmentOnAttach(context);
            curPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showCurrentFragment() {
        if (currentFragment != null) {
            BasePageFragment curPageFragment = currentFragment.getFragmentOnAttach(context);
            TabClickablePage.TabClickDispatch.dispatch(curPageFragment);
        }
    }

    /**
     * Each tab may hand back a fragment to drop. Each one is removed in its own transaction, which
     * runs immediately.
     */
    public void onLowMemory() {
        UploadLog.log("MainFragmentMgr", "onLowMemory");
        synchronized (fragmentList) {
            for (FragmentTabItem tabInfo : fragmentList) {
                BasePageFragment fragment = tabInfo.onLowMemory();
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }
            }
        }
    }

    public BasePageFragment selectFragment(FragmentTabItem tabInfo) {
        return this.selectFragment(tabInfo, false);
    }

    public void applyThemeAll() {
        synchronized (fragmentList) {
            for (FragmentTabItem tabInfo : fragmentList) {
                tabInfo.applyTheme();
            }
        }
    }

    public BasePageFragment getFragmentByName(String tabName) {
        FragmentTabItem tabInfo = findFragmentByName(tabName);
        if (tabInfo != null) {
            return tabInfo.getFragmentOnAttach(context);
        }
        return null;
    }

    public void setFragmentTitle(String tabName, String title) {
        FragmentTabItem tabInfo = findFragmentByName(tabName);
        if (tabInfo != null) {
            tabInfo.setPageId(title);
        }
    }

    /**
     * With no current tab, "hobby_square" and an empty page id are saved.
     */
    public void saveState(Bundle outState) {
        outState.putString("currentTab", currentFragment != null ? currentFragment
                .getType() : "hobby_square");
        outState.putString("news_current_channel", currentFragment != null ?
                currentFragment.getPageId() : "");
    }

    public void restoreState(Bundle savedInstanceState) {
        String extraData = savedInstanceState.getString("news_current_channel");
        // The saved page id comes back as extraData, so a page that hosts channels reselects the
        // same channel.
        switchAndGetPageId((String) savedInstanceState.get("currentTab"), extraData);
    }


    public void clearFragmentList() {
        synchronized (fragmentList) {
            fragmentList.clear();
        }
    }

    /**
     * The parameter hides the field: the listed items stay in fragmentList, and only fragments
     * they have already created are removed, together in one transaction.
     */
    public void removeFragments(List<FragmentTabItem> fragmentList) {
        if (CollectionUtils2.isEmpty(fragmentList)) {
            return;
        }
        List<Fragment> deleteList = new ArrayList<>();
        for (FragmentTabItem fragmentTabItem : fragmentList) {
            Fragment fragment = fragmentTabItem.getFragmentOnCreate();
            if (fragment != null) {
                deleteList.add(fragment);
            }
        }
        if (CollectionUtils2.isEmpty(deleteList)) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (Fragment f : deleteList) {
            fragmentTransaction.remove(f);
        }
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * A ChannelPageFragment adds the channel if it is missing, selects it and restores its active
     * channel. A HomeIShowTabFragment selects the channel and then activates it. Any other page
     * ignores extraData.
     */
    private void applyChannel(BasePageFragment page, String extraData) {
        if (page != null && page instanceof ChannelPageFragment) {
            ChannelPageFragment channelPage = (ChannelPageFragment) page;
            channelPage.tryAddChannel(extraData);
            channelPage.selectChannelById(extraData);
            channelPage.restoreActiveChannel();
        } else if (page != null && page instanceof HomeIShowTabFragment) {
            HomeIShowTabFragment homeIShowTabFragment = (HomeIShowTabFragment) page;
            homeIShowTabFragment.selectChannelById(extraData);
            homeIShowTabFragment.selectActiveChannel();
        }
    }

    public String switchTab(String tabName, String extraData) {
        return switchAndGetPageId(tabName, extraData);
    }

    /**
     * Only empties the tab list; it neither removes nor commits any fragment.
     */
    public void destroy() {
        clearFragmentList();
    }
}
