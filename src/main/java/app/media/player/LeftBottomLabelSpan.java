/*
 * Draws a list item's bottom label word as a replacement span, optionally inside a filled or
 * outlined rounded rectangle. setLabel stores the label and rebuilds the paints, the text size,
 * the background flag and the cached labelWidth; draw needs a label set first. textSize,
 * contentHeight, totalHeight and the scratch Rect and RectF are static, so every instance shares
 * them. Each setLabel call recomputes those sizes from the current density. draw places the
 * background relative to the line top and the word at the baseline, and shortens or drops the word
 * if it would run past the canvas.
 */
package app.media.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.utils.CommonUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.newslist.R;

public class LeftBottomLabelSpan extends ReplacementSpan{
    public static final int PADDING_DP = MobileUtil.dpToPx(4);
    public static final int TEXT_PADDING_DP = MobileUtil.dpToPx(2);
    public static final int CORNER_DP = MobileUtil.dpToPx(2);
    public static final int STROKE_DP = MobileUtil.dpToPxFloat(0.5f);
    public static final int PADDING_LEFT_DP = MobileUtil.dpToPx(1);
    public static final int PADDING_RIGHT_DP = MobileUtil.dpToPx(11);
    public static final int TEXT_SIZE_DIMEN = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_title_view_tag_text_size);
    /**
     * These are the values before any setLabel call; updateTextSize replaces them with a
     * density-scaled size and a height factor of 1.17.
     */
    public static int textSize = TEXT_SIZE_DIMEN;
    public static int contentHeight = (int) (textSize * 1.0F);
    public static int totalHeight = contentHeight + PADDING_DP * 2 + STROKE_DP * 2;

    /**
     * These scratch objects are reused by every instance for measuring bounds and drawing
     * backgrounds.
     */
    public static Rect textBounds = new Rect();
    public static RectF bgRect = new RectF();
    public ListItemLeftBottomLabel label;
    public int labelWidth;
    public Paint bgPaint;
    public TextPaint textPaint;

    /**
     * Both flags are read once, when the class loads: whether overlong labels are shortened, and
     * whether they are dropped instead of ellipsized outside debug mode.
     */
    public static boolean enableEllipsize = RemoteValuesHelper.getEnableLabelSpanEllipsize();
    public static boolean clipEllipsize = RemoteValuesHelper.getClipLabelSpanEllipsize();
    public boolean hasBackground = false;

    private void updateTextSize() {
        // Example: a dimension of 10 at density 2 gives a textSize of 20 and a contentHeight of
        // 23.
        textSize = (int) (TEXT_SIZE_DIMEN * CommonUtils2.getConfig().getDensity());
        contentHeight = (int) (textSize * 1.17F);
        totalHeight = contentHeight + PADDING_DP * 2 + STROKE_DP * 2;
    }

    private void updatePaints() {
        // The paints are created once and then reused; later setLabel calls only update their
        // colour, style and size.
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setStrokeWidth(STROKE_DP);
            bgPaint.setAntiAlias(true);
        }

        int bgColor = label.getBgColorInt();
        // A coloured background is filled, or stroked if the label has a border. A transparent one
        // draws only an outline, in the border colour.
        if (bgColor != Color.TRANSPARENT) {
            bgPaint.setColor(bgColor);
            if (label.getBorder() != 0) {
                bgPaint.setStyle(Paint.Style.STROKE);
            } else {
                bgPaint.setStyle(Paint.Style.FILL);
            }
        } else {
            bgPaint.setColor(label.getBorderColorInt());
            bgPaint.setStyle(Paint.Style.STROKE);
        }

        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

        // The text size must be set before the measureWidth call at the end, which measures with
        // this paint.
        updateTextSize();

        textPaint.setTextSize(textSize);
        textPaint.setColor(label.getTextColorInt());

        // This flag is set before measureWidth, because padding and stroke are only added for
        // labels with a background.
        hasBackground = bgColor != Color.TRANSPARENT || label.getBorder() != 0;

        labelWidth = measureWidth();
    }

    @Override public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int left = (int) x + PADDING_LEFT_DP;
        if (hasBackground) {
            // The background spans totalHeight from the line top, moved up by getVerticalOffset.
            // The word then starts after the stroke and the text padding.
            bgRect.set(left, top - getVerticalOffset(), left + labelWidth, top + totalHeight - getVerticalOffset());
            canvas.drawRoundRect(bgRect, CORNER_DP, CORNER_DP, bgPaint);
            left += STROKE_DP + TEXT_PADDING_DP;
        }

        String word = label.getWord();
        // A label with no word falls back to the spanned characters.
        if (StringUtils.isEmpty((CharSequence) word)) word = text.subSequence(start, end).toString();

        // This applies only when the canvas width is known and the label runs past it.
        if (enableEllipsize && canvas.getWidth() > 0 && left + labelWidth > canvas.getWidth()) {
            int limitWidth = canvas.getWidth() - left;
            if (!MobileUtil.isDebugMode() && clipEllipsize) {
                word = "";
            } else {
                word = (String) TextUtils.ellipsize(word, textPaint, limitWidth, TextUtils.TruncateAt.END);
            }
        }

        canvas.drawText(word, left, y, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        // The advance is the left padding, the label and a wider right gap before the following
        // text.
        return PADDING_LEFT_DP + labelWidth + PADDING_RIGHT_DP;
    }

    public void setLabel(ListItemLeftBottomLabel label) {
        this.label = label;
        updatePaints();
    }

    public int getVerticalOffset() {
        // This equals PADDING_DP + STROKE_DP, the space between the background edge and the
        // content.
        return (totalHeight - contentHeight) / 2;
    }

    public int measureWidth() {
        if (label == null) {
            return 0;
        }
        String word = label.getWord();
        int width;
        if (hasBackground) {
            // Example: bounds of 40, a TEXT_PADDING_DP of 4 and a STROKE_DP of 1 give 40 + 8 + 2 =
            // 50.
            width = measureTextWidth(word, TEXT_PADDING_DP) + STROKE_DP * 2;
        } else {
            width = measureTextWidth(word, 0);
        }
        return width;
    }

    private int measureTextWidth(String text, int padding) {
        // Empty text measures 0. Otherwise this is the tight glyph bounds plus padding on each
        // side, measured with the textPaint that updatePaints creates.
        if (text.length() < 1) {
            return 0;
        } else {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            return textBounds.width() + padding * 2;
        }
    }

    /**
     * A bordered label's padding around its text: the text padding and the stroke.
     */
    public static final int BORDER_PADDING_H = TEXT_PADDING_DP;
    public static final int BORDER_PADDING_V = STROKE_DP;
    /**
     * The space after a label and before the next one.
     */
    public static final int ITEM_SPACING = PADDING_RIGHT_DP;
    /**
     * This equals the left padding added before each label.
     */
    public static final int ITEM_SPACING_SMALL = PADDING_LEFT_DP;
}
