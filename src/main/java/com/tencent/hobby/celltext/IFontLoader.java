package com.tencent.hobby.celltext;

import android.graphics.Typeface;

/**
 * Loads the typeface of a font family for text cells.
 */
public interface IFontLoader {

    Typeface loadFont(String bundle, String fontFamily, int style);

    /**
     * Told when a font family has been loaded, so that cells using it can be drawn again.
     */
    interface Listener {
        void onFontLoaded(String fontFamily, Typeface typeface);
    }
}
