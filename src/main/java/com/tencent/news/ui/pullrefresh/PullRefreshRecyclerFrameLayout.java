/*
 * Extends the abstract pull-refresh frame layout with a recycler-based list and with loading,
 * error and empty views that are inflated from stubs on first use. inflateLayout inflates the
 * layout and then calls initViews, which sets up the theme manager and the default empty
 * background colour that later state changes rely on. Loading and error share one LoadingAnimView,
 * while the empty layout has its own stub. showState records the state, notifies an optional
 * listener and then fills the empty or error views, choosing a night or day image URL through the
 * theme manager.
 */
package com.tencent.news.ui.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.darkmode.PullRefreshRecyclerViewDarkMode;
import com.tencent.news.welmemex.shortvideo.PullRefreshRecyclerViewUGCMode;
import com.tencent.news.newslist.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshFrameLayout;
import com.tencent.news.ui.view.LoadingAnimView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.image.util.ImageUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

import rx.functions.Action1;

public class PullRefreshRecyclerFrameLayout extends AbsPullRefreshFrameLayout {

    public FrameLayout pullToRefreshLayout;
    public RelativeLayout emptyLayout;
    public LoadingAnimView loadingAnimView;

    /**
     * Copied into the empty text view on each display, but only when StringUtils.isEmpty reports
     * it non-empty; otherwise the layout's own text stays.
     */
    public String tipsText = "";
    /**
     * Zero means no background is applied to the empty layout; initViews replaces it with the
     * loading background colour.
     */
    @ColorRes
    public int emptyBgColorId;
    public AsyncImageView emptyImageView;
    public TextView emptyTextView;
    /**
     * Null until initViews runs, so theming and the image-choosing state methods need
     * inflateLayout to have run first.
     */
    public ThemeManager themeManager;
    /**
     * Holds the last drawable resource passed to ImageUtils2.setImage for the empty or error
     * image.
     */
    public int emptyImageStyle;
    /**
     * Only the URL for the mode active at the time is stored, so the other of these two fields
     * keeps its older value.
     */
    public String lightModeImageUrl;
    public String darkModeImageUrl;
    /**
     * Stays -1 until the first call to showState(int).
     */
    public int currentState = -1;

    /**
     * Each of these two views is inflated only when listViewType selects it (5 or 6), and it then
     * replaces pullRefreshRecyclerView.
     */
    public PullRefreshRecyclerViewDarkMode darkModeRecyclerView;
    public PullRefreshRecyclerViewUGCMode ugcModeRecyclerView;

    /**
     * Read each time the error view is shown, so a listener set later takes effect on the next
     * display.
     */
    public View.OnClickListener retryClickListener;

    public PullRefreshRecyclerFrameLayout(Context context) {
        super(context);
    }

    public PullRefreshRecyclerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshRecyclerFrameLayout(Context context, boolean enablePullRefresh, boolean enableLoadMore) {
        super(context, enablePullRefresh, enableLoadMore);
    }

    public PullRefreshRecyclerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyEmptyLayoutTheme() {
        // A zero colour id skips theming and leaves the current background.
        if (this.emptyBgColorId != 0) {
            this.themeManager.setBackgroundColor(this.mContext, this.emptyLayout, this.emptyBgColorId);
        }
    }

    @Override
    public void applyLoadingLayoutTheme() {
        if (this.loadingAnimView != null) {
            this.loadingAnimView.applyTheme();
        }
    }

    @Override
    public void hideEmptyLayout() {
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideErrorLayout() {
        if (this.loadingAnimView != null) {
            this.loadingAnimView.hideError();
        }
    }

    @Override
    public void hideLoadingLayout(boolean makeForkLooseApartIntoTwo) {
        // The loading view may not be inflated yet, in which case there is nothing to hide.
        if (this.loadingAnimView == null) {
            return;
        }
        // When makeForkLooseApartIntoTwo is true the loading view is left as it is.
        if (!makeForkLooseApartIntoTwo) {
            this.loadingAnimView.hideLoading();
        }
    }

    @Override
    public void inflateLayout() {
         ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.recycler_pull_refresh_layout, this, true);
        initViews();
    }

    @Override
    public void inflateOrDisplayEmptyLayout() {
        // A ViewStub removes itself when inflated, so on later calls emptyLayout is already set;
        // the else branch covers a layout whose empty view is present without a stub.
        if (this.emptyLayout == null) {
            ViewStub stub = (ViewStub)this.findViewById(R.id.viewStubEmptyLayout);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    this.emptyLayout = (RelativeLayout)view.findViewById(R.id.empty_layout);
                    this.emptyTextView = (TextView)view.findViewById(R.id.empty_text_notice);
                    // The type check leaves emptyImageView null when the image view is not an
                    // AsyncImageView, and every image step then skips it.
                    if (view.findViewById(R.id.empty_img) instanceof AsyncImageView) {
                        this.emptyImageView = (AsyncImageView)view.findViewById(R.id.empty_img);
                    }
                }
            } else {
                this.emptyLayout = (RelativeLayout)this.findViewById(R.id.empty_layout);
            }
        }

        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }

        if (this.emptyTextView != null && !StringUtils.isEmpty(this.tipsText)) {
            this.emptyTextView.setText(this.tipsText);
        }

        // The background is reapplied on every display, not only on first inflation.
        this.applyEmptyLayoutTheme();
    }

    @Override
    public void inflateOrDisplayErrorLayout() {
        if (this.loadingAnimView != null) {
            this.loadingAnimView.showError(this.retryClickListener);
        }
    }

    @Override
    public void inflateOrDisplayLoadingLayout(boolean makeForkLooseApartIntoTwo) {
        if (this.loadingAnimView == null) {
            // Inflation and the style mapping happen only once; updateLoadingLayout applies the
            // same mapping again on each call.
            View view = ((ViewStub)this.findViewById(R.id.viewStubLoadingAnimView)).inflate();
            this.loadingAnimView = (LoadingAnimView)view.findViewById(R.id.loading_anim_view);
            // Background type maps to view style as 0 to 2, 1 to 1, 2 to 3, 3 to 4 and 4 to 5; any
            // other value leaves the view's own style.
            if (this.mLoadingBackgroundType == 1) {
                this.loadingAnimView.setLoadingViewStyle(1);
            } else if (this.mLoadingBackgroundType == 2) {
                this.loadingAnimView.setLoadingViewStyle(3);
            } else if (this.mLoadingBackgroundType == 3) {
                this.loadingAnimView.setLoadingViewStyle(4);
            } else if (this.mLoadingBackgroundType == 0) {
                this.loadingAnimView.setLoadingViewStyle(2);
            } else if (this.mLoadingBackgroundType == 4) {
                this.loadingAnimView.setLoadingViewStyle(5);
            }
        }

        // Style and start of the animation come first, then the theme.
        this.updateLoadingLayout(makeForkLooseApartIntoTwo);
        this.applyLoadingLayoutTheme();
    }

    @Override
    public void initRecyclerOrListView() {
        // The list from the layout is the default; the blocks below may replace it.
        this.pullRefreshRecyclerView = (PullRefreshRecyclerView)this.findViewById(R.id.timeline_list);
        // For example, with listViewType 5 the dark-mode stub is inflated, the pull-to-refresh
        // list view is hidden and pullRefreshRecyclerView points at the dark-mode view; the null
        // check keeps the stub from being inflated twice.
        if (this.listViewType == 5 && this.darkModeRecyclerView == null) {
            ViewStub stub = (ViewStub)this.findViewById(R.id.viewStubDarkMode);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    this.darkModeRecyclerView = (PullRefreshRecyclerViewDarkMode)view.findViewById(R.id.darkmode_recycler_view);
                    if (this.darkModeRecyclerView != null) {
                        if (this.pullToRefreshListView != null) {
                            this.pullToRefreshListView.setVisibility(View.GONE);
                        }

                        this.pullRefreshRecyclerView = this.darkModeRecyclerView;
                    }
                }
            }
        }

        // Same steps as the dark-mode case, using the UGC stub when listViewType is 6.
        if (this.listViewType == 6 && this.ugcModeRecyclerView == null) {
            ViewStub stub = (ViewStub)this.findViewById(R.id.viewStubUgcMode);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    this.ugcModeRecyclerView = (PullRefreshRecyclerViewUGCMode)view.findViewById(R.id.ugcmode_recycler_view);
                    if (this.ugcModeRecyclerView != null) {
                        if (this.pullToRefreshListView != null) {
                            this.pullToRefreshListView.setVisibility(View.GONE);
                        }

                        this.pullRefreshRecyclerView = this.ugcModeRecyclerView;
                    }
                }
            }
        }

    }

    @Override
    public boolean isRecyclerView() {
        return true;
    }

    /**
     * Applies the colour at once instead of waiting for the next empty display.
     */
    public void setEmptyBgColorId(@ColorRes int emptyBgColorId) {
        this.emptyBgColorId = emptyBgColorId;
        this.applyEmptyLayoutTheme();
    }

    public void setLoadingErrorTextViewTranslationY(int translationY) {
        // Does nothing before the loading view is inflated; the offset is applied to its error
        // view.
        if (this.loadingAnimView != null) {
            ViewUtils.setTranslationY(this.loadingAnimView.getErrorView(), (float)translationY);
        }

    }

    @Override
    public int getDefaultFooterType() {
        return -1;
    }

    @Override
    public int getDefaultListViewType() {
        return 0;
    }

    @Override
    public int getDefaultLoadingBgType() {
        return 0;
    }

    public RelativeLayout getEmptyLayout() {
        return this.emptyLayout;
    }

    /**
     * Both getters return the same loading view, which also shows the error state.
     */
    public ViewGroup getLoadingView() {
        return this.loadingAnimView;
    }

    public ViewGroup getLoadingAnimViewGroup() {
        return this.loadingAnimView;
    }

    public int getCurrentState() {
        return this.currentState;
    }

    /**
     * Called with the new state after the base class has handled it, before this class fills the
     * empty or error views.
     */
    public Action1<Integer> onShowStateListener;

    public void setOnShowStateListener(Action1<Integer> onShowStateListener) {
        this.onShowStateListener = onShowStateListener;
    }

    public void setRetryButtonClickedListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    @Override
    public void setTransparentBg() {
        super.setTransparentBg();
        if (this.pullToRefreshLayout != null) {
            // Colour 0 is fully transparent, matching the transparent background set by the base
            // class.
            this.pullToRefreshLayout.setBackgroundColor(0);
        }
    }

    @Override
    @Deprecated
    public void showState(int state, int imageRes, int tipsRes) {
        // Reorders the arguments to match the six-argument form, with tips before image and no
        // URLs.
        this.showState(state, tipsRes, imageRes, (String)null, (String)null, (String)null);
    }

    // State 1 is the error state.
    public void showErrorWithText(@DrawableRes int imageRes, String text) {
        // Recording the state and notifying the listener happen before the image and text are set.
        showState(1);
        // The image is changed only for a positive resource id; the text is set even when it is
        // null.
        if (emptyImageView != null && imageRes > 0) {
            emptyImageStyle = imageRes;
            emptyImageView.setVisibility(View.VISIBLE);
            ImageUtils2.setImage(mContext, emptyImageView, emptyImageStyle, null);
        }
        if (emptyTextView != null) {
            emptyTextView.setText(text);
        }
    }

    /**
     * Same as showErrorWithText but with a string resource and optional day and night image URLs.
     */
    public void showErrorWithTips(@DrawableRes int imageRes, @StringRes int tipsRes, @Nullable String lightModeImageUrl, @Nullable String darkModeImageUrl) {
        showState(1);
        String currentModeImageUrl = null;
        if (emptyImageView != null && imageRes > 0) {
            emptyImageStyle = imageRes;
            emptyImageView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
            // The URLs are used only when both are given; for example, in night mode with both set
            // the dark URL is loaded and stored, otherwise a null URL leaves only the drawable.
            if (!TextUtils.isEmpty(lightModeImageUrl) && !TextUtils.isEmpty(darkModeImageUrl)) {
                if (themeManager.isNightMode()) {
                    currentModeImageUrl = darkModeImageUrl;
                    this.darkModeImageUrl = darkModeImageUrl;
                } else {
                    currentModeImageUrl = lightModeImageUrl;
                    this.lightModeImageUrl = lightModeImageUrl;
                }
            }
            ImageUtils2.setImage(mContext, emptyImageView, emptyImageStyle, currentModeImageUrl);
        }
        if (emptyTextView != null) {
            emptyTextView.setText(tipsRes);
        }
    }

    @Override
    public void showState(int state) {
        // Stored before the base call so that getCurrentState already returns the new state while
        // the base class and the listener run.
        currentState = state;
        super.showState(state);
        if (onShowStateListener != null) {
            onShowStateListener.call(state);
        }
    }

    // State 4 shows the empty layout.
    @Override
    public void showState(int state, @StringRes int tipsRes, @DrawableRes int imageRes, @Nullable String lightModeImageUrl, @Nullable String darkModeImageUrl, @Nullable String defaultImageUrl) {
        showState(state);
        // Every other state stops after the base-class handling and the listener.
        if (state == 4) {
            inflateOrDisplayEmptyLayout();
            if (emptyImageView != null) {
                // The image is hidden only when there is no drawable and neither URL is given.
                if (imageRes == 0 && TextUtils.isEmpty(lightModeImageUrl) && TextUtils.isEmpty(darkModeImageUrl)) {
                    emptyImageView.setVisibility(View.GONE);
                } else {
                    emptyImageStyle = imageRes;
                    emptyImageView.setVisibility(View.VISIBLE);
                    // In night mode the light-mode parameter is overwritten with the dark URL so
                    // that the single setImage call below loads the right one.
                    if (themeManager.isNightMode()) {
                        this.darkModeImageUrl = darkModeImageUrl;
                        lightModeImageUrl = darkModeImageUrl;
                    } else {
                        this.lightModeImageUrl = lightModeImageUrl;
                    }
                    ImageUtils2.setImage(mContext, this.emptyImageView, emptyImageStyle, lightModeImageUrl);
                }
            }
            // A zero tipsRes keeps whatever text inflateOrDisplayEmptyLayout set from tipsText.
            if (tipsRes != 0 && emptyTextView != null) {
                emptyTextView.setText(tipsRes);
            }
        }
    }

    /**
     * Re-maps the background type to a view style, then either shows loading at once with
     * showLoading(0) or calls startLoading; nothing happens before the view is inflated.
     */
    public void updateLoadingLayout(boolean showImmediately) {
        if (this.loadingAnimView != null) {
            if (this.mLoadingBackgroundType == 1) {
                this.loadingAnimView.setLoadingViewStyle(1);
            } else if (this.mLoadingBackgroundType == 2) {
                this.loadingAnimView.setLoadingViewStyle(3);
            } else if (this.mLoadingBackgroundType == 0) {
                this.loadingAnimView.setLoadingViewStyle(2);
            } else if (this.mLoadingBackgroundType == 3) {
                this.loadingAnimView.setLoadingViewStyle(4);
            } else if (this.mLoadingBackgroundType == 4){
                this.loadingAnimView.setLoadingViewStyle(5);
            }

            if (showImmediately) {
                this.loadingAnimView.showLoading(0);
            } else {
                this.loadingAnimView.startLoading();
            }

        }
    }

    /**
     * Needs the inflated layout; the default colour overwrites any value set through
     * setEmptyBgColorId before this runs.
     */
    public void initViews() {
        this.pullToRefreshLayout = (FrameLayout)this.findViewById(R.id.pull_to_refresh_layout);
        this.themeManager = ThemeManager.getInstance();
        this.emptyBgColorId = R.color.loading_bg_color;
    }

    /**
     * The layout shown when the list has nothing to show.
     */
    public RelativeLayout getEmptyView() {
        return getEmptyLayout();
    }

    /**
     * Themes the loading page's background. The plain layout follows the theme either way; a
     * layout with a transparent loading background overrides this.
     */
    public void applyLoadingBackground(boolean isUseTransBackground) {
        if (this.loadingAnimView != null) {
            this.loadingAnimView.applyTheme();
        }
    }

    /**
     * Alias of getCurrentState, so it also returns -1 before any state is shown.
     */
    public int getShowState() {
        return getCurrentState();
    }

    /**
     * The view that shows the error state (the loading view); null until it is first inflated.
     */
    public ViewGroup getErrorLayout() {
        return this.loadingAnimView;
    }
}
