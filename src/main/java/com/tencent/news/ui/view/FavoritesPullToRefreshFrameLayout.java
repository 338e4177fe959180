/*
 * Hosts a favourites list together with empty, error and loading panels, switches between them,
 * and shows top and bottom shadows that follow the list's scroll. The constructor reads header and
 * footer flags from styled attributes, inflates the layout, configures the list and registers
 * itself as the list's scroll listener, then applies theme colours and drawables. For states 0 to
 * 3, showState makes one of the four panels visible and hides the other three. onScroll shows the
 * top shadow once the list has left its top and hides the bottom shadow only when the last item
 * sits flush with the list's bottom.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import app.util.ThemeManager;

public class FavoritesPullToRefreshFrameLayout extends FrameLayout
        implements AbsPullRefreshRecyclerView.OnScrollPositionListener {

    public Context context = null;
    public RelativeLayout loadingLayout = null;
    public RelativeLayout errorLayout = null;
    public FrameLayout pullToRefreshLayout = null;
    public ImageView listTopShadow = null;
    public ImageView listBottomShadow = null;
    public ImageView loadingImg = null;
    /**
     * Last value passed to showState; it is 0 until the first call.
     */
    public int currentState;
    public FavoritesPullRefreshListView pullRefreshListView;
    public FavoritesPullRefreshView emptyPullRefreshView;
    public ThemeManager themeHelper = null;
    /**
     * Read from styled attributes in the constructor and passed to the list before its initView.
     */
    public boolean hasHeader = false;
    public boolean hasFooter = false;

    public FavoritesPullToRefreshFrameLayout(Context context) {
        this(context, null);
    }

    public FavoritesPullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoritesPullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        themeHelper = ThemeManager.getInstance();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.PullToRefreshFrameLayout);
        // The flags are read by index within the PullToRefreshFrameLayout styleable before
        // initViews, because initViews hands them to the list.
        hasHeader = typedArray.getBoolean(4, false);
        hasFooter = typedArray.getBoolean(3, false);
        // The TypedArray is recycled once the two flags have been copied out.
        typedArray.recycle();
        initViews();
        applyTheme();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.favorites_pull_to_refresh_layout, this, true);
        pullRefreshListView = (FavoritesPullRefreshListView)this.findViewById(R.id.timeline_list);
        emptyPullRefreshView = (FavoritesPullRefreshView)this.findViewById(R.id.empty_pull_refresh_view);
        // The header and footer flags are set before initView so that the list is built with them.
        pullRefreshListView.setHasHeader(hasHeader);
        pullRefreshListView.setHasFooter(hasFooter);
        pullRefreshListView.initView();
        // This layout receives the list's scroll callbacks, which drive the shadow visibility in
        // onScroll.
        pullRefreshListView.setOnScrollPositionListener(this);
        pullToRefreshLayout = (FrameLayout)this.findViewById(R.id.pull_to_refresh_layout);
        loadingLayout = (RelativeLayout)this.findViewById(R.id.loading_layout);
        errorLayout = (RelativeLayout)this.findViewById(R.id.error_layout);
        listTopShadow = (ImageView)this.findViewById(R.id.list_top_shadow);
        listBottomShadow = (ImageView)this.findViewById(R.id.list_bottom_shadow);
        loadingImg = (ImageView)this.findViewById(R.id.loading_img);
        // The initial shadows match a list resting at its top: bottom shown, top hidden.
        setBottomShadowVisible(true);
        setTopShadowVisible(false);
    }

    /**
     * Relies on every view found in initViews being non-null, since it dereferences each one; the
     * constructor calls it after initViews.
     */
    public void applyTheme() {
        themeHelper.setViewBackgroundColor(this.context, pullToRefreshLayout,
                R.color.pull_to_refresh_bg_color);
        themeHelper.setViewBackgroundColor(this.context, loadingLayout,
                R.color.loading_bg_color);
        themeHelper.setViewBackgroundColor(this.context, errorLayout,
                R.color.loading_bg_color);
        themeHelper.setViewBackgroundResource(this.context, listTopShadow,
                R.drawable.top_shadow_bg);
        themeHelper.setViewBackgroundResource(this.context, listBottomShadow,
                R.drawable.bottom_shadow_bg);
        themeHelper.setImageDrawable(this.context, loadingImg,
                R.drawable.default_big_logo);
        pullRefreshListView.applyPullRefreshViewTheme();
        emptyPullRefreshView.applyTheme();
    }

    // 0: list, 1: empty, 2: error, 3: loading
    public void showState(int state) {
        // Any value other than 0 to 3 leaves visibility unchanged but is still stored as
        // currentState.
        switch (state) {
            case 0:
                pullRefreshListView.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                emptyPullRefreshView.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            case 1:
                emptyPullRefreshView.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                pullRefreshListView.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            case 2:
                errorLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                emptyPullRefreshView.setVisibility(GONE);
                pullRefreshListView.setVisibility(GONE);
                break;
            case 3:
                loadingLayout.setVisibility(VISIBLE);
                pullRefreshListView.setVisibility(GONE);
                emptyPullRefreshView.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            default:
                break;
        }
        currentState = state;

    }

    public void setRetryButtonClickedListener(OnClickListener listener){
    	// The whole error panel serves as the retry target.
    	errorLayout.setOnClickListener(listener);
    }

    /**
     * Replacing the list or the empty view through these setters neither registers the scroll
     * listener on the new view nor applies the theme to it.
     */
    public void setmEmptyPullRefreshView(FavoritesPullRefreshView emptyPullRefreshView) {
        this.emptyPullRefreshView = emptyPullRefreshView;
    }

    public void setPullToRefreshListView(FavoritesPullRefreshListView pullRefreshListView) {
		this.pullRefreshListView = pullRefreshListView;
	}

    public void setLogin(boolean isLogin) {
        this.emptyPullRefreshView.setHasLogin(isLogin);
    }

    public FavoritesPullRefreshListView getPullToRefreshListView() {
        return pullRefreshListView;
    }

    public int getCurrentState() {
        return currentState;
    }

    public FavoritesPullRefreshView getEmptyPullRefreshView() {
        return emptyPullRefreshView;
    }

    public void setTopShadowVisible(boolean isVisible){
    	listTopShadow.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setBottomShadowVisible(boolean isVisible){
    	listBottomShadow.setVisibility(isVisible ? VISIBLE : GONE);
    }

	@Override
	public void onScrollStateChanged(RecyclerViewEx listView, int scrollState) {

	}

	@Override
	public void onScroll(RecyclerViewEx listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View view = listView.getChildAt(0);
        // In this condition && binds tighter than ||. The top shadow shows when the first item is
        // scrolled partly above the top or when any later item is first; for example,
        // firstVisibleItem 0 with a child top of -12 shows it, and a top of 0 hides it.
        if (firstVisibleItem == 0 && view != null && view.getTop() < 0 || firstVisibleItem > 0) {
            setTopShadowVisible(true);
        } else {
            setTopShadowVisible(false);
        }

		// With no children getChildAt(-1) returns null, which keeps the bottom shadow visible.
		View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
        // The bottom shadow hides only when the last item is visible and its bottom equals the
        // list's bottom; for example, first 5 plus visible 3 equals a total of 8, with the last
        // child flush.
        if (firstVisibleItem + visibleItemCount == totalItemCount && lastItemView != null && lastItemView.getBottom() == listView.getBottom()) {
            setBottomShadowVisible(false);
        } else {
            setBottomShadowVisible(true);
        }
	}
}
