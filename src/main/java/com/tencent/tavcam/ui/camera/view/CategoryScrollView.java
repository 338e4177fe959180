package com.tencent.tavcam.ui.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.tavcam.ui.common.view.tablayout.HorizontalTabLayout;
import com.tencent.tavcam.ui.common.view.tablayout.TabRecyclerView;

/**
 * A material list (TabRecyclerView) above its category titles (HorizontalTabLayout), with a cover view on
 * top that is shown while the materials cannot be used.
 */
public class CategoryScrollView extends FrameLayout {
    private final HorizontalTabLayout mCategoryTabView;
    private final TabRecyclerView<?> mCategoryContentView;
    private final TextView mDisabledView;

    public CategoryScrollView(Context context) {
        this(context, null);
    }

    public CategoryScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mCategoryContentView = new TabRecyclerView<>(context);
        mCategoryContentView.setClipToPadding(false);
        column.addView(mCategoryContentView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (90 * density)));
        mCategoryTabView = new HorizontalTabLayout(context);
        column.addView(mCategoryTabView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (40 * density)));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDisabledView = new TextView(context);
        mDisabledView.setGravity(Gravity.CENTER);
        mDisabledView.setBackgroundColor(0x99000000);
        mDisabledView.setClickable(true);
        mDisabledView.setVisibility(View.GONE);
        addView(mDisabledView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public HorizontalTabLayout getCategoryTabView() {
        return mCategoryTabView;
    }

    @SuppressWarnings("unchecked")
    public <A> TabRecyclerView<A> getCategoryContentView() {
        return (TabRecyclerView<A>) mCategoryContentView;
    }

    public TextView getDisabledView() {
        return mDisabledView;
    }
}
