/*
 * Describes how a line is painted: a text color, opaque red by default, plus an optional bitmap
 * and its margin; the copy constructor shares the same bitmap.
 */
package app.lyric.model;

import android.graphics.Bitmap;
import android.graphics.Color;

public class LyricStyle {
    public int textColor = Color.parseColor("#FFFF0000");
    public Bitmap bitmap;
    public int bitmapMargin;

    public LyricStyle() { }

    public LyricStyle(LyricStyle style) {
        textColor = style.textColor;
        bitmap = style.bitmap;
        bitmapMargin = style.bitmapMargin;
    }
}
