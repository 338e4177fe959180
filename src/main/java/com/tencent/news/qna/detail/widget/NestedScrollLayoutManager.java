/*
 * Reports RecyclerView scroll bar metrics on a scale of 100 units per item instead of pixels, with
 * partly visible edge items counted by the fraction shown. This keeps the bar stable when items
 * differ in height.
 */
package com.tencent.news.qna.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollLayoutManager extends LinearLayoutManager {

    public  NestedScrollLayoutManager(Context context) {
        super(context);
    }

    public NestedScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NestedScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        // Start with 100 per attached child, then subtract the hidden part of the first and last
        // child. For 5 children, a first child with top -50 and height 200 gives -25, and a last
        // child with bottom 1100, height 200 and a parent height of 1000 gives -50, so the extent
        // is 425.
        int count = getChildCount();
        if (count > 0) {
            int extentPre = count * 100;
            View child = getChildAt(0);
            int childTop = child.getTop();
            int childHeight = child.getHeight();
            if (childHeight > 0) {
                extentPre += (100 * childTop / childHeight);
            }

            View child1 = getChildAt(count - 1);
            int childBottom = child1.getBottom();
            int childHeight1 = child1.getHeight();
            if (childHeight1 > 0) {
                extentPre -= (100 * (childBottom - getHeight()) / childHeight1);
            }
            return extentPre;
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {


        int firstItem = findFirstVisibleItemPosition();
        int childCount = getChildCount();
        if (firstItem < 0 || childCount <= 0) {
            return 0;
        }

        View child = null;
        // Uses the first attached child with a non-zero height, so zero-height children do not
        // cause division by zero.
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);

            if (child != null && child.getHeight() > 0) {
                break;
            }
        }

        // 按每项100计算偏移，并用子View的top比例修正
        if (child != null) {
            int top = child.getTop();
            int height = child.getHeight();
            if (height > 0) {
                // First visible position times 100, plus the share of that child scrolled above
                // the top; for position 3, top -40 and height 200 the offset is 320, never below
                // 0.
                return Math.max(firstItem * 100 - (100 * top / height), 0);
            }
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
      // Range is 100 per adapter item, which matches the units used for extent and offset.
      return Math.max(state.getItemCount() * 100, 0);
    }


}
