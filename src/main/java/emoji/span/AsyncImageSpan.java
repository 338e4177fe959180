/*
 * Draws an emoji image inline in text while the image decodes off the main thread. Both getSize
 * and draw call getDrawable, and the first call starts a one-time decode of the uri on a heavy
 * background scheduler. Until that decode finishes, an empty-emoji placeholder sized size by size
 * is returned. When a bitmap arrives on the main thread, it replaces the drawable and
 * updateListener.update() is called so the host can redraw.
 */
package emoji.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import com.tencent.news.R;

import app.rx.scheduler.NewsSchedulers;

import java.io.InputStream;
import java.util.concurrent.Callable;

public class AsyncImageSpan extends ImageSpan {

    public Context context;
    public int size;
    public Uri uri;
	/**
	 * Ensures the decode starts at most once per span. The resource constructor sets it true at
	 * once, so no load ever happens there.
	 */
	public boolean loadStarted;
    public Drawable drawable;
    public UpdateListener updateListener;
	
	public AsyncImageSpan(Context context, Uri uri, int size, UpdateListener updateListener) {
		super(context, R.drawable.emoji_empty_image);
        this.context = context;
        this.size = size;
		this.uri = uri;
        this.updateListener = updateListener;
	}
	
	/**
	 * Wraps a resource image that is already available: it has no uri or listener, size stays 0,
	 * and the drawable comes straight from ImageSpan.
	 */
	public AsyncImageSpan(Context context, int resourceId) {
		super(context, resourceId);
        this.context = context;
        this.loadStarted = true;
        this.drawable = super.getDrawable();
	}

    /**
     * {@link ImageSpan#draw(Canvas, CharSequence, int, int, float, int, int, int, Paint)}
     */
    @Override
    public void draw(
            Canvas canvas,
            java.lang.CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        canvas.save();

        int transY = 0;
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // When the baseline equals the line bottom, the image is aligned to the bottom, and under
        // ALIGN_BASELINE it is raised by the descent.
        if (y == bottom) {
            transY = bottom - b.getBounds().bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= paint.getFontMetricsInt().descent;
            }
        } else {
            // 否则让图片在文字行内垂直居中
            transY = ((fontMetrics.descent + y + y + fontMetrics.ascent) / 2 -
                    b.getBounds().bottom / 2);
        }


        // Centering example: y=40, ascent=-30 and descent=8 give a text midline of
        // (8+40+40-30)/2=29, so a 20-pixel image starts at 29-10=19 and spans 19 to 39.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

	@Override
    public Drawable getDrawable() {
		if (!loadStarted) {
	        loadStarted = true;
			rx.Observable.fromCallable(new Callable<Bitmap>() {
				@Override
				public Bitmap call() throws Exception {
					InputStream is = null;
					Bitmap bitmap = null;
					try {
						is = context.getContentResolver().openInputStream(uri);
						bitmap = BitmapFactory.decodeStream(is);
						// Runs on the background thread, with a null bitmap if decoding failed.
						onBitmapDecoded(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							is.close();
						}
					}

					return bitmap;
				}
			}).subscribeOn(NewsSchedulers.createHeavy("AsyncImageSpan-decodeBitmap"))
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new rx.functions.Action1<Bitmap>() {
				@Override
				public void call(Bitmap bitmap) {
					if (bitmap != null) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Scales the bitmap to a size by size square, whatever its own dimensions.
                        drawable.setBounds(0, 0, size, size);
						if (updateListener != null) {
                            updateListener.update();
                        }
                    }
				}
			}, new rx.functions.Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
				}
			}, new rx.functions.Action0() {
				@Override
				public void call() {
				}
			});
		}

        // Covers the time before decoding ends and a failed decode. An exception here leaves
        // drawable null, so draw skips the span and getSize falls back to size.
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(R.drawable.emoji_empty_image);
                drawable.setBounds(0, 0, size, size);
            }catch (Exception e){

            }

        }
		return drawable;
	}

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return size;
        }

        Rect rect = d.getBounds();

        if (fm != null) {
            // A zero descent and an ascent equal to the image height reserve exactly the image
            // height above the baseline; for size 20 the ascent becomes -20.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }
	
	/**
	 * 当Emoji图片被解码完毕时调用
	 */
	public void onBitmapDecoded(Bitmap bitmap) {
	}

    /**
     *  更新ui listener
     */
    public interface UpdateListener{

        public void update();

    }

}
