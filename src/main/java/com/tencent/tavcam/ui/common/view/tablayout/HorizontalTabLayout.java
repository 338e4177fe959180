package com.tencent.tavcam.ui.common.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of titles kept in step with a tab-able view (a ViewPager or a TabRecyclerView, through
 * ITabLayoutViewWrapper): the titles come from the wrapper, tapping a title moves the wrapper to that tab,
 * and the wrapper's page/tab changes move the selected title and its underline.
 */
public class HorizontalTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ITabLayoutViewWrapper<?> mWrapper;
    private int mCurrentTab;
    private int mTextSelectColor = 0xffffffff;
    private int mTextUnselectColor = 0x99ffffff;
    private float mTextSizePx;
    private int mTabPadding;
    private int mIndicatorHeight;
    private int mIndicatorWidth;

    private final OnTabChangedListener mTabChangedListener = new OnTabChangedListener() {
        @Override
        public void onTabScrolled(int position) {
            updateSelection(position);
        }

        @Override
        public void onTabSelected(int position) {
            updateSelection(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public HorizontalTabLayout(Context context) {
        this(context, null);
    }

    public HorizontalTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        mTextSizePx = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        mTabPadding = (int) (12 * density);
        mIndicatorHeight = (int) (2 * density);
        mIndicatorWidth = (int) (12 * density);
        mIndicatorPaint.setColor(mTextSelectColor);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(@NonNull ViewPager viewPager) {
        setTabLayoutViewWrapper(new ViewPagerTabLayoutViewWrapper(viewPager));
    }

    public void setTabLayoutViewWrapper(@NonNull ITabLayoutViewWrapper<?> wrapper) {
        if (mWrapper != null) {
            mWrapper.removeOnTabChangedLisntener(mTabChangedListener);
        }
        mWrapper = wrapper;
        wrapper.addOnTabChangedListener(mTabChangedListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the titles from the wrapper. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        if (mWrapper == null) {
            return;
        }
        int count = mWrapper.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = mWrapper.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        int current = mWrapper.getCurrentTab();
        updateSelection(current < 0 ? 0 : Math.min(current, Math.max(0, count - 1)));
    }

    public void setCurrentTab(int index) {
        setCurrentTab(index, true);
    }

    public void setCurrentTab(int index, boolean smoothScroll) {
        if (mWrapper != null && index >= 0 && index < mWrapper.getCount()) {
            mWrapper.setCurrentTab(index, smoothScroll);
        }
        updateSelection(index);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    private void updateSelection(int index) {
        if (index < 0) {
            return;
        }
        mCurrentTab = index;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View child = mTabsContainer.getChildAt(i);
            child.setSelected(i == index);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? mTextSelectColor : mTextUnselectColor);
            }
        }
        final View selected = mTabsContainer.getChildAt(index);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = mTabsContainer.getChildAt(mCurrentTab);
        if (selected == null || mIndicatorHeight <= 0) {
            return;
        }
        float center = (selected.getLeft() + selected.getRight()) / 2f;
        canvas.drawRect(center - mIndicatorWidth / 2f, getHeight() - mIndicatorHeight,
                center + mIndicatorWidth / 2f, getHeight(), mIndicatorPaint);
    }
}
