package app.base.core.inflate;

import android.view.LayoutInflater;

import app.textsize.TextSizeInflaterFactory;

/**
 * The factory a wrapping activity sets on its inflater: the inflated text views follow the
 * reader's text size (TextSizeInflaterFactory).
 */
public class ViewInflateFactory extends TextSizeInflaterFactory {

    public ViewInflateFactory(LayoutInflater inflater) {
        super(inflater);
    }
}
