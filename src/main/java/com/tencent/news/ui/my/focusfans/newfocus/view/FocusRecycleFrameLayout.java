/*
 * Recycler frame layout that keeps all three of the base class's constructors but overrides
 * initItemDecoration with an empty body, so this hook installs no item decoration.
 */
package com.tencent.news.ui.my.focusfans.newfocus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;

public class FocusRecycleFrameLayout extends BaseRecyclerFrameLayout {
    public FocusRecycleFrameLayout(Context context) {
        super(context);
    }

    public FocusRecycleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRecycleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initItemDecoration() {
        // 不需要分割线
    }
}
