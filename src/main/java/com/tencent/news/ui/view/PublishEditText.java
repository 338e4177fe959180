package com.tencent.news.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Input box of the publish dialogs. The back key pressed while the keyboard is up goes to an
 * OnBackPreImeListener first, so a dialog can close itself instead of only hiding the keyboard.
 */
public class PublishEditText extends EditText {

    public interface OnBackPreImeListener {
        /**
         * @return true when the back key was handled
         */
        boolean onBackPreIme();
    }

    public OnBackPreImeListener onBackPreImeListener;

    public PublishEditText(Context context) {
        super(context);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackPreImeListener(OnBackPreImeListener listener) {
        this.onBackPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackPreImeListener != null && onBackPreImeListener.onBackPreIme()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Shows a draft and puts the cursor after it.
     */
    public void setRichText(CharSequence text) {
        setText(text);
        if (!TextUtils.isEmpty(text)) {
            setSelection(length());
        }
    }

    /**
     * The text to send, as typed.
     */
    public String getActualContent() {
        return getText() == null ? "" : getText().toString();
    }
}
