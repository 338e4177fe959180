/*
 * Shows a search tab list in its own screen. The static start method copies the caller's tab info
 * into a new parcelable whose tab id is replaced by "weibo", then launches this activity from the
 * application context. On creation the activity reads that info back from the intent. init then
 * inflates the layout and attaches a SearchTabFragment built from it, or reuses one the fragment
 * manager restored. Theme changes, resumes, touches and configuration changes are passed on to the
 * title bar, the fragment and the click reporter.
 */
package com.tencent.news.ui.search;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.tencent.news.R;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.privatro.view.SearchTabFragment;
import report.api.click.ClickReporter;

public class SearchWeiBoMidListActivity extends AbsDetailActivity {
    public static final String EXTRA_TAB_INFO_KEY = "extra_tab_info_key";
    public SearchTabFragment fragment;
    @Nullable
    public TitleBarType1 titleBar;
    @Nullable
    public SearchTabInfo tabInfo;

    private void init() {
        setContentView(R.layout.activity_search_weibo_mid_list);
        titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        titleBar.setTitleText("全部动态");
        // After the activity is recreated, the fragment manager already holds the fragment in this
        // container, so it is reused rather than a second copy being added on top of it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof SearchTabFragment) {
            fragment = (SearchTabFragment) restored;
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // tabInfo is still null here if the intent carried no SearchTabInfo extra, and it is
        // passed to the fragment as is.
        fragment = SearchTabFragment.newInstance(tabInfo, false);
        beginTransaction.add(R.id.fragment_container, fragment);
        beginTransaction.commit();
    }

    public static void start(SearchTabInfo tabInfo) {
        Application activity = com.tencent.news.system.Application.getInstance();
        Intent intent = new Intent(activity.getApplicationContext(), SearchWeiBoMidListActivity.class);
        // The caller's object is left unchanged: the copy takes its name and query string, but its
        // id is overwritten just below.
        SearchTabInfo searchTabInfo = new SearchTabInfo(tabInfo.tabId, tabInfo.tabName, false);
        searchTabInfo.tabId = "weibo";
        searchTabInfo.queryString = tabInfo.queryString;
        intent.putExtra(EXTRA_TAB_INFO_KEY, (Parcelable) searchTabInfo);
        // Needed because the activity is started from the application context, which is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void readTabInfoFromIntent() {
        // tabInfo keeps its previous value when the extra is missing or is of another type.
        Parcelable intent = getIntent().getParcelableExtra(EXTRA_TAB_INFO_KEY);
        if (intent instanceof SearchTabInfo) {
            tabInfo = (SearchTabInfo) intent;
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (titleBar != null) {
            titleBar.applyStyle();
        }
        if (fragment != null) {
            fragment.applyTheme();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, which hands tabInfo to a newly created fragment.
        readTabInfoFromIntent();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragment != null) {
            // Every resume makes the fragment show and refresh, so coming back to this screen
            // reloads its list.
            fragment.onShow();
            fragment.onRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter sees each touch twice: before dispatch with the arguments false and true,
        // then after it with the dispatch result and false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
