/*
 * Shows a placeholder over the content area and tracks its state in m_state: loading, error,
 * hidden or progress-hidden. init inflates the container layout into this FrameLayout and keeps
 * its error ViewStub and progress view. setLoadingViewStyle then puts one drawn skeleton at child
 * index 0, beneath them; showLoadingCircleOnly removes that child and keeps only the progress view
 * over a plain background. Each show or hide method sets the visibility of the container, progress
 * view and error text, sets or clears the click listener, and writes m_state. A delayed show goes
 * through showLoadingTask, which hideLoading and showError cancel.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.newslist.R;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * 动态绘制的loading view
 */
public class LoadingAnimView extends FrameLayout {

    /**
     * Values of m_state. showLoading compares against STATE_LOADING to skip repeat calls, and
     * onTouchEvent consumes touches only in that state.
     */
    public static final int STATE_LOADING = 0x01;
    public static final int STATE_ERROR = 0x02;
    public static final int STATE_HIDDEN = 0x03;
    public static final int STATE_PROGRESS_HIDDEN = 0x04;

    /**
     * Styles accepted by setLoadingViewStyle; STYLE_DEFAULT and any unlisted value both pick the
     * floor skeleton.
     */
    public static final int STYLE_TL = 0x01;
    public static final int STYLE_FLOOR = 0x02;
    public static final int STYLE_LIVE = 0x03;
    public static final int STYLE_COMMENT = 0x04;
    public static final int STYLE_VIDEO = 0x05;
    public static final int STYLE_DEFAULT = 0x06;

    public static final int NO_STYLE = 0x00;
    public static final String LOG_TAG = "myloading";

    /**
     * Means no colour resource: showLoadingCircleOnly keeps the current background for it, and
     * applyBackground skips it.
     */
    public static final int NO_RES_ID = 0x00;

    public Context m_context;

    public ThemeManager m_imageLoader;

    /**
     * Stub for the error text, inflated on the first showError. m_errorView stays null until then,
     * so every use of it is null-checked.
     */
    public ViewStub m_errorStub;
    public TextView m_errorView;

    /**
     * Skeleton built by setLoadingViewStyle. m_drawViewAdded says whether it is still child 0,
     * which showLoadingCircleOnly relies on when it removes by index.
     */
    public LoadingBaseDrawView m_drawView;
    public View m_refreshView;

    /**
     * Loaded lazily on first use and reused for every later show or hide of the error text.
     */
    public Animation m_showAnimation;
    public Animation m_hideAnimation;

    /**
     * Background colour for circle-only mode; init sets it to the container colour and
     * showLoadingCircleOnly may replace it.
     */
    @ColorRes
    public int m_backgroundResId;

    /**
     * Starts as STATE_LOADING, so showLoading() called before any hide or error call returns
     * without doing anything.
     */
    public int m_state = STATE_LOADING;

    public boolean m_drawViewAdded;
    /**
     * Once showLoadingCircleOnly sets it, nothing in this class clears it, so setLoadingViewStyle
     * is ignored from then on and applyTheme only re-applies the background.
     */
    public boolean m_circleOnly;

    /**
     * Read only when the error view is first inflated, so applyDarkTheme must run before the first
     * showError to change the error background.
     */
    public boolean m_darkTheme = false;

    /**
     * Reaches FrameLayout's setOnClickListener, because this class's own override discards its
     * argument; only showError passes a non-null listener.
     */
    private void setClickListenerSuper(@Nullable View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    /**
     * When true, onTouchEvent consumes every touch while the view is visible and loading, so taps
     * do not reach the view's own click handling.
     */
    public boolean interceptTouch;

    public LoadingAnimView(Context context) {
        super(context);
        init(context);
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 点击回调只通过 showError 设置
    @Deprecated
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {

    }

    /**
     * Returns null when the layout had no error stub; callers must check.
     */
    private TextView ensureErrorView() {

        inflateErrorView();

        return m_errorView;
    }


    private Animation getShowAnimation() {

        if (m_showAnimation == null) {
            m_showAnimation = AnimationUtils.loadAnimation(m_context, R.anim.push_down_in);
        }

        return m_showAnimation;
    }

    private Animation getHideAnimation() {

        if (m_hideAnimation == null) {
            m_hideAnimation = AnimationUtils.loadAnimation(m_context, R.anim.push_down_out);
            // Keeps the end state of the hide animation, so the error text stays invisible
            // afterwards even where the caller leaves it VISIBLE, as showLoading and hideProgress
            // do.
            m_hideAnimation.setFillAfter(true);
        }

        return m_hideAnimation;
    }


    private void inflateErrorView() {

        if (m_errorView == null) {

            // ViewStub.inflate replaces the stub in the hierarchy, so the text view is looked up
            // by id afterwards. It starts GONE so that only showError reveals it.
            if (m_errorStub != null) {
                m_errorStub.inflate();
                m_errorView = (TextView) findViewById(R.id.error_tv);
                m_errorView.setVisibility(GONE);
                // The dark theme set by applyDarkTheme uses the plain colour value; the other path
                // sets it through ThemeManager with the application context.
                if (m_darkTheme) {
                    m_errorView.setBackgroundColor(ViewUtils.getColor(R.color.loading_tips_bg_color));
                } else {
                    m_imageLoader.setViewBackgroundColor(CommonUtils2.getApplication(),
                            m_errorView, R.color.loading_tips_bg_color);
                }
            }
        }
    }

    private void applyBackground() {

        if (m_backgroundResId != NO_RES_ID) {
            m_imageLoader.setViewBackgroundColor(CommonUtils2.getApplication(), this, m_backgroundResId);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: interceptTouch is true, the view is visible and m_state is STATE_ERROR. This
        // gives false, so the touch reaches super and the listener set by showError can fire.
        final boolean interceptTouchEvent = interceptTouch && this.getVisibility() == VISIBLE && STATE_LOADING == m_state;
        return interceptTouchEvent || super.onTouchEvent(event);
    }

    public void setInterceptTouchEvent(boolean isIntercept) {
        interceptTouch = isIntercept;
    }

    public void setLoadingViewStyle(int style) {
        if (m_circleOnly) {
            return;
        }

        // Only the first call creates a skeleton; later calls with another style keep the existing
        // one.
        if (m_drawView == null) {

            switch (style) {

                case STYLE_FLOOR:
                    m_drawView = new LoadingFloorDrawView(m_context);
                    break;

                case STYLE_LIVE:
                    m_drawView = new LoadingLiveDrawView(m_context);
                    break;

                case STYLE_COMMENT:
                    m_drawView = new LoadingCommentDrawView(m_context);
                    break;

                case STYLE_VIDEO:
                    m_drawView = new LoadingVideoDrawView(m_context);
                    break;

                case STYLE_TL:
                    m_drawView = new LoadingTLDrawView(m_context);
                    break;

                case STYLE_DEFAULT:
                default:
                    m_drawView = new LoadingFloorDrawView(m_context);
                    break;
            }

            // Index 0 puts the skeleton under the inflated progress and error views, so they draw
            // on top of it.
            addView(m_drawView, 0, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    Gravity.NO_GRAVITY));

            m_drawView.applyTheme();

            m_drawViewAdded = true;
        }
    }


    public void setProgressBarTopMargin(int margin) {

        // The cast requires the progress view's layout params to be FrameLayout params; without
        // layout params nothing changes.
        if (m_refreshView != null && m_refreshView.getLayoutParams() != null) {
            ((FrameLayout.LayoutParams) m_refreshView.getLayoutParams()).topMargin = margin;
            requestLayout();
        }
    }


    ///////////////////////////////////////
    // For public
    ///////////////////////////////////////

    public void init(Context context) {

        // Called from both constructors. getLayoutResId is overridable, but in a subclass it runs
        // before that subclass's fields are set, so an override must not depend on them.
        m_context = context;
        m_imageLoader = ThemeManager.getInstance();
        m_backgroundResId = R.color.loading_container_bg_color;

        final View view = LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        m_errorStub = (ViewStub) view.findViewById(R.id.error_stub);
        m_refreshView = view.findViewById(R.id.pb_refresh);
        // Here m_drawView is still null and m_circleOnly false, so applyTheme only logs.
        applyTheme();
    }

    public TextView getErrorTextView() {
        return m_errorView;
    }

    /**
     * Layout inflated by init. It must hold error_stub and pb_refresh, otherwise those lookups
     * return null.
     */
    public int getLayoutResId() {
        return R.layout.loading_container;
    }


    public void hideError() {

        AppLog.debug(LOG_TAG, "hideError...");

        // The container itself stays visible; only the error text goes away, animated out.
        if (m_errorView != null && m_errorView.getVisibility() == VISIBLE) {
            m_errorView.startAnimation(getHideAnimation());
            m_errorView.setVisibility(GONE);
        }

        m_state = STATE_HIDDEN;
    }


    public void hideLoading() {

        AppLog.debug(LOG_TAG, "hideLoading...");

        // Cancels a pending delayed show so it cannot bring the view back after hiding.
        removeCallbacks(showLoadingTask);

        setVisibility(GONE);
        m_state = STATE_HIDDEN;
    }


    public void hideProgress() {
        ViewUtils.setVisibility(m_refreshView, GONE);

        // The error text is only animated out and its visibility is left as is; the fill-after
        // hide animation keeps it invisible.
        if (m_errorView != null && m_errorView.getVisibility() == VISIBLE) {
            m_errorView.startAnimation(getHideAnimation());
        }

        setClickListenerSuper(null);
        m_state = STATE_PROGRESS_HIDDEN;
    }


    public void showLoading() {

        // Repeat calls do nothing, so a posted showLoadingTask that fires while already loading
        // changes nothing.
        if (m_state == STATE_LOADING) {
            return;
        }

        AppLog.debug(LOG_TAG, "showLoading...");

        setVisibility(VISIBLE);
        ViewUtils.setVisibility(m_refreshView, VISIBLE);

        if (m_errorView != null && m_errorView.getVisibility() == VISIBLE) {
            m_errorView.startAnimation(getHideAnimation());
        }

        setClickListenerSuper(null);

        m_state = STATE_LOADING;
    }


    /**
     * In this class it is posted only by showLoading(int), which first removes any pending copy.
     * hideLoading and showError remove it too.
     */
    public final Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    /**
     * Shows the loading state after delayMs; 0 or less shows it at once.
     */
    public void showLoading(int delayMs) {
        // Example: showLoading(300) followed by showLoading(0) within 300 ms cancels the first
        // post and shows at once.
        removeCallbacks(showLoadingTask);
        if (delayMs <= 0) {
            showLoading();
        } else {
            postDelayed(showLoadingTask, delayMs);
        }
    }

    public void startLoading() {
        showLoading();
    }

    public void showLoadingCircleOnly(@ColorRes int backgroundResId) {

        AppLog.debug(LOG_TAG, "showLoadingCircleOnly... " + "backgroundResId=" + backgroundResId);

        // The skeleton was added at index 0, so removing index 0 drops it; m_drawView itself is
        // kept.
        if (m_drawViewAdded) {
            removeViewAt(0);
            m_drawViewAdded = false;
        }

        if (backgroundResId != NO_RES_ID) {
            m_backgroundResId = backgroundResId;
        }

        m_circleOnly = true;

        applyBackground();

        setVisibility(VISIBLE);
        ViewUtils.setVisibility(m_refreshView, VISIBLE);

        setClickListenerSuper(null);

        m_state = STATE_LOADING;
    }


    public void showError(@Nullable OnClickListener onErrorCallback) {

        AppLog.debug(LOG_TAG, "showError...");

        // A pending showLoadingTask would otherwise replace the error with the loading state when
        // it fires.
        removeCallbacks(showLoadingTask);

        setClickListenerSuper(onErrorCallback);

        ViewUtils.setVisibility(m_refreshView, GONE);
        setVisibility(VISIBLE);

        // Inflates the error text on first use. With no stub in the layout, only the state,
        // visibility and click listener change.
        m_errorView = ensureErrorView();
        if (m_errorView != null) {
            m_errorView.setVisibility(VISIBLE);
            m_errorView.startAnimation(getShowAnimation());
        }

        m_state = STATE_ERROR;
    }


    public void applyTheme() {

        // Circle-only mode has no skeleton, so only the background is re-applied.
        if (m_circleOnly) {
            applyBackground();
        } else if (m_drawView != null) {
            m_drawView.applyTheme();
        }

        AppLog.debug(LOG_TAG, "applyTheme... ");
    }


    public void applyDarkTheme() {
        m_darkTheme = true;

        // Circle-only mode gets the container colour as a plain value here, not m_backgroundResId.
        if (m_circleOnly) {
            setBackgroundColor(ViewUtils.getColor(R.color.loading_container_bg_color));
        } else if (m_drawView != null) {
            m_drawView.applyDarkTheme();
        }

        AppLog.debug(LOG_TAG, "applyDarkTheme... ");
    }

    /**
     * The error text shown when loading failed.
     */
    public TextView getErrorView() {
        return getErrorTextView();
    }
}
