/*
 * Two static methods fill a Bundle and attach it with setArguments before returning the fragment,
 * so the values are available to onCreate when it runs.
 */
package app.privatro.view;

import android.os.Bundle;

import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Creates PrivaTroFragment with the tab and cache flag under the keys its onCreate reads back.
 */
public final class PrivaTroFragmentFactory {

    public static final String EXTRA_SEARCH_TABS = "search_tabs";
    public static final String EXTRA_USE_PRESENTER_CACHE = "arg_use_presenter_cache";

    /**
     * Accepts a null tab; the fragment then reads back null and has no tab to report.
     */
    public static final PrivaTroFragment newInstance(SearchTabInfo searchTabInfo, boolean usePresenterCache) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SEARCH_TABS, searchTabInfo);
        bundle.putBoolean(EXTRA_USE_PRESENTER_CACHE, usePresenterCache);
        PrivaTroFragment newsSearchFragment = new PrivaTroFragment();
        newsSearchFragment.setArguments(bundle);
        return newsSearchFragment;
    }

    @org.jetbrains.annotations.NotNull
    public static final PrivaTroFragment newInstance(@org.jetbrains.annotations.NotNull SearchTabInfo searchChannelInfo) {
        // Throws if the tab is null, unlike the two-argument form, and otherwise defaults the
        // cache flag to true.
        Intrinsics.checkNotNullParameter(searchChannelInfo, "searchChannelInfo");
        return newInstance(searchChannelInfo, true);
    }
}
