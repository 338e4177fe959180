/*
 * Bottom tab that owns a page fragment through a PageHolder. It creates the fragment on demand
 * with a FragmentCreator and registers itself as the fragment's observer. onAttach handles a tap.
 * On the selected tab it reports the active page id and has the FragmentSwitcher show the current
 * fragment. Otherwise it records the tab change and, 10 ms later, asks the switcher to select this
 * item, telling it whether getFragmentOnAttach already made the fragment. Report callbacks, key
 * events, theme and menu clicks go on to the listener or the fragment, and the stored intent is
 * kept in step with the config and URI.
 */
package app.tab.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import app.flower.egg.FlowerEggManager;
import app.report2.ItemExposeReporter;
import channel.page.cache.FragmentSwitcher;
import channel.page.cache.PageHolder;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.ChannelTabFragment;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.ui.MainHomeMgr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainFragmentTabItem extends BaseTabItem implements FragmentTabItem, TabReportListener {

    private static final String MAIN_FRAGMENT_TAG = "MainFragment";

    private Intent intent;
    private static int maxRecentTabs = 3;
    /**
     * True until getFragmentOnAttach creates the fragment; onAttach and its delayed task read it.
     */
    private boolean firstAttach = true;
    private FragmentCreator fragmentCreator;
    private FragmentSwitcher eventRecorder;
    private PageHolder fragmentController;
    private TabEventListener tabEventListener;
    private Uri uri;
    /**
     * Static, so the 500 ms window is shared by every instance: a tap on one tab blocks a tap on
     * another tab within the window.
     */
    private static long lastClickTime;

    public MainFragmentTabItem(BottomTabListConfig config,
                               PageHolder fragmentHolder,
                               TabItemViewHolder itemHolder,
                               FragmentCreator creator,
                               TabEventListener listener,
                               FragmentSwitcher eventRecorder) {
        // The same listener serves as the base TabStateListener and as tabEventListener for report
        // and update events.
        super(config, itemHolder, listener);
        this.fragmentController = fragmentHolder;
        this.eventRecorder = eventRecorder;
        fragmentCreator = creator;
        tabEventListener = listener;
    }

    @Override
    public void applyTheme() {
        // Themes the fragment only if it exists, then lets the holder run its theme listener.
        BasePageFragment fragment = this.fragmentController.getPageFragment();
        if (fragment != null) {
            fragment.applyTheme();
        }
        if (this.holder != null) {
            this.holder.applyThemeListener();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The fragment gets the key event when there is one; otherwise the base returns false.
        return (this.fragmentController == null || this.fragmentController.getPageFragment() == null) ? super.dispatchKeyEvent(keyEvent) : this.fragmentController.getPageFragment().dispatchKeyEvent(keyEvent);
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public ChannelTabFragment onLowMemory() {
        // An unselected tab detaches its fragment from the holder and returns what
        // detachPageFragment returns. The selected tab keeps its fragment, forwards onLowMemory to
        // it and returns null, which needs that fragment to exist.
        if (!isSelected()) {
            return this.fragmentController.detachPageFragment();
        }
        this.fragmentController.getPageFragment().onLowMemory();
        return null;
    }

    /**
     * Reuses the holder's fragment if there is one. redeliverIntent only matters then: it redelivers the stored
     * intent through onNewIntent. Unlike getFragmentOnAttach, creating the fragment here leaves
     * firstAttach set.
     */
    public ChannelTabFragment createFragment(boolean redeliverIntent) {
        ChannelTabFragment fragment = this.fragmentController.getPageFragment();
        if (fragment == null) {
            fragment = this.fragmentCreator.createFragment(this.fragmentController);
            this.fragmentController.setPageFragment(fragment);
            fragment.setObserver(this);
        } else if (redeliverIntent) {
            fragment.onNewIntent(this.intent);
        }
        return fragment;
    }

    @Override
    public void onReportRefresh(String str) {
        // Each report callback goes to the matching tabEventListener method only when a listener
        // is set.
        if (this.tabEventListener != null) {
            this.tabEventListener.onTabRefresh(str);
        }
    }

    @Override
    public void onReportClick(String str) {
        if (this.tabEventListener != null) {
            this.tabEventListener.onTabClick(str);
        }
    }

    public void setIntent(Intent newIntent) {
        this.intent = newIntent;
    }

    @Override
    @Nullable
    public ChannelTabFragment getFragmentOnCreate() {
        // Never creates a fragment, so this is null until one exists.
        return fragmentController.getPageFragment();
    }

    @Override
    public ChannelTabFragment getFragmentOnAttach(Context context) {
        ChannelTabFragment fragment = fragmentController.getPageFragment();
        if (fragment == null) {
            // The fragment is created and registered only on first need. Clearing firstAttach here
            // is what the delayed task in onAttach reads as fragment created.
            fragment = this.fragmentCreator.createFragment(this.fragmentController);
            fragmentController.setPageFragment(fragment);
            fragment.setObserver(this);
            this.firstAttach = false;
        }
        return fragment;
    }

    public void setUri(Uri newUri) {
        this.uri = newUri;
        // The URI reaches the intent only if an intent is already set, and setIntent does not
        // apply a stored URI, so call setIntent first.
        if (this.uri != null && this.intent != null) {
            this.intent.setData(this.uri);
        }
    }

    @Override
    public void setConfig(@NonNull BottomTabListConfig bottomTabListConfig) {
        super.setConfig(bottomTabListConfig);
        // Keeps the intent's bottom_tab_data extra in step with the new config.
        if (this.intent != null && bottomTabListConfig != null) {
            this.intent.putExtra("bottom_tab_data", bottomTabListConfig);
        }
    }

    @Override
    public void onReportShow(String str) {
        if (this.tabEventListener != null) {
            this.tabEventListener.onTabShow(str);
        }
    }

    @Override
    public void onReportExpose(String str) {
        if (this.tabEventListener != null) {
            this.tabEventListener.onTabExpose(str);
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // When hosted in SplashActivity, the video player controller is reset on every call, even
        // one the time check then ignores.
        if (view.getContext() instanceof SplashActivity) {
            MainHomeMgr mainHomeMgr = ((SplashActivity) view.getContext()).getMainHomeMgr();
            if (mainHomeMgr != null && mainHomeMgr.getVideoPlayerContainer() != null) {
                mainHomeMgr.getVideoPlayerContainer().getController().reset();
            }
        }
        // A negative difference, as after the clock moves back, also passes. Example: last at 1000
        // ms, now 1400 gives 400 and is ignored; now 1600 gives 600, proceeds and stores 1600.
        long currentTimeMillis = System.currentTimeMillis();
        // Repeated calls within 500 ms are ignored.
        if (currentTimeMillis - lastClickTime < 0 || currentTimeMillis - lastClickTime > 500) {
            lastClickTime = currentTimeMillis;
            Context context = view.getContext();
            // Tap on the already selected tab: the fragment is fetched or created, the listener
            // gets its active page id, and the switcher shows the current fragment without the
            // selection path.
            if (isSelected()) {
                String activePageId = getFragmentOnAttach(context).getActivePageId();
                if (tabEventListener != null) {
                    tabEventListener.onTabUpdate(activePageId);
                }
                eventRecorder.showCurrentFragment();
                return;
            }
            // Tap on another tab: record the change and call FlowerEggManager.closeEgg before
            // selecting.
            UserOperationRecorder.onTabChanged(ItemExposeReporter.getCurrentChannelKey(), getType());
            FlowerEggManager.closeEgg();
            // The selected look is shown at once only while getFragmentOnAttach has not yet made
            // the fragment.
            if (firstAttach && holder != null) {
                holder.showSelected(false);
            }
            // Selection is deferred 10 ms through the view; the task reads firstAttach when it
            // runs, not when it is posted.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentSwitcher eventRecorder = getEventRecorder(MainFragmentTabItem.this);
                    MainFragmentTabItem mainFragmentTabItem = MainFragmentTabItem.this;
                    // XOR with true negates the flag: fragmentCreated is true once getFragmentOnAttach has
                    // created the fragment.
                    boolean fragmentCreated = MainFragmentTabItem.isFirstAttach(mainFragmentTabItem) ^ true;
                    eventRecorder.selectFragment(mainFragmentTabItem, fragmentCreated);
                }
            }, 10);
        }
    }

    @Override
    public void setPageId(String pageId) {
        // Page id and name are read and written through the PageHolder, not the fragment.
        fragmentController.setActivePageId(pageId);
    }

    @Override
    public String getPageId() {
        return this.fragmentController.getActivePageId();
    }

    @Override
    public String getPageName() {
        return this.fragmentController.getActivePageIdValue();
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void onMenuClick() {
        // Does nothing when no fragment has been created yet.
        ChannelTabFragment fragment = this.fragmentController.getPageFragment();
        if (fragment != null) {
            fragment.onMenuClick();
        }
    }

    /**
     * Package-level accessors used by the anonymous Runnable in onAttach.
     */
    static boolean isFirstAttach(MainFragmentTabItem mainFragmentTabItem) {
        return mainFragmentTabItem.firstAttach;
    }

    static FragmentSwitcher getEventRecorder(MainFragmentTabItem mainFragmentTabItem) {
        return mainFragmentTabItem.eventRecorder;
    }
}
