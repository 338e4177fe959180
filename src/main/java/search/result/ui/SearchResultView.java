/*
 * Wires the search box at the top of the results page to the activity and the presenter. bindViews
 * must be called first with the page layout: it finds the search box, takes its input and its
 * clear and cancel buttons, hides the cursor and the cancel button, then attaches listeners. The
 * search action and text watching are handed to SlideSearchPageHelper along with the presenter.
 * The clear, cancel and back handlers either empty the input or leave the page, and report the
 * click.
 */
package search.result.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.ui.search.SearchBoxForHome;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;

import app.media.player.HomeChannelContentView;
import app.rx.StickyEventBus;
import app.rx.event.FlagEvent;
import app.search.slide.SlideSearchPageHelper;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import search.follow.FollowParams;

public class SearchResultView {

    public NewsSearchResultListActivity activity;
    public EditText searchEditText;
    public ImageView cancelButton;
    public ImageView clearButton;
    public SearchResultContract.Presenter presenter;
    public SearchBoxForHome searchBox;
    public static final String PAGE_SIZE = "10";

    public View.OnTouchListener touchListener;

    public SearchResultView(final NewsSearchResultListActivity activity, final SearchResultContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * These static accessors let the anonymous listeners read the fields at event time, not at
     * bind time.
     */
    public static NewsSearchResultListActivity activityOf(final SearchResultView searchResultView) {
        return searchResultView.activity;
    }

    public static EditText editTextOf(final SearchResultView searchResultView) {
        return searchResultView.searchEditText;
    }

    public static View.OnTouchListener touchListenerOf(final SearchResultView searchResultView) {
        return searchResultView.touchListener;
    }

    private void bindEvents() {
        //监听搜索按钮，开始搜索
        SlideSearchPageHelper.bindSearchAction(activity, searchEditText, presenter);

        //触摸输入框时显示光标，并转发给外部设置的触摸监听
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor is hidden in bindViews and shown from the first touch on.
                editTextOf(SearchResultView.this).setCursorVisible(true);
                // The external listener's return value is ignored.
                if (touchListenerOf(SearchResultView.this) != null)
                    touchListenerOf(SearchResultView.this).onTouch(v, event);
                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch itself.
                return false;
            }
        });

        //监听搜索框文本变化，控制X显隐
        SlideSearchPageHelper.addSearchTextWatcher(searchEditText, clearButton, presenter);

        //监听X按钮，清空搜索框
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextOf(SearchResultView.this).setText("");
                // Records a btn_clear session event before the generic click report.
                BossSearchHelper.reportSession("btn_clear", new FollowParams(null, true));
                ClickReporter.getInstance().reportClick(v);
            }
        });

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the home channel search, posts a sticky FlagEvent(false), leaves the
                    // activity and removes it from ThemeManager, in that order, then reports
                    // btn_cancel.
                    HomeChannelContentView.cancelSearchIfShown();
                    StickyEventBus.getInstance().post(new FlagEvent(false));
                    activityOf(SearchResultView.this).quitActivity();
                    ThemeManager.getInstance().removeActivity(activityOf(SearchResultView.this));
                    BossSearchHelper.reportSession("btn_cancel", new FollowParams(null, true));
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        if (searchBox.getBackButton() != null) {
            //监听返回按钮：清空搜索框或退出搜索
            searchBox.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With text in the box, one press clears it and the page stays; a second press
                    // on the empty box leaves the activity. For example, "abc" is cleared first,
                    // then the page is exited.
                    if (!StringUtils.isNullOrEmpty(getKeyword())) {
                        editTextOf(SearchResultView.this).setText("");
                    } else {
                        if (activityOf(SearchResultView.this) != null)
                            activityOf(SearchResultView.this).quitActivity();
                    }

                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    public SearchBoxForHome getSearchBox() {
        return searchBox;
    }

    public void bindViews(ViewGroup container) {
        // With no container nothing is bound, the fields stay null and getKeyword returns "".
        if (null == container) return;
        searchBox = (SearchBoxForHome) container.findViewById(R.id.news_search_result_list_layout_search_box);
        searchEditText = searchBox.getSearchInput();
        searchEditText.setCursorVisible(false);
        clearButton = searchBox.getClearButton();
        cancelButton = searchBox.getCancelButton();
        // The cancel button starts hidden even though bindEvents gives it a click handler.
        cancelButton.setVisibility(View.GONE);

        // This must come after the lookups above, because bindEvents uses searchEditText,
        // clearButton and searchBox directly.
        bindEvents();
    }

    public String getKeyword() {
        // Never returns null: an unbound or textless input gives "".
        return (null != searchEditText && null != searchEditText.getText()) ? searchEditText.getText().toString() : "";
    }

    public EditText getEditText() {
        return searchEditText;
    }

    public void setTouchListener(final View.OnTouchListener touchListener) {
        // Can be set before or after bindViews, because the touch handler reads it only when a
        // touch happens.
        this.touchListener = touchListener;
    }

    private void setClearButtonVisible(boolean isVisible) {
        if (clearButton != null) {
            clearButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void exitSearch() {
        if (activity != null && searchBox != null) {
            // Reapplies the activity's skin to the search box when both are present.
            searchBox.applySkin(activity);
        }
    }

}
