/*
 * A TextView that draws a dashed underline under each laid-out line of its text. initPaint reads
 * the dash length and stroke width from dimension resources at construction. onDraw measures each
 * line's text, computes a y below it, and strokes a dashed segment that starts at the left padding
 * and spans that width. The line color follows the current text color until
 * setDottedUnderlineColor or setDottedUnderlineColorRes fixes a color.
 */
package com.tencent.news.ui.topic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

public class DottedUnderlineTextView extends TextView {
	public Paint paint;
	public int strokeWidth;
	public boolean useTextColor = true;
	public int underlineColor;

	public DottedUnderlineTextView(Context context) {
		super(context);
		initPaint();
	}

	public DottedUnderlineTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DottedUnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		float dash = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dash_path_effect);
		strokeWidth = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.stroke_width);

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// Dash and gap share one length, so a dash of 4 pixels gives 4 on and 4 off.
		paint.setPathEffect(new DashPathEffect(new float[] {dash, dash}, 0));
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (useTextColor) {
			paint.setColor(getCurrentTextColor());
		} else {
			paint.setColor(underlineColor);
		}

		Paint.FontMetricsInt fontMetrics =  getPaint().getFontMetricsInt();

		int beginLine = 0;
		Path path = new Path();
		CharSequence charSequence = getText();

		int lineCount = getLayout().getLineCount();

		int paddingLeft = getPaddingLeft();

		int lineHeight = getLineHeight();

		for (int i = beginLine; i < lineCount; i++) {
			int lastCharIndex = getLayout().getLineEnd(i);
			int firstCharIndex = getLayout().getLineStart(i);
			CharSequence temString = charSequence.subSequence(firstCharIndex, lastCharIndex);
			float lineWidth = getPaint().measureText(temString.toString());

			int currentLineOffset = i * lineHeight;

			int currentY = getPaddingTop() + currentLineOffset + strokeWidth + fontMetrics.descent - fontMetrics.ascent;
			path.moveTo(paddingLeft, currentY);
			path.lineTo(paddingLeft + lineWidth, currentY);
			canvas.drawPath(path, paint);
		}
		canvas.restore();
	}

	public void setDottedUnderlineColor(int color) {
		this.underlineColor = color;
		useTextColor = false;
	}

	public void setDottedUnderlineColorRes(int colorRes) {
		int color = getResources().getColor(colorRes);
		setDottedUnderlineColor(color);
	}

}
