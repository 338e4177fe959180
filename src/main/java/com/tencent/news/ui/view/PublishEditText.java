package com.tencent.news.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.tencent.hobby.publisher.ui.InsertModel;

import java.util.ArrayList;
import java.util.List;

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
    // Typing "@" opens the page that picks a user to mention.
    public boolean jumpToAtPage = true;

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

    /**
     * Inserts an item (e.g. a mentioned user) at the cursor as one coloured piece of text. An "@"
     * typed just before the cursor is replaced by it.
     */
    public void insertSpecialStr(InsertModel<?> model) {
        if (model == null) {
            return;
        }
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        String insertText = model.getInsertText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        if (start > 0 && start == end && insertText.startsWith("@") && editable.charAt(start - 1) == '@') {
            start--;
        }
        editable.replace(start, end, insertText);
        editable.setSpan(new InsertSpan(model), start, start + insertText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(start + insertText.length(), editable.length()));
    }

    /**
     * The inserted items whose text is still whole in the editor, in text order.
     */
    public List<InsertModel<?>> getInsertModelList() {
        List<InsertModel<?>> models = new ArrayList<>();
        Editable editable = getText();
        if (editable == null) {
            return models;
        }
        InsertSpan[] spans = editable.getSpans(0, editable.length(), InsertSpan.class);
        java.util.Arrays.sort(spans, (a, b) -> editable.getSpanStart(a) - editable.getSpanStart(b));
        for (InsertSpan span : spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (start >= 0 && end > start
                    && editable.subSequence(start, end).toString().equals(span.model.getInsertText())) {
                models.add(span.model);
            }
        }
        return models;
    }

    /**
     * The text with its inserted pieces, as shown.
     */
    public CharSequence getRichContent() {
        return getText() == null ? "" : getText();
    }

    /**
     * Marks the text of one inserted item.
     */
    public static class InsertSpan extends ForegroundColorSpan {
        public final InsertModel<?> model;

        public InsertSpan(InsertModel<?> model) {
            super(model.getColor());
            this.model = model;
        }
    }
}
