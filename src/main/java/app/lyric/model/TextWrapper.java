package app.lyric.model;

import android.graphics.Paint;

import java.util.ArrayList;

public class TextWrapper {

    /**
     * Wrap the text without a practical line limit.
     * @param txt : text to be wrapped.
     * @param p : Paint used to measure the text
     * @param textFirstLineWidth : line width for the first line
     * @param textLineWidth : line width for non-first line
     * @return : wrapped text
     */
    public static String[] split(String txt, Paint p, int textFirstLineWidth, int textLineWidth) {
        // A limit of 99999 lines acts as no limit.
        return split(txt, p, textFirstLineWidth, textLineWidth, 99999);
    }

    /**
     * Wrap the text line.
     * @param txt : text to be wrapped.
     * @param p : Paint used to measure the text
     * @param textFirstLineWidth : line width for the first line
     * @param textLineWidth : line width for non-first line
     * @param maxWrapLineNum : wrap line number
     * @return : wrapped text
     */
    public static String[] split(
            String txt, Paint p, int textFirstLineWidth, int textLineWidth, int maxWrapLineNum) {
        // A non-positive width disables wrapping, and the text comes back unchanged as a single
        // line.
        if (textFirstLineWidth <= 0 || textLineWidth <= 0) {
            String[] ret = new String[1];
            ret[0] = txt;
            return ret;
        }
        // Text that fits the first line is returned whole, even if it contains newlines.
        if ((int)p.measureText(txt) <= textFirstLineWidth) {
            String[] ret = new String[1];
            ret[0] = txt;
            return ret;
        }

        ArrayList<String> lines = new ArrayList<String>();
        char[] c = txt.toCharArray();
        int sPos = 0;
        int lineNum = 0;
        char chBack = ' ';
        // Splits at '\n', at "\r\n" and at the end of the text, then wraps each segment that is
        // too wide. Only the first segment uses textFirstLineWidth.
        for (int i = 0; i < c.length; i++) {
            chBack = c[i];
            boolean isCrlfLine = false;
            // For "\r\n" the segment ends before '\r' and the '\n' is skipped below. A lone '\r'
            // stays in the text.
            if (chBack == '\r' && i < c.length - 1 && c[i + 1] == '\n') {
                isCrlfLine = true;
            }
            if (c[i] == '\n' || i == c.length - 1 || isCrlfLine) {
                lineNum ++;
                String str = null;
                if (i == c.length - 1 && c[i] != '\n') {
                    str = new String(c, sPos, i+1-sPos);
                } else {
                    str = new String(c, sPos, i-sPos);
                }
                int width = (int)p.measureText(str);
                if (lines.isEmpty()) {
                    int testWidth = (int)p.measureText(str);
                    if (testWidth <= textFirstLineWidth) {
                        lines.add(str);
                    } else {
                        wrapLine(str, p, width,
                                textFirstLineWidth, textLineWidth, lines);
                    }
                } else {
                    if (width <= textLineWidth) {
                        lines.add(str);
                    } else {
                        wrapLine(str, p, width,
                                textLineWidth, textLineWidth, lines);
                    }
                }
                sPos = i + 1;
                if (isCrlfLine) {
                    sPos++;
                    i++;
                }
            }
        }
        if (lineNum > 1 && chBack == '\n') {
            // a trailing newline yields an empty last line
            lines.add("");
        }
        // A limit below 1 counts as 1. Extra lines are dropped from the end, so the start of the
        // text is kept.
        int maxLine = maxWrapLineNum < 1 ? 1 : maxWrapLineNum;
        while (lines.size() > maxLine) {
            lines.remove(lines.size()-1);
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Greedy wrap that sums per-character widths. On overflow it breaks at the current whitespace,
     * then at the last seen space, otherwise just before the overflow. Break spaces are dropped.
     * The first emitted line uses lineWidth_first and all later lines use lineWidth_others.
     */
    public static void wrapLine(String str, Paint p, int strWidth,
            int lineWidth_first, int lineWidth_others,
            ArrayList<String> lines) {
        char[] c = str.toCharArray();
        int sPos = 0;
        int lineWdith = 0;
        int space = -1;
        int spaceW = 0;
        int lineWidth = lineWidth_first;
        int firstBreakOffset = 0;
        for (int i = 0; i < c.length; i++) {
            // Summing single-character widths can differ from measuring the whole run.
            int nW = (int)p.measureText(c[i] + "");
            lineWdith += nW;
            // explicit line break
            if (c[i] == '\n') {
                lines.add(new String(c, sPos, i-sPos));
                sPos = i + 1;
                i++;
                space = -1;
                lineWidth = lineWidth_others;
                lineWdith = 0;
                continue;
            }
            if (lineWdith > lineWidth) {
                // firstBreakOffset stays 0, so an overflow at index 0 never breaks and an overlong
                // first character stays on its line.
                if (i > firstBreakOffset) {
                    if (c[i] == ' ' || c[i] == '\t') {
                        lines.add(new String(c, sPos, i-sPos));
                        sPos = i + 1;
                        // the character after the break is measured on the new line
                        space = -1;
                        lineWidth = lineWidth_others;
                        lineWdith = 0;
                        continue;
                    } else {
                        if (space == -1) {
                            // With no space to break at, the line ends two characters early.
                            // Example: sPos 0, overflow at i 5: the line holds chars 0-3 and the
                            // next line starts at 4.
                            if (i > (sPos + 1)) {
                                lines.add(new String(c, sPos, i-sPos-1));
                                sPos = i - 1;
                                // the current character is measured again on the new line
                                i--;
                            } else {
                                // The overflow is within two characters of the line start, so the
                                // break falls just before the overflowing character.
                                lines.add(new String(c, sPos, i-sPos));
                                sPos = i;
                            }
                            lineWidth = lineWidth_others;
                            lineWdith = (int)p.measureText(c[sPos] + "");
                            continue;
                        } else {
                            // Keeps only the width after the space for the carried tail. Example:
                            // 10px chars with a space at 3 give spaceW 40. Overflow at i 6 (70)
                            // leaves 30 for chars 4-6.
                            lineWdith -= spaceW;
                            lines.add(new String(c, sPos, space-sPos));
                            sPos = space + 1;
                            space = -1;
                            lineWidth = lineWidth_others;
                            continue;
                        }
                    }
                }
            }
            // isSpaceChar also accepts other Unicode space separators as break points.
            if (c[i] == ' ' || c[i] == '\t' || Character.isSpaceChar(c[i])) {
                space = i;
                spaceW = lineWdith;
            }
        }
        // the remaining text forms the last line
        lines.add(new String(c, sPos, c.length - sPos));
    }
}
