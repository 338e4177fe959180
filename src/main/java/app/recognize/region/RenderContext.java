package app.recognize.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class RenderContext extends CornerLabel {

	public class Span {

		public String text;
		public int size;
		public int color;
		public float width;
	}

	public Paint paint = new Paint();
	public boolean dirty;
	public Bitmap bitmap;
	public Canvas canvas;

	public int textSize = 0;
	public float totalWidth = 0f;

	public ArrayList<Span> spans = new ArrayList<Span>();

	public RenderContext(AutoPlayBase base, String res) {
		super(base, res);

		setAlignment(4);
	}

	private void render() {
		float width = measureTotalWidth();
		// With a zero text size nothing is drawn and dirty stays true, so every update() tries
		// again.
		int targetSize = textSize;
		if (targetSize == 0) {
			return;
		}

		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setDither(true);

		Paint.FontMetrics metrics = paint.getFontMetrics();
		// The bitmap is as tall as ascent plus descent, and the width is truncated.
		// Bitmap.createBitmap rejects a width below one pixel.
		int height = (int) Math.ceil(metrics.descent - metrics.ascent);
		bitmap = Bitmap.createBitmap((int) width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		float start = 0f;

		// Putting the baseline at the ascent puts the tallest glyph tops on row 0.
		float y = Math.abs(metrics.ascent);

		for (Span one : spans) {
			paint.setColor(one.color);
			canvas.drawText(one.text, start, y, paint);

			start += one.width;
		}

		// Calls the parent directly, because this class's override ignores bitmaps.
		super.onBitmapReady(bitmap);
		dirty = false;
	}

	public void addSpan(String before, int itemInt, int scale) {
		Span span = new Span();
		span.text = before;
		span.size = itemInt;
		span.color = scale;

		spans.add(span);
		totalWidth = 0f;

		// The new span is drawn on the next update().
		dirty = true;
	}

	@Override
	public void update() {
		if (dirty) {
			render();
		}

		super.update();
	}

	public void setTextSize(int size) {
		this.textSize = size;
	}

	public int getTextSize() {
		return textSize;
	}

	public void clearSpans() {
		spans.clear();
		totalWidth = 0f;
	}

	/** Измеряет общую ширину, сумму ширин секций. */
	public float measureTotalWidth() {
		// Zero means not measured. The sum stays cached until clearSpans() or addSpan() resets it.
		if (totalWidth == 0f) {
			paint.setTextSize(textSize);

			for (Span one : spans) {
				one.width = paint.measureText(one.text);
				totalWidth += one.width;
			}
		}

		return totalWidth;
	}

	@Override
	public void onBitmapReady(Bitmap texN) {
		// Намеренно пусто: битмап задаётся только из render().
	}

	@Override
	public void onTextReady(String tex) {
		// Намеренно пусто: текст задаётся через addSpan().
	}
}
