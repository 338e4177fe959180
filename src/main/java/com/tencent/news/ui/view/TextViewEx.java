/*
 * Splits one string across two text views: another view shows the first line and this view shows
 * the rest. setSplitText stores the text, the first-line view and an optional base size, and
 * raises needsSplit. The split waits for the next onLayout, when the first-line view has a width
 * to measure against. splitText clears the flag, so one setSplitText call gives one split, plus
 * one retry at a size one unit smaller when the remainder is 12 characters or longer.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView {
    /**
     * Raised by setSplitText and cleared by splitText; onLayout raises it again only to run the
     * smaller-size retry.
     */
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
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before splitText clears the flag, so the retry below runs only on a pass that
        // actually split.
        boolean splitThisPass = this.needsSplit;
        splitText();
        // A long remainder gets a smaller font on both lines and is split again
        if (splitThisPass && this.baseTextSize > 0.0f && this.firstLineView != null && getText().length() >= 12) {
            // baseTextSize itself is left as is, so any later retry again uses base minus one
            // rather than shrinking further.
            this.firstLineView.setTextSize(this.baseTextSize - 1.0f);
            setTextSize(this.baseTextSize - 1.0f);
            this.needsSplit = true;
            splitText();
        }
        super.onLayout(changed, left, top, right, bottom);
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
        this.needsSplit = false;
        // Measured with this view's paint against the first-line view's width, so both views need
        // the same text size for the count to match what the first line can show.
        int fitCount = getPaint().breakText(this.fullText, true, this.firstLineView.getWidth(), null);
        // A count of zero, or a count covering the whole text, falls to the else branch: all text
        // goes to the first line and this view is emptied.
        if (fitCount > 0 && fitCount != this.fullText.length()) {
            if (fitCount < this.fullText.length()) {
                char lastFitChar = this.fullText.charAt(fitCount - 1);
                // An opening bracket that would end the first line moves down. Example: "abc(de"
                // with fitCount 4 gives "abc" and "(de".
                if (lastFitChar == '(' || lastFitChar == '\uff08' || lastFitChar == '[' || lastFitChar == '\u3010') {
                    this.firstLineView.setText(this.fullText.substring(0, fitCount - 1));
                    super.setText(this.fullText.substring(fitCount - 1));
                    return;
                }
                char nextChar = this.fullText.charAt(fitCount);
                // Punctuation that would start the second line pulls the last fitting character
                // down with it. Example: "abc,de" with fitCount 3 gives "ab" and "c,de".
                if (nextChar == '\uff0c' || nextChar == '\u3002' || nextChar == '\uff01' || nextChar == '\uff1b' || nextChar == ',' || nextChar == '\u3001' || nextChar == '.' || nextChar == '!' || nextChar == ';' || nextChar == ')' || nextChar == '\uff09' || nextChar == ']' || nextChar == '\u3011') {
                    this.firstLineView.setText(this.fullText.substring(0, fitCount - 1));
                    super.setText(this.fullText.substring(fitCount - 1));
                    return;
                }
                this.firstLineView.setText(this.fullText.substring(0, fitCount));
                super.setText(this.fullText.substring(fitCount));
                return;
            }
        } else {
            this.firstLineView.setText(this.fullText);
            super.setText("");
        }
    }

    /**
     * A null text is stored as empty; a textSize of zero or less leaves both views' current sizes.
     * Nothing is split until the next layout pass.
     */
    public void setSplitText(String text, TextView textView, float textSize) {
        this.needsSplit = true;
        if (text == null) {
            text = "";
        }
        this.fullText = text;
        this.firstLineView = textView;
        this.baseTextSize = textSize;
        if (this.baseTextSize > 0.0f) {
            if (this.firstLineView != null) {
                this.firstLineView.setTextSize(this.baseTextSize);
            }
            setTextSize(this.baseTextSize);
        }
    }
}
