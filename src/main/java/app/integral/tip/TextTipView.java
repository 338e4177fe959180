/*
 * Popup window subclass whose only addition is a way to set its text; every constructor passes
 * straight through to TaskRedTipsPopWindow.
 */
package app.integral.tip;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import app.redpacket.popup.TaskRedTipsPopWindow;

public class TextTipView extends TaskRedTipsPopWindow {
    public void setTipText(String contentText) {
        // Null text, or a popup without its inherited text view, leaves the current text
        // untouched.
        if (contentText == null || this.tipsTextView == null) {
            return;
        }
        this.tipsTextView.setText(contentText);
    }

    public TextTipView(Activity activity, AttributeSet attributeSet) {
        super(activity, attributeSet);
    }

    public TextTipView(Activity activity, AttributeSet attributeSet, int defStyle) {
        super(activity, attributeSet, defStyle);
    }

    public TextTipView(Activity activity, View view) {
        super(activity, view);
    }
}
