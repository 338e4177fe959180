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

/**
 * AdapterView that shows at most MAX_ITEM_COUNT adapter items in two columns. Selection is not
 * supported.
 */
public class SearchHistoryColumnView extends AdapterView<ListAdapter>
  implements View.OnClickListener
{
  public static final int MAX_ITEM_COUNT = 6;
  public ListAdapter adapter;
  public final ViewGroup.LayoutParams childLayoutParams = new ViewGroup.LayoutParams(-1, -2);
  public final AdapterObserver observer = new AdapterObserver();
  public final List<View> scrapViews = new ArrayList();

  public SearchHistoryColumnView(Context paramContext)
  {
    super(paramContext);
  }

  public SearchHistoryColumnView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public SearchHistoryColumnView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Nullable
  private View getScrapView()
  {
    // Scrap views are handed out first in, first out.
    return this.scrapViews.size() > 0 ? (View)this.scrapViews.remove(0) : null;
  }

  private void recycleChildren()
  {
    // Scrap views are rebuilt from the current children on every measure; leftovers from the
    // previous pass are dropped.
    this.scrapViews.clear();
    int i = getChildCount();
    for (int j = 0; j < i; j++)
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
    return null;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = indexOfChild(paramView);
    // The position is the child index, and the id is always 0.
    performItemClick(paramView, i, 0L);
    ClickReporter.getInstance().onViewClicked(paramView);
  }

  // Lays the children out in two columns, left then right, row by row
  @Override
  public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // x position of the right column.
    int i = (paramInt3 - paramInt1) / 2;
    int j = getChildCount();
    int k = 0;
    int m = 0;
    int laidOut = 0;
    int n = 0;
    while (n < j)
    {
      View localView = getChildAt(n);
      if ((localView != null) && (localView.getVisibility() != 8))
      {
        int i1 = localView.getMeasuredWidth();
        int i2 = localView.getMeasuredHeight();
        localView.layout(m, k, m + i1, k + i2);
        laidOut++;
        // After the first view of a pair, y stays and x moves to the right column. After the
        // second, y advances by that view's height and x returns to 0. With rows 40 high, views go
        // to (0,0), (i,0), (0,40).
        boolean bool = laidOut % 2 == 1;
        if (bool)
          i2 = 0;
        k = i2 + k;
        if (bool)
          m = i;
        else
          m = 0;
      }
      n++;
    }
  }

  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    if (this.adapter == null)
      return;
    // Each child gets at most half the width; -2147483648 is MeasureSpec.AT_MOST.
    int i = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(paramInt1) / 2, -2147483648);
    int j = this.adapter.getCount();
    if (j > 6)
      j = 6;
    int k = 0;
    // Must run before getView, so the adapter receives the old children as convert views.
    recycleChildren();
    for (int m = 0; m < j; m++)
    {
      View localView = this.adapter.getView(m, getScrapView(), this);
      if ((localView != null) && (localView.getVisibility() != 8))
      {
        localView.measure(i, paramInt2);
        localView.setOnClickListener(this);
        // Only the first child's height is kept; every row is assumed to be that height.
        if (k == 0)
          k = localView.getMeasuredHeight();
        addViewInLayout(localView, -1, this.childLayoutParams);
      }
    }
    int n = View.MeasureSpec.getSize(paramInt1);
    // Height = rows × k, counting an odd last item as a full row. For 5 items with k = 48: 48 × 2
    // + 48 = 144.
    int i1 = j % 2 == 1 ? k : 0;
    setMeasuredDimension(n, k * (j / 2) + i1);
  }

  @Override
  public void setAdapter(ListAdapter paramListAdapter)
  {
    // A null adapter is ignored, and the previous adapter stays attached.
    if (paramListAdapter == null)
      return;
    // The observer is moved to the new adapter so the old one no longer triggers layouts.
    if (this.adapter != null)
      this.adapter.unregisterDataSetObserver(this.observer);
    paramListAdapter.registerDataSetObserver(this.observer);
    this.adapter = paramListAdapter;
    this.scrapViews.clear();
    requestLayout();
  }

  @Override
  public void setSelection(int paramInt)
  {
  }

  public class AdapterObserver extends DataSetObserver
  {
    @Override
    public void onChanged()
    {
      super.onChanged();
      // Any data change re-measures, which rebuilds the children from the adapter.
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
