/*
 * Hosts a pull-to-refresh list with empty and loading/error views that are inflated from ViewStubs
 * on first use, and switches between them by integer state codes. The constructors end with
 * setupListView, which configures the list held in pullToRefreshListView, so the list, themeHelper
 * and both shadow views must already be set when it runs. showState routes each code to a
 * per-state method, stores it in currentState and notifies showStateListener. The apply*Theme
 * overrides restyle the empty and loading views for day or night mode. The list's scroll callback
 * shows and hides the top and bottom shadow images.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.darkmode.view.PullRefreshListViewDarkMode;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshFrameLayout;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;

import app.image.util.ImageUtils2;
import app.util.ThemeManager;
import app.util.ViewUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.DrawableRes;

import rx.functions.Action1;

public class PullToRefreshFrameLayout extends AbsPullRefreshFrameLayout implements AbsPullRefreshListView.OnScrollPositionListener {
    public static final String TAG = "PullToRefreshFrameLayout";
    public ImageView bottomShadowView;
    public FixScrollPullRefreshListView fixScrollListView;
    public PullRefreshListViewDarkMode darkModeListView;
    public RoseReversePullRefreshListView roseReverseListView;
    public boolean showDivider;
    public boolean hasLoadingFlag;
    public TextView emptyTextView;
    public FrameLayout pullToRefreshLayout;
    public LoadingAnimView loadingAnimView;
    public AsyncImageView emptyImageView;
    public RelativeLayout emptyLayout;
    public ThemeManager themeHelper;
    public ImageView topShadowView;
    public String emptyTextNight;
    public String emptyTextDay;
    /**
     * When false, setTopShadowVisible keeps the top shadow hidden whatever the scroll position.
     */
    public boolean hasTopShadow = true;
    /**
     * Last code passed to showState, or -1 until the first call; codes that have no branch in the
     * switch are stored too.
     */
    public int currentState = -1;
    /**
     * Called with each state code after showState has switched the views and updated currentState.
     */
    public Action1<Integer> showStateListener;
    /**
     * Drawable id for the empty image, where 0 means none; applyEmptyLayoutTheme reloads the image
     * whenever it is non-zero.
     */
    public int emptyImageResId = 0;

    /**
     * Handed to the loading view each time the error layout is shown, so it must be set before an
     * error state is shown to take effect.
     */
    public View.OnClickListener retryClickListener;



    public PullToRefreshFrameLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshFrameLayout(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        // mContext is assigned again after super returns; setupListView and the theme methods read
        // it.
        this.mContext = mContext;
        // Runs after the base constructor and uses the list, themeHelper and both shadow views
        // with no null checks, so all of them must already exist at this point.
        this.setupListView();
    }

    public PullToRefreshFrameLayout(Context context, boolean hasHeader, boolean hasFooter, boolean showDivider,
            boolean hasLoadingFlag, int mLoadingBackgroundType) {
        super(context, hasHeader, hasFooter);
        this.showDivider = showDivider;
        this.hasLoadingFlag = hasLoadingFlag;
        this.mLoadingBackgroundType = mLoadingBackgroundType;
        // showDivider is assigned before this call, so this constructor can take the
        // themed-divider branch, which the attribute constructors never do.
        this.setupListView();
    }

    public int getLayoutResId() {
        return R.layout.pull_to_refresh_layout;
    }

    @Override
    public void inflateLayout() {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views to this frame, so the findViewById lookups in
        // initViews can find them.
        mLayoutInflater.inflate(getLayoutResId(), this, true);
        initViews();
    }

    public void initViews() {
        pullToRefreshLayout = (FrameLayout) this.findViewById(R.id.pull_to_refresh_layout);
        topShadowView = (ImageView) this.findViewById(R.id.list_top_shadow);
        bottomShadowView = (ImageView) this.findViewById(R.id.list_bottom_shadow);
        // themeHelper is the shared ThemeManager instance; isNightMode and setupListView both
        // depend on it.
        themeHelper = ThemeManager.getInstance();
    }


    private void setupListView() {
        // In the attribute constructors showDivider still has its default false value here, so
        // they always remove the divider.
        if (this.showDivider) {
            themeHelper.setListDivider(mContext, pullToRefreshListView, R.drawable.list_divider_line);
        } else {
            // Both the drawable and the height are cleared so that no gap is left between rows.
            pullToRefreshListView.setDivider(null);
            pullToRefreshListView.setDividerHeight(0);
        }
        // Registers this frame for onScroll, which keeps the shadows in step with the list.
        pullToRefreshListView.setOnScrollPositionListener(this);
        // Initial shadow state: bottom shown and top hidden, which matches an unscrolled list with
        // content below.
        bottomShadowView.setVisibility(VISIBLE);
        topShadowView.setVisibility(INVISIBLE);
    }

    @Override
    public void applyFrameLayoutTheme() {
        super.applyFrameLayoutTheme();
        final Resources resources = mContext.getResources();
        // In night mode the bottom shadow becomes a transparent image; the top shadow uses the
        // same drawable in both modes.
        if (isNightMode()) {
            if (topShadowView != null) {
                topShadowView.setBackgroundResource(R.drawable.top_shadow_bg);
            }
            if (bottomShadowView != null) {
                bottomShadowView.setBackgroundResource(R.drawable.transparent_pic);
            }
        } else {
            if (topShadowView != null) {
                topShadowView.setBackgroundResource(R.drawable.top_shadow_bg);
            }
            if (bottomShadowView != null) {
                bottomShadowView.setBackgroundResource(R.drawable.bottom_shadow_bg);
            }
        }
        if (showDivider) {
            if (pullToRefreshListView != null) {
                if (isNightMode()) {
                    pullToRefreshListView.setDivider(resources.getDrawable(R.drawable.list_divider_line));
                } else {
                    pullToRefreshListView.setDivider(resources.getDrawable(R.drawable.list_divider_line));
                }
                // Re-selecting the first visible row after the divider is replaced keeps the list
                // on the same item.
                int firstVisible = pullToRefreshListView.getFirstVisiblePosition();
                pullToRefreshListView.setSelection(firstVisible);
            }
        }
    }

    @Override
    public void applyLoadingLayoutTheme() {
        if (loadingAnimView != null) {
            loadingAnimView.applyTheme();
        }
    }

    @Override
    public void applyEmptyLayoutTheme() {
        final Resources resources = mContext.getResources();
        String emptyText;
        if (isNightMode()) {
            emptyText = this.emptyTextNight;
            if (emptyLayout != null) {
                emptyLayout.setBackgroundColor(resources.getColor(R.color.loading_bg_color));
            }
        } else {
            emptyText = this.emptyTextDay;
            if (emptyLayout != null) {
                emptyLayout.setBackgroundColor(resources.getColor(R.color.loading_bg_color));
            }
        }
        // The image is reloaded when there is no text for the current mode or when a drawable id
        // is set; otherwise it keeps whatever showState loaded.
        if (TextUtils.isEmpty(emptyText) || emptyImageResId != 0) {
            ImageUtils2.loadImageIntoViewDefault(mContext, emptyImageView, emptyImageResId, emptyText);
        }
    }

    public boolean isNightMode() {
        return themeHelper.isNightMode();
    }

    public ViewGroup getLoadingViewGroup() {
        return loadingAnimView;
    }

    public PullRefreshListView getPullRefreshListView() {
        return (PullRefreshListView) pullToRefreshListView;
    }

    @Override
    public boolean isRecyclerView() {
        return false;
    }

    @Override
    public int getDefaultListViewType() {
        return 0;
    }

    @Override
    public int getDefaultFooterType() {
        return -1;
    }

    public ViewGroup getLoadingLayout() {
        return loadingAnimView;
    }

    public RelativeLayout getEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public int getDefaultLoadingBgType() {
        return 1;
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // View child, 第一个items尚不在屏幕中时，child的Top值为负(膨胀后的高度减屏幕内露出部分)。
        View child = view.getChildAt(0);
        // The top shadow shows once content has scrolled above the top edge. For example,
        // firstVisibleItem 0 with the first child's top at -20 shows it, a top of 0 hides it, and
        // any firstVisibleItem above 0 shows it.
        if ((firstVisibleItem == 0 && child != null && child.getTop() < 0) || (firstVisibleItem > 0)) {
            this.setTopShadowVisible(true);
        } else {
            this.setTopShadowVisible(false);
        }

        // 当没有footerView时，最后一条列表项刚好在最后一条；
        // footerView NE GONE时， footerView已经正常显示。所以这两种情况都不显示阴影。
        View lastVisibleChild = view.getChildAt(view.getChildCount() - 1);
        // The bottom shadow is hidden only when the last item is on screen and its bottom equals
        // the list's bottom. For example, 8 + 4 = 12 of 12 items with a flush last child hides it,
        // while 8 + 3 = 11 of 12 shows it.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)
            && lastVisibleChild != null
            && lastVisibleChild.getBottom() == view.getBottom()) {
            setBottomShadowVisible(false);
        } else {
            setBottomShadowVisible(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void showState(int state) {
        // Codes: 0 list, 1 empty, 2 error, 3 loading, 4 empty page that still allows pulling, 5
        // empty in footer, 6 list with loading, 9 list with error. Any other code switches no
        // views but is still recorded and reported.
        switch (state) {
            case 1:
                showStateEmpty();
                break;
            case 9:
                showStateListWithError();
                break;
            case 0:
                showStateList();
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
        }
        // Recorded after the switch, so the listener and later getCurrentState calls see the new
        // code.
        currentState = state;
        if (showStateListener != null) {
            showStateListener.call(state);
        }
    }

    @Deprecated
    @Override
    public void showState(int msg, int topOffset, int emptyTextId) {
        // Forwards to the six-argument overload with no image URL and no day or night text.
        this.showState(msg, emptyTextId, topOffset, null, null,null);
    }

    @Override
    public void showState(int msg, @StringRes int emptyTextId,  @DrawableRes int emptyImageResId, @Nullable String imageUrl, @Nullable String emptyTextDay,@Nullable String emptyTextNight) {
        // The plain state switch runs first; the extra arguments are used only for code 4.
        showState(msg);
        if (msg == 4) {
            // Makes sure the empty views exist before they are filled below.
            inflateOrDisplayEmptyLayout();
            if (emptyImageView != null) {
                // The image is hidden only when there is no drawable id, no URL and no day text.
                if(emptyImageResId==0&& TextUtils.isEmpty(imageUrl)&&TextUtils.isEmpty(emptyTextDay)) {
                    emptyImageView.setVisibility(GONE);
                }else {
                    this.emptyImageResId = emptyImageResId;
                    emptyImageView.setVisibility(VISIBLE);
                    // Under the alternate theme the day value is stored and also becomes the
                    // source passed to the loader. Otherwise the URL is stored in emptyTextNight,
                    // which applyEmptyLayoutTheme reads back in night mode.
                    if (themeHelper.usesAlternateTheme()) {
                        this.emptyTextDay=emptyTextDay;
                        imageUrl=emptyTextDay;
                    } else {
                        this.emptyTextNight=imageUrl;
                    }
                    ImageUtils2.loadImageIntoViewDefault(mContext, emptyImageView, emptyImageResId,imageUrl);
                }
            }
            // A text id of 0 leaves the current notice text unchanged.
            if(emptyTextId!=0&&emptyTextView != null) {
                emptyTextView.setText(emptyTextId);
            }
        }
    }

    @Override
    public void setTransparentBg() {
        super.setTransparentBg();
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void inflateOrDisplayEmptyLayout() {
        // The stub is inflated only on the first call; later calls reuse the cached views.
        if (emptyLayout == null) {
            ViewStub vbStub = (ViewStub) findViewById(R.id.viewStubEmptyLayout);
            // An inflated ViewStub is removed from the hierarchy, so when no stub is found the
            // layout is looked up directly instead.
            if (vbStub != null) {
                View view = vbStub.inflate();
                if (view != null) {
                    emptyLayout = view.findViewById(R.id.empty_layout);
                    // Checking the type first means a view with this id that is not an
                    // AsyncImageView leaves emptyImageView null rather than failing on assignment.
                    if (view.findViewById(R.id.empty_img) instanceof AsyncImageView) {
                        emptyImageView = view.findViewById(R.id.empty_img);
                    }
                    emptyTextView = view.findViewById(R.id.empty_text_notice);
                }
            } else {
                emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
            }
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(VISIBLE);
        }
        // The theme is applied on every display, so colours and the image follow the current mode.
        applyEmptyLayoutTheme();
    }

    @Override
    public void inflateOrDisplayErrorLayout() {
        if (loadingAnimView != null) {
            loadingAnimView.showError(retryClickListener);
        }
    }

    public void showEmptyWithImage(@DrawableRes int res, String text) {
        // Switches to the empty state first and then fills any empty views that exist; a res of 0
        // or less keeps the previous image.
        showState(1);
        if (emptyImageView != null) {
            if (res > 0) {
                this.emptyImageResId = res;
                emptyImageView.setVisibility(VISIBLE);
                ImageUtils2.loadImageIntoViewDefault(mContext, emptyImageView, emptyImageResId,null);
            }
        }
        if (emptyTextView != null) {
            emptyTextView.setText(text);
        }
    }

    @Override
    public void inflateOrDisplayLoadingLayout(boolean hasLoadingFlag) {
        if (loadingAnimView == null) {
            // There is no null check, so on the first call the loading stub must still be in the
            // layout, because a ViewStub can be inflated only once.
            View stub = ((ViewStub) findViewById(R.id.viewStubLoadingAnimView)).inflate();
            loadingAnimView = stub.findViewById(R.id.loading_anim_view);
            // 按加载背景类型选择加载视图样式
            if (mLoadingBackgroundType == 1) {
                // Background type maps to style as 0 to 2, 1 to 1, 2 to 3, 3 to 4 and 4 to 5; any
                // other type keeps the view's default style.
                loadingAnimView.setLoadingViewStyle(1);
            } else if (mLoadingBackgroundType == 2) {
                loadingAnimView.setLoadingViewStyle(3);
            } else if (mLoadingBackgroundType == 3) {
                loadingAnimView.setLoadingViewStyle(4);
            } else if (mLoadingBackgroundType == 0) {
                loadingAnimView.setLoadingViewStyle(2);
            } else if (mLoadingBackgroundType == 4) {
                loadingAnimView.setLoadingViewStyle(5);
            }
        }
        // Runs on every call, not only the first, so each call resets the loading display
        // according to the given flag.
        startOrStopLoading(hasLoadingFlag);
        applyLoadingLayoutTheme();
    }

    @Override
    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
        }
    }

    @Override
    public void hideErrorLayout() {
        if (loadingAnimView != null) {
            loadingAnimView.hideError();
        }
    }

    @Override
    public void hideLoadingLayout(boolean hideAsync) {
        if (loadingAnimView == null) {
            return;
        }
        // When hideAsync is true, this method hides nothing.
        if (!hideAsync) {
            loadingAnimView.hideLoading();
        }
    }

    private void hideLoadingLayoutQuietly() {
        hideLoadingLayout(false);
    }

    public void setEnableFlower(boolean enable) {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setEnableFlower(enable);
        }
    }

    public void setBottomShadowVisible(boolean visible) {
        if (visible) {
            bottomShadowView.setVisibility(VISIBLE);
        } else {
            bottomShadowView.setVisibility(INVISIBLE);
        }
    }

    public void setHasTopShadow(boolean hasTopShadow) {
        this.hasTopShadow = hasTopShadow;
    }

    public void setTopShadowVisible(boolean visible) {
        // The hasTopShadow flag takes precedence over the visible argument.
        if (!hasTopShadow) {
            topShadowView.setVisibility(INVISIBLE);
            return;
        }
        if (visible) {
            topShadowView.setVisibility(VISIBLE);
        } else {
            topShadowView.setVisibility(INVISIBLE);
        }
    }

    public void startOrStopLoading(boolean hasLoadingFlag) {
        if (loadingAnimView != null) {
            // true shows only the spinning circle, and false shows the full loading display.
            if (hasLoadingFlag) {
                loadingAnimView.showLoadingCircleOnly(0);
            } else {
                loadingAnimView.showLoading();
            }
        }
    }

    public void setRetryButtonClickedListener(View.OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    @Override
    public void initRecyclerOrListView() {
        // 先初始化pullToRefreshListView，然后根据listViewType获取对应的PullToRefreshListView
        pullToRefreshListView = (PullRefreshListView) findViewById(R.id.timeline_list);
        // Types 2, 5 and 3 each inflate their own stub once, hide the default list and make the
        // new list the pullToRefreshListView; any other type keeps the default timeline_list.
        if (listViewType == 2) {
            if (fixScrollListView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.viewStubFixScroll);
                if (stub != null) {
                    View inflatedView = stub.inflate();
                    if (inflatedView != null) {
                        fixScrollListView = (FixScrollPullRefreshListView) inflatedView.findViewById(R.id.fixscroll_list_view);
                        if (fixScrollListView != null) {
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.setVisibility(View.GONE);
                            }
                            pullToRefreshListView = fixScrollListView;
                        }
                    }
                }
            }
        }
        if (listViewType == 5) {
            if (darkModeListView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.viewStubDarkMode);
                if (stub != null) {
                    View inflatedView = stub.inflate();
                    if (inflatedView != null) {
                        darkModeListView = (PullRefreshListViewDarkMode) inflatedView
                                .findViewById(R.id.darkmode_list_view);
                        if (darkModeListView != null) {
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.setVisibility(View.GONE);
                            }
                            pullToRefreshListView = darkModeListView;
                        }
                    }
                }
            }
        } else if (listViewType == 3) {
            if (roseReverseListView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.viewStubRoseReverse);
                if (stub != null) {
                    View inflatedView = stub.inflate();
                    if (inflatedView != null) {
                        roseReverseListView = (RoseReversePullRefreshListView) inflatedView
                                .findViewById(R.id.rosereverse_list_view);
                        if (roseReverseListView != null) {
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.setVisibility(View.GONE);
                            }
                            pullToRefreshListView = roseReverseListView;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnShowStateListener(Action1<Integer> stateListener) {
        this.showStateListener = stateListener;
    }

    public void setLoadingErrorTextViewTranslationY(int translationY) {
        if (this.loadingAnimView != null) {
            // Moves only the error text, not the whole loading view, and does nothing before the
            // loading view has been inflated.
            ViewUtils.setTranslationY((View) loadingAnimView.getErrorTextView(), (float) translationY);
        }
    }

    /**
     * The forbidden state: the picture and the text instead of the list.
     */
    public void showForbidState(@DrawableRes int res, String text) {
        // Shows the empty state with the given picture and text, exactly as showEmptyWithImage
        // does.
        showEmptyWithImage(res, text);
    }
}
