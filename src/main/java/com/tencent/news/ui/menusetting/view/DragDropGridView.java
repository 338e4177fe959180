/*
 * Lays out adapter-supplied views in a grid of fixed-size cells and animates drag reordering,
 * insertion and removal of cells. Sizes come from setChildSize and the margin setters. onMeasure
 * derives the column and row counts, onLayout spreads leftover width into the gap, and
 * pointToPosition and positionToPoint convert between pixels and cell indices with that same
 * pitch. A drag runs startDrag, then updateDrag for each pointer move, then finishDrag; moves,
 * inserts and removals reorder childViews at once but only animate the views' x and y, and
 * onAnimationEnd reports each finished move to the order listener. When the adapter reports a data
 * change, the observer clears every offset and rebuilds all children from the adapter, reusing
 * pooled views.
 */
package com.tencent.news.ui.menusetting.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

import java.util.ArrayList;

/**
 * Listens to its own move animator sets: onAnimationStart and onAnimationEnd keep the animating
 * flag and the drag positions in step with them.
 */
public class DragDropGridView extends ViewGroup implements Animator.AnimatorListener {

    public static final String DRAG_DROP_TAG = "dragDrop";

    /**
     * Placeholder shown in the slot of the item being dragged; startDrag swaps it in for the real
     * child, and onChanged detaches it again.
     */
    public View dragView;
    /**
     * Scratch buffers reused by stopAnimationState to find which rows are on screen.
     */
    public Rect gridRect = new Rect();
    public int[] screenLocation = new int[2];
    public int cellWidth;

    public int cellHeight;
    public int pendingIndex = -1;
    /**
     * True between startDrag and finishDrag; updateDrag ignores pointer moves while it is false.
     */
    public boolean pendingMove = false;
    /**
     * Current slot of the dragged item: set by startDrag and advanced to toPosition after each
     * finished move.
     */
    public int fromPosition = -1;
    /**
     * toPosition is the target of the move in progress, or -1 when there is none.
     * horizontalRemainder is the width left after fitting whole columns, and horizontalGap is the
     * space between cells as set in onLayout.
     */
    public int toPosition = -1,
            columnCount,
            rowCount,
            horizontalRemainder,
            cellVerticalMargin = 0,
            cellHorizonMargin = 0,
            horizontalGap;
    public Object draggedItem;
    public ViewRecycler recycler;
    /**
     * Set by onAnimationStart and cleared by onAnimationEnd or stopAnimatorSet; updateDrag starts
     * no new move while it is true.
     */
    public boolean animating = false;
    public Interpolator interpolator;
    public OnOrderChangedListener orderListener;
    public DataSetObserver dataSetObserver;
    public DragAdapter adapter;
    /**
     * Most recently built move set; buildMoveAnimation overwrites it, so stopAnimatorSet can only
     * end the latest one.
     */
    public AnimatorSet animatorSet;
    /**
     * Children in their logical grid order. It is reordered as soon as a move is built, while the
     * ViewGroup child order and layout stay unchanged and only x/y offsets shift the views.
     */
    public ArrayList<View> childViews;
    /**
     * Visible row range computed by stopAnimationState, or -1 when the grid has no children or is
     * off screen; animations are limited to two rows beyond it.
     */
    public int firstVisibleRow = -1;
    public int lastVisibleRow = -1;
    /**
     * View created for an item being inserted, kept invisible until showHoverView.
     */
    public View hoverView;


    /**
     * Each of the four constructors does the same setup: default easing, an empty child list and
     * the placeholder view.
     */
    public DragDropGridView(Context context) {
        super(context);
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.childViews = new ArrayList<>();
        initDragView();
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.childViews = new ArrayList<>();
        initDragView();
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.childViews = new ArrayList<>();
        initDragView();
    }

    @TargetApi(23)
    public DragDropGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.childViews = new ArrayList<>();
        initDragView();
    }

    private void initDragView() {
        // Inflated against this view only so the layout's params apply; it is not attached until
        // startDrag.
        dragView = LayoutInflater.from(getContext()).inflate(R.layout.custom_menu_btn, this, false);
        // The placeholder shows only the empty cell frame, so the item's add icon and tip badges
        // are hidden.
        dragView.findViewById(R.id.menu_setting_item_add_image).setVisibility(GONE);
        dragView.findViewById(R.id.new_channel_tips).setVisibility(GONE);
        dragView.findViewById(R.id.select_channel_tips).setVisibility(GONE);
        if (ThemeManager.getInstance().isNightMode()) {
            dragView.findViewById(R.id.custom_menu_btn_layout)
                    .setBackgroundResource(R.drawable.custom_menu_dotted_line_btn);
        } else {
            dragView.findViewById(R.id.custom_menu_btn_layout)
                    .setBackgroundResource(R.drawable.custom_menu_dotted_line_btn);
        }
    }

    /**
     * Build animations for inserting a new view.
     *
     * @param position    Insert position.
     * @param item        Item used to obtain the inserted view.
     * @param condition   If true, the height only grows when the last rows are visible.
     * @return            the shift animation followed by the height animation, which may be null.
     */
    public ArrayList<Animator> buildInsertAnimations(final int position,
                                                     Object item, boolean condition) {
        // Row visibility must be refreshed first, because both the expand check and the insert
        // range read firstVisibleRow and lastVisibleRow.
        stopAnimationState();
        // Built before the insert adds its view, so the child count it tests is the count before
        // insertion.
        Animator expandAnimator = buildExpandAnimation(condition);
        Animator shiftAnimator = buildInsertAnimation(position, item);
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(shiftAnimator);
        animators.add(expandAnimator);
        return animators;
    }

    /**
     * Build animations for removing the view at the given position.
     *
     * @param position    Position of the removed view.
     * @param condition   If true, the height only shrinks when the last rows are visible.
     * @return            the shift animation followed by the height animation, which may be null.
     */
    @NonNull
    public ArrayList<Animator> buildRemoveAnimations(final int position, boolean condition) {
        // Refreshes the visible row range that the collapse check and the shift range depend on.
        stopAnimationState();
        Animator collapseAnimator = buildCollapseAnimation(condition);
        Animator shiftAnimator = buildShiftAnimation(position);
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(shiftAnimator);
        animators.add(collapseAnimator);
        return animators;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    /**
     * Ending the set jumps the views to their final offsets and runs onAnimationEnd, so the order
     * listener still hears about an interrupted move.
     */
    private void stopAnimatorSet() {
        if (animating) {
            animating = false;
            animatorSet.end();
            animatorSet = null;
        }
    }

    public int getCellHeight() {
        return cellHeight;
    }

    private void stopAnimationState() {
        // For example, with the grid's top on screen at y=100, a visible rect from 400 to 1000 and
        // a row pitch of 60 (cellHeight 50 + margin 10), firstVisibleRow is (400-100)/60 = 5 and
        // lastVisibleRow is 5 + 600/60 = 15.
        if (childViews.size() != 0 && getGlobalVisibleRect(gridRect)) {
            getLocationOnScreen(screenLocation);
            getGlobalVisibleRect(gridRect);
            int rectWidth = gridRect.bottom - gridRect.top;
            int len = rectWidth / (cellHeight + cellVerticalMargin);
            firstVisibleRow = (gridRect.top - screenLocation[1]) / (cellHeight + cellVerticalMargin);
            lastVisibleRow = firstVisibleRow + len;
        } else {
            firstVisibleRow = -1;
            lastVisibleRow = -1;
        }
    }

    /**
     * Maps a point in this view's coordinates to a cell index using the same pitch as onLayout.
     * With 4 columns, cellWidth 100, gap 20, cellHeight 50 and margin 10, the point (250, 130) is
     * column 2, row 2, index 10. The column is not clamped to columnCount.
     */
    public int pointToPosition(int xPos, int yPos) {
        int w = cellWidth + horizontalGap;
        int h = cellHeight + cellVerticalMargin;
        int col = xPos / w;
        int row = yPos / h;
        return columnCount * row + col;
    }

    /**
     * Inverse of pointToPosition, giving a cell's top-left corner; index 10 in 4 columns with the
     * sizes above is (240, 120). Needs columnCount from a measure pass, since it divides by it.
     */
    public Point positionToPoint(int position) {
        int row = position / columnCount;
        int col = position % columnCount;
        Point point = new Point();
        point.set(col * (cellWidth + horizontalGap), row * (cellHeight + cellVerticalMargin));
        return point;
    }

    /**
     * Children are not built here; they appear when the adapter notifies its observers and
     * DataChangeObserver.onChanged runs. The pool cap is the adapter's count at this moment.
     */
    public void setAdapter(final DragAdapter adapter) {
        // Detaches from the old adapter so its change notifications no longer rebuild this grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (dataSetObserver == null) {
            dataSetObserver = new DataChangeObserver();
        }
        if (recycler == null) {
            recycler = new ViewRecycler();
        }
        this.adapter = adapter;
        recycler.resetScrap(adapter.getCount());
        this.adapter.registerDataSetObserver(dataSetObserver);
    }

    private View getViewForItem(Object listItem) {
        // The recycler ignores its argument, so any pooled view may be offered to getViewFor.
        int pos = adapter.getItemPosition(listItem);
        View rec = recycler.getScrapView(pos);
        return adapter.getViewFor(listItem, rec, this);
    }

    private View obtainView(int index) {
        // As above, the view type does not select among pooled views.
        int type = adapter.getItemViewType(index);
        View rec = recycler.getScrapView(type);
        return adapter.getView(index, rec, this);
    }

    public void setCellVerticalMargin(int cellVerticalMargin) {
        this.cellVerticalMargin = cellVerticalMargin;
    }

    public void setCellHorizonMargin(int cellHorizonMargin) {
        this.cellHorizonMargin = cellHorizonMargin;
    }

    /**
     * Must be called before measuring, since computeColumns divides by cellWidth plus the
     * horizontal margin. The placeholder gets the same size so it fills a cell exactly.
     */
    public void setChildSize(int width, int height) {
        this.cellWidth = width;
        this.cellHeight = height;
        LayoutParams lp = new LayoutParams(width, height);
        dragView.setLayoutParams(lp);
    }

    /**
     * Make measure with given MeasureSpec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width spec falls back to the screen width less 30dp, so column counting still has
        // a width to work with.
        if (width == 0) {
            width = DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(30);
        }
        computeColumns(width);
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measure each visible child at its exact layout size.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                LayoutParams lp = childView.getLayoutParams();
                // Children are measured at their layout params size taken as exact pixels, so they
                // need explicit sizes rather than wrap or match values.
                int childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                childView.measure(childWidthSpec, childHeightSpec);
            }
        }
        // Rows times cell height plus the margins between them; 3 rows of 50 with a margin of 10
        // give 170.
        int height = cellHeight * rowCount + cellVerticalMargin * (rowCount - 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * n cells need n*cellWidth + (n-1)*margin, hence one margin is added before dividing. Width
     * 450 with cellWidth 100 and margin 10 gives 460/110 = 4 columns with 20 pixels left over.
     * rowCount rounds up, so 9 children in 4 columns take 3 rows.
     */
    private void computeColumns(int width) {
        columnCount = (width + cellHorizonMargin) / (cellWidth + cellHorizonMargin);
        columnCount = Math.max(1, columnCount);
        rowCount = (getChildCount() + columnCount - 1) / columnCount;
        horizontalRemainder = (width + cellHorizonMargin) % (cellWidth + cellHorizonMargin);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(-2, -2);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof LayoutParams) {
            return p;
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /**
     * Layout all child views.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // With only one column the gap formula below would divide by zero, so the margin alone is
        // used.
        if (columnCount == 1) {
            horizontalGap = cellHorizonMargin;
        } else {
            // The leftover width is shared among the gaps: a remainder of 20 over 3 gaps adds 6 to
            // the margin of 10, giving a gap of 16, and the rounding loss stays at the right edge.
            horizontalGap = horizontalRemainder / (columnCount - 1) + cellHorizonMargin;
        }
        int childCount = getChildCount();
        int xPos = 0;
        int yPos = 0;
        int columnIndex = 0;
        // rowIndex is the column count at which the next row starts. columnIndex counts only
        // visible children, so a GONE child does not take a cell.
        int rowIndex = columnCount;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (columnIndex == rowIndex) {
                xPos = 0;
                yPos += cellHeight + cellVerticalMargin;
                rowIndex += columnCount;
            }
            if (childView.getVisibility() != GONE) {
                int viewWidth = childView.getMeasuredWidth();
                int viewHeight = childView.getMeasuredHeight();
                int xOffset = xPos;
                childView.layout(xOffset, yPos, xOffset + viewWidth, yPos + viewHeight);
                xPos += viewWidth + horizontalGap;
                columnIndex += 1;
            } else {
                // GONE children get an empty frame at the current position without advancing the
                // column.
                childView.layout(xPos, yPos, xPos, yPos);
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Reveals the view added by an insert, which starts out invisible.
     */
    public void showHoverView() {
        if (hoverView != null) {
            hoverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the cell index, or -1 when the point is past the last child. The child at that index
     * leaves the view tree and the placeholder is added at the same index with the same params.
     * The placeholder is then laid out at the child's bounds at once, so it covers the slot before
     * the next layout pass.
     */
    public int startDrag(int x, int y) {
        int index = pointToPosition(x, y);
        if (index == -1 || index > getChildCount() - 1) {
            return -1;
        }
        View currentChild = childViews.remove(index);
        removeView(currentChild);
        addView(dragView, index, currentChild.getLayoutParams());
        dragView.layout(currentChild.getLeft(), currentChild.getTop(),
                currentChild.getRight(), currentChild.getBottom());
        childViews.add(index, dragView);
        // The dragged data is read from the adapter by the same index.
        draggedItem = adapter.getItem(index);
        fromPosition = index;
        pendingMove = true;
        return index;
    }

    /**
     * Returns the adapter item under the point, or null when the index is past the adapter's
     * count.
     */
    public Object getItemAt(int x, int y) {
        int index = pointToPosition(x, y);
        if (index == -1 || index >= adapter.getCount()) {
            return null;
        }
        return adapter.getItem(index);
    }

    /**
     * Returns the drag's final slot: the target of a move still animating, otherwise the slot
     * reached by the last finished move. Returns -1 when no drag was started.
     */
    public int finishDrag(int x, int y) {
        if (pendingMove) {
            pendingMove = false;
            return animating ? toPosition : fromPosition;
        }
        return -1;
    }

    /**
     * Starts at most one move at a time. The pointer's cell must differ from the current slot and
     * the pending target, lie within the children, and be accepted by isItemMovable.
     */
    public void updateDrag(int x, int y) {
        if (pendingMove) {
            int index = pointToPosition(x, y);
            if (index != fromPosition && toPosition != index && !animating &&
                    index < getChildCount() && index >= 0) {
                if (adapter.isItemMovable(index)) {
                    toPosition = index;
                    // Building the set reorders childViews immediately; the listener and the drag
                    // fields are updated only when the set ends.
                    animatorSet = buildMoveAnimation(fromPosition, toPosition);
                    animatorSet.start();
                }
            }
        }
    }

    /**
     * Animates a removal: the removed cell is hidden and moved to the end of the range while the
     * cells after it slide back one slot. The range is clipped to two rows either side of the
     * visible band, and end is capped at the last child. With 4 columns, visible rows 0 to 3 and
     * 30 children, removing index 5 animates cells 5 to 20.
     */
    private Animator buildShiftAnimation(final int cellNumber) {
        int start = Math.max((firstVisibleRow - 2) * columnCount, cellNumber);
        int end = (lastVisibleRow + 2) * columnCount > childViews.size() - 1 ?
                (childViews.size() - 1) : (lastVisibleRow + 2) * columnCount;
        if (start >= 0 && start < childViews.size()) {
            childViews.get(cellNumber).setVisibility(INVISIBLE);
        }
        return buildMoveAnimation(start, end);
    }

    /**
     * Shrinks by one row only when the last row holds a single cell, e.g. 9 children in 4 columns,
     * since removing that cell drops a row. With condition set and the grid's end more than two
     * rows past the visible band, the height is set to wrap content instead and null is returned.
     */
    private Animator buildCollapseAnimation(boolean condition) {
        if (getChildCount() % columnCount == 1) {
            if (!condition || (condition && lastVisibleRow >= rowCount - 2)) {
                // Each frame writes the animated value into the layout height, which requests a
                // new layout; buildExpandAnimation grows the grid the same way.
                ValueAnimator va = ValueAnimator.ofInt(getHeight(), getHeight() - cellHeight - cellVerticalMargin);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = val;
                        setLayoutParams(layoutParams);
                    }
                });
                va.setInterpolator(interpolator);
                va.setDuration(300);
                return va;
            }
            LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
        return null;
    }

    /**
     * Mirror of the collapse: grows by one row pitch only when every row is full, e.g. 8 children
     * in 4 columns, so the inserted cell opens a new row.
     */
    private Animator buildExpandAnimation(boolean condition) {
        if (getChildCount() % columnCount == 0) {
            if (!condition || (condition && lastVisibleRow >= rowCount - 2)) {
                ValueAnimator va = ValueAnimator.ofInt(getHeight(), getHeight() + cellHeight + cellVerticalMargin);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = val;
                        setLayoutParams(layoutParams);
                    }
                });
                va.setInterpolator(interpolator);
                va.setDuration(300);
                return va;
            }
            LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
        return null;
    }

    /**
     * Moves the view at a childViews index to the top-left of a target cell by animating its x and
     * y, which changes only its translation; an out-of-range index yields null.
     */
    private Animator buildItemMoveAnimation(final int position, final int target, long start) {
        if (position >= 0 && position < childViews.size()) {
            View v = childViews.get(position);
            Point point = positionToPoint(target);
            ObjectAnimator animY = ObjectAnimator.ofFloat(v, "y", point.y);
            ObjectAnimator animX = ObjectAnimator.ofFloat(v, "x", point.x);
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(animY, animX);
            set.setDuration(200);
            set.setStartDelay(start);
            set.setInterpolator(interpolator);
            return set;
        }
        return null;
    }

    /**
     * startIndex is the insert position, raised to the start of the animated band and to zero. end
     * is two rows below the visible band, capped at the child count. The view is inserted
     * invisible at end, then moved to startIndex while the cells between shift forward one slot.
     * Returns null when the adapter gives no view.
     */
    private Animator buildInsertAnimation(int start, Object item) {
        int startIndex = Math.max(Math.max((firstVisibleRow - 2) * columnCount, start), 0);
        int end = Math.max(Math.min((lastVisibleRow + 2) * columnCount, childViews.size()), 0);
        if (startIndex >= 0 && startIndex <= childViews.size()) {
            hoverView = getViewForItem(item);
            if (hoverView == null) {
                return null;
            }
            // The new view is appended after the visible range and then moved to its target.
            addView(hoverView, end);
            hoverView.setVisibility(INVISIBLE);
            childViews.add(end, hoverView);
            return buildMoveAnimation(end, startIndex);
        }
        return null;
    }

    /**
     * Builds one set that moves the item at from to to and shifts the cells between one slot
     * toward from, each delayed 10ms more than the last. For from 2 and to 5, cells 3, 4 and 5
     * move to 2, 3 and 4 after 10, 20 and 30ms, and cell 2 moves to 5 at once.
     */
    private AnimatorSet buildMoveAnimation(final int from, final int to) {
        // Stored in the field so stopAnimatorSet and the data observer can end it.
        animatorSet = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        if (from < to) {
            for (int i = from + 1; i <= to; i++) {
                Animator anim = buildItemMoveAnimation(i, i - 1, (i - from) * 10);
                if (anim != null) {
                    animators.add(anim);
                }
            }
        } else {
            for (int i = to; i < from; i++) {
                Animator anim = buildItemMoveAnimation(i, i + 1, (i - to) * 10);
                if (null != anim) {
                    animators.add(anim);
                }
            }
        }
        Animator animator = buildItemMoveAnimation(from, to, 0);
        if (animator != null) {
            animators.add(animator);
        }
        animatorSet.playTogether(animators);
        // onAnimationEnd fires for every set built here, including insert and remove shifts, so
        // the order listener is told about those too, with whatever the drag fields hold at that
        // moment.
        animatorSet.addListener(this);
        // childViews is reordered now, before anything runs, so indices used later already refer
        // to the new order; out-of-range ends leave it unchanged.
        if (from < childViews.size() && from >= 0 && to < childViews.size() && to >= 0) {
            View v = childViews.remove(from);
            childViews.add(to, v);
        }
        return animatorSet;
    }

    public void setOnOrderChangedListener(OnOrderChangedListener orderListener) {
        this.orderListener = orderListener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing.
    }

    /**
     * Reports fromPosition to toPosition, then makes the target the new current slot and clears
     * the pending target so updateDrag can start the next move.
     */
    @Override
    public void onAnimationEnd(Animator anim) {
        animating = false;
        if (orderListener != null) {
            orderListener.onOrderChanged(fromPosition, toPosition);
        }
        fromPosition = toPosition;
        toPosition = -1;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
    }

    /**
     * Rebuilds the child views from the adapter when its data changes.
     */
    public class DataChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Any running move is ended first, so its offsets and childViews order are settled
            // before the views are reset.
            stopAnimatorSet();
            // The placeholder is detached and reset so a later drag can reuse it.
            removeView(dragView);
            dragView.setVisibility(VISIBLE);
            hoverView = null;
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            // Animations only changed translations, so each child has its offset cleared and its
            // visibility restored before being pooled for reuse by obtainView.
            int count = getChildCount();
            for (int i = 0; i < count; i += 1) {
                View iView = getChildAt(i);
                iView.setVisibility(VISIBLE);
                iView.setTranslationX(0);
                iView.setTranslationY(0);
                recycler.addScrap(iView);
            }
            // All children are detached, so pooled views have no parent when handed back to the
            // adapter.
            removeAllViews();
            childViews.clear();
            // Rebuilds one child per adapter position in order, making the ViewGroup order and
            // childViews agree again.
            for (int i = 0, n = adapter.getCount(); i < n; i += 1) {
                View nextChild = obtainView(i);
                ViewGroup group = null;
                // A view already attached elsewhere is detached first, since addView rejects a
                // child that has a parent; a failed cast is swallowed and leaves group null.
                try {
                    group = (ViewGroup) nextChild.getParent();
                } catch (Exception e) {
                    // Do nothing.
                }
                if (group != null) {
                    group.removeView(nextChild);
                }
                addView(nextChild);
                childViews.add(nextChild);
            }
        }
    }

    /**
     * Notified when an item has moved to a new position.
     */
    public interface OnOrderChangedListener {
        /**
         * Called when a move animation has finished.
         *
         * @param oldPosition The original position.
         * @param newPosition The final position
         */
        void onOrderChanged(int oldPosition, int newPosition);
    }

    /**
     * getView builds children on data changes, getViewFor builds the view for an inserted item,
     * and isItemMovable vets each drag target.
     */
    public abstract static class DragAdapter extends BaseAdapter {
        /**
         * Given an object, returns the value used to obtain a recycled view for it.
         *
         * @param search search target object
         * @return value passed to the view recycler
         */
        public abstract int getItemPosition(Object search);

        /**
         * Returns the view for the given item.
         *
         * @param drag        drag data.
         * @param recycleView convert view.
         * @param parent      parent view.
         * @return converted view.
         */
        public abstract View getViewFor(Object drag, View recycleView, ViewGroup
                parent);

        /**
         * Whether a dragged item may be moved to the given position.
         *
         * @param position target position.
         * @return true if the item may move there, else false.
         */
        public abstract boolean isItemMovable(int position);
    }

    /**
     * Pool of detached child views reused across data changes, capped at the adapter count given
     * to setAdapter.
     */
    public class ViewRecycler {
        public ArrayList<View> scrapViews = new ArrayList();
        public int maxScrapSize = 0;

        public ViewRecycler() {
        }

        private void resetScrap(int poolSize) {
            scrapViews.clear();
            maxScrapSize = poolSize;
        }

        private void addScrap(View recycle) {
            // Views beyond the cap are dropped; with a cap of zero nothing is pooled.
            if (scrapViews.size() < maxScrapSize) {
                scrapViews.add(recycle);
            }
        }

        /**
         * Ignores its argument and hands out the oldest pooled view, or null when the pool is
         * empty.
         */
        private View getScrapView(int position) {
            if (!CollectionUtils2.isEmpty(scrapViews)) {
                return scrapViews.remove(0);
            }
            return null;
        }
    }

}
