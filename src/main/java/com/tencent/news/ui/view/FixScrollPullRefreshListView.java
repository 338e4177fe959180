/*
 * ListView that jumps to a requested position during its next layout pass. It either places the
 * target directly or first hops near it and then selects it at a given top offset.
 * requestSelection stores the target, shifted by the header count, and requests layout;
 * layoutChildren consumes the target once and resets it to -1.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.pullrefresh.PullRefreshListView;

public class FixScrollPullRefreshListView extends PullRefreshListView {
	public static final float SCROLL_FACTOR_ = (float) 0.33;
	/**
	 * Pending target position including headers; -1 means there is no request.
	 */
	public int targetPosition_ = -1;
	public int targetOffset_ = 0;
	public boolean smoothScroll_ = false;

	public FixScrollPullRefreshListView(Context context) {
		super(context);
	}

	public FixScrollPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixScrollPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		int pos = targetPosition_;
		if (pos == -1) {
			return;
		} else {
			// The request is cleared first, so later layout passes triggered by the selection
			// calls do not repeat it.
			targetPosition_ = -1;
		}
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		getHeight();

		if (!smoothScroll_) {
			setSelectionFromTop(pos, targetOffset_);
			super.layoutChildren();
		} else {
			// tempPos starts at twice the visible span. Example: first 10, last 15, target 2 gives
			// 10 + 2 = 12, which is not below first, so there is no hop. A target of 40 gives 40 -
			// 10 = 30, which is above 15, so the list jumps to 30 and lays out there first.
			int tempPos = (last - first) * 2;
			if (pos < first) {
				tempPos += pos;
				if (tempPos >= getCount()) {
					tempPos = getCount() - 1;
				}
				if (tempPos < first) {
					setSelection(tempPos);
					super.layoutChildren();
				}
			} else {
				tempPos = pos - tempPos;
				if (tempPos < 0) {
					tempPos = 0;
				}
				if (tempPos > last) {
					setSelection(tempPos);
					super.layoutChildren();
				}
			}
			// Both branches end by placing the target targetOffset_ pixels from the top.
			setSelectionFromTop(pos, targetOffset_);
		}
	}

	public void setFromTop(int fromTop) {
		targetOffset_ = fromTop;
	}

	/**
	 * Call setFromTop beforehand; the offset is read during the next layout.
	 */
	public void requestSelection(int position, boolean smooth) {
		targetPosition_ = position;
		smoothScroll_ = smooth;
		// The position is counted without headers; adding the header count converts it to the
		// list's own index.
		targetPosition_ += getHeaderViewsCount();
		requestLayout();
	}
}
