/*
 * Shows the tags and media accounts related to a search query. onCreate reads the query, a
 * serialized search section and its tag list from the intent extras, then sets up the title bar
 * and list, then submits a media-info request for the query. A response with ret 0 rebuilds the
 * one list the adapter shares, with the intent's tags first and the returned media after; a
 * cancel, an error or a bad result shows the error state, whose retry button sends the request
 * again. Tapping a row opens a media detail page or a tag page, depending on the row's type.
 */
package com.tencent.news.ui.search.tagpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.RssCatSearchResult;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.model.NewsSearchResultTag;
import com.tencent.news.ui.tag.TagActivity;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.renews.network.base.command.HttpCode;

import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import app.news.request.NewsRequestFactory;
import app.valtalio.CommonParams;
import app.list.item.MediaDataHelper;
import app.filter.Marker;
import app.search.resultadapter.SearchResultAdapter;
import app.net.request.HttpRequest;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部相关标签与媒体落地页
 */
public class SearchAllTagMediaActivity extends BaseActivity {
	public TitleBarType1 titleBar;
	public PullToRefreshFrameLayout pullToRefreshLayout;
	/**
	 * Backing list handed to the adapter below; it is only cleared and refilled in place, never
	 * reassigned, so the adapter keeps seeing the same instance.
	 */
	public final List<Marker> dataList = new ArrayList<Marker>();
	public final SearchResultAdapter adapter = new SearchResultAdapter(this, dataList);

	/**
	 * Replaced by whatever the extras hold, which may be null; startLoadData treats null and empty
	 * alike and sends nothing.
	 */
	public String query = "";
	public NewsSearchResultSection searchSection;
	/**
	 * Stays null when the section or its tagsResult is absent, in which case the list shows only
	 * media rows.
	 */
	public List<NewsSearchResultTag> tagList;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_search_all_tag_media);
		// Order matters: initView reads searchSection for the title, and startLoadData's
		// showLoading is a no-op until initView has set pullToRefreshLayout.
		getIntentData();
		initView();
		startLoadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows each time the page returns to the foreground, so they rebind against
		// current state.
		adapter.notifyDataSetChanged();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		Bundle bundle = intent.getExtras();
		query = bundle.getString("news_search_query");
		searchSection = (NewsSearchResultSection) bundle.getSerializable("com.tencent.news.detail");
		if (searchSection != null && searchSection.tagsResult != null) {
			tagList = searchSection.tagsResult;
		}
	}

	private void initView() {
		titleBar = (TitleBarType1)findViewById(R.id.titleBar);
		titleBar.setBackBtnResId(R.drawable.focus_title_back_btn);

		// A non-empty "more" word from the section becomes the title; otherwise the fixed default
		// text is used.
		if (searchSection != null && !StringUtils.isEmpty(searchSection.getSecMoreWord())) {
			titleBar.setTitleText(searchSection.getSecMoreWord());
		} else {
			titleBar.setTitleText("全部相关");
		}

		pullToRefreshLayout = (PullToRefreshFrameLayout)findViewById(R.id.pull_to_refresh_layout);
		pullToRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The retry button resends the same query request and shows the loading state
				// again.
				startLoadData();
                ClickReporter.getInstance().reportClick(view);
			}
		});
		PullRefreshListView listView = pullToRefreshLayout.getPullRefreshListView();
		listView.setAdapter(adapter);
		// Zero height and a null divider together remove the separators, so row spacing comes only
		// from the row layouts.
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
				handleItemClick(i);
                ClickReporter.getInstance().reportItemClick(adapterView, view, i, l);
			}
		});
	}

	private void startLoadData() {
		// Without a query no request is sent and the loading state is never shown, so the list
		// stays empty.
		if (TextUtils.isEmpty(query)) {
			return;
		}
		showLoading();
		HttpRequest request = NewsRequestFactory.getInstance().searchMediaInfoRequest(query);
		TaskDispatcher.submitRequest(request, this);
	}

	private void handleItemClick(int itemIndex) {
        // Ignores positions outside the current list, for example taps that arrive while the list
        // is being rebuilt.
        if (dataList.size() <= itemIndex || itemIndex < 0) {
            return;
        }
		Marker data = dataList.get(itemIndex);
		// A row is either a media entry or a tag; rows of any other type do nothing when tapped.
		if (data instanceof CpInfo) {
			openCpDetail((CpInfo) data);
		}
		if (data instanceof NewsSearchResultTag) {
			openTagPage((NewsSearchResultTag) data);
		}
	}

	private void openCpDetail(CpInfo cpInfo) {
		final Intent intent = MediaDataHelper.buildCpIntent(this, cpInfo, "", "", null);
		// Opened with request code 0, and the same click event is reported for both row types.
		startActivityForResult(intent, 0);
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_search_all_tag_media_page_click_item");
	}

	private void openTagPage(NewsSearchResultTag tagResult) {
		final Intent intent = new Intent(this, TagActivity.class);
		intent.putExtra("tagName", tagResult.getTagName());
		intent.putExtra("tagId", tagResult.getTagId());
		startActivityForResult(intent, 0);
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_search_all_tag_media_page_click_item");
	}

	private void showSearchResults(final List<CpInfo> rankTagsList) {
		// Rebuilds from scratch each time, tags before media. For example, 2 tags and 3 media
		// entries give tags at positions 0–1 and media at 2–4.
		dataList.clear();
		if (tagList != null) {
			dataList.addAll(tagList);
		}
		dataList.addAll(rankTagsList);
		adapter.notifyDataSetChanged();
		showList();
	}

	public void showError() {
		if (pullToRefreshLayout != null) {
			// The three show methods map to layout states 2 (error), 0 (list) and 3 (loading);
			// each is skipped until the layout exists.
			pullToRefreshLayout.showState(2);
		}
	}

	public void showList() {
		if (pullToRefreshLayout != null) {
			pullToRefreshLayout.showState(0);
		}
	}

	public void showLoading() {
		if (pullToRefreshLayout != null) {
			pullToRefreshLayout.showState(3);
		}
	}

	@Override
	public void applyTheme() {
		if (pullToRefreshLayout != null) {
			pullToRefreshLayout.applyFrameLayoutTheme();
		}
		if (titleBar != null) {
			titleBar.applyStyle();
		}
	}

	@Override
	public void loadThemeWhenNecessary() {
		loadThemeWhenFirstOnStartOrWhenThemeChange();
	}

	@Override
	public void onBackPressed() {
		quitActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the adapter after the base teardown, because the adapter is created with this
		// activity and lives as long as it does.
		adapter.release();
	}

	@Override
	public void onHttpRecvCancelled(final HttpRequest request) {
		super.onHttpRecvCancelled(request);
		showError();
	}

	@Override
	public void onHttpRecvError(final HttpRequest request, final HttpCode returncode, final String errMsg) {
		super.onHttpRecvError(request, returncode, errMsg);
		showError();
	}

	@Override
	public void onHttpRecvOK(final HttpRequest request, final Object data) {
		super.onHttpRecvOK(request, data);
		// Only the media search response is handled. A null result or a non-zero ret shows the
		// error state.
		if (request != null && request.getTag().equals(HttpTagDispatch.HttpTag.SEARCH_MEDIA_INFO)) {
			// Cast only after the tag check, because this callback receives every response sent
			// through this activity.
			RssCatSearchResult searchResult = (RssCatSearchResult)data;
			if (searchResult != null && searchResult.getRet() == 0) {
				showSearchResults(searchResult.getChannellist());
			} else {
				showError();
			}
		}
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the touch twice: before dispatch with the starting flag, and after with the real
        // handled result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigChanged(this, newConfig);
    }
}
