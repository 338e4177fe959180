/*
 * Mutable state for one page: bounds, transform, rendering settings, bitmaps, scroll offsets and
 * raw pixels, all exposed as public fields.
 */
package reader.page;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
*Page - page info
*/
public class Page {
	public RectF bounds = new RectF();
	public int rotation = 0;
	public boolean visible = true;
	/**
	 * Each Page builds its own Matrix and PageSettings, so pages never share these objects unless
	 * a field is reassigned.
	 */
	public Matrix matrix = new Matrix();
	public PageSettings settings = new PageSettings();
	public Bitmap bitmap;
	public Bitmap thumbnail;
	public int width;
	public int height;
	public int scrollX;
	public int scrollY;
	public String path;
	public int[] pixels;
}
