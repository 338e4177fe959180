/*
 * Builds text layouts for comment text and can cut them to a line limit. buildEllipsizeParams
 * fills a config with width, text size, spacing and colour, and ellipsizeLine reads that config's
 * layout. When the layout has more lines than the limit, ellipsizeLine sets shorter text on the
 * config and reads the layout again. Callers get the final layout, plus, through LayoutResult, the
 * width left free on the trimmed line.
 */
package app.comment.image;

import android.text.Layout;
import android.text.TextUtils;

import emoji.network.EmojiTextHelper;
import textlayout.builder.EllipsizeConfig;
import textlayout.builder.callback.EllipsizeCallback;

public class TextLayoutHelper {

    /**
     * The layout settings for comment text of this width, text size, extra line spacing and
     * colour. Returning a DislikeHelper is what lets ellipsizeLine() read a limit width.
     */
    public static EllipsizeConfig buildEllipsizeParams(CharSequence text, int width, int textSize, float lineSpacing, int textColor) {
        final DislikeHelper helper = new DislikeHelper();

        helper.setEllipsizeEnabled(true);
        helper.setMultiLine(true);
        helper.setWidth(width);
        helper.setCallback(new EllipsizeCallback());
        helper.setTextSize(textSize);

        helper.setLineSpacing(lineSpacing);
        helper.setText(text);
        helper.setTextColor(textColor);
        return helper;
    }


    /**
     * The layout for comment text of this text size and colour, with no line cut.
     */
    public static Layout createEllipsizedLayout(CharSequence text,
                                                int width,
                                                int textSize,
                                                int textColor,
                                                float lineSpacing) {
        // An ellipsizeLine of 0 means ellipsizeLine() does no trimming and returns the layout as
        // configured.
        return createEllipsizedLayoutWithSuffix(text, width, textSize, lineSpacing, textColor, 0);
    }


    /**
     * Builds a new config for the text and returns only its layout, dropping the offset.
     */
    public static Layout createEllipsizedLayoutWithSuffix(CharSequence text, int width, int textSize, float lineSpacing, int textColor, int ellipsizeLine) {
        EllipsizeConfig params = TextLayoutHelper.buildEllipsizeParams(text, width, textSize, lineSpacing, textColor);
        return TextLayoutHelper.getEllipsizedLayout(params, text, ellipsizeLine);
    }


    public static Layout getEllipsizedLayout(EllipsizeConfig config, CharSequence text, int ellipsizeLine) {
        // No append or debug suffix is passed, so a trimmed line is only shortened to fit the
        // limit width.
        LayoutResult start = ellipsizeLine(config, text, ellipsizeLine, "", "");
        return start == null ? null : start.layout;
    }

    /**
     * Cuts the config's text at the end of line index ellipsizeLine (0-based) when the layout has
     * more lines than ellipsizeLine. text must be the config's own text, since the layout's
     * offsets index into it. A null layout gives null; a limit of 0 or below, or text with few
     * enough lines, keeps the layout as is.
     */
    public static LayoutResult ellipsizeLine(EllipsizeConfig config, CharSequence text, int ellipsizeLine,
                                             String append, String debugSuffix) {
        Layout layout;
        LayoutResult result;
        int ellipsizeWidth = 0;
        int bWidth;
        float offset = 0.0F;

        if (ellipsizeLine > 0) {
            layout = config.getLayout();
            if (layout == null) {
                return null;
            }
            int lineCount = layout.getLineCount();
            if (lineCount > ellipsizeLine) {
                int b = layout.getLineEnd(ellipsizeLine);
                bWidth = 0;
                int a = layout.getLineStart(ellipsizeLine);
                // Walks b back over trailing newlines, counting them in bWidth, so the cut does
                // not end in a line break.
                while (true) {
                    int lineEndPos = b;
                    if (lineEndPos <= 0 || !"\n".equals(text.subSequence(lineEndPos - 1, lineEndPos).toString())) {
                        break;
                    }
                    b = lineEndPos - 1;
                    bWidth++;
                }
                if (config instanceof DislikeHelper) {
                    ellipsizeWidth = ((DislikeHelper) config).getLimitWidth();
                }

                // Two or more trailing newlines, or no positive limit width, cut the text at b
                // without fitting the line to a width.
                if (bWidth > 1 || ellipsizeWidth <= 0) {
                    config.setText(EmojiTextHelper.subEmojiSequence(text, 0, b));
                } else {
                    if (TextUtils.isEmpty(debugSuffix)) {
                        debugSuffix = "";
                    }
                    CharSequence ellipsizedLine = text.subSequence(a, b);

                    int length = ellipsizedLine.length();

                    // Both append and debugSuffix are measured with the line, but only debugSuffix
                    // goes into the new text.
                    ellipsizedLine = ellipsizedLine.toString() + append + debugSuffix;

                    String ellipsizedLineString = ellipsizedLine.toString();
                    float lineWidth = layout.getPaint().measureText(ellipsizedLineString);
                    // Drop trailing characters until the line plus suffix fits the limit width.
                    while (lineWidth >= (float) ellipsizeWidth && length > 0) {
                        length--;
                        ellipsizedLine = text.subSequence(a, a + length);
                        ellipsizedLine = ellipsizedLine + append + debugSuffix;
                        ellipsizedLineString = ellipsizedLine.toString();
                        lineWidth = layout.getPaint().measureText(ellipsizedLineString);
                    }
                    // A limit of 300 px and a trimmed line measuring 280 px with its suffixes
                    // leave an offset of 20. It can be 0 or below only if length reached 0.
                    float extraSpace = (float) ellipsizeWidth - lineWidth;

                    CharSequence newEllipsizedLineStr = EmojiTextHelper.concatEmojiSequence(
                            EmojiTextHelper.subEmojiSequence(text, 0, b - ((b - a) - length)), debugSuffix);
                    config.setText(newEllipsizedLineStr);
                    offset = extraSpace;
                }
            }
        }

        result = new LayoutResult();
        result.layout = config.getLayout();
        result.offset = offset;
        return result;
    }

    /**
     * offset stays 0 unless the width-fitting path ran.
     */
    public static class LayoutResult {
        public Layout layout;
        public float offset;
    }

    public static EllipsizeConfig createEllipsizeConfig(CharSequence text, int width, int textSize, float lineSpacing, int textColor) {
        return buildEllipsizeParams(text, width, textSize, lineSpacing, textColor);
    }
}
