/*
 * Decides whether a scrollable view has reached its top or bottom edge, and scrolls a view by a
 * vertical offset. isViewToTop and isViewToBottom dispatch on the view's runtime type to a
 * per-type check. AbsListView and RecyclerView checks compare visible positions and child offsets.
 * WebView and generic ViewGroup checks compare scroll offsets with content height, while other
 * views use scrollY. getRecyclerViewItemTopInset feeds the RecyclerView top check, and the class
 * holds no state.
 */
package com.tencent.tavcam.ui.common.view.tkrefreshlayout.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScrollingUtil {

  /**
   * Reads RecyclerView's private per-item decoration insets by reflection and returns their top
   * value. Any failure, including a null Rect, is caught, printed and yields 0.
   */
  public static int getRecyclerViewItemTopInset(RecyclerView.LayoutParams layoutParams) {
    int inset = 0;
    try {
      Field decorInsetF = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
      decorInsetF.setAccessible(true);
      Rect decorInset = (Rect) decorInsetF.get(layoutParams);
      inset = decorInset.top;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return inset;
  }

  // 判断View是否滑动到最顶部
  public static boolean isViewToTop(View view, int touchSlop) {
    // 是否为 AbsListView
    if (view instanceof AbsListView) {
      return isAbsListViewToTop((AbsListView) view);
    } else if (view instanceof RecyclerView) {
      return isRecyclerViewToTop((RecyclerView) view);
    } else {
      // Null views fall through here and return false. Example: touchSlop 8 accepts scrollY from
      // -16 to 16.
      return view != null && Math.abs(view.getScrollY()) <= (touchSlop * 2);
    }
  }

  // 判断View是否滑动到最底部
  public static boolean isViewToBottom(View view, int touchSlop) {
    // Order matters: AbsListView, RecyclerView and WebView are all ViewGroups, so they must be
    // tested before the generic ViewGroup branch. Null and non-group views return false.
    if (view instanceof AbsListView) {
      return isAbsListViewToBottom((AbsListView) view);
    } else if (view instanceof RecyclerView) {
      return isRecyclerViewToBottom((RecyclerView) view);
    } else if (view instanceof WebView) {
      return isWebViewToBottom((WebView) view, touchSlop);
    } else if (view instanceof ViewGroup) {
      return isViewGroupToBottom((ViewGroup) view);
    }
    return false;
  }

  /**
   * With no children pTop stays 0, so the list counts as at the top whenever its first visible
   * position is 0.
   */
  public static boolean isAbsListViewToTop(AbsListView absListView) {
    if (absListView != null) {
      int pTop = 0;
      if (absListView.getChildCount() > 0) {
        // 第一个可见位置为0且第一个View的顶部与列表顶部内边距对齐时，说明下拉到头了
        View firstChild = absListView.getChildAt(0);
        pTop = firstChild.getTop() - absListView.getPaddingTop();
      }
      if (absListView.getFirstVisiblePosition() == 0 && pTop == 0) {
        return true;
      }
    }

    return false;
  }

  public static boolean isAbsListViewToBottom(AbsListView absListView) {
    // Example: an adapter of 20 items needs last visible position 19 and that child's bottom at or
    // above the measured height.
    return absListView != null
            && absListView.getAdapter() != null
            && absListView.getChildCount() > 0
            && absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1
            && absListView.getChildAt(absListView.getChildCount() - 1).getBottom() <= absListView.getMeasuredHeight();
  }

  public static boolean isRecyclerViewToTop(RecyclerView recyclerView) {
    if (recyclerView != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      // A list with no layout manager or no items has nothing to scroll, so it counts as at the
      // top.
      if (layoutManager == null || layoutManager.getItemCount() == 0) {
        return true;
      }

      int pTop = 0;
      if (recyclerView.getChildCount() > 0) {
        View firstChild = recyclerView.getChildAt(0);
        // A first child at least as tall as the list is decided by ViewCompat.canScrollVertically with direction -1 instead
        // of by position and offset. Below SDK 14, scrollY must also be non-positive.
        if (firstChild != null && firstChild.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
          if (Build.VERSION.SDK_INT < 14) {
            return !ViewCompat.canScrollVertically(recyclerView, -1) && recyclerView.getScrollY() <= 0;
          } else {
            return !ViewCompat.canScrollVertically(recyclerView, -1);
          }
        }

        View child = recyclerView.getChildAt(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The offset ignores margin, decoration inset and padding. Example: child top 30,
        // topMargin 10, inset 8, paddingTop 12 gives 0, which means the top.
        pTop = child.getTop() - params.topMargin - getRecyclerViewItemTopInset(params)
                - recyclerView.getPaddingTop();
      }
      if (layoutManager instanceof LinearLayoutManager) {
        int firstVisibleItemPos =
                ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, so "<=
        // 0" accepts that case as well as position 0.
        if (firstVisibleItemPos <= 0 && pTop == 0) {
          return true;
        }
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                (StaggeredGridLayoutManager) layoutManager;
        int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        // Only the first span's position is checked. Layout managers of other types never report
        // the top.
        if (firstPositions[0] <= 0 && pTop == 0) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isRecyclerViewToBottom(RecyclerView recyclerView) {
    if (recyclerView != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      // Unlike the top check, an empty or unmanaged list is treated as not at the bottom.
      if (layoutManager == null || layoutManager.getItemCount() == 0) {
        return false;
      }
      if (layoutManager instanceof LinearLayoutManager) {
        View bottomChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // A last child at least as tall as the list is decided by canScrollVertically with
        // direction 1, because no item can be completely visible.
        if (bottomChild != null && bottomChild.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
          if (Build.VERSION.SDK_INT < 14) {
            return !ViewCompat.canScrollVertically(recyclerView, 1) && recyclerView.getScrollY() >= 0;
          } else {
            return !ViewCompat.canScrollVertically(recyclerView, 1);
          }
        }
        int lastVisibleItemPos =
                ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        if (lastVisibleItemPos == layoutManager.getItemCount() - 1) {
          return true;
        }
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                (StaggeredGridLayoutManager) layoutManager;
        int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // Despite its name this holds the last index. Example: 10 items gives 9, and any span
        // whose last visible position is 9 counts as the bottom.
        int totalItemCount = staggeredGridLayoutManager.getItemCount() - 1;
        for (int pos : lastPositions) {
          if (pos == totalItemCount) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean isViewGroupToBottom(ViewGroup parentView) {
    View contentView = parentView.getChildAt(0);
    // Example: content height 2000, view height 800 and scrollY 1200 gives 2000 <= 2000, so the
    // view is at the bottom.
    return contentView != null
            && contentView.getMeasuredHeight() <= parentView.getScrollY() + parentView.getHeight();
  }

  public static boolean isWebViewToBottom(WebView webView, int touchSlop) {
    // The content height is scaled to screen pixels before the visible bottom is subtracted.
    // Example: content 1000 at scale 2 gives 2000, minus height 1500 plus scrollY 480 leaves 20,
    // which passes when touchSlop is 10.
    return webView != null
            && webView.getContentHeight() * webView.getScale()
            - (webView.getHeight() + webView.getScrollY())
            <= touchSlop * 2;
  }

  public static void scrollAViewBy(View view, int offScroll) {
    // RecyclerView jumps immediately, and ScrollView animates. AbsListView.smoothScrollBy takes
    // distance then duration, so offScroll is the distance with a duration of 0.
    if (view instanceof RecyclerView) {
      ((RecyclerView) view).scrollBy(0, offScroll);
    } else if (view instanceof ScrollView) {
      ((ScrollView) view).smoothScrollBy(0, offScroll);
    } else if (view instanceof AbsListView) {
      ((AbsListView) view).smoothScrollBy(offScroll, 0);
    } else {
      // Other views try a public smoothScrollBy(int, int) through reflection. If lookup
      // or invocation throws, an immediate scrollBy is used instead. view must not be null here.
      try {
        Method scrollBy =
                view.getClass().getMethod("smoothScrollBy", int.class, int.class);
        scrollBy.invoke(view, 0, offScroll);
      } catch (Exception e) {
        view.scrollBy(0, offScroll);
      }
    }
  }
}
