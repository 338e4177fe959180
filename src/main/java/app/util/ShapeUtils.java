/*
 * Builds GradientDrawable backgrounds through a fluent builder and adjusts existing ones in place.
 * ShapeBuilder creates one drawable in its constructor, and each setter forwards to it and returns
 * the builder for chaining. build, getDrawable, applyTo and apply all use that same instance. The
 * two static helpers change a view background only when it is already a GradientDrawable.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import android.view.View;

public class ShapeUtils {
	
	public static class ShapeBuilder {
		public GradientDrawable drawable;
		
		public ShapeBuilder() {
			// The field has no initializer, so it is null here. The null checks in the setters
			// guard against the public field being cleared later.
			if ( drawable == null ) {
				drawable = new GradientDrawable();
			}
		}
		
		/**
		 * 设置两个颜色之间渐变，不能和 {@link #setColor2(int)}同时使用
		 */
		@RequiresApi(api=Build.VERSION_CODES.JELLY_BEAN)
		public ShapeBuilder setColors(@ColorInt int[] colors) {
			if ( drawable != null ) {
				drawable.setColors(colors);
			}
			return this;
		}
		
		public ShapeBuilder setColor2(@ColorInt int color) {
			if ( drawable != null ) {
				drawable.setColor(color);
			}
			return this;
		}
		
		public ShapeBuilder setGradientType(int gradientType) {
			if ( drawable != null ) {
				drawable.setGradientType(gradientType);
			}
			return this;
		}
		
		public ShapeBuilder setShape(int shape) {
			if ( drawable != null ) {
				drawable.setShape(shape);
			}
			return this;
		}
		
		@RequiresApi(api=Build.VERSION_CODES.JELLY_BEAN)
		public ShapeBuilder setOrientation(GradientDrawable.Orientation orientation) {
			if ( drawable != null ) {
				drawable.setOrientation(orientation);
			}
			return this;
		}
		
		public ShapeBuilder setStroke2(int width, @ColorInt int color) {
			if ( drawable != null ) {
				drawable.setStroke(width, color);
			}
			return this;
		}
		
		public ShapeBuilder setGradientRadius(float gradientRadius) {
			if ( drawable != null ) {
				drawable.setGradientRadius(gradientRadius);
			}
			return this;
		}
		
		public ShapeBuilder setGradientCenter(float x, float y) {
			if ( drawable != null ) {
				drawable.setGradientCenter(x, y);
			}
			return this;
		}
		
		public ShapeBuilder setDashedStroke(int width, @ColorInt int color, int dashWidth, int dashGap) {
			if ( drawable != null ) {
				drawable.setStroke(width, color, dashWidth, dashGap);
			}
			return this;
		}
		
		/**
		 * One radius is applied to all four corners; it takes effect on the rectangle shape.
		 */
		public ShapeBuilder setCornerRadius(int radius) {
			if ( drawable != null ) {
				drawable.setCornerRadius(radius);
			}
			return this;
		}
		
		public ShapeBuilder setSize(int width, int height) {
			if ( drawable != null ) {
				drawable.setSize(width, height);
			}
			return this;
		}
		
		/**
		 * Returns the live drawable held in the field, so later setter calls also change views it
		 * was already applied to.
		 */
		public GradientDrawable getDrawable() {
			return drawable;
		}
		
		public void applyTo(View target) {
			if ( target != null && drawable != null ) {
				// setBackgroundDrawable is the older name for setting a view's background; a null
				// target does nothing.
				target.setBackgroundDrawable(drawable);
			}
		}

		public ShapeBuilder setStroke(int width, @ColorInt int color) {
			return setStroke2(width, color);
		}

		public GradientDrawable build() {
			return getDrawable();
		}

		public void apply(View target) {
			applyTo(target);
		}
	}
	
	public static ShapeBuilder newBuilder() {
		return new ShapeBuilder();
	}

	@Deprecated
	public static void applyColor(View target, @ColorInt int color) {
		long time = System.currentTimeMillis();
		Drawable drawable = target.getBackground();
		// target must not be null, and any other background type is left as is. The elapsed
		// milliseconds are logged at error level on each call.
		if ( drawable instanceof GradientDrawable ) {
			GradientDrawable bg = (GradientDrawable) drawable;
			bg.setColor(GreyModeUtil.applyGreyColor(color));
		}
		AppLog.error("shape-time", "color time :" + (System.currentTimeMillis() - time));
	}
	
	@Deprecated
	public static void applyStroke(View target, int width, @ColorInt int color) {
		long time = System.currentTimeMillis();
		Drawable drawable = target.getBackground();
		if ( drawable instanceof GradientDrawable ) {
			// Only the stroke color goes through GreyModeUtil.applyGreyColor; width is used as
			// given.
			GradientDrawable bg = (GradientDrawable) drawable;
			bg.setStroke(width, GreyModeUtil.applyGreyColor(color));
		}
		AppLog.error("shape-time", "stroke time :" + (System.currentTimeMillis() - time));
	}
}
