/*
 * Implements a horizontal slider view drawn directly on a Canvas, holding the thumb as a fraction
 * from 0 to 1 (normalizedThumbValue) that maps linearly onto absoluteMinValue..absoluteMaxValue.
 * onDraw paints a rounded track, a filled bar between the screen position of value 0 and the
 * thumb, an optional default-point dot, the thumb bitmap and, while pressed, a tip bitmap with
 * text from a TextDelegate. onTouchEvent checks whether a down lands near the thumb, then feeds
 * pointer x through trackTouchEvent into setNormalizedValue, which stores the fraction and
 * invalidates, while the listener gets start, stop and progress callbacks. Every screen conversion
 * depends on padding and getWidth(), so positions are meaningful only after layout. A static
 * helper places an external TextView bubble above the thumb.
 */
package com.tencent.tavcam.ui.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.ui.common.utils.DoubleUtils;

public class StartPointSeekBar extends View {

    public interface TextDelegate {
        String getString(double value);
    }

    public interface OnSeekBarChangeListener {
        /**
         * value 真实值
         */
        void onProgressChanged(final StartPointSeekBar seekBar, final double value);

        void onStartTrackingTouch(final StartPointSeekBar seekBar);

        void onStopTrackingTouch(final StartPointSeekBar seekBar);
    }

    /**
     * Static, so one Paint is shared by every instance; drawTip changes its colour, text size,
     * stroke width and typeface, and onDraw sets the colour again before each shape.
     */
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap thumbImage;
    public final Bitmap thumbPressedImage;
    public final float thumbWidth;
    public final float lineHeight;                 //线宽度
    public final float mDefaultPointRadius;        //默认点半径(如果不设置就和线一样粗)
    public final float thumbHalfWidth;
    public final float thumbHalfHeight;
    /**
     * Horizontal inset at each end of the track, so the thumb and tip bitmaps still fit inside the
     * view at fractions 0 and 1.
     */
    public float padding;
    public double absoluteMinValue;
    public double absoluteMaxValue;
    /**
     * setProgress clamps this to 0..1; setNormalizedValue clamps only below 0 and relies on
     * screenToNormalized to cap it at 1.
     */
    public double normalizedThumbValue = 0d;
    public boolean isThumbPressed;
    public OnSeekBarChangeListener listener;
    public double defaultValue;
    /**
     * Set only by setAbsoluteDefaultValue; trackTouchEvent snaps the thumb here when a touch lands
     * close enough.
     */
    public float normalizeDefaultValue;    //将设定的defaultValue映射到0-1之间
    public boolean defaultValueVisiable;
    public boolean sectionAbsorption;
    public float mDownMotionX;
    public boolean isDragging;
    public boolean notifyWhileDragging = true;
    /**
     * True by default; onDraw then uses the disabled background colour and updateBubble uses black
     * text.
     */
    public boolean isCleanMode = true;

    public final int defaultPointColor;
    public final int defaultBackgroundColor;
    public int defaultBackgroundColorDisabled;
    public final int defaultRangeColor;
    public int defaultRangeColorDisabled;

    public static final String SINGLE_TXT = "a";
    public static final String PERCENT_SIGN = "%";
    public static final int DEFAULT_BACKGROUND_COLOR = Color.GRAY;
    public static final int DEFAULT_RANGE_COLOR = Color.argb(0xFF, 0xFF, 0x0F, 0x80);
    /**
     * Distance in pixels a move must exceed before a pressed but not yet dragging thumb starts
     * tracking.
     */
    public int scaledTouchSlop;
    public static final int MIN_HEIGHT = 150;

    // 当一个ACTION_POINTER_UP发生时，得到离开屏幕的pointer index
    public static final int ACTION_POINTER_INDEX_MASK = 0xff00;
    public static final int ACTION_POINTER_INDEX_SHIFT = 8;
    public static final int INVALID_POINTER_ID = 255;

    public static final int ACTION_POINTER_UP = 0x6;
    /**
     * Pointer id recorded on ACTION_DOWN; move and up events read their x through this id.
     */
    public int mActivePointerId = INVALID_POINTER_ID;

    public static final float DEFAULT_MAX_VALUE = 100f;
    public static final float DEFAULT_MIN_VALUE = -100f;
    /**
     * Created on the first draw and then reused; each frame overwrites its edges twice, once for
     * the track and once for the filled range.
     */
    public RectF rect = null;
    /**
     * Adds anti-aliasing and bitmap filtering to everything drawn on the canvas once onDraw
     * installs it.
     */
    public final DrawFilter mDrawFilter;

    /**
     * Null when no tips drawable is given; drawTip then draws nothing, and the half width and
     * height stay 0, so they add nothing to padding or measured height.
     */
    public Bitmap mTipsImage;
    public float mTipsWidthHalf;
    public float mTipsHeight;
    public float mTipsBottomMargin;
    public float mTipsTextTopMargin;
    public float mTipsTextSize;

    public void setDrawPadding(float value) {
        padding = value;
    }

    public StartPointSeekBar(final Context context) {
        this(context, null);
    }

    public StartPointSeekBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPointSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TAVCam_StartPointSeekBar, defStyle, 0);

        Drawable tmpDrawable;

        // With no thumbDrawable attribute, the normal thumb falls back to the same drawable used
        // for the pressed state.
        tmpDrawable = a.getDrawable(R.styleable.TAVCam_StartPointSeekBar_thumbDrawable);
        if (tmpDrawable == null) {
            tmpDrawable = getResources().getDrawable(R.drawable.tavcam_seekbar_thumb_pressed_white);
        }

        // Bitmap drawables are used directly; any other drawable is rasterised into a new bitmap.
        if (tmpDrawable instanceof BitmapDrawable) {
            thumbImage = ((BitmapDrawable) tmpDrawable).getBitmap();
        } else {
            thumbImage = covertDrawableToBitmap(tmpDrawable);
        }

        tmpDrawable = a.getDrawable(R.styleable.TAVCam_StartPointSeekBar_thumbPressedDrawable);
        if (tmpDrawable == null) {
            tmpDrawable = getResources().getDrawable(R.drawable.tavcam_seekbar_thumb_pressed_white);
        }
        if (tmpDrawable instanceof BitmapDrawable) {
            thumbPressedImage = ((BitmapDrawable) tmpDrawable).getBitmap();
        } else {
            thumbPressedImage = covertDrawableToBitmap(tmpDrawable);
        }

        defaultPointColor = a.getColor(R.styleable.TAVCam_StartPointSeekBar_defaultPointColor, DEFAULT_RANGE_COLOR);

        // Defaults of -100..100 put value 0 at the centre of the track, which is where the filled
        // bar starts.
        absoluteMinValue = a.getFloat(R.styleable.TAVCam_StartPointSeekBar_minValue, DEFAULT_MIN_VALUE);
        absoluteMaxValue = a.getFloat(R.styleable.TAVCam_StartPointSeekBar_maxValue, DEFAULT_MAX_VALUE);

        defaultBackgroundColor = a.getColor(R.styleable.TAVCam_StartPointSeekBar_defaultBackgroundColor, DEFAULT_BACKGROUND_COLOR);
        // Disabled colours start equal to the enabled ones; only the public fields can change
        // them.
        defaultBackgroundColorDisabled = defaultBackgroundColor;
        defaultRangeColor = a.getColor(R.styleable.TAVCam_StartPointSeekBar_defaultBackgroundRangeColor, DEFAULT_RANGE_COLOR);
        defaultRangeColorDisabled = defaultRangeColor;
        sectionAbsorption = a.getBoolean(R.styleable.TAVCam_StartPointSeekBar_sectionAbsorption, true);

        // The tips image is optional: a missing attribute gives a null drawable, which
        // covertDrawableToBitmap turns into a null bitmap.
        tmpDrawable = a.getDrawable(R.styleable.TAVCam_StartPointSeekBar_tipsDrawable);
        if (tmpDrawable instanceof BitmapDrawable) {
            mTipsImage = ((BitmapDrawable) tmpDrawable).getBitmap();
            // Integer division of the width before widening to float, e.g. a 41 px image gives 20.
            mTipsWidthHalf = mTipsImage.getWidth() / 2;
            mTipsHeight = mTipsImage.getHeight();
        } else {
            mTipsImage = covertDrawableToBitmap(tmpDrawable);
            if (mTipsImage != null) {
                mTipsWidthHalf = mTipsImage.getWidth() / 2;
                mTipsHeight = mTipsImage.getHeight();
            }
        }

        mTipsBottomMargin = a.getDimension(R.styleable.TAVCam_StartPointSeekBar_tipsDrawableMarginBottom, 0);
        mTipsTextTopMargin = a.getDimension(R.styleable.TAVCam_StartPointSeekBar_tipsTextMarginTop, 0);
        mTipsTextSize = a.getDimension(R.styleable.TAVCam_StartPointSeekBar_tipsTextSize, 0);

        // Thumb sizes are fixed here from the first bitmap; setThumbImage later swaps the bitmap
        // but not these final dimensions.
        thumbWidth = thumbImage.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbImage.getHeight();
        float height = a.getDimension(R.styleable.TAVCam_StartPointSeekBar_defaultHeight, 0);
        // Without an explicit height the line is 0.3 of the thumb half height, e.g. a 60 px tall
        // thumb gives 0.3 × 30 = 9 px.
        if (height == 0) {
            lineHeight = 0.3f * thumbHalfHeight;
        } else {
            lineHeight = height;
        }
        float pointRadius = a.getDimension(R.styleable.TAVCam_StartPointSeekBar_defaultPointRadius, 0);
        // Without an explicit radius the default-point dot uses lineHeight as its radius, e.g. 9
        // px.
        if (pointRadius == 0) {
            mDefaultPointRadius = lineHeight;
        } else {
            mDefaultPointRadius = pointRadius;
        }
        a.recycle();

        // E.g. a 40 px thumb (half 20) and a 60 px tip (half 30) give padding 30.
        padding = Math.max(thumbHalfWidth, mTipsWidthHalf);

        // make StartPointSeekBar focusable
        setFocusable(true);
        setFocusableInTouchMode(true);
        scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Returns null for null; otherwise draws the drawable into a new ARGB_8888 bitmap at its
     * intrinsic size, or 1×1 when either intrinsic dimension is not positive, setting bounds to
     * the whole bitmap first because Drawable.draw paints within its bounds.
     */
    private Bitmap covertDrawableToBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        final Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        if (rect == null) {
            // Track spans padding to width minus padding, lineHeight tall and centred vertically.
            rect = new RectF(padding, 0.5f * (getHeight() - lineHeight), getWidth() - padding, 0.5f * (getHeight() + lineHeight));
        } else {
            rect.left = padding;
            rect.top = 0.5f * (getHeight() - lineHeight);
            rect.right = getWidth() - padding;
            rect.bottom = 0.5f * (getHeight() + lineHeight);
        }

        // draw seek bar background line
        if (!isEnabled() || isCleanMode()) {
            paint.setColor(defaultBackgroundColorDisabled);
        } else {
            paint.setColor(defaultBackgroundColor);
        }

        // Background is drawn with 5 px rounded corners before rect is reused for the range bar.
        canvas.drawRoundRect(rect, 5, 5, paint);

        // The filled bar runs between the screen x of value 0 and the thumb, whichever is left;
        // e.g. range -100..100, width 500, padding 30: value 0 maps to 30 + 0.5 × 440 = 250, a
        // thumb at 0.8 to 382, so the bar covers 250..382.
        if (normalizedToScreen(valueToNormalized(0)) < normalizedToScreen(normalizedThumbValue)) {
            Log.d("View", "thumb: right");
            rect.left = normalizedToScreen(valueToNormalized(0));
            rect.right = normalizedToScreen(normalizedThumbValue);
        } else {
            Log.d("View", "thumb: left");
            rect.right = normalizedToScreen(valueToNormalized(0));
            rect.left = normalizedToScreen(normalizedThumbValue);
        }

        if (isEnabled()) {
            paint.setColor(defaultRangeColor);
        } else {
            paint.setColor(defaultRangeColorDisabled);
        }

        canvas.drawRect(rect, paint);

        // Resets to the range colour after the bar.
        paint.setColor(defaultRangeColor);

        // The default-point dot sits at the screen x of defaultValue on the vertical centre line.
        if (defaultValueVisiable) {
            final float defaultPointX = normalizedToScreen(valueToNormalized(defaultValue));
            final float mid = getHeight() * 0.5f;
            paint.setColor(defaultPointColor);
            canvas.drawCircle(defaultPointX, mid, mDefaultPointRadius, paint);
        }

        // Thumb and tip are drawn last so they sit on top of the track and bar.
        drawThumb(normalizedToScreen(normalizedThumbValue), isThumbPressed, canvas);
        drawTip(normalizedToScreen(normalizedThumbValue), isThumbPressed, canvas);

        Log.d("View", "thumb: " + normalizedToValue(normalizedThumbValue));
    }

    /**
     * Centres the bitmap on screenCoord horizontally and on the view's middle vertically; the
     * pressed flag picks the pressed image.
     */
    private void drawThumb(final float screenCoord, final boolean pressed, final Canvas canvas) {
        canvas.drawBitmap(pressed ? thumbPressedImage : thumbImage, screenCoord - thumbHalfWidth,
                0.5f * getHeight() - thumbHalfHeight, paint);
    }

    /**
     * Draws only when pressed and a tips image exists; the tip's bottom edge sits
     * mTipsBottomMargin plus thumbHalfWidth above the vertical centre. Text width is estimated as
     * the width of SINGLE_TXT times the character count and centred on screenCoord, e.g. 3
     * characters of a 10 px glyph start 15 px left of the thumb centre.
     */
    private void drawTip(final float screenCoord, final boolean pressed, final Canvas canvas) {
        if (mTipsImage == null) {
            return;
        }
        if (pressed) {
            final float top = 0.5f * getHeight() - mTipsHeight - mTipsBottomMargin - thumbHalfWidth;
            final float left = screenCoord - mTipsWidthHalf;
            canvas.drawBitmap(mTipsImage, left, top, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(mTipsTextSize);
            paint.setStrokeWidth(2);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            final float textWidth = paint.measureText(SINGLE_TXT);
            // The delegate receives the real value from getProgress, not the fraction.
            final String text = mTextDelegate.getString(getProgress());
            final float offsetX = screenCoord - textWidth * text.length() / 2.0f;
            canvas.drawText(text, 0, text.length(), offsetX, top + mTipsTextTopMargin, paint);
            // The typeface is set back to DEFAULT because the paint is shared; the next shape sets
            // its colour itself.
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize;

        // Test if we have a specified width constraint. If not, give some default width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            widthSize = 400;
        }

        // desired height: thumb plus tips image and its margin, on both sides of the center line
        final int heightDesired = (int) (thumbHalfHeight + mTipsHeight + mTipsBottomMargin) * 2;
        int heightSize = heightDesired;

        // Check against our specified height constraint.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Under AT_MOST or EXACTLY the height is capped at the spec size, but the floor of
            // MIN_HEIGHT still wins, so an exact 100 px spec measures 150.
            heightSize = Math.min(heightDesired, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(widthSize, Math.max(MIN_HEIGHT, heightSize));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false while disabled lets the events go to other views.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // 初次按屏幕
                // Takes the id of the last pointer in the event as the active pointer.
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                mDownMotionX = event.getX(event.findPointerIndex(mActivePointerId));

                isThumbPressed = evalPressedThumb(mDownMotionX);

                // A down away from the thumb gets the default View handling and starts no
                // tracking.
                if (!isThumbPressed) {
                    return super.onTouchEvent(event);
                }

                // A down on the thumb starts tracking at once, moves the thumb (possibly snapping
                // to the default point) and asks the parent not to intercept the gesture.
                setPressed(true);
                invalidate();
                onStartTrackingTouch();
                trackTouchEvent(event);
                attemptClaimDrag();
                break;
            case MotionEvent.ACTION_MOVE: // 按住移动
                if (isThumbPressed) {
                    if (isDragging) {
                        trackTouchEvent(event);
                    } else {
                        // The slop check runs only while the thumb is pressed but isDragging is
                        // false.
                        final float x = event.getX(event.findPointerIndex(mActivePointerId));
                        if (Math.abs(x - mDownMotionX) > scaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            trackTouchEvent(event);
                            attemptClaimDrag();
                        }
                    }
                    // Progress is reported on every move while the thumb is pressed, even when the
                    // position did not change.
                    if (notifyWhileDragging && listener != null) {
                        listener.onProgressChanged(this, normalizedToValue(normalizedThumbValue));
                    }
                }

                break;
            case MotionEvent.ACTION_UP: // 离开屏幕
                // While dragging, the final position is tracked before tracking stops.
                if (isDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }

                isThumbPressed = false;
                invalidate();

                // The listener always gets the final value on up, even when notifyWhileDragging is
                // false.
                if (listener != null) {
                    listener.onProgressChanged(this, normalizedToValue(normalizedThumbValue));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel does not move the thumb; it ends tracking only if a drag was in progress.
                if (isDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                isThumbPressed = false;
                invalidate();
                break;
            default:
        }
        return true;
    }

    private void trackTouchEvent(final MotionEvent event) {
        // A pointer id that is no longer in the event gives a negative index, and the event is
        // ignored.
        final int pointerIndex = event.findPointerIndex(mActivePointerId);
        if (pointerIndex < 0) {
            return;
        }

        final float x = event.getX(pointerIndex);
        // Snaps to the default point when the touch is within 0.035 of it as a fraction, e.g. a
        // 440 px track gives about 15.4 px either side.
        if (sectionAbsorption && Math.abs(screenToNormalized(x) - normalizeDefaultValue) <= 0.035) {
            setNormalizedValue(normalizeDefaultValue);
        } else {
            setNormalizedValue(screenToNormalized(x));
        }
    }

    /**
     * Tries to claim the user's drag motion, and requests disallowing any ancestors from stealing events in the drag.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * This is called when the user has started
     * touching this widget.
     */
    public void onStartTrackingTouch() {
        // isDragging is set before notifying, so the listener already sees the drag state.
        isDragging = true;
        if (null != listener) {
            listener.onStartTrackingTouch(this);
        }
    }

    /**
     * This is called when the user either releases his touch or the touch is cancelled.
     */
    public void onStopTrackingTouch() {
        isDragging = false;
        if (null != listener) {
            listener.onStopTrackingTouch(this);
        }
    }

    private void onSecondaryPointerUp(final MotionEvent ev) {
        // Pulls the index of the lifted pointer out of the action bits; if that was the active
        // pointer, the other of indices 0 and 1 becomes active and the down x is reset to it.
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // 这个时候离开屏幕的是非主要点 需要把另一个点设置成主要点否则可能出现bug
            final int tempPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(tempPointerIndex);
            mActivePointerId = ev.getPointerId(tempPointerIndex);
        }
    }

    /**
     * The thumb counts as pressed when the touch x falls inside the widened thumb range.
     */
    private boolean evalPressedThumb(final float touchX) {
        boolean result = false;
        if (isInThumbRange(touchX, normalizedThumbValue)) {
            result = true;
        }
        return result;
    }

    private boolean isInThumbRange(final float touchX, final double normalizedThumbValue) {
        // Hit zone is thumbHalfWidth plus 100 px either side of the thumb centre, e.g. a 20 px
        // half width accepts x within 120 px.
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth + 100;
    }

    public void setCleanMode(boolean value) {
        isCleanMode = value;
    }

    public boolean isCleanMode() {
        return isCleanMode;
    }

    public double getProgress() {
        return normalizedToValue(normalizedThumbValue);
    }

    /**
     * Stores the fraction, raises negatives to 0 and redraws, without notifying the listener.
     */
    private void setNormalizedValue(final double value) {
        normalizedThumbValue = Math.max(0d, value);
        invalidate();
    }

    /**
     * Converts a normalized value to a Value in the min..max range.
     *
     * @param normalized The normalized value.
     * @return The Value in the min..max range.
     */
    private double normalizedToValue(final double normalized) {
        // Linear map, e.g. range -100..100 and fraction 0.75 give -100 + 0.75 × 200 = 50.
        return absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue);
    }

    private double normalizedToSeekBar(final double screenCoord) {
        return (screenCoord - padding) / (getWidth() - 2 * padding);
    }

    /**
     * Inverse of screenToNormalized, e.g. fraction 0.5 with width 500 and padding 30 gives 30 +
     * 0.5 × 440 = 250.
     */
    private float normalizedToScreen(final double normalizedCoord) {
        return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(final float screenCoord) {
        final int width = getWidth();
        // Before layout the width is 0, so every touch maps to fraction 0.
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            final double result = (screenCoord - padding) / (width - 2 * padding);
            // Clamped to 0..1, so touches inside the padding map to the ends, e.g. x = 10 with
            // padding 30 gives 0.
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Converts a Value in the min..max range to a normalized value.
     *
     * @param value The Value in the min..max range.
     * @return The normalized value.
     */
    private double valueToNormalized(final double value) {
        // A zero range, as judged by DoubleUtils.isEquals, returns 0 instead of dividing by zero.
        if (DoubleUtils.isEquals(0, absoluteMaxValue - absoluteMinValue)) {
            return 0d;
        }
        return (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
    }

    /**
     * 设置默认点(value是真实值，取值范围在min、max之间)
     */
    public void setAbsoluteDefaultValue(final double value) {
        defaultValue = value;
        // Uses the current min and max, so call it after setAbsoluteMinMaxValue; changing the
        // range later does not recompute this fraction.
        normalizeDefaultValue = (float) valueToNormalized(value);
    }

    /**
     * 设置 最小和最大值
     */
    public void setAbsoluteMinMaxValue(final double min, final double max) {
        // The thumb fraction is kept, so getProgress changes meaning, e.g. fraction 0.5 reads 0 in
        // -100..100 but 50 in 0..100; no redraw is requested.
        absoluteMinValue = min;
        absoluteMaxValue = max;
    }

    /******************************************************设置进度功能*****************************************************/
    public void setProgress(final double progress) {
        // Clamps to 0..1, e.g. 150 in -100..100 gives 1.25 and then 1; the listener is not
        // notified.
        double newrogress = valueToNormalized(progress);
        if (newrogress > 1d) {
            newrogress = 1d;
        }

        if (newrogress < 0d) {
            newrogress = 0d;
        }

        normalizedThumbValue = newrogress;
        invalidate();
    }

    public float getThumbeImageLocation() {
        // Screen x of the thumb centre shifted 50 px right.
        return normalizedToScreen(normalizedThumbValue) + 50;
    }

    public float getThumbeImageRelativeLocation() {
        // Left edge of the thumb bitmap in view coordinates.
        return normalizedToScreen(normalizedThumbValue) - thumbHalfWidth;
    }

    public float getThumbeImageHalfLocation() {
        return normalizedToScreen(normalizedThumbValue);
    }

    /**
     * Sets the bubble text to the given integer plus a percent sign, coloured by clean mode. With
     * isUpdateLayout, the bubble is centred on the thumb's window x unless its right half would
     * reach the seek bar's right edge, in which case its right edge lines up with that edge. It
     * reads bubble.getWidth(), which is 0 until the bubble has been laid out.
     */
    public static void updateBubble(final StartPointSeekBar seekBar, final int progress, final TextView bubble, final boolean isUpdateLayout) {
        if (seekBar == null || bubble == null) {
            return;
        }

        if (seekBar.isCleanMode()) {
            bubble.setTextColor(Color.parseColor("#000000"));
        } else {
            bubble.setTextColor(Color.parseColor("#ffffff"));
        }

        bubble.setText(progress + PERCENT_SIGN);

        if(isUpdateLayout) {
            int[] viewPos = new int[2];
            seekBar.getLocationInWindow(viewPos);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int bubbleCenterX = (int) (viewPos[0] + seekBar.getThumbeImageHalfLocation());
            if (bubbleCenterX + bubble.getWidth() / 2 >= viewPos[0] + seekBar.getWidth()) {
                // 是否超出边界
                layoutParams.leftMargin = viewPos[0] + seekBar.getWidth() - bubble.getWidth();
            } else {
                layoutParams.leftMargin = bubbleCenterX - bubble.getWidth() / 2;
            }
            layoutParams.topMargin = -10;
            bubble.setLayoutParams(layoutParams);
        }
    }

    /**
     * Ignores its argument and formats getProgress truncated toward zero, e.g. 37.8 gives "37%"
     * and -12.6 gives "-12%".
     */
    public TextDelegate mTextDelegate = new TextDelegate() {
        @Override
        public String getString(double aDouble) {
            return (int) (getProgress()) + PERCENT_SIGN;
        }
    };

    public void setTextDelegate(TextDelegate textDelegate) {
        this.mTextDelegate = textDelegate;
    }

    /**
     * Replaces only the bitmap and does not redraw; thumbWidth and the half sizes used for drawing
     * and hit testing keep their constructor values.
     */
    public void setThumbImage(final Drawable drawable) {
        thumbImage = covertDrawableToBitmap(drawable);
    }

    public void setDefaultValueIndicatorVisiable(final boolean visiable) {
        defaultValueVisiable = visiable;
    }

    /**
     * 进度条滑动监听器
     */
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        this.listener = listener;
    }
}
