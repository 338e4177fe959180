/*
 * Lays out a list title with StaticLayout and returns its text, line count and height. It first
 * strips whitespace found at the start of any laid-out line. Then, when the last line holds fewer
 * than titleBreakLen characters, it inserts a newline earlier in the text so that line gets more
 * characters. layoutWithoutLeadingSpaces keeps re-laying out until no inspected line starts with
 * whitespace, and buildTitleLayout finds the break point from that layout. Any throwable falls
 * back to a two-line estimate. The TextPaint from TextPaintHolder has its size set on every call.
 */
package app.list.item;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.util.MobileUtil;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.TextPaintHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 标题排版处理：去除行首空白，末行字数过少时插入换行
 */
public class TitleLayoutHelper {

    public static class TitleLayoutResult {
        public String text;
        public int lineCount;
        public int height;
    }

    /**
     * Uses a default last-line threshold of 2 characters.
     */
    public static TitleLayoutResult buildTitleLayout(int width, float textSize, float spacingMult, float spacingAdd, int maxLines, String title) {
        return buildTitleLayout(width, textSize, spacingMult, spacingAdd, maxLines, title, 2);
    }

    public static TitleLayoutResult buildTitleLayout(int width, float textSize, float spacingMult, float spacingAdd, int maxLines, String title, int titleBreakLen) {
        // Tracks the title as it changes: leading-whitespace removal first, then an optional
        // inserted newline.
        String refactorItemTitle = title;
        Throwable ex = null;
        StaticLayout layout = null;
        try {
            TextPaint textPaint = TextPaintHolder.getPaint();
            // Changes the size on the paint returned by TextPaintHolder, which later users of that
            // paint will see unless they set it again.
            textPaint.setTextSize(textSize);
            // 解决StaticLayout初始化行首可能出现很多空格的现象
            LineBreakResult result = layoutWithoutLeadingSpaces(width, textPaint, spacingMult, spacingAdd, maxLines, refactorItemTitle);
            layout = result.layout;
            refactorItemTitle = result.text;

            // Zero means no break; only a positive offset inside the text is applied.
            int positionInsertBreak = 0; //需要插入断行的位置处理

            // Only lines below maxLines are inspected, so the last-line check runs only when every
            // line fits within maxLines.
            for (int i = 0; i < maxLines && i < layout.getLineCount(); i++) {
                String linetest = refactorItemTitle.substring(layout.getLineStart(i), layout.getLineEnd(i));
                if (ListItemHelper.isBreakCalcLogEnabled()) {
                    CommonUtils2.getErrorHandler().i("listitem", "refactorItemTitle linetest= " + i + " | " + linetest + " | " + refactorItemTitle);
                } else {
                    AppLog.info("listitem", "refactorItemTitle linetest= " + i + " | " + linetest + " | " + refactorItemTitle);
                }
                // When the last line (but not the first) is shorter than titleBreakLen, the break
                // moves back by the shortfall. Example: titleBreakLen 2 and a one-character last
                // line starting at offset 20 give 20 - (2 - 1) = 19, so the previous line's final
                // character moves down to join it.
                if (i > 0 && i == layout.getLineCount() - 1) {
                    // Takes everything from the line start to the end of the text, not just up to
                    // getLineEnd.
                    linetest = refactorItemTitle.substring(layout.getLineStart(i));
                    if (linetest.length() > 0 && linetest.length() < titleBreakLen) {
                        positionInsertBreak = layout.getLineStart(i) - (titleBreakLen - linetest.length());
                    }
                }
            }

            // Offsets of zero or less, or at or past the text length, are ignored.
            if (positionInsertBreak > 0 && positionInsertBreak < refactorItemTitle.length()) {
                if (ListItemHelper.isBreakCalcLogEnabled()) {
                    CommonUtils2.getErrorHandler().e("wiz", "refactorItemTitle positionInsertBreak= " + positionInsertBreak + " | " + refactorItemTitle);
                } else {
                    AppLog.error("wiz", "refactorItemTitle positionInsertBreak= " + positionInsertBreak + " | " + refactorItemTitle);
                }

                // 远程开关可关闭插入换行
                if (!CommonUtils2.getConfig().getBoolean(RemoteConfigKey.closeBreakLine)) {
                    StringBuilder strItemTitle = new StringBuilder(refactorItemTitle);
                    strItemTitle.insert(positionInsertBreak, "\n");
                    refactorItemTitle = strItemTitle.toString();
                }
            }
        } catch (Throwable ex2) {
            // If layout was assigned before the throwable, the result below still uses it;
            // otherwise the fallback estimate applies.
            ex = ex2;
            ex.printStackTrace();
        }

        // The line count and height come from the layout built before any newline was inserted,
        // not from the returned text.
        TitleLayoutResult titleLayoutResult = new TitleLayoutResult();
        if (layout != null) {
            titleLayoutResult.text = refactorItemTitle;
            titleLayoutResult.lineCount = layout.getLineCount();
            titleLayoutResult.height = layout.getHeight();
        } else {
            // Fallback: two lines at a height of (textSize + spacingAdd) * 2. For example,
            // textSize 16 and spacingAdd 4 give 40.
            titleLayoutResult.text = refactorItemTitle;
            titleLayoutResult.lineCount = 2;
            titleLayoutResult.height = (int) ((textSize + spacingAdd) * 2);

            if (MobileUtil.isDebugAndMobileFlag()) {
                CommonUtils2.getErrorHandler().e("listitem", "get Wrong StaticLayout from ", ex);
            } else {
                AppLog.error("listitem", "get Wrong StaticLayout from ", ex);
            }
        }

        return titleLayoutResult;
    }

    public static class LineBreakResult {
        public StaticLayout layout;
        public String text;
    }

    /**
     * 去除各行行首的连续空白后重新排版，直到行首不再有空白
     */
    public static LineBreakResult layoutWithoutLeadingSpaces(int width, TextPaint textPaint, float spacingMult, float spacingAdd, int maxLines, String text) {
        boolean shouldSpacingLayout;
        StaticLayout staticLayout;
        String workText = text;
        // Anchored with ^, so only whitespace at the very start of a line's span matches.
        Pattern pattern = Pattern.compile("(^\\s+)");//正则表达式，取字符串前面连续空格的子串存res
        do {
            shouldSpacingLayout = false;
            staticLayout = new StaticLayout(workText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, false);
            for (int line = 0; line < maxLines && line < staticLayout.getLineCount(); line++) {
                int start = staticLayout.getLineStart(line);
                int end = staticLayout.getLineStart(line + 1) - 1;
                // An out-of-range or inverted span ends the scan for this pass without changing
                // the text.
                if (start < 0 || end > workText.length() || start > end) {
                    break;
                }
                Matcher m = pattern.matcher(workText.substring(start, end));
                if (m.find()) {
                    String res = m.group(0);
                    StringBuilder strItemTitle = new StringBuilder(workText);
                    // Deletes exactly the matched run, starting at the line's offset in the full
                    // text.
                    strItemTitle.delete(staticLayout.getLineStart(line), staticLayout.getLineStart(line) + res.length());
                    workText = strItemTitle.toString();
                    shouldSpacingLayout = true;
                    // Stops after one deletion because every line offset in this layout is stale
                    // once the text has changed.
                    break;
                }
            }
        } while (shouldSpacingLayout);

        LineBreakResult result = new LineBreakResult();
        result.layout = staticLayout;
        result.text = workText;
        return result;
    }
}
