/*
 * Hosts the result list for one search tab. Arguments from newInstance carry the tab info and a
 * cache flag; onCreate reads them and registers for theme changes. onCreateView inflates the
 * layout once and wires a NewsSearchFragmentPresenter to the NewsSearchFrameLayout. With caching
 * on, presenters are looked up in and stored to SearchPresenterCache by tab key, so a recreated
 * fragment can pick up an existing presenter. onShow, onRefresh and onResume forward to the
 * presenter and do nothing while it is null.
 */
package app.privatro.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.NewsSearchFrameLayout;
import com.tencent.news.ui.search.tab.fragment.NewsSearchFragmentPresenter;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.news.channel.page.BasePageFragment;
import app.util.ThemeManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import report.api.exposure.PageExposureReporter;

/**
 * 容纳内部搜索的 Fragment
 */
public class SearchTabFragment extends BasePageFragment implements ThemeManager.ThemeListener {
    public static final String KEY_SEARCH_TABS = "search_tabs";
    public static final String KEY_USE_PRESENTER_CACHE = "arg_use_presenter_cache";

    public View rootView;

    public SearchTabInfo tabInfo;

    public NewsSearchFrameLayout frameLayout;//contains the list

    public NewsSearchFragmentPresenter presenter;//Fragment Presenter

    /**
     * Defaults to true, but onCreate overwrites it from the arguments when they exist, and a
     * missing flag there reads as false.
     */
    public boolean usePresenterCache = true;



    public static SearchTabFragment newInstance(SearchTabInfo pojo, boolean usePresenterCache) {
        // Both values travel in the arguments Bundle, so they are available again when the system
        // recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SEARCH_TABS, pojo);
        bundle.putBoolean(KEY_USE_PRESENTER_CACHE, usePresenterCache);
        SearchTabFragment fragment = new SearchTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * create fragment
     *
     * @return instance of SearchTabFragment
     */
    public static SearchTabFragment newInstance(SearchTabInfo tabPojo) {
        return newInstance(tabPojo, true);
    }

    private void initPresenter() {
        // Needs a tab with a non-empty query and, with caching on, a non-empty presenterId. If any
        // check fails, no presenter is created and the lifecycle callbacks below stay idle.
        if (tabInfo == null) {
            return;
         }

        if (TextUtils.isEmpty(tabInfo.queryString)) {
            return;
        }

        if (usePresenterCache) {
            if (TextUtils.isEmpty(tabInfo.presenterId)) {
                return;
            }
            // A cache hit reuses the stored presenter and only rebinds it to this frame layout. A
            // miss creates a presenter, posts a scroll of the list to the top, and stores the
            // presenter under the tab key.
            presenter = SearchPresenterCache.getInstance().getPresenter(tabInfo.getTabKey());
            if (presenter == null) {
                presenter = new NewsSearchFragmentPresenter(getActivity(), frameLayout, tabInfo);
                frameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getFrameLayout(SearchTabFragment.this).setSelectionFromTop(0, 0, 0);
                    }
                });
                SearchPresenterCache.getInstance().putPresenter(tabInfo.getTabKey(), presenter);

            }
        } else {
            presenter = new NewsSearchFragmentPresenter(getActivity(), frameLayout, tabInfo);
        }
        // Runs for both cached and fresh presenters: the layout gets the presenter, the presenter
        // binds to the layout, and then the current theme is applied.
        frameLayout.setPresenter(presenter);
        presenter.bindSearchView(frameLayout);

        frameLayout.applyTheme();
    }

    public static NewsSearchFrameLayout getFrameLayout(SearchTabFragment fragment) {
        return fragment.frameLayout;
    }

    @Override
    public void applyTheme() {
        if (frameLayout != null) {
            frameLayout.applyTheme();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tabInfo stays null and the theme listener is never registered.
        if (getArguments() != null) {
            tabInfo = (SearchTabInfo) getArguments().getParcelable(KEY_SEARCH_TABS);
            usePresenterCache = getArguments().getBoolean(KEY_USE_PRESENTER_CACHE);
            ThemeManager.getInstance().addListener(this);
        }
    }

    @Override
    public void getIntentData(Intent intent) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the presenter set up only on the first call. Later calls return
        // the same rootView, but the page exposure below is reported on every call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            frameLayout = rootView.findViewById(R.id.news_search_pull_frame_layout);
            frameLayout.setRoot(rootView);
            initPresenter();
        }


        PageExposureReporter.reportPageExposure(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().removeListener(this);
    }

    public void onRefresh() {
        if (presenter != null) {
            // Refreshes only when the presenter is past its first page; while it is on the first
            // page, loading is left to onShow.
            if (!presenter.isFirstPage()) {
                presenter.refreshListAdapter();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.updateSingleWords();
        }
    }

    @Override
    public void onShow() {
        // Does nothing before onCreateView has built the view. The first page is requested only
        // while the presenter reports that it is still on the first page.
        if (rootView == null) {
            return;
        }

        if (presenter != null && presenter.isFirstPage()) {
            presenter.loadFirstPage();
        }
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.fragment_news_search_tab;
    }
}
