/*
 * Draws an AnimatedEmojiDrawable's current frame inline in text. startUpdates posts one task that
 * advances the frame and then reposts itself after that frame's duration; cancelUpdates removes
 * it. getSize reserves the frame width and stretches the line metrics to the frame height. The
 * constructor accepts any Drawable, but several methods cast it to AnimatedEmojiDrawable.
 */
package app.emoji.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.tencent.news.system.Application;

public class EmojiSpan extends DynamicDrawableSpan {

	public Drawable drawable;

	public Runnable updateTask;

	public EmojiSpan(Drawable animatedEmojiDrawable) {
		this.drawable = animatedEmojiDrawable;
	}

	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		canvas.save();
		FontMetricsInt fm = paint.getFontMetricsInt();
		int transY = 0;
		// When the baseline lies on the line bottom, the frame's bottom is placed there, and
		// raised by the descent for baseline alignment.
		if (y == bottom) {
			transY = bottom - drawable.getBounds().bottom;
			if (mVerticalAlignment == ALIGN_BASELINE) {
				transY -= paint.getFontMetricsInt().descent;
			}
		} else {
			// center the frame vertically on the text line
			transY = (y + y + fm.ascent + fm.descent) / 2
					- drawable.getBounds().bottom / 2;
		}
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public Drawable getDrawable() {
		return ((AnimatedEmojiDrawable) drawable).getCurrentFrame();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			// With no frame loaded yet, the width still comes from frameSize, so the layout keeps
			// space for the emoji.
			return  ((AnimatedEmojiDrawable) this.drawable).getFrameSize();
		}
		Rect rect = drawable.getBounds();
		if (fm != null) {
			// The whole frame sits above the baseline; a 40 px frame sets ascent and top to -40.
			fm.ascent = -rect.bottom;
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		return rect.right;
	}

	public void cancelUpdates() {
		if (updateTask != null) {
			Application.getInstance().cancelTask(updateTask);
		}
	}

	public void startUpdates() {
		if (drawable == null) {
			return;
		}
		// The task is created once and reused, so that cancelTask can find and remove it.
		if (updateTask == null) {
			updateTask = new Runnable() {
				public void run() {
					((AnimatedEmojiDrawable) drawable).advanceFrame();
					// Reposts itself using the delay of the frame it has just made current.
					Application.getInstance().postTaskDelay(this,
							((AnimatedEmojiDrawable) drawable).getFrameDuration());
				}
			};
		}
		// Cancelling first means a repeated startUpdates does not start a second, overlapping
		// update loop.
		Application.getInstance().cancelTask(updateTask);
		Application.getInstance().postTask(updateTask);
	}

}
