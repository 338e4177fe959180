package com.tencent.hobby.alvelia.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Wraps an editor's input connection so that a delete from the soft keyboard (a DEL key event, or deleting
 * one character before the cursor) first goes to an OnDeleteKeyDownListener, which may take it over (e.g. to
 * delete a whole topic) by returning true.
 */
public class DeleteInputConnection extends InputConnectionWrapper {
    public interface OnDeleteKeyDownListener {
        /** true when the delete was handled and must not reach the editor. */
        boolean onDeleteKeyDown();
    }

    private OnDeleteKeyDownListener mListener;

    public DeleteInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    public void setKeyDeleteDownListener(OnDeleteKeyDownListener listener) {
        mListener = listener;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && mListener != null && mListener.onDeleteKeyDown()) {
            return true;
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength == 1 && afterLength == 0 && mListener != null && mListener.onDeleteKeyDown()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
