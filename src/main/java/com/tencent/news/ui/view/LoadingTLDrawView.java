/*
 * Draws a loading placeholder: a full-width block at the top, then three groups, each with three
 * short bars on the left beside one block on the right edge. topRect and bottomRect move currentY
 * down, but rowRect only reads it, so each group's bars and right block start at the same height.
 * Heights and vertical gaps are scaled by yFactor and widths by xFactor, while startY stays a
 * fixed 12 dp.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.core.lib.util.DeviceConfig;

public class LoadingTLDrawView extends LoadingBaseDrawView
{
	public float topHeight;
	public float rowGap;
	public float leftHeight;
	public float blockGap;
	
	public float rightWidth;
	public float topWidth;
	public float middleWidth;
	public float lineGap;
	
	public float startY = DeviceConfig.dpToPx(12);
	public float currentY = 0f;

	public LoadingTLDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingTLDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingTLDrawView(Context context) {
		super(context);
	}


	/**
	 * Rows start blockGap below currentY and step down by rowGap + lineGap. Unscaled they begin at
	 * 15, 34 and 53 and end at 65, which is the height of the right block beside them.
	 */
	private RectF rowRect(int index) {
		PointF pos = new PointF();
		pos.x = padding;
		pos.y = currentY + blockGap + index * (rowGap + lineGap);
		float width = (index==0) ? topWidth : middleWidth;

		return createRect(pos, width, rowGap);
	}

	private RectF topRect() {
		PointF pos = new PointF();
		pos.x = padding;
		pos.y = currentY + startY;
		currentY = pos.y + topHeight;
		
		return createRect(pos, drawWidth, topHeight);
	}
	
	private RectF bottomRect() {
		PointF pos = new PointF();
		// Right-aligned inside the padding, while the bars on the left start at padding.
		pos.x = viewWidth - padding - rightWidth;
		pos.y = currentY + blockGap;
		currentY = pos.y + leftHeight;

		return createRect(pos, rightWidth, leftHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(viewWidth <=0 || viewHeight <=0){
			return;
		}
		
		canvas.drawColor(context.getResources().getColor(foregroundColorRes));
		paint.setColor(context.getResources().getColor(bgColorRes));

		//draw top
		canvas.drawRect(topRect(), paint);
		
		//draw lines of items
		for (int i=0;i<3;++i) 
		{
			for (int index = 0; index < 3; ++index) {
				canvas.drawRect(rowRect(index), paint);
			}
			canvas.drawRect(bottomRect(), paint);
		}
		// Reset so the next onDraw starts at the top instead of below the last group.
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
		topHeight = 166f;
		leftHeight = 65f;
		
		rowGap = 12f;
		rightWidth = 99f;
		
		topWidth = 180f;
		middleWidth = 150f;
		
		blockGap = 15;
		lineGap = 7f;
	}


	private void scaleLayout() {
		topHeight = topHeight * yFactor;
		leftHeight = leftHeight * yFactor;
		
		rowGap = rowGap * yFactor;
		rightWidth = rightWidth * xFactor;
		
		topWidth = topWidth * xFactor;
		middleWidth = middleWidth * xFactor;
		
		blockGap = blockGap * yFactor;
		lineGap = lineGap * yFactor;
	}
}
