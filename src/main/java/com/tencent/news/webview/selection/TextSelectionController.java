package com.tencent.news.webview.selection;

import android.webkit.JavascriptInterface;

/**
 * The object the page's selection script calls as "TextSelection"; each call is passed on to the
 * {@link TextSelectionControlListener}.
 */
public class TextSelectionController {

    public static final String TAG = "TextSelectionController";

    public TextSelectionControlListener mListener;

    public TextSelectionController(TextSelectionControlListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void selectionChanged(String range, String text, String handleBounds, boolean isReset) {
        if (mListener != null) {
            mListener.selectionChanged(range, text, handleBounds, isReset);
        }
    }

    @JavascriptInterface
    public void jsError(String error) {
        if (mListener != null) {
            mListener.jsError(error);
        }
    }

    @JavascriptInterface
    public void jsLog(String message) {
        if (mListener != null) {
            mListener.jsLog(message);
        }
    }

    @JavascriptInterface
    public void startSelectionMode() {
        if (mListener != null) {
            mListener.startSelectionMode();
        }
    }

    @JavascriptInterface
    public void endSelectionMode() {
        if (mListener != null) {
            mListener.endSelectionMode();
        }
    }

    @JavascriptInterface
    public void setContentWidth(float contentWidth) {
        if (mListener != null) {
            mListener.setContentWidth(contentWidth);
        }
    }
}
