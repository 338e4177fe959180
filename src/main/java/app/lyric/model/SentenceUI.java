/*
 * Represents one laid-out line: its text, the x offsets computed for the normal and highlight
 * paints, and timed characters with positions relative to this line. Every drawing method adds the
 * chosen offset to the caller's x. draw paints the style bitmap, an optional outline and the text;
 * drawGradient paints a sung prefix, the current character through a moving gradient, and the
 * rest; drawCharacters paints character by character with optional background boxes.
 */
package app.lyric.model;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import app.lyric.loader.LyricConfig;

import java.util.ArrayList;

public class SentenceUI {
    public static final String TAG = "SentenceUI";

    public final int normalOffsetX;
    public final int highLightOffsetX;
    public final String text;
    public final ArrayList<LyricCharacter> characters;
    // hold the color and bitmap of the sentence
    public LyricStyle style = null;
    /**
     * Cached from the first and last character at construction and 0 without characters;
     * getStartTime and getEndTime recompute the same values from the list.
     */
    public long startTime = 0;
    public long endTime = 0;

    public SentenceUI(String text, int normalOffsetX, int highLightOffsetX,
            ArrayList<LyricCharacter> characters) {
        this.normalOffsetX = normalOffsetX;
        this.highLightOffsetX = highLightOffsetX;

        this.text = text;
        this.characters = characters;

        if (characters != null && characters.size() > 0) {
            startTime = characters.get(0).mStartTime;
            LyricCharacter last = this.characters.get(this.characters.size() - 1);
            endTime = last.mStartTime + last.mDuration;
        }
    }

    @Override
    public String toString() {
        StringBuilder buf  = new StringBuilder();
        buf.append(String.format(
                "mNormalOffsetX:%d, mHighLightOffsetX:%d",
                normalOffsetX, highLightOffsetX));
        return new StringBuilder().append("SentenceUI -> ").append(buf.toString()).toString();
    }

    public long getEndTime() {
        if(characters != null && characters.size() > 0) {
            LyricCharacter last = characters.get(characters.size() - 1);
            return last.mStartTime + last.mDuration;
        }
        return 0;
    }

    public long getStartTime() {
        if(characters != null && characters.size() > 0) {
            return characters.get(0).mStartTime;
        }
        return 0;
    }

    public void drawText(Canvas canvas, int offsetX, int offsetY, Paint textPaint, boolean highlight) {
        int posx = offsetX + (highlight ? highLightOffsetX : normalOffsetX);
        canvas.drawText(text, posx, offsetY, textPaint);
    }

    public void setStyle(LyricStyle style){
        this.style = style;
    }

    /**
     * Order matters: bitmap first, then the outline, then the text over it so the outline shows
     * only as a rim; the normal offset is used throughout.
     */
    public void draw(Canvas canvas, int offsetX, int offsetY, Paint textPaint, Paint outlinePaint, boolean drawOutline) {
        drawBitmap(canvas, offsetX, offsetY, textPaint);

        if(drawOutline) {
            drawOutline(canvas, offsetX, offsetY, outlinePaint, false);
        }

        drawText(canvas, offsetX, offsetY, textPaint, false);
    }

    /**
     * Places the bitmap left of the text start, ending bitmapMargin before it, with its top at the
     * baseline minus the text size plus 2; nothing is drawn without a style or bitmap, or when the
     * bitmap is recycled.
     */
    private void drawBitmap(Canvas canvas, int offsetX, int offsetY, Paint textPaint){
        offsetX = offsetX + normalOffsetX;
        if(style != null && style.bitmap != null && !style.bitmap.isRecycled()){
            Rect bitmapDst = new Rect(offsetX - style.bitmapMargin - style.bitmap.getWidth(),
                    (int) (offsetY - textPaint.getTextSize() + 2),
                    offsetX - style.bitmapMargin,
                    (int) (offsetY + style.bitmap.getHeight() - textPaint.getTextSize() + 2));
            canvas.drawBitmap(style.bitmap, null, bitmapDst, null);
        }
    }

    /**
     * Draws the text at the eight one-pixel neighbours of the position, leaving a one-pixel rim
     * once the text is drawn on top.
     */
    public void drawOutline(Canvas canvas, int offsetX, int offsetY, Paint outline, boolean highlight) {
        int posx = offsetX + (highlight ? highLightOffsetX : normalOffsetX);
        canvas.drawText(text, posx - 1, offsetY - 1, outline);
        canvas.drawText(text, posx, offsetY - 1, outline);
        canvas.drawText(text, posx + 1, offsetY - 1, outline);
        canvas.drawText(text, posx + 1, offsetY, outline);
        canvas.drawText(text, posx + 1, offsetY + 1, outline);
        canvas.drawText(text, posx, offsetY + 1, outline);
        canvas.drawText(text, posx - 1, offsetY + 1, outline);
        canvas.drawText(text, posx - 1, offsetY, outline);
    }

    /**
     * cNum1 is the index of the character in progress and must lie within characters, which must
     * not be null; cNum2 is the gradient width in pixels and tranX its start. Text before that
     * character uses highlight, the character uses gradient, and text from the next character uses
     * foreground from the gradient's end. The shader is set on the caller's gradient paint.
     */
    public void drawGradient(
            Canvas canvas, int offsetX, int offsetY,
            Paint foreground, Paint highlight, Paint gradient,
            int cNum1, float cNum2, float tranX,
            int[] colors, float[] position) {
        int posx = offsetX + highLightOffsetX;
        // the gradient part is placed from tranX, without offsetX
        float defaultX = tranX + highLightOffsetX;
        float posy = offsetY;

        // CLAMP holds the end colors beyond the span, so glyphs past defaultX + cNum2 take the
        // last color.
        Shader shader = new LinearGradient(defaultX, posy, defaultX + cNum2, posy,
                colors, position, Shader.TileMode.CLAMP);
        gradient.setShader(shader);

        if (cNum1 > 0) {
            LyricCharacter lc = characters.get(cNum1 - 1);
            String highlightTxt = text.substring(0,
                    Math.min(lc.mEnd, text.length()));
            canvas.drawText(highlightTxt, posx, posy, highlight);
        }

        LyricCharacter lc = characters.get(cNum1);
        String gradientTxt;
        // The last character takes all remaining text, so trailing text after its end is still
        // drawn.
        if (cNum1 == characters.size() - 1) {
            gradientTxt = text.substring(
                    lc.mStart,
                    text.length());
        } else {
            gradientTxt = text.substring(
                    lc.mStart,
                    Math.min(lc.mEnd, text.length()));
        }
        canvas.drawText(gradientTxt, defaultX, posy, gradient);

        if (cNum1 < characters.size() - 1) {
            LyricCharacter lc1 = characters.get(cNum1 + 1);
            String foregroundTxt = text.substring(
                    lc1.mStart,
                    text.length());
            canvas.drawText(foregroundTxt, defaultX + cNum2, posy, foreground);
        }
    }

    /**
     * mColors is read from index onward, one entry per character, so it needs at least index +
     * characters.size() entries. An entry differing from DEFAULT_MODE draws a bgPaint box padded
     * by wordBg above and below, then the text in paint; the entry only picks the branch, and the
     * box color comes from bgPaint.
     */
    public void drawCharacters(Canvas canvas, int[] mColors, int index, int offsetX, int offsetY,
            Paint bgPaint, Paint paint, Paint highlightPaint, Paint normalPaint,
            boolean highlight, float wordBg) {
        if(mColors == null) {
            return;
        }

        int posx = offsetX + (highlight ? highLightOffsetX : normalOffsetX);
        Paint.FontMetrics metrics = paint.getFontMetrics();

        for(int i = 0; i < characters.size(); i++) {
            LyricCharacter lc = characters.get(i);
            String tempTxt = text.substring(lc.mStart, lc.mEnd);
            float width = paint.measureText(tempTxt);

            if(mColors[index] != LyricConfig.DEFAULT_MODE) {
                float offsetTop = metrics.top;
                float offsetBottom = metrics.bottom;

                float textSize = paint.getTextSize();
                float y = (float)offsetY;
                float x = (float)posx;
                canvas.drawRect(x, (y + offsetTop + offsetBottom - wordBg),
                        posx + width,
                        (y + textSize + offsetTop + offsetBottom + wordBg), bgPaint);

                canvas.drawText(tempTxt, x, y, paint);
            } else if (highlight) {
                canvas.drawText(tempTxt, posx, offsetY, highlightPaint);
            } else {
                canvas.drawText(tempTxt, posx, offsetY, normalPaint);
            }

            // Advances by the width measured with paint whichever paint drew the character,
            // truncated to int at each step.
            posx = (int) (posx + width);
            index++;
        }
    }
}
