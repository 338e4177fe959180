/*
 * onCreate takes the tab and the cache flag from the arguments written by newInstance.
 * onCreateView inflates the layout only on the first call, then builds a PrivaTroView over it and
 * a PrivaTroUserPresenter over that view. onShow triggers the presenter's initial load, and
 * setReportPageInfo reports the page as pg_subtab with the tab's id, show type, name and query.
 */
package app.privatro.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.news.channel.page.BasePageFragment;
import app.params.ParamsBuilder;
import app.report.PageReporter;

import com.tencent.news.R;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import report.api.exposure.PageExposureReporter;

import search.hobby.user.PrivaTroUserPresenter;

import androidx.annotation.Nullable;

/**
 * Search tab page listing users through PrivaTroUserPresenter. The tab comes from the
 * arguments.
 */
public class UserSearchTabFragment extends BasePageFragment {

    /**
     * These key values match PrivaTroFragmentFactory, so a bundle built by either is read
     * alike.
     */
    public static final String EXTRA_SEARCH_TABS = "search_tabs";

    public static final String EXTRA_USE_PRESENTER_CACHE = "arg_use_presenter_cache";
    public SearchTabInfo tabInfo;
    public PrivaTroUserPresenter presenter;
    public PrivaTroView searchView;
    public View rootView;
    public boolean usePresenterCache;

    /**
     * Public here and called from onCreateView after initView, since the presenter takes the
     * searchView that exists when it is built.
     */
    public void initPresenter() {
        presenter = new PrivaTroUserPresenter(searchView, "haha",tabInfo);
    }

    @Override
    public void initView() {
        // Wraps whatever rootView holds, so it needs the inflation in onCreateView to have run
        // first.
        searchView = new PrivaTroView(getContext(), rootView);

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_user_search_tab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.tabInfo = getArguments() != null ? getArguments().getParcelable(EXTRA_SEARCH_TABS) : null;
            // Missing arguments or a missing key both leave the flag false.
            this.usePresenterCache = getArguments() != null && getArguments().getBoolean(EXTRA_USE_PRESENTER_CACHE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the field and reused when the view is recreated, while the
        // view wrapper and the presenter are replaced each time.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(getLayoutResID(), container, false);
        }
        initView();
        initPresenter();
        View contentView = rootView;
        // The content view is registered for page exposure before it is returned.
        PageExposureReporter.register(this,contentView);
        return contentView;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Skips the load when called before onCreateView has built the presenter.
        if(presenter!=null){
            presenter.loadInitialData();
        }
    }

    @Override
    public void setReportPageInfo() {
        // No report is sent when the arguments held no tab.
        if (tabInfo == null) {
            return;
        }
        new PageReporter.Builder().withPage(getView(), "pg_subtab").withParamSource(new ParamsBuilder()
                .put("subtab_id", tabInfo.tabId)
                .put("subtab_cstype", tabInfo.channelShowType)
                .put("subtab_name", tabInfo.tabName)
                .put("search_content", tabInfo.queryString)
        ).report();
    }

    @Override
    public void getIntentData(Intent intent) {
    }

    public static UserSearchTabFragment newInstance(SearchTabInfo searchTabInfo) {
        // The single-argument form passes true as the cache flag.
        return newInstance(searchTabInfo, true);
    }

    public static UserSearchTabFragment newInstance(SearchTabInfo searchTabInfo, boolean usePresenterCache) {
        Bundle bundle = new Bundle();
        // Uses the keys that onCreate reads back.
        bundle.putParcelable(EXTRA_SEARCH_TABS, searchTabInfo);
        bundle.putBoolean(EXTRA_USE_PRESENTER_CACHE, usePresenterCache);
        UserSearchTabFragment newsSearchFragment = new UserSearchTabFragment();
        newsSearchFragment.setArguments(bundle);
        return newsSearchFragment;
    }


}
