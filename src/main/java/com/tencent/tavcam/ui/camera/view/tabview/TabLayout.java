package com.tencent.tavcam.ui.camera.view.tabview;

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

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs (scrollable in MODE_SCROLLABLE, sharing the width in MODE_FIXED) with a selection
 * indicator under the selected tab. Tabs carry a tag; selection is reported to the OnTabSelectedListeners,
 * with fromUser true when the tab was tapped.
 */
public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab, boolean fromUser);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TabLayout mParent;
        private final TextView mView;
        private CharSequence mText;
        private Object mTag;
        private int mPosition = -1;

        Tab(TabLayout parent) {
            mParent = parent;
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setSingleLine(true);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.selectTab(Tab.this, true);
                }
            });
        }

        public Tab setText(CharSequence text) {
            mText = text;
            mView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public View getmView() {
            return mView;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mParent.mSelectedTab == this;
        }

        public void select() {
            mParent.selectTab(this, false);
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Tab mSelectedTab;
    private int mIndicatorHeight;
    private int mTabMode = MODE_FIXED;
    private int mNormalColor = 0xff999999;
    private int mSelectedColor = 0xffffffff;
    private float mTextSizePx;
    private int mPaddingStart;
    private int mPaddingTop;
    private int mPaddingEnd;
    private int mPaddingBottom;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        mTextSizePx = 14 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        styleTab(tab);
        mStrip.addView(tab.mView, tabParams());
        if (setSelected) {
            selectTab(tab, false);
        } else {
            updateColors();
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void selectTab(Tab tab, boolean fromUser) {
        Tab previous = mSelectedTab;
        if (previous == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        updateColors();
        if (previous != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabUnselected(previous);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabSelected(tab, fromUser);
            }
            final View v = tab.mView;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
                }
            });
        }
        invalidate();
    }

    public void setTabMode(int mode) {
        mTabMode = mode;
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabParams());
        }
        mStrip.getLayoutParams().width = mode == MODE_FIXED ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        updateColors();
    }

    /** Text size in pixels. */
    public void setTextSize(float sizePx) {
        mTextSizePx = sizePx;
        for (Tab tab : mTabs) {
            styleTab(tab);
        }
    }

    public void setTabPaddings(int start, int top, int end, int bottom) {
        mPaddingStart = start;
        mPaddingTop = top;
        mPaddingEnd = end;
        mPaddingBottom = bottom;
        for (Tab tab : mTabs) {
            styleTab(tab);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    private LinearLayout.LayoutParams tabParams() {
        return mTabMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void styleTab(Tab tab) {
        tab.mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        tab.mView.setPadding(mPaddingStart, mPaddingTop, mPaddingEnd, mPaddingBottom);
    }

    private void updateColors() {
        for (Tab tab : mTabs) {
            boolean selected = tab == mSelectedTab;
            tab.mView.setTextColor(selected ? mSelectedColor : mNormalColor);
            tab.mView.setSelected(selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedTab == null || mIndicatorHeight <= 0) {
            return;
        }
        View v = mSelectedTab.mView;
        canvas.drawRect(v.getLeft(), getHeight() - mIndicatorHeight, v.getRight(), getHeight(), mIndicatorPaint);
    }
}
