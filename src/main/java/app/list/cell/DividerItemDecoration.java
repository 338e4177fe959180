/*
 * Reserves space for dividers above and below each RecyclerView child and draws them, driven by
 * the CellDataHolder tagged on that child. getItemOffsets and onDraw use the same shouldDraw
 * checks and heights, so each rectangle fills the gap reserved for it just outside the child's
 * margins. When two neighbours both want a divider between them, only the lower item's top divider
 * is kept. Dividers are inset by the horizontal margins unless the data holder ignores global
 * padding.
 */
package app.list.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.listframework.R;

import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

import javax.annotation.Nullable;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Horizontal insets for dividers; setMargins replaces both values.
     */
    public int leftMargin = DeviceConfig.getDimensionPixelSize2(R.dimen.c_list_fw_list_margin);
    public int rightMargin = DeviceConfig.getDimensionPixelSize2(R.dimen.c_list_fw_list_margin);

    /**
     * By default the first item gets no top divider and the last item may keep its bottom divider.
     */
    public boolean drawFirstTopDivider = false;
    public boolean drawLastBottomDivider = true;
    /**
     * Its color is reset before each rectangle is drawn, so the constructor's color is only an
     * initial value.
     */
    public Paint dividerPaint;

    public DividerItemDecoration(Context context) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ViewUtils.getColor(R.color.c_list_fw_list_div));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views with no tagged data holder get zero offsets; left and right offsets are always
        // zero.
        CellDataHolder dataHolder = CellDataHolder.getFromView(view);
        int top = 0;
        int bottom = 0;
        if (dataHolder != null) {
            if (shouldDrawTopDivider(view)) {
                top = getTopDividerHeight(dataHolder);
            }
            if (shouldDrawBottomDivider(view)) {
                bottom = getBottomDividerHeight(dataHolder);
            }
        }
        outRect.set(0, top, 0, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the parent's width inside its padding, before any margin inset.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Top and bottom are pushed out by the child's margins so dividers sit in the
            // decoration gap, not over the margin.
            int top = child.getTop() - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin;
            int bottom = child.getBottom() + ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin;

            CellDataHolder dataHolder = CellDataHolder.getFromView(child);
            if (dataHolder == null) {
                continue;
            }

            // A color of 0 skips drawing but keeps the reserved space, leaving an empty gap of the
            // divider's height.
            int dividerColor = getTopDividerColor(dataHolder);
            if (shouldDrawTopDivider(child) && dividerColor != 0) {
                int drawLeft;
                int drawRight;

                if (!isTopPaddingIgnored(dataHolder)) {
                    drawLeft = left + leftMargin;
                    drawRight = right - rightMargin;
                } else {
                    drawLeft = left;
                    drawRight = right;
                }

                dividerPaint.setColor(dividerColor);
                // Drawn upward from the child's top edge; for example, top 200 and height 2 fill y
                // 198 to 200, the band reserved by getItemOffsets.
                c.drawRect(drawLeft, top - getTopDividerHeight(dataHolder), drawRight, top, dividerPaint);
            }

            dividerColor = getBottomDividerColor(dataHolder);
            if (shouldDrawBottomDivider(child) && dividerColor != 0) {
                int drawLeft;
                int drawRight;

                if (!isBottomPaddingIgnored(dataHolder)) {
                    drawLeft = left + leftMargin;
                    drawRight = right - rightMargin;
                } else {
                    drawLeft = left;
                    drawRight = right;
                }

                dividerPaint.setColor(dividerColor);
                // Drawn downward from the child's bottom edge into the bottom offset.
                c.drawRect(drawLeft, bottom, drawRight, bottom + getBottomDividerHeight(dataHolder), dividerPaint);
            }
        }
    }

    public void setDrawFirstTopDivider(boolean drawFirstTopDivider) {
        this.drawFirstTopDivider = drawFirstTopDivider;
    }

    public void setDrawLastBottomDivider(boolean drawLastBottomDivider) {
        this.drawLastBottomDivider = drawLastBottomDivider;
    }

    /**
     * The holder must ask for a bottom divider first; for the last item drawLastBottomDivider then
     * decides. Example: if A has a bottom divider and the next item B has a top divider, A's is
     * skipped, so one divider with B's height and color appears between them.
     */
    public boolean shouldDrawBottomDivider(View view) {
        CellDataHolder dataHolder = CellDataHolder.getFromView(view);
        CellDataHolder nextDataHolder = CellDataHolder.getNextFromView(view);
        if (dataHolder == null || !dataHolder.hasBottomDivider()) {
            return false;
        } else if (nextDataHolder == null) {
            return drawLastBottomDivider;
        }

        //下一个holder有顶部分割线时，由它自己绘制，避免重复绘制
        return !nextDataHolder.hasTopDivider();
    }

    /**
     * For the first item the flag alone decides, even if that item has no top divider or no data
     * holder; every other item follows hasTopDivider.
     */
    public boolean shouldDrawTopDivider(View view) {
        CellDataHolder dataHolder = CellDataHolder.getFromView(view);
        CellDataHolder preDataHolder = CellDataHolder.getPreFromView(view);
        if (preDataHolder == null) {
            return drawFirstTopDivider;
        }

        return dataHolder != null && dataHolder.hasTopDivider();
    }

    public boolean isBottomPaddingIgnored(@Nullable CellDataHolder dataHolder) {
        return dataHolder != null ? dataHolder.ignoreBottomGlobalPadding() : false;
    }

    public boolean isTopPaddingIgnored(@Nullable CellDataHolder dataHolder) {
        return dataHolder != null ? dataHolder.ignoreTopGlobalPadding() : false;
    }

    //--------------------- 间隔处理开始 ---------------------

    public void setMargins(int left, int right) {
        leftMargin = left;
        rightMargin = right;
    }

    /**
     * Zero height for a missing holder means no space is reserved.
     */
    public int getBottomDividerHeight(@Nullable CellDataHolder dataHolder) {
        return dataHolder != null ? dataHolder.getBottomDividerHeight() : 0;
    }

    /**
     * A missing holder falls back to the default list divider color.
     */
    public int getBottomDividerColor(@Nullable CellDataHolder dataHolder) {
        return dataHolder != null ? dataHolder.getBottomDividerColor() : ViewUtils.getColor(R.color.c_list_fw_list_div);
    }

    public int getTopDividerHeight(@Nullable CellDataHolder dataHolder) {
        return dataHolder != null ? dataHolder.getTopDividerHeight() : 0;
    }

    public int getTopDividerColor(@Nullable CellDataHolder dataHolder) {
        return dataHolder != null ? dataHolder.getTopDividerColor() : ViewUtils.getColor(R.color.c_list_fw_list_div);
    }
    //--------------------- 间隔处理结束 ---------------------

}
