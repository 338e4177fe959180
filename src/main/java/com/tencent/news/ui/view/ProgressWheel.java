package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;

/**
 * Draws a full rim ring, a bar arc, a filled inner circle and centred lines of text. The bar
 * either spins at a fixed length (spin mode) or grows clockwise from 12 o'clock with progress,
 * counted out of 360. The view's size comes only from layout_width and layout_height.
 */
public class ProgressWheel extends View
{
    // Sizes (with defaults)
  public int layout_height = 300;
  public int layout_width = 300;
  public int fullRadius = 100;
  public int circleRadius = 80;
  public int barLength = 60;
  public int barWidth = 20;
  public int rimWidth = 20;
  public int textSize = 20;
  // Padding (with defaults)
  public int paddingTop = 0;
  public int paddingBottom = 0;
  public int paddingLeft = 0;
  public int paddingRight = 0;

  // Colors (with defaults)
  public int barColor = 0xAA000000;
  public int circleColor = 0x00000000;
  public int rimColor = 0xAADDDDDD;
  public int textColor = 0xFF000000;
    
    // Paints
  public Paint barPaint = new Paint();
  public Paint circlePaint = new Paint();
  public Paint rimPaint = new Paint();
  public Paint textPaint = new Paint();
    
    // Rectangles
  public RectF rectBounds = new RectF();
  public RectF circleBounds = new RectF();
    
    // Animation
    // The number of degrees the bar advances on each spin step
  public int spinSpeed = 2;
    // The number of milliseconds to wait inbetween each draw
  public int delayMillis = 0;
  /**
   * Each message redraws the view. While spinning, it also advances progress and posts itself
   * again, so a single message keeps the loop running until stopSpinning or detaching removes the
   * pending one.
   * The no-argument Handler binds to the creating thread's Looper, so the view must be built on a
   * Looper thread.
   */
  public Handler spinHandler = new Handler()
  {
      @Override
      /**
       * This is the code that will spin the circle
       */
      public void handleMessage(Message msg)
      {
          // Fire the onDraw method for this View (thus re-drawing it)
          invalidate();

          if (isSpinning)
          {
              progress += spinSpeed;

              // Progress wraps once it passes 360. With spinSpeed 2 the sequence is 358, 360, then
              // 362 becomes 0, so drawn values stay within 0..360.
              if (progress > 360)
              {
                  progress = 0;
              }

              // With delayMillis 0 the next step is queued at once, so the wheel redraws as fast
              // as the queue allows.
              spinHandler.sendEmptyMessageDelayed(0, delayMillis);
          }
      }
  };
    
    // Other
  public int progress = 0;
  public boolean isSpinning = false;
  public String text = "";
  public String[] splitText = { };
    
    public ProgressWheel(final Context context)
    {
        super(context);
    }
    
    public ProgressWheel(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
    
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressWheel);
        // The finally block recycles the TypedArray even if parsing throws.
        try
        {
            this.parseAttributes(array);
        }
        finally
        {
            array.recycle();
        }
    }
    
    @Override
    /**
     * Use the configured dimensions to setup the bounds and paints.
     */
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    
        // Bounds and paints are built only on attach. Setters that change sizes, colours or
        // padding after this take effect only on the next attach.
        this.setupBounds();
        this.setupPaints();
        this.invalidate();

        if (this.isSpinning)
        {
            this.spinHandler.removeMessages(0);
            this.spinHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        this.spinHandler.removeMessages(0);
    }
    
    /**
     * Set the properties of the paints we're using to
     * draw the progress wheel
     */
    private void setupPaints()
    {
        this.barPaint.setColor(barColor);
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStyle(Style.STROKE);
        this.barPaint.setStrokeWidth(barWidth);
    
        this.rimPaint.setColor(rimColor);
        this.rimPaint.setAntiAlias(true);
        this.rimPaint.setStyle(Style.STROKE);
        this.rimPaint.setStrokeWidth(rimWidth);
    
        this.circlePaint.setColor(circleColor);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Style.FILL);
    
        this.textPaint.setColor(textColor);
        this.textPaint.setStyle(Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(textSize);
    }
    
    /**
     * Set the bounds of the component
     */
    private void setupBounds()
    {
        // The padding getters are overridden to return these same fields. These lines therefore
        // read back values from setPaddingTop and the other padding setters, not the View's own
        // padding.
        this.paddingTop = this.getPaddingTop();
        this.paddingBottom = this.getPaddingBottom();
        this.paddingLeft = this.getPaddingLeft();
        this.paddingRight = this.getPaddingRight();
    
        this.rectBounds = new RectF(
            paddingLeft,
            paddingTop,
            layout_width - paddingRight,
            layout_height - paddingBottom
        );
    
        // Inset by barWidth so the stroke, which is centred on the arc path, stays inside the
        // view. For 300x300 with no padding and barWidth 20, the bounds are 20..280.
        this.circleBounds = new RectF(
            paddingLeft + barWidth,
            paddingTop + barWidth,
            layout_width - paddingRight - barWidth,
            layout_height - paddingBottom - barWidth
        );
    
        // Only the width is used. For 300 wide and barWidth 20: fullRadius = 140 and circleRadius
        // = 121. The arc radius is 130, so the stroke's inner edge at 120 is overlapped by 1px.
        this.fullRadius = (layout_width - paddingRight - barWidth) / 2;
        this.circleRadius = fullRadius - barWidth + 1;
    }
    
    /**
     * Parse the attributes passed to the view from the XML
     *
     * @param a the attributes to parse
     */
    private void parseAttributes(final TypedArray a)
    {
        // These are positional indices into R.styleable.ProgressWheel. Each one must match the
        // attribute order there, and reordering the declaration shifts them.
        this.layout_width = (int) a.getDimension(6, this.layout_width);
        this.layout_height = (int) a.getDimension(5, this.layout_height);

        this.barWidth = (int) a.getDimension(2, this.barWidth);
        this.rimWidth = (int) a.getDimension(9, this.rimWidth);
    
        // Read as a dimension and truncated, so the speed in degrees per step is scaled by density
        // like any other dimension.
        this.spinSpeed = (int) a.getDimension(10, this.spinSpeed);
    
        this.delayMillis = a.getInteger(4, this.delayMillis);
        // A negative delay from XML is clamped to 0.
        if (this.delayMillis < 0)
        {
          this.delayMillis = 0;
        }
    
        this.barColor = a.getColor(0, this.barColor);
    
        this.barLength = (int) a.getDimension(1, this.barLength);
    
        this.textSize = (int) a.getDimension(13, this.textSize);
        this.textColor = a.getColor(12, this.textColor);
    
        // Without this attribute splitText stays empty and no text is drawn.
        if (a.hasValue(11))
        {
            this.setText(a.getString(11));
        }
    
        this.rimColor = a.getColor(8, this.rimColor);
    
        this.circleColor = a.getColor(3, this.circleColor);
    }
    
    // ----------------------------------
    // Animation stuff
    // ----------------------------------
    
    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        // A 360° sweep draws the whole rim ring. The start angle does not affect a full circle.
        canvas.drawArc(circleBounds, 360, 360, false, this.rimPaint);
    
        if (this.isSpinning)
        {
            // Android angles start at 3 o'clock and run clockwise, so the -90 moves zero to 12
            // o'clock. In spin mode the bar is always barLength degrees long.
            canvas.drawArc(circleBounds, progress - 90, barLength, false, this.barPaint);
        }
        else
        {
            // Outside spin mode the sweep equals progress. A progress of 90 draws a quarter arc
            // clockwise from the top.
            canvas.drawArc(circleBounds, -90, progress, false, this.barPaint);
        }
    
        // For 300x300 with no padding and barWidth 20: 260/2 + 20 = 150, which is the view centre.
        canvas.drawCircle(
            this.circleBounds.width() / 2f + this.barWidth + this.paddingLeft,
            this.circleBounds.height() / 2f + this.barWidth + this.paddingTop,
            this.circleRadius,
            this.circlePaint
        );
    
        int i = 0;
        for (final String line : this.splitText)
        {
            // Each line is centred by half its measured width. Baselines sit textSize apart, and
            // the block is shifted up by half a line per extra line. With textSize 20 and two
            // lines in a 300 high view, the baselines fall at 150 and 170.
            canvas.drawText(line,
              this.layout_width / 2 - this.textPaint.measureText(line) / 2f,
                this.layout_height / 2 + textSize / 2 + textSize * i - (this.splitText.length - 1) * (textSize / 2),
                    textPaint
                        );
            i++;
        }
    }
    
    @Override
    /**
     * Measure the view and its content to determine the measured width and the
     * measured height
     */
    public void onMeasure(final int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured size is always layout_width by layout_height, overriding whatever super
        // measured from the specs.
        this.setMeasuredDimension(this.layout_width, this.layout_height);
    }

    /**
     * Reset the count (in increment mode)
     */
    public void resetProgress()
    {
        this.progress = 0;
        final int percent = Math.round(progress / 360f * 100);
        // With progress 0 the text becomes "100%         0%".
        this.setText((100 - percent) +"%         "+ percent +"%");
        this.invalidate();
    }

    /**
     * Turn off spin mode
     */
    public void stopSpinning()
    {
        this.isSpinning = false;
        // This does not invalidate, so the last frame stays until something else redraws the view.
        this.progress = 0;
        this.spinHandler.removeMessages(0);
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(int i)
    {
        // A single message is sent; isSpinning is false, so the handler redraws once and does not
        // repost. For i = 90: round(25.0) = 25, so the text is "75%         25%".
        this.isSpinning = false;
        this.progress = i;
        final int percent = Math.round(progress / 360f * 100);
        this.setText((100 - percent) +"%         "+ percent +"%");
        this.spinHandler.sendEmptyMessage(0);
    }

    /**
     * Set the text in the progress bar
     * Doesn't invalidate the view
     *
     * @param text the text to show ('\n' constitutes a new line)
     */
    public void setText(String text)
    {
        this.text = text;
        // String.split takes a regex and drops trailing empty strings. An empty text yields one
        // empty line.
        this.splitText = this.text.split("\n");
    }

    /**
     * Sets the width of the view
     * @param pieWidth the width of the view
     */
    public void setPieWidth(int pieWidth)
    {
        this.layout_width = pieWidth;
    }

    /**
     * Sets the height of the view
     * @param pieHeight the height of the view
     */
    public void setPieHeight(int pieHeight)
    {
        this.layout_height = pieHeight;
    }

    // ----------------------------------
    // Getters + setters
    // ----------------------------------

    /**
     * Sets the radius of the wheel
     * @param circleRadius the expected radius
     */
    public void setCircleRadius(int circleRadius)
    {
        this.circleRadius = circleRadius;
  }

  /**
   * Sets the width of the spinning bar
   * @param barWidth the spinning bar width
   */
  public void setBarWidth(int barWidth)
  {
      this.barWidth = barWidth;
  }

  /**
   * Sets the colour of the spinning bar
   * @param barColor The spinning bar colour
   */
  public void setBarColor(int barColor)
  {
      this.barColor = barColor;
  }

  /**
   * Sets the base colour for the wheel
   * @param rimColor the base colour
   */
  public void setRimColor(int rimColor)
  {
      this.rimColor = rimColor;
  }

  /**
   * Sets the base shader for the wheel
   * @param rimShader the base shader
   */
  public void setRimShader(Shader rimShader)
  {
      this.rimPaint.setShader(rimShader);
  }

  /**
   * Sets the colour of the inner wheel
   * @param circleColor the inner wheel colour
   */
  public void setCircleColor(int circleColor)
  {
      this.circleColor = circleColor;
  }

  /**
   * Sets the size of the text
   * @param textSize the text size
   */
  public void setTextSize(int textSize)
  {
      this.textSize = textSize;
  }

  /**
   * Sets the colour of the text
   * @param textColor the text colour
   */
  public void setTextColor(int textColor)
  {
      this.textColor = textColor;
  }

    /**
     * Sets the length of the spinning bar
     * @param length The length of the spinning bar
     */
    public void setBarLength(int length)
    {
        this.barLength = length;
    }

    public void setPaddingTop(int paddingTop)
    {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom)
    {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft)
    {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight)
    {
        this.paddingRight = paddingRight;
    }

    /**
     * Sets the width of the outline of the inner wheel
     * @param rimWidth
     */
    public void setRimWidth(int rimWidth)
    {
        this.rimWidth = rimWidth;
    }
      
    /**
     * Sets the speed of the spinning bar
     * @param spinSpeed The speed of the spinning bar
     */
    public void setSpinSpeed(int spinSpeed)
    {
        this.spinSpeed = spinSpeed;
    }

    public void setDelayMillis(int delayMillis)
    {
        this.delayMillis = delayMillis;
    }

    @Override
    public int getPaddingTop()
    {
        return this.paddingTop;
    }

    @Override
    public int getPaddingBottom()
    {
        return this.paddingBottom;
    }

    @Override
    public int getPaddingLeft()
    {
        return this.paddingLeft;
    }

    @Override
    public int getPaddingRight()
    {
        return this.paddingRight;
    }

  public int getBarWidth()
  {
      return this.barWidth;
  }

  public int getBarColor()
  {
      return this.barColor;
  }

    public int getBarLength()
    {
        return this.barLength;
    }

  /**
   * Gets the height of the view
   * @return the height of the view
   */
    public int getPieHeight()
    {
        return this.layout_height;
    }

  /**
   * Gets the width of the view
   * @return the width of the view
   */
    public int getPieWidth()
    {
        return this.layout_width;
    }

  /**
   * Gets the radius of the wheel
   */
  public int getCircleRadius()
  {
      return this.circleRadius;
  }

  /**
   * Gets the colour of the inner wheel
   */
  public int getCircleColor()
  {
      return this.circleColor;
  }

  /**
   * Gets the colour of the wheel
   */
  public int getRimColor()
  {
      return this.rimColor;
  }

  /**
   * Gets the shader for the wheel
   */
  public Shader getRimShader()
  {
      return this.rimPaint.getShader();
  }

/**
 * Gets the text size
 */
      public int getTextSize() {
        return this.textSize;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getRimWidth() {
        return this.rimWidth;
    }

    public int getSpinSpeed() {
        return this.spinSpeed;
    }

    public int getDelayMillis() {
        return this.delayMillis;
    }

    /**
     * Increment the progress by 1 (of 360)
     */
    public void incrementProgress()
    {
        this.isSpinning = false;
        // A single step changes the percentage only sometimes: 1 gives round(0.28) = 0%, 2 gives
        // round(0.56) = 1%.
        this.progress++;
        final int percent = Math.round(progress / 360f * 100);
        this.setText((100 - percent) +"%         "+ percent +"%");
        this.spinHandler.sendEmptyMessage(0);
    }

    /**
     * Decrement the progress by 1 (of 360)
     */
    public void decrementProgress()
    {
        this.isSpinning = false;
        this.progress--;
        final int percent = Math.round(progress / 360f * 100);
        this.setText((100 - percent) +"%         "+ percent +"%");
        this.spinHandler.sendEmptyMessage(0);
    }

    /**
     * Start the progress wheel spinning
     */
    public void startSpinning()
    {
        // The flag is set before the message is sent, so the handler reposts and the spin loop
        // begins.
        this.isSpinning = true;
        this.spinHandler.sendEmptyMessage(0);
    }
 
}
