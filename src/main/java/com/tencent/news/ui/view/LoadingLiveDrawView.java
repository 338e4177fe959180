/*
 * Draws a loading placeholder: the canvas is filled with one color, then three full-width bars in
 * a second color are stacked from the top. initLayout sets the bar height and gap in unscaled
 * units and multiplies them by yFactor. onDraw moves currentY down the view, so each nextRect call
 * starts where the previous one ended.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

public class LoadingLiveDrawView extends LoadingBaseDrawView
{
	public float firstOffset = 0f;
	public float segmentHeight;
	public float gapHeight;
	public float currentY = 0f;

	public LoadingLiveDrawView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingLiveDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLiveDrawView(Context context) {
		super(context);
	}


	/**
	 * Index 0 starts firstOffset below currentY and later bars start one gap lower. With yFactor 1
	 * the bars cover 0–150, 152–302 and 304–454.
	 */
	private RectF nextRect(int index) {
		PointF pos = new PointF();
		pos.x = 0;
		pos.y = currentY + ((index == 0) ? firstOffset : gapHeight);
		currentY = pos.y + segmentHeight;
		
		return createRect(pos, viewWidth, segmentHeight);
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(viewWidth <=0 || viewHeight <=0){
			return;
		}
		
		canvas.drawColor(context.getResources().getColor(foregroundColorRes));
		paint.setColor(context.getResources().getColor(bgColorRes));

		//draw item list;
		for (int index = 0; index < 3; ++index) {
			canvas.drawRect(nextRect(index), paint);
		}
		// Reset so the next onDraw starts again at the top instead of below the last bar.
		currentY = 0f;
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
		currentY = 0f;
		segmentHeight = 150f;
		gapHeight = 2f;
	}


	private void scaleLayout() {
		currentY = currentY * yFactor;
		segmentHeight = segmentHeight * yFactor;
		gapHeight = gapHeight * yFactor;
	}
}
