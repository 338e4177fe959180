/*
 * Lays out virtual-view children in one row or one column, chosen by orientation, which
 * setAttribute sets from key 12. measureContent first applies any auto-dimension ratio to the
 * specs and then runs measureVertical or measureHorizontal. Both measure each non-gone child,
 * resolve the container's own size through resolveWidth and resolveHeight, and re-measure
 * match-parent children once the final size is known. The resolvers also cache the children's
 * summed or largest extent in totalWidth and totalHeight, which layoutChildren reads when it
 * centers or end-aligns the run of children. LinearLayoutParams adds a per-child gravity that
 * places a child across the main axis.
 */
package app.layout.proteus.container;

import android.text.TextUtils;
import android.view.View;

import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.core.ViewBase;

import app.layout.proteus.core.LayoutContainer;
import proteus.core.LayoutContext;

import java.util.Iterator;

public class LinearLayout2 extends LayoutContainer {
   public static final String NAME = "LinearLayout";
   // 0 = vertical, 1 = horizontal
   public int orientation = 0;
   /**
    * Content height without padding or border, stored by resolveHeight and by getTotalHeight;
    * measureContent resets it to 0, so each pass recomputes it.
    */
   public int totalHeight;
   /**
    * Content width counterpart; resolveWidth stores it only under AT_MOST, and otherwise
    * getTotalWidth fills it when it is first asked for.
    */
   public int totalWidth;

   public LinearLayout2(LayoutContext context) {
      super(context);
   }

   /**
    * Returns the cached content height, and sums every entry of subViews with margins only when
    * the cache is zero or negative.
    */
   private int getTotalHeight() {
      if(this.totalHeight <= 0) {
         this.totalHeight = 0;

         for(ViewBase v : super.subViews) {
            this.totalHeight += v.getComMeasuredHeightWithMargin();
         }
      }

      return this.totalHeight;
   }

   /**
    * Same caching rule as getTotalHeight, summing measured widths with margins.
    */
   private int getTotalWidth() {
      if(this.totalWidth <= 0) {
         this.totalWidth = 0;

         for(ViewBase v : super.subViews) {
            this.totalWidth += v.getComMeasuredWidthWithMargin();
         }
      }

      return this.totalWidth;
   }

   /**
    * Measures children left to right, keeping usedWidth as the running sum of measured widths with
    * margins. When the width mode is not UNSPECIFIED, each child gets an EXACTLY spec for the
    * width still unused: with sizeWidth 300 and a first child taking 100, the next child is
    * offered exactly 200. Under UNSPECIFIED each child gets the parent's own spec, and usedWidth
    * becomes the content width.
    */
   private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
      int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
      int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
      int usedWidth = 0;
      boolean bFixParentH = false;

      for(ViewBase v : super.subViews) {
         if(!v.isGone()) {
            LayoutSize lp = v.getComLayoutParams();
            // A match-parent child (height -1) can only be sized once the container's height is
            // known, unless that height is EXACTLY, so it is flagged for a second pass.
            if(1073741824 != modeHeight && -1 == lp.height) {
               bFixParentH = true;
            }

            int childWSpec;
            if(modeWidth != 0) {
               childWSpec = View.MeasureSpec.makeMeasureSpec(sizeWidth - usedWidth, 1073741824);
               this.measureChild(v, childWSpec, heightMeasureSpec);
            } else {
               this.measureChild(v, widthMeasureSpec, heightMeasureSpec);
            }

            usedWidth += v.getComMeasuredWidthWithMargin();
         }
      }

      int wSize = this.resolveWidth(modeWidth, sizeWidth, usedWidth);
      int hSize = this.resolveHeight(modeHeight, sizeHeight);
      // The dimensions must be set before the second pass, because that pass reads
      // getComMeasuredHeight.
      this.setComMeasuredDimension(wSize, hSize);
      if(bFixParentH) {
         // re-measure match-parent children against the final height
         int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.getComMeasuredHeight(), 1073741824);

         for(ViewBase child : super.subViews) {
            if(!child.isGone() && -1 == child.getComLayoutParams().height) {
               // The second pass uses the original width spec, not the remaining-width spec from
               // the first pass.
               this.measureChild(child, widthMeasureSpec, childHeightMeasureSpec);
            }
         }
      }

   }

   /**
    * Measures each non-gone child with the parent's own specs and tracks the widest child with
    * margins. That maximum reaches resolveWidth as usedWidth and is what UNSPECIFIED uses.
    */
   private final void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
      int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
      int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
      int maxWidth = 0;
      boolean bFixParentW = false;

      for(ViewBase v : super.subViews) {
         if(!v.isGone()) {
            // The cast needs every child's params to be LinearLayoutParams, which
            // generateLayoutParams supplies.
            LinearLayoutParams lp = (LinearLayoutParams)v.getComLayoutParams();
            if(1073741824 != modeWidth && -1 == lp.width) {
               bFixParentW = true;
            }

            this.measureChild(v, widthMeasureSpec, heightMeasureSpec);
            if(maxWidth <= v.getComMeasuredWidthWithMargin()) {
               maxWidth = v.getComMeasuredWidthWithMargin();
            }
         }
      }

      int wSize = this.resolveWidth(modeWidth, sizeWidth, maxWidth);
      int hSize = this.resolveHeight(modeHeight, sizeHeight);
      this.setComMeasuredDimension(wSize, hSize);
      if(bFixParentW) {
         // re-measure match-parent children against the final width
         int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.getComMeasuredWidth(), 1073741824);
         // Only the width is pinned to the final measured width; the height keeps the parent's
         // spec.
         int childHeightMeasureSpec = heightMeasureSpec;

         for(ViewBase child : super.subViews) {
            if(!child.isGone() && -1 == child.getComLayoutParams().width) {
               this.measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec);
            }
         }
      }

   }

   /**
    * Places children along the main axis from a start position that the container gravity picks,
    * then advances by each child's margins and measured size. Orientations other than 0 and 1
    * place nothing.
    */
   public void layoutChildren(boolean changed, int l, int t, int r, int b) {
      switch(this.orientation) {
      case 0:
         int top;
         // Bit 8 starts below the top padding and border. Bit 32 centers the whole column: with t
         // 0, b 200 and totalHeight 120, the first top is (200 - 120) >> 1 = 40, since + and -
         // bind tighter than >>. Otherwise the column ends at the bottom padding and border.
         if((super.mGravity & 8) != 0) {
            top = t + super.mPaddingTop + super.mBorderWidth;
         } else if((super.mGravity & 32) != 0) {
            top = b + t - this.getTotalHeight() >> 1;
         } else {
            top = b - this.getTotalHeight() - super.mPaddingBottom - super.mBorderWidth;
         }

         Iterator verticalIterator = super.subViews.iterator();

         // The nested loops act as one pass: continue skips gone children, and the method returns
         // once the iterator is empty.
         while(true) {
            while(true) {
               if(verticalIterator.hasNext()) {
                  ViewBase view = (ViewBase)verticalIterator.next();
                  if(view.isGone()) {
                     continue;
                  }

                  LinearLayoutParams lp = (LinearLayoutParams)view.getComLayoutParams();
                  int width = view.getComMeasuredWidth();
                  int height = view.getComMeasuredHeight();
                  top += lp.marginTop;
                  int left;
                  // Bit 4 centers the child between l and r and ignores padding and margins. Bit 2
                  // right-aligns it inside the right padding, border and margin; otherwise it sits
                  // after the left padding, border and margin.
                  if((lp.gravity & 4) != 0) {
                     left = r + l - width >> 1;
                  } else if((lp.gravity & 2) != 0) {
                     left = r - super.mPaddingRight - super.mBorderWidth - lp.marginRight - width;
                  } else {
                     left = l + super.mPaddingLeft + super.mBorderWidth + lp.marginLeft;
                  }

                  view.comLayout(left, top, left + width, top + height);
                  // With top at 10, margins of 5 and a height of 40, the child was placed at 15 to
                  // 55 and the next one starts from 60.
                  top += height + lp.marginBottom;
                  continue;
               }

               return;
            }
         }
      case 1:
         int left;
         // Bit 1 starts after the left padding and border, bit 4 centers the row using totalWidth,
         // and otherwise the row ends at the right padding and border.
         if((super.mGravity & 1) != 0) {
            left = l + super.mPaddingLeft + super.mBorderWidth;
         } else if((super.mGravity & 4) != 0) {
            left = r + l - this.getTotalWidth() >> 1;
         } else {
            left = r - this.getTotalWidth() - super.mPaddingRight - super.mBorderWidth;
         }

         Iterator horizontalIterator = super.subViews.iterator();

         while(true) {
            while(true) {
               if(horizontalIterator.hasNext()) {
                  ViewBase view = (ViewBase)horizontalIterator.next();
                  if(view.isGone()) {
                     continue;
                  }

                  LinearLayoutParams lp = (LinearLayoutParams)view.getComLayoutParams();
                  int width = view.getComMeasuredWidth();
                  int height = view.getComMeasuredHeight();
                  left += lp.marginLeft;
                  int childTop;
                  // Bit 32 centers the child between t and b, and bit 16 bottom-aligns it inside
                  // the bottom padding, border and margin. Otherwise it follows the top padding,
                  // border and top margin.
                  if((lp.gravity & 32) != 0) {
                     childTop = b + t - height >> 1;
                  } else if((lp.gravity & 16) != 0) {
                     childTop = b - height - super.mPaddingBottom - super.mBorderWidth - lp.marginBottom;
                  } else {
                     childTop = t + super.mPaddingTop + super.mBorderWidth + lp.marginTop;
                  }

                  view.comLayout(left, childTop, left + width, childTop + height);
                  left += width + lp.marginRight;
                  continue;
               }

               return;
            }
         }
      }

   }

   /**
    * Children get LinearLayoutParams, which measureVertical and layoutChildren cast to.
    */
   @Override
   public LinearLayoutParams generateLayoutParams() {
      return new LinearLayoutParams();
   }

   /**
    * AT_MOST takes the content (widest child when vertical, sum when horizontal) plus both
    * paddings and twice the border, clamped to sizeWidth. Widest 120, paddings 8+8 and border 2
    * give 140, clamped to 130 if that is the limit. totalWidth is cached without padding for
    * layoutChildren. EXACTLY returns sizeWidth; UNSPECIFIED returns usedWidth plus paddings and
    * twice the border.
    */
   private int resolveWidth(int modeWidth, int sizeWidth, int usedWidth) {
      int w = 0;
      // Under AT_MOST the usedWidth argument is not read; the children are walked again instead.
      if(Integer.MIN_VALUE == modeWidth) {
         switch(this.orientation) {
         case 0:
            for(ViewBase v : super.subViews) {
               if(!v.isGone()) {
                  int cw = v.getComMeasuredWidthWithMargin();
                  if(cw > w) {
                     w = cw;
                  }
               }
            }

            this.totalWidth = w;
            w += super.mPaddingLeft + super.mPaddingRight + (super.mBorderWidth << 1);
            break;
         case 1:
            for(ViewBase v : super.subViews) {
               if(!v.isGone()) {
                  w += v.getComMeasuredWidthWithMargin();
               }
            }

            this.totalWidth = w;
            w += super.mPaddingLeft + super.mPaddingRight + (super.mBorderWidth << 1);
         }

         return Math.min(sizeWidth, w);
      } else {
         return 1073741824 != modeWidth?usedWidth + super.mPaddingLeft + super.mPaddingRight + (super.mBorderWidth << 1):sizeWidth;
      }
   }

   /**
    * Mirrors resolveWidth on the other axis: the content height is the sum of child heights with
    * margins when vertical and the tallest child when horizontal. AT_MOST clamps content plus top
    * and bottom padding and twice the border to sizeHeight, so a sum of 150 with padding 10 + 10
    * and border 2 gives 174, cut to 160 at that limit. UNSPECIFIED returns that total unclamped,
    * and EXACTLY returns sizeHeight. Both non-exact branches store the content height in
    * totalHeight.
    */
   private int resolveHeight(int modeHeight, int sizeHeight) {
      int h = 0;
      if(Integer.MIN_VALUE == modeHeight) {
         switch(this.orientation) {
         case 0:
            for(ViewBase v : super.subViews) {
               if(!v.isGone()) {
                  h += v.getComMeasuredHeightWithMargin();
               }
            }

            this.totalHeight = h;
            h += super.mPaddingTop + super.mPaddingBottom + (super.mBorderWidth << 1);
            break;
         case 1:
            for(ViewBase v : super.subViews) {
               if(!v.isGone()) {
                  int cw = v.getComMeasuredHeightWithMargin();
                  if(cw > h) {
                     h = cw;
                  }
               }
            }

            this.totalHeight = h;
            h += super.mPaddingTop + super.mPaddingBottom + (super.mBorderWidth << 1);
         }

         return Math.min(sizeHeight, h);
      } else if(1073741824 != modeHeight) {
         switch(this.orientation) {
         case 0:
            for(ViewBase v : super.subViews) {
               if(!v.isGone()) {
                  h += v.getComMeasuredHeightWithMargin();
               }
            }

            this.totalHeight = h;
            return h + super.mPaddingTop + super.mPaddingBottom + (super.mBorderWidth << 1);
         case 1:
            for(ViewBase v : super.subViews) {
               if(!v.isGone()) {
                  int cw = v.getComMeasuredHeightWithMargin();
                  if(cw > h) {
                     h = cw;
                  }
               }
            }

            this.totalHeight = h;
            return h + super.mPaddingTop + super.mPaddingBottom + (super.mBorderWidth << 1);
         default:
            return 0;
         }
      } else {
         return sizeHeight;
      }
   }

   /**
    * Measuring entry point: clears the cached totals so this pass refreshes them, adjusts the
    * specs for auto-dimension, then dispatches on orientation. Any other orientation measures
    * nothing and sets no dimension.
    */
   public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
      this.totalWidth = 0;
      this.totalHeight = 0;
      if(super.mAutoDimDirection > 0) {
         // derive one dimension from the other using the auto-dimension ratio
         switch(super.mAutoDimDirection) {
         case 1:
            // Direction 1 derives an EXACTLY height from an EXACTLY width: width 300 with
            // mAutoDimX 4 and mAutoDimY 3 gives 300 * 3 / 4 = 225, truncated to an int. A width in
            // any other mode leaves the height spec as it is.
            heightMeasureSpec = 1073741824 == View.MeasureSpec.getMode(widthMeasureSpec)?View.MeasureSpec.makeMeasureSpec((int)(View.MeasureSpec.getSize(widthMeasureSpec) * super.mAutoDimY / super.mAutoDimX), 1073741824):heightMeasureSpec;
            break;
         case 2:
            // Direction 2 is the reverse and derives the width from an EXACTLY height, scaled by X
            // over Y.
            widthMeasureSpec = 1073741824 == View.MeasureSpec.getMode(heightMeasureSpec)?View.MeasureSpec.makeMeasureSpec((int)(View.MeasureSpec.getSize(heightMeasureSpec) * super.mAutoDimX / super.mAutoDimY), 1073741824):widthMeasureSpec;
         }
      }

      switch(this.orientation) {
      case 0:
         this.measureVertical(widthMeasureSpec, heightMeasureSpec);
         break;
      case 1:
         this.measureHorizontal(widthMeasureSpec, heightMeasureSpec);
      }

   }

   @Override
   public boolean setAttribute(int key, String value) {
      boolean b = super.setAttribute(key, value);
      // Key 12 is read only when the parent did not handle it. The string vertical gives
      // orientation 0, and any other value, null included, gives 1. The parent's result is
      // returned either way.
      if(!b && key == 12) {
         if(TextUtils.equals("vertical", value)) {
            this.orientation = 0;
         } else {
            this.orientation = 1;
         }
      }

      return b;
   }

   /**
    * Factory that creates a LinearLayout2 for the given context.
    */
   public static class LinearLayoutBuilder implements ViewBase.IBuilder {
      public LinearLayoutBuilder() {
      }

      public ViewBase build(LayoutContext context) {
         return new LinearLayout2(context);
      }
   }

   /**
    * Per-child params with a gravity bit set that layoutChildren reads to place the child across
    * the main axis.
    */
   public static class LinearLayoutParams extends LayoutSize {
      public int gravity;

      public LinearLayoutParams() {
      }

      @Override
      public boolean setAttribute(int key, String value) {
         boolean b = super.setAttribute(key, value);
         if(b) {
            return b;
         } else {
            // Keys 33 and 34 set gravity to 32 or 4 without reading the value string, so a later
            // key replaces an earlier one; false is still returned for both.
            switch(key) {
            case 33:
               this.gravity = 32;
               break;
            case 34:
               this.gravity = 4;
            }

            return false;
         }
      }
   }
}
