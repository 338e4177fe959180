/*
 * Shows a GIF search panel for comment input: a search box, a row of hot-search word chips, and a
 * horizontal result grid, only one of which (chips or results) is visible at a time. Cached hot
 * words are rendered during construction, and show() replaces them with words fetched from the
 * network. Typing or tapping a chip sends the keyword to the CommentGifDataFetcher, whose onResult
 * callback posts non-empty results to the UI thread and into setData. Cancelling through the
 * fetcher makes late results get dropped, and hiding the panel empties the adapter and the search
 * text.
 */
package com.tencent.news.module.comment.commentgif;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;
import com.tencent.news.system.Application;

import app.rx.StickyEventBus;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import tips.toast.TipsToast2;
import comment.gif.fetch.CommentGifDataFetcher;
import comment.gif.fetch.CommentGifTagFetcher;
import comment.gif.holder.CommentGifBase;
import comment.gif.ui.CommentGifRecyclerViewAdapter;
import comment.gif.util.CommentGifCache;
import comment.gif.util.CommentGifHelper;
import comment.gif.util.EmojiBossReport;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import rx.functions.Action2;

import java.util.List;

/**
 * Comment's Input Pannel
 */
public class CommentGifInputPannel extends FrameLayout implements CommentGifDataFetcher.Callback, View.OnClickListener {

    public static final String TAG = "CommentGifInputPannel";
    public static final int LAYOUT_ID = R.layout.comment_gif_input_pannel;
    /**
     * Lays out results with a horizontal GridLayoutManager, which setData replaces on each
     * non-null result list.
     */
    public RecyclerView recyclerView;
    public CommentGifRecyclerViewAdapter adapter;
    public Context context;
    /**
     * Created last in init; the text watcher and click handlers check it for null and call
     * cancel() on it to stop pending results from reaching the UI.
     */
    public CommentGifDataFetcher presenter;
    public EditText searchEditText;
    public ViewGroup searchLayout;
    public ImageView searchCancelView;
    public HorizontalScrollView hotSearchScrollView;
    public LinearLayout hotSearchContainer;
    public ViewGroup hotSearchLayout;
    public TextView tipsView;
    public ImageView searchClearView;
    public View dividerLine;

    /**
     * Null while the constructor runs initAdapter; setScene forwards a later value to the adapter.
     */
    public String scene;

    /**
     * Result lists larger than this get getSpanCount() rows; lists of this size or smaller get a
     * single row.
     */
    public static final int SPAN_THRESHOLD = 6;
    /**
     * Last non-empty keyword passed to setData; it labels the slide report and decides when
     * scrollReported is reset.
     */
    public String currentKeyword;
    /**
     * Keeps the slide report to one per keyword, because setData clears it only when a new keyword
     * arrives.
     */
    public boolean scrollReported = false;

    public CommentGifInputPannel(Context context) {
        super(context);
        init(context);
    }

    public CommentGifInputPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentGifInputPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CommentGifInputPannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: the views must exist before listeners and styles touch them, and the adapter
     * needs recyclerView.
     */
    private void init(final Context context) {
        this.context = context;

        initViews();

        bindListeners();

        updateStyle(false);

        initAdapter();

        presenter = new CommentGifDataFetcher(this);

        // The IO task only posts to the UI thread, so the cache read and the chip rendering both
        // run on the main thread.
        TaskDispatcher.runOnIoPool(new NamedTask("loadHotSearchWordFromSp") {
            @Override
            public void run() {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> sp = CommentGifCache.getHotSearch();
                        if (!CollectionUtils2.isEmpty(sp)) {
                            // These cached words stay in place until requestHotSearch returns a
                            // non-empty list that rebuilds the chips.
                            renderHotSearchWords(sp);
                            debugLog("Sp.getHotSearch size:" + sp.size());
                        } else {
                            debugLog("Sp.getHotSearch is null");
                        }
                    }
                });
            }
        });
    }

    public void initAdapter() {
        // Subclasses can override this to tune the adapter; it runs from the base constructor,
        // before any subclass constructor body.
        adapter = new CommentGifRecyclerViewAdapter(context, CommentGifHelper.LIST_ICON_SIZE, scene);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        // Uses the overridable getSpanCount, so a subclass changes the row count without touching
        // this setup.
        GridLayoutManager m = new GridLayoutManager(context, getSpanCount(), GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(m);
        searchLayout = findViewById(R.id.layoutSearch);
        searchEditText = findViewById(R.id.searchEditText);
        searchCancelView = findViewById(R.id.searchCancel);
        hotSearchScrollView = findViewById(R.id.hotSearchScrollView);
        hotSearchContainer = findViewById(R.id.hotSearchContainer);
        hotSearchLayout = findViewById(R.id.layoutHotSearch);
        tipsView = findViewById(R.id.tips);
        searchClearView = findViewById(R.id.searchClear);
        dividerLine = findViewById(R.id.line);
    }

    private void bindListeners() {
        searchCancelView.setOnClickListener(this);
        searchClearView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When offline the panels are left as they are and only a toast is shown, even if
                // the text was cleared.
                if (!NetStatusUtils.isConnected()) {
                    TipsToast2.getInstance().showTips("网络不可用，请检查网络");
                } else {
                    // Any non-empty text starts a fetch on every edit; empty text, which includes
                    // clearing from setVisibility or the clear button, shows the chips again.
                    if (presenter != null && !StringUtils.isEmpty(s.toString())) {// 执行搜索
                        search(s.toString());
                        searchClearView.setVisibility(VISIBLE);
                    } else {// 显示热门搜索
                        showHotSearchPanel();
                        searchClearView.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Done and Enter so the keyboard does nothing extra; searching is driven
                // only by text changes.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    return true;
                }
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports at most one slide per keyword; for example, after setData("cat") the
                // first scroll state change reports "cat", and further scrolls report nothing
                // until a different keyword arrives.
                if (!scrollReported) {
                    // 上报表情搜索结果滑动
                    EmojiBossReport.reportEmojiResultSlide(currentKeyword);
                    scrollReported = true;
                }
            }
        });
    }

    public int getSpanCount() {
        return 1;
    }

    //默认显示热门搜索
    private void showHotSearchPanel() {
        ViewUtils.setVisibility(recyclerView, View.GONE);
        ViewUtils.setVisibility(hotSearchLayout, View.VISIBLE);
    }

    //显示搜索结果
    private void showResultPanel() {
        ViewUtils.setVisibility(recyclerView, View.VISIBLE);
        ViewUtils.setVisibility(hotSearchLayout, View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Hot-word chips are recognised by their String tag (set in createHotSearchView), not by
        // view id.
        if (null != v) {
            if (null != v.getTag() && v.getTag() instanceof String) {
                String keyword = (String) v.getTag();
                search(keyword);
                searchEditText.setText(keyword);
                // Puts the cursor after the inserted keyword.
                searchEditText.setSelection(searchEditText.getText().toString().length());
                // 上报点击热门搜索
                EmojiBossReport.reportEmojiRelateClick(keyword);
            }
            if (v.getId() == R.id.searchCancel) {
                // Goes through the overridden setVisibility, which also empties the adapter and
                // the search text.
                setVisibility(INVISIBLE);
                if (presenter != null) {
                    presenter.cancel();
                }
                // Posts a plain CommentGifBase on the sticky bus when the panel is cancelled.
                StickyEventBus.getInstance().post(new CommentGifBase());
            }
            if (v.getId() == R.id.searchClear) {
                // Clearing fires the text watcher, which shows the chips; the cancel that follows
                // makes onResult drop any fetch still in flight.
                searchEditText.setText("");
                if (presenter != null) {
                    presenter.cancel();
                    if (MobileUtil.isDebugMode()) {
                        UploadLog.logInfoAlt(TAG, "onClick() searchClear cancel HttpDataRequest");
                    }
                }
            }
        }
        // Runs for every click, outside the null check.
        ClickReporter.getInstance().reportClick(v);
    }

    /**
     * Returns null for an empty keyword; callers skip null.
     */
    private TextView createHotSearchView(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return null;
        }
        TextView textView = (TextView) (LayoutInflater.from(context).inflate(R.layout.comment_gif_hot_search_textview, null, false));
        textView.setText(String.valueOf(keyword));
        // The tag carries the keyword back to onClick.
        textView.setTag(keyword);
        textView.setOnClickListener(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives each chip a 15dp gap on its right in the horizontal container.
        l.rightMargin = MobileUtil.dpToPx(15);
        textView.setLayoutParams(l);
        return textView;
    }

    public void setClientTag(int clientTag) {
        if (adapter != null) {
            adapter.setClientTag(clientTag);
        }
    }

    /**
     * Called with fetch results. A null list leaves the layout manager alone, but the adapter is
     * still given the null list and the chips are shown.
     */
    public void setData(List<CommentGifItem> items, String keyword) {
        // Compares ignoring case, so "Cat" after "cat" keeps the existing slide report state.
        if (!StringUtils.isEmpty(keyword) && !keyword.equalsIgnoreCase(currentKeyword)) {
            scrollReported = false;
        }

        if (!StringUtils.isEmpty(keyword)) {
            currentKeyword = keyword;
        }

        if (items != null) {
            // Example: 8 items exceed the threshold of 6 and get getSpanCount() rows, while 4
            // items get one row.
            if (items.size() > SPAN_THRESHOLD) {
                GridLayoutManager m = new GridLayoutManager(context, getSpanCount(), GridLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(m);
            } else {
                GridLayoutManager m = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(m);
            }
        }

        if (adapter != null) {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            // Each new result set starts from the first item instead of the previous scroll
            // position.
            recyclerView.scrollToPosition(0);
        }

        if (!CollectionUtils2.isEmpty(items)) {
            showResultPanel();
            // Exposure is reported only for non-empty results.
            EmojiBossReport.reportEmojiResultExposure(keyword);
        } else {
            showHotSearchPanel();
        }
    }


    public void setScene(String scene) {
        this.scene = scene;
        if (adapter != null) {
            // The adapter receives the scene through setKeyword.
            adapter.setKeyword(scene);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding, whether GONE or INVISIBLE, drops the shown results and the query, so the next
        // show starts from the chip list.
        if (visibility == GONE || visibility == INVISIBLE) {
            if (adapter != null) {
                adapter.setData(null);
                adapter.notifyDataSetChanged();
            }
            if (searchEditText != null) {
                searchEditText.setText("");
            }
        }
    }

    /**
     * Opens the panel and refreshes its hot search words.
     */
    public void show() {
        setVisibility(VISIBLE);
        requestHotSearch();
    }

    /**
     * 请求热门搜索
     */
    public void requestHotSearch() {
        // A failed or empty fetch leaves the current chips, such as the cached ones, in place;
        // only a non-empty list rebuilds them.
        new CommentGifTagFetcher(new Action2<Boolean, List<String>>() {
            @Override
            public void call(Boolean isSuccess, List<String> tags) {
                if (!CollectionUtils2.isEmpty(tags)) {
                    renderHotSearchWords(tags);
                    debugLog("from netowrk ok, size:" + tags.size());
                } else {
                    debugLog("from netowrk ok, size:0");
                }
            }
        }).fetchTags();
    }

    /**
     * Assumes init has already created presenter; results arrive asynchronously through onResult.
     */
    public void search(String keyword) {
        boolean b = NetStatusUtils.isConnected();
        if (!b) {
            TipsToast2.getInstance().showTips("网络不可用，请检查网络");
        } else {
            presenter.startFetch2(keyword);
        }
    }

    @Override
    public void onResult(List<CommentGifItem> items, String keyword, boolean hasMoreData, String errorMsg, boolean isTriggeredByUser) {
        debugLog("whenGetGif() data:" + (items == null ? "null" : items.size()) + "/errMsg:" + (errorMsg == null ? "" : errorMsg));
        // The cancelled check happens before posting, on the calling thread, and again on the UI
        // thread. Results that arrive after a cancel never reach the UI.
        if (presenter != null && presenter.isCancelled()) {
            if (MobileUtil.isDebugMode()) {
                UploadLog.logInfoAlt(TAG, "whenGetGif() canceled");
            }
            return;
        }

        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (presenter != null && presenter.isCancelled()) {
                    return;
                }
                // Empty or null results never reach setData, so the previous results or chips stay
                // visible.
                if (items != null && items.size() > 0) {
                    CommentGifInputPannel.this.setData(items, keyword);
                }
            }
        });
    }

    private void renderHotSearchWords(final List<String> tags) {
        // An empty list hides the tips view but keeps any existing chips.
        if (CollectionUtils2.isEmpty(tags)) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        tipsView.setVisibility(View.VISIBLE);
        // Each non-empty list fully replaces the chips, so network words overwrite the cached
        // ones.
        hotSearchContainer.removeAllViews();
        for (String keyword : tags) {
            if (!StringUtils.isEmpty(keyword)) {
                TextView tv = createHotSearchView(keyword);
                if (tv != null) {
                    hotSearchContainer.addView(tv);
                }
            }
        }
    }

    public void updateStyle(boolean night) {
        boolean isNightTheme = ThemeManager.getInstance().isNightTheme();
        // Dark styling applies when either the app theme is night or the caller passes true.
        boolean isDark = isNightTheme || night;
        if (isNightTheme || night) {
            ThemeManager.getInstance().setViewBackgroundResource(context, searchEditText, R.drawable.bg_comment_gif_input);
            tipsView.setTextColor(Color.parseColor("#ffffff"));
            searchCancelView.setImageResource(R.drawable.search_icon_close);
            dividerLine.setBackgroundResource(R.color.global_list_item_divider_color);
        } else {
            ThemeManager.getInstance().setViewBackgroundResource(context, searchEditText, R.drawable.bg_comment_gif_input);
            tipsView.setTextColor(Color.parseColor("#848e98"));
            searchCancelView.setImageResource(R.drawable.search_icon_close);
            dividerLine.setBackgroundResource(R.color.global_list_item_divider_color);
        }
        if (searchEditText != null) {
            int color = isDark ? Color.parseColor("#999999") : Color.parseColor("#000000");
            searchEditText.setTextColor(color);
        }
    }

    public static void debugLog(String msg) {
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public EditText getSearchInput() {
        return searchEditText;
    }
}
