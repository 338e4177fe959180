/*
 * A placeholder for an H5 cell that switches between a loading indicator and a tappable error
 * panel, both inflated from one layout. showLoading shows the loading view and schedules
 * mShowErrorRunnable for HIDE_DELAY_SECONDS later, so a loading state that is never ended turns
 * into the error panel. hideAll, or a further showLoading call, removes that pending task first.
 * mShowStyle, set through setShowStyle, picks which error view appears and whether the logo shows
 * during loading, and mRetryListener receives taps on the error panel.
 */
package com.tencent.news.ui.listitem.type.h5cell.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;

import app.task.handler.HandlerRegistry;
import app.util.ViewUtils;
import androidx.annotation.Nullable;

import report.api.click.ClickReporter;

import java.util.concurrent.TimeUnit;

/**
 * loading错误容器
 *
 */
public class H5CellPlaceHolderView extends FrameLayout implements View.OnClickListener {

    /**
     * Opacity given to the logo once, at inflation; 0.5 makes it half transparent.
     */
    public static final float DEFAULT_LOGO_ALPHA = 0.5f;
    /**
     * Seconds showLoading waits before mShowErrorRunnable runs; TimeUnit turns 60 into 60000 ms.
     */
    public static final int HIDE_DELAY_SECONDS   = 60;

    /**
     * Marker annotation holding the two style values; it does not itself restrict an int to them.
     */
    public @interface ShowStyle {
        int STYLE_DEFAULT   = 0;
        int STYLE_ALTERNATE = 1;
    }

    /**
     * Read at call time by showError and showLoading, so a new style affects the next call only,
     * not views already shown.
     */
    @ShowStyle
    public int mShowStyle = ShowStyle.STYLE_DEFAULT;

    public View mLoadingView;
    public View mErrorContainer;
    public View mErrorHView;
    public View mErrorLView;
    public View mDefaultLogo;
    public View emptyBottom;
    /**
     * Null until setRetryListener is called; onClick skips the call while it is null.
     */
    public OnClickListener mRetryListener;

    public H5CellPlaceHolderView(Context context) {
        super(context);
        initView(context);
    }

    public H5CellPlaceHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public H5CellPlaceHolderView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout's children to this frame; each findViewById below depends on ids in
        // that layout, and the listener and alpha calls assume the lookups found a view.
        LayoutInflater.from(context).inflate(R.layout.view_h5cell_empty_status, this, true);

        mLoadingView = findViewById(R.id.uc_h5_loading_view);
        mErrorContainer = findViewById(R.id.uc_h5_error_container);
        mErrorContainer.setOnClickListener(this);

        mErrorHView = findViewById(R.id.uc_h5_error_h);
        mErrorLView = findViewById(R.id.uc_h5_error_l);

        mDefaultLogo = findViewById(R.id.default_logo);
        mDefaultLogo.setAlpha(DEFAULT_LOGO_ALPHA);

        emptyBottom = findViewById(R.id.empty_bottom);

        // consume clicks on the loading view
        mLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Only the error container registers this listener in initView, so the retry path runs for
     * error taps; the click is reported whether or not a retry listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view == mErrorContainer) {
            if (mRetryListener != null) {
                mRetryListener.onClick(view);
            }
        }
        ClickReporter.getInstance().reportClick(view);
    }

    /**
     * true gives VISIBLE and false gives GONE, so the bottom space takes no room when hidden.
     */
    public void setEmptyBottomVisibility(boolean isVisible) {
        ViewUtils.setVisibility(emptyBottom, isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRetryListener(OnClickListener retryListener) {
        this.mRetryListener = retryListener;
    }

    public void setShowStyle(@ShowStyle int style) {
        mShowStyle = style;
    }

    /**
     * hide all status views
     *
     */
    public void hideAll() {
        // Only the two containers are hidden here; the logo and the two error child views keep
        // their last visibility.
        ViewUtils.setVisibility(mLoadingView, View.GONE);
        ViewUtils.setVisibility(mErrorContainer, View.GONE);

        // cancel pending show-error task
        HandlerRegistry.getInstance().removeCallbacks(mShowErrorRunnable);
    }

    /**
     * One shared task posted by showLoading and removed by hideAll and showLoading; reusing the
     * same instance is what lets removeCallbacks find the pending post.
     */
    public Runnable mShowErrorRunnable = new Runnable() {
        @Override
        public void run() {
            showError();
        }
    };

    /**
     * show error view
     *
     */
    public void showError() {
        ViewUtils.setVisibility(mLoadingView, View.GONE);
        ViewUtils.setVisibility(mErrorContainer, View.VISIBLE);
        // STYLE_DEFAULT shows mErrorLView and hides mErrorHView; any other value, not only
        // STYLE_ALTERNATE, takes the else branch and does the reverse.
        if (mShowStyle == ShowStyle.STYLE_DEFAULT) {
            ViewUtils.setVisibility(mErrorLView, View.VISIBLE);
            ViewUtils.setVisibility(mErrorHView, View.GONE);
        } else {
            ViewUtils.setVisibility(mErrorLView, View.GONE);
            ViewUtils.setVisibility(mErrorHView, View.VISIBLE);
        }
    }

    /**
     * show loading view
     *
     */
    public void showLoading() {
        ViewUtils.setVisibility(mLoadingView, View.VISIBLE);
        ViewUtils.setVisibility(mErrorContainer, View.GONE);
        // The logo shows during loading only for non-default styles; STYLE_DEFAULT hides it.
        ViewUtils.setVisibility(mDefaultLogo, mShowStyle == ShowStyle.STYLE_DEFAULT ? View.GONE : View.VISIBLE);

        // if no result arrives within HIDE_DELAY_SECONDS, show the error view
        HandlerRegistry.getInstance().removeCallbacks(mShowErrorRunnable);
        // The removal just before this keeps at most one pending timeout, so repeated showLoading
        // calls restart the 60-second count instead of stacking tasks.
        HandlerRegistry.getInstance().postDelayed(mShowErrorRunnable,
                TimeUnit.SECONDS.toMillis(HIDE_DELAY_SECONDS));
    }

}
