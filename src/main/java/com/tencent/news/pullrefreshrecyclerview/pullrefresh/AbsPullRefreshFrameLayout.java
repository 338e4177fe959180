/*
 * A FrameLayout base that hosts either a pull-refresh RecyclerView or a pull-refresh ListView,
 * chosen by isRecyclerView(), and switches between list, loading, empty and error displays.
 * Construction reads flags from XML attributes or from constructor arguments. setupViews then
 * calls the subclass hooks inflateLayout and initRecyclerOrListView, which must assign the
 * matching list field, pushes the flags into that list, initialises it and applies the theme.
 * showState maps integer codes to methods that set the list's visibility and show or hide overlay
 * layouts through the subclass hooks.
 */
package com.tencent.news.pullrefreshrecyclerview.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.pullrefreshrecyclerview.R;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IPullRefreshFrameLayout;

import app.util.ViewUtils;

public abstract class AbsPullRefreshFrameLayout extends FrameLayout implements
        IPullRefreshFrameLayout {

    public Context mContext;
    public boolean hasHeader;
    public boolean hasFooter;
    /**
     * Field initialisers run after the superclass constructor, so this overridden hook runs before
     * the subclass's own fields are set and must not depend on them; praseAttrs overwrites the
     * value when attributes are parsed.
     */
    public int footerType = getDefaultFooterType();
    public boolean hasBackground = true;
    /**
     * Only the field matching useRecyclerView is assigned by the subclass; the other stays null,
     * and every method here checks useRecyclerView before using either.
     */
    public AbsPullRefreshListView pullToRefreshListView;
    public AbsPullRefreshRecyclerView pullRefreshRecyclerView;
    /**
     * Set once in setupViews; all state methods branch on it.
     */
    public boolean useRecyclerView;
    public boolean hasSearchHeader;//显示搜索框
    public boolean hasDivider;//显示分割线
    /**
     * Read only by showStateLoading; showStateListWithLoading always passes false.
     */
    public boolean mShowCircleOnly = false;

    /**
     * Stays 0 when the boolean-flag constructor is used, because only praseAttrs assigns it.
     */
    public int listViewType;//显示列表的样式

    public int mLoadingBackgroundType = getDefaultLoadingBgType();

    public AbsPullRefreshFrameLayout(Context context) {
        this(context, null);
    }

    public AbsPullRefreshFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are parsed before setupViews so that the hooks and the list setup see the
     * configured flags.
     */
    public AbsPullRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        praseAttrs(context, attrs);
        setupViews();
    }

    /**
     * No attributes are read here: footerType and mLoadingBackgroundType keep their hook defaults,
     * hasBackground stays true, and the other flags stay false.
     */
    public AbsPullRefreshFrameLayout(Context context, boolean hasHeader, boolean hasFooter) {
        super(context);
        mContext = context;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        setupViews();
    }

    /**
     * A null attrs (from the one-argument constructor) yields all the fallback values shown. The
     * finally block recycles the TypedArray even if a read throws.
     */
    public void praseAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PullToRefreshFrameLayout);
            hasHeader = typedArray.getBoolean(R.styleable.PullToRefreshFrameLayout_has_header, false);
            hasFooter = typedArray.getBoolean(R.styleable.PullToRefreshFrameLayout_has_footer, false);
            footerType = typedArray.getInt(R.styleable.PullToRefreshFrameLayout_footer_type, getDefaultFooterType());
            hasBackground = typedArray.getBoolean(R.styleable.PullToRefreshFrameLayout_has_background, true);
            mLoadingBackgroundType = typedArray.getInt(R.styleable.PullToRefreshFrameLayout_loading_background_type, getDefaultLoadingBgType());
            hasSearchHeader = typedArray.getBoolean(R.styleable.PullToRefreshFrameLayout_has_search_header, false);
            hasDivider = typedArray.getBoolean(R.styleable.PullToRefreshFrameLayout_has_divider, false);
            listViewType = typedArray.getInt(R.styleable.PullToRefreshFrameLayout_list_type, getDefaultListViewType());
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void setupViews() {
        // Decided before the hooks run, so inflateLayout and initRecyclerOrListView can rely on
        // it.
        useRecyclerView = isRecyclerView();

        inflateLayout();
        initRecyclerOrListView();

        if (useRecyclerView) {
            // Fails fast if initRecyclerOrListView did not create the list that isRecyclerView()
            // selected.
            if (pullRefreshRecyclerView == null) {
                throw new RuntimeException("Please init pullRefreshRecyclerView first");
            }
            pullRefreshRecyclerView.setHasHeader(hasHeader);
            pullRefreshRecyclerView.setHasFooter(hasFooter);
            pullRefreshRecyclerView.setFooterType(footerType);
            pullRefreshRecyclerView.setHasBackground(hasBackground);
            // The setters come first so that initView builds the header, footer and background
            // from these flags.
            pullRefreshRecyclerView.initView();
        } else {
            if (pullToRefreshListView == null) {
                throw new RuntimeException("Please init pullToRefreshListView first");
            }
            pullToRefreshListView.setHasHeader(hasHeader);
            pullToRefreshListView.setHasFooter(hasFooter);
            pullToRefreshListView.setFooterType(footerType);
            pullToRefreshListView.setHasBackground(hasBackground);
            pullToRefreshListView.initView();
        }

        // Runs last because it themes the list created above.
        applyFrameLayoutTheme();
    }

    /**
     * Applies the loading and empty overlay themes through the subclass hooks, then the active
     * list's own theme.
     */
    public void applyFrameLayoutTheme() {
        applyLoadingLayoutTheme();
        applyEmptyLayoutTheme();
        if (useRecyclerView) {
            pullRefreshRecyclerView.applyPullRefreshViewTheme();
        } else {
            pullToRefreshListView.applyPullRefreshViewTheme();
        }
    }


    public AbsPullRefreshRecyclerView getPullRefreshRecyclerView() {
        return pullRefreshRecyclerView;
    }

    public void setLoadingShowCircleOnly(boolean showCircleOnly) {
        mShowCircleOnly = showCircleOnly;
    }

    @Override
    public void showState(int state) {
        // Codes 7, 8 and any other unlisted value leave the display unchanged; for example,
        // showState(5) leads to showStateEmptyInFooterView.
        switch (state) {
            case 0:
                showStateList();
                break;
            case 1:
                showStateEmpty();
                break;
            case 2:
                showStateError();
                break;
            case 3:
                showStateLoading();
                break;
            case 4:
                showStateAllowPullInEmptyPage();
                break;
            case 5:
                showStateEmptyInFooterView();
                break;
            case 6:
                showStateListWithLoading();
                break;
            case 9:
                showStateListWithError();
                break;
            default:
                break;
        }
    }


    /**
     * The list stays visible with its footer hidden while the empty layout is shown, so the list
     * can still receive pulls on an empty page.
     */
    public void showStateAllowPullInEmptyPage() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setVisibility(View.VISIBLE);
            pullRefreshRecyclerView.setFootVisibility(false);
        } else {
            pullToRefreshListView.setVisibility(VISIBLE);
            pullToRefreshListView.setFootVisibility(false);
        }
        hideLoadingIndicator();
        inflateOrDisplayEmptyLayout();
        hideErrorLayout();
    }

    /**
     * The list is removed from layout entirely and only the empty layout shows.
     */
    public void showStateEmpty() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setVisibility(View.GONE);
        } else {
            pullToRefreshListView.setVisibility(GONE);
        }
        inflateOrDisplayEmptyLayout();
        hideLoadingIndicator();
        hideErrorLayout();
    }

    /**
     * The empty message goes into the list's own footer, taken from the i_am_longly string
     * resource, instead of a separate empty layout.
     */
    public void showStateEmptyInFooterView() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setUserDefinedFootView(mContext.getResources().getString(R.string.i_am_longly), true);
            pullRefreshRecyclerView.setVisibility(VISIBLE);
        } else {
            pullToRefreshListView.setUserDefinedFootView(mContext.getResources().getString(R.string.i_am_longly), true);
            pullToRefreshListView.setVisibility(VISIBLE);
        }
        hideLoadingIndicator();
        hideEmptyLayout();
        hideErrorLayout();
    }

    /**
     * Passes true to hideLoadingLayout, while the list and empty states pass false through
     * hideLoadingIndicator.
     */
    public void showStateError() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setVisibility(View.GONE);
        } else {
            pullToRefreshListView.setVisibility(GONE);
        }
        inflateOrDisplayErrorLayout();
        hideEmptyLayout();
        hideLoadingLayout(true);
    }

    /**
     * Same overlays as showStateError, but the list and its footer stay visible under the error
     * layout.
     */
    public void showStateListWithError() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setFootVisibility(true);
            pullRefreshRecyclerView.setVisibility(View.VISIBLE);
        } else {
            pullToRefreshListView.setFootVisibility(true);
            pullToRefreshListView.setVisibility(VISIBLE);
        }
        inflateOrDisplayErrorLayout();
        hideEmptyLayout();
        hideLoadingLayout(true);
    }

    /**
     * Shows the loading layout over a visible list, always in full form regardless of
     * mShowCircleOnly.
     */
    public void showStateListWithLoading() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setFootVisibility(true);
            pullRefreshRecyclerView.setVisibility(View.VISIBLE);
        } else {
            pullToRefreshListView.setFootVisibility(true);
            pullToRefreshListView.setVisibility(VISIBLE);
        }
        inflateOrDisplayLoadingLayout(false);
        hideEmptyLayout();
        hideErrorLayout();
    }


    /**
     * Only this full-screen loading state honours setLoadingShowCircleOnly.
     */
    public void showStateLoading() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setVisibility(View.GONE);
        } else {
            pullToRefreshListView.setVisibility(GONE);
        }
        inflateOrDisplayLoadingLayout(mShowCircleOnly);
        hideEmptyLayout();
        hideErrorLayout();
    }

    public void showStateList() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setFootVisibility(true);
            ViewUtils.setVisibility(pullRefreshRecyclerView, VISIBLE);
        } else {
            pullToRefreshListView.setFootVisibility(true);
            ViewUtils.setVisibility(pullToRefreshListView, VISIBLE);
        }
        hideLoadingIndicator();
        hideEmptyLayout();
        hideErrorLayout();
    }

    /**
     * Every hide through this helper passes false as imme; the error states call
     * hideLoadingLayout(true) directly instead.
     */
    private void hideLoadingIndicator() {
        hideLoadingLayout(false);
    }

    /**
     * Delegates to whichever list is active.
     */
    public void setTransparentBg() {
        if (useRecyclerView) {
            pullRefreshRecyclerView.setTransparentBg();
        } else {
            pullToRefreshListView.setTransparentBg();
        }
    }
}
