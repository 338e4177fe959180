/*
 * After each layout, scrolls this LinearLayout so the span of its non-GONE children sits under the
 * horizontal center of the root view. The scroll is limited so the leftmost or rightmost child
 * stays in range. The public centered flag is set by enableCentering and cleared by
 * disableCentering, and while it is set the scroll step is skipped.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class WindowCenterLinearLayout extends LinearLayout {

	public boolean centered;

	public WindowCenterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WindowCenterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WindowCenterLinearLayout(Context context) {
		super(context);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (centered)
			return;

		int locationInWindow[] = new int[2];
		getLocationInWindow(locationInWindow);
		int absLeftEdge = locationInWindow[0];

		View v = this.getRootView();
		int screenWidth = v.getWidth();

		int width = this.getWidth();
		// This holds the child count; with no children there is nothing to center, and no scroll
		// happens.
		int scrollVisibleWidth = getChildCount();
		if (scrollVisibleWidth == 0)
			return;
		
		int rightMostX = 0;
		int leftMostX = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE && child.getRight() > rightMostX) {
				rightMostX = child.getRight();
			}
			if(child.getVisibility() != View.GONE && child.getLeft() < leftMostX) {
				leftMostX = child.getLeft();
			}
		}
		int centerOffset = (rightMostX - leftMostX) / 2;
		int centerScroolViewXPos = absLeftEdge + leftMostX + centerOffset;
		int scrollViewButtonsTotalWidth = rightMostX;
		int scrollViewButtonsTotalLeftPos = leftMostX;

		// Example: this view is at window x 0 and is 300 wide, the root is 480 wide, and the
		// visible children span 20 to 220. That gives a center of 120 and a diff of -120. Since
		// 220 + 120 exceeds 300, diff becomes 220 - 300 = -80, and scrollTo(-80, 0) shifts the
		// content right by 80.
		int diff = centerScroolViewXPos - screenWidth / 2;

		if (diff > 0) {
			// we need to make sure the leftmost button(s) are visible
			if (scrollViewButtonsTotalLeftPos - diff < 0) {
				diff = scrollViewButtonsTotalLeftPos;
			}
		}

		if (diff < 0) {
			// we need to make sure the rightmost button(s) are visible
			if (scrollViewButtonsTotalWidth - diff > width)
				diff = scrollViewButtonsTotalWidth - width;
		}
		this.scrollTo(diff, 0);
	}

	public void enableCentering() {
		this.setGravity(Gravity.CENTER_VERTICAL);
		centered = true;
	}

	public void disableCentering() {
		centered = false;
	}
}
