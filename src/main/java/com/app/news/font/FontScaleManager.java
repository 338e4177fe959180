package com.app.news.font;

import app.textsize.TextSizeHelper;

/**
 * Applies the text size the user chose.
 */
public class FontScaleManager {

    public static void applyFontScale() {
        TextSizeHelper.applyFontScale();
    }
}
