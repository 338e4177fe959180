/*
 * A ViewPager adapter that gives each data item a page fragment, which createItem supplies along
 * with a flag saying whether it was reused. instantiateItem and destroyItem queue add/attach or
 * remove/detach steps on one shared transaction, and finishUpdate commits and runs it. The
 * fragments and savedStates lists are indexed by page position and padded with nulls.
 * setPrimaryItem moves visibility hints and onShow/onHide from the old current page to the new
 * one, then tells the page host and the show listener. saveState and restoreState carry both lists
 * through a Bundle under the key "states" and keys "f" plus index.
 */
package app.news.channel.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.news.ui.BaseActivity;

import app.channel.content.MainChannelUtils;
import app.log.upload.UploadLog;
import app.util.CollectionUtils2;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CachedFragmentPagerAdapter<T> extends PagerAdapter {

    public static final String TAG = "AbsPagerAdapter-FragmentCache";
    /**
     * Fallback page limit that FragmentRecycleCache.getTypeLimit returns when no limit is set for
     * a type.
     */
    public static final int DEFAULT_LIMIT = 1;
    public final FragmentManager fragmentManager;
    /**
     * Each instantiated page gets this as its recycle listener; destroy clears it, and applyTheme2
     * also themes the fragments it still holds.
     */
    public FragmentRecycleCache recycleCache;

    public Context context;

    /**
     * Pending transaction shared by instantiateItem and destroyItem between ViewPager updates;
     * null when nothing is queued, and reset to null by finishUpdate.
     */
    public FragmentTransaction transaction = null;

    /**
     * Indexed by page position; a null slot means no saved state for that page.
     */
    public ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Indexed by page position; a null slot means no live fragment, so instantiateItem builds or
     * fetches one.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Changes only when a resumed fragment becomes primary in setPrimaryItem.
     */
    public BasePageFragment currentFragment = null;
    public List<T> items = new ArrayList<>();

    public PageSelectListener pageHost;
    /**
     * Once destroy sets this, finishUpdate drops queued transactions instead of committing them.
     */
    public boolean destroyed = false;
    public int currentPosition = 0;
    public PageShowListener pageShowListener;

    public CachedFragmentPagerAdapter(Context context, FragmentManager fragmentManager, FragmentRecycleCache recycleCache) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.recycleCache = recycleCache;
        // The same object as recycleCache, kept under a second name.
        this.tabInfoFactory = recycleCache;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Pad with nulls so set(position) cannot go out of bounds: with size 2 and position 4,
        // three nulls are added and size becomes 5.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // The page's saved state is dropped, so a later instantiateItem at this position does not
        // restore it.
        savedStates.set(position, null);

        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, null);
        // Both slots are cleared even when the object is null; only the transaction step is
        // skipped.
        if (fragment == null) {
            return;
        }
        // With the default isManagedFragment (false), fragments are only detached and stay in the
        // FragmentManager; a subclass returning true has them removed.
        if (isManagedFragment(fragment)) {
            MainChannelUtils.logDebug(TAG, "destroyItem: -- remove -- fragment at position= " + position + " | channel= " + getChannelName(fragment) + " | fragment= " + fragment);
            transaction.remove(fragment);
        } else {
            MainChannelUtils.logDebug(TAG, "destroyItem: detach fragment at position= " + position + " | channel= " + getChannelName(fragment) + " | fragment= " + fragment);
            transaction.detach(fragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Requires context to be a BaseActivity. When the activity or this adapter is
            // destroyed, queued steps are dropped uncommitted.
            if (((BaseActivity)context).hasDestroyed() || destroyed) {
                transaction = null;
            } else {
                transaction.commitAllowingStateLoss();
                transaction = null;
                // Runs the commit now rather than later, so adds and attaches have taken effect
                // when this returns.
                fragmentManager.executePendingTransactions();
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;

        // A live fragment already at this position is returned as is, with nothing queued.
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        // The transaction is started before the item checks, so it may be opened even when this
        // returns null.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // An out-of-range or null item yields null, which isViewFromObject never matches to a
        // view.
        if (items == null || position >= items.size()) {
            return null;
        }

        T item = items.get(position);
        if (item == null) {
            return null;
        }
        // Subclass hook runs before createItem is asked for the page.
        onPrepareItem(position);

        CacheItem cacheItem = getItem(position);

        if (cacheItem == null || cacheItem.fragment == null) {
            UploadLog.logWarning(TAG, "fragmentCache getItem fragment is null");
            return null;
        }

        fragment = cacheItem.fragment;
        final boolean reused = cacheItem.reused;
        // The intent is built for both paths: onNewIntent for a reused page, init for a new one.
        final Intent intent = createIntent(item, position);

        BasePageFragment pageFragment = cacheItem.fragment;
        pageFragment.setPageIndex(position);
        if (reused) {
            MainChannelUtils.logDebug(TAG, "instantiateItem: reuse cache fragement: old= " + getChannelName(fragment) + " | new= " + getChannelName(item));
            pageFragment.onNewIntent(intent);

        } else {
            MainChannelUtils.logDebug(TAG, "instantiateItem: new fragement: " + getChannelName(item));
            pageFragment.init(context, intent);
        }
        pageFragment.setRecycleListener(recycleCache);

        // State kept for this position, for example from restoreState, is handed to the fragment.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }

        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // Every new or reused page starts hidden; only setPrimaryItem makes one visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);

        // A reused fragment is attached; a new one is added into this container's id.
        if (reused) {
            MainChannelUtils.logDebug(TAG, "instantiateItem: attach fragment at position= " + position + " | fragment=" + getChannelName(fragment));
            transaction.attach(fragment);
        } else {
            MainChannelUtils.logDebug(TAG, "instantiateItem: ++ add ++ fragment at position= " + position + " | fragment=" + getChannelName(fragment));
            transaction.add(container.getId(), fragment);

        }
        return fragment;
    }

    public abstract CacheItem createItem(T item);

    /**
     * Decides remove (true) versus detach (false) in destroyItem.
     */
    public boolean isManagedFragment(Fragment fragment) {
        return false;
    }

    /**
     * 在实例化某一页之前调用，子类可在此做准备工作
     */
    public void onPrepareItem(int position) {
    }


    /**
     * Null for an empty list or an out-of-range position; otherwise whatever createItem returns
     * for that item.
     */
    @Nullable
    private CacheItem getItem(int position) {
        if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
            return createItem(items.get(position));
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Null objects never match, so positions that produced no page show nothing.
        return object != null && ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are reset before being refilled, so entries from before the restore do
            // not survive.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys written by saveState as "f" plus position, for example "f3" goes to index
                // 3; "states" does not start with "f".
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored pages stay hidden until setPrimaryItem picks one.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        MainChannelUtils.logError(TAG, "Bad fragment at key " + key, null);
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there is no saved state and no live fragment.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                // If putFragment fails for one fragment, the error is printed, that fragment is
                // left out and the rest are still saved.
                try {
                    fragmentManager.putFragment(state, key, f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * Only swaps the list reference; notifyDataSetChanged is not called here.
     */
    public void setData(List<T> items) {
        this.items = items;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Requires every page object to be a BasePageFragment or null.
        BasePageFragment fragment = (BasePageFragment) object;
        if (fragment != currentFragment) {

            // A fragment that is not resumed is skipped and currentFragment stays unchanged, so a
            // later call for it still does the switch.
            if (fragment != null && fragment.isResumed()) {
                MainChannelUtils.logDebug(TAG, "setPrimaryItem ++ at position= " + position + " | channel= " + getChannelName(fragment) + " | fragment= " + fragment);
                if (currentFragment != null) {
                    currentFragment.setMenuVisibility(false);
                    currentFragment.setUserVisibleHint(false);
                    currentFragment.onHide();
                }

                // The player is bound after the old page is hidden and before the new one is
                // shown.
                if (pageHost != null) {
                    pageHost.bindGlobalVideoPlayer(object);
                }

                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
                fragment.onShow();
                currentFragment = fragment;
                currentPosition = position;
                fragment.setPageIndex(position);

                if (pageHost != null) {
                    pageHost.onPageSelected(object, position);
                }

                notifyPageShow(container, position, object);
            }
        }
    }

    /**
     * Only BasePageFragment objects reach the listener.
     */
    public void notifyPageShow(ViewGroup container, int position, Object object) {
        if (pageShowListener != null && object instanceof BasePageFragment) {
            pageShowListener.onPageShow(position, (BasePageFragment) object);
        }
    }

    public void setPageShowListener(PageShowListener pageShowListener) {
        this.pageShowListener = pageShowListener;
    }

    /**
     * The pending transaction is left alone; because destroyed is now true, finishUpdate drops it.
     */
    public void destroy() {
        destroyed = true;
        recycleCache.clear();
        fragments.clear();
        savedStates.clear();
        currentFragment = null;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Every fragment in the FragmentManager, not only this adapter's pages; never null.
     */
    public List<Fragment> getFragments2() {
        List<Fragment> list = null;
        if (fragmentManager != null) {
            list = fragmentManager.getFragments();
        }
        return list == null ? new ArrayList<Fragment>() : list;
    }

    public BasePageFragment getCurrentFragment() {
        return currentFragment;
    }

    public String getChannelName(T data) {
        return describeChannel(data);
    }

    public String describeChannel(T data) {
        return "";
    }

    /**
     * Used only in debug log text; the default is an empty string.
     */
    public String getChannelName(Fragment fragment) {
        return "";
    }

    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    public abstract Intent createIntent(T data, int position);

    public void setPageSelectListener(PageSelectListener listener) {
        setPageHost(listener);
    }

    public void setPageHost(PageSelectListener pageHost) {
        this.pageHost = pageHost;
    }

    public interface FragmentRecycleListener {
        void onRecycle(BasePageFragment fragment, boolean sync);
    }

    public interface PageSelectListener {
        void bindGlobalVideoPlayer(Object f);

        void onPageSelected(Object f, int index);
    }

    public interface PageShowListener {
        void onPageShow(int index, BasePageFragment f);
    }

    @Nullable
    public Fragment getFragment(int index) {
        return CollectionUtils2.get(fragments, index);
    }

    /**
     * First themes the BasePageFragments in the FragmentManager that are not detached, then the
     * ones the recycle cache holds.
     */
    public void applyTheme2() {
        for (Fragment f : getFragments2()) {
            if (f instanceof BasePageFragment && !f.isDetached()) {
                ((BasePageFragment) f).applyTheme();
            }
        }
        for (Fragment f : (List<Fragment>) recycleCache.getAllFragments()) {
            if (f instanceof BasePageFragment) {
                ((BasePageFragment) f).applyTheme();
            }
        }
    }

    /**
     * reused true means the fragment came back from the cache and is attached with onNewIntent;
     * false means it is new, added and inited.
     */
    public static class CacheItem {
        public BasePageFragment fragment;
        public boolean reused;
    }

    /**
     * The recycle cache as the tab adapters that build their tab info from it name it.
     */
    public FragmentRecycleCache tabInfoFactory;

    /**
     * The page item of a tab under a tab adapter's own name; createItem by default.
     */
    public CacheItem createTabInfo(T item) {
        return createItem(item);
    }

    public List<Fragment> getFragments() {
        return getFragments2();
    }

    /**
     * The page item of the data, under the names some adapters give createItem.
     */
    public CacheItem createItemHolder(T item) {
        return createItem(item);
    }

    /**
     * Same result as createItem.
     */
    public CacheItem getPageInfo(T item) {
        return createItem(item);
    }

    /**
     * The intent a page is started with, under the name some adapters give createIntent.
     */
    public Intent buildIntent(T data, int position) {
        return createIntent(data, position);
    }
}
