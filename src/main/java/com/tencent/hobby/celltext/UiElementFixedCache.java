package com.tencent.hobby.celltext;

import androidx.collection.LruCache;

import java.util.ArrayList;

/**
 * Keeps the measured lines of texts, by content width, text size and text, so that a text laid
 * out again at the same width is not measured again.
 */
public class UiElementFixedCache {

    public static final int MAX_ENTRIES = 200;

    private static final UiElementFixedCache sInstance = new UiElementFixedCache();

    private final LruCache<String, MeasuredTextResult> mMeasuredTexts = new LruCache<>(MAX_ENTRIES);

    public static UiElementFixedCache getInstance() {
        return sInstance;
    }

    public static String key(int width, int textSize, String text) {
        return width + "_" + textSize + "_" + text;
    }

    public MeasuredTextResult getMeasuredLines(int width, int textSize, String text) {
        return mMeasuredTexts.get(key(width, textSize, text));
    }

    public void putMeasuredCells(int width, int textSize, String text, MeasuredTextResult result) {
        if (result != null) {
            mMeasuredTexts.put(key(width, textSize, text), result);
        }
    }

    public static class MeasuredTextResult {
        public ArrayList<TextCellLayout.MeasuredLine> measuredLines;
        public ArrayList<Integer> lineHeights;
        public int measuredWidth;

        public MeasuredTextResult(ArrayList<TextCellLayout.MeasuredLine> measuredLines, ArrayList<Integer> lineHeights,
                int measuredWidth) {
            this.measuredLines = measuredLines;
            this.lineHeights = lineHeights;
            this.measuredWidth = measuredWidth;
        }
    }
}
