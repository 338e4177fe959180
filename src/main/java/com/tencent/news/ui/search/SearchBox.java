/*
 * A compound search bar view that inflates a fixed layout into itself, looks up its input, clear
 * button, back button and header, and themes them. All three constructors go through initViews.
 * initViews skips theming in the layout editor preview. applySkin can be called again later to
 * re-theme, and the header colour depends on useSearchHeaderBg. Subclasses may override applySkin,
 * and the first call runs during construction.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.news.R;

import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * 在 {@link com.tencent.news.ui.view.titlebar.SearchTitleBar} 中添加这个View会产生内存泄露
 */
public class SearchBox extends FrameLayout {

    /**
     * Stays null until applySkin runs.
     */
    public ThemeManager themeHelper = null;
    public EditText searchInput;
    public ImageView clearButton;
    public ImageView backButton;

    public RelativeLayout searchHeader;

    /**
     * Replaced on every applySkin call.
     */
    public Context context;

    /**
     * Field initializers run before the constructor body calls initViews, so the first applySkin
     * already sees true. A later change only takes effect on the next applySkin call.
     */
    public boolean useSearchHeaderBg = true;

    public View rootLayout;

    public SearchBox(Context context) {
        super(context);
        initViews(context);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Attaching to this view makes the inflated children findable through this view's
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.search_box_view_layout, this, true);

        rootLayout = findViewById(R.id.search_box_view_layout_root);
        searchInput = (EditText) this.findViewById(R.id.inputSearch);
        clearButton = (ImageView) this.findViewById(R.id.clear_input_btn);
        searchHeader = (RelativeLayout) this.findViewById(R.id.SearchHeader);
        backButton = (ImageView) this.findViewById(R.id.imgBack);

        // Skips theme lookups when the view is drawn by the layout editor.
        if (!isInEditMode()) {
            applySkin(this.context);
        }
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getClearButton() {
        return clearButton;
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    public View getSearchHeader() {
        return searchHeader;
    }

    public void applySkin(Context context) {

        this.context = context;
        themeHelper = ThemeManager.getInstance();
        // The header colour is chosen by the flag, and every other element is themed the same way
        // on each call.
        if (useSearchHeaderBg) {
            themeHelper.setViewBackgroundColor(this.context, searchHeader, R.color.news_search_search_box_header_bg);
        } else {
            themeHelper.setViewBackgroundColor(this.context, searchHeader, R.color.timeline_home_bg_color);
        }
        themeHelper.setViewBackground(this.context,searchInput,R.drawable.list_search_box_background);
        themeHelper.setImageDrawable(this.context, clearButton, R.drawable.clear_input_selector);
        themeHelper.setTextColorForMode(searchInput, R.color.news_search_search_box_text, R.color.news_search_search_box_text);
        themeHelper.setHintColorForMode(searchInput, R.color.list_searchbox_textcolor, R.color.list_searchbox_textcolor);
        ViewUtils.setCompoundDrawablesProvided(themeHelper, searchInput, R.drawable.icon_tl_search, 4096, 4, true);
        themeHelper.setImageDrawable(this.context, backButton, R.drawable.titlebar_back_btn);

    }
}
