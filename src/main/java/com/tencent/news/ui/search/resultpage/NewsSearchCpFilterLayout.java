/*
 * Shows a collapsible filter panel for search results: a header row on top and, while open, one
 * row per filter type beneath it. The header is inflated once at construction and becomes child 0.
 * expand() appends item rows after it, collapse() removes everything after index 0, and state
 * records which of the two ran last. setCpFilterData supplies the list, the fallback header and
 * the starting selection, and selectedIndex drives the header text, icon and colors. Tapping a row
 * reports it, updates the selection, tells the presenter only when the index changed, and closes
 * the panel.
 */
package com.tencent.news.ui.search.resultpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CpFilterHeader;
import com.tencent.news.model.pojo.CpFilterType;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.tab.fragment.NewsSearchFragmentPresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.item.VipIconBinder;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Index 0 holds the header and, while expanded, indices 1..n hold item rows, so child i maps to
 * filterTypes entry i-1.
 */
public class NewsSearchCpFilterLayout extends LinearLayout {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterState {
        int STATE_NONE = 0;
        int STATE_EXPANDED = 1;
        int STATE_LOADED = 2;
        int STATE_COLLAPSED = 3;
    }

    /**
     * Starts at STATE_NONE and only expand() and collapse() change it; since only STATE_COLLAPSED
     * short-circuits collapse(), a collapse() before any expand() still runs.
     */
    public @FilterState int state = FilterState.STATE_NONE;

    private static final int INVALID_INDEX = -1;

    public @NonNull
    ArrayList<CpFilterType> filterTypes = new ArrayList<>();
    /**
     * -1 means no filter chosen, and the header then shows cpFilterHeader's name with the default
     * icon. setCpFilterData stores its argument unchecked, so this can hold an out-of-range value,
     * which the range checks below skip.
     */
    public int selectedIndex = INVALID_INDEX;

    @Nullable
    public View headerView;
    @Nullable
    public View dividerView;

    @Nullable
    public TextView headerText;
    @Nullable
    public ImageView arrowView;
    @Nullable
    public AsyncImageView cpIconView;
    @Nullable
    public ImageView defaultIconView;

    /**
     * Fallback header title while nothing is selected; setCpFilterData never stores null here.
     */
    @Nullable
    public CpFilterHeader cpFilterHeader;

    /**
     * Receives setCpFilter(index) when a row click changes the selection; if null, a selection
     * only updates the header.
     */
    @Nullable
    public NewsSearchFragmentPresenter presenter;

    public NewsSearchCpFilterLayout(Context context) {
        super(context);
        init();
    }

    public NewsSearchCpFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsSearchCpFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; the header must exist first because bindHeaderClick does
     * nothing when headerView is null.
     */
    private void init() {
        setupHeader();
        bindHeaderClick();
    }

    private void inflateHeader() {
        // The layout's own translucent color fills the area below the rows once expand() stretches
        // the height to MATCH_PARENT.
        setBackgroundColor(getResources().getColor(R.color.cp_filter_translucent_color));
        // Inflated with no parent and added by hand, so it becomes child 0, which collapse()
        // keeps.
        headerView = inflate(getContext(), R.layout.layout_news_search_cp_filter_header, null);
        addView(headerView);
        if (headerView != null) {
            headerText = (TextView) headerView.findViewById(R.id.header);
            arrowView = (ImageView) headerView.findViewById(R.id.arrow);
            dividerView = headerView.findViewById(R.id.divider);
            cpIconView = (AsyncImageView) headerView.findViewById(R.id.search_cp_icon);
            defaultIconView = (ImageView) headerView.findViewById(R.id.search_cp_default_icon);
        }
    }

    private void bindHeaderClick() {
        if (headerView != null) {
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A header tap toggles the panel. The title-click report fires only when
                    // opening with no selection (-1); the generic click report runs in both
                    // directions.
                    if (state == FilterState.STATE_EXPANDED) {
                        collapse();
                    } else {
                        if (selectedIndex == INVALID_INDEX) {
                            BossSearchHelper.reportFilterTitleClick();
                        }
                        expand();
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        }
    }

    private void setupHeader() {
        setOrientation(VERTICAL);
        inflateHeader();
    }

    /**
     * Restyles the header from the current selection and theme but never sets its text;
     * updateHeader calls this first and then sets text and icon visibility.
     */
    private void refreshHeader() {
        boolean isNight = ThemeManager.getInstance().usesAlternateTheme();
        if (headerText == null || arrowView == null || dividerView == null || headerView == null || cpIconView == null) {
            return;
        }
        // Guards against a stored index past the list, e.g. 4 with three types, which would
        // otherwise throw in get().
        if (selectedIndex >= 0 && selectedIndex < filterTypes.size()) {
            VipIconBinder.loadImageIfPresent(filterTypes.get(selectedIndex).getImage_url(),
                    filterTypes.get(selectedIndex).getImage_url_night(), cpIconView);
        }

        updateHeaderIcon();

        // Any index >= 0 gets the selected text color and -1 gets the normal one; the arrow
        // follows the current expanded state.
        if (isNight) {
            if (selectedIndex >= 0) {
                headerText.setTextColor(getResources().getColor(R.color.cp_filter_header_text_color_selected));
            } else {
                headerText.setTextColor(getResources().getColor(R.color.cp_filter_header_text_color));
            }
            updateArrow(isExpanded());
            dividerView.setBackgroundColor(getResources().getColor(R.color.cp_filter_divider_color));
            setBackgroundColor(getResources().getColor(R.color.cp_filter_translucent_color));
            headerView.setBackgroundColor(getResources().getColor(R.color.cp_filter_bg_color));
        } else {
            if (selectedIndex >= 0) {
                headerText.setTextColor(getResources().getColor(R.color.cp_filter_header_text_color_selected));
            } else {
                headerText.setTextColor(getResources().getColor(R.color.cp_filter_header_text_color));
            }
            updateArrow(isExpanded());
            dividerView.setBackgroundColor(getResources().getColor(R.color.cp_filter_divider_color));
            setBackgroundColor(getResources().getColor(R.color.cp_filter_translucent_color));
            headerView.setBackgroundColor(getResources().getColor(R.color.cp_filter_bg_color));
        }
    }

    /**
     * Only the no-selection case sets the default icon; with a selection the header shows
     * cpIconView instead.
     */
    private void updateHeaderIcon() {
        if (defaultIconView == null) {
            return;
        }

        if (selectedIndex != INVALID_INDEX) {
            return;
        }

        boolean isNight = ThemeManager.getInstance().usesAlternateTheme();
        if (isNight) {
            defaultIconView.setImageResource(R.drawable.search_cp_filter_header_icon);
        } else {
            defaultIconView.setImageResource(R.drawable.search_cp_filter_header_icon);
        }
    }

    /**
     * Re-applies colors and icons to existing rows, and only while expanded; row text and click
     * listeners stay as expand() set them.
     */
    private void refreshItems() {
        if (state == FilterState.STATE_EXPANDED) {
            for (int i = 1; i < getChildCount(); i++) {
                // The selected row's check mark is re-applied; other rows keep their current
                // visibility.
                if (selectedIndex == i - 1) {
                    showSelectedIcon(getChildAt(i));
                }
                bindItem(getChildAt(i), i - 1);
            }
        }
    }

    /**
     * Returns early and keeps the old data when CollectionUtils2.isEmpty reports the list empty or
     * the header is null. Entries are copied into filterTypes, and rows already on screen are not
     * rebuilt; the new list appears on the next expand().
     */
    public void setCpFilterData(List<CpFilterType> types, CpFilterHeader header, int selectedIndex) {
        if (CollectionUtils2.isEmpty(types) || header == null) {
            return;
        }
        filterTypes.clear();
        filterTypes.addAll(types);
        this.selectedIndex = selectedIndex;
        cpFilterHeader = header;

        updateHeader(this.selectedIndex);
    }

    public void setPresenter(NewsSearchFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Rejects out-of-range indices and repeats, so the presenter hears only real changes. For
     * example, tapping row 2 while selectedIndex is 2 changes nothing here, though the click
     * handler still collapses.
     */
    private void selectIndex(int index) {
        if (index < 0 || index >= filterTypes.size()) {
            return;
        }
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        updateHeader(selectedIndex);

        if (presenter != null) {
            presenter.setCpFilter(selectedIndex);
        }
    }

    public boolean isExpanded() {
        return state == FilterState.STATE_EXPANDED;
    }

    /**
     * 当theme变换时调用，刷新所有view
     */
    public void refreshAll() {
        refreshHeader();
        refreshItems();
    }

    /**
     * index is the filterTypes position, one less than the row's child index.
     */
    private void bindItem(View itemView, int index) {
        if (itemView == null) {
            return;
        }

        if (index < 0 || index >= filterTypes.size()) {
            return;
        }

        ThemeManager themeManager = ThemeManager.getInstance();
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        AsyncImageView typeIconView = (AsyncImageView) itemView.findViewById(R.id.cp_type_icon);

        int textColor = getResources().getColor(R.color.cp_filter_item_text_color);
        int dividerColor = getResources().getColor(R.color.cp_filter_divider_color);
        int bgColor = getResources().getColor(R.color.cp_filter_bg_color);

        if (themeManager.usesAlternateTheme()) {
            textColor = getResources().getColor(R.color.cp_filter_item_text_color);
            dividerColor = getResources().getColor(R.color.cp_filter_divider_color);
            bgColor = getResources().getColor(R.color.cp_filter_bg_color);
        }

        nameView.setTextColor(textColor);
        itemView.findViewById(R.id.divider).setBackgroundColor(dividerColor);
        itemView.setBackgroundColor(bgColor);
        VipIconBinder.loadImageIfPresent(filterTypes.get(index).getImage_url(),
                filterTypes.get(index).getImage_url_night(), typeIconView);
    }

    /**
     * Three outcomes: an in-range index shows that type's name and CP icon and hides the default
     * icon. -1 shows cpFilterHeader's name with the default icon. Any other value, such as 7 with
     * three types, leaves the text and visibility as they were and only restyles.
     */
    private void updateHeader(int index) {
        if (headerText == null || cpIconView == null || defaultIconView == null) {
            return;
        }

        if (defaultIconView == null) {
            return;
        }
        refreshHeader();
        if (index >= 0 && index < filterTypes.size()) {
            headerText.setText(filterTypes.get(index).getName());

            cpIconView.setVisibility(VISIBLE);
            VipIconBinder.loadImageIfPresent(filterTypes.get(index).getImage_url(),
                    filterTypes.get(index).getImage_url_night(), cpIconView);
            defaultIconView.setVisibility(GONE);
        } else if (index == INVALID_INDEX) {
            if (cpFilterHeader == null) {
                return;
            }

            headerText.setText(cpFilterHeader.getName());
            defaultIconView.setVisibility(VISIBLE);
            cpIconView.setVisibility(GONE);
        }
    }

    /**
     * Builds rows afresh on every open, one per filterTypes entry in list order. The height
     * becomes MATCH_PARENT here and collapse() restores WRAP_CONTENT.
     */
    private void expand() {
        if (state == FilterState.STATE_EXPANDED) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }

        updateArrow(true);

        final ThemeManager themeManager = ThemeManager.getInstance();
        for (int i = 0; i < filterTypes.size(); ++i) {
            final ViewGroup itemView = (ViewGroup) inflate(getContext(), R.layout.layout_news_search_cp_filter_item, null);
            TextView nameView = (TextView) itemView.findViewById(R.id.name);
            AsyncImageView typeIconView = (AsyncImageView) itemView.findViewById(R.id.cp_type_icon);

            int textColor = getResources().getColor(R.color.cp_filter_item_text_color);
            int dividerColor = getResources().getColor(R.color.cp_filter_divider_color);
            int bgColor = getResources().getColor(R.color.cp_filter_bg_color);

            if (themeManager.usesAlternateTheme()) {
                textColor = getResources().getColor(R.color.cp_filter_item_text_color);
                dividerColor = getResources().getColor(R.color.cp_filter_divider_color);
                bgColor = getResources().getColor(R.color.cp_filter_bg_color);
            }

            nameView.setText(filterTypes.get(i).getName());
            nameView.setTextColor(textColor);
            itemView.setBackgroundColor(bgColor);
            itemView.findViewById(R.id.divider).setBackgroundColor(dividerColor);
            VipIconBinder.loadImageIfPresent(filterTypes.get(i).getImage_url(),
                    filterTypes.get(i).getImage_url_night(), typeIconView);

            addView(itemView);
            // Only the row whose position equals selectedIndex gets the check mark; with -1 none
            // do.
            if (i == selectedIndex) {
                showSelectedIcon(itemView);
            }

            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound is rechecked because setCpFilterData may have swapped in a shorter
                    // list after these rows were built.
                    if (!CollectionUtils2.isEmpty(filterTypes) && position < filterTypes.size()) {
                        BossSearchHelper.reportFilterSelection(position, filterTypes.get(position).getCp_type());
                    }
                    // selectIndex runs before collapse(), so the header already holds the new
                    // choice when collapse() calls updateHeader.
                    selectIndex(position);
                    markSelectedGroup(itemView);
                    collapse();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        // Set only after the rows exist; the early return above keeps a second expand() from
        // adding a duplicate set.
        state = FilterState.STATE_EXPANDED;
    }

    /**
     * Public so NewsSearchFrameLayout can close the panel on touches outside it. With only the
     * header present, removeViews gets a count of 0 and removes nothing.
     */
    public void collapse() {
        if (state == FilterState.STATE_COLLAPSED) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        if (headerView != null) {
            updateArrow(false);
        }

        removeViews(1, getChildCount() - 1);

        state = FilterState.STATE_COLLAPSED;

        updateHeader(selectedIndex);
    }

    /**
     * Keeps the check mark on the tapped row and hides it on every other row after the header.
     */
    private void markSelectedGroup(ViewGroup itemView) {
        if (itemView == null) {
            return;
        }
        for (int i = 1; i < getChildCount(); ++i) {
            if (itemView == getChildAt(i)) {
                showSelectedIcon(itemView);
            } else {
                getChildAt(i).findViewById(R.id.selected_icon).setVisibility(GONE);
            }
        }
    }

    /**
     * Expects a row that contains R.id.selected_icon.
     */
    private void showSelectedIcon(View itemView) {
        ThemeManager themeManager = ThemeManager.getInstance();
        ImageView selectedView = (ImageView) itemView.findViewById(R.id.selected_icon);
        if (themeManager.usesAlternateTheme()) {
            selectedView.setImageResource(R.drawable.search_cp_filter_item_seleted);
        } else {
            selectedView.setImageResource(R.drawable.search_cp_filter_item_seleted);
        }
        selectedView.setVisibility(VISIBLE);
    }

    /**
     * Up arrow when expanded, down arrow otherwise; does nothing if the header has no arrow view.
     */
    private void updateArrow(boolean isExpand) {
        if (arrowView == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance();
        if (isExpand) {
            if (themeManager.usesAlternateTheme()) {
                arrowView.setImageResource(R.drawable.search_cp_filter_header_arrow_up);
            } else {
                arrowView.setImageResource(R.drawable.search_cp_filter_header_arrow_up);
            }
        } else {
            if (themeManager.usesAlternateTheme()) {
                arrowView.setImageResource(R.drawable.search_cp_filter_header_arrow_down);
            } else {
                arrowView.setImageResource(R.drawable.search_cp_filter_header_arrow_down);
            }
        }
    }
}
