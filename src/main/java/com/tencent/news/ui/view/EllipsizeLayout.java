/*
 * Shrinks one ellipsizing TextView inside a horizontal LinearLayout so that its siblings still fit
 * in an exact width, then lets LinearLayout measure as usual. onMeasure first measures every
 * visible child at its natural width and sums the widths with margins. If the sum exceeds the
 * available width, it lowers the TextView's max width by the overflow. After the normal measure
 * pass, an optional backView set through setBackView has its layout params sized to the children's
 * total width plus padding and to this layout's measured height.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A layout which let the view with Ellipsize property resize to show all the view.
 */
public class EllipsizeLayout extends LinearLayout {

    /**
     * Optional view whose layout params are resized in every measure pass to cover the children of
     * this layout.
     */
    public View backView;
    public int backViewWidth;
    public int backViewHeight;

    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shrinking logic runs only for horizontal orientation with an EXACTLY width spec; in
        // every other case measurement falls straight through to LinearLayout.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            int widthSize;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY) {
                boolean hasUnlimitedSize = false;
                int childCount = getChildCount();
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                // Children are measured with an UNSPECIFIED width so each one reports its natural,
                // unellipsized width.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
                int childTotalWidth = 0;
                TextView ellipsizableTextView = null;
                // hasUnlimitedSize cancels the shrink and ends the loop early. It is set by a
                // second ellipsizing TextView, by any weighted child, or by a child without layout
                // params.
                for (int i = 0; i < childCount && !hasUnlimitedSize; i++) {
                    View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE) {
                        LayoutParams childLayoutParams;
                        if (child instanceof TextView) {
                            TextView tv = (TextView) child;
                            if (null != tv.getEllipsize()) {
                                if (ellipsizableTextView == null) {
                                    ellipsizableTextView = tv;
                                    // The max width is reset to unbounded before measuring, so a
                                    // limit set in an earlier pass does not hide the text's full
                                    // width.
                                    ellipsizableTextView.setMaxWidth(Integer.MAX_VALUE);
                                } else {
                                    hasUnlimitedSize = true;
                                }
                            }
                        }
                        measureChildWithMargins(child, childWidthMeasureSpec, 0, heightMeasureSpec, 0);
                        childLayoutParams = (LayoutParams) child.getLayoutParams();
                        if (childLayoutParams != null) {
                            hasUnlimitedSize |= childLayoutParams.weight > 0;
                            childTotalWidth += child.getMeasuredWidth() + childLayoutParams.leftMargin
                                    + childLayoutParams.rightMargin;
                        } else {
                            hasUnlimitedSize = true;
                        }
                    }
                }
                // There is nothing to shrink when no ellipsizing TextView was found or when the
                // children have no width.
                if (!hasUnlimitedSize && (ellipsizableTextView == null || childTotalWidth == 0)) {
                    hasUnlimitedSize = true;
                }
                // Example: available width 300, children total 360, TextView natural width 200;
                // the overflow of 60 is taken from the TextView, giving a max width of 140. A
                // negative result is clamped to 0.
                if (!hasUnlimitedSize && childTotalWidth > widthSize && ellipsizableTextView != null) {
                    int ellipsizedTextViewRealWidth = ellipsizableTextView.getMeasuredWidth()
                            - (childTotalWidth - widthSize);
                    ellipsizableTextView.setMaxWidth(ellipsizedTextViewRealWidth >= 0 ? ellipsizedTextViewRealWidth : 0);

                }
            }
        }

        // LinearLayout measures again here, now honouring the reduced max width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (backView != null) {
            int measuredHeight = getMeasuredHeight();
            int childCount = getChildCount();
            int childWidthSum = 0;
            // Counts every child that is not GONE, and casts their params to
            // LinearLayout.LayoutParams.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
                childWidthSum += child.getMeasuredWidth() + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
            }
            childWidthSum += getPaddingLeft() + getPaddingRight();

            // The params object is changed in place; no layout request is made here.
            ViewGroup.LayoutParams layoutParams = backView.getLayoutParams();
            layoutParams.width = childWidthSum;
            layoutParams.height = measuredHeight;
        }
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }
}
