package com.app.news.font;

import android.view.LayoutInflater;

import app.textsize.TextSizeInflaterFactory;

/**
 * Inflates views with the text size the user chose.
 */
public class FontInflaterFactory extends TextSizeInflaterFactory {

    public FontInflaterFactory(LayoutInflater inflater) {
        super(inflater);
    }
}
