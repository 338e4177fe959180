/*
 * Positions children by anchor rules stored in RelativeLayoutParams, while RelativeLayoutHelper
 * does the rule resolution, child measuring and placement. measureContent walks the children
 * twice, first in the helper's horizontal ordering and then in its vertical ordering. It then
 * sizes the container from the bounds held in each child's params. layoutChildren only shifts
 * those stored bounds by the container's origin. The two orderings are cached in fields, and the
 * helper is bound to this container on first use.
 */
package app.layout.proteus.container;

import android.view.View;

import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.core.ViewBase;

import app.layout.proteus.container.relative.RelativeLayoutHelper;
import app.layout.proteus.core.LayoutContainer;
import proteus.core.LayoutContext;

import java.util.Iterator;
import java.util.List;

public class RelativeLayout2 extends LayoutContainer {
   public static final String NAME = "RelativeLayout_TMTEST";
   /**
    * Bound to this container by getHorizontalOrder or getVerticalOrder before any ordering is
    * requested.
    */
   public RelativeLayoutHelper helper = new RelativeLayoutHelper();
   public List<ViewBase> horizontalOrder;
   public List<ViewBase> verticalOrder;

   public RelativeLayout2(LayoutContext context) {
      super(context);
   }

   /**
    * Right edge of the content: the largest lp.left plus measured width plus right margin over
    * non-gone children, plus the right padding and twice the border. Left 10, width 100, margin 5,
    * padding 8 and border 1 give 115 + 8 + 2 = 125. With no visible child only the padding and
    * border remain.
    */
   private int getContentWidth() {
      int w = 0;

      for(ViewBase view : super.subViews) {
         if(!view.isGone()) {
            RelativeLayoutParams lp = (RelativeLayoutParams)view.getComLayoutParams();
            int cw = lp.left + view.getComMeasuredWidth() + lp.marginRight;
            if(cw > w) {
               w = cw;
            }
         }
      }

      w += super.mPaddingRight + (super.mBorderWidth << 1);
      return w;
   }

   /**
    * Same computation for height, using lp.top, measured height and bottom margin, then the bottom
    * padding and twice the border.
    */
   private int getContentHeight() {
      int h = 0;

      for(ViewBase view : super.subViews) {
         if(!view.isGone()) {
            RelativeLayoutParams lp = (RelativeLayoutParams)view.getComLayoutParams();
            int ch = lp.top + view.getComMeasuredHeight() + lp.marginBottom;
            if(ch > h) {
               h = ch;
            }
         }
      }

      h += super.mPaddingBottom + (super.mBorderWidth << 1);
      return h;
   }

   /**
    * AT_MOST and UNSPECIFIED both return the content width without clamping it to sizeWidth; only
    * EXACTLY returns the spec size.
    */
   private int resolveWidth(int modeWidth, int sizeWidth) {
      int w;
      if(Integer.MIN_VALUE == modeWidth) {
         w = this.getContentWidth();
      } else if(1073741824 != modeWidth) {
         w = this.getContentWidth();
      } else {
         w = sizeWidth;
      }

      return w;
   }

   /**
    * Same rule as resolveWidth, applied to height.
    */
   private int resolveHeight(int modeHeight, int sizeHeight) {
      int h;
      if(Integer.MIN_VALUE == modeHeight) {
         h = this.getContentHeight();
      } else if(1073741824 != modeHeight) {
         h = this.getContentHeight();
      } else {
         h = sizeHeight;
      }

      return h;
   }

   /**
    * Rebuilt only when missing or when the child count differs. The stored list is the helper's
    * dependency ordering of the children.
    */
   private List<ViewBase> getHorizontalOrder() {
      if(this.horizontalOrder == null || this.horizontalOrder.size() != super.subViews.size()) {
         // Binds the helper only once, because later calls find its container already set.
         if(this.helper.getContainer() == null) {
            this.helper.bindContainer(this);
         }

         // the helper's dependency ordering is used
         this.horizontalOrder = this.helper.getHorizontalOrderedViews();
      }

      return this.horizontalOrder;
   }

   private List<ViewBase> getVerticalOrder() {
      if(this.verticalOrder == null || this.verticalOrder.size() != super.subViews.size()) {
         if(this.helper.getContainer() == null) {
            this.helper.bindContainer(this);
         }

         // the helper's dependency ordering is used
         this.verticalOrder = this.helper.getVerticalOrderedViews();
      }

      return this.verticalOrder;
   }

   /**
    * Runs a horizontal pass and then a vertical pass, and afterwards resolves the container's own
    * size from the children's bounds.
    */
   public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
      int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
      int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
      int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      // UNSPECIFIED reaches the helper as size -1.
      if(modeWidth == 0) {
         sizeWidth = -1;
      }

      if(modeHeight == 0) {
         sizeHeight = -1;
      }

      List<ViewBase> horizontalOrder = this.getHorizontalOrder();
      int size = horizontalOrder.size();
      // fixWidth and fixHeight are true for AT_MOST and UNSPECIFIED, the modes where the
      // container's extent may come from its content.
      boolean fixWidth = modeWidth != 1073741824;
      boolean fixHeight = true;
      if(modeHeight == 1073741824) {
         fixHeight = false;
      }

      // The loop bound is the horizontal list's size, read once before the loop.
      for(int i = 0; i < size; ++i) {
         ViewBase view = horizontalOrder.get(i);
         // Visibility 8 is View.GONE; such children are neither resolved nor measured.
         if(view.getVisibility() != 8) {
            RelativeLayoutParams lp = (RelativeLayoutParams)view.getComLayoutParams();
            this.helper.resolveHorizontalAnchors(lp, sizeWidth);
            // When the width is not EXACTLY and the child is match-parent, sizeWidth becomes the
            // current content width, and later children see that size too. A non-positive content
            // width keeps the previous size, including -1.
            if(fixWidth && lp.width == -1) {
               int contentWidth = this.getContentWidth();
               if(contentWidth > 0) {
                  sizeWidth = contentWidth;
               }
            }

            this.helper.measureChildVertical(view, lp, sizeWidth, sizeHeight);
            this.helper.layoutHorizontal(view, lp, sizeWidth, fixWidth);
         }
      }

      List<ViewBase> verticalOrder = this.getVerticalOrder();

      // Each list leaves out the children caught in a cycle of its own rules, so the vertical
      // list is walked to its own length.
      for(int i = 0; i < verticalOrder.size(); ++i) {
         ViewBase view = verticalOrder.get(i);
         if(view.getVisibility() != 8) {
            RelativeLayoutParams lp = (RelativeLayoutParams)view.getComLayoutParams();
            this.helper.resolveVerticalAnchors(lp, sizeHeight);
            // Vertically, the replacement also happens for any child that hasVerticalAnchor
            // reports as anchored.
            if(fixHeight && (lp.height == -1 || RelativeLayoutHelper.hasVerticalAnchor(lp))) {
               int heightSize = this.getContentHeight();
               if(heightSize > 0) {
                  sizeHeight = heightSize;
               }
            }

            this.helper.measureChild(view, lp, sizeWidth, sizeHeight);
            this.helper.layoutVertical(view, lp, sizeHeight, fixHeight);
         }
      }

      // Under EXACTLY the sizes were never replaced, so the spec sizes are set as they came.
      int width = this.resolveWidth(modeWidth, sizeWidth);
      int height = this.resolveHeight(modeHeight, sizeHeight);
      this.setComMeasuredDimension(width, height);
   }

   @Override
   public RelativeLayoutParams generateLayoutParams() {
      return new RelativeLayoutParams();
   }

   /**
    * Stored bounds are relative to the container, so adding l and t gives the position passed to
    * comLayout; lp.left 10 with l 100 lays the child out at 110.
    */
   public void layoutChildren(boolean changed, int l, int t, int r, int b) {
      Iterator iterator = super.subViews.iterator();

      while(iterator.hasNext()) {
         ViewBase view = (ViewBase)iterator.next();
         if(!view.isGone()) {
            RelativeLayoutParams lp = (RelativeLayoutParams)view.getComLayoutParams();
            int left = lp.left + l;
            int top = lp.top + t;
            int right = lp.right + l;
            int bottom = lp.bottom + t;
            view.comLayout(left, top, right, bottom);
         }
      }

   }

   @Override
   public boolean setAttribute(int key, String value) {
      // Adds no attributes of its own and returns the parent's result.
      boolean b = super.setAttribute(key, value);
      return b;
   }

   public static class RelativeLayoutBuilder implements ViewBase.IBuilder {
      public RelativeLayoutBuilder() {
      }

      public ViewBase build(LayoutContext context) {
         return new RelativeLayout2(context);
      }
   }

   /**
    * Per-child anchor rules, plus the bounds that layoutChildren offsets.
    */
   public static class RelativeLayoutParams extends LayoutSize {
      /**
       * Rule indexes for left-of and right-of; VERTICAL_RULES lists above and below.
       */
      public static final int[] HORIZONTAL_RULES = new int[]{0, 1};
      public static final int RULE_ABOVE = 2;
      public static final int RULE_ALIGN_BOTTOM = 5;
      public static final int RULE_ALIGN_LEFT = 6;
      public static final int RULE_ALIGN_RIGHT = 7;
      public static final int RULE_ALIGN_TOP = 4;
      public static final int RULE_BELOW = 3;
      public static final int RULE_CENTER_HORIZONTAL = 9;
      public static final int RULE_CENTER_IN_PARENT = 8;
      public static final int RULE_CENTER_VERTICAL = 10;
      public static final int RULE_EXTRA = 11;
      public static final int RULE_LEFT_OF = 0;
      public static final int RULE_RIGHT_OF = 1;
      public static final int[] VERTICAL_RULES = new int[]{2, 3};
      // resolved child bounds relative to the container
      public int bottom;
      public int left;
      public int right;
      public int top;
      /**
       * One anchor string per rule index from 0 to 10, null where no rule is set.
       */
      public String[] rules = new String[11];
      public boolean rulesChanged;

      public RelativeLayoutParams() {
      }

      /**
       * Returns the array itself, so writes through it change these params.
       */
      public String[] getRules() {
         return this.rules;
      }

      /**
       * A later call for the same verb replaces the earlier anchor.
       */
      public void setRule(int verb, String anchor) {
         this.rules[verb] = anchor;
      }

      @Override
      public boolean setAttribute(int key, String value) {
         boolean b = super.setAttribute(key, value);
         if(b) {
            return b;
         } else {
            // Keys map to rules as follows: 25 below, 26 above, 27 left of and 28 right of; 29 to
            // 32 align top, bottom, left and right; 33 center in parent, 34 center horizontal and
            // 35 center vertical.
            switch(key) {
            case 25:
               this.setRule(3, value);
               break;
            case 26:
               this.setRule(2, value);
               break;
            case 27:
               this.setRule(0, value);
               break;
            case 28:
               this.setRule(1, value);
               break;
            case 29:
               this.setRule(4, value);
               break;
            case 30:
               this.setRule(5, value);
               break;
            case 31:
               this.setRule(6, value);
               break;
            case 32:
               this.setRule(7, value);
               break;
            case 33:
               this.setRule(8, value);
               break;
            case 34:
               this.setRule(9, value);
               break;
            case 35:
               this.setRule(10, value);
               break;
            default:
               break;
            }

            // True exactly for the keys handled above, so the caller sees them as consumed.
            return key >= 25 && key <= 35;
         }
      }
   }
}
