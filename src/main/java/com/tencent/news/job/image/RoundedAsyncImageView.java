/*
 * Reads rounding options from the RoundedAsyncImageView styleable. onConfigureHierarchy turns
 * corner radius, border and an optional overlay colour into Fresco rounding params, applied to the
 * builder when one is passed or else to the existing hierarchy. The setters for border colour,
 * border width and corner radius only store the value, which takes effect when
 * onConfigureHierarchy next runs.
 */
package com.tencent.news.job.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.R;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;
import com.tencent.fresco.drawee.generic.RoundingParams;

public class RoundedAsyncImageView extends AsyncImageView {
    public static final String TAG = "RoundedImageView";

    public static final float DEFAULT_CORNER_RADIUS = 0.0f;
    public static final float DEFAULT_BORDER_WIDTH = 0.0f;
    public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

    public static final int TILE_MODE_UNDEFINED = -2;
    public static final int TILE_MODE_CLAMP = 0;
    public static final int TILE_MODE_REPEAT = 1;
    public static final int TILE_MODE_MIRROR = 2;

    /**
     * Indexed by the integer value of the android:scaleType attribute, so the order must match
     * that enum, from 0 for MATRIX to 7 for CENTER_INSIDE.
     */
    public static final ScaleType[] SCALE_TYPES2 = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    public boolean hasOverlay = false;
    public int overlayColor;

    public int cornerType;

    public float cornerRadius = DEFAULT_CORNER_RADIUS;
    public float borderWidth = DEFAULT_BORDER_WIDTH;
    public Drawable backgroundDrawable;
    public ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);

    public boolean oval = false;
    public boolean mutateBackground = false;
    public ScaleType scaleType;
    public Drawable placeholderDrawable2;

    public Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    public Shader.TileMode tileModeY = DEFAULT_TILE_MODE;

    public boolean mutateEnabled = false;

    /**
     * This constructor reads no attributes, so the rounding fields keep their defaults: radius 0,
     * border width 0 and a black border.
     */
    public RoundedAsyncImageView(Context context) {
        super(context);
    }

    public RoundedAsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedAsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedAsyncImageView, defStyleAttr, 0);

        // -1 means the attribute is unset; the scale type the parent already chose is then
        // re-applied through setScaleType.
        int index = a.getInt(R.styleable.RoundedAsyncImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES2[index]);
        } else {
            setScaleType(getScaleType());
        }
        // -1 marks a missing dimension, and the checks below turn any negative value into the 0
        // default. getDimensionPixelSize yields whole pixels before the float cast.
        cornerRadius = (float) a.getDimensionPixelSize(R.styleable.RoundedAsyncImageView_riv_corner_radius, -1);
        borderWidth = (float) a.getDimensionPixelSize(R.styleable.RoundedAsyncImageView_riv_border_width, -1);
        if (cornerRadius < 0) {
            cornerRadius = DEFAULT_CORNER_RADIUS;
        }
        if (borderWidth < 0) {
            borderWidth = DEFAULT_BORDER_WIDTH;
        }

        borderColor = a.getColorStateList(R.styleable.RoundedAsyncImageView_riv_border_color);
        // A missing colour attribute yields null, which is replaced with black so later
        // getDefaultColor calls always have a list.
        if (borderColor == null) {
            borderColor = ColorStateList.valueOf(Color.BLACK);
        }

        mutateBackground = a.getBoolean(R.styleable.RoundedAsyncImageView_riv_mutate_background, false);
        oval = a.getBoolean(R.styleable.RoundedAsyncImageView_riv_oval, false);

        a.recycle();

    }

    /**
     * Maps the TILE_MODE_ constants to Shader tile modes; any other value, TILE_MODE_UNDEFINED
     * included, gives null.
     */
    public static Shader.TileMode parseTileMode(int tileMode) {
        switch (tileMode) {
            case TILE_MODE_CLAMP:
                return Shader.TileMode.CLAMP;
            case TILE_MODE_REPEAT:
                return Shader.TileMode.REPEAT;
            case TILE_MODE_MIRROR:
                return Shader.TileMode.MIRROR;
            default:
                return null;
        }
    }

    /**
     * The int goes straight into ColorStateList.valueOf, so it is treated as a colour value and
     * not looked up as a resource.
     */
    public void setBorderColor(int resId) {
        setBorderColor(ColorStateList.valueOf(resId));
    }

    /**
     * Passing an int selects this overload, which resolves it as a dimension resource in pixels;
     * pass a float to set a pixel width directly.
     */
    public void setBorderWidth(int dimenId) {
        setBorderWidth(getResources().getDimension(dimenId));
    }

    public void setCornerRadius(int dimenId) {
        setCornerRadius(getResources().getDimension(dimenId));
    }

    public void setOverlayColor(boolean hasOverlay, int overlayColor) {
        this.hasOverlay = hasOverlay;
        this.overlayColor = overlayColor;
    }

    @Override
    public void onConfigureHierarchy(GenericDraweeHierarchyBuilder builder) {
        super.onConfigureHierarchy(builder);
        RoundingParams params = RoundingParams.fromCornersRadius(cornerRadius);
        // With an overlay, the border is drawn in overlayColor and borderColor is ignored.
        // Otherwise only borderColor's default colour is used, so its state colours have no
        // effect.
        if (hasOverlay) {
            if (builder != null) {
                builder.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius).setOverlayColor(overlayColor).setBorder(overlayColor, borderWidth));
            } else{
                if (getHierarchy() != null) {
                    getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius).setOverlayColor(overlayColor).setBorder(overlayColor, borderWidth));
                }
            }
        } else {
            if (builder != null) {
                builder.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius).setBorder(borderColor.getDefaultColor(), borderWidth));
            } else{
                if (getHierarchy() != null) {
                    getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius).setBorder(borderColor.getDefaultColor(), borderWidth));
                }
            }
        }
    }

    public int getBorderColor() {
        return borderColor.getDefaultColor();
    }

    public void setBorderColor(ColorStateList colors) {
        // The comparison runs on the current list, which is never null here; a null argument then
        // falls back to black.
        if (this.borderColor.equals(colors)) {
            return;
        }

        this.borderColor = (colors != null) ? colors : ColorStateList.valueOf(Color.BLACK);
    }

    public ColorStateList getBorderColorList() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float width) {
        if (this.borderWidth == width) {
            return;
        }

        this.borderWidth = width;
    }

    public void setCornerRadius(float radius) {
        if (cornerRadius == radius) {
            return;
        }

        cornerRadius = radius;
    }
}
