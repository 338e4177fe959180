/*
 * Lays out a list of renderable cells (text runs and images) into wrapped lines for a host view,
 * then draws those lines and routes touches to individual cells. measure rebuilds the paired lists
 * measuredLines and lineHeights through measureText, measureCell, breakText2 and addCellToLine,
 * which share the cursor fields linePos and verPos, then applies the ellipsis, horizontal
 * alignment and per-cell vertical alignment. draw replays the stored rects onto a canvas, and the
 * measureLock flag plus the instance monitor keep drawing out of a measure that is in progress.
 * onTouchEvent hit-tests the same rects to find the pressed cell, posts a delayed long-click
 * runnable on the caller's Handler, and fires touch, click and long-click callbacks on the cell
 * and its parent listeners. Content and font-size setters call requestLayout so that the next
 * measure recomputes instead of returning early.
 */
package com.tencent.hobby.celltext;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout.Alignment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.hobby.celltext.cell.CellHost;
import com.tencent.hobby.celltext.cell.ImageCell;
import com.tencent.hobby.celltext.cell.RenderableCell;
import com.tencent.hobby.celltext.cell.TextCell;
import com.tencent.hobby.celltext.utils.PLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文本布局, 该层为业务主要实现层
 */
public class TextCellLayout implements CellHost {

    /**
     * True only on API levels 14 to 17; measureImpl then runs every instance's measurement under
     * the shared sLock, one at a time.
     */
    public static final boolean MEASURE_NEED_SYS = android.os.Build.VERSION.SDK_INT < 18 && android.os.Build.VERSION.SDK_INT > 13;
    /**
     * Delay in milliseconds between a down on a clickable cell and the run of longClickRunable,
     * unless a move out of the cell or an up removes it first.
     */
    public static final long LONG_CLICK_TRIG_TIME = 600;
    /**
     * Number of characters breakText2 measures per batch; charWidths has one extra slot so a batch
     * stretched by one to keep a surrogate pair together still fits.
     */
    public static final int maxCharCount = 25;
    public static Object sLock = new Object();
    /**
     * Process-wide id source; addAndGet increments before returning, so the first id handed out is
     * 2.
     */
    public static final AtomicInteger allocLayoutId = new AtomicInteger(1);
    /**
     * linePos and verPos form the layout cursor: addCellToLineInternal moves linePos right, and
     * addNewLine resets linePos and moves verPos down.
     */
    public int linePos = 0; // 行水平开始位置
    public int verPos = 0; // 行垂直开始位置
    public int lineSpace = 3; // 默认行间距, 绝对大小
    public int minLine = -1; // 最少行数
    public int maxLine = -1; // 最多行数
    public int mMaxWidth = -1; // 最大布局宽度
    public TextLayoutBase view;
    public Paint paint; // Cell文本画笔
    public float mFontSize; // 默认字体大小
    public int mFontHeight;
    /**
     * measuredLines and lineHeights stay index-aligned: addNewLine appends one entry to each, and
     * measureCellVerticalAlign does nothing when their sizes differ.
     */
    public ArrayList<MeasuredLine> measuredLines = new ArrayList<MeasuredLine>(); // 布局后的文本行
    public ArrayList<Integer> lineHeights = new ArrayList<Integer>(); // Line高度列表
    public List<RenderableCell> text; // 要渲染的文本
    /**
     * Set by requestLayout and cleared by measureText(int, int); while false and the width is
     * unchanged, measuring returns without redoing the layout.
     */
    public boolean contentChanged = true; // 内容是否改变
    /**
     * Makes the next cached measure skip the stored result and recompute once; measureText clears
     * it after storing the new result.
     */
    public boolean forceRequestLayout = false; // 明确通知内容改变
    public boolean measuredTextCacheEnabled = false; // 测量文字缓存

    /**
     * During layout this tracks the rightmost x any line reached; after measureText it is either
     * content width plus padding or the full exact width.
     */
    public int measuredWidth = 0; // 测量宽度, 已包括 padding
    public int measuredTextWidth = 0; // 测量文字的实际宽度, 未包括 padding
    public int measureTextHeight = 0; // 测量文字高度
    /**
     * Refreshed by getTextWidth from the right edge of the first line's last rect.
     */
    public int textWidth = 0; // 测量文字的实际宽度, 未包括 padding 
    public int measuredHeight; // 测量后的 View 高度, 对应多个 Line 的总高度
    public int largeFontSize = 0; // 放大的字体大小
    public int mTextColor = 0xFF000000; // 字体颜色
    public int mOriginalTextColor = 0xFF000000; // 字体原来的颜色
    public int mTextColorLink = 0x0000376A; // 超链接文本字体颜色
    public int textColorLinkBackground = 0xFFD5D5D5; // 点击时显示的背景色

    public boolean drawBackground = true; // 是否绘制背景
    public int colorBackground = 0x00000000; // 背景色
    
    public ColorStateList textColorList = null;//字体颜色集合
    public ColorStateList textColorLinkList = null;//链接字体颜色集合

    public RectF highLightFrame = new RectF();
    /**
     * Points at the reused pairForClick object, so its values change whenever findCellIndex runs
     * again.
     */
    public ReasignablePair<Integer, Integer> touchedPos;
    public ArrayList<RenderableCell> touchTargetEx = new ArrayList<RenderableCell>();
    public RenderableCell touchTarget;
    public float downX = -1; // 按下坐标
    public float downY = -1; //

    public boolean clickable = false;
    public boolean longclickable = false;
    public boolean cellClickable = true;
    public boolean hasMore = false;

    public int gravity = Gravity.CENTER_VERTICAL;
    public Alignment mAlignment = Alignment.ALIGN_NORMAL;

    public boolean useSoftLineBreak = true; // 是否在英文单词间自动换行
    /**
     * Per-character widths for one batch in breakText2; sized maxCharCount + 1 for the
     * surrogate-pair case.
     */
    public float[] charWidths = new float[maxCharCount + 1];
    public OnCellClickListener onCellClickListener; // 整体点击效果
    /**
     * Reads touchTarget when it runs, not when posted, so clearing the target before the delay
     * passes turns it into a call with null, which onCellLongClick ignores.
     */
    public Runnable longClickRunable = new Runnable() {
        @Override
        public void run() {
            onCellLongClick(touchTarget);
        }
    };

    public String ellipsisStr = "...";
    /**
     * This one cell instance is inserted into lines by addEllipsis; setEllipsis and setEllipsisStr
     * replace it, which drops any color, size or listener set on the old one.
     */
    public TextCell ellipsisCell = new TextCell(ellipsisStr);

    public int paddingLeft = 0; // 左内边距
    public int paddingTop = 0; // 上内边距
    public int paddingRight = 0; // 右内边距
    public int paddingBottom = 0; // 下内边距

    public Drawable mTextBg = null;
    public Boolean isNeedLineSpace = true;
    /**
     * Reused result object; a caller must read first and second before the next breakText2 call
     * overwrites them.
     */
    public ReasignablePair<Integer, Float> pairForMeasure; // 临时测量的时候用
    public ReasignablePair<Integer, Integer> pairForClick; // 临时点击查找的时候用
    public int layoutId = -1;
    public boolean viewCacheInvalidate = true;
    public boolean allowToCache = true;
    public RecycleCacheTag recycleCacheTag = null;

    /**
     * Read without the lock by draw as a fast exit; measure raises it while holding the monitor.
     */
    public volatile boolean measureLock = false;
    public int mLineNum = 0;
    public int fontSizeType;

    /**
     * Uses a new anti-aliased paint as the shared cell paint.
     */
    public TextCellLayout(TextLayoutBase view) {
    	this(view, new Paint(Paint.ANTI_ALIAS_FLAG));
    }

    public TextCellLayout(TextLayoutBase view, Paint paint) {
        super();
        // A null paint is replaced so later paint calls never see null.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        this.paint = paint;

        this.view = view;
        // Default font size is 12 dp converted to pixels; setTextSize overrides it.
        mFontSize = TextEnv.dpToPx(12);
    }

    /**
     * Places up to breakLen characters of cell at linePos on the current line and returns what
     * must go on the next line: the same cell when nothing fits on a line that already has
     * content, a copy holding the rest of the text, or null once the cell is fully placed.
     * Example: cell "abcdef" with breakLen 4 places a copy reading "abcd" and returns a copy
     * reading "ef". A textWidth of zero or less means the width of the cut text is measured here.
     */
    private RenderableCell addCellToLine(RenderableCell cell, int breakLen, MeasuredLine measuredLine, float textWidth, int totalWidth) {
        // A zero break on a line that already has content moves the whole cell, unchanged, to the
        // next line.
        if (breakLen == 0 && linePos != 0) {
            PLog.e("TextCellLayout", "addCellToLine -- breakAt : " + breakLen + "; linePos : " + linePos + " text:" + cell.getText());
            return cell;
        }

        // The placed piece is a copy, so the caller's cell keeps its full text for the remainder
        // and the end-of-text newline check.
        RenderableCell cutCell = cell.copy();
        if (cell.canBreak()) {
            int cellLen = cell.getLength();
            // Clamps so substring never reads past the cell's text.
            if (breakLen > cellLen) {
                breakLen = cellLen;
            }
            cutCell.setText(cell.getText().substring(0, breakLen));

            // measureCell passes zero when word wrapping moved the break point, so the width of
            // the shorter text is measured from the cut copy.
            if (textWidth <= 0) {
                // 只能部分截取 cell 文字信息, 测量文字宽度
                textWidth = getCellWidth(cutCell);
            }
        }

        // At the start of a line something must be placed even if no character fits. Text that can
        // break places its first character alone and the rest goes on; otherwise returning null
        // ends the work on this cell instead of retrying on endless new lines.
        if (breakLen == 0 && linePos == 0 && cell.canBreak() && !TextUtils.isEmpty(cell.getText())) {
            // NOTE: 当字符过大，一个字都放不下的时候, 优先显示, 以保证宽度不变
            breakLen = Character.charCount(cell.getText().codePointAt(0));
            // codePointAt with charCount takes one whole code point, so a surrogate pair is never
            // split.
            cutCell.setText(cell.getText().substring(0, breakLen));
            textWidth = getCellWidth(cutCell);
        } else if (breakLen == 0 && linePos == 0) {
            // A cell that cannot break at the start of a line is placed whole even when wider than
            // the line, and null ends its processing.
            addCellToLineInternal(measuredLine, cutCell, textWidth);
            return null;
        } else if (!cell.canBreak() && textWidth > totalWidth && linePos != 0) {
            if (linePos != 0) {
                // NOTE: 不是第一行, 高度会往下走一行
                return cell;
            }
        }

        addCellToLineInternal(measuredLine, cutCell, textWidth);
        // Compared against the original cell's length, so reaching it means nothing remains.
        if (breakLen >= cell.getLength()) {
            // NOTE: 全部测量完
            return null;
        }

        RenderableCell remainCell = cell.copy();
        remainCell.setText(cell.getText().substring(breakLen));
        return remainCell;
    }

    /**
     * 水平入栈文本
     * @param cell
     * @param textWidth 需要保留的文本宽度
     */
    private void addCellToLineInternal(MeasuredLine measuredLine, RenderableCell cell, float textWidth) {
        // 调整LINE高度为当前CELL的高度
        int cellHeight = this.getCellHeight(cell);
        // Needs an entry for the last line; measureCell adds the first and addNewLine adds the
        // rest.
        int lineHeight = lineHeights.get(measuredLines.size() - 1); // 默认增加
        if (cellHeight > lineHeight) {
            lineHeight = cellHeight;
        }

        // NOTE: modify line height for change vertical align
        lineHeights.set(measuredLines.size() - 1, lineHeight);

        // Rect spans from linePos across the text width, top at verPos; the float width is
        // truncated to int.
        Rect rect = new Rect(linePos, verPos, (int) (linePos + textWidth), verPos + lineHeight);
        linePos += textWidth;
        // measuredWidth keeps the largest linePos reached on any line.
        if (linePos > measuredWidth) {
            measuredWidth = linePos;
        }

        // add also adds the rect width to the line's own measured width.
        measuredLine.add(cell, rect);
    }

    /**
     * Cuts the second-to-last line so an ellipsis fits at its end. measureCell stops with one
     * extra line open past maxLine, and hasMore adds an empty line, so in both cases that line is
     * the last visible one.
     */
    private void addEllipsis(int totalWidth) {
        // Adds an empty line so index size - 2 is valid when only one line exists.
        if (measuredLines.size() < 2) {
            addNewLine(0);
        }
        final MeasuredLine measuredLine = measuredLines.get(measuredLines.size() - 2);
        float ellipsisLen = getCellWidth(ellipsisCell);
        boolean dealEllipsis = false;
        linePos = 0;
        int cellCount = measuredLine.getSize();
        for (int i = 0; i < cellCount; i++) {
            RenderableCell cell = measuredLine.getCell(i);
            // Room left for this cell before the ellipsis. Example: totalWidth 300, ellipsis 20
            // wide, linePos 200 gives 80.
            int maxWidth = (int) (totalWidth - ellipsisLen - linePos);
            // With no room left, the line is kept as is and no ellipsis is added.
            if (maxWidth <= 0) {
                return;
            }

            // Gives how many characters of this cell fit in maxWidth and their width.
            ReasignablePair<Integer, Float> result = breakText2(cell, maxWidth);
            int breakLen = result.first;
            // Uses the width already laid out for this cell rather than the fresh measurement.
            float width = measuredLine.getRect(i).width();

            // The cell fits in full, so the cursor moves past it and the next cell is tried.
            if (width <= maxWidth) {
                //可以全显
                linePos += width;
                continue;
            }

            if (cell.canBreak()) {
                // Cell 可以 break
                // 如果有换行, 去掉换行, (注意, 考虑 Cell 可以 break 减 1)
                if (getCharSafe(cell.getText(), breakLen - 1) == '\n') {
                    breakLen--;
                }
                // With the default string, the ellipsis is appended to the cell's text; any other
                // string gets its own cell placed after the cut text.
                if ("...".equals(ellipsisStr)) {
                    // 默认截断Cell
                    cell.setText(cell.getText().substring(0, breakLen) + ellipsisStr);
                    // Cells after the cut one are removed from the line.
                    measuredLine.removeToEnd(i + 1);
                    // linePos now ends after the kept text; the stored rect of the cut cell is
                    // left at its old width.
                    linePos += result.second;
                } else {
                    // 替换Cell
                    cell.setText(cell.getText().substring(0, breakLen));
                    measuredLine.removeToEnd(i + 1);
                    // The cut cell's rect is trimmed to end after the kept text.
                    Rect tmpRect = measuredLine.getRect(measuredLine.getSize() - 1);
                    tmpRect.right = linePos + result.second.intValue();

                    // Copies the last rect so the ellipsis cell shares its top and bottom.
                    Rect rect = new Rect(measuredLine.getRect(measuredLine.getSize() - 1));

                    RenderableCell endCell = measuredLine.getCell(measuredLine.getSize() - 1);

                    // A trailing newline on the last kept cell is removed so the ellipsis stays on
                    // the same visual line.
                    if (endCell.canBreak() && endCell.getText().endsWith("\n")) {
                        endCell.setText(endCell.getText().substring(0, endCell.getText().length() - 1));
                    }
                    rect.left = linePos + result.second.intValue();
                    rect.right = linePos + result.second.intValue() + (int) ellipsisLen;
                    measuredLine.add(ellipsisCell, rect); // 增加新的省略号
                }
                dealEllipsis = true;
                break;
            }

            // Cell 不能 Break, 移除 Cell, 上一布局包括换行补丁
            Rect removedRect = measuredLine.getRect(i);
            measuredLine.removeToEnd(i);
            if (measuredLine.getSize() == 0) {
                // The line is now empty, so the ellipsis takes the place of the removed cell.
                measuredLine.add(ellipsisCell, new Rect(linePos, removedRect.top, linePos + (int) ellipsisLen, removedRect.bottom));
                dealEllipsis = true;
            }
            break;
        }

        // linePos now marks where the ellipsis ends and is used as the line width below.
        linePos += ellipsisLen;
        // 第三行溢出但是第二行特别满需要加个新行, 默认没有新行的状态
        if (measuredLines.size() == 2 && measuredLines.get(1).getCell(0) == null) {
            measuredWidth = linePos;

            // When no ellipsis was placed yet, the default string is appended to the last
            // breakable cell on the line.
            if (!dealEllipsis && "...".equals(ellipsisStr)) {
                RenderableCell cell = measuredLine.getCell(measuredLine.getSize() - 1);

                if (cell != null && cell.canBreak()) {
                    cell.setText(cell.getText() + ellipsisStr); // 捆绑
                    dealEllipsis = true;
                }
            }
        } else if (linePos > measuredWidth) {
            measuredWidth = linePos;
        }

        // An ellipsis is already on the line, so no separate cell is added.
        if (dealEllipsis) {
            return;
        }

        // The separate ellipsis cell starts at the right edge of the last remaining cell and ends
        // at linePos, with that cell's top and bottom.
        Rect rect = new Rect(measuredLine.getRect(measuredLine.getSize() - 1));

        RenderableCell cell = measuredLine.getCell(measuredLine.getSize() - 1);

        if (cell.canBreak() && cell.getText().endsWith("\n")) {
            cell.setText(cell.getText().substring(0, cell.getText().length() - 1));
        }
        rect.left = rect.right;
        rect.right = linePos;
        measuredLine.add(ellipsisCell, rect); // 增加新的省略号
    }

    /**
     * Starts a new line: resets linePos, moves verPos down by lineSpace plus the previous line's
     * height, and appends an empty line with height 0. Example: lineSpace 3, previous height 40,
     * verPos 3 gives verPos 46. The argument is used only when no line exists yet.
     */
    private MeasuredLine addNewLine(int lastLineHeight) {
        // 换行
        this.linePos = 0;
        int lineCount = measuredLines.size();
        if (lineCount > 0) {
            // 已有行时使用上一行的高度
            lastLineHeight = lineHeights.get(lineCount - 1);
        }
        this.verPos += lineSpace + lastLineHeight;

        final MeasuredLine measuredLine = new MeasuredLine();
        measuredLines.add(measuredLine);
        this.lineHeights.add(0);

        return measuredLine;
    }

    /**
     * Replaces any cached bitmap for this layout id with a new ARGB_8888 bitmap of the measured
     * size. Any Throwable, such as an OutOfMemoryError or an invalid zero size, turns caching off
     * for this layout and returns null.
     */
    private Bitmap allocCacheBitmap() {
        Bitmap bitmap = null;
        try {
            removeViewCache();
            bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            TextCellLayoutCache.get().getBitmapCache().put(getLayoutId(), bitmap);
            // Links the cache entry to the RecycleCacheTag, whose finalize removes and recycles
            // it.
            markRecycleCache();
        } catch (Throwable err) {
            allowToCache = false;
            Log.e("TextCellLayout",
                    "allocCacheBitmap OutOfMemoryError.errMsg = " + err.getMessage());
        }
        return bitmap;
    }

    /**
     * Finds how many characters of the cell fit in totalWidth, stopping after the first newline,
     * and returns (count, width of those characters). Characters are measured in batches of
     * maxCharCount, and each width is truncated to int before summing. Example: widths of 10 each
     * with totalWidth 35 overflow at index 3, returning (3, 30). A cell that cannot break returns
     * its full length and width without checking the fit.
     */
    private ReasignablePair<Integer, Float> breakText2(RenderableCell cell, int totalWidth) {
        if (pairForMeasure == null) {
            pairForMeasure = new ReasignablePair<Integer, Float>(-1, -1f);
        }
        if (!cell.canBreak()) {
            // 没有 拆分, 返回
            return pairForMeasure.reasign(cell.getLength(), (float) cell.getWidth());
        } else {
            // 可以拆分
            int pos = cell.getText().indexOf('\n');
            boolean haveEnter = pos >= 0 ? true : false;

            int textPos = 0;
            int textLen = cell.getText().length();  // 全部字符长度

            if (haveEnter) {
                // The newline is counted in, so it stays at the end of this line's piece.
                textLen = pos + 1;
            }

            String text = haveEnter ? cell.getText().substring(0, pos + 1) : cell.getText();
            int lineWidth = 0;

            while (textPos < textLen) {
                // 被测量文本开始位置
                int start = textPos;
                // tmpPos - 1 is the last character of the batch; if it starts a surrogate pair,
                // the batch grows by one so the pair is measured together.
                int tmpPos = textPos + maxCharCount;

                // 被测量的文本长度, 不拆开代理对
                int cnt = (tmpPos < textLen && Character.isHighSurrogate(text.charAt(tmpPos - 1))) ?
                        maxCharCount + 1 : maxCharCount;

                // The last batch is trimmed to the characters that remain.
                if (start + cnt >= textLen) {
                    cnt = textLen - start;
                }

                // n is how many widths measureWidths filled; fewer than requested ends the loop
                // after this batch.
                int n = cell.measureWidths(start, cnt, charWidths);
                for (int i = 0; i < n; i++) {
                    int charWidth = (int) charWidths[i];
                    lineWidth += charWidth;

                    if (lineWidth > totalWidth) {
                        // i + start is the index of the first character that overflows, which
                        // equals the count that fits, and the width excludes that character.
                        return pairForMeasure.reasign(i + start, (float) lineWidth - charWidth);
                    }
                }
                if (n < cnt || cnt == 0) {
                    break;
                }

                textPos += cnt;
            }

            // Every character up to textLen fits.
            return pairForMeasure.reasign(textLen, (float) lineWidth);
        }
    }

    /**
     * Returns true when no down point is recorded or the squared distance from it exceeds
     * TouchAnalizer.CLICK_AREA; once exceeded, the down point is cleared so later moves also count
     * as outside.
     */
    private boolean checkClickOutside(float x, float y) {
        if (downX < 0 || downY < 0) {
            // 未点击
            return true;
        }
        boolean flag = (downX - x) * (downX - x) + (downY - y) * (downY - y) > TouchAnalizer.CLICK_AREA;
        if (flag) {
            downX = downY = -1;
        }
        return flag;
    }

    /**
     * Draws the cached bitmap at the canvas origin and always reports that drawing happened.
     */
    private boolean drawFromCache(Bitmap bitmap, Canvas canvas) {
        if (canvas != null) {
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
        return true;
    }

    /**
     * 查找 touch location 对应的Cell索引
     * @param x
     * @param y
     * @return 索引, 包括 [行索引, cell 在行索引], 为 -1 表示未找到
     */
    private ReasignablePair<Integer, Integer> findCellIndex(float x, float y) {
        // Scans lines, then cells within a line, in order; the first rect hit within the touch
        // tolerance wins, so where tolerance zones overlap the earlier cell is chosen. The
        // returned pair is the reused pairForClick.
        if (pairForClick == null) {
            // 临时点击查找的时候用
            pairForClick = new ReasignablePair<Integer, Integer>(-1, -1);
        }

        int lineCount = measuredLines.size();
        for (int i = 0; i < lineCount; i++) {
            MeasuredLine measuredLine = measuredLines.get(i);
            int cellCount = measuredLine.getSize();

            for (int j = 0; j < cellCount; j++) {
                final RenderableCell cell = measuredLine.getCell(j);

                if (isInRect(x, y, measuredLine.getRect(j), cell)) {
                    return pairForClick.reasign(i, j);
                }
            }
        }
        return pairForClick.reasign(-1, -1);
    }

    /**
     * 从 pos 往前查找符号之前的最后一个非符号字符
     * @param text
     * @param pos
     * @return 该字符的位置, 未找到时为 pos + 1
     */
    private int findPuncWordStartPos(String text, int pos) {
        // Walks backward over punctuation and spaces and returns the index of the nearest other
        // character. Example: "abc!!" from 4 skips both '!' and returns 2.
        for (int i = pos; i >= 0; i--) {
            final char theCh = text.charAt(i);
            if (isEnglishPunctuation(theCh) || isChinesePunctuation(theCh) || theCh == ' ') {
                continue;
            }
            return i;
        }

        return pos + 1;
    }

    /**
     * 查找英文单词开头
     * @param text
     * @param pos
     * @return
     */
    private int findWordStartPos(String text, int pos) {
        // Walks back from pos over English characters (letters, digits and the listed punctuation)
        // to the first other character, then back over any spaces before it, and returns one past
        // that point. Example: "hi abc!" from 5 stops at the space at 2 and returns 3, so "abc!"
        // moves to the next line. Returns 0 when no boundary is found.
        for (int i = pos; i >= 0; i--) {
            final char theCh = text.charAt(i);
            if (theCh != ' ' && isEnglishChar(theCh)) {
                continue;
            }
            int lastIndex = i;

            // 找到空格往前面找
            for (int j = i - 1; j >= 0; j--) {
                if (text.charAt(j) == ' ') {
                    lastIndex--;
                    continue;
                }
                break;
            }
            return lastIndex + 1;
        }
        return 0;
    }

    /**
     * Returns '\0' for a null text or an index outside the string, so callers can look at breakAt
     * - 1 or breakAt + 1 without range checks.
     */
    private char getCharSafe(String text, int pos) {
        if (pos < 0 || text == null || pos >= text.length()) {
            return '\0';
        }
        return text.charAt(pos);
    }

    /**
     * Assigns an id on first use; the id stays fixed for this layout's lifetime.
     */
    private int getLayoutId() {
        if (layoutId < 0) {
            layoutId = allocLayoutId.addAndGet(1);
        }
        return layoutId;
    }

    /**
     * Returns the shared cached bitmap only while the last draw has not been invalidated.
     */
    private Bitmap getViewCache(TextLayoutBase view) {
        if (!viewCacheInvalidate) {
            Bitmap bitmap = (Bitmap) TextCellLayoutCache.get().getBitmapCache().get(getLayoutId());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Runs before each line's cells are drawn. For CENTER_HORIZONTAL it moves the canvas right by
     * half the free width and stores that offset so innerDraw can undo it after the line. Example:
     * measuredWidth 300 and line width 200 give 50. mTextBg covers the middle half of the first
     * cell's height and reaches 3 dp past the line on each side.
     */
    private void initSpace(final Canvas canvas, final MeasuredLine measuredLine) {
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            // 居中显示
            final int lineWidth = measuredLine.getMeasuredLineWidth();
            final int halfEmptyWidth = (measuredWidth - lineWidth) / 2;
            measuredLine.setHorizontalCenterOffset(halfEmptyWidth);
            canvas.translate(halfEmptyWidth, 0);
        }

        if (mTextBg != null && measuredLine.getSize() > 0 && measuredLine.getRect(0) != null) {
            Rect firstRect = measuredLine.getRect(0);
            final int bgHeight = firstRect.bottom - firstRect.top;
            // The left shift and the matching shift back leave the canvas where it was after the
            // background is drawn.
            canvas.translate(-TextEnv.dpToPx(3), 0);

            final Rect bgRect = new Rect(0, firstRect.top + (bgHeight / 4),
                    measuredLine.getMeasuredLineWidth() + TextEnv.dpToPx(6), (firstRect.top
                            + (bgHeight * 3) / 4));

            mTextBg.setBounds(bgRect);
            mTextBg.draw(canvas);

            canvas.translate(TextEnv.dpToPx(3), 0);
        }
    }

    /**
     * Draws all lines either straight to the given canvas or into a new cache bitmap that is then
     * copied onto it. A null canvas only fills the cache. The canvas is moved by the padding,
     * cells are drawn at their stored rects, and the shift is undone at the end.
     */
    private boolean innerDraw(TextLayoutBase view, Canvas canvas) {
        boolean needCache = needViewCache();
        Bitmap bitmap = getViewCache(view);
        Canvas viewCacheCanvas = null;

        // A valid cached bitmap is copied as is, without drawing the lines again.
        if (needCache && bitmap != null && canvas != null) {
            // no need to draw
            return drawFromCache(bitmap, canvas);
        }

        // No canvas and an already valid cache means there is nothing to do.
        if (canvas == null && bitmap != null && !viewCacheInvalidate) {
            // 已经有cache, 且vierCache 没有invalidate, 禁止重复drawBitmap
            return false;
        }

        if (needCache) {
            // 需要 viewCache
            bitmap = allocCacheBitmap();

            if (bitmap != null) {
                viewCacheCanvas = new Canvas(bitmap);
            } else {
                // cache 分配有问题
                needCache = false;
                allowToCache = false;
            }
        } else {
            // Caching is not wanted here, so a stale bitmap is removed and recycled.
            if (bitmap != null) {
                removeViewCache();
                bitmap = null;
            }
        }

        if (canvas == null && viewCacheCanvas == null) {
            return false;
        }

        Canvas targetCanvas = viewCacheCanvas != null ? viewCacheCanvas : canvas;

        targetCanvas.translate(paddingLeft, paddingTop);
        // 绘制背景
        if (drawBackground && view.isPressed()) {
            // 仅在被按下的时候, 且需要显示背景色的时候才绘制
            final int tmpGrav = gravity;
            final int tmpColor = paint.getColor();

            paint.setColor(colorBackground);

            final Shader shader = paint.getShader();
            paint.setShader(null);

            targetCanvas.drawRect(0, 0, measuredWidth, measuredHeight, paint);

            paint.setShader(shader);
            paint.setColor(tmpColor);
        }

        int lineCount = measuredLines.size();
        int lineHeightSize = lineHeights.size();

        // 1. 先绘制
        for (int x = 0; x < lineCount; x++) {
            final MeasuredLine measuredLine = measuredLines.get(x);

            int cellCount = measuredLine.getSize();

            initSpace(targetCanvas, measuredLine);
            for (int y = 0; y < cellCount; y++) {
                final RenderableCell cell = measuredLine.getCell(y);
                final Rect rect = measuredLine.getRect(y);

                // Lines without a height entry fall back to the default emoji height.
                int height = TextEnv.DEFAULT_EMOJI_HEIGHT;
                if (x < lineHeightSize) {
                    height = lineHeights.get(x);
                }

                // A pressed cell gets a highlight one density unit larger than its rect, reaching
                // down the full line height. The shader is cleared so the fill is a plain color.
                if (cell.isPresseding && cellClickable) {
                    paint.setColor(textColorLinkBackground);

                    highLightFrame.set(rect.left - TextEnv.getDensity(),
                            rect.top - TextEnv.getDensity(), rect.right + TextEnv.getDensity(),
                            rect.top + height + TextEnv.getDensity());

                    Shader mShader = paint.getShader();
                    paint.setShader(null);
                    targetCanvas.drawRect(highLightFrame, paint);
                    paint.setShader(mShader);
                }

                // The cell draws itself inside its rect, given the line height.
                cell.draw(targetCanvas, height, rect);
            }

            // Undoes the centering shift made in initSpace for this line.
            if (gravity == Gravity.CENTER_HORIZONTAL && measuredLine.getHorizontalCenterOffset() != 0) {
                targetCanvas.translate(-measuredLine.getHorizontalCenterOffset(), 0);
            }
        }

        // 2.translate 回原位
        if (gravity == Gravity.BOTTOM) {
        	targetCanvas.translate(-paddingLeft, -paddingTop - measuredHeight + measureTextHeight);
        } else {
            targetCanvas.translate(-paddingLeft, -paddingTop);
        }

        if (needCache && canvas != null) {
            drawFromCache(bitmap, canvas);
        }
        // Marks the drawing as current so getViewCache may return the bitmap.
        viewCacheInvalidate = false;
        return true;
    }

    /**
     * Grows the rect by 4 dp on each side so slightly missed touches still count.
     */
    private boolean isInRect(float x, float y, Rect rect) {
        if (rect == null) {
            return false;
        }

        int top = rect.top;
        int bottom = rect.bottom;
        int left = rect.left;
        int right = rect.right;

        float offset = TextEnv.dpToPx(4);
        return x >= left - offset && x <= right + offset && y >= top - offset && y <= bottom
                + offset;
    }

    /**
     * A tag is created only once an id exists and only once per layout.
     */
    private void markRecycleCache() {
        if (recycleCacheTag == null) {
            if (layoutId > 0) {
                recycleCacheTag = new RecycleCacheTag(layoutId);
            }
        }
    }

    /**
     * Wraps every source cell into lines at the given width: each piece that does not fit goes to
     * a new line until the cell is used up. Returns false when a line beyond maxLine has been
     * opened, leaving that extra line in place for addEllipsis, and true when all text is placed.
     * linePos and verPos must already be reset by measureText(int).
     */
    private boolean measureCell(int width) {
        measuredWidth = 0;
        measuredLines.clear();
        lineHeights.clear();
        MeasuredLine measuredLine = new MeasuredLine();
        measuredLines.add(measuredLine);

        for (int x = 0; x < text.size(); x++) {
            RenderableCell tmpTxt = text.get(x);
            int oldLineHeight = getCellHeight(tmpTxt);
            // Gives the first line its height entry; addNewLine supplies the entries for later
            // lines.
            if (lineHeights.isEmpty()) {
                lineHeights.add(0);
            }

            TextHolder: while (tmpTxt != null && !TextUtils.isEmpty(tmpTxt.getText())) {
                // Checked before placing more text. Example: with maxLine 2 the loop stops once a
                // third line exists, and that line's height is reduced by lineSpace.
                if (maxLine > 0 && measuredLines.size() > maxLine) {
                    // 到屏即停
                    int height = lineHeights.get(lineHeights.size() - 1);
                    lineHeights.set(lineHeights.size() - 1, height - lineSpace);
                    return false;
                }

                // Room left on the current line, passed as the fit width.
                int currentLength = width - linePos;
                ReasignablePair<Integer, Float> result = breakText2(tmpTxt, currentLength);

                int breakAt = result.first;
                float textWidth = result.second;

                if (useSoftLineBreak) {
                    // 英文特别处理
                    int tempBreakat = reMeasureForEnglishWords(tmpTxt.getText(), breakAt);

                    // 标点符号禁行处理
                    if (linePos != 0 && measuredLine.getSize() > 1) {
                        final int overLineStringPos = tempBreakat;
                        char overLineChar = getCharSafe(tmpTxt.getText(), overLineStringPos);
                        if (isChinesePunctuation(overLineChar) || isEnglishPunctuation(overLineChar)) {
                            int lastCellIndex = measuredLine.getSize() - 1;
                            RenderableCell lastCell = measuredLine.getCell(lastCellIndex);

                            if (lastCell != null && lastCell instanceof ImageCell) {
                                // 最后的 Cell 要扔到下一行
                                measuredLine.removeToEnd(lastCellIndex);
                                measuredLine = addNewLine(oldLineHeight);

                                // 重置 result
                                result = breakText2(lastCell, currentLength);
                                addCellToLine(lastCell, result.first, measuredLine,
                                        result.second, currentLength);

                                // 重置当前数据
                                currentLength = width - linePos;
                                result = breakText2(tmpTxt, currentLength);

                                breakAt = result.first;
                                textWidth = result.second;

                                // 重置英文数据
                                tempBreakat = reMeasureForEnglishWords(tmpTxt.getText(), breakAt);
                            }
                        }
                    }
                    // With content on the line and no word boundary found, nothing is placed; a
                    // zero break makes addCellToLine return the whole cell for the next line.
                    if (linePos != 0 && tempBreakat == 0) {
                        breakAt = 0;
                        textWidth = 0;
                    } else {
                        // A moved break point sets the width to zero so addCellToLine measures the
                        // shorter text.
                        if (tempBreakat != 0 && tempBreakat != breakAt) {
                            breakAt = tempBreakat;
                            textWidth = 0;
                        }
                    }
                }

                // Returns the unplaced remainder, or null once the cell is done.
                tmpTxt = addCellToLine(tmpTxt, breakAt, measuredLine, textWidth, currentLength);
                // Any remainder starts a new line and is processed again by the same loop.
                if (tmpTxt != null && !TextUtils.isEmpty(tmpTxt.getText())) {
                    measuredLine = addNewLine(oldLineHeight);
                    continue TextHolder; // 继续处理当前文本的余下部分
                }

                // 当前文本以换行符结尾, 创建新行
                if (tmpTxt == null && getCharSafe(text.get(x).getText(), text.get(x).getLength() - 1) == '\n') {
                    measuredLine = addNewLine(oldLineHeight);
                }
                break TextHolder; // 进入下一个文本
            }
        }

        return true;
    }

    private void measureCellVerticalAlign() {
        if (measuredLines == null || lineHeights == null || measuredLines.size() != lineHeights.size()) {
            return;
        }
        for (int i = 0; i < measuredLines.size(); i++) {
            MeasuredLine measuredLine = measuredLines.get(i);
            int lineHeight = lineHeights.get(i);
            try {
                for (int j = 0; measuredLine.measuredText != null && j < measuredLine.measuredText.size(); j++) {
                    RenderableCell cell = measuredLine.measuredText.get(j);
                    Rect rect = measuredLine.measuredRectList.get(j);

                    if (cell.getVerticalAlign() == 3) {
                        // 顶部对齐, 不调整
                        continue;
                    } else if (cell.getVerticalAlign() == 0) {
                        // 底部对齐
                        if (rect.height() == lineHeight) {
                            continue;
                        }
                        rect.top = rect.top + lineHeight - cell.getHeight();
                        rect.bottom = rect.bottom + lineHeight - cell.getHeight();
                    } else if (cell.getVerticalAlign() == 4) {
                        // 垂直居中
                        if (rect.height() == lineHeight) {
                            continue;
                        }
                        rect.top = rect.top + (lineHeight - cell.getHeight()) / 2;
                        rect.bottom = rect.bottom + (lineHeight - cell.getHeight()) / 2;
                    } else if (cell.getVerticalAlign() == 1) {
                        // 基线对齐
                        if (rect.height() != lineHeight) {
                            // Aligns the rect's bottom with the line baseline plus the cell's
                            // descent; getBaseLine caches its first positive result per line.
                            rect.top = rect.top + measuredLine.getBaseLine(lineHeight) - rect.bottom + (int) cell.getDescent();
                            rect.bottom = measuredLine.getBaseLine(lineHeight) + (int) cell.getDescent();
                        }

                        cell.setLineBaseline(measuredLine.getBaseLine(lineHeight));
                    }
                }
            } catch (Throwable e) {
                PLog.e("TextCellLayout", "measureCellVerticalAlign exception. ", e);
            }

        }
    }

    /**
     * A null cell reports a click on the whole text to the view. A clickable cell notifies its own
     * listener, then its parent listeners from last to first, then the view.
     */
    private void onCellClick(RenderableCell cell) {
        if (null == cell) {
            view.performCellClick(null);
            return;
        }
        if (!cell.clickable()) {
            return;
        }
        if (cell.getClickListener() != null) {
            cell.getClickListener().onClick(cell);
        }

        final List<RenderableCell.OnCellClickListener> parentListeners = cell.getParentClickListener();
        if (parentListeners != null) {
            for (int i = parentListeners.size() - 1; i >= 0; i--) {
                parentListeners.get(i).onClick(cell);
            }
        }
        view.performCellClick(cell);
    }

    /**
     * Same listener order as onCellClick, but the view is not notified and a null cell is ignored.
     */
    private void onCellLongClick(RenderableCell cell) {
        if (cell == null) {
            return;
        }
        if (!cell.clickable()) {
            return;
        }
        if (cell.getClickListener() != null) {
            cell.getClickListener().onLongClick(cell);
        }

        final List<RenderableCell.OnCellClickListener> parentListeners = cell.getParentClickListener();
        if (parentListeners != null) {
            for (int i = parentListeners.size() - 1; i >= 0; i--) {
                parentListeners.get(i).onLongClick(cell);
            }
        }
    }

    /**
     * Forwards the raw motion event to the cell's own listener and then its parent listeners, from
     * last to first.
     */
    private void onCellTouch(RenderableCell cell, MotionEvent event) {
        if (null == cell) {
            view.performCellLongClick();
            return;
        }

        if (!cell.clickable()) {
            return;
        }
        if (cell.getClickListener() != null) {
            cell.getClickListener().onTouch(cell, event);
        }

        final List<RenderableCell.OnCellClickListener> parentListeners = cell.getParentClickListener();

        if (parentListeners != null) {
            for (int i = parentListeners.size() - 1; i >= 0; i--) {
                parentListeners.get(i).onTouch(cell, event);
            }
        }
    }

    /**
     * Moves a break position so an English word, or punctuation together with the word before it,
     * is not split across lines. Example: "hi abc!" with breakAt 6 lands on '!',
     * findPuncWordStartPos gives 5, and since 4 and 5 are both English, findWordStartPos returns
     * 3. A break after a newline is returned as is.
     */
    private int reMeasureForEnglishWords(String line, int breakAt) {
        int newBreakAt = breakAt;

        if (getCharSafe(line, breakAt - 1) == '\n') {
            // 如果换行, 新的流程不需要考虑单词切换
            return breakAt;
        }

        if (isChinesePunctuation(getCharSafe(line, breakAt)) || isEnglishPunctuation(getCharSafe(line, breakAt))) {
            // 当前字符为标点符号, 则查找单词索引
            newBreakAt = findPuncWordStartPos(line, breakAt - 1);
        }

        if (isEnglishChar(getCharSafe(line, newBreakAt - 1)) && isEnglishChar(getCharSafe(line, newBreakAt))) {
            // 该位置之前为英文, 非单词结尾
            return findWordStartPos(line, newBreakAt - 1);
        } else if (getCharSafe(line, newBreakAt) == ' ' || getCharSafe(line, newBreakAt) == '\n') {
            // 当前字符为空格, +1, 保留在上行
            newBreakAt++;
        }

        return newBreakAt;
    }

    /**
     * Only a layout that has an id can have a cache entry, so nothing is looked up before one is
     * assigned.
     */
    private void removeViewCache() {
        if (layoutId > 0) {
            Bitmap bitmap = TextCellLayoutCache.get().getBitmapCache().remove(getLayoutId());
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Sets the paint size and stores the ceiling of descent minus top. Example: top -11.2 and
     * descent 2.9 give 15.
     */
    private void setFontHeight(float fontSize) {
        paint.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        mFontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
    }

    /**
     * Creates the list on first use; setting the host lets the cell reach this layout's invalidate
     * methods.
     */
    public void appendTextCell(RenderableCell cell) {
        if (text == null) {
            text = new ArrayList<RenderableCell>();
        }
        text.add(cell);
        cell.setCellHost(this);
        requestLayout();
    }

    public void attachView(TextLayoutBase view) {
        this.view = view;
    }

    /**
     * Clears the view's pressed state and every cell marked pressed, then posts a redraw so
     * highlights disappear.
     */
    public void clearTouchTarget() {
        view.setPressed(false);
        view.postInvalidate();

        for (RenderableCell cell : touchTargetEx) {
            cell.isPresseding = false;
        }
        touchTargetEx.clear();
        touchTarget = null;
        downX = downY = -1;
    }

    /**
     * Checks measureLock once without the monitor as a fast exit, then again under it, since
     * measure holds the same monitor while laying out. mFontSize is applied to the shared paint
     * before drawing, and the result is true whenever the lock was not held.
     */
    public boolean draw(TextLayoutBase view, Canvas canvas) {
        if (measureLock) {
            return false;
        }

        synchronized (this) {
            if (measureLock) {
                return false;
            }
            // 恢复字体大小后绘制
            setTextSizeNoRefresh(mFontSize);
            innerDraw(view, canvas);
            return true;
        }
    }

    public void forceRequestLayout() {
        forceRequestLayout = true;
        requestLayout();
    }

    /**
     * 获取所有的Cell
     *
     */
    public List<RenderableCell> getAllCells() {
        // Returns the laid-out pieces in line order, which are copies made by addCellToLine rather
        // than the source cells.
        List<RenderableCell> cells = new ArrayList<RenderableCell>();

        if (measuredLines == null) {
            return cells;
        }

        for (MeasuredLine line : measuredLines) {
            if (line != null && line.measuredText != null) {
                cells.addAll(line.measuredText);
            }
        }
        return cells;
    }

    public int getCellHeight(RenderableCell cell) {
        return cell.getHeight();
    }

    /**
     * 获取Cell位置
     * 
     * @param cell
     * @return
     */
    public Rect getCellPosition(RenderableCell cell) {
        // Compares with equals over every line; the last match wins, and null means no match.
        Rect rect = null;
        for (int i = 0; i < measuredLines.size(); i++) {
            for (int y = 0; y < measuredLines.get(i).measuredText.size(); y++) {
                if (cell.equals(measuredLines.get(i).measuredText.get(y))) {
                    rect = measuredLines.get(i).getRect(y);
                }
            }
        }
        return rect;
    }

    public float getCellWidth(RenderableCell cell) {
        return cell.getWidth();
    }

    public int getFontHeight(float fontSize) {
        // Computed once from fontSize while the cached value is 0; later calls return the cached
        // height whatever size is passed, until setFontHeight runs again.
        if (mFontHeight == 0) {
            setFontHeight(fontSize);
        }
        return mFontHeight;
    }

    public int getLineCount() {
        // With minLine set, returns minLine capped by a smaller positive maxLine. Example: minLine
        // 3 and maxLine 2 give 2. Otherwise it returns the line count of the last measure.
        if (minLine > 0) {
            return maxLine > 0 && maxLine < minLine ? maxLine : minLine;
        } else {
            return mLineNum;
        }

    }

    public int getMeausredHeight() {
        return measuredHeight;
    }

    public int getMeausredWidth() {
        return measuredWidth;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Joins the source cells' texts, skipping nulls; this string is also part of the measured-text
     * cache key.
     */
    public String getText() {
        if (this.text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (RenderableCell cell : text) {
            String cellText = cell.getText();
            if (cellText != null) {
                sb.append(cellText);
            }
        }

        return sb.toString();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public int getTextWidth() {        
        // Keeps the previous value when the first line has no rects.
        if (measuredLines.size() > 0 && measuredLines.get(0).measuredRectList.size() > 0) {
            textWidth = measuredLines.get(0).measuredRectList.get(measuredLines.get(0).measuredRectList.size() - 1).right;
        }
        return textWidth;
    }

    @Override
    public void invalidate() {
        // Forwards to the attached view when there is one, so cells can ask for a redraw through
        // the host.
        if (view != null) {
            View attachedView = view.getAttachedView();
            if (attachedView != null) {
                attachedView.invalidate();
            }
        }
    }

    public boolean isChinesePunctuation(char ch) {
        // Checks the character's Unicode block; VERTICAL_FORMS is tested only from SDK 19 on.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION // 常规标点符号
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // 亚洲标点符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS // 全角标点符号
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 19 && ub == Character.UnicodeBlock.VERTICAL_FORMS) {
            return true;
        }
        return false;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Holds the monitor and raises measureLock so a draw on another thread returns early. The
        // flag is lowered before the optional null-canvas draw that fills the cache.
        synchronized (this) {
            measureLock = true;
            measureImpl(widthMeasureSpec, heightMeasureSpec);
            measureLock = false;
            if (needViewCache()) {
                draw(view, null);
            }
        }
    }

    public void measureImpl(int widthMeasureSpec, int heightMeasureSpec) {
        if (MEASURE_NEED_SYS) {
            synchronized (sLock) {
                measureText(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            measureText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Works out the width, reuses or recomputes the layout, then sums the line heights, pads up to
     * minLine, and sets the final width with horizontal alignment before the vertical alignment
     * pass.
     */
    public void measureText(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        // A zero width from the spec is replaced with the screen width.
        if (width <= 0) {
            // 兼容 width 为 0 的情况
            width = TextEnv.getScreenWidth();
        }

        // mMaxWidth caps the width only when it is positive and smaller.
        if (mMaxWidth > 0 && mMaxWidth < width) {
            width = mMaxWidth;
        }       

        // Skips all work when nothing changed and the last measured width equals the width
        // available now.
        if (!contentChanged && measuredWidth == width) {
            return;
        }

        contentChanged = false;

        // Lines are laid out inside the padding; padding is added back to the width below.
        final int viewWidth = width - paddingLeft - paddingRight;
        if (measuredTextCacheEnabled) {
            // Results are keyed by inner width, integer text size and joined text, so the same
            // text at the same size and width shares one layout.
            UiElementFixedCache.MeasuredTextResult data = UiElementFixedCache.getInstance().getMeasuredLines(
                    viewWidth, (int) paint.getTextSize(), getText());
            if (data != null && !forceRequestLayout) {
                // The fields take the lists held by the cached result instead of measuring.
                lineHeights = data.lineHeights;
                measuredLines = data.measuredLines;

                measuredWidth = data.measuredWidth;
            } else {
                measureText(viewWidth);
                UiElementFixedCache.getInstance().putMeasuredCells(viewWidth,
                        (int) paint.getTextSize(), getText(),
                        new UiElementFixedCache.MeasuredTextResult(measuredLines, lineHeights, measuredWidth));
                forceRequestLayout = false;
            }
        } else {
            measureText(viewWidth);
        }

        // 根据各行高度计算 View 高度
        int height = isNeedLineSpace ? lineSpace : 0;
        measuredTextWidth = measuredWidth;
        for (int i = lineHeights.size() - 1; i >= 0; i--) {
            height += lineHeights.get(i) + lineSpace;
        }

        if (minLine > lineHeights.size()) {
            // 要求最小行数高于当前行数的话
            int realLineNum = maxLine <= minLine && maxLine >= 0 ? maxLine : minLine;
            height += (realLineNum - lineHeights.size())
                    * ((lineHeights.isEmpty() ? getFontHeight(mFontSize) : lineHeights.get(lineHeights.size() - 1)) + lineSpace);
        }

        measureTextHeight = paddingTop + paddingBottom + height;

        // AT_MOST shrinks the width to the content plus padding; EXACTLY and UNSPECIFIED use the
        // full width and apply the alignment shifts below.
        if (mode != View.MeasureSpec.EXACTLY && (mode != View.MeasureSpec.UNSPECIFIED || width <= 0)) {
        	measuredWidth += paddingRight + paddingLeft;
        } else {
            // 3.调整BOX 横向布局
            if (mAlignment == Alignment.ALIGN_OPPOSITE) {
                // 整体右对齐
                if (width > measuredWidth) {
                    // Each line is shifted right by the space it leaves free, so its right edge
                    // meets the inner width.
                    final int offset = viewWidth;
                    for (MeasuredLine line : measuredLines) {
                        if (line == null) {
                            PLog.e("TextCellLayout", "ALIGN_OPPOSITE line is null ");
                            continue;
                        }
                        int lineWidth = line.getMeasuredLineWidth();
                        // Example: viewWidth 300 and a 120 px line shift every rect
                        // 180 to the right.
                        lineWidth = offset - lineWidth;

                        if (line.measuredRectList == null) {
                            PLog.e("TextCellLayout", "ALIGN_OPPOSITE line measuredRectList is null ");
                            continue;
                        }
                        for (Rect rect : line.measuredRectList) {
                            rect.left += lineWidth;
                            rect.right += lineWidth;
                        }
                    }
                }
            } else if (mAlignment == Alignment.ALIGN_CENTER) {
                // 整体居中对齐
                if (width > measuredWidth) {
                    for (MeasuredLine line : measuredLines) {
                        if (line == null) {
                            PLog.e("TextCellLayout", "ALIGN_CENTER line is null");
                            continue;
                        }
                        int lineWidth = line.getMeasuredLineWidth();
                        // Example: viewWidth 300 and a 120 px line shift every rect by
                        // (300 - 120) / 2 = 90.
                        lineWidth = (viewWidth - lineWidth) / 2;

                        if (line.measuredRectList == null) {
                            PLog.e("TextCellLayout", "ALIGN_CENTER line measuredRectList is null ");
                            continue;
                        }
                        for (Rect rect : line.measuredRectList) {
                            rect.left += lineWidth;
                            rect.right += lineWidth;
                        }
                    }
                }
            }
            // Takes the full available width, padding included.
            measuredWidth = width;
        }
        // Vertical alignment runs after the horizontal shifts, which change only left and right.
        measureCellVerticalAlign();
        measuredHeight = measureTextHeight;
        mLineNum = measuredLines.size();
    }

    /**
     * Coordinates are moved by the padding first so they match the stored rects; this changes the
     * caller's event object. Down picks the pressed cell and posts the long click, move keeps or
     * cancels it, up fires the click, and any other action resets all touch state.
     */
    public boolean onTouchEvent(MotionEvent event, Handler handler) {
        //调整位置
        event.offsetLocation(-paddingLeft, -paddingTop);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            viewCacheInvalidate = true;
            // 1. 清空原有点击
            clearTouchTarget();

            // 2. 保存坐标
            downX = event.getX();
            downY = event.getY();

            // 3. 查找点击Cell

            if (cellClickable) {
                // With cell clicks enabled, a hit on a clickable cell marks it pressed, forwards
                // the down event, posts the long click and consumes the event.
                ReasignablePair<Integer, Integer> result = findCellIndex(event.getX(), event.getY());
                if (result.first != -1) {
                    // cell Touch事件
                    touchedPos = result;

                    RenderableCell cell = measuredLines.get(result.first).getCell(result.second);
                    if (cell.clickable()) {
                        touchedPos = result;
                        touchTarget = cell;

                        cell.isPresseding = true;
                        touchTargetEx.add(cell);
                        onCellTouch(cell, event);
                        // 5. 触发长按逻辑, 记录位置
                        handler.postDelayed(longClickRunable, LONG_CLICK_TRIG_TIME);
                        return true;
                    }
                }
            }

            // Cell 未找到, 判断是否需要贴边反馈
            // 触发背景变色
            if (clickable) {
                view.setPressed(true);
                view.invalidate();
                return true;
            }

            // 3. 长按逻辑
            if (longclickable) {
                // 4. 父 View 处理
                return true;
            }

            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            viewCacheInvalidate = true;
            // 4. 判断是否已经长按
            if (view.isLongClickTrig()) {
                // 触发长按处理, 无需后续处理
                // NOTE: 已经长按之后不对任何 Move 行为进行反馈
                return true;
            }
            // 1. 判断是否在点击区域
            boolean beyond = checkClickOutside(event.getX(), event.getY());
            if (touchTarget != null) {
                // cell Touch事件
                if (isInRect(event.getX(), event.getY(), measuredLines.get(touchedPos.first).getRect(touchedPos.second))) {
                    onCellTouch(touchTarget, event);
                    // 5. 消化点击
                    return true;
                } else {
                    // 超出Cell移动事件, 取消长按事件
                    clearTouchTarget();
                    handler.removeCallbacks(longClickRunable);
                    view.setLongClickTrig(false);
                    return false;
                }
            } else {
                // Without a target, the event is released to the parent once the finger has left
                // the click area.
                if (beyond || (!clickable && view.isLongClickTrig())) {
                    // 6. 父类继续处理
                    return false;
                } else {
                    // 7. 消化点击
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            viewCacheInvalidate = true;
            view.setPressed(false);
            // 1. 清除长按
            handler.removeCallbacks(longClickRunable);

            // 2. 是否已触发长按
            if (view.isLongClickTrig()) {
                // 触发长按处理, 无需后续处理
                clearTouchTarget();

                return true;
            }

            view.setLongClickTrig(false);

            // 3. 触发点击事件
            if (touchTarget != null) {
                // Release inside the target's rect fires touch then click; release outside reports
                // a click with null, which goes to the view as a whole-text click.
                if (isInRect(event.getX(), event.getY(), measuredLines.get(touchedPos.first).getRect(touchedPos.second))) {
                    onCellTouch(touchTarget, event);
                    onCellClick(touchTarget);
                    clearTouchTarget();
                    return true;
                } else {
                    onCellClick(null);
                    clearTouchTarget();
                    return false;
                }
            } else {
                // 非消点击
                onCellClick(null);
                clearTouchTarget();
                return true;
            }
        }
        view.setPressed(false);
        view.setLongClickTrig(false);
        handler.removeCallbacks(longClickRunable);
        clearTouchTarget();
        return false;
    }

    @Override
    public void postInvalidate() {
        if (view != null) {
            View attachedView = view.getAttachedView();
            if (attachedView != null) {
                attachedView.postInvalidate();
            }
        }
    }

    /**
     * Lays out at the given width as is, with no padding or measure spec handling, and returns the
     * line count; measuredHeight is not updated.
     */
    public int preMeasuewLine(int width) {
        measureText(width);
        return measuredLines != null ? measuredLines.size() : 0;
    }

    /**
     * Marks both the layout and the drawn bitmap as stale; nothing is measured until the next
     * measure call.
     */
    public void requestLayout() {
        contentChanged = true;
        viewCacheInvalidate = true;
    }

    public void setAlignment(Alignment align) {
        mAlignment = align;
    }

    public void setCellClickable(boolean cellClickable) {
        this.cellClickable = cellClickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    /**
     * null clears the ellipsis to an empty string and END selects "..."; any other value keeps the
     * current string. In every case the ellipsis cell is rebuilt, so color, size and listener must
     * be set again afterwards.
     */
    public void setEllipsis(TextUtils.TruncateAt where) {
        if (null == where) {
            ellipsisStr = "";
        } else if (TextUtils.TruncateAt.END == where) {
            ellipsisStr = "...";
        }

        ellipsisCell = new TextCell(ellipsisStr);
    }

    public void setEllipsisColor(int color) {
        if (ellipsisCell != null) {
        	ellipsisCell.setTextColor(color);
        }
    }

    public void setEllipsisListener(RenderableCell.OnCellClickListener listener) {
        if (ellipsisCell != null) {
        	ellipsisCell.setClickListener(listener);
        }
    }

    public void setEllipsisSize(float size) {
        if (ellipsisCell != null) {
        	ellipsisCell.setTextSize(size);
        }
    }

    /**
     * A null string is ignored; otherwise the cell is rebuilt as in setEllipsis.
     */
    public void setEllipsisStr(String ellipsisStr) {
        if (ellipsisStr == null) {
            return;
        }
        this.ellipsisStr = ellipsisStr;
        ellipsisCell = new TextCell(ellipsisStr);
    }

    public void setIsNeedLineSpace(Boolean isNeedLineSpace) {
        this.isNeedLineSpace = isNeedLineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setLongclickable(boolean longclickable) {
        this.longclickable = longclickable;
    }

    /**
     * Does not call requestLayout; a change applies only when a later measure actually recomputes.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setMaxWidth(int w) {
        this.mMaxWidth = w;
    }

    public void setMeasuredTextCacheEnabled(boolean enabled) {
        this.measuredTextCacheEnabled = enabled;
    }

    public void setMinLine(int minLine) {
        this.minLine = minLine;
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.onCellClickListener = listener;
    }

    /**
     * Does not mark the layout stale; the padding is used at the next full measure.
     */
    public void setPadding(int left, int top, int right, int bottom) {
    	this.paddingLeft = left;
    	this.paddingTop = top;
    	this.paddingRight = right;
    	this.paddingBottom = bottom;
    }

    /**
     * 重设文本
     * @param text
     */
    public void setText(String text) {
        // Replaces all content with a single text cell.
        setTextCell(new TextCell(text));
    }

    /**
     * 设置文本粗体
     * @param bold
     */
    public void setTextBold(boolean bold) {
        paint.setFakeBoldText(bold);
    }

    /**
     * 重设文本Cell
     * @param cell Cell 实体
     */
    public void setTextCell(RenderableCell cell) {
        if (cell == null) {
            return;
        }
        List<RenderableCell> list = new ArrayList<RenderableCell>();
        list.add(cell);
        setTextCells(list);
    }

    /**
     * 重设文本Cell列表
     * @param list Cells 实体
     */
    public void setTextCells(List<RenderableCell> list) {
        // The list is kept by reference, so appendTextCell adds to the caller's list.
        if (list == null) {
            return;
        }
        text = list;

        for (RenderableCell cell : list) {
            cell.setCellHost(this);
        }
        requestLayout();
    }

    /**
     * 设置文字颜色
     * @param color 颜色值
     */
    public void setTextColor(int color) {
        // Changes only the stored color values and the drawn-bitmap flag; no relayout is
        // requested.
        mTextColor = color;
        mOriginalTextColor = color;
        viewCacheInvalidate = true;
    }

    /**
     * 设置超链接文字颜色
     * @param color 颜色值
     */
    public void setTextColorLink(int color) {
        mTextColorLink = color;
    }

    /**
     * 设置超链接按下文字背景色
     * @param color
     */
    public void setTextColorLinkBackground(int color) {
        textColorLinkBackground = color;
    }

    public void setTextGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 设置文字大小
     * @param fontSize 文字大小
     */
    public void setTextSize(float fontSize) {
        // mFontSize is the size that measureText and draw apply to the paint each time.
        mFontSize = fontSize;
        setTextSizeNoRefresh(mFontSize);
        requestLayout();
    }

    /**
     * 设置文字大小而没有立即刷新UI效果
     * @param fontSize 文字大小, 已经调整为实际大小
     */
    public void setTextSizeNoRefresh(float fontSize) {
        // Changes the paint and cached font height but not mFontSize, so the next draw or measure
        // puts mFontSize back.
        paint.setTextSize(fontSize);
        setFontHeight(fontSize);
    }

    public void setTextSizeType(int velue) {
        // Stores the value and marks the layout for recomputation.
        fontSizeType = velue;
        requestLayout();
    }

    /**
     * 设置是否使用英文软换行, 默认为 true.
     *
     * @param useSoftLineBreak
     */
    public void setUseSoftLineBreak(boolean useSoftLineBreak) {
        this.useSoftLineBreak = useSoftLineBreak;
    }

    public void setTextColorLink(ColorStateList colors) {
        textColorLinkList = colors;
    }

    public void setTextColor(ColorStateList colors) {
        this.textColorList = colors;
    }

    /**
     * Grows the rect by 4 × density pixels on each side for touch tolerance.
     */
    private boolean isInRect(float x, float y, Rect rect, RenderableCell cell) {
        if (rect == null) {
            return false;
        }

        int top = rect.top;
        int bottom = rect.bottom;
        int left = rect.left;
        int right = rect.right;

        float offset = 4 * TextEnv.getDensity();
        return x >= left - offset && x <= right + offset && y >= top - offset && y <= bottom
                + offset;
    }

    /**
     * Resets the cursor with the first line's top at lineSpace, applies mFontSize, and wraps the
     * cells. A cut-off layout or hasMore then gets an ellipsis on the last visible line.
     */
    private void measureText(int width) {
        lineHeights.clear();
        linePos = 0;
        verPos = lineSpace;

        if (text == null) {
            return;
        }

        setTextSizeNoRefresh(mFontSize);
        boolean measureSuccess = measureCell(width);        
        // The extra empty line makes the real last line second-to-last, which is the line
        // addEllipsis works on.
        if (hasMore && measureSuccess) {
            // 有更多字符, 需要增加新的一行进行统计
            addNewLine(0);
        }

        if (!measureSuccess || hasMore) {
            addEllipsis(width);
        }
    }

    private boolean isEnglishChar(char ch) {
        // Letters, digits and the same punctuation as isEnglishPunctuation, so a word followed by
        // punctuation counts as one unit when wrapping.
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9'
                || ch == '\'' || ch == ';' || ch == ',' || ch == '.' || ch == '?' || ch == '!'
                || ch == '"' || ch == '_' || ch == '-' || ch == ':' || ch == '@';
    }

    private boolean needViewCache() {
        return false;
    }

    public boolean isEnglishPunctuation(char ch) {
        return ch == '\'' || ch == ';' || ch == ',' || ch == '.' || ch == '?' || ch == '!'
                || ch == '"' || ch == '_' || ch == '-' || ch == ':' || ch == '@';
    }

    /**
     * Held by the layout, so when the tag is collected its finalize removes and recycles the
     * cached bitmap under its key.
     */
    public class RecycleCacheTag {
        public int key = -1;

        public RecycleCacheTag(int layoutId) {
            key = layoutId;
        }

        @Override
        public void finalize() {
            if (key > 0) {
                Bitmap bitmap = TextCellLayoutCache.get().getBitmapCache().remove(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Holds one laid-out line as parallel lists of cells and rects; measuredWidth is the running
     * sum of rect widths kept by add and removeToEnd.
     */
    public static class MeasuredLine {
        public ArrayList<RenderableCell> measuredText = null; // 当前布局的文本块
        public ArrayList<Rect> measuredRectList = null; // 测量后的Rect列表
        public int measuredWidth = 0;
        public int mBaseline;
        public int horizontalCenterOffset;

        public MeasuredLine() {
            initList();
        }

        private void initList() {
            if (measuredText == null) {
                measuredText = new ArrayList<RenderableCell>(1);
            }
            if (measuredRectList == null) {
                measuredRectList = new ArrayList<Rect>(1);
            }
        }

        public void add(RenderableCell cell, Rect rect) {
            initList();
            measuredText.add(cell);
            measuredRectList.add(rect);
            if (rect != null) {
                measuredWidth += rect.width();
            }
        }

        /**
         * Returns the largest baseline any cell reports; the first positive result is cached, so
         * later calls return it whatever lineHeight is passed.
         */
        public int getBaseLine(int lineHeight) {
            if (mBaseline > 0) {
                return mBaseline;
            }
            int baseLine = 0;
            for (int i = 0; i < measuredText.size(); i++) {
                int tempBaseLine = measuredText.get(i).getBaseLine(measuredRectList.get(i), lineHeight);
                if (tempBaseLine > baseLine) {
                    baseLine = tempBaseLine;
                }
            }
            mBaseline = baseLine;
            return mBaseline;
        }

        public RenderableCell getCell(int cellIndex) {
            // Returns null for any index outside the list instead of throwing.
            if (cellIndex < 0 || measuredText == null || cellIndex >= measuredText.size()) {
                return null;
            }

            return measuredText != null ? measuredText.get(cellIndex) : null;
        }

        public int getHorizontalCenterOffset() {
            return horizontalCenterOffset;
        }

        public int getMeasuredLineWidth() {
            return measuredWidth;
        }

        public Rect getRect(int rectIndex) {
            // Only negative indexes return null; an index past the end makes the ArrayList throw.
            if (rectIndex < 0) {
                return null;
            }

            return measuredRectList != null ? measuredRectList.get(rectIndex) : null;
        }

        /**
         * 获得该行的文本数量
         * @return
         */
        public int getSize() {
            // Uses the smaller of the two sizes, so a mismatch never indexes past the shorter
            // list.
            if (measuredText == null || measuredRectList == null) {
                return 0;
            }

            int textSize = measuredText.size();
            int rectSize = measuredRectList.size();
            return textSize >= rectSize ? rectSize : textSize;
        }

        /**
         * Removes every cell and rect from index to the end, last first, and subtracts each rect's
         * width; an index at or past the size does nothing.
         */
        public void removeToEnd(int index) {
            if (measuredText == null) {
                return;
            }

            int size = measuredText.size();
            if (index >= size) {
                return;
            }
            int amount = size - index;

            for (int x = 0; x < amount; x++) {
                measuredText.remove(size - x - 1);

                Rect rect = measuredRectList.remove(size - x - 1);
                if (rect == null) {
                    continue;
                }

                measuredWidth -= rect.width();
            }
        }

        public void setHorizontalCenterOffset(int horizontalCenterOffset) {
            this.horizontalCenterOffset = horizontalCenterOffset;
        }

    }

    /**
     * Listener type stored by setOnCellClickListener for clicks on the whole layout.
     */
    public interface OnCellClickListener {
        /**
         * 点击某个 Cell
         * @param cell 被点击的 Cell
         */
        abstract void onClick(RenderableCell cell);
    }

	public void setShadowLayer(int radius, int dx, int dy, int color) {
	}

}
