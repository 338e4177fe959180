/*
 * Scroll header pager used by the hot topic screen. It keeps the scrollable view of each page in
 * the order the pages were added, so the base class can find the list under the current pager
 * item.
 */
package com.tencent.news.ui.hottopic.multihotlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VellaNorTopicScrollFrame
extends ScrollHeaderViewPager {
    public final List<View> pageViews = new ArrayList<View>();

    public VellaNorTopicScrollFrame(Context context) {
        super(context);
    }

    public VellaNorTopicScrollFrame(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VellaNorTopicScrollFrame(Context context, @Nullable AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    /**
     * Call once per page, in pager order; getCurrentPageView matches by index.
     */
    public void addPageView(View view) {
        this.pageViews.add(view);
    }

    @Override
    public View getCurrentPageView() {
        // Returns null when no pager is set or when the current item has no matching registered
        // view, for example before any page is added.
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            return null;
        }
        int n = viewPager.getCurrentItem();
        if (n < 0 || n >= this.pageViews.size()) {
            return null;
        }
        return this.pageViews.get(n);
    }
}
