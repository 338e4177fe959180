/*
 * Horizontal tab strip that draws one TextView per title, spaces the tabs evenly across its width
 * and slides an underline beneath them. setItemList rebuilds the children, with tabs first and the
 * underline last, so child index i is tab i. The pager calls setScrollOffset while scrolling; that
 * stores the position and fraction, picks the highlighted tab once scrolling settles and asks for
 * layout. onMeasure reserves the bottom strip for the underline, onLayout places the tabs once and
 * then places the underline. Tab taps go to the single registered listener.
 */
package com.tencent.news.ui.hottopic.multihotlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class VellaNorTopicTabBar
extends FrameLayout {
    public static final boolean ENABLE_UNDERLINE = true;
    public final int underlineHeight = DeviceConfig.dpToPx(2);
    public final int underlineWidth = DeviceConfig.dpToPx(16);
    public Context context;
    public int currentItem = 0;
    /**
     * Pager position and offset from the last setScrollOffset; layoutUnderline reads them.
     */
    public int currentPosition;
    public OnTabClickListener tabClickListener;
    /**
     * Measured height minus the underline height, so the underline fills the last underlineHeight
     * pixels.
     */
    public int tabBarHeight;
    public List<String> tabTitles = new ArrayList<String>();
    public ThemeManager themeHelper;
    public View underlineView;
    /**
     * Set after the first tab layout and cleared only by setItemList, so tab positions are
     * computed once per title list.
     */
    public boolean layoutDone;
    public float positionOffset;

    public VellaNorTopicTabBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VellaNorTopicTabBar(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.context = context;
        this.themeHelper = ThemeManager.getInstance();
    }

    /**
     * Clears all children and adds one tab per title, highlighting the one at currentItem. The
     * underline is created only when there are at least two titles and is added after the tabs, so
     * it never shifts tab indexes.
     */
    private void buildTabs() {
        if (this.tabTitles == null) {
            return;
        }
        this.removeAllViews();
        int n = this.tabTitles.size();
        int n2 = 0;
        while (n2 < n) {
            // A final copy of the loop index lets each click listener report its own tab.
            final int n3 = n2;
            String string = this.tabTitles.get(n2);
            TextView textView = this.createTabView();
            textView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    VellaNorTopicTabBar.this.notifyTabClick(n3);
                    ClickReporter.getInstance().reportClick(view);
                }
            });
            textView.setText(string);
            boolean bl = n2 == this.currentItem;
            this.updateTabColor(textView, bl);
            this.addView(textView);
            ++n2;
        }
        if (n > 1) {
            this.underlineView = new View(this.getContext());
            this.themeHelper.setViewBackgroundResource(this.context, this.underlineView, R.drawable.tab_bar_underline);
            this.addView(this.underlineView);
        }
    }

    private TextView createTabView() {
        TextView textView = new TextView(this.context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -1);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(14.0f);
        textView.setTextColor(this.themeHelper.getColor(this.context, R.color.color_848e98).intValue());
        return textView;
    }

    /**
     * Gap = (bar width - sum of tab widths) / (tabs + 1), floored at 0. Each tab starts one gap
     * after the end of the previous one. Example: width 300 and three tabs 60 wide gives 180 and a
     * gap of 30, so the tabs span 30-90, 120-180 and 210-270. GONE children (8) and non-text
     * children are skipped.
     */
    private void layoutTabs() {
        if (this.layoutDone) {
            return;
        }
        int n = this.getChildCount();
        int n2 = 0;
        int n3 = 0;
        for (int i = 0; i < n; ++i) {
            View view = this.getChildAt(i);
            if (!(view instanceof TextView) || view.getVisibility() == 8) continue;
            n2 += view.getMeasuredWidth();
            ++n3;
        }
        n3 = (this.getMeasuredWidth() - n2) / (n3 + 1);
        n2 = n3;
        if (n3 < 0) {
            n2 = 0;
        }
        n3 = 0;
        int n4 = 0;
        while (n4 < n) {
            View view = this.getChildAt(n4);
            if (view instanceof TextView && view.getVisibility() != 8) {
                n3 += n2;
                int n5 = view.getMeasuredWidth();
                int n6 = view.getMeasuredHeight();
                view.layout(n3, 0, n3 += n5, n6);
            }
            ++n4;
        }
        this.layoutDone = true;
    }

    /**
     * Tab at rest: the underline is centered under tab currentPosition, with left = tab left +
     * (tab width - underline width) / 2. Otherwise left is interpolated between the two tabs'
     * centered positions. Example: centered lefts 52 and 142 at offset 0.5 give 97. The width
     * mixes underlineWidth with itself, so it stays constant. Vertically it spans from
     * tabBarHeight to the bottom. It stops if either tab is missing.
     */
    private void layoutUnderline() {
        View view;
        View view2 = this.underlineView;
        if (view2 == null) {
            return;
        }
        // Offsets below 0.001 count as settled on a tab.
        boolean bl = Math.abs(this.positionOffset) < 0.001;
        if (bl) {
            view = this.getChildAt(this.currentPosition);
            if (view == null) {
                return;
            }
            int n = view.getLeft();
            int n2 = (view.getWidth() - this.underlineWidth) / 2;
            n += n2;
            view = this.underlineView;
            n2 = this.tabBarHeight;
            int n3 = this.underlineWidth + n;
            int n4 = this.getMeasuredHeight();
            view.layout(n, n2, n3, n4);
            return;
        }
        view2 = this.getChildAt(this.currentPosition);
        view = this.getChildAt(this.currentPosition + 1);
        if (view2 == null) {
            return;
        }
        if (view == null) {
            return;
        }
        int n = view2.getLeft();
        int n5 = (view2.getWidth() - this.underlineWidth) / 2;
        int n6 = n + n5;
        n = view.getLeft();
        n5 = (view.getWidth() - this.underlineWidth) / 2;
        int n7 = n + n5;
        float f = this.positionOffset;
        float f2 = 1.0f - f;
        float f3 = (float)n6 * f2;
        f *= (float)n7;
        int n8 = (int)(f3 + f);
        float f4 = 1.0f - this.positionOffset;
        f4 = (float)this.underlineWidth * f4;
        f2 = this.positionOffset;
        f = (float)this.underlineWidth * f2;
        int n9 = (int)(f4 + f);
        n5 = this.tabBarHeight;
        n9 = n8 + n9;
        int n10 = this.getMeasuredHeight();
        this.underlineView.layout(n8, n5, n9, n10);
    }

    private void notifyTabClick(int n) {
        OnTabClickListener onTabClickListener = this.tabClickListener;
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(n);
        }
    }

    private void updateTabColor(TextView textView, boolean bl) {
        if (bl) {
            textView.setTextColor(this.themeHelper.getColor(this.context, R.color.color_161a24).intValue());
        } else {
            textView.setTextColor(this.themeHelper.getColor(this.context, R.color.color_848e98).intValue());
        }
    }

    /**
     * With no children nothing is placed. Tabs go first because the underline reads their left and
     * width.
     */
    @Override
    public void onLayout(boolean bl, int n, int n2, int n3, int n4) {
        if (this.getChildCount() == 0) {
            return;
        }
        this.layoutTabs();
        if (ENABLE_UNDERLINE) {
            this.layoutUnderline();
        }
    }

    @Override
    public void onMeasure(int n, int n2) {
        // The height is measured first, and tabBarHeight is derived from that result.
        super.onMeasure(n, n2);
        if (ENABLE_UNDERLINE) {
            this.tabBarHeight = this.getMeasuredHeight() - this.underlineHeight;
        }
    }

    /**
     * Applies the background color and recolors each visible tab by whether its index equals
     * currentItem. The underline is not a TextView, so it is skipped.
     */
    public void refreshTheme() {
        this.themeHelper.setViewBackgroundColor(this.context, this, R.color.cp_main_bg);
        for (int i = 0; i < this.getChildCount(); ++i) {
            Object object = this.getChildAt(i);
            if (!(object instanceof TextView) || ((TextView)(object = (TextView)object)).getVisibility() == 8) continue;
            int n = this.currentItem;
            boolean bl = n == i;
            this.updateTabColor((TextView)object, bl);
        }
    }

    /**
     * Recolors the tabs for the new index and requests layout. Tab positions stay fixed while
     * layoutDone is true; only the underline moves.
     */
    public void setCurrentItem(int n) {
        this.currentItem = n;
        for (int i = 0; i < this.getChildCount(); ++i) {
            Object object = this.getChildAt(i);
            if (!(object instanceof TextView) || ((TextView)(object = (TextView)object)).getVisibility() == 8) continue;
            boolean bl = this.currentItem == i;
            this.updateTabColor((TextView)object, bl);
        }
        this.requestLayout();
    }

    /**
     * Clears layoutDone, so the next layout spaces the new tabs.
     */
    public void setItemList(List<String> list) {
        this.tabTitles = list;
        this.layoutDone = false;
        this.buildTabs();
    }

    /**
     * Sets the same single listener field as setOnTabClickListener; the later call wins.
     */
    public void setOnItemClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    /**
     * Called for each pager scroll frame. When the offset reaches near zero the tab at position
     * becomes current. Layout is requested on every call so the underline follows the finger.
     */
    public void setScrollOffset(int position, float offset) {
        this.currentPosition = position;
        this.positionOffset = offset;
        if (Math.abs(this.positionOffset) < 0.001) {
            this.setCurrentItem(position);
        }
        this.requestLayout();
    }

    public static interface OnTabClickListener {
        public void onTabClick(int position);
    }

}
