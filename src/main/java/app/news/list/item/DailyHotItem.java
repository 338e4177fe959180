/*
 * Shows up to six trending search words under a header with a "more" button inside an article
 * detail list, and hides the whole row when the detail item has no daily-hot data. The constructor
 * caches the word views, the header button, the title and the divider once. bindDetailItem then
 * fills the words from the item's show-info list, wires the more button and re-applies the theme.
 * Tapping a word opens the search results screen for that word, and tapping "more" opens the
 * hot-words detail screen; both also report the click.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.DailyHotDetailActivity;
import com.tencent.news.ui.search.guide.SearchDailyHotData;
import com.tencent.news.ui.search.guide.SearchDailyHotShowInfo;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;

import app.landing.tracking.LandingPageReporter;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 近期热点
 */
public class DailyHotItem extends NewsDetailListItem {

  /**
   * bindHotWords and applyTheme index hotWords up to this bound, so it must not exceed the number
   * of views assigned in the constructor.
   */
  public static final int MAX_HOT_WORDS = 6;
  public TextView[] hotWords;
  public TextView moreButton;
  public TextView titleView;
  public View divider;

  public DailyHotItem(Context context) {
    super(context);
    // Lookups run only when the root layout exists; otherwise every view field stays null.
    if (rootLayout != null) {
      hotWords = new TextView[MAX_HOT_WORDS];
      hotWords[0] = (TextView) rootLayout.findViewById(R.id.hot_word0);
      hotWords[1] = (TextView) rootLayout.findViewById(R.id.hot_word1);
      hotWords[2] = (TextView) rootLayout.findViewById(R.id.hot_word2);
      hotWords[3] = (TextView) rootLayout.findViewById(R.id.hot_word3);
      hotWords[4] = (TextView) rootLayout.findViewById(R.id.hot_word4);
      hotWords[5] = (TextView) rootLayout.findViewById(R.id.hot_word5);
      moreButton = (TextView) rootLayout.findViewById(R.id.daily_hot_header_more_btn);
      titleView = (TextView) rootLayout.findViewById(R.id.daily_hot_header_title);
      divider = rootLayout.findViewById(R.id.module_divider);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.daily_hot_push_detail_item;
  }

  private void bindMoreButton() {
    moreButton.setVisibility(View.VISIBLE);
    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Launches the hot-words detail screen through the helper, then reports the tap twice:
        // once as a landing-page event and once as a view click.
        ListItemHelper.startActivitySafely(context, new Intent(context, DailyHotDetailActivity.class));
        LandingPageReporter.reportHotNewsClickMore();
        ClickReporter.getInstance().reportViewClick(v);
      }
    });
  }

  /**
   * Shows and wires the first size slots, then hides and unhooks the rest, so a row recycled from
   * a longer list keeps no stale words or listeners. size must not exceed infos.size() or
   * MAX_HOT_WORDS.
   */
  private void bindHotWords(List<SearchDailyHotShowInfo> infos, int size) {
    for (int i = 0; i < size; i++) {
      // The info is captured as a final local, so each listener searches its own word rather than
      // the loop's last one.
      final SearchDailyHotShowInfo info = infos.get(i);
      hotWords[i].setVisibility(View.VISIBLE);
      hotWords[i].setText(info.desc);
      hotWords[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          searchKeyword(info.desc);
          LandingPageReporter.reportHotNewsClickHotkey(info.desc);
          ClickReporter.getInstance().reportViewClick(v);
        }
      });
    }
    for (int i = size; i < MAX_HOT_WORDS; i++) {
      hotWords[i].setVisibility(View.GONE);
      hotWords[i].setOnClickListener(null);
    }
  }

  @Override
  public void bindDetailItem(NewsDetailItem detailItem) {

    if (detailItem != null) {
      final SearchDailyHotData mDailyHot = detailItem.mDailyHot;
      if (mDailyHot != null && mDailyHot.showInfo != null) {
        rootLayout.setVisibility(View.VISIBLE);
        List<SearchDailyHotShowInfo> showInfos = detailItem.mDailyHot.showInfo;
        // Clamps the count: a list of 9 infos shows 6, and a list of 2 shows 2 and hides slots 2
        // through 5.
        bindHotWords(showInfos, Math.min(showInfos.size(), MAX_HOT_WORDS));
        bindMoreButton();
        // Theme is applied after binding because applyTheme styles only the word views that are
        // currently visible.
        applyTheme();

        return;
      }
    }
    // Reached when the item, its daily-hot data or its show-info list is null.
    rootLayout.setVisibility(View.GONE);
  }

  private void searchKeyword(String keyword) {

    Intent intent = new Intent(context, NewsSearchResultListActivity.class);
    // The keyword is encoded before it goes into the "news_search_query" extra.
    String searchKey = StringUtils.encodeQuery(keyword);
    intent.putExtra("news_search_query", searchKey);
    // CLEAR_TOP means that if a search result activity is already in the task, the activities
    // above it are closed and it receives this intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    ListItemHelper.startActivitySafely(context, intent);

  }

  @Override
  public void applyTheme() {

    // Styling is skipped unless ThemeManager.hasCurrentThemeTag reports true for the root layout.
    if (!ThemeManager.hasCurrentThemeTag(rootLayout)) {
      return;
    }
    themeManager.usesAlternateTheme();
    themeManager.setViewBackgroundColorForMode(rootLayout, R.color.webview_list_item_background_color, R.color.webview_list_item_background_color);

    themeManager.setTextColor(context, moreButton, com.tencent.R.color.text_color_222222);
    moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_dailyhot_title_right, 0);

    themeManager.setTextColor(context, titleView, com.tencent.R.color.text_color_222222);
    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_dailyhot_title_fire, 0, 0, 0);

    themeManager.setViewBackgroundColorForMode(divider, com.tencent.R.color.color_f4f6f8, com.tencent.R.color.color_f4f6f8);

    // Hidden word slots are left unstyled; only visible ones get the text colour, background and
    // fire icon.
    for (int i = 0; i < MAX_HOT_WORDS; i++) {
      if (hotWords[i] != null && hotWords[i].getVisibility() == View.VISIBLE) {
        themeManager.setTextColor(context, hotWords[i], com.tencent.R.color.text_color_222222);
        themeManager.setViewBackgroundForMode(hotWords[i], R.drawable.push_detail_daily_hot_word_background, R.drawable.push_detail_daily_hot_word_background);
        hotWords[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_dailyhot_hotword_fire, 0, 0, 0);
      }
    }
  }
}
