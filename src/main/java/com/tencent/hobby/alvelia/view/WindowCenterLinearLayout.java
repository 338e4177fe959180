/*
 * A LinearLayout that, after each layout pass, scrolls its content sideways so the span of its
 * visible children sits centered on the root view's width. It takes the smallest left and largest
 * right among non-GONE children, compares their midpoint in window coordinates with the root's
 * center, clamps the offset, and applies it with scrollTo. With no children, or only GONE ones,
 * the scroll is left unchanged.
 */
package com.tencent.hobby.alvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WindowCenterLinearLayout extends LinearLayout {

    public WindowCenterLinearLayout(Context context)

    {

        super(context);

    }

    public WindowCenterLinearLayout(Context context, AttributeSet attrs)

    {

        super(context, attrs);

    }

    public WindowCenterLinearLayout(Context context, AttributeSet attrs, int defStyle)

    {

        super(context, attrs, defStyle);

    }

    @Override

    public void addView(View v) {

        super.addView(v);

    }

    @Override

    public void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        int[] in = new int[2];

        this.getLocationInWindow(in);

        int x = in[0];

        View RootView = getRootView();

        int rootWidth = RootView.getWidth();

        int width = getWidth();

        int Left = 0, Right = 0;

        int count = getChildCount();

        if (count == 0)

            return;

        Right = 0;

        Left = Integer.MAX_VALUE;


        //计算child的坐标位置

        for (int i = 0; i < count; i++) {

            View view = getChildAt(i);

            if (view.getVisibility() != View.GONE && view.getRight() > Right)

                Right = view.getRight();

            if (view.getVisibility() != View.GONE && view.getLeft() < Left)

                Left = view.getLeft();

        }


        // Still at the sentinel means every child is GONE, so there is nothing to center.
        if (Left == Integer.MAX_VALUE)

            return;

        // Half the children's span, so Left + space is their midpoint.
        int space = (Right - Left) / 2;


        // Example: x 0, Left 0, Right 400, root width 1080 gives s = 200 - 540 = -340, shifting
        // the content right by 340.
        int s =x+ Left + space - rootWidth / 2;

        // A positive offset larger than Left is capped at Left.
        if (s > 0 && (Left - s) < 0)

            s = Left;

        // A negative offset is replaced by Right - width when -s + Right exceeds this layout's own
        // width.
        if (s < 0 && (-s + Right) > width)

            s = Right - width;

        scrollTo(s, 0);

    }

}
