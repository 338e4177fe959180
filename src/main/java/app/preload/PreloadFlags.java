/*
 * Flag values for row 1 of the PreloadConfig offset table.
 */
package app.preload;

/**
 * 偏移表中标记某个位置是否需要预加载
 */
public @interface PreloadFlags {
    int FLAG_ON = 1;
    int FLAG_OFF = 0;
}
