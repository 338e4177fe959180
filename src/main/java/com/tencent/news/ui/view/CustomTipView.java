/*
 * Draws a speech-bubble tip: a RelativeLayout that paints a rounded body and a triangular arrow
 * behind a single TextView child. Settings come either from field defaults or from a Builder,
 * whose values the constructor copies before init() runs. init() sets up the paint, rect and path
 * and adds the text view, padding the container so the arrow side has room for the arrow. onDraw
 * rebuilds the body from the measured size on every draw, and getWrapWidth/getWrapHeight measure
 * the view before layout so callers can position it.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;

public class CustomTipView extends RelativeLayout {

    /**
     * Bubble body bounds, reused across draws and reset in onDraw from the measured size.
     */
    public RectF rect;
    public Paint paint;
    public Path arrowPath;
    /**
     * X coordinate of the arrow tip in this view's pixels; drawArrow builds the triangle around
     * it.
     */
    public int arrowPosition;

    /**
     * Bitmask of ARROW_FLAG_* values. Padding and drawing read only the TOP, START and MIDDLE
     * bits, and without TOP the arrow is drawn below the body.
     */
    public int arrowFlags = ARROW_FLAG_TOP | ARROW_FLAG_START;

    /**
     * Used only for the first rect; onDraw replaces both with values taken from the measured size
     * on every draw.
     */
    public int bubbleWidth = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D200);
    public int bubbleHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D50);

    public int arrowSize = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D5);
    /**
     * Overwritten in onDraw with half the body height, which makes the short ends fully round.
     */
    public int cornerRadius = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D4);

    public int paddingHorizontal = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D12);
    public int paddingVertical = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D6);

    public int lineSpacing = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D2);
    public int textSize = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.S14);

    public boolean centered = true;

    public String text;
    public TextView textView;

    /**
     * Separate bits so they can be combined, e.g. TOP | MIDDLE = 1 | 64 = 65.
     */
    public static final int ARROW_FLAG_TOP = 1;
    public static final int ARROW_FLAG_BOTTOM = 1 << 1;
    public static final int ARROW_FLAG_LEFT = 1 << 2;
    public static final int ARROW_FLAG_RIGHT = 1 << 3;
    public static final int ARROW_FLAG_START = 1 << 4;
    public static final int ARROW_FLAG_END = 1 << 5;
    public static final int ARROW_FLAG_MIDDLE = 1 << 6;

    public static final int ARROW_FLAG_LEFT_EDGE = 1 << 2;

    public Context context;
    public ThemeManager themeSettingsHelper = ThemeManager.getInstance();

    /**
     * Field initializers run after super() and before these assignments, so Builder values replace
     * the defaults. bubbleWidth and cornerRadius keep their defaults until onDraw recomputes them.
     */
    public CustomTipView(Builder builder) {
        super(Builder.getContext(builder));

        arrowSize = Builder.getArrowSize(builder);
        bubbleHeight = Builder.getBubbleHeight(builder);
        paddingHorizontal = Builder.getPaddingHorizontal(builder);
        paddingVertical = Builder.getPaddingVertical(builder);

        lineSpacing = Builder.getLineSpacing(builder);
        textSize = Builder.getTextSize(builder);

        this.context = Builder.getContext(builder);
        arrowPosition = Builder.getArrowPosition(builder);
        text = Builder.getText(builder);
        arrowFlags = Builder.getArrowFlags(builder);
        // Must come after the copies above: ensureTextView reads arrowFlags, arrowSize, the
        // paddings, text and text size once, when the child is created.
        init();

    }

    public CustomTipView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        // A ViewGroup skips onDraw by default; without this the body and arrow would never be
        // painted.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Replaced on every draw by the night-aware color that onDraw resolves.
        paint.setColor(getResources().getColor(R.color.color_e7e7e7));
        rect = new RectF(0, 0, bubbleWidth, bubbleHeight);
        arrowPath = new Path();
        ensureTextView();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean isArrowUp = (arrowFlags & ARROW_FLAG_TOP) == ARROW_FLAG_TOP;
        bubbleWidth = getMeasuredWidth();
        bubbleHeight = getMeasuredHeight() - arrowSize;
        if (centered) {
            cornerRadius = bubbleHeight / 2;
        } else {
            cornerRadius = bubbleHeight / 2;
        }
        // Example: measured height 50 and arrowSize 5 give bubbleHeight 45 and radius 22. With the
        // arrow up the body spans y 5..50; with it down the body spans y 0..45, leaving 45..50 for
        // the arrow.
        rect.set(0, isArrowUp ? arrowSize : 0, bubbleWidth, isArrowUp ? bubbleHeight + arrowSize : bubbleHeight);
        // The color is resolved on every draw, so after a theme change an invalidate is enough to
        // repaint the bubble.
        paint.setColor(getResources().getColor(themeSettingsHelper.getNightResourceId(context, R.color.pub_weibo_pic_guide_bg)));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Drawn with the same paint after the body, so the arrow shares the body's color.
        drawArrow(canvas);
    }

    private void drawArrow(Canvas canvas) {

        // The triangle's base lies on the body edge (y = arrowSize when up, bubbleHeight when
        // down) and its tip reaches the view edge.
        boolean isTop = (arrowFlags & ARROW_FLAG_TOP) == ARROW_FLAG_TOP;
        boolean isStart = (arrowFlags & ARROW_FLAG_START) == ARROW_FLAG_START;
        boolean isMiddle = (arrowFlags & ARROW_FLAG_MIDDLE) == ARROW_FLAG_MIDDLE;

        // START wins over MIDDLE for the second point. Example with arrowPosition 30 and arrowSize
        // 5, arrow up: START gives (25,5),(30,5),(30,0); MIDDLE alone gives (25,5),(35,5),(30,0);
        // neither gives (30,5),(35,5),(30,0).
        Point p1 = new Point(isStart || isMiddle ? arrowPosition - arrowSize : arrowPosition, isTop ? arrowSize : bubbleHeight);
        Point p2 = new Point(isStart ? arrowPosition : arrowPosition + arrowSize, isTop ? arrowSize : bubbleHeight);
        Point p3 = new Point(arrowPosition, isTop ? 0 : bubbleHeight + arrowSize);


        // The path object is reused, so it is cleared before each rebuild.
        arrowPath.reset();
        arrowPath.moveTo(p1.x, p1.y);
        arrowPath.lineTo(p2.x, p2.y);
        arrowPath.lineTo(p3.x, p3.y);

        arrowPath.close();

        canvas.drawPath(arrowPath, paint);
    }

    public int getArrowSize() {
        return arrowSize;
    }

    /**
     * 设置箭头位置x轴方向的坐标
     */
    public void setArrowPosition(float arrowPosition) {
        // The fraction is dropped, e.g. 12.7 becomes 12; postInvalidate lets the arrow be moved
        // from any thread.
        this.arrowPosition = (int) arrowPosition;
        this.postInvalidate();
    }


    private void ensureTextView() {
        // The guard stops a second call from adding another text child.
        if (textView != null) {
            return;
        }
        boolean isArrowUp = (arrowFlags & ARROW_FLAG_TOP) == ARROW_FLAG_TOP;
        textView = new TextView(context);
        // Padding goes on this container, not the text view, and the arrow side gets arrowSize
        // extra: paddingVertical 6 and arrowSize 5 with the arrow up give top 11 and bottom 6.
        int paddingTop = isArrowUp ? paddingVertical + arrowSize : paddingVertical;
        int paddingBottom = isArrowUp ? paddingVertical : paddingVertical + arrowSize;
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setLineSpacing(lineSpacing, 1.0f);
        textView.setText(text);
        // Applied in raw pixels, because the value came from getDimensionPixelOffset.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        themeSettingsHelper.setTextColor(context, textView, R.color.pub_weibo_pic_guide_text_color);
        addView(textView);
    }

    public void refreshTextColor() {
        // Only the label color is reapplied; the invalidate also makes onDraw resolve the bubble
        // color again.
        themeSettingsHelper.setTextColor(context, textView, R.color.pub_weibo_pic_guide_text_color);
        this.invalidate();
    }

    public int getWrapWidth() {
        // Measures against a 536870911-pixel AT_MOST bound in both directions, so the content
        // wraps to its natural size before any layout.
        return measureWidth(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
    }

    public int getWrapHeight() {
        return measureHeight(MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
    }


    public int measureWidth(int mesureSpecWidth, int measureSpecHeight) {

        // Once the view is laid out, its real width is returned with no measuring. Otherwise
        // measure() runs, which also replaces the measured size that onDraw reads.
        if (getWidth() > 0) {
            return getWidth();
        }

        measure(mesureSpecWidth, measureSpecHeight);
        return getMeasuredWidth();
    }


    public int measureHeight(int mesureSpecWidth, int measureSpecHeight) {
        // Same rule as measureWidth: the laid-out height is returned if present, else the view is
        // measured.
        if (getHeight() > 0) {
            return getHeight();
        }
        measure(mesureSpecWidth, measureSpecHeight);
        return getMeasuredHeight();
    }

    /**
     * Collects settings for one tip. Its defaults match the view's own field defaults, and the
     * static getters are how the view constructor reads them.
     */
    public static final class Builder {
        public int arrowSize = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D5);
        public int bubbleHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D50);
        public int paddingHorizontal = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D12);
        public int paddingVertical = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D6);

        public int lineSpacing = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D2);
        public int textSize = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.S14);

        public int arrowFlags = CustomTipView.ARROW_FLAG_START | CustomTipView.ARROW_FLAG_TOP;
        /**
         * Defaults to 0, the left edge of the view.
         */
        public int arrowPosition;
        public String text;
        /**
         * Must be set before build(); the view hands it to its super constructor and uses it for
         * the text view and theme calls.
         */
        public Context context;
        public boolean centered = true;

        public static int getArrowSize(Builder builder) {
            return builder.arrowSize;
        }

        public static int getBubbleHeight(Builder builder) {
            return builder.bubbleHeight;
        }

        public static int getPaddingHorizontal(Builder builder) {
            return builder.paddingHorizontal;
        }

        public static int getPaddingVertical(Builder builder) {
            return builder.paddingVertical;
        }

        public static int getLineSpacing(Builder builder) {
            return builder.lineSpacing;
        }

        public static int getTextSize(Builder builder) {
            return builder.textSize;
        }

        public static int getArrowPosition(Builder builder) {
            return builder.arrowPosition;
        }

        public static String getText(Builder builder) {
            return builder.text;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getArrowFlags(Builder builder) {
            return builder.arrowFlags;
        }

        public Builder() {
        }


        public Builder setContext(Context val) {
            context = val;
            return this;
        }

        public Builder setBubbleHeight(int val) {
            bubbleHeight = val;
            return this;
        }

        public Builder setLineSpacing(int val) {
            lineSpacing = val;
            return this;
        }

        public Builder setPaddingHorizontal(int val) {
            paddingHorizontal = val;
            return this;
        }

        public Builder setPaddingVertical(int val) {
            paddingVertical = val;
            return this;
        }

        public Builder setTextSize(int val) {
            textSize = val;
            return this;
        }

        public Builder setArrowSize(int val) {
            arrowSize = val;
            return this;
        }

        public Builder setArrowFlags(int val) {
            arrowFlags = val;
            return this;
        }

        public Builder setArrowPosition(int val) {
            arrowPosition = val;
            return this;
        }

        public Builder setText(String val) {
            text = val;
            return this;
        }

        public Builder setCentered(boolean val) {
            centered = val;
            return this;
        }

        /**
         * Each call builds a new view from the current settings, so one builder can be changed and
         * reused.
         */
        public CustomTipView build() {
            return new CustomTipView(this);
        }
    }
}
