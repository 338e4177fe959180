/*
 * Holds the appearance settings for a banner's page indicator: shape, style, colors, sizes,
 * padding, margins, gravity and start position. The constructor reads colors, padding and margin
 * from app resources, the other fields start with literal defaults, and every setter returns this
 * so calls can be chained.
 */
package widget.banner;

import android.content.Context;

import com.tencent.news.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BannerConfig {
    /**
     * Source-retained int constants for indicatorShape; nothing checks the value at runtime, so
     * any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorShape {
        int CIRCLE = 0;
        int RECT = 1;
        int ROUND_RECT = 2;
    }

    /**
     * Constants for indicatorStyle, checked no more strictly than the shape constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorStyle {
        int NORMAL = 0;
        int SCALE = 1;
        int SLIDE = 2;
    }

    public @IndicatorShape
    int indicatorShape = IndicatorShape.RECT;
    public @IndicatorStyle
    int indicatorStyle = IndicatorStyle.SLIDE;
    public int indicatorColor;
    public int selectedIndicatorColor;
    /**
     * Widths are floats, while indicatorHeight is an int.
     */
    public float indicatorWidth = 15f;
    public float selectedIndicatorWidth = 35f;
    public int indicatorPadding;
    public int indicatorMargin;
    public int startPosition;
    public Margins margins;
    public int indicatorHeight = 4;


    /**
     * Gravity defaults to 0 and spacing to 6; no unit conversion is applied to either of them
     * here.
     */
    public int  indicatorGravity;
    public int  indicatorSpacing = 6;


    public BannerConfig(Context context) {
        indicatorColor = context.getResources().getColor(R.color.color_66ffffff);
        selectedIndicatorColor = context.getResources().getColor(com.tencent.R.color.white);
        // Padding is read with getDimensionPixelSize, which rounds, and the margin with
        // getDimensionPixelOffset, which truncates.
        indicatorPadding = context.getResources().getDimensionPixelSize(com.tencent.R.dimen.D5);
        indicatorMargin = context.getResources().getDimensionPixelOffset(com.tencent.R.dimen.D1);
    }

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public int getIndicatorShape() {
        return indicatorShape;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public int getIndicatorPadding() {
        return indicatorPadding;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * Lazily builds equal margins on all four sides from indicatorMargin as it stands at the first
     * call; later changes to indicatorMargin do not reach a Margins that already exists.
     */
    public Margins getMargins() {
        if (null == margins) {
            setMargins(new Margins(indicatorMargin));
        }
        return margins;
    }

    public BannerConfig setMargins(Margins margins) {
        this.margins = margins;
        return this;
    }

    public int getIndicatorSpacing() {
        return indicatorSpacing;
    }

    /**
     * Sets indicatorSpacing despite the parameter name; indicatorMargin is left untouched.
     */
    public BannerConfig setIndicatorSpacing(int indicatorMargin) {
        this.indicatorSpacing = indicatorMargin;
        return this;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    /**
     * Stores the height; despite the parameter name, indicatorMargin is left untouched.
     */
    public BannerConfig setIndicatorHeight(int indicatorMargin) {
        this.indicatorHeight = indicatorMargin;
        return this;
    }

    public BannerConfig setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    public BannerConfig setSelectedIndicatorWidth(float selectedIndicatorWidth) {
        this.selectedIndicatorWidth = selectedIndicatorWidth;
        return this;
    }

    public BannerConfig setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        return this;
    }

    public BannerConfig setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public BannerConfig setIndicatorShape(int indicatorShape) {
        this.indicatorShape = indicatorShape;
        return this;
    }

    public BannerConfig setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        return this;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public BannerConfig setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public int getSelectedIndicatorColor() {
        return selectedIndicatorColor;
    }

    public BannerConfig setSelectedIndicatorColor(int selectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        return this;
    }

    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    public BannerConfig setStartPosition(int position) {
        this.startPosition = position;
        return this;
    }

    public float getSelectedIndicatorWidth() {
        return selectedIndicatorWidth;
    }

    public static class Margins {
        public int left;
        public int top;
        public int right;
        public int bottom;

        /**
         * Uniform margin on all four sides.
         */
        public Margins(int margin) {
            this(margin, margin, margin, margin);
        }

        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Truncates toward zero, so 4.9f becomes 4 and -0.5f becomes 0.
     */
    public BannerConfig setIndicatorHeight(float indicatorMargin) {
        return setIndicatorHeight((int) indicatorMargin);
    }
}
