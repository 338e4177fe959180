/*
 * Draws one run of styled text and measures it. A lazily created Paint holds the styling; the
 * setters and applyFont write size, colour, letter spacing and typeface into it. Width, height and
 * text height are cached in fields, where 0 means "not measured yet". copy() gives a split a cell
 * that shares the Paint and listeners but has its width reset. draw() strips a trailing line
 * break, fills the background, picks the baseline from mVerticalAlign, and then draws the text and
 * optional lines.
 */
package com.tencent.hobby.celltext.cell;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.hobby.celltext.IFontLoader;
import com.tencent.hobby.celltext.TextEnv;
import com.tencent.hobby.celltext.utils.PLog;
import com.tencent.hobby.celltext.utils.TextUtil;

/**
 * 文字 RenderableCell
 */
public class TextCell extends RenderableCell {
    /**
     * copy() hands the same Paint object to the new cell, so styling one afterwards also restyles
     * the other.
     */
    public Paint mPaint;
    public int mTextColor;
    public int mBackgroundColor;
    public float mTextSize;
    public float mLetterSpacing;
    public int mFontStyle;
    public int mFontWeight;
    public String mFontFamily;
    public String mBundle;
    public AssetManager mAssetManager;
    public boolean mStrikethrough;
    public boolean mUnderline;
    public Bitmap mCacheBitmap;
    public Layout.Alignment mAlignment = Layout.Alignment.ALIGN_NORMAL;
    public IFontLoader.Listener mFontLoadListener;
    /**
     * Cached by getContentHeight; 0 means recompute from the paint.
     */
    public int mTextHeight;

    /**
     * 构建文字 Cell
     */
    public TextCell() {
        // Goes through the setters rather than the fields so the paint is created and matches
        // mTextSize and mTextColor.
        setTextSize(TextEnv.dpToPx(12f));
        setTextColor(Color.BLACK);
    }

    /**
     * 构建文字 Cell
     *
     * @param text 文字内容
     */
    public TextCell(String text) {
        setTextSize(TextEnv.dpToPx(12f));
        setTextColor(Color.BLACK);
        setText(text);
    }

    @Override
    public boolean canBreak() {
        return true;
    }

    @Override
    public RenderableCell copy() {
        // The constructor styles a fresh paint, which is replaced just below by this cell's shared
        // paint. mTextHeight is not carried over, so the copy recomputes it from that paint.
        TextCell newInstance = new TextCell();

        newInstance.mText = mText;

        newInstance.mPaint = mPaint;
        newInstance.mCellHost = mCellHost;
        newInstance.mTextColor = mTextColor;
        newInstance.mTextSize = mTextSize;
        newInstance.mLetterSpacing = mLetterSpacing;
        newInstance.mBackgroundColor = mBackgroundColor;
        newInstance.mClickListener = mClickListener;
        newInstance.mParentClickListeners = mParentClickListeners;

        newInstance.mStrikethrough = mStrikethrough;
        newInstance.mUnderline = mUnderline;

        newInstance.mFontStyle = mFontStyle;
        newInstance.mFontWeight = mFontWeight;
        newInstance.mBundle = mBundle;
        newInstance.mFontFamily = mFontFamily;
        newInstance.mAssetManager = mAssetManager;
        newInstance.mAlignment = mAlignment;
        newInstance.mVerticalAlign = mVerticalAlign;
        newInstance.mLineBaseline = mLineBaseline;
        // Zero forces getWidth on the copy to measure again instead of reusing this cell's width.
        // mHeight is kept so an explicit line height survives the split.
        newInstance.mWidth = 0;
        newInstance.mHeight = mHeight;

        return newInstance;
    }

    @Override
    public void draw(Canvas canvas, int lineHeight, Rect boundsRect) {
        super.draw(canvas, lineHeight, boundsRect);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        String text = mText;
        // At most one trailing break is stripped: "a\n\n" is drawn as "a\n".
        if (text.endsWith("\r\n")) {
            text = text.substring(0, text.length() - 2);
        } else if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }

        try {

            if (mBackgroundColor != 0) {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mBackgroundColor);
                canvas.drawRect(boundsRect, paint);
            }

            float descent = getPaint().descent();
            float ascent = getPaint().ascent();
            // 减去ascent，得到baseline 基准值
            int baseline = (int) (boundsRect.top - ascent);

            // Cell 的绘制区域高度大于文字绘制区域高度时，
            // 文字的绘制位置按垂直方向对齐方式定位
            int cellHeight = boundsRect.height();
            // (+3) 为误差容限
            int textHeight = (int) (descent - ascent) + 3;
            // Alignment applies only when the cell is more than 3px taller than the text.
            // Otherwise the top-based baseline stands, as it does for modes other than 0, 1, 3 and
            // 4.
            if (cellHeight > textHeight) {
                if (mVerticalAlign == 3) {
                    // Example: top 0, height 40 and descent 5 give a baseline of 25.
                    baseline = boundsRect.top + getHeight() / 2 + (int) descent;
                } else if (mVerticalAlign == 0) {
                    // 字体位于区域底部时
                    baseline = boundsRect.top + lineHeight - (int) descent;
                } else if (mVerticalAlign == 4) {
                    // 文字在行内垂直居中
                    baseline = boundsRect.top + (int) ((lineHeight - descent - ascent) / 2);
                } else if (mVerticalAlign == 1) {
                    // 基于 mLineBaseline 计算
                    if (mLineBaseline > 0) {
                        // With mode 4, line height 40, descent 5 and ascent -20, the line above
                        // gives (40 - 5 + 20) / 2 = 27.5, truncated to 27. In mode 1, a zero
                        // mLineBaseline only logs and keeps the top-based value.
                        baseline = mLineBaseline;
                    } else {
                        PLog.e("TextCell", "Baseline is 0. text:" + getText() + " this:" + hashCode());
                    }
                }
            }

            canvas.drawText(text, boundsRect.left, baseline, getPaint());

            if (mStrikethrough) {
                // Strikethrough sits at the middle of the line height, inset 1dp at each end; the
                // underline below sits at top + lineHeight.
                int y = boundsRect.top + lineHeight / 2;
                int padding = TextEnv.dpToPx(1f);
                canvas.drawLine(boundsRect.left + padding, y, boundsRect.right - padding, y, getPaint());
            }
            if (mUnderline) {
                int y = boundsRect.top + lineHeight;
                int padding = TextEnv.dpToPx(1f);
                canvas.drawLine(boundsRect.left + padding, y, boundsRect.right - padding, y, getPaint());
            }
        } catch (Throwable e) {
            // Failures are logged and swallowed, so a bad cell does not throw out of the caller's
            // draw pass.
            Log.e("TextCell", "draw exception", e);
        }
    }

    @Override
    public int getBaseLine(Rect bounds, int height) {
        float descent = getPaint().descent();
        float ascent = getPaint().ascent();

        int contentHeight = getContentHeight();

        // A box no more than 3px taller than the content aligns to the bottom: bottom 50 and
        // descent 5 give 45.
        if (bounds.height() <= contentHeight + 3) {
            // 区域不比内容高时，直接靠底部对齐
            return bounds.bottom - (int) descent;
        }

        int baseline;
        if (mVerticalAlign == 3) {
            baseline = bounds.top + contentHeight;
        } else if (mVerticalAlign == 0) {
            baseline = bounds.bottom;
        } else if (mVerticalAlign == 1) {
            // Centres the content in the given height, then lifts it by descent. Top 0, height 40,
            // content 25 and descent 5 give 0 + 20 + 12 - 5 = 27. Mode 4 below gives 32 because it
            // skips the descent.
            baseline = bounds.top + height / 2 + contentHeight / 2 - (int) descent;
        } else if (mVerticalAlign == 4) {
            baseline = bounds.top + height / 2 + contentHeight / 2;
        } else {
            baseline = bounds.bottom;
        }

        return baseline;
    }

    @Override
    public int getContentHeight() {
        // Once cached, the value is not refreshed by later setTextSize calls.
        if (mTextHeight > 0) {
            return mTextHeight;
        }
        mTextHeight = (int) (getPaint().descent() - getPaint().ascent());

        return mTextHeight;
    }

    @Override
    public int getHeight() {
        // A positive mHeight, for example one set by setLineHeight, wins over the paint metrics.
        if (mHeight > 0) {
            return mHeight;
        }
        mHeight = (int) (getPaint().descent() - getPaint().ascent());
        return mHeight;
    }

    @Override
    public int getLength() {
        return mText != null ? mText.length() : 0;
    }

    @Override
    public Paint getPaint() {
        if (null == mPaint) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        return mPaint;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public int getWidth() {
        if (mWidth > 0) {
            return mWidth;
        }

        // Empty text returns 0 without caching, so a later setText is still measured.
        if (TextUtils.isEmpty(mText)) {
            return 0;
        }
        int width = (int) getPaint().measureText(mText);
        // If measureText yields 0 or less, the width is rebuilt by summing code points one by one.
        if (width <= 0) {
            width = (int) getWidthSafe();
        }
        mWidth = width;

        return mWidth;
    }

    private float getWidthSafe() {
        if (TextUtils.isEmpty(mText)) {
            return 0;
        }
        float width = 0;
        for (int i = 0, j = 0; i < mText.length(); i = j) {
            // Steps by whole code points (a surrogate pair advances by 2) so a pair is never
            // measured in halves.
            int cc = Character.charCount(mText.codePointAt(i));
            j = i + cc;
            width += getPaint().measureText(mText, i, j);
        }

        return width;
    }

    @Override
    public int measureWidths(int start, int count, float[] measureWidth) {
        if (TextUtils.isEmpty(mText)) {
            return 0;
        }

        int end = start + count;
        // End is clamped to the text length. Text of length 5 with start 3 and count 4 measures 2
        // characters. measureWidth must have room for them.
        if (end > mText.length()) {
            end = mText.length();
        }
        if (start >= end) {
            return 0;
        }

        return getPaint().getTextWidths(mText, start, end, measureWidth);
    }

    /**
     * 设置背景色
     *
     * @param backgroundColor 字体背景色
     */
    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    /**
     * 设置测量对齐方式
     */
    public void setLayoutAlignment(Layout.Alignment alignment) {
        this.mAlignment = alignment;
    }

    /**
     * 设置字符间距
     *
     * @param letterSpacing 字符间距
     */
    public void setLetterSpacing(float letterSpacing) {
        this.mLetterSpacing = letterSpacing;
        // On API levels below 21 only the field is stored and the paint keeps its spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getPaint().setLetterSpacing(mLetterSpacing);
        }
    }

    /**
     * 设置行高
     *
     * @param height 行高
     */
    public void setLineHeight(int height) {
        // Setting 0 returns getHeight to the paint-based height.
        this.mHeight = height;
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    /**
     * 删除线，类似 html 中 del 功能
     *
     * @param strikethrough 添加删除线
     */
    public void setStrikethrough(boolean strikethrough) {
        this.mStrikethrough = strikethrough;
    }

    /**
     * 设置文字颜色
     *
     * @param textColor 文字颜色
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        getPaint().setColor(mTextColor);
    }

    /**
     * 文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        getPaint().setTextSize(mTextSize);
    }

    /**
     * 下划线，类似 html 中 u 功能
     *
     * @param underline 是否添加下划线
     */
    public void setUnderline(boolean underline) {
        this.mUnderline = underline;
    }

    /**
     * Reads mFontWeight, mFontStyle and mFontFamily, so they must be set first. A value of -1
     * keeps the current typeface's bit; any value other than 1, 2 or -1 clears it. Example: a bold
     * current typeface with weight -1 and style 0 gives BOLD only.
     */
    public void applyFont() {
        Paint paint = getPaint();
        Typeface typeface = paint.getTypeface();
        int oldStyle = 0;
        if (typeface != null) {
            oldStyle = typeface.getStyle();
        }

        int fakeStyle = 0;
        if ((mFontWeight == 1) || ((oldStyle & Typeface.BOLD) != 0 && mFontWeight == -1)) {
            fakeStyle |= Typeface.BOLD;
        }
        if ((mFontStyle == 2) || ((oldStyle & Typeface.ITALIC) != 0 && mFontStyle == -1)) {
            fakeStyle = fakeStyle | Typeface.ITALIC;
        }

        if (mFontFamily != null) {
            // With a family set, the typeface comes from TextUtil. Otherwise the current typeface
            // is re-created with the new style, and a null result falls back to the default
            // typeface in that style.
            typeface = TextUtil.getInstance().getTypeface(mBundle, mFontFamily, fakeStyle, mAssetManager, mFontLoadListener);
        } else if (typeface != null) {
            typeface = Typeface.create(typeface, fakeStyle);
        }

        if (typeface != null) {
            paint.setTypeface(typeface);
        } else {
            paint.setTypeface(Typeface.defaultFromStyle(fakeStyle));
        }
    }

    @Override
    public String toString() {
        return "TextCell:" + getText();
    }

    /**
     * TextCell 构建器
     */
    public static class Builder {
        /**
         * Only create() fills this; a Builder made with new has a null cell and its setters would
         * fail.
         */
        public TextCell textCell;

        public static Builder create(String text) {
            Builder builder = new Builder();
            builder.textCell = new TextCell(text);

            return builder;
        }

        public TextCell getTextCell() {
            return textCell;
        }

        public Builder setBackgroundColor(int color) {
            textCell.setBackgroundColor(color);
            return this;
        }

        public Builder setClickListener(RenderableCell.OnCellClickListener onClickListener) {
            textCell.setClickListener(onClickListener);
            return this;
        }

        /**
         * Assigns all font fields before applyFont, which reads them.
         */
        public Builder setFont(int fontStyle, int fontWeight, String bundle, String fontFamily, IFontLoader.Listener fontLoadListener, AssetManager assetManager) {
            textCell.mFontStyle = fontStyle;
            textCell.mFontWeight = fontWeight;
            textCell.mBundle = bundle;
            textCell.mFontFamily = fontFamily;
            textCell.mFontLoadListener = fontLoadListener;
            textCell.mAssetManager = assetManager;
            textCell.applyFont();
            return this;
        }

        public Builder setLayoutAlignment(Layout.Alignment alignment) {
            textCell.setLayoutAlignment(alignment);
            return this;
        }

        public Builder setLetterSpacing(float letterSpacing) {
            textCell.setLetterSpacing(letterSpacing);
            return this;
        }

        public Builder setLineHeight(int lineHeight) {
            textCell.setLineHeight(lineHeight);
            return this;
        }

        public Builder setStrikethrough(boolean strikethrough) {
            textCell.setStrikethrough(strikethrough);
            return this;
        }

        public Builder setTextColor(int textColor) {
            textCell.setTextColor(textColor);
            return this;
        }

        public Builder setTextSize(float textSize) {
            textCell.setTextSize(textSize);
            return this;
        }

        public Builder setUnderline(boolean underline) {
            textCell.setUnderline(underline);
            return this;
        }

        public Builder setVerticalAlign(int verticalAlign) {
            textCell.setVerticalAlign(verticalAlign);
            return this;
        }
    }

}
