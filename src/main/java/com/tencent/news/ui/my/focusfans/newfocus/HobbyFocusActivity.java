/*
 * Activity showing whose follows a user has, in two fixed tabs: people and channels. onCreate
 * reads the launch extras and fills tabItems, finishing the activity if that fails. It then builds
 * the title, the channel bar and the pager. currentIndex is the shared state that keeps
 * channel-bar taps and pager swipes in step. Tab names and pager pages both come from tabItems in
 * the same order, so bar index i always matches page i.
 */
package com.tencent.news.ui.my.focusfans.newfocus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.topic.aggregate.view.TopicAggregateChannelBar;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.ViewPagerEx;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.guest.tab.PageTabWrappers;
import g.p.e0.n2.m0.e.c.adapter.GuestTabAdapter;
import app.valtalio.CommonParams;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class HobbyFocusActivity extends BaseActivity{

    /**
     * Labels of the two tabs built by addTabs, in display order.
     */
    public static final String TAB_TITLE_FIRST  = "关注的人";
    public static final String TAB_TITLE_SECOND = "关注的频道";

    public static final String IS_CURRENT_LOGIN_USER_KEY = "is_current_login_user";
    public TitleBarType1 titleBar;
    public ViewPagerEx viewPager;
    public TopicAggregateChannelBar channelBar;
    public boolean isCurrentLoginUser;//当前查看的关注页是不是当前登录用户的自己的关注页
    /**
     * Tracks the selected page. Tap handlers and onPageSelected both write it, and scroll-idle
     * reads it.
     */
    public int currentIndex = 0;
    public String guestUserId;
    public String channelId;
    public int guestInteractId;
    public String defaultTabId;

    public GuestTabAdapter pagerAdapter;
    public ArrayList<PageTabItem> tabItems = new ArrayList<>();

    /**
     * Returns false when there is no intent or no extras. A Throwable while reading extras is
     * rethrown in debug mode, and in other builds returns false. A false result makes onCreate
     * finish the activity.
     */
    private boolean getIntentData() {
        Intent intent = getIntent();

        if (null != intent && null != intent.getExtras()) {
            try {
                Bundle bundle = intent.getExtras();
                this.isCurrentLoginUser = bundle.getBoolean(IS_CURRENT_LOGIN_USER_KEY, false);
                this.guestUserId = bundle.getString("guest_user_id", "");
                // No default is given here, so a missing channel id stays null. guestInteractId
                // falls back to 0.
                this.channelId = bundle.getString("com.tencent_news_detail_chlid");
                this.guestInteractId = bundle.getInt("guest_interact_id");
                this.defaultTabId = bundle.getString("default_tab_id", "");
                loadDefaultTabs();
            } catch (Throwable throwable) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(throwable);
                }
                throwable.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    private void initView() {
        setContentView(R.layout.activity_user_coterie);

        titleBar = (TitleBarType1) findViewById(R.id.titleBar);
        titleBar.setTitleText(isCurrentLoginUser
                ? getResources().getString(R.string.guest_my_focus)
                : getResources().getString(R.string.guest_ta_focus));

        channelBar = (TopicAggregateChannelBar) findViewById(R.id.topic_channel_bar);
        viewPager = (ViewPagerEx) findViewById(R.id.focus_viewPager);
    }

    /**
     * A null context does nothing. The keys written here must match those getIntentData reads.
     */
    public static void startSelf(Context context, boolean isCurrentLoginUser, String guestUserId,
                                 String channelId, int guestInteractId, String defaultTabId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, HobbyFocusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_CURRENT_LOGIN_USER_KEY, isCurrentLoginUser);
        bundle.putString("guest_user_id", guestUserId);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putInt("guest_interact_id", guestInteractId);
        bundle.putString("default_tab_id", defaultTabId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Refills the default tabs if tabItems is empty. The names come back in tabItems order,
     * matching the wrappers the adapter receives.
     */
    private List<String> getTabNames() {
        if (CollectionUtils2.isEmpty(tabItems)) {
            loadDefaultTabs();
        }
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabItems.size(); i++) {
            tabs.add(tabItems.get(i).tabName);
        }
        return tabs;
    }

    private void initPager() {
        channelBar.setChannelInfos(getTabNames());

        // The adapter gets its data before it is attached to the pager.
        List<PageTabItemWrapper> wrappers = PageTabWrappers.wrapItems(tabItems);
        pagerAdapter = new GuestTabAdapter(this,
                getSupportFragmentManager(),
                guestUserId, isCurrentLoginUser, channelId, guestInteractId);
        pagerAdapter.setData(wrappers);

        viewPager.setAdapter(pagerAdapter);
    }

    // 固定两个tab：关注的人、关注的频道
    private void loadDefaultTabs() {
        // Tab ids "1" and "2" are what selectDefaultTab matches defaultTabId against.
        addTabs("1", "2");
    }

    private void setListeners() {
        channelBar.setOnChannelBarClickListener(
                new ChannelBarBase.OnChannelClickListener() {
                    @Override
                    public void onSelected(int index) {
                        // Tapping the already selected tab does nothing. Otherwise the pager jumps
                        // without smooth scrolling.
                        if (currentIndex != index && viewPager != null) {
                            currentIndex = index;
                            viewPager.setCurrentItem(currentIndex, false);
                        }
                    }
                });

        channelBar.setOnChannelBarRefreshListener(
                new ChannelBarBase.OnChannelRefreshListener() {
                    @Override
                    public void onRefresh(int index) {
                        if (currentIndex != index && viewPager != null) {
                            currentIndex = index;
                            viewPager.setCurrentItem(currentIndex, false);
                        }
                    }
                });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // State 0 is ViewPager's idle state. Only after a swipe settles is the bar's
                // highlight synced to currentIndex.
                if (arg0 == 0) {
                    // 滑动停止后同步频道栏的选中状态
                    channelBar.setFocusByImageViewBg(currentIndex);
                    channelBar.setSelectedState(currentIndex);
                    channelBar.refreshSelection();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                channelBar.scrollIndicator(arg0, arg1);
            }

            @Override
            public void onPageSelected(int arg0) {
                // Swipes update currentIndex here. For example, after swiping from page 0 to page
                // 1, a later tap on tab 1 is ignored by the guard above.
                currentIndex = arg0;
            }
        });
    }

    /**
     * Runs after setListeners, so when ViewPager changes the item and calls onPageSelected,
     * currentIndex follows the default tab. A result of -1 leaves the first tab selected.
     */
    private void selectDefaultTab() {
        if (tabItems != null && defaultTabId != null) {
            int position = PageTabWrappers.indexOfTabId(tabItems, defaultTabId);
            if (position != -1) {
                channelBar.setActive(position);
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    private void trackPageEnter() {
        // The entry event is sent only when viewing one's own follow page.
        if (isCurrentLoginUser) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_enter_myfocus_page");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is built without valid extras, so the activity closes before inflating any view.
        if (!getIntentData()) {
            finish();
            return;
        }
        initView();
        initPager();//初始化tab及fg
        setListeners();
        // 选中默认tab
        selectDefaultTab();
        trackPageEnter();
    }

    private void addTabs(String firstChannelId, String secondChannelId) {
        // Clearing first keeps the list at exactly two tabs, even if the method runs more than
        // once.
        tabItems.clear();
        PageTabItem firList = new PageTabItem(firstChannelId, TAB_TITLE_FIRST);
        PageTabItem secList = new PageTabItem(secondChannelId, TAB_TITLE_SECOND);
        tabItems.add(firList);
        tabItems.add(secList);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called before dispatch with the third argument false, and after dispatch
        // with the real handled result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean it = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, it, false);
        return it;
    }

    @Override
    public void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, cfg);
    }

}
