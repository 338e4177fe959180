/*
 * Builds the bottom tab bar from a list of tab items and keeps it in step with events on the
 * sticky bus. setTabs lays out one equally wide view per item and stores each item's config by tab
 * type. For the middle tab of an odd count, it may add a tip view once per config version.
 * subscribeEvents wires three streams: one shows or fades the bar, one refreshes badges on account
 * events, and one merges incoming labels into the stored configs as their logged-in values. The
 * tabConfigs and tabViews maps, both keyed by tab type, are the shared state that every badge
 * refresh reads.
 */
package app.tab.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.news.ui.tab.view.BottomTabBar;
import com.tencent.news.ui.tab.view.TabBar;
import com.tencent.news.ui.tab.view.TabBarTipsView;
import com.tencent.news.ui.tab.view.TabItemView;

import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.rx.event.SwitchEvent;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.tab.config.TabConfigStore;
import app.tab.item.MainFragmentTabItem;
import app.tab.item.TabItem;
import app.tab.item.TabItemViewHolder;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import report.api.click.ClickReporter;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Responsible for binding tab items to views, handle tab click event etc.
 * <p/>
 * Observe event to show/hide tabBar.
 */
public class TabBarPresenter {

    public static final String TAG = "TabBarPresenter";

    /**
     * Held so unsubscribeAll can release them; subscribeEvents creates each one only while its
     * field is null, so calling it again adds no second observer.
     */
    public Subscription loginSubscription;
    public Subscription tabSwitchSubscription;
    public Subscription tabConfigSubscription;

    /**
     * Set false just before a delayed hide; the delayed runnable fades the bar out only if it is
     * still false, so any show arriving within the 100 ms window cancels that hide.
     */
    public boolean shown = false;

    /**
     * The last list passed to setTabs; the bar is only revealed while it holds more than one item,
     * nulls included.
     */
    public List<TabItem> mTabItems;

    public BottomTabBar tabBar;
    public TabBar tabContainer;
    public View container;
    /**
     * Rebuilt by setTabs through createTabView; updateTabConfigs uses it to find the view for a
     * config key, so configs for types without a view are ignored.
     */
    public Map<String, TabItemView> tabViews = new HashMap<>();
    public Context context;

    //各个个tab项的配置
    public Map<String, BottomTabListConfig> tabConfigs = new HashMap<>();
    /**
     * Optional; while it is null, showTipsIfNeeded adds no tip.
     */
    public FrameLayout tipsContainer;

    /**
     * The inner TabBar is fetched once here, so setTabs, showTabBar and animateTabs all act on
     * this same child container.
     */
    public TabBarPresenter(Context context, BottomTabBar tabBar, View container) {
        this.context = context;
        this.tabBar = tabBar;
        this.tabContainer = tabBar.getTabBar();
        this.container = container;
    }

    public void subscribeEvents() {
        if (loginSubscription == null) {
            loginSubscription = StickyEventBus.getInstance().observe(SwitchEvent.class).subscribe(new Action1<SwitchEvent>() {
                @Override
                public void call(SwitchEvent event) {
                    if (tabBar == null) {
                        return;
                    }
                    // A primary event shows the bar; a hidden bar fades its children from 0 to 1,
                    // but only when there is more than one tab.
                    if (event.isPrimary()) {
                        if (tabBar.getVisibility() != View.VISIBLE) {
                            if (hasMultipleTabs()) {
                                tabBar.setVisibility(View.VISIBLE);
                                animateTabs(0, 1, false);
                                ViewUtils.setVisibility(container, View.VISIBLE);
                                shown = true;
                            }
                        } else {
                            // The bar is still visible, so a pending delayed hide must not run.
                            ViewUtils.setVisibility(container, View.VISIBLE);
                            shown = true;
                        }

                    } else {
                        if (tabBar.getVisibility() != View.GONE) {
                            // Delay the hide, so that a show arriving in the meantime cancels it.
                            if (event.isSecondary()) {
                                // A secondary event fades out at once, with no delay and without
                                // touching shown, so a later show cannot cancel it.
                                animateTabs(1, 0, true);
                            } else {
                                shown = false;
                                // Example: a hide at 0 ms sets shown false; a primary event at 50
                                // ms finds the bar still visible and sets shown true; at 100 ms
                                // the runnable sees true and skips the fade.
                                tabBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!shown) {
                                            animateTabs(1, 0, true);
                                        }
                                        shown = true;
                                    }
                                }, 100);
                            }
                        }
                        // The outer container is hidden immediately on every non-primary event,
                        // even while the bar itself is still fading or was already gone.
                        ViewUtils.setVisibility(container, View.GONE);
                    }
                }
            });
        }

        //接收登录状态更新，动态更新是否需要显示小红点
        if (tabSwitchSubscription == null) {
            tabSwitchSubscription = StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(
                    new Action1<AccountEvent>() {
                        @Override
                        public void call(AccountEvent event) {
                            if (event == null) {
                                return;
                            }
                            // Only these two event types trigger a refresh; the refresh re-reads
                            // every stored config, so each badge switches to its login or
                            // logged-out values.
                            if (event.eventType == 4
                                    || event.eventType == 0
                                    ) {
                                // Passes the live map, so every tab that has both a view and a
                                // config is refreshed.
                                updateTabConfigs(tabConfigs);
                            }
                        }
                    }
            );
        }

        // 接收tabConfig的改变，动态更新tip提示
        if (tabConfigSubscription == null) {
            tabConfigSubscription = StickyEventBus.getInstance().observe(TabConfigStore.class).subscribe(new Action1<TabConfigStore>() {
                @Override
                public void call(TabConfigStore tabConfigStore) {
                    if (tabConfigStore == null) {
                        return;
                    }
                    Map<String, BottomTabListConfig> newConfigs = tabConfigStore.getConfigs();
                    UploadLog.logInfoAlt(TAG, "BottomTabListConfig is " + ((newConfigs == null) ? "null" : newConfigs.toString()));
                    // An empty incoming map or an empty local map ends the update, since the merge
                    // below needs keys that are present in both.
                    if (newConfigs == null || newConfigs.size() == 0) {
                        return;
                    }
                    if (tabConfigs == null || tabConfigs.size() == 0) {
                        return;
                    }

                    //如果本地的配置中有tab项，而新配置中没有，则不更新；
                    //如果本地的配置中没有tab项，而新配置中有，也不更新.
                    Map<String, BottomTabListConfig> finalConfig = new HashMap<>();
                    // Example: local types {a, b} and incoming {b, c} give a final map holding
                    // only b. Type a keeps its old login values, and c is dropped.
                    Iterator<Map.Entry<String, BottomTabListConfig>> it = tabConfigs.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, BottomTabListConfig> entry = it.next();
                        String key = entry.getKey();
                        BottomTabListConfig config = entry.getValue();
                        if (TextUtils.isEmpty(key) || config == null) {
                            continue;
                        }

                        BottomTabListConfig newConfig = newConfigs.get(key);
                        if (newConfig != null) {
                            // The incoming label and tip type become the stored config's login
                            // values, leaving its logged-out values untouched. Because the stored
                            // object itself is mutated, tabConfigs sees the change too.
                            config.setLoginLabel(newConfig.getLabel());
                            config.setLoginTipType(newConfig.getTipType());
                            finalConfig.put(key, config);
                        }
                    }

                    updateTabConfigs(finalConfig);

                }
            });
        }
    }

    /**
     * The fields keep their references after unsubscribing, so a later subscribeEvents call finds
     * them non-null and does not resubscribe.
     */
    public void unsubscribeAll() {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        if (tabSwitchSubscription != null && !tabSwitchSubscription.isUnsubscribed()) {
            tabSwitchSubscription.unsubscribe();
        }

        if (tabConfigSubscription != null && !tabConfigSubscription.isUnsubscribed()) {
            tabConfigSubscription.unsubscribe();
        }

    }

    private boolean hasMultipleTabs() {
        return mTabItems != null && mTabItems.size() > 1;
    }

    /**
     * Shows the bar without animation. It resets every child's alpha to 1 because an earlier
     * fade-out leaves them at 0. It acts only when the bar is GONE.
     */
    public void showTabBar() {
        if (tabBar != null && tabBar.getVisibility() == View.GONE
                && hasMultipleTabs()) {
            tabBar.setVisibility(View.VISIBLE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View child = tabContainer.getChildAt(i);
                child.setAlpha(1);
            }
            shown = true;
        }
    }

    public void setTabs(List<TabItem> items) {
        mTabItems = items;

        // The bar receives the list before the null check, so it is updated even when items is
        // null.
        tabBar.setBottomDataList(items);

        if (items == null || tabContainer == null) {
            return;
        }
        tabContainer.removeAllViews();
        int size = items.size();
        // With zero or one tab, the bar and its container are hidden, and the child views removed
        // above are not rebuilt.
        if (size <= 1) {
            tabBar.setVisibility(View.GONE);
            ViewUtils.setVisibility(container, View.GONE);
            return;
        }

        int screenWidth = DeviceConfig.getMinScreenSidePx();
        int maxWidth = TabItemViewHolder.maxItemWidth;
        // Spreads the leftover width as equal gaps across size + 1 slots and adds one gap to each
        // item. Example: 1080 px, 5 items, max 200 gives (1080 - 1000) / 6 + 200 = 213.
        int width = (screenWidth - size * maxWidth) / (size + 1) + maxWidth;

        // Example: 1080 px with 6 items gives (1080 - 1200) / 7 + 200 = 183, so the shared static
        // maximum drops to 183 and stays lowered for later calls.
        if (width < maxWidth) {
            TabItemViewHolder.maxItemWidth = width;
        }
        tabViews.clear();
        List<String> existedTabs = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Null items get no view but still count in size, in the width and in the index used
            // for the middle-tab tip check.
            if (items.get(i) == null) {
                continue;
            }
            existedTabs.add(items.get(i).getType());
            BottomTabListConfig tbab = items.get(i).getConfig();
            // createTabView also records the item's config in tabConfigs, carrying over any login
            // values already stored for that type.
            TabItemView view = createTabView(items.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            tabContainer.addView(view, params);
            showTipsIfNeeded(i, size, tbab);
        }

        //因为设置是全量的，而动态的改数据是增量的，所以全量更新要删除原来已经的数据
        removeStaleConfigs(existedTabs);

        // Tab views exist by this point, so the bar is shown directly here, without the
        // multiple-tab check that the event path uses.
        tabBar.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }

    public void setTipsContainer(FrameLayout tipsContainer) {
        this.tipsContainer = tipsContainer;
    }

    /**
     * Acts only for the middle index of an odd count (size 5 means i == 2) when the config has a
     * tips URL. It is skipped when the current tab is already this tab's type.
     */
    private void showTipsIfNeeded(int i, int size, BottomTabListConfig bottomConfig) {//是否需要显示tips
        if (tipsContainer != null && size %2 != 0 && i == size / 2 && bottomConfig != null && !StringUtils.isEmpty(bottomConfig.getTipsUrl())) {
            try {
                if (context instanceof SplashActivity) {
                    String currID = "";
                    MainHomeMgr mgr = ((SplashActivity) context).getMainHomeMgr();
                    if (mgr != null && mgr.getCurrentTabItem() != null) {
                        currID = mgr.getCurrentTabItem().getType();
                    }
                    UploadLog.logWarning("rowan-tab", "tab id : " + currID + " bottom : " + bottomConfig.getType());
                    if (currID.equals(bottomConfig.getType())) {
                        return;
                    }
                }
                // A version that is not an integer throws here; the catch logs it, and in debug
                // mode it shows a toast naming the config.
                int version = Integer.parseInt(bottomConfig.getVersion());
                int lastVersion = AppPreferences.getIntPreference(bottomConfig.getName(), 0);
                // The new version is saved under the config's name before the view is added, so
                // each version's tip appears at most once, even if adding the view fails.
                if (lastVersion < version) {
                    AppPreferences.setIntPreference(bottomConfig.getName(), version);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    params.bottomMargin = (int) context.getResources().getDimension(R.dimen.D40);
                    TabBarTipsView tipsView = new TabBarTipsView(context);
                    tipsContainer.addView(tipsView, params);
                    tipsView.setUrl(bottomConfig.getTipsUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                UploadLog.logWarning("rowan-tab", e.getMessage());
                if (DeviceConfig.isDebugMode()) {
                    TipsToast.getInstance().showToast("下发version错误！" + bottomConfig.getName(), 0);
                }
            }
        }
    }


    /**
     * Logged in means a user info object exists and reports its main account as available;
     * updateTabState uses the same test inline.
     */
    public boolean isLoggedIn() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        return userInfo != null && userInfo.isMainAvailable();
    }

    /**
     * Runs a 200 ms fade that writes the animated value as alpha on every child of the tab
     * container. When endHidden is set, the bar becomes GONE once the fraction reaches 1.
     */
    private void animateTabs(float start, float end, final boolean endHidden) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (tabContainer != null) {
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        View child = tabContainer.getChildAt(i);
                        child.setAlpha((Float) animation.getAnimatedValue());
                    }
                }
                if (endHidden && animation.getAnimatedFraction() >= 1) {
                    tabBar.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * When the user-center tab is clicked while logged out, launches login and attaches the tab
     * only after login succeeds. Returning true stops the click handler from attaching it now.
     */
    private boolean interceptUserCenterTab(final TabItem item, final View view) {
        if (item == null) {
            return false;
        }
        if ("hobby_user_center".equals(item.getType()) && !isLoggedIn()) {

            LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
                @Override
                public void onLoginSuccess(String from) {
                    if (item instanceof MainFragmentTabItem) {
                        ((MainFragmentTabItem) item).onAttach(view);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Does the same for the message tab: login comes first, and the tab is attached only in the
     * success callback.
     */
    private boolean interceptMessageTab(final TabItem item, final View view) {
        if (item == null) {
            return false;
        }
        if ("hobby_message".equals(item.getType()) && !isLoggedIn()) {

            LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
                @Override
                public void onLoginSuccess(String from) {
                    if (item instanceof MainFragmentTabItem) {
                        ((MainFragmentTabItem) item).onAttach(view);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Registers the new view under the item's type, replacing any earlier view for that type. It
     * then stores the config before binding, so the badge reads the merged login values.
     */
    private TabItemView createTabView(final TabItem item) {
        if (item == null) {
            return null;
        }
        TabItemView view = new TabItemView(context);
        tabViews.put(item.getType(), view);
        BottomTabListConfig config = item.getConfig();
        saveTabConfig(item.getType(), config);
        bindTabItem(view,item); //穿了配置并且初始化UI
        view.setOnClickListener(new View.OnClickListener() {// tab点击事件和 埋点
            @Override
            public void onClick(final View v) {
                // The interceptors run in order, and a true result from either one skips the
                // direct attach.
                if (!interceptUserCenterTab(item, v)) {//拦截器拦截 跳转
                    if (!interceptMessageTab(item, v)) { // 执行拦截方法 如果没有执行才真正的执行切换点击跳转等
                        if (item instanceof MainFragmentTabItem) {
                            ((MainFragmentTabItem) item).onAttach(v);
                        }
                    }
                }
                // Every click is reported, including clicks that an interceptor turned into a
                // login prompt.
                ClickReporter.getInstance().report(v);
            }
        });
        return view;
    }

    /**
     * Only a MainFragmentTabItem with a non-null holder is bound; any other item leaves the view
     * unbound with no badge state.
     */
    private void bindTabItem(TabItemView tab, TabItem item) {
        if (item == null || tab == null) {
            return;
        }

        //初始化tab按钮view
        TabItemViewHolder holder = null;
        if (item instanceof MainFragmentTabItem) {
            holder = ((MainFragmentTabItem) item).getHolder();
        }
        if (holder != null) {
            holder.bindView(tab);
            updateTabState(tab, item.getConfig());
        }
    }

    /**
     * Entries whose type has no view in tabViews, or whose config is null, are skipped.
     */
    private void updateTabConfigs(Map<String, BottomTabListConfig> finalConfig) {
        if (finalConfig == null) {
            return;
        }
        Iterator<Map.Entry<String, BottomTabListConfig>> it = finalConfig.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BottomTabListConfig> entry = it.next();
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            BottomTabListConfig config = entry.getValue();

            TabItemView tab = tabViews.get(key);
            if (TextUtils.isEmpty(key) || tab == null || config == null) {
                continue;
            }
            // update label, tips
            updateTabState(tab, config);
        }
    }

    /**
     * Chooses the login or logged-out pair of tip type and label. Tip type "0" shows nothing, "1"
     * a red dot, and "2" the label text when it is non-empty; any other value hides both.
     */
    private void updateTabState(TabItemView tab, BottomTabListConfig config) {
        if (tab == null || config == null) {
            return;
        }
        String configString;
        String label;
        if (UserInfoManager.getUserInfo() != null
                && UserInfoManager.getUserInfo().isMainAvailable()) {
            configString = config.getLoginTipType();
            label = config.getLoginLabel();
        } else {
            configString = config.getTipType();
            label = config.getLabel();
        }
        if (configString.equals("0")) {
            tab.setTabLabelTvVisibility(false);
            tab.setTabRedDotVisibility(false);
        } else if (configString.equals("1")) {
            tab.setTabLabelTvVisibility(false);
            tab.setTabRedDotVisibility(true);
        } else if (configString.equals("2")) {
            tab.setTabRedDotVisibility(false);
            if (!TextUtils.isEmpty(label)) {
                tab.setTabLabelTvVisibility(true);
                String tips = formatBadge(label);
                tab.setTabLabel(tips);
            } else {
                tab.setTabLabelTvVisibility(false);
            }
        } else {
            tab.setTabRedDotVisibility(false);
            tab.setTabLabelTvVisibility(false);
        }

    }

    /**
     * Example: "120" becomes "99+" and "5" stays "5". Non-numeric text such as "new" fails to
     * parse and is returned unchanged.
     */
    private String formatBadge(String text) {
        if (!StringUtils.isEmpty(text)) {
            try {
                if (Integer.parseInt(text) > 99) {
                    text = "99+";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }


    /**
     * Because setTabs is a full replacement, configs whose type is not in the new list are
     * removed. Example: stored {a, b, c} with new tabs {a, c} drops b. Entries with an empty key
     * are kept.
     */
    private void removeStaleConfigs(List<String> existedTabs) {
        if (tabConfigs == null || existedTabs == null) {
            return;
        }
        Iterator<Map.Entry<String, BottomTabListConfig>> iterator = tabConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BottomTabListConfig> next = iterator.next();
            if (next == null) {
                continue;
            }
            String type = next.getKey();
            if (!TextUtils.isEmpty(type)) {
                if (!existedTabs.contains(type)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A null config is not stored, and any earlier entry for that type remains.
     */
    private void saveTabConfig(String type, BottomTabListConfig config) {
        if (config == null) {
            return;
        }
        //如果之前已经记录过登录状态的状态，则需要保存回来
        BottomTabListConfig oldConfig = tabConfigs.get(type);
        // Copies the login tip type and label merged earlier from TabConfigStore, so a fresh
        // setTabs does not reset those values.
        if (oldConfig != null) {
            config.setLoginTipType(oldConfig.getLoginTipType());
            config.setLoginLabel(oldConfig.getLoginLabel());
        }
        tabConfigs.put(type, config);
    }

}
