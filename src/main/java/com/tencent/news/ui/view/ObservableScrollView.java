/*
 * A ScrollView that keeps its scroll offset across re-layout and passes every scroll change to at
 * most one listener. onMeasure saves the offset, and onLayout restores it after the base layout
 * has run, relying on measure coming before layout in each pass. Without a listener, scroll
 * changes are only handled by ScrollView itself.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.core.main.ui.view.ScrollViewListener;

public class ObservableScrollView extends ScrollView {

	public ScrollViewListener scrollListener = null;
	public float lastScrollX = 0;
	public float lastScrollY = 0;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// The values saved in onMeasure are read before super.onLayout runs, and scrollTo
		// afterwards puts back that offset whatever the base layout did to it.
		int x = (int)lastScrollX;
		int y = (int)lastScrollY;
		super.onLayout(changed, l, t, r, b);
		scrollTo(x, y);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		lastScrollX = (float) getScrollX();
		lastScrollY = (float) getScrollY();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		
		if(scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		
	}

	/**
	 * Replaces any previous listener; passing null stops the forwarding.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

}
