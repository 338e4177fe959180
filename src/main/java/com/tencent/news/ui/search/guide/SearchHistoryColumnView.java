/*
 * An AdapterView that shows at most MAX_ITEM_COUNT adapter items in two columns. Each onMeasure
 * turns all current children into scrap. It then asks the adapter for up to six views, reusing
 * that scrap, measures them to at most half the width and adds them. onLayout then places them in
 * pairs. AdapterObserver requests a new layout on adapter changes, and a click on a child goes to
 * performItemClick and is reported.
 */
package com.tencent.news.ui.search.guide;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryColumnView extends AdapterView<ListAdapter>
  implements View.OnClickListener
{
  public static final int MAX_ITEM_COUNT = 6;
  public ListAdapter adapter;
  public final ViewGroup.LayoutParams childLayoutParams = new ViewGroup.LayoutParams(-1, -2);
  public final AdapterObserver observer = new AdapterObserver();
  /**
   * Children from the previous measure pass, handed back to the adapter as convert views in their
   * old order.
   */
  public final List<View> scrapViews = new ArrayList();

  public SearchHistoryColumnView(Context context)
  {
    super(context);
  }

  public SearchHistoryColumnView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SearchHistoryColumnView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Nullable
  private View getScrapView()
  {
    return this.scrapViews.size() > 0 ? (View)this.scrapViews.remove(0) : null;
  }

  private void recycleChildren()
  {
    this.scrapViews.clear();
    int childCount = getChildCount();
    for (int j = 0; j < childCount; j++)
      this.scrapViews.add(getChildAt(j));
    removeAllViewsInLayout();
  }

  @Override
  public ListAdapter getAdapter()
  {
    return this.adapter;
  }

  @Override
  public View getSelectedView()
  {
    // No selection is kept, and setSelection does nothing.
    return null;
  }

  @Override
  public void onClick(View view)
  {
    // The position given is the child's index within this view, and the id is always 0.
    int position = indexOfChild(view);
    performItemClick(view, position, 0L);
    ClickReporter.getInstance().onViewClicked(view);
  }

  // Lays the children out in two columns, left then right, row by row
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // The right column starts at half of this view's own width.
    int rightColumnX = (right - left) / 2;
    int childCount = getChildCount();
    int y = 0;
    int x = 0;
    int laidOut = 0;
    int n = 0;
    while (n < childCount)
    {
      View child = getChildAt(n);
      // 8 is View.GONE; a gone child takes no slot, so the next visible child takes its place in
      // the pairing.
      if ((child != null) && (child.getVisibility() != 8))
      {
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        child.layout(x, y, x + width, y + height);
        laidOut++;
        // After the first view of a pair, y stays and x moves to the right column. After the
        // second, y advances by that view's height and x returns to 0. With rows 40 high, views go
        // to (0,0), (rightColumnX,0), (0,40).
        boolean firstOfPair = laidOut % 2 == 1;
        if (firstOfPair)
          height = 0;
        y = height + y;
        if (firstOfPair)
          x = rightColumnX;
        else
          x = 0;
      }
      n++;
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (this.adapter == null)
      return;
    // -2147483648 is MeasureSpec.AT_MOST, so a child may be at most half the available width;
    // children get the parent's height spec unchanged.
    int childWidthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) / 2, -2147483648);
    int count = this.adapter.getCount();
    // The cap of 6 matches MAX_ITEM_COUNT.
    if (count > 6)
      count = 6;
    int rowHeight = 0;
    // Children are rebuilt on every measure pass, so the old ones must become scrap before new
    // views are requested.
    recycleChildren();
    for (int m = 0; m < count; m++)
    {
      View child = this.adapter.getView(m, getScrapView(), this);
      if ((child != null) && (child.getVisibility() != 8))
      {
        child.measure(childWidthSpec, heightMeasureSpec);
        child.setOnClickListener(this);
        if (rowHeight == 0)
          rowHeight = child.getMeasuredHeight();
        addViewInLayout(child, -1, this.childLayoutParams);
      }
    }
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    // Height = rows × rowHeight, counting an odd last item as a full row. For 5 items with rowHeight = 48: 48 × 2
    // + 48 = 144.
    int extraRow = count % 2 == 1 ? rowHeight : 0;
    setMeasuredDimension(width, rowHeight * (count / 2) + extraRow);
  }

  @Override
  public void setAdapter(ListAdapter listAdapter)
  {
    // A null adapter is ignored and the current one stays.
    if (listAdapter == null)
      return;
    if (this.adapter != null)
      this.adapter.unregisterDataSetObserver(this.observer);
    listAdapter.registerDataSetObserver(this.observer);
    this.adapter = listAdapter;
    // Scrap views built by the previous adapter must not be handed to the new one.
    this.scrapViews.clear();
    requestLayout();
  }

  @Override
  public void setSelection(int position)
  {
  }

  public class AdapterObserver extends DataSetObserver
  {
    @Override
    public void onChanged()
    {
      super.onChanged();
      // Change and invalidation both just request a layout; the next measure rebuilds the children
      // from the adapter.
      SearchHistoryColumnView.this.requestLayout();
    }

    @Override
    public void onInvalidated()
    {
      super.onInvalidated();
      SearchHistoryColumnView.this.requestLayout();
    }
  }
}
