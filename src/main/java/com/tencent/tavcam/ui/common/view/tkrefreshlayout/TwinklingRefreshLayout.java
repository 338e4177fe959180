package com.tencent.tavcam.ui.common.view.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Container of a scrollable list that may offer pull-to-refresh and pull-to-load-more. The app's only user
 * (the magic material list) turns both off, so this keeps the switches and the header/footer views and
 * lays its children out as a FrameLayout; no pulling gesture is handled.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    @Nullable
    private View mHeaderView;
    @Nullable
    private View mBottomView;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setHeaderView(@Nullable View headerView) {
        mHeaderView = headerView;
    }

    @Nullable
    public View getHeaderView() {
        return mHeaderView;
    }

    public void setBottomView(@Nullable View bottomView) {
        mBottomView = bottomView;
    }

    @Nullable
    public View getBottomView() {
        return mBottomView;
    }
}
