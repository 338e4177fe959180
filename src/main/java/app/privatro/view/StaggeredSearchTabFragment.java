/*
 * Search tab page that shows results through a StaggeredSearchPresenter bound to a PrivaTroView.
 * onCreate reads the tab and the cache flag from the arguments set by newInstance. onCreateView
 * inflates the layout once, then builds the view wrapper and the presenter. onShow asks the
 * presenter for its initial data, and setReportPageInfo reports the page as pg_subtab with the
 * tab's fields.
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

import search.hobby.user.StaggeredSearchPresenter;

import androidx.annotation.Nullable;

public class StaggeredSearchTabFragment extends BasePageFragment {

    /**
     * These key values match PrivaTroFragmentFactory and UserSearchTabFragment, so bundles from
     * any of them are read alike.
     */
    public static final String EXTRA_SEARCH_TABS = "search_tabs";

    public static final String EXTRA_USE_PRESENTER_CACHE = "arg_use_presenter_cache";
    public SearchTabInfo tabInfo;
    public StaggeredSearchPresenter presenter;
    public PrivaTroView searchView;
    public View rootView;
    public boolean usePresenterCache;

    /**
     * Must run after initView, because the presenter is built from the current searchView and
     * tabInfo.
     */
    private void initPresenter() {
        presenter = new StaggeredSearchPresenter(searchView, "haha", tabInfo);
    }

    @Override
    public void initView() {
        // Depends on rootView, so onCreateView inflates it before calling this.
        searchView = new PrivaTroView(getContext(), rootView);

    }
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_news_staggered_search_tab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.tabInfo = getArguments() != null ? getArguments().getParcelable(EXTRA_SEARCH_TABS) : null;
            // False when the key is absent or the arguments are null.
            this.usePresenterCache = getArguments() != null && getArguments().getBoolean(EXTRA_USE_PRESENTER_CACHE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so a later call reuses the first inflated hierarchy.
        // The view wrapper and the presenter are still rebuilt on every call.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(getLayoutResID(), container, false);
        }
        initView();
        initPresenter();
        View contentView = rootView;
        // Registers the returned content view for page exposure reporting.
        PageExposureReporter.register(this,contentView);
        return contentView;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The presenter is null until onCreateView runs, so a show before that loads nothing.
        if(presenter!=null){
            presenter.loadInitialData();
        }
    }

    @Override
    public void setReportPageInfo() {
        // Nothing is reported without a tab.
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


    public static StaggeredSearchTabFragment newInstance(SearchTabInfo searchTabInfo) {
        // Defaults the presenter-cache flag to true.
        return newInstance(searchTabInfo, true);
    }

    public static StaggeredSearchTabFragment newInstance(SearchTabInfo searchTabInfo, boolean usePresenterCache) {
        Bundle bundle = new Bundle();
        // Written under the same keys that onCreate reads back.
        bundle.putParcelable(EXTRA_SEARCH_TABS, searchTabInfo);
        bundle.putBoolean(EXTRA_USE_PRESENTER_CACHE, usePresenterCache);
        StaggeredSearchTabFragment newsSearchFragment = new StaggeredSearchTabFragment();
        newsSearchFragment.setArguments(bundle);
        return newsSearchFragment;
    }


}
