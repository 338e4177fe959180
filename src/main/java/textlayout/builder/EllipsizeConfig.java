package textlayout.builder;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import textlayout.builder.callback.EllipsizeCallback;

/**
 * Builds the StaticLayout a comment's text is drawn with: text, width, text size and colour,
 * extra line spacing and an optional line limit with ellipsis. The layout is built on first
 * use and again after any setter changed it.
 */
public class EllipsizeConfig {
    public CharSequence text = "";
    public int width;
    public int maxLines = Integer.MAX_VALUE;
    public boolean ellipsize;
    public boolean singleLine;
    public float lineSpacingExtra;
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public EllipsizeCallback callback;
    public Layout layout;

    public EllipsizeConfig setText(CharSequence text) {
        this.text = text == null ? "" : text;
        this.layout = null;
        return this;
    }

    /**
     * The cut text with its ellipsis label, shown in place of the full text.
     */
    public EllipsizeConfig setEllipsisText(CharSequence ellipsisText) {
        return setText(ellipsisText);
    }

    public CharSequence getText() {
        return text;
    }

    public EllipsizeConfig setWidth(int width) {
        this.width = width;
        this.layout = null;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public EllipsizeConfig setMaxLines(int maxLines) {
        this.maxLines = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
        this.layout = null;
        return this;
    }

    public EllipsizeConfig setEllipsizeEnabled(boolean ellipsize) {
        this.ellipsize = ellipsize;
        this.layout = null;
        return this;
    }

    public EllipsizeConfig setMultiLine(boolean multiLine) {
        this.singleLine = !multiLine;
        this.layout = null;
        return this;
    }

    public EllipsizeConfig setLineSpacing(float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
        this.layout = null;
        return this;
    }

    public EllipsizeConfig setTextSize(int textSizePx) {
        paint.setTextSize(textSizePx);
        this.layout = null;
        return this;
    }

    public EllipsizeConfig setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public EllipsizeConfig setCallback(EllipsizeCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The layout for the current settings, built when first asked for; null without a width.
     */
    public Layout getLayout() {
        if (layout == null) {
            layout = createLayout();
        }
        return layout;
    }

    /**
     * A new layout for the current settings, or null while the width is not positive.
     */
    public Layout createLayout() {
        if (width <= 0) {
            return null;
        }
        int lines = singleLine ? 1 : maxLines;
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(lineSpacingExtra, 1.0F)
                .setIncludePad(false)
                .setMaxLines(lines);
        if (ellipsize && lines != Integer.MAX_VALUE) {
            builder.setEllipsize(TextUtils.TruncateAt.END);
        }
        Layout built = builder.build();
        if (callback != null) {
            callback.onLayoutCreated(built);
        }
        return built;
    }
}
