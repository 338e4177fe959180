/*
 * A text view that shows at most maxShowLine lines and, when the text runs longer, cuts the last
 * shown line and adds "..." plus an optional custom label drawn in moreTextColor. The cut is made
 * in onMeasure: after normal measuring, if the layout has too many lines, it takes the last
 * visible line, removes trailing emoji until the line plus suffix fits the width, and sets the
 * result. originalText keeps the full text across setText calls, so each cut starts from the full
 * text and not from an already shortened one.
 */
package com.tencent.news.ui.emojiinput.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.tencent.news.R;

import androidx.annotation.Nullable;

import emoji.network.EmojiTextHelper;
import app.util.ThemeManager;

/**
 * 带有自定义省略文字的TextView
 */
public class EmojiCustomEllipsizeTextView extends EmojiTextView {

    public String customEllipsize = "";
    /**
     * Integer.MAX_VALUE means no cutting unless the maxShowLine value comes from the style
     * attribute or from setMaxShowLine.
     */
    public int maxShowLine = Integer.MAX_VALUE;
    public int moreTextColor = R.color.color_848e98;
    public CharSequence originalText;

    public EmojiCustomEllipsizeTextView(Context context) {
        this(context, null);
    }

    public EmojiCustomEllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiCustomEllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        readStyleAttrs(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
        // The line limit is applied in onMeasure instead, so the TextView itself is not capped.
        setMaxLines(Integer.MAX_VALUE);
    }

    private void readStyleAttrs(AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.EmojiCustomEllipsizeTextView);
            maxShowLine = a.getInt(0, Integer.MAX_VALUE);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private String buildSuffix() {
        // E.g. an empty label gives "...", and the label "more" gives "... more".
        return "..." + (TextUtils.isEmpty(customEllipsize) ? "" : " " + customEllipsize);
    }

    /**
     * With useDefaultEllipsize false, the previous originalText is restored after the set, so
     * shortened text can be shown without losing the full one.
     */
    public void setText(CharSequence text, boolean useDefaultEllipsize) {
        CharSequence toSetText = originalText;
        setText(text);
        if (!useDefaultEllipsize) {
            originalText = toSetText;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Every normal setText records the text as the new full original.
        originalText = text;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int realWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();

        Layout layout = getLayout();
        if (layout.getLineCount() > maxShowLine) {
            String l = layout.getText().toString();
            // If the laid-out text is not the original (e.g. a shortened version is showing), the
            // original is set again and cutting waits for the next measure.
            if (!l.equals(originalText.toString())) {
                setText(originalText);
                return;
            }

            // maxShowLine counts lines, so the last visible line has index maxShowLine - 1.
            int lineStart = layout.getLineStart(maxShowLine - 1);
            int lineEnd = layout.getLineEnd(maxShowLine - 1);

            Spannable spannable = null;
            CharSequence sourceText = layout.getText();

            CharSequence newText = sourceText.subSequence(lineStart, lineEnd).toString().trim() + buildSuffix();
            float w = EmojiTextHelper.measureEmojiText(newText.toString(), layout.getPaint());
            // Each pass removes getTrailingEmojiLength characters from the end of the line and
            // measures again; the loop ends once line plus suffix is narrower than realWidth or
            // the line is used up.
            while (w >= realWidth && lineEnd > lineStart) {
                int emojiLength = EmojiTextHelper.getTrailingEmojiLength(sourceText.subSequence(lineStart, lineEnd).toString());
                lineEnd -= emojiLength;

                // trim
                newText = sourceText.subSequence(lineStart, lineEnd) + buildSuffix();
                w = EmojiTextHelper.measureEmojiText(newText.toString(), layout.getPaint());
            }

            // Lines before the last visible one are kept as they are; the last visible line and
            // everything after it are replaced.
            spannable = new SpannableStringBuilder(sourceText.subSequence(0, lineStart)).append(newText.toString());
            int color = ThemeManager.getInstance().getColor(context, moreTextColor);
            // Only the last customEllipsize.length() characters, the custom label, get the color;
            // with an empty label the span covers nothing.
            spannable.setSpan(new ForegroundColorSpan(color),
                    spannable.length() - customEllipsize.length(),
                    spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Passing false keeps the full text in originalText, so a later measure can still cut
            // from it.
            setText(spannable, false);
        }
    }

    public void setMaxShowLine(int maxShowLine) {
        this.maxShowLine = maxShowLine;
    }

    public void setCustomEllipsize(String customEllipsize) {
        this.customEllipsize = customEllipsize;
    }

    public void setMoreTextColor(int moreTextColor) {
        this.moreTextColor = moreTextColor;
    }
}
