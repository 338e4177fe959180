/*
 * Shows an image clipped to a circle with a coloured ring, and can cover it with a filled circle
 * while marked clicked. Border width and colours come from the Broder styleable, and the width
 * also becomes padding on every side. onConfigureHierarchy and setBroder turn width and colour
 * into circular Fresco rounding params, and onDraw checks the clicked flag after the image is
 * drawn.
 */
package com.tencent.news.job.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tencent.R;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;
import com.tencent.fresco.drawee.generic.RoundingParams;

import androidx.annotation.ColorInt;

/**
 * 带描边的圆型图片
 */
public class AsyncImageBroderView extends RoundedAsyncImageView {
	public int borderWidth2;
	public int borderColor2;
	public int clickedColor;
	public Paint borderPaint;
	public Paint clickedPaint;
	public boolean clicked = false;

	public AsyncImageBroderView(Context context) {
        super(context);
        // This constructor reads no attributes, so clickedColor is still 0 and the border width
        // stays 0 when the paint is made.
        clickedPaint = new Paint();
        clickedPaint.setColor(clickedColor);
        clickedPaint.setAntiAlias(true);
    }

    public AsyncImageBroderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public AsyncImageBroderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Broder);
        borderWidth2 = attributes.getDimensionPixelSize(R.styleable.Broder_broderwidth, 0);
        // Both colours default to opaque black when the attribute is absent.
        borderColor2 = attributes.getColor(R.styleable.Broder_brodercolor,Color.parseColor("#ff000000"));
        clickedColor = attributes.getColor(R.styleable.Broder_clickedcolor,Color.parseColor("#ff000000"));
        borderPaint = new Paint();
        borderPaint.setColor(borderColor2);
        borderPaint.setStrokeWidth(borderWidth2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        clickedPaint = new Paint();
        clickedPaint.setColor(clickedColor);
        clickedPaint.setAntiAlias(true);
        // Padding of borderWidth2 on every side insets the image content by the border width.
        setPadding(borderWidth2,borderWidth2,borderWidth2,borderWidth2);
        attributes.recycle();
    }

    @Override
    public void onConfigureHierarchy(GenericDraweeHierarchyBuilder builder) {
		// Does not call the parent, so RoundedAsyncImageView's corner radius and overlay are
		// replaced by a full circle. With no builder, the params go to the current hierarchy if
		// there is one.
		if (builder != null) {
			builder.setRoundingParams(RoundingParams.asCircle().setBorder(borderColor2, borderWidth2));
		}else{
		    if(getHierarchy() != null) {
                getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(borderColor2, borderWidth2));
            }
        }
	}

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius come from the height alone: height 100 and border 4 give a circle at
        // (50, 50) with radius 46. It is filled, since clickedPaint keeps the default fill style.
        int w = getHeight();
        if (clicked) {
            canvas.drawCircle(w/2, w/2, w/2-borderWidth2, clickedPaint);
        }
    }

    public void setBroder(@ColorInt int borderResId, int width) {
        // With no hierarchy yet, the call does nothing, not even store the values; the int is used
        // directly as a colour.
        if (getHierarchy() != null) {
            this.borderColor2 = borderResId;
            this.borderWidth2 = width;
            setPadding(borderWidth2,borderWidth2,borderWidth2,borderWidth2);
            getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(borderResId, width));
        }
    }
	
	public void setClicked(boolean clicked){
	    if(this.clicked == clicked){
	        return;
	    }
		this.clicked = clicked;
		invalidate();
	}
}
