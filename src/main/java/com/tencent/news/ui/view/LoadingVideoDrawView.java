/*
 * Draws a loading placeholder of two identical blocks, each made of a full-width stripe, a shorter
 * title stripe and a tall body. Each helper first adds its own gap to currentY, places its
 * rectangle there and then moves currentY to the rectangle's bottom, so the calls in onDraw must
 * stay in this order. initLayout restores the unscaled sizes, then scales heights and gaps by
 * yFactor and the right offset by xFactor.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.util.ViewUtils;

public class LoadingVideoDrawView extends LoadingBaseDrawView
{
	public float stripeHeight = 16f;
	public float bodyHeight = 166f;
	
	//offset from right
	public float sideOffset = 76f;
	
	public float gap = 8;
	public float stepGap = 12;
	
	public float currentY;

	public LoadingVideoDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LoadingVideoDrawView(Context context)
	{
		super(context);
	}

	public LoadingVideoDrawView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}



	/**
	 * With full, padding is added above and the stripe uses all of drawWidth; otherwise the
	 * smaller gap is added and sideOffset is cut from the right. Unscaled, with padding p, the top
	 * stripe spans p to p+16 and the title spans p+24 to p+40.
	 */
	private RectF sideRect(boolean full) {
		//true-padding, false-gap
		currentY += full ? padding : gap;
		PointF pos = new PointF();
		pos.x = padding;
		
		pos.y = currentY;
		currentY = pos.y + stripeHeight;

		return createRect(pos, drawWidth - (full ? 0 : sideOffset), stripeHeight);
	}

	/**
	 * Unscaled, the first body spans p+52 to p+218, so the second block's top stripe starts at
	 * 2p+218.
	 */
	private RectF bottomRect() {
		currentY += stepGap;
		PointF pos = new PointF();
		pos.x = padding;
		pos.y = currentY;
		currentY = pos.y + bodyHeight;

		return createRect(pos, drawWidth, bodyHeight);
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(viewWidth <=0 || viewHeight <=0){
			return;
		}

		canvas.drawColor(ViewUtils.loadColor(getResources(), foregroundColorRes));

		paint.setColor(ViewUtils.loadColor(getResources(), bgColorRes));
		// Reset before drawing rather than after, so every frame lays out from the top.
		currentY = 0f;
		//first block top
		canvas.drawRect(sideRect(true), paint);
		//first block title
		canvas.drawRect(sideRect(false), paint);
		//first block body
		canvas.drawRect(bottomRect(), paint);

		//second block top
		canvas.drawRect(sideRect(true), paint);
		//second block title
		canvas.drawRect(sideRect(false), paint);
		//second block body
		canvas.drawRect(bottomRect(), paint);
	}


	@Override
	public void updateLayout() {
		initLayout();
	}

	@Override
	public void initLayout() {
		resetLayout();
		scaleLayout();
	}


	private void resetLayout() {
		stripeHeight = 16f;
		bodyHeight = 166f;
		sideOffset = 76f;
		gap = 8f;
		stepGap = 12f;	
	}


	private void scaleLayout() {
		stripeHeight = stripeHeight * yFactor;
		bodyHeight = bodyHeight * yFactor;
		
		sideOffset = sideOffset * xFactor;
		gap = gap * yFactor;
		stepGap = stepGap * yFactor;
	}
}
