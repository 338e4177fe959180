/*
 * Runs the search result page. onCreate builds a NewsSearchPagePresenter from the launching intent
 * and wires it to the tab frame layout, that layout's no-result frame and the search bar's edit
 * text. When the intent sets the recommend-tab flag, a discovery topic view is shown first, and
 * the first touch on the search bar moves pageState from -1 to 1, which hides discovery and shows
 * the tabs. Lifecycle callbacks are forwarded to the presenter, and each touch event is reported
 * to ClickReporter both before and after normal dispatch. A later intent reuses the same presenter
 * and reports any query parsed from it.
 */
package com.tencent.news.ui.search.resultpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.tab.NewsSearchTabFrameLayout;
import com.tencent.news.ui.search.viewtype.discoverytopic.DiscoveryTopicView;
import com.tencent.news.ui.view.NetTipsBar;

import app.proxy.NetStatusTipsHandler;
import app.news.channel.page.FragmentManagerProvider;
import app.search.slide.SlideSearchPageHelper;
import app.netutil.StringUtils;
import app.report.ElementReporter;
import app.report.PageReporter;
import g.p.e0.o2.immersive.ImmersiveHelper;
import search.page.presenter.NewsSearchPagePresenter;
import search.result.ui.SearchResultView;
import app.search.cardcache.topic.TopicExposureReporter;
import report.api.click.ClickReporter;
import search.dailyhot.SearchDailyHotDataProvider;

public class NewsSearchResultListActivity extends NavActivity {
    /**
     * Action of the broadcast that onPanelSlide sends on the first slide callback of this activity
     * instance.
     */
    public static final String ACTION_SEARCH_RESULT_ON_SLIDE_START = "action_search_result_on_slide_start";
    public static final String FROM_EXTERNAL_BOSS_EXTRA_KEY = "from_external_boss_extra_key";
    public static final String FROM_EXTERNAL_BOSS_KEY = "from_external_boss_key";
    public static final String IS_FROM_RECOMMEND_TAB = "is_from_recommend_tab";
    public static final int STATE_NONE = -1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_TAB_SHOWN = 1;
    public static final int STATE_THIRD = 3;
    public static final String TAG = "NewsSearchResultListActivity";
    public DiscoveryTopicView discoveryView;
    public boolean fromRecommendTab;
    public RelativeLayout rootLayout;
    public SearchResultView searchBar;
    public NewsSearchTabFrameLayout searchTabLayout;
    public NetTipsBar netTipsBar = null;
    public NewsSearchPagePresenter searchPresenter = null;
    public NetStatusTipsHandler netTipsHelper = null;
    /**
     * Set to true after the slide-start broadcast is sent, so the broadcast goes out at most once.
     * Nothing in this class sets it back to false.
     */
    public boolean slideStarted = false;
    /**
     * Holds STATE_NONE (-1) until showSearchResultTab sets it to STATE_TAB_SHOWN (1). The shown
     * code only ever moves it in that direction.
     */
    public int pageState = -1;

    /**
     * Checks pageState first, so repeated calls from the touch listener swap the views only once.
     */
    private void showSearchResultTab() {
        if (this.pageState == -1) {
            this.pageState = 1;
            this.discoveryView.setVisibility(View.GONE);
            this.searchTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyTheme() {
        // Each view is null-checked so that theming skips any view that has not been bound yet.
        NetTipsBar netTipsBar = this.netTipsBar;
        if (netTipsBar != null) {
            netTipsBar.applyTheme();
        }
        SearchResultView searchResultView = this.searchBar;
        if (searchResultView != null) {
            searchResultView.exitSearch();
        }
        NewsSearchTabFrameLayout newsSearchTabFrameLayout = this.searchTabLayout;
        if (newsSearchTabFrameLayout != null) {
            newsSearchTabFrameLayout.applyTheme();
        }
        if (this.rootLayout != null) {
            // The default theme takes the title bar color resource; every other theme gets a fixed
            // opaque dark ARGB color.
            if (this.themeSettingsHelper.isDefaultTheme()) {
                this.rootLayout.setBackgroundResource(R.color.titlebar_background);
            } else {
                this.rootLayout.setBackgroundColor(Color.parseColor("#FF181A1D"));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Releasing back quits the page and
        // consumes the event, while back-down and all other keys go through default dispatch.
        if (keyEvent.getKeyCode() != 4 || keyEvent.getAction() != 1) {
            return super.dispatchKeyEvent(keyEvent);
        }
        quitActivity();
        return true;
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.news_search_result_list_layout);
        this.searchTabLayout = (NewsSearchTabFrameLayout) findViewById(R.id.news_search_frame_layout);
        this.searchTabLayout.setViewPagerPageIndex(2);
        Intent intent = getIntent();
        // The presenter is built from the intent here, before the search bar, which receives it in
        // its constructor.
        if (intent != null) {
            this.searchPresenter = new NewsSearchPagePresenter(this, this.searchTabLayout);
            this.searchPresenter.handleIntent(intent);
            this.mSchemeFrom = intent.getStringExtra("scheme_from");
            this.fromRecommendTab = intent.getBooleanExtra(IS_FROM_RECOMMEND_TAB, false);
            // scheme_from is compared case-insensitively. Only the two listed entry points trigger
            // the daily-hot prefetch.
            if (!TextUtils.isEmpty(this.mSchemeFrom) && (this.mSchemeFrom.equalsIgnoreCase("static_shortcut") || this.mSchemeFrom.equalsIgnoreCase("enter_app_from_3dpress"))) {
                SearchDailyHotDataProvider.getInstance().fetch(null, "top");
            }
        }
        this.discoveryView = (DiscoveryTopicView) findViewById(R.id.discovery_recommend_view);
        this.rootLayout = (RelativeLayout) findViewById(R.id.news_search_result_list_layout_root);
        this.netTipsBar = (NetTipsBar) findViewById(R.id.news_search_nettips_bar);
        this.searchBar = new SearchResultView(this, this.searchPresenter);
        this.searchBar.bindViews(this.rootLayout);
        if (this.fromRecommendTab) {
            // The tabs are made INVISIBLE rather than GONE, so they keep their layout space while
            // discovery is on screen. On a normal launch, discovery is removed and the tabs stay
            // as laid out.
            this.searchTabLayout.setVisibility(View.INVISIBLE);
            this.discoveryView.setVisibility(View.VISIBLE);
            this.discoveryView.initAll();
            this.discoveryView.setVisibleToUser(true);
            this.searchBar.setTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The first touch on the search box swaps the discovery view for the result tabs
                    if (NewsSearchResultListActivity.this.pageState == -1) {
                        NewsSearchResultListActivity.this.showSearchResultTab();
                        NewsSearchResultListActivity.this.discoveryView.setVisibleToUser(false);
                    }
                    // Masked action 1 is ACTION_UP, so the result page opens when the finger is
                    // released. Returning false leaves the search bar's own touch handling in
                    // place.
                    if (motionEvent.getActionMasked() == 1) {
                        SlideSearchPageHelper.openSearchResult(NewsSearchResultListActivity.this, NewsSearchResultListActivity.this.searchBar.getEditText());
                        TopicExposureReporter.reportSearchBoxExposure();
                    }
                    return false;
                }
            });
            // This reports search box exposure once at creation in recommend mode, and again on
            // each touch release.
            TopicExposureReporter.reportSearchBoxExposure();
        } else {
            this.discoveryView.setVisibility(View.GONE);
        }
        // The order matters: attach the no-result view, bind the edit text, then call onFocus.
        this.searchPresenter.attachView(this.searchTabLayout.getNoResultFrameLayout());
        this.searchPresenter.bindEditText(this.searchBar.getEditText());
        this.searchPresenter.onFocus();
        this.netTipsHelper = new NetStatusTipsHandler(this.netTipsBar);
        ImmersiveHelper.applyImmersive(this.rootLayout, this, 2);
        this.searchPresenter.bindCpRecommend((FragmentManagerProvider) null);
        // parseIntent yields the query string. The query is reported only when that string is
        // non-empty.
        String parseIntent = this.searchPresenter.parseIntent(intent);
        if (!StringUtils.isEmpty((CharSequence) parseIntent)) {
            BossSearchHelper.reportSearchQuery("detail", parseIntent);
        }
        setPageInfo();
        new ElementReporter.Builder().setElement(this.searchBar, "search_box").report();
    }

    @Override
    public void onDestroy() {
        // The handler is unregistered and then nulled, so a second onDestroy would not unregister
        // it again.
        NetStatusTipsHandler netStatusTipsHandler = this.netTipsHelper;
        if (netStatusTipsHandler != null) {
            netStatusTipsHandler.unregisterListener();
            this.netTipsHelper = null;
        }
        // The presenter is scrolled to top and its filter refreshed before its own onDestroy. The
        // tab layout is reset and released, and super runs last.
        this.searchPresenter.scrollToTop();
        this.searchPresenter.refreshCpFilter();
        this.searchPresenter.onDestroy();
        NewsSearchTabFrameLayout newsSearchTabFrameLayout = this.searchTabLayout;
        if (newsSearchTabFrameLayout != null) {
            newsSearchTabFrameLayout.reset();
            this.searchTabLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Unlike onCreate, this keeps fromRecommendTab and the discovery view unchanged and skips
        // the daily-hot prefetch. It only refreshes the presenter, mSchemeFrom and the query
        // report.
        super.onNewIntent(intent);
        if (intent != null) {
            this.searchPresenter.handleIntent(intent);
            this.mSchemeFrom = intent.getStringExtra("scheme_from");
            String parseIntent = this.searchPresenter.parseIntent(intent);
            if (StringUtils.isEmpty((CharSequence) parseIntent)) {
                return;
            }
            BossSearchHelper.reportSearchQuery("detail", parseIntent);
        }
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        super.onPanelSlide(view, slideOffset);
        if (this.slideStarted) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_SEARCH_RESULT_ON_SLIDE_START);
        sendBroadcast(intent);
        this.slideStarted = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.searchPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the presenter is asked for a delayed refresh.
        this.searchPresenter.refreshDelayed();
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
    }

    @Override
    public void setPageInfo() {
        new PageReporter.Builder().withPage(this, "pg_search").report();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter clickReporter = ClickReporter.getInstance();
        // The first call passes false and true before dispatch. The second passes the real handled
        // result and false. The value returned by super passes through unchanged.
        clickReporter.onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public String getOperationPageType() {
        return "SearchResult";
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }
}
