/*
 * Web-view channel page for one search tab. onCreate reads the tab and the cache flag from the
 * arguments written by PrivaTroFragmentFactory, then sets channelUrl to the tab's URL followed by
 * its query string. setReportPageInfo reports the page as pg_navtab with the tab's fields. A
 * per-fragment map caches views looked up by id, and onDestroyView empties it.
 */
package app.privatro.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.news.channel.page.WebViewChannelFragment;
import app.params.ParamsBuilder;
import app.report.PageReporter;

import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PrivaTroFragment extends WebViewChannelFragment {

    public SearchTabInfo tabInfo;
    public boolean usePresenterCache;
    public HashMap viewCache;

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelable returns null when the key is absent, so tabInfo may stay null and the
            // later steps must tolerate that.
            tabInfo = getArguments() != null ? getArguments().getParcelable(PrivaTroFragmentFactory.EXTRA_SEARCH_TABS) : null;
            // Bundle.getBoolean gives false when the key is missing.
            usePresenterCache = getArguments() != null ? getArguments().getBoolean(PrivaTroFragmentFactory.EXTRA_USE_PRESENTER_CACHE) : true;
            // A null queryString adds nothing to the URL.
            channelUrl = Intrinsics.stringPlus(tabInfo != null ? tabInfo.getUrl() : null, (Object) (tabInfo != null && tabInfo.queryString != null ? tabInfo.queryString : ""));
        }
    }

    @Override
    public void setReportPageInfo() {
        // Nothing is reported without a tab; the individual fields may still be null and are
        // passed through as they are.
        if (tabInfo != null) {
            new PageReporter.Builder().withPage(getView(), "pg_navtab").withParamSource(new ParamsBuilder()
                    .put("subtab_id", tabInfo != null ? tabInfo.tabId : null)
                    .put("subtab_cstype", tabInfo != null ? tabInfo.channelShowType : null)
                    .put("subtab_name", tabInfo != null ? tabInfo.tabName : null)
                    .put("search_content", tabInfo != null ? tabInfo.queryString : null)

            ).report();
        }
    }

    @Override
    public void getIntentData(@org.jetbrains.annotations.Nullable Intent intent) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy just destroyed; emptying the map keeps a
        // recreated view from being served stale children.
        _$_clearFindViewByIdCache();
    }

    /**
     * Looks up the map first and calls findViewById only on a miss. A null result is stored too,
     * but get then returns null again, so the lookup is retried on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = getView();
            // Before the view exists or after it is gone, nothing is looked up or cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
