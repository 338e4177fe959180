/*
 * A ScrollView whose only addition is showScrollBars, which exposes the protected awakenScrollBars
 * so callers can fade the scroll bars in without scrolling.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {
	
	public ScrollViewEx(Context paramContext) {
		super(paramContext);
	}

	public ScrollViewEx(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public ScrollViewEx(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}
    public void showScrollBars()
    {
      awakenScrollBars();
    }
}
