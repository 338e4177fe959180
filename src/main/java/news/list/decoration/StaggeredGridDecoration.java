/*
 * Paints the gutters of a staggered grid list. getItemOffsets reserves horizontal gaps for
 * one-span cells, and onDraw fills the top, bottom and side gaps of each visible child with one
 * divider color. The spacing values come from dimension resources read once in the constructor.
 * Top dividers depend on columnSpans, which shouldDrawTopDivider fills as onDraw visits the
 * children in order, so each list needs its own instance. Collapsible-module body items get a
 * thinner, inset bottom divider.
 */
package news.list.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.R;
import com.tencent.news.ishow.view.StaggeredPullRefreshRecyclerFrameLayout;
import com.tencent.news.model.pojo.Item;

import app.util.ViewUtils;
import app.list.cell.CellDataHolder;
import app.list.cell.DividerItemDecoration;
import app.list.cell.item.ItemCell;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class StaggeredGridDecoration extends DividerItemDecoration {

    /**
     * Horizontal gutter in pixels. Outer columns get the whole value and inner edges get a third,
     * so with 30 px two adjacent columns end up 20 px apart.
     */
    public int spacing = 0;//左右间距
    /**
     * Vertical gutter in pixels, used as the height of top dividers and of normal bottom dividers.
     */
    public int smallSpacing = 0;//上下间距

    /**
     * Maps an adapter position to a span index for the cells of the first partial-width row that
     * received a top divider. It is cleared and reseeded each time a cell with no previous cell is
     * checked.
     */
    public Map<Integer, Integer> columnSpans = new HashMap<>();//中间变量有状态, 不能复用状态

    public StaggeredGridDecoration(Context context) {
        super(context);
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.D15);
        this.smallSpacing = context.getResources().getDimensionPixelSize(R.dimen.D10);
    }

    @Override
    public boolean shouldDrawBottomDivider(View child) {
        CellDataHolder cell = CellDataHolder.getFromView(child);
        CellDataHolder nextCell = CellDataHolder.getNextFromView(child);
        // A full-width cell followed by a one-span cell always gets a bottom divider. Every other
        // pairing defers to the parent rule.
        if (cell != null && cell.getItemSpanSize() == StaggeredPullRefreshRecyclerFrameLayout.getSpanCount() && nextCell != null && nextCell.getItemSpanSize() == 1) {
            return true;
        } else {
            return super.shouldDrawBottomDivider(child);
        }

    }

    /**
     * 首个未占满一行的cell，以及同一行中位于已记录cell右侧的cell，都绘制顶部分割线
     */
    @Override
    public boolean shouldDrawTopDivider(View child) {
        CellDataHolder cell = CellDataHolder.getFromView(child);

        CellDataHolder preCell = CellDataHolder.getPreFromView(child);
        if (preCell == null) {
            // With no previous cell, a partial-width cell starts a fresh record of its span index
            // and gets a top divider. A full-width cell, or a view without a cell, falls back to
            // the inherited drawFirstTopDivider flag.
            if (cell != null && cell.getItemSpanSize() < StaggeredPullRefreshRecyclerFrameLayout.getSpanCount() && child != null && child.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
                columnSpans.clear();
                columnSpans.put(cell.getPosition(), spanIndex);
                return true;
            } else {
                return drawFirstTopDivider;
            }
        } else if (cell != null) {
            // A cell extends the record only if its predecessor was recorded and it sits in a
            // later column. With two spans, position 0 in span 0 is recorded, and position 1 in
            // span 1 is recorded because 0 < 1. Position 2, back in span 0, fails the check and
            // uses its own hasTopDivider.
            int pos = cell.getPosition() - 1;
            if (columnSpans.containsKey(pos) && child != null && child.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
                int spanCount = StaggeredPullRefreshRecyclerFrameLayout.getSpanCount();
                Integer spanIndexValue = columnSpans.get(pos);
                if (spanIndexValue != null && spanIndexValue < spanIndex && spanIndex < spanCount) {
                    columnSpans.put(cell.getPosition(), spanIndex);
                    return true;
                }
            }
        }
        // Cells not matched above use their own top-divider setting; a view without a cell gets
        // none.
        if (cell == null) {
            return false;
        }
        return cell.hasTopDivider();
    }

    /**
     * Single lookup point for the cell bound to a view, used by the side-divider and offset code.
     */
    public CellDataHolder getCellFromView(View view) {
        return CellDataHolder.getFromView(view);
    }

    /**
     * Side gutters are painted only beside one-span cells; wider cells get no side fill.
     */
    private boolean shouldDrawLeftDivider(View view) {
        CellDataHolder cell = getCellFromView(view);
        return cell != null && cell.getItemSpanSize() == 1;
    }

    private boolean shouldDrawRightDivider(View view) {
        CellDataHolder cell = getCellFromView(view);
        return cell != null && cell.getItemSpanSize() == 1;
    }

    public int getDividerColor() {
        return ViewUtils.getColor(R.color.color_f5f6f7);
    }

    /**
     * Width of the left gutter painted for a view: the full spacing in the first column and a
     * third of it elsewhere, matching getItemOffsets. Returns 0 when the view is null or not laid
     * out by a staggered grid.
     */
    private int getLeftSpacing(View view) {
        if (view == null || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return 0;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanIndex() == 0)
            return spacing;
        else
            return spacing / 3;
    }

    /**
     * Mirror of getLeftSpacing for the right edge. The full spacing goes to the last column, as
     * given by the frame layout's span count.
     */
    private int getRightSpacing(View view) {
        if (view == null || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return 0;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanIndex() == StaggeredPullRefreshRecyclerFrameLayout.getSpanCount() - 1)
            return spacing;
        else
            return spacing / 3;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent sets the base offsets first; this method then overwrites only left and right,
        // and only for one-span cells.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            int itemSpanCount = StaggeredPullRefreshRecyclerFrameLayout.getSpanCount();
            // Horizontal gaps apply only when the layout manager's span count matches the one the
            // frame layout reports, so the painted gutter widths line up with the space reserved
            // here.
            if (itemSpanCount == spanCount) {
                CellDataHolder cell = getCellFromView(view);
                if (cell == null || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    return;
                }
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();
                int i = cell.getItemSpanSize();
                // With spacing 30 and three spans, column 0 gets 30/10, column 1 gets 10/10 and
                // column 2 gets 10/30, so every inner gap is 20 and each outer edge is 30. With a
                // single span, spanIndex 0 takes the first branch and leaves 10 on the right.
                if (1 == i) {//单列的时候, 需要考虑前后间距
                    if (spanIndex == 0) {
                        outRect.left = spacing;
                        outRect.right = spacing / 3;
                    } else if (spanIndex == spanCount - 1) {
                        outRect.left = spacing / 3;
                        outRect.right = spacing;
                    } else {
                        outRect.left = spacing / 3;
                        outRect.right = spacing / 3;
                    }
                }
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // super.onDraw is not called. Each visible child with a bound cell gets up to four filled
        // rectangles, drawn in order: top, bottom, left, right.
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            boolean topDrawn = false;
            boolean bottomDrawn = false;
            View child = parent.getChildAt(i);

            // Bounds include the child's layout margins, so the child's layout params must be
            // margin params, which RecyclerView children have.
            int top = child.getTop() - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin;
            int bottom = child.getBottom() + ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin;

            int left = child.getLeft() - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).leftMargin;
            int right = child.getRight() + ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).rightMargin;

            CellDataHolder holder = CellDataHolder.getFromView(child);
            if (holder == null) {
                continue;
            }

            // A zero color disables this divider even when the rule says to draw it.
            int topDividerColor = getTopDividerColor(holder);
            if (shouldDrawTopDivider(child) && topDividerColor != 0) {
                topDrawn = true;

                int r = right;
                int l = left;
                // Unless the cell ignores padding, the strip is inset by the inherited leftMargin
                // and rightMargin. One-span cells always ignore it for top dividers.
                if (!isTopPaddingIgnored(holder)) {
                    l += leftMargin;
                    r -= rightMargin;
                }

                dividerPaint.setColor(topDividerColor);
                // The top strip ends at the child's own top rather than at top, so it covers the
                // top margin as well as the divider height.
                c.drawRect(
                        l,
                        top - getTopDividerHeight(holder),
                        r,
                        child.getTop(),
                        dividerPaint
                );
            }

            int bottomDividerColor = getBottomDividerColor(holder);
            if (shouldDrawBottomDivider(child) && bottomDividerColor != 0) {
                bottomDrawn = true;
                int r = right;
                int l = left;
                if (!isBottomPaddingIgnored(holder)) {
                    l += leftMargin;
                    r -= rightMargin;
                }

                dividerPaint.setColor(bottomDividerColor);
                c.drawRect(
                        l,
                        bottom,
                        r,
                        bottom + getBottomDividerHeight(holder),
                        dividerPaint
                );
            }

            // Side strips stretch over any top or bottom strip just drawn, so the corners between
            // neighbouring cells are filled without gaps.
            int t = top - (topDrawn ? getTopDividerHeight(holder) : 0);
            int b = bottom + (bottomDrawn ? getBottomDividerHeight(holder) : 0);
            int leftDividerColor = getDividerColor();
            if (shouldDrawLeftDivider(child) && leftDividerColor != 0) {
                dividerPaint.setColor(leftDividerColor);
                // The left strip is exactly as wide as getLeftSpacing, the space getItemOffsets
                // reserved on that side.
                c.drawRect(
                        left - getLeftSpacing(child),
                        t,
                        left,
                        b,
                        dividerPaint
                );
            }
            int rightDividerColor = getDividerColor();
            if (shouldDrawRightDivider(child) && rightDividerColor != 0) {
                dividerPaint.setColor(leftDividerColor);
                c.drawRect(
                        right,
                        t,
                        right + getRightSpacing(child),
                        b,
                        dividerPaint
                );
            }
        }
    }

    @Override
    public int getBottomDividerColor(@Nullable CellDataHolder cell) {
        return getDividerColor();
    }

    @Override
    public int getTopDividerColor(@Nullable CellDataHolder cell) {
        return getDividerColor();
    }

    @Override
    public int getBottomDividerHeight(@Nullable CellDataHolder cell) {
        // Collapsible-module body items get a bottom divider of height 2; all other cells use
        // smallSpacing.
        int dividerHeight = getCollapsedDividerFlag(cell);
        if (dividerHeight != -1) {
            return dividerHeight;
        }
        return smallSpacing;
    }

    @Override
    public int getTopDividerHeight(@Nullable CellDataHolder cell) {
        return smallSpacing;
    }

    @Override
    public boolean isBottomPaddingIgnored(@Nullable CellDataHolder cell) {
        // Normal cells draw the bottom divider edge to edge; collapsible-module bodies keep the
        // margin inset.
        return isNotCollapsed(cell);
    }

    @Override
    public boolean isTopPaddingIgnored(@Nullable CellDataHolder cell) {
        // One-span cells draw their top divider across the full child width; wider cells follow
        // the parent rule.
        if (cell != null && cell.getItemSpanSize() == 1) {
            return true;
        }
        return super.isTopPaddingIgnored(cell);
    }

    /**
     * Returns 2 for a collapsible-module body item, or -1 as the "no override" marker. A null
     * holder or any non-ItemCell holder gets -1.
     */
    private int getCollapsedDividerFlag(@Nullable CellDataHolder cell) {
        if (cell instanceof ItemCell) {
            final ItemCell itemCell = (ItemCell) cell;
            Item item = itemCell.getItem();
            if (item != null && item.isCollapsibaleModuleItemBody()) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * False only for an ItemCell whose item is a collapsible-module body; null cells and other
     * holders count as not collapsed.
     */
    private boolean isNotCollapsed(CellDataHolder cell) {
        if (cell instanceof ItemCell) {
            final ItemCell itemCell = (ItemCell) cell;
            Item item = itemCell.getItem();
            if (item != null && item.isCollapsibaleModuleItemBody()) {
                return false;
            }
        }
        return true;
    }

}
