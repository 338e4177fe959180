package com.tencent.hobby.celltext.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tencent.hobby.celltext.IFontLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the typeface of a font family: from the font files in the given assets
 * ("fonts/&lt;family&gt;.ttf" or ".otf", under the bundle folder when one is named), else the system
 * family of that name. Loaded typefaces are kept by bundle, family and style.
 */
public class TextUtil {

    private static final TextUtil sInstance = new TextUtil();

    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    public static TextUtil getInstance() {
        return sInstance;
    }

    public synchronized Typeface getTypeface(String bundle, String fontFamily, int style, AssetManager assetManager,
            IFontLoader.Listener listener) {
        String key = bundle + "|" + fontFamily + "|" + style;
        Typeface typeface = mTypefaces.get(key);
        if (typeface != null) {
            return typeface;
        }
        Typeface base = null;
        if (assetManager != null && !TextUtils.isEmpty(fontFamily)) {
            String dir = TextUtils.isEmpty(bundle) ? "fonts/" : bundle + "/fonts/";
            for (String ext : new String[]{".ttf", ".otf"}) {
                try {
                    base = Typeface.createFromAsset(assetManager, dir + fontFamily + ext);
                    break;
                } catch (RuntimeException e) {
                    base = null;
                }
            }
        }
        typeface = base != null ? Typeface.create(base, style) : Typeface.create(fontFamily, style);
        mTypefaces.put(key, typeface);
        if (base != null && listener != null) {
            listener.onFontLoaded(fontFamily, typeface);
        }
        return typeface;
    }
}
