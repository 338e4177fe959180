/*
 * Keeps a row of text tabs and a sliding indicator view in step with a ViewPager. addTabs fills
 * the container with one clickable tab per item plus a final fixed tab, and clicking a tab selects
 * the page with the same index. As the pager scrolls, the indicator's left margin and width are
 * interpolated between the current and next tab, and when a page is selected its tab's text color
 * changes. Colors come from the theme and are kept in static fields, so all instances share the
 * values from the latest constructor or theme change.
 */
package app.related.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

import app.valtalio.CommonParams;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

public class TabIndicatorController implements ViewPager.OnPageChangeListener {

    public static final int TEXT_SIZE = 15;
    public static final int TAB_SPACING = 50;

    /**
     * Static and overwritten by each constructor and onThemeChanged, so these literals apply only
     * until the first instance is built.
     */
    public static int unselectedColor = 0xff666666;
    public static int selectedColor = 0xff111111;


    public ViewPager viewPager;
    public LinearLayout tabContainer;
    public View indicatorView;
    /**
     * Index of the tab currently colored as selected; selectTab uses it to reset the previous tab.
     */
    public int selectedIndex = 0;

    public boolean isNightMode = false;

    public TabIndicatorController(LinearLayout llviews, View indicatorView, ViewPager vpContent) {
        this.tabContainer = llviews;
        this.indicatorView = indicatorView;
        this.viewPager = vpContent;

        ThemeManager themeManager = ThemeManager.getInstance();
        selectedColor = themeManager.getColor(tabContainer.getContext(), R.color.list_title_color);
        unselectedColor = themeManager.getColor(tabContainer.getContext(), R.color.list_subcontent_color);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page position + 1 has no child, so updateIndicator leaves the indicator
        // where it is.
        updateIndicator(position, position + 1, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_tag_layer_tab_change");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void refreshIndicator() {
        // Acts only on page 0, placing the indicator under the first tab with zero offset and
        // coloring that tab as selected; on any other page nothing changes.
        if (viewPager.getCurrentItem() == 0) {
            updateIndicator(0, 0, 0);
            selectTab(0);
        }
    }

    public void addTabs(@Nullable List<TagLinkInfo.TabItem> tabItems) {
        if (tabContainer == null) {
            return;
        }
        // i keeps counting after the list so the final tab gets the next index; with a null or
        // empty list it becomes tab 0.
        int i = 0;
        if (tabItems != null) {
            for (TagLinkInfo.TabItem item : tabItems) {
                View tab = createTabView(item.getName(), i, false);
                tabContainer.addView(tab);
                i++;
            }
        }
        // 新闻
        View tab = createTabView("新闻", i, true);
        tabContainer.addView(tab);
    }

    private TextView createTabView(String titleText, final int index, boolean isLastTab) {
        TextView tabTextView = new TextView(tabContainer.getContext());
        tabTextView.setTextSize(TEXT_SIZE);
        tabTextView.setTextColor(unselectedColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the last tab has no right margin, so gaps appear between tabs but not after the
        // final one.
        if (!isLastTab) {
            layoutParams.rightMargin = DeviceConfig.dpToPx(TAB_SPACING);
        }
        tabTextView.setLayoutParams(layoutParams);
        tabTextView.setText(titleText);
        tabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // Jumps to the page with this tab's index with smooth scrolling; the resulting
                    // onPageSelected call updates the colors.
                    viewPager.setCurrentItem(index, true);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        return tabTextView;
    }

    /**
     * 更新指示器位置
     */
    private void updateIndicator(int curPosition, int nextPosition, float positionOffset) {
        if (tabContainer == null || indicatorView == null) {
            return;
        }

        View childCur = tabContainer.getChildAt(curPosition);
        View childNext = tabContainer.getChildAt(nextPosition);
        if (childCur != null && childNext != null) {
            // The container's left is added to each tab's left; for example with starts of 100 and
            // 260 and positionOffset 0.25, x = 100 + 160 * 0.25 = 140.
            int startX = childCur.getLeft() + tabContainer.getLeft();
            int endX = childNext.getLeft() + tabContainer.getLeft();
            int x = (int) (startX + (endX - startX) * positionOffset);
            // The width blends between the two tabs' widths by the same offset.
            int width = (int) (childCur.getWidth() + (childNext.getWidth() - childCur.getWidth()) * positionOffset);

            // The cast requires the indicator's layout params to be FrameLayout params; the new
            // margin and width take effect through setLayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
            layoutParams.leftMargin = x;
            layoutParams.width = width;
            indicatorView.setLayoutParams(layoutParams);
        }
    }

    private void selectTab(int index) {
        if (tabContainer == null) {
            return;
        }
        View oldTabView = tabContainer.getChildAt(selectedIndex);
        // The previous tab is reset before the new one is colored, so only one tab shows
        // selectedColor; when index equals selectedIndex that tab ends up selected.
        if (oldTabView != null && oldTabView instanceof TextView) {
            ((TextView) oldTabView).setTextColor(unselectedColor);
        }
        View newTabView = tabContainer.getChildAt(index);
        if (newTabView != null && newTabView instanceof TextView) {
            ((TextView) newTabView).setTextColor(selectedColor);
        }
        selectedIndex = index;
    }

    public void onThemeChanged() {
        boolean isChange = isNightMode != ThemeManager.getInstance().usesAlternateTheme();
        if (!isChange) {
            return;
        }
        isNightMode = ThemeManager.getInstance().usesAlternateTheme();
        ThemeManager themeManager = ThemeManager.getInstance();
        // Reloads both colors, then recolors every child, using selectedColor only at
        // selectedIndex.
        selectedColor = themeManager.getColor(tabContainer.getContext(), R.color.list_title_color);
        unselectedColor = themeManager.getColor(tabContainer.getContext(), R.color.list_subcontent_color);
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = tabContainer.getChildAt(i);
            if (child != null && child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedIndex ? selectedColor : unselectedColor);
            }
        }
    }
}
