/*
 * Replaces TextView's drawing with its own line layout, which wraps text by summed character
 * widths and ends the last shown line with "...". The view builds an EllipsizingLayout on first
 * use from its text, paint, measured width and line height, then caches it. Text and max-line
 * changes only set needsRelayout, and onDraw passes them to the layout before drawing.
 * getLineCount reports the layout's lines, not TextView's own.
 */
package com.tencent.news.welmemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class EllipsizingTextView extends TextView {

   /**
    * Set by onTextChanged and setMaxLines; read and cleared only in onDraw.
    */
   public boolean needsRelayout = false;
   /**
    * Fallback limit when getMaxLines is unavailable below API 16 or throws; setMaxLines keeps it
    * current.
    */
   public int defaultMaxLines = 1;
   public EllipsizingLayout layout;

   public EllipsizingTextView(Context context) {
      super(context);
      this.init();
   }

   public EllipsizingTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   private void init() {
   }

   /**
    * Uses the measured width at the first call. If the view is not measured yet, the width is 0,
    * so availableWidth is 1 and any character wider than one pixel gets a line of its own.
    */
   private EllipsizingTextView.EllipsizingLayout ensureLayout() {
      if (this.layout == null) {
         TextPaint paint = this.getPaint();
         paint.setColor(this.getCurrentTextColor());
         paint.drawableState = this.getDrawableState();
         this.layout = new EllipsizingTextView.EllipsizingLayout(this.getText().toString(), paint, this.getMeasuredWidth(), this.getLineHeight());
         int maxLines = this.defaultMaxLines;
         try {
            if (Build.VERSION.SDK_INT >= 16) {
               maxLines = this.getMaxLines();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         this.layout.setMaxLines2(maxLines);
      }

      return this.layout;
   }

   /**
    * Pending text or max-line changes are not applied here, only in onDraw.
    */
   @Override
   public int getLineCount() {
      EllipsizingTextView.EllipsizingLayout layout = this.ensureLayout();
      return layout.getLineCount2();
   }

   /**
    * super.onDraw is never called, so all visible text comes from EllipsizingLayout.draw.
    */
   @Override
   public void onDraw(Canvas canvas) {
      EllipsizingTextView.EllipsizingLayout layout = this.ensureLayout();
      if (this.needsRelayout) {
         this.needsRelayout = false;
         int maxLines = this.defaultMaxLines;
         String textString = this.getText().toString();

         try {
            if (Build.VERSION.SDK_INT >= 16) {
               maxLines = this.getMaxLines();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         // When the text is unchanged, no re-measure happens, so the line breaks and width from
         // earlier stay in use.
         if (!layout.getText2().equals(textString)) {
            layout.setText(textString);
         }

         if (layout.getMaxLines2() != maxLines) {
            layout.setMaxLines2(maxLines);
         }
      }

      layout.draw(canvas);
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
      this.needsRelayout = true;
   }

   @Override
   public void setMaxLines(int maxlines) {
      super.setMaxLines(maxlines);
      this.needsRelayout = true;
      this.defaultMaxLines = maxlines;
   }

   public class EllipsizingLayout {
      public String text;
      public TextPaint paint;
      public int maxLineWidth;
      public int availableWidth;
      public int maxLines;
      public int lineHeight;
      public ArrayList<String> lines;

      public EllipsizingLayout(String text, TextPaint paint, int availableWidth, int lineHeight) {
         this.lines = new ArrayList<>();
         this.maxLines = 1;
         this.text = text;
         this.paint = paint;
         this.availableWidth = availableWidth + 1;
         this.lineHeight = lineHeight;
         this.maxLineWidth = this.measureLines();
      }

      /**
       * Greedy wrap over ceiled per-character widths; a newline ends a line and is not stored, and
       * max is taken before each width is added. Example, width 101 and 30 px per char on "abcd":
       * a, b, c reach 90, d makes 120, so "abc" is stored, d is measured again and stored as "d",
       * and 90 is returned. Empty text gives no lines.
       */
      private int measureLines() {
         int width = 0;
         int max = 0;
         this.lines.clear();
         int start = 0;

         for(int i = 0; i < this.text.length(); ++i) {
            char c = this.text.charAt(i);
            float[] widths = new float[1];
            this.paint.getTextWidths(String.valueOf(c), widths);
            if (c == '\n') {
               this.lines.add(this.text.substring(start, i));
               start = i + 1;
               width = 0;
            } else {
               if (width > max) {
                  max = width;
               }

               width += (int)Math.ceil((double)widths[0]);
               if (width > this.availableWidth) {
                  // A character wider than the whole width still gets its own line, so the loop
                  // keeps moving forward.
                  if (i == start) {
                     this.lines.add(this.text.substring(start, start + 1));
                     start = start + 1;
                     width = 0;
                  } else {
                     // break before the current char and measure it again on the next line
                     this.lines.add(this.text.substring(start, i));
                     start = i;
                     width = 0;
                     --i;
                  }
               } else if (i == this.text.length() - 1) {
                  this.lines.add(this.text.substring(start, this.text.length()));
               }
            }
         }

         return max;
      }

      public void setText(String r) {
         this.text = r;
         // Reads the current measured width, so a resize takes effect only together with a text
         // change.
         this.availableWidth = EllipsizingTextView.this.getMeasuredWidth() + 1;
         this.maxLineWidth = this.measureLines();
      }

      public void setMaxLines2(int maxlines) {
         this.maxLines = maxlines;
      }

      public String getText2() {
         return this.text;
      }

      public int getMaxLines2() {
         return this.maxLines;
      }

      /**
       * Applies the first rule that fits: append "..." when three dot widths fit in availableWidth
       * minus maxLineWidth (the widest line overall, not this one); else replace the last char if
       * it is at least that wide; else drop two chars when more than two remain. Null, empty or
       * short strings can come back unchanged.
       */
      private String ellipsize(String text) {
         if (text != null && text.length() >= 1) {
            char lastChar = text.charAt(text.length() - 1);
            float[] widths = new float[1];
            this.paint.getTextWidths(String.valueOf(lastChar), widths);
            int lastCharWidth = (int)Math.ceil((double)widths[0]);
            this.paint.getTextWidths(String.valueOf('.'), widths);
            int ellipsisWidth = 3 * (int)Math.ceil((double)widths[0]);
            if (ellipsisWidth <= this.availableWidth - this.maxLineWidth) {
               text = text + "...";
            } else if (ellipsisWidth <= lastCharWidth) {
               text = text.substring(0, text.length() - 1) + "...";
            } else if (text.length() > 2) {
               text = text.substring(0, text.length() - 2) + "...";
            }
         }

         return text;
      }

      public int getLineCount2() {
         return this.lines.size();
      }

      public int getLineEnd(int line) {
         int lineEnd = 0;

         for(int i = 0; i <= line; ++i) {
            lineEnd += ((String)this.lines.get(i)).length();
         }

         return lineEnd;
      }

      public void draw(Canvas canvas) {
         int lines;
         // A limit from 1 to the line count caps drawing; zero, negative or larger values draw
         // every line.
         if (this.maxLines > 0 && this.maxLines <= this.lines.size()) {
            lines = this.maxLines;
         } else {
            lines = this.lines.size();
         }

         for(int i = 0; i < lines; ++i) {
            String line = (String)this.lines.get(i);
            // With a one-line limit, the line is ellipsized when any further line exists;
            // otherwise only the last drawn line is, when lines stay hidden after it and it has
            // more than three characters.
            if (this.maxLines == 1) {
               if (this.lines.size() > 1) {
                  line = this.ellipsize(line);
               }
            } else if (i == lines - 1 && i < this.lines.size() - 1 && line.length() > 3) {
               line = this.ellipsize(line);
            }

            canvas.drawText(line, 0.0F, (float)(this.lineHeight * i) + this.paint.getTextSize() + 1.0F, this.paint);
         }

      }
   }
}
