/*
 * Horizontal title strip for content types: child 0 is an indicator line and children 1..n are one
 * TextView per entry of itemList, so child i stands for item i - 1. setItemList builds the
 * children; onLayout spreads the titles with equal gaps and places the indicator under one title,
 * or between two while scrollOffset is fractional. Taps arrive through itemClickHandler and pager
 * movement through onPageScrolled, and both can end in setCurrentItem, which recolours the titles
 * and requests a layout. currentItem and scrollOffset are the state read by layout, styling and
 * theming.
 */
package com.tencent.news.ui.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import report.api.click.ClickReporter;

/**
 * 内容类型标题条
 */
public class CpContentTypeScrollBar extends FrameLayout {

    public Context context;

    public ImageView indicatorLine;

    public List<String> itemList = new ArrayList<String>();

    /**
     * Index into itemList of the highlighted title; buildItems colours by it, so set it before
     * building to choose the first selection.
     */
    public int currentItem = 0;

    public OnTitleItemClickListener itemClickListener;

    /**
     * Indicator position in item units: the integer part picks the item and the fraction is the
     * progress toward the next, e.g. 1.25 is a quarter of the way from item 1 to item 2.
     */
    public float scrollOffset = 0;

    public ThemeManager skinManager;

    public CpContentTypeScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpContentTypeScrollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        skinManager = ThemeManager.getInstance();
    }

    public View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts at 1 to skip the indicator; GONE titles are skipped but still count in i, so
            // i - 1 stays the itemList position.
            for (int i = 1; i < getChildCount(); i++) {
                View item = getChildAt(i);
                if (item.getVisibility() == View.GONE) {
                    continue;
                }

                if (v.equals(item)) {
                    setCurrentItem(i - 1);
                    if (itemClickListener != null) {
                        itemClickListener.onTitleItemClick(i - 1);
                    }
                    break;
                }

            }

            // Requested even when no child matched, so every tap triggers a new layout.
            requestLayout();

            ClickReporter.getInstance().reportClick(v);
        }

    };

    public void buildItems() {
        if (itemList == null) {
            return;
        }

        int itemCount = itemList.size();

        // The indicator is added before any title so it sits at child 0, the position onLayout and
        // the click handler expect.
        indicatorLine = new ImageView(getContext());
        // With a single title the line gets no background drawable and so shows nothing.
        if (itemCount > 1) {
            skinManager.setViewBackgroundResource(context, indicatorLine, R.drawable.under_blue_line);
        }
        addView(indicatorLine);
        for (int i = 0; i < itemCount; i++) {
            String item = itemList.get(i);
            TextView itemView = createItemView();
            itemView.setOnClickListener(itemClickHandler);
            itemView.setText(item);
            if (i == currentItem) {
                applyItemStyle(itemView, true);
            } else {
                applyItemStyle(itemView, false);
            }
            this.addView(itemView);
        }

    }

    public void removeItem(String item) {

        if (itemList != null) {
            itemList.remove(item);

            // This also drops the indicator; setItemList rebuilds it together with the remaining
            // titles.
            this.removeAllViews();

            setItemList(itemList);

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int index = 0;
        int total = 0;

        int childCount = this.getChildCount();
        int itemCount = 0;
        //统计普通item的总宽度
        for (int i = 1; i < childCount; i++) {
            View view = this.getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                total += view.getMeasuredWidth();
                itemCount++;
            }
        }
        if (itemCount == 0) {
            return;
        }

        // Leftover width is split into itemCount + 1 equal gaps, one before each title and one
        // after the last; e.g. width 400 with titles 60, 80 and 100 wide gives (400 - 240) / 4 =
        // 40 and lefts 40, 140 and 260. Titles wider than the bar get a gap of 0.
        int averageSpacing = (this.getMeasuredWidth() - total) / (itemCount + 1);
        averageSpacing = averageSpacing < 0 ? 0 : averageSpacing;
        int currentLeft = 0;
        //对普通item动态布局
        for (int i = 1; i < childCount; i++) {
            View view = this.getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            // index holds the right edge of the previous title, so each left is that edge plus one
            // gap.
            currentLeft = index + averageSpacing;
            index = currentLeft + view.getMeasuredWidth();
            view.layout(currentLeft, 0, index, view.getMeasuredHeight());
        }

        //对indicatorline布局
        int itemIndex = (int) scrollOffset;
        // With scrollOffset 1.25 the cast gives itemIndex 1 and offset 0.25; view1 is child 2
        // (item 1) and view2 is child 3 (item 2).
        float offset = scrollOffset - itemIndex;
        View view1 = getChildAt(itemIndex + 1);
        View view2 = getChildAt(itemIndex + 2);
        // At a whole position the line takes that title's bounds; if the needed child is missing,
        // the line is not laid out again.
        if (Math.abs(offset) < 0.00001) {
            if (view1 != null) {
                getChildAt(0).layout(view1.getLeft(), 0, view1.getRight(),
                        getMeasuredHeight());
            }
        } else if (view1 != null && view2 != null) {
            // Linear blend of the two titles' lefts and widths: lefts 140 and 260, widths 80 and
            // 100 and offset 0.25 give x = 170 and width 85.
            int x = (int) (view2.getLeft() * offset + view1.getLeft() * (1 - offset));
            int width = (int) (view2.getWidth() * offset + view1.getWidth() * (1 - offset));
            getChildAt(0).layout(x, 0, width + x, getMeasuredHeight());
        }
    }

    private TextView createItemView() {
        int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        TextView itemView = new TextView(context);

        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setTextAppearance(context, R.style.cp_type_bar_text);
        return itemView;
    }

    private void applyItemStyle(TextView itemView, boolean isActive) {
        if (isActive) {
            itemView.setTextColor(skinManager.getColor(context, R.color.color_de1c31));
        } else {
            itemView.setTextColor(skinManager.getColor(context, R.color.cp_type_bar_text_unfocused));
        }
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
        buildItems();
    }

    /**
     * scrollOffset is moved to the whole position too, so the indicator snaps under the new title;
     * the casts rely on every child after 0 being a TextView from createItemView.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        scrollOffset = currentItem;

        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            if (item.getVisibility() == View.GONE) {
                continue;
            }
            if (currentItem == i - 1) {
                applyItemStyle((TextView) item, true);
            } else {
                applyItemStyle((TextView) item, false);
            }
        }

        requestLayout();
    }

    public void onPageScrolled(int position, float positionOffset) {
        scrollOffset = position + positionOffset;
        // Within 0.01 of a whole number the scroll counts as settled, e.g. 1.995 selects item 2
        // and recolours the titles.
        if (Math.abs(scrollOffset - Math.round(scrollOffset)) < 0.01) {
            setCurrentItem(Math.round(scrollOffset));
        }
        requestLayout();
    }

    public void setOnItemClickListener(OnTitleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Re-applies the bar background and both text colours from the current theme, since colours
     * are resolved only when they are set.
     */
    public void applyTheme() {
        skinManager.setViewBackgroundColor(context, this, R.color.cp_main_bg);
        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            if (item.getVisibility() == View.GONE) {
                continue;
            }
            if (currentItem == i - 1) {
                applyItemStyle((TextView)item, true);
            } else {
                applyItemStyle((TextView)item, false);
            }
        }
    }

    public interface OnTitleItemClickListener {

        public void onTitleItemClick(int postion);
    }
}
