package app.media.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import app.util.ThemeManager;

/**
 * The "author" badge after a comment author's name: the badge background with its text drawn
 * centred on it, in white (or a dimmer white in the night theme).
 */
public class AuthorBadgeSpan extends ImageSpan {
    public final CharSequence text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AuthorBadgeSpan(Drawable background, int verticalAlignment, ThemeManager theme, CharSequence text, int textSizePx) {
        super(background, verticalAlignment);
        this.text = text == null ? "" : text;
        textPaint.setTextSize(textSizePx);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(theme != null && theme.isNightTheme() ? Color.parseColor("#ccffffff") : Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // The badge sits centred on the line.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = drawable.getBounds().height() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, 0, text.length(), drawable.getBounds().width() / 2f, baseline, textPaint);
        canvas.restore();
    }
}
