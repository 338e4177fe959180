/*
 * A ScrollView whose touch handling can be switched off through interceptEnabled, set by
 * disableIntercept and enableIntercept. While it is off, the view neither intercepts touches from
 * its children nor consumes any itself, so unhandled events go back to its parent.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭触摸事件处理的 ScrollView
 */
public class InterceptScrollView extends ObservableScrollView {
	
	
	public InterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
	}

	public InterceptScrollView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}

	public InterceptScrollView(Context context) {
		super(context);
	}

	// 为 false 时不拦截也不处理触摸事件
	public boolean interceptEnabled = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {		
		if (interceptEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {
			// Children keep receiving every event while interception is off.
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if (interceptEnabled) {
			return super.onTouchEvent(ev);
		} else {
			// Reporting the touch as not handled sends it back up the view tree instead of
			// scrolling.
			return false;
		}
	}

	public void disableIntercept() {
		interceptEnabled = false;
	}

	public void enableIntercept() {
		interceptEnabled = true;
	}

}
