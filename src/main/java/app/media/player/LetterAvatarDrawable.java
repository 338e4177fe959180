/*
 * Draws a round letter avatar: a filled circle whose diameter is iconWidth, with the first
 * character of text centered on it in white bold type. Each draw recolors the circle from the
 * text's hash, then measures that character to place it. setText swaps the text and asks for a
 * redraw, and empty text draws nothing at all.
 */
package app.media.player;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ThemeManager;

import androidx.annotation.NonNull;

public class LetterAvatarDrawable extends Drawable {

    /**
     * Circle diameter in pixels, read from a dimension resource; the three-argument constructor
     * replaces it with its width argument.
     */
    public int iconWidth = Application.getInstance().getResources()
            .getDimensionPixelOffset(R.dimen.recommend_focus_media_icon_width);
    public String text;
    public Paint circlePaint;
    public Paint.FontMetricsInt fontMetrics;
    public Rect textBounds = new Rect();
    public TextPaint textPaint;


    public LetterAvatarDrawable(String text) {
        this.text = text;

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        // Starting color only; draw overwrites it through updateColor whenever text is non-empty.
        circlePaint.setColor(Application.getInstance().getResources()
                .getColor(com.tencent.R.color.color_b1d0e5));

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(Application.getInstance().getResources().getDimensionPixelSize(com.tencent.R.dimen.S16));
        textPaint.setColor(Application.getInstance().getResources()
                .getColor(com.tencent.R.color.text_color_ffffff));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

    }

    public LetterAvatarDrawable(String text, int width,float fontSize) {
        this.text = text;

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Application.getInstance().getResources()
                .getColor(com.tencent.R.color.color_b1d0e5));

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        textPaint.setAntiAlias(true);
        // Here the size is taken as given, while the one-argument constructor reads it from a
        // dimension resource.
        textPaint.setTextSize(fontSize);
        textPaint.setColor(Application.getInstance().getResources()
                .getColor(com.tencent.R.color.text_color_ffffff));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.iconWidth = width;

    }

    @Override
    public void draw( @NonNull Canvas canvas) {

        if (TextUtils.isEmpty(text)) {
            return;
        }
        updateColor();
        // Center and radius are iconWidth / 2 with integer division, so a width of 41 gives 20.
        canvas.drawCircle(iconWidth / 2, iconWidth / 2, iconWidth / 2, circlePaint);
        // Measures only the first character, since that is all that gets drawn; subtracting
        // textBounds.left then cancels the glyph's left offset so its visible ink is centered.
        textPaint.getTextBounds(text, 0, 1, textBounds);
        fontMetrics = textPaint.getFontMetricsInt();
        // The baseline sits half the ascent below center and half the descent above it; with
        // iconWidth 40, ascent -30 and descent 8 it lands at 20 + 15 - 4 = 31.
        canvas.drawText(text.substring(0, 1), iconWidth / 2 - textBounds.width() / 2 - textBounds.left,
                iconWidth / 2 + Math.abs(fontMetrics.ascent) / 2 - Math.abs(fontMetrics.descent) / 2,
                textPaint);
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and the color filter reach only the circle, so the letter keeps its full color.
        circlePaint.setAlpha(i);
    }

    @Override
    public void setColorFilter( @Nullable ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setText(String text){
        this.text = text;
        // Requests a redraw so the new letter and its hash color appear.
        invalidateSelf();
    }

    // Picks a background color from the text's hash so each name keeps the same color.
    private void updateColor(){

        if (StringUtils.isEmpty(text) || circlePaint == null) {
            return;
        }
        // A hash of -7 gives key 7 % 4 = 3 and so color_f6d876; a hash of 8 gives key 0 and the
        // default color_b1d0e5.
        int key = Math.abs(text.hashCode()) % 4;
        int colorId  = com.tencent.R.color.color_b1d0e5;
        switch (key) {
            case 3:
                colorId   = com.tencent.R.color.color_f6d876;
                break;
            case 2:
                colorId   = com.tencent.R.color.color_e4cbcb;
                break;
            case 1:
                colorId   = com.tencent.R.color.color_c0c1b3;
                break;
            case 0:
                colorId   = com.tencent.R.color.color_b1d0e5;
                break;
            default:

                break;
        }
        // The chosen id goes through ThemeManager.getNightResourceId before it is resolved to a
        // color.
        circlePaint.setColor(Application.getInstance().getResources()
                .getColor(ThemeManager.getInstance().getNightResourceId(Application.getInstance(),colorId)));
        // The letter color is reset to white on every draw.
        textPaint.setColor(Application.getInstance().getResources()
                .getColor(com.tencent.R.color.text_color_ffffff));
    }
}
