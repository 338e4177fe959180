package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one string across two views: the head goes into an outside first-line view and the
 * remainder into this view. setSplitText arms the split, and the next layout pass performs it.
 */
public class TextViewEx extends TextView {
    public boolean needsSplit = false;
    public TextView firstLineView;
    public String fullText;
    public float baseTextSize = 0.0f;

    public TextViewEx(Context context) {
        super(context);
    }

    public TextViewEx(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // This must run before super.onLayout so that the text and size changes are in place for
        // this layout pass.
        boolean splitThisPass = this.needsSplit;
        splitText();
        // A long remainder gets a smaller font on both lines and is split again
        if (splitThisPass && this.baseTextSize > 0.0f && this.firstLineView != null && getText().length() >= 12) {
            // The shrink is always relative to baseTextSize, so repeated layouts never take the
            // size below baseTextSize - 1.
            this.firstLineView.setTextSize(this.baseTextSize - 1.0f);
            setTextSize(this.baseTextSize - 1.0f);
            this.needsSplit = true;
            splitText();
        }
        super.onLayout(z, i, i2, i3, i4);
    }

    /**
     * Puts as much text as fits into the first line view and the rest into this view,
     * keeping opening brackets off the end of the first line and punctuation off the
     * start of the second.
     */
    private void splitText() {
        if (!this.needsSplit || this.firstLineView == null) {
            return;
        }
        // Cleared before any setText call, so layout passes triggered by that text change do not
        // split again.
        this.needsSplit = false;
        // Counts the characters that fit in the first-line view's width, measured with this view's
        // paint. A width of 0, for example before that view is laid out, gives 0, and then the
        // whole text goes to the first line.
        int breakText = getPaint().breakText(this.fullText, true, this.firstLineView.getWidth(), null);
        if (breakText > 0 && breakText != this.fullText.length()) {
            if (breakText < this.fullText.length()) {
                char charAt = this.fullText.charAt(breakText - 1);
                // An opening bracket must not end the first line. "abc(def" with 4 fitting gives
                // "abc" and "(def".
                if (charAt == '(' || charAt == '\uff08' || charAt == '[' || charAt == '\u3010') {
                    this.firstLineView.setText(this.fullText.substring(0, breakText - 1));
                    super.setText(this.fullText.substring(breakText - 1));
                    return;
                }
                char charAt2 = this.fullText.charAt(breakText);
                // Punctuation must not start the second line, so the last character that fits
                // moves down with it. "abc,de" with 3 fitting gives "ab" and "c,de".
                if (charAt2 == '\uff0c' || charAt2 == '\u3002' || charAt2 == '\uff01' || charAt2 == '\uff1b' || charAt2 == ',' || charAt2 == '\u3001' || charAt2 == '.' || charAt2 == '!' || charAt2 == ';' || charAt2 == ')' || charAt2 == '\uff09' || charAt2 == ']' || charAt2 == '\u3011') {
                    this.firstLineView.setText(this.fullText.substring(0, breakText - 1));
                    super.setText(this.fullText.substring(breakText - 1));
                    return;
                }
                this.firstLineView.setText(this.fullText.substring(0, breakText));
                super.setText(this.fullText.substring(breakText));
                return;
            }
        } else {
            this.firstLineView.setText(this.fullText);
            super.setText("");
        }
    }

    /**
     * A null string becomes "". A size of 0 or less leaves both views' sizes unchanged and turns
     * off the long-remainder shrink in onLayout.
     */
    public void setSplitText(String str, TextView textView, float f) {
        this.needsSplit = true;
        if (str == null) {
            str = "";
        }
        this.fullText = str;
        this.firstLineView = textView;
        this.baseTextSize = f;
        if (this.baseTextSize > 0.0f) {
            if (this.firstLineView != null) {
                this.firstLineView.setTextSize(this.baseTextSize);
            }
            setTextSize(this.baseTextSize);
        }
    }
}
