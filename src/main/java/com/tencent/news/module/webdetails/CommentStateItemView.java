/*
 * Footer state view for a comment list: it inflates one layout holding a LoadAndRetryBar and a
 * SofaLonelyView and switches their visibility by an integer state code. setState picks one of
 * four private helpers, and each helper sets both children's visibility so that exactly one of
 * them, or neither, is shown. The sofa listener is attached as soon as it is set, but the retry
 * listener is attached only when the error state is shown, so setRetryClickListener must come
 * before setState(2) to take effect.
 */
package com.tencent.news.module.webdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.ui.view.LoadAndRetryBar;

import androidx.annotation.Nullable;

public class CommentStateItemView extends FrameLayout {
    public LoadAndRetryBar loadingBar;
    public SofaLonelyView sofaLonelyView;
    public OnClickListener sofaClickListener;
    public OnClickListener retryClickListener;

    public CommentStateItemView(Context context) {
        super(context);
        initView();
    }

    public CommentStateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentStateItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout's views to this frame, which the two
        // lookups below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_list_state_view, this, true);
        loadingBar = findViewById(R.id.loading_bar);
        sofaLonelyView = findViewById(R.id.sofa_lonely_view);
    }

    private void showSofaLonelyView() {
        sofaLonelyView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    private void showErrorState() {
        sofaLonelyView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.showError();
        // Reattached on every error display, so a retry listener replaced later takes effect the
        // next time the error state is shown.
        loadingBar.setOnClickListener(retryClickListener);
    }

    private void hideStateViews() {
        sofaLonelyView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        sofaLonelyView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.showLoadingBar();
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public void setSofaClickListener(OnClickListener sofaClickListener) {
        this.sofaClickListener = sofaClickListener;
        if (sofaLonelyView != null) {
            sofaLonelyView.setOnClickListener(this.sofaClickListener);
        }
    }

    // 0: nothing shown, 1: sofa view, 2: error, 3: loading
    public void setState(int state) {
        // Values outside 0 to 3 match no case and leave the current visibility unchanged.
        switch (state) {
            case 1:
                showSofaLonelyView();
                break;
            case 3:
                showLoadingState();
                break;
            case 0:
                hideStateViews();
                break;
            case 2:
                showErrorState();
                break;
        }
    }

    public void applyTheme() {
        sofaLonelyView.updateView();
        loadingBar.applyBarTheme();
    }
}
